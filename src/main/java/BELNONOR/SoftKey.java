/*
 * Identifies a software package as a JCE struct of six values: uid, softname, version,
 * producttime, versioncode and name at tags 0 to 5. All six are always written and are read as
 * required, so a stream missing any tag fails to decode. SoftInfo and SoftSimpleInfo embed it as
 * their optional tag 0. equals compares all six fields, so two keys match only when every one
 * agrees.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件标识
 */
public final class SoftKey extends JceStruct{

	/**
	 * 证书 md5
	 */
	public String uid = "";

	/**
	 * 包名
	 */
	public String softname = "";

	public String version = "";

	public String producttime = "";

	/**
	 * The only numeric part of the key. It has no accessor here and is reached through the public
	 * field.
	 */
	public int versioncode = 0;

	/**
	 * 软件名
	 */
	public String name = "";

	public final String className() {
		return "BELNONOR.SoftKey";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(uid, "uid");
		jc.display(softname, "softname");
		jc.display(version, "version");
		jc.display(producttime, "producttime");
		jc.display(versioncode, "versioncode");
		jc.display(name, "name");
	}

	public SoftKey()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SoftKey o = (SoftKey)obj;
		return 
		JceUtil.equals(uid, o.uid) &&
		JceUtil.equals(softname, o.softname) &&
		JceUtil.equals(version, o.version) &&
		JceUtil.equals(producttime, o.producttime) &&
		JceUtil.equals(versioncode, o.versioncode) &&
		JceUtil.equals(name, o.name);
	}

	public final String getUid()
	{
		return uid;
	}

	public final void setUid(String __uid)
	{
		this.uid = __uid;
	}

	public final String getSoftname()
	{
		return softname;
	}

	public final void setSoftname(String __softname)
	{
		this.softname = __softname;
	}

	public final String getVersion()
	{
		return version;
	}

	public final void setVersion(String __version)
	{
		this.version = __version;
	}

	public final void setProducttime(String __producttime)
	{
		this.producttime = __producttime;
	}

	/**
	 * Field order and tags mirror writeTo exactly, so a new field needs the next free tag on both
	 * sides.
	 */
	public final void readFrom(JceInputStream _is)
	{
		this.uid = _is.readString(0, true);
		this.softname = _is.readString(1, true);
		this.version = _is.readString(2, true);
		this.producttime = _is.readString(3, true);
		this.versioncode = _is.read(versioncode, 4, true);
		this.name = _is.readString(5, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(uid, 0);
		_os.write(softname, 1);
		_os.write(version, 2);
		_os.write(producttime, 3);
		_os.write(versioncode, 4);
		_os.write(name, 5);
	}
}
