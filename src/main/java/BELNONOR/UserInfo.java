/*
 * Collects the strings imei, imsi, lc, channelid and ua, plus an optional ProductVersion, into one
 * JCE struct. Callers fill it through the setters and send it with writeTo, which always writes
 * tags 0 to 4 and writes tag 5 only when version is set. readFrom reads the five strings as
 * required and tag 5 as optional, in the same order. Unlike SUserInfo, which carries only imei and
 * lc, lc here sits at tag 2.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 用户信息
 */
public final class UserInfo extends JceStruct{

	public String imei = "";

	public String imsi = "";

	public String lc = "";

	/**
	 * 渠道号
	 */
	public String channelid = "";

	/**
	 * 机型
	 */
	public String ua = "";

	/**
	 * 产品版本
	 */
	public ProductVersion version = null;

	/**
	 * Shared template that gives the stream the struct type to decode for tag 5.
	 */
	private static ProductVersion cache_version;
	static
	{
		cache_version = new ProductVersion();
	}

	public final String className() {
		return "BELNONOR.UserInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(imei, "imei");
		jc.display(imsi, "imsi");
		jc.display(lc, "lc");
		jc.display(channelid, "channelid");
		jc.display(ua, "ua");
		jc.display(version, "version");
	}

	public UserInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		UserInfo o = (UserInfo)obj;
		return 
		JceUtil.equals(imei, o.imei) &&
		JceUtil.equals(imsi, o.imsi) &&
		JceUtil.equals(lc, o.lc) &&
		JceUtil.equals(channelid, o.channelid) &&
		JceUtil.equals(ua, o.ua) &&
		JceUtil.equals(version, o.version);
	}

	public final void setImei(String __imei)
	{
		this.imei = __imei;
	}

	public final void setImsi(String __imsi)
	{
		this.imsi = __imsi;
	}

	public final void setLc(String __lc)
	{
		this.lc = __lc;
	}

	public final void setChannelid(String __channelid)
	{
		this.channelid = __channelid;
	}

	public final void setUa(String __ua)
	{
		this.ua = __ua;
	}

	public final void setVersion(ProductVersion __version)
	{
		this.version = __version;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.imei = _is.readString(0, true);
		this.imsi = _is.readString(1, true);
		this.lc = _is.readString(2, true);
		this.channelid = _is.readString(3, true);
		this.ua = _is.readString(4, true);
		// Tag 5 is read last and is optional, so a stream written without a version still decodes
		// the five strings.
		this.version = (ProductVersion)_is.read(cache_version, 5, false);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(imei, 0);
		_os.write(imsi, 1);
		_os.write(lc, 2);
		_os.write(channelid, 3);
		_os.write(ua, 4);
		if (null != version)
			_os.write(version, 5);
	}
}
