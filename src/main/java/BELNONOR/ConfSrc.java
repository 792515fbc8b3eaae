/*
 * Pairs a configuration file name with the URL it can be fetched from. Only getters exist, so
 * instances are filled by readFrom from required tags 0 and 1, or by direct field writes.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 配置文件下载地址
 */
public final class ConfSrc extends JceStruct{

	public String filename = "";

	public String url = "";

	public final String className() {
		return "BELNONOR.ConfSrc";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(filename, "filename");
		jc.display(url, "url");
	}

	public ConfSrc()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ConfSrc o = (ConfSrc)obj;
		return 
		JceUtil.equals(filename, o.filename) &&
		JceUtil.equals(url, o.url);
	}

	public final String getFilename()
	{
		return filename;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.filename = _is.readString(0, true);
		// The URL is stored as a raw string, and nothing here parses or validates it.
		this.url = _is.readString(1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(filename, 0);
		_os.write(url, 1);
	}
}
