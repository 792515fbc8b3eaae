/*
 * Holds a single phone platform int at required tag 0, the same tag that PhoneType uses for its
 * phonetype field.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 手机平台 (sms 服务)
 */
public final class SPhoneType extends JceStruct{

	public int phonetype = 0;

	public final String className() {
		return "BELNONOR.SPhoneType";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(phonetype, "phonetype");
	}

	public SPhoneType()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SPhoneType o = (SPhoneType)obj;
		return 
		JceUtil.equals(phonetype, o.phonetype);
	}

	public final void setPhonetype(int __phonetype)
	{
		this.phonetype = __phonetype;
	}

	/**
	 * The only field is required, so a stream without tag 0 cannot be decoded into this object.
	 */
	public final void readFrom(JceInputStream _is)
	{
		this.phonetype = _is.read(phonetype, 0, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(phonetype, 0);
	}
}
