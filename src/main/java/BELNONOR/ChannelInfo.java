/*
 * Carries the distribution channel of the client: a channel id string, a product number and a
 * preinstall flag. Callers fill it through the setters and send it with writeTo, and readFrom
 * restores the same three required tags.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 渠道信息
 */
public final class ChannelInfo extends JceStruct{

	/**
	 * 渠道号
	 */
	public String id = "";

	public int product = 0;

	/**
	 * 1 = 预装
	 */
	public int isbuildin = 0;

	public final String className() {
		return "BELNONOR.ChannelInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(product, "product");
		jc.display(isbuildin, "isbuildin");
	}

	public ChannelInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ChannelInfo o = (ChannelInfo)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(product, o.product) &&
		JceUtil.equals(isbuildin, o.isbuildin);
	}

	public final void setId(String __id)
	{
		this.id = __id;
	}

	public final void setProduct(int __product)
	{
		this.product = __product;
	}

	public final void setIsbuildin(int __isbuildin)
	{
		this.isbuildin = __isbuildin;
	}

	public final void readFrom(JceInputStream _is)
	{
		// Tag 0 is read as a string, while tags 1 and 2 are ints. The int overload of read is
		// chosen by passing in the current field value.
		this.id = _is.readString(0, true);
		this.product = _is.read(product, 1, true);
		this.isbuildin = _is.read(isbuildin, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(product, 1);
		_os.write(isbuildin, 2);
	}
}
