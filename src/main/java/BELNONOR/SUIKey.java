/*
 * Holds the header sent with usage statistics: client name, lc, version, IMEI, IMSI, a type
 * number, OS version, a machine uid and a machine configuration string. All nine fields have
 * setters and are written and read under required tags 0 to 8 in declaration order. As a result,
 * every field is always present in the encoded form.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 使用统计头
 */
public final class SUIKey extends JceStruct{

	public String name = "";

	public String lc = "";

	public String version = "";

	public String imei = "";

	public String imsi = "";

	/**
	 * type is the only int field, and all the others are strings. If a setter is never called,
	 * writeTo still sends that field's initial value.
	 */
	public int type = 0;

	public String osversion = "";

	public String machineuid = "";

	public String machineconf = "";

	public final String className() {
		return "BELNONOR.SUIKey";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(name, "name");
		jc.display(lc, "lc");
		jc.display(version, "version");
		jc.display(imei, "imei");
		jc.display(imsi, "imsi");
		jc.display(type, "type");
		jc.display(osversion, "osversion");
		jc.display(machineuid, "machineuid");
		jc.display(machineconf, "machineconf");
	}

	public SUIKey()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SUIKey o = (SUIKey)obj;
		return 
		JceUtil.equals(name, o.name) &&
		JceUtil.equals(lc, o.lc) &&
		JceUtil.equals(version, o.version) &&
		JceUtil.equals(imei, o.imei) &&
		JceUtil.equals(imsi, o.imsi) &&
		JceUtil.equals(type, o.type) &&
		JceUtil.equals(osversion, o.osversion) &&
		JceUtil.equals(machineuid, o.machineuid) &&
		JceUtil.equals(machineconf, o.machineconf);
	}

	public final void setName(String __name)
	{
		this.name = __name;
	}

	public final void setLc(String __lc)
	{
		this.lc = __lc;
	}

	public final void setVersion(String __version)
	{
		this.version = __version;
	}

	public final void setImei(String __imei)
	{
		this.imei = __imei;
	}

	public final void setImsi(String __imsi)
	{
		this.imsi = __imsi;
	}

	public final void setType(int __type)
	{
		this.type = __type;
	}

	public final void setOsversion(String __osversion)
	{
		this.osversion = __osversion;
	}

	public final void setMachineuid(String __machineuid)
	{
		this.machineuid = __machineuid;
	}

	public final void setMachineconf(String __machineconf)
	{
		this.machineconf = __machineconf;
	}

	/**
	 * Each tag number must match what the peer wrote. Renumbering or reordering tags here without
	 * the same change on the peer breaks decoding.
	 */
	public final void readFrom(JceInputStream _is)
	{
		this.name = _is.readString(0, true);
		this.lc = _is.readString(1, true);
		this.version = _is.readString(2, true);
		this.imei = _is.readString(3, true);
		this.imsi = _is.readString(4, true);
		this.type = _is.read(type, 5, true);
		this.osversion = _is.readString(6, true);
		this.machineuid = _is.readString(7, true);
		this.machineconf = _is.readString(8, true);
	}

	/**
	 * Tags are written in ascending order from 0 to 8, matching readFrom.
	 */
	public final void writeTo(JceOutputStream _os)
	{
		_os.write(name, 0);
		_os.write(lc, 1);
		_os.write(version, 2);
		_os.write(imei, 3);
		_os.write(imsi, 4);
		_os.write(type, 5);
		_os.write(osversion, 6);
		_os.write(machineuid, 7);
		_os.write(machineconf, 8);
	}
}
