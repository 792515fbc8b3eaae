/*
 * Carries a single download URL as a JCE struct. readFrom and writeTo move it as tag 0, and
 * readFrom treats that tag as required. equals compares only the URL, and display prints it under
 * the name url.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 返回软件更新信息
 */
public final class SoftUpdateInfo extends JceStruct{

	/**
	 * 下载链接
	 */
	public String url = "";

	public final String className() {
		return "BELNONOR.SoftUpdateInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(url, "url");
	}

	public SoftUpdateInfo()
	{
		setUrl(url);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof SoftUpdateInfo)) {
			return false;
		}
		SoftUpdateInfo o = (SoftUpdateInfo)obj;
		return 
		JceUtil.equals(url, o.url);
	}
	
	public SoftUpdateInfo(String  url)
	{
		setUrl(url);
	}

	
	/**
	 * Returns a shallow copy through JceStruct's clone. The catch branch leaves null only if
	 * cloning is refused.
	 */
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; 
		}
		return o;
	}
	
	
	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String __url)
	{
		this.url = __url;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.url = _is.readString(0, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(url, 0);
	}
}
