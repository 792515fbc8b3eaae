/*
 * Describes one piece of software in detail as a JCE struct of twelve fields at tags 0 to 11.
 * writeTo emits them in tag order and readFrom reads them in the same order. softkey (tag 0) and
 * picurls (tag 8) are the only optional ones: they are skipped on write when null and read as
 * optional, while every other tag is required on read. The getters and setters expose only some
 * fields; callers reach the rest through the public fields.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * 软件详细信息
 */
public final class SoftInfo extends JceStruct{

	public SoftKey softkey = null;

	public int iProductID = 0;

	public int iSoftID = 0;

	public int iFileID = 0;

	public String fileurl = "";

	public String description = "";

	public int softDescTimestamp = 0;

	/**
	 * 新版特性
	 */
	public String function = "";

	/**
	 * 截图
	 */
	public ArrayList<String> picurls = null;

	public int downloadtimes = 0;

	public int score = 0;

	/**
	 * 评分人数
	 */
	public int suser = 0;

	/**
	 * Type templates for the two optional tags. One gives the struct type for softkey; the other
	 * is a list holding one empty string, so the stream knows that the list elements are Strings.
	 */
	private static SoftKey cache_softkey;
	private static ArrayList<String> cache_picurls;
	static
	{
		cache_softkey = new SoftKey();
		cache_picurls = new ArrayList<String>();
		cache_picurls.add("");
	}

	public final String className() {
		return "BELNONOR.SoftInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softkey, "softkey");
		jc.display(iProductID, "iProductID");
		jc.display(iSoftID, "iSoftID");
		jc.display(iFileID, "iFileID");
		jc.display(fileurl, "fileurl");
		jc.display(description, "description");
		jc.display(softDescTimestamp, "softDescTimestamp");
		jc.display(function, "function");
		jc.display(picurls, "picurls");
		jc.display(downloadtimes, "downloadtimes");
		jc.display(score, "score");
		jc.display(suser, "suser");
	}

	public SoftInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SoftInfo o = (SoftInfo)obj;
		return 
		JceUtil.equals(softkey, o.softkey) &&
		JceUtil.equals(iProductID, o.iProductID) &&
		JceUtil.equals(iSoftID, o.iSoftID) &&
		JceUtil.equals(iFileID, o.iFileID) &&
		JceUtil.equals(fileurl, o.fileurl) &&
		JceUtil.equals(description, o.description) &&
		JceUtil.equals(softDescTimestamp, o.softDescTimestamp) &&
		JceUtil.equals(function, o.function) &&
		JceUtil.equals(picurls, o.picurls) &&
		JceUtil.equals(downloadtimes, o.downloadtimes) &&
		JceUtil.equals(score, o.score) &&
		JceUtil.equals(suser, o.suser);
	}

	public final String getFileurl()
	{
		return fileurl;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setDescription(String __description)
	{
		this.description = __description;
	}

	public final int getSoftDescTimestamp()
	{
		return softDescTimestamp;
	}

	public final void setSoftDescTimestamp(int __softDescTimestamp)
	{
		this.softDescTimestamp = __softDescTimestamp;
	}

	public final String getFunction()
	{
		return function;
	}

	public final ArrayList<String> getPicurls()
	{
		return picurls;
	}

	public final int getDownloadtimes()
	{
		return downloadtimes;
	}

	public final int getScore()
	{
		return score;
	}

	public final int getSuser()
	{
		return suser;
	}

	/**
	 * The annotation covers the cast of the decoded list to ArrayList<String>, which the compiler
	 * cannot check.
	 */
	@SuppressWarnings("unchecked")
	public final void readFrom(JceInputStream _is)
	{
		// Keep every tag here identical to the one in writeTo. If a tag number changes on only one
		// side, streams written by the other side no longer decode.
		this.softkey = (SoftKey)_is.read(cache_softkey, 0, false);
		this.iProductID = _is.read(iProductID, 1, true);
		this.iSoftID = _is.read(iSoftID, 2, true);
		this.iFileID = _is.read(iFileID, 3, true);
		this.fileurl = _is.readString(4, true);
		this.description = _is.readString(5, true);
		this.softDescTimestamp = _is.read(softDescTimestamp, 6, true);
		this.function = _is.readString(7, true);
		this.picurls = (ArrayList<String>)_is.read(cache_picurls, 8, false);
		this.downloadtimes = _is.read(downloadtimes, 9, true);
		this.score = _is.read(score, 10, true);
		this.suser = _is.read(suser, 11, true);
	}

	/**
	 * Required fields are written even when they hold their defaults, for example an empty fileurl
	 * or a zero score, so a reader whose reads are required always finds them.
	 */
	public final void writeTo(JceOutputStream _os)
	{
		if (null != softkey)
			_os.write(softkey, 0);
		_os.write(iProductID, 1);
		_os.write(iSoftID, 2);
		_os.write(iFileID, 3);
		_os.write(fileurl, 4);
		_os.write(description, 5);
		_os.write(softDescTimestamp, 6);
		_os.write(function, 7);
		if (null != picurls)
			_os.write(picurls, 8);
		_os.write(downloadtimes, 9);
		_os.write(score, 10);
		_os.write(suser, 11);
	}
}
