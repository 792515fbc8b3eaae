/*
 * Holds one advertisement entry, an integer id plus title, picture URL and link, and converts it
 * to and from the JCE tagged binary form. readFrom and writeTo use the same tags 0 to 3, all
 * marked required, so this class and any peer must keep those numbers in step.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 广告
 */
public final class ADInfo extends JceStruct{

	public int id = 0;

	public String title = "";

	public String picurl = "";

	public String url = "";

	public final String className() {
		return "BELNONOR.ADInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(id, "id");
		jc.display(title, "title");
		jc.display(picurl, "picurl");
		jc.display(url, "url");
	}

	public ADInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ADInfo o = (ADInfo)obj;
		return 
		JceUtil.equals(id, o.id) &&
		JceUtil.equals(title, o.title) &&
		JceUtil.equals(picurl, o.picurl) &&
		JceUtil.equals(url, o.url);
	}

	public final void readFrom(JceInputStream _is)
	{
		// Each read call names the tag it expects, and the true flag marks that tag as required by
		// the decoder.
		this.id = _is.read(id, 0, true);
		this.title = _is.readString(1, true);
		this.picurl = _is.readString(2, true);
		this.url = _is.readString(3, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(title, 1);
		_os.write(picurl, 2);
		_os.write(url, 3);
	}
}
