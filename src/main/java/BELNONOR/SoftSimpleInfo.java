/*
 * Gives a short summary of a software package as a JCE struct: an optional SoftKey at tag 0, then
 * six required fields at tags 1 to 6 (filesize, logourl, fileurl, score, suser and downloadtimes).
 * writeTo drops tag 0 when softkey is null and readFrom treats it as optional, while the other
 * fields are always written and required on read. Only softkey and fileurl have getters.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件简要信息
 */
public final class SoftSimpleInfo extends JceStruct{

	public SoftKey softkey = null;

	/**
	 * KB
	 */
	public int filesize = 0;

	public String logourl = "";

	public String fileurl = "";

	public int score = 0;

	/**
	 * 评分人数
	 */
	public int suser = 0;

	public int downloadtimes = 0;

	/**
	 * Type template for decoding tag 0, created once in the static block and shared by every
	 * instance.
	 */
	private static SoftKey cache_softkey;
	static
	{
		cache_softkey = new SoftKey();
	}

	public final String className() {
		return "BELNONOR.SoftSimpleInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softkey, "softkey");
		jc.display(filesize, "filesize");
		jc.display(logourl, "logourl");
		jc.display(fileurl, "fileurl");
		jc.display(score, "score");
		jc.display(suser, "suser");
		jc.display(downloadtimes, "downloadtimes");
	}

	public SoftSimpleInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SoftSimpleInfo o = (SoftSimpleInfo)obj;
		return 
		JceUtil.equals(softkey, o.softkey) &&
		JceUtil.equals(filesize, o.filesize) &&
		JceUtil.equals(logourl, o.logourl) &&
		JceUtil.equals(fileurl, o.fileurl) &&
		JceUtil.equals(score, o.score) &&
		JceUtil.equals(suser, o.suser) &&
		JceUtil.equals(downloadtimes, o.downloadtimes);
	}

	/**
	 * Can return null, for example on a fresh instance, since the field starts as null.
	 */
	public final SoftKey getSoftkey()
	{
		return softkey;
	}

	public final String getFileurl()
	{
		return fileurl;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.softkey = (SoftKey)_is.read(cache_softkey, 0, false);
		this.filesize = _is.read(filesize, 1, true);
		this.logourl = _is.readString(2, true);
		this.fileurl = _is.readString(3, true);
		this.score = _is.read(score, 4, true);
		this.suser = _is.read(suser, 5, true);
		this.downloadtimes = _is.read(downloadtimes, 6, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != softkey)
			_os.write(softkey, 0);
		_os.write(filesize, 1);
		_os.write(logourl, 2);
		_os.write(fileurl, 3);
		_os.write(score, 4);
		_os.write(suser, 5);
		_os.write(downloadtimes, 6);
	}
}
