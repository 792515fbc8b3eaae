/*
 * Carries a timestamp and a version as two required ints in a JCE struct, timestamp at tag 0 and
 * version at tag 1. Callers set both through the setters before writeTo, and readFrom decodes them
 * in the same order.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 客户端病毒库信息
 */
public final class VirusClientInfo extends JceStruct{

	/**
	 * Both fields start at zero, and writeTo sends that zero when a setter was never called. The
	 * reader cannot tell it from a zero that was set on purpose.
	 */
	public int timestamp = 0;

	public int version = 0;

	public final String className() {
		return "BELNONOR.VirusClientInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(timestamp, "timestamp");
		jc.display(version, "version");
	}

	public VirusClientInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		VirusClientInfo o = (VirusClientInfo)obj;
		return 
		JceUtil.equals(timestamp, o.timestamp) &&
		JceUtil.equals(version, o.version);
	}

	public final void setTimestamp(int __timestamp)
	{
		this.timestamp = __timestamp;
	}

	public final void setVersion(int __version)
	{
		this.version = __version;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.timestamp = _is.read(timestamp, 0, true);
		this.version = _is.read(version, 1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(timestamp, 0);
		_os.write(version, 1);
	}
}
