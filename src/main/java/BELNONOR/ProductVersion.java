/*
 * Holds a three-part product version as the ints pversion, cversion and hotfix. It is filled by
 * the constructor or by decoding required tags 0, 1 and 2. For example, new ProductVersion(3, 2,
 * 1) writes 3 at tag 0, 2 at tag 1 and 1 at tag 2.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 产品版本
 */
public final class ProductVersion extends JceStruct{

	public int pversion = 0;

	public int cversion = 0;

	public int hotfix = 0;

	public final String className() {
		return "BELNONOR.ProductVersion";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(pversion, "pversion");
		jc.display(cversion, "cversion");
		jc.display(hotfix, "hotfix");
	}

	public ProductVersion()
	{
	}

	/**
	 * Two versions are equal only when all three parts match, and no ordering comparison is
	 * provided.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		ProductVersion o = (ProductVersion)obj;
		return 
		JceUtil.equals(pversion, o.pversion) &&
		JceUtil.equals(cversion, o.cversion) &&
		JceUtil.equals(hotfix, o.hotfix);
	}

	public ProductVersion(int pversion, int cversion, int hotfix)
	{
		this.pversion = pversion;
		this.cversion = cversion;
		this.hotfix = hotfix;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.pversion = _is.read(pversion, 0, true);
		this.cversion = _is.read(cversion, 1, true);
		this.hotfix = _is.read(hotfix, 2, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(pversion, 0);
		_os.write(cversion, 1);
		_os.write(hotfix, 2);
	}
}
