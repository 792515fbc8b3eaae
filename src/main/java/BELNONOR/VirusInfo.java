/*
 * Describes one detection entry as a JCE struct of seven required fields at tags 0 to 6: id, name,
 * type, pkgName, cert, desc and timestamp. readFrom and writeTo walk them in the same tag order.
 * There are no accessors, so callers use the public fields directly. equals compares all seven
 * fields, so entries that differ only in desc or timestamp count as unequal.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 病毒特征
 */
public final class VirusInfo extends JceStruct{

	public int id = 0;

	/**
	 * 病毒名
	 */
	public String name = "";

	/**
	 * 2 = 风险, 3 = 病毒
	 */
	public int type = 0;

	public String pkgName = "";

	/**
	 * 证书 md5
	 */
	public String cert = "";

	public String desc = "";

	public int timestamp = 0;

	public final String className() {
		return "BELNONOR.VirusInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(name, "name");
		jc.display(type, "type");
		jc.display(pkgName, "pkgName");
		jc.display(cert, "cert");
		jc.display(desc, "desc");
		jc.display(timestamp, "timestamp");
	}

	public VirusInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		VirusInfo o = (VirusInfo)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(name, o.name) &&
		JceUtil.equals(type, o.type) &&
		JceUtil.equals(pkgName, o.pkgName) &&
		JceUtil.equals(cert, o.cert) &&
		JceUtil.equals(desc, o.desc) &&
		JceUtil.equals(timestamp, o.timestamp);
	}

	public final void readFrom(JceInputStream _is)
	{
		// Every read is required, so a tag missing anywhere stops the whole decode instead of
		// leaving that field at its default.
		this.id = _is.read(id, 0, true);
		this.name = _is.readString(1, true);
		this.type = _is.read(type, 2, true);
		this.pkgName = _is.readString(3, true);
		this.cert = _is.readString(4, true);
		this.desc = _is.readString(5, true);
		this.timestamp = _is.read(timestamp, 6, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(name, 1);
		_os.write(type, 2);
		_os.write(pkgName, 3);
		_os.write(cert, 4);
		_os.write(desc, 5);
		_os.write(timestamp, 6);
	}
}
