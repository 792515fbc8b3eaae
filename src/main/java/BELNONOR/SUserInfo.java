/*
 * Carries an imei and lc pair as a JCE struct. writeTo puts imei at tag 0 and lc at tag 1, and
 * readFrom reads them back from the same tags. Both reads are required, so a stream missing either
 * tag fails to decode. display prints both fields for debugging, and equals compares them field by
 * field.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 用户信息 (sms 服务)
 */
public final class SUserInfo extends JceStruct{

	public String imei = "";

	public String lc = "";

	public final String className() {
		return "BELNONOR.SUserInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(imei, "imei");
		jc.display(lc, "lc");
	}

	public SUserInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SUserInfo o = (SUserInfo)obj;
		return 
		JceUtil.equals(imei, o.imei) &&
		JceUtil.equals(lc, o.lc);
	}

	public final void setImei(String __imei)
	{
		this.imei = __imei;
	}

	public final void setLc(String __lc)
	{
		this.lc = __lc;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.imei = _is.readString(0, true);
		this.lc = _is.readString(1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(imei, 0);
		_os.write(lc, 1);
	}
}
