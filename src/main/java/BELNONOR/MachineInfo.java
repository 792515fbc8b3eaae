/*
 * Describes the device running the client: an IMEI string, an operator code, a product number, an
 * lc string and a channel id. Callers fill it through the setters, then writeTo sends the five
 * fields under required tags 0 to 4, and readFrom decodes them in the same order.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 机器信息
 */
public final class MachineInfo extends JceStruct{

	public String imei = "";

	/**
	 * 运营商
	 */
	public int sp = 0;

	/**
	 * sp and product are plain ints with no range checks here, and the meaning of each number is
	 * defined outside this class.
	 */
	public int product = 0;

	public String lc = "";

	/**
	 * lc and channelid are opaque strings, and writeTo always writes them even if no setter was
	 * called.
	 */
	public String channelid = "";

	public final String className() {
		return "BELNONOR.MachineInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(imei, "imei");
		jc.display(sp, "sp");
		jc.display(product, "product");
		jc.display(lc, "lc");
		jc.display(channelid, "channelid");
	}

	public MachineInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		MachineInfo o = (MachineInfo)obj;
		return 
		JceUtil.equals(imei, o.imei) &&
		JceUtil.equals(sp, o.sp) &&
		JceUtil.equals(product, o.product) &&
		JceUtil.equals(lc, o.lc) &&
		JceUtil.equals(channelid, o.channelid);
	}

	public final void setImei(String __imei)
	{
		this.imei = __imei;
	}

	public final void setSp(int __sp)
	{
		this.sp = __sp;
	}

	public final void setProduct(int __product)
	{
		this.product = __product;
	}

	public final void setLc(String __lc)
	{
		this.lc = __lc;
	}

	public final void setChannelid(String __channelid)
	{
		this.channelid = __channelid;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.imei = _is.readString(0, true);
		this.sp = _is.read(sp, 1, true);
		this.product = _is.read(product, 2, true);
		this.lc = _is.readString(3, true);
		this.channelid = _is.readString(4, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(imei, 0);
		_os.write(sp, 1);
		_os.write(product, 2);
		_os.write(lc, 3);
		_os.write(channelid, 4);
	}
}
