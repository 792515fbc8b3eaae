/*
 * Wraps a single status int as a JCE struct at tag 0, which readFrom requires and writeTo always
 * emits. getStatus returns the decoded value, and equals compares only that field.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件列表返回状态
 */
public final class SoftServerInfo extends JceStruct{

	public int status = 0;

	public final String className() {
		return "BELNONOR.SoftServerInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(status, "status");
	}

	public SoftServerInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		SoftServerInfo o = (SoftServerInfo)obj;
		return 
		JceUtil.equals(status, o.status);
	}

	public final int getStatus()
	{
		return status;
	}

	public final void readFrom(JceInputStream _is)
	{
		// The current value only types the read. A stream without tag 0 fails to decode instead of
		// keeping that value.
		this.status = _is.read(status, 0, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(status, 0);
	}
}
