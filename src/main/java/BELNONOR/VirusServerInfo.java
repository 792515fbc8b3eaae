/*
 * Carries a server answer as a JCE struct: a required boolean bUpdate at tag 0 and a required tips
 * string at tag 1. readFrom decodes them and writeTo writes them, both in that order, and callers
 * read both values through the getters.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 服务器病毒库信息
 */
public final class VirusServerInfo extends JceStruct{

	/**
	 * 需要整库更新
	 */
	public boolean bUpdate = false;

	public String strTips = "";

	public final String className() {
		return "BELNONOR.VirusServerInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(bUpdate, "bUpdate");
		jc.display(strTips, "strTips");
	}

	public VirusServerInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		VirusServerInfo o = (VirusServerInfo)obj;
		return 
		JceUtil.equals(bUpdate, o.bUpdate) &&
		JceUtil.equals(strTips, o.strTips);
	}

	public final boolean getBUpdate()
	{
		return bUpdate;
	}

	public final String getStrTips()
	{
		return strTips;
	}

	public final void readFrom(JceInputStream _is)
	{
		// The boolean overload of read is chosen by the current bUpdate, which only selects the
		// type; the decoded value replaces it.
		this.bUpdate = _is.read(bUpdate, 0, true);
		this.strTips = _is.readString(1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(bUpdate, 0);
		_os.write(strTips, 1);
	}
}
