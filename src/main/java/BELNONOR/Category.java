/*
 * Describes a software category as an id, a name and a count, serialized under required tags 0, 1
 * and 2 in that order. readFrom and writeTo must keep the same tag numbers.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件分类
 */
public final class Category extends JceStruct{

	public int id = 0;

	public String name = "";

	public int count = 0;

	/**
	 * Returns the package-qualified name as a fixed literal, so it has to be edited by hand if the
	 * class or package is renamed.
	 */
	public final String className() {
		return "BELNONOR.Category";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(name, "name");
		jc.display(count, "count");
	}

	public Category()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		Category o = (Category)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(name, o.name) &&
		JceUtil.equals(count, o.count);
	}

	public final void readFrom(JceInputStream _is)
	{
		this.id = _is.read(id, 0, true);
		this.name = _is.readString(1, true);
		this.count = _is.read(count, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(name, 1);
		_os.write(count, 2);
	}
}
