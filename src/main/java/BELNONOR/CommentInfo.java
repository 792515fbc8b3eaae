/*
 * Carries a user's score for one piece of software, which is identified by a SoftKey. The key at
 * tag 0 is optional, so writeTo omits it when null and readFrom reads it with the false flag. The
 * integer score at tag 1 is always written and is required on read.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 用户评分
 */
public final class CommentInfo extends JceStruct{

	public SoftKey softkey = null;

	public int score = 0;

	/**
	 * Template instance that only tells the stream which struct type to decode for tag 0.
	 */
	private static SoftKey cache_softkey;
	static
	{
		cache_softkey = new SoftKey();
	}

	public final String className() {
		return "BELNONOR.CommentInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softkey, "softkey");
		jc.display(score, "score");
	}

	public CommentInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		CommentInfo o = (CommentInfo)obj;
		return 
		JceUtil.equals(softkey, o.softkey) &&
		JceUtil.equals(score, o.score);
	}

	public final void setSoftkey(SoftKey __softkey)
	{
		this.softkey = __softkey;
	}

	public final void setScore(int __score)
	{
		this.score = __score;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.softkey = (SoftKey)_is.read(cache_softkey, 0, false);
		this.score = _is.read(score, 1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != softkey)
			_os.write(softkey, 0);
		_os.write(score, 1);
	}
}
