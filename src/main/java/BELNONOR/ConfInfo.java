/*
 * Describes one local configuration file by name, a checksum string and an integer timestamp. The
 * setters fill the fields, writeTo encodes them under required tags 0, 1 and 2, and readFrom
 * decodes the same tags in the same order.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 本地配置文件信息
 */
public final class ConfInfo extends JceStruct{

	public String filename = "";

	/**
	 * md5
	 */
	public String checksum = "";

	/**
	 * timestamp is a plain int, so it cannot hold values above 2147483647.
	 */
	public int timestamp = 0;

	public final String className() {
		return "BELNONOR.ConfInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(filename, "filename");
		jc.display(checksum, "checksum");
		jc.display(timestamp, "timestamp");
	}

	public ConfInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ConfInfo o = (ConfInfo)obj;
		return 
		JceUtil.equals(filename, o.filename) &&
		JceUtil.equals(checksum, o.checksum) &&
		JceUtil.equals(timestamp, o.timestamp);
	}

	public final void setFilename(String __filename)
	{
		this.filename = __filename;
	}

	public final void setChecksum(String __checksum)
	{
		this.checksum = __checksum;
	}

	public final void setTimestamp(int __timestamp)
	{
		this.timestamp = __timestamp;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.filename = _is.readString(0, true);
		// The checksum is kept as a string exactly as received, and no hashing or format check
		// happens here.
		this.checksum = _is.readString(1, true);
		this.timestamp = _is.read(timestamp, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(filename, 0);
		_os.write(checksum, 1);
		_os.write(timestamp, 2);
	}
}
