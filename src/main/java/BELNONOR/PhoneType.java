/*
 * Describes the phone platform as two ints, a platform type and a subplatform. The setters fill
 * them and they are encoded under required tags 0 and 1. SPhoneType carries only the first of
 * these, also at tag 0.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 手机平台
 */
public final class PhoneType extends JceStruct{

	public int phonetype = 0;

	public int subplatform = 0;

	public final String className() {
		return "BELNONOR.PhoneType";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(phonetype, "phonetype");
		jc.display(subplatform, "subplatform");
	}

	public PhoneType()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		PhoneType o = (PhoneType)obj;
		return 
		JceUtil.equals(phonetype, o.phonetype) &&
		JceUtil.equals(subplatform, o.subplatform);
	}

	public final void setPhonetype(int __phonetype)
	{
		this.phonetype = __phonetype;
	}

	public final void setSubplatform(int __subplatform)
	{
		this.subplatform = __subplatform;
	}

	/**
	 * Both fields are required on read, so a stream holding only tag 0, as SPhoneType writes it,
	 * does not satisfy this readFrom.
	 */
	public final void readFrom(JceInputStream _is)
	{
		this.phonetype = _is.read(phonetype, 0, true);
		this.subplatform = _is.read(subplatform, 1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(phonetype, 0);
		_os.write(subplatform, 1);
	}
}
