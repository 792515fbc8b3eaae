/*
 * Holds a server reply as a JCE struct of two required fields, action at tag 0 and message at tag
 * 1. readFrom fills them from a stream, writeTo emits them in the same tag order, and callers read
 * them through the two getters.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 返回软件更新信息
 */
public final class ServerUpdateInfo extends JceStruct{

	/**
	 * 2/3/4 = 有更新
	 */
	public int action = 0;

	/**
	 * url=...|tips=...
	 */
	public String message = "";

	public final String className() {
		return "BELNONOR.ServerUpdateInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(action, "action");
		jc.display(message, "message");
	}

	public ServerUpdateInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		ServerUpdateInfo o = (ServerUpdateInfo)obj;
		return 
		JceUtil.equals(action, o.action) &&
		JceUtil.equals(message, o.message);
	}

	public final int getAction()
	{
		return action;
	}

	public final String getMessage()
	{
		return message;
	}

	public final void readFrom(JceInputStream _is)
	{
		// The current action value only tells the stream to read an int; the decoded value then
		// replaces it.
		this.action = _is.read(action, 0, true);
		this.message = _is.readString(1, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(action, 0);
		_os.write(message, 1);
	}
}
