/*
 * Reports a piece of software as harmful, using its SoftKey, a company string and a reason code.
 * The reason is kept as a plain int, so any int can be stored without a check. Tag 0 is optional
 * and omitted on write when null, while tags 1 and 2 are required.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 举报软件
 */
public final class FBIllegaSoft extends JceStruct{

	public SoftKey softkey = null;

	public String company = "";

	/**
	 * EIllegaReason
	 */
	public int illreason = 0;

	private static SoftKey cache_softkey;
	static
	{
		cache_softkey = new SoftKey();
	}

	public final String className() {
		return "BELNONOR.FBIllegaSoft";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softkey, "softkey");
		jc.display(company, "company");
		jc.display(illreason, "illreason");
	}

	public FBIllegaSoft()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		FBIllegaSoft o = (FBIllegaSoft)obj;
		return 
		JceUtil.equals(softkey, o.softkey) &&
		JceUtil.equals(company, o.company) &&
		JceUtil.equals(illreason, o.illreason);
	}

	public final void setSoftkey(SoftKey __softkey)
	{
		this.softkey = __softkey;
	}

	public final void setCompany(String __company)
	{
		this.company = __company;
	}

	/**
	 * No range check is made: setIllreason(EIllegaReason.IR_SMS.value()) stores 3, but an unknown
	 * code such as 42 is stored just as readily and written at tag 2.
	 */
	public final void setIllreason(int __illreason)
	{
		this.illreason = __illreason;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.softkey = (SoftKey)_is.read(cache_softkey, 0, false);
		this.company = _is.readString(1, true);
		this.illreason = _is.read(illreason, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != softkey)
			_os.write(softkey, 0);
		_os.write(company, 1);
		_os.write(illreason, 2);
	}
}
