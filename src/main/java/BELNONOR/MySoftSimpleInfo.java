/*
 * Wraps the summary of one installed package (a SoftSimpleInfo) together with an update flag. Only
 * getters exist, so it is filled by readFrom or by direct field writes. Tag 0 is optional and tag
 * 1 is required, and writeTo omits tag 0 when the summary is null.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 已装软件信息
 */
public final class MySoftSimpleInfo extends JceStruct{

	public SoftSimpleInfo softSimpleInfo = null;

	/**
	 * 1 = 有新版本
	 */
	public int update = 0;

	/**
	 * Template instance that tells the stream which struct type to decode for tag 0.
	 */
	private static SoftSimpleInfo cache_softSimpleInfo;
	static
	{
		cache_softSimpleInfo = new SoftSimpleInfo();
	}

	public final String className() {
		return "BELNONOR.MySoftSimpleInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softSimpleInfo, "softSimpleInfo");
		jc.display(update, "update");
	}

	public MySoftSimpleInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		MySoftSimpleInfo o = (MySoftSimpleInfo)obj;
		return 
		JceUtil.equals(softSimpleInfo, o.softSimpleInfo) &&
		JceUtil.equals(update, o.update);
	}

	public final SoftSimpleInfo getSoftSimpleInfo()
	{
		return softSimpleInfo;
	}

	/**
	 * Returns the raw flag unchanged, and no value is mapped or checked.
	 */
	public final int getUpdate()
	{
		return update;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.softSimpleInfo = (SoftSimpleInfo)_is.read(cache_softSimpleInfo, 0, false);
		this.update = _is.read(update, 1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != softSimpleInfo)
			_os.write(softSimpleInfo, 0);
		_os.write(update, 1);
	}
}
