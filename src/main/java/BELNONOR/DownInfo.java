/*
 * Collects download statistics: a UA string, a type number and a list of per-download DownSoftInfo
 * records. The list at tag 2 is optional, so writeTo skips it when null and readFrom passes false.
 * Tags 0 and 1 are required.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * 下载统计
 */
public final class DownInfo extends JceStruct{

	public String ua = "";

	public int type = 0;

	public ArrayList<DownSoftInfo> vecDownSoft = null;

	/**
	 * Static list holding one empty DownSoftInfo. A JCE list read uses the first element as the
	 * template for the element type, so this list must not be empty.
	 */
	private static ArrayList<DownSoftInfo> cache_vecDownSoft;
	static
	{
		cache_vecDownSoft = new ArrayList<DownSoftInfo>();
		cache_vecDownSoft.add(new DownSoftInfo());
	}

	public final String className() {
		return "BELNONOR.DownInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(ua, "ua");
		jc.display(type, "type");
		jc.display(vecDownSoft, "vecDownSoft");
	}

	public DownInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		DownInfo o = (DownInfo)obj;
		return 
		JceUtil.equals(ua, o.ua) &&
		JceUtil.equals(type, o.type) &&
		JceUtil.equals(vecDownSoft, o.vecDownSoft);
	}

	public DownInfo(String ua, int type, ArrayList<DownSoftInfo> vecDownSoft)
	{
		this.ua = ua;
		this.type = type;
		this.vecDownSoft = vecDownSoft;
	}

	@SuppressWarnings("unchecked")
	public final void readFrom(JceInputStream _is)
	{
		this.ua = _is.readString(0, true);
		this.type = _is.read(type, 1, true);
		this.vecDownSoft = (ArrayList<DownSoftInfo>)_is.read(cache_vecDownSoft, 2, false);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(ua, 0);
		_os.write(type, 1);
		if (null != vecDownSoft)
			_os.write(vecDownSoft, 2);
	}
}
