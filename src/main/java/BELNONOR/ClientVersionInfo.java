/*
 * Reports a client build as an id, an integer version and a free-form info string. The setters
 * fill it, then writeTo encodes the three fields under required tags 0, 1 and 2, the same tags
 * readFrom expects.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 客户端版本信息
 */
public final class ClientVersionInfo extends JceStruct{

	public int id = 0;

	public int version = 0;

	/**
	 * buildno=..&version=..&productid=..
	 */
	public String info = "";

	public final String className() {
		return "BELNONOR.ClientVersionInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(version, "version");
		jc.display(info, "info");
	}

	public ClientVersionInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ClientVersionInfo o = (ClientVersionInfo)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(version, o.version) &&
		JceUtil.equals(info, o.info);
	}

	public final void setId(int __id)
	{
		this.id = __id;
	}

	public final void setVersion(int __version)
	{
		this.version = __version;
	}

	public final void setInfo(String __info)
	{
		this.info = __info;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.id = _is.read(id, 0, true);
		this.version = _is.read(version, 1, true);
		// info is taken as one opaque string, and the key=value pairs inside it are neither split
		// nor checked here.
		this.info = _is.readString(2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(version, 1);
		_os.write(info, 2);
	}
}
