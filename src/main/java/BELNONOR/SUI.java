/*
 * Describes one usage statistic entry: a module id, a count carried as a string, and a duration.
 * The setters fill it before writeTo encodes the three fields under required tags 0, 1 and 2,
 * which readFrom decodes in the same order.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 使用统计项
 */
public final class SUI extends JceStruct{

	/**
	 * EModelID
	 */
	public int id = 0;

	/**
	 * 次数
	 */
	public String desc = "";

	/**
	 * 秒
	 */
	public int time = 0;

	public final String className() {
		return "BELNONOR.SUI";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(desc, "desc");
		jc.display(time, "time");
	}

	public SUI()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SUI o = (SUI)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(desc, o.desc) &&
		JceUtil.equals(time, o.time);
	}

	public final void setId(int __id)
	{
		this.id = __id;
	}

	/**
	 * The count is a string, so callers convert a number, for example 5 to "5", before calling
	 * setDesc. Nothing here parses it.
	 */
	public final void setDesc(String __desc)
	{
		this.desc = __desc;
	}

	public final void setTime(int __time)
	{
		this.time = __time;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.id = _is.read(id, 0, true);
		this.desc = _is.readString(1, true);
		this.time = _is.read(time, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(desc, 1);
		_os.write(time, 2);
	}
}
