/*
 * Records the outcome of one download: the SoftKey of the package, the product, software and file
 * ids, a success flag, a download size and an average speed. Instances are built through the
 * setters and sent inside DownInfo.vecDownSoft. Tag 0 is optional and skipped on write when null.
 * Tags 1 to 6 are required and must keep this numbering.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 单个软件下载统计
 */
public final class DownSoftInfo extends JceStruct{

	public SoftKey softkey = null;

	public int nProductId = 0;

	public int nSoftId = 0;

	public int nFileId = 0;

	/**
	 * 1 = 成功
	 */
	public byte nSuccess = 0;

	/**
	 * Both the size and the speed are ints, and this code does not fix their units.
	 */
	public int nDownSize = 0;

	public int nAvgSpeed = 0;

	/**
	 * Template instance that tells the stream which struct type to decode for tag 0. It is private
	 * and never handed to callers.
	 */
	private static SoftKey cache_softkey;
	static
	{
		cache_softkey = new SoftKey();
	}

	public final String className() {
		return "BELNONOR.DownSoftInfo";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(softkey, "softkey");
		jc.display(nProductId, "nProductId");
		jc.display(nSoftId, "nSoftId");
		jc.display(nFileId, "nFileId");
		jc.display(nSuccess, "nSuccess");
		jc.display(nDownSize, "nDownSize");
		jc.display(nAvgSpeed, "nAvgSpeed");
	}

	public DownSoftInfo()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		DownSoftInfo o = (DownSoftInfo)obj;
		return 
		JceUtil.equals(softkey, o.softkey) &&
		JceUtil.equals(nProductId, o.nProductId) &&
		JceUtil.equals(nSoftId, o.nSoftId) &&
		JceUtil.equals(nFileId, o.nFileId) &&
		JceUtil.equals(nSuccess, o.nSuccess) &&
		JceUtil.equals(nDownSize, o.nDownSize) &&
		JceUtil.equals(nAvgSpeed, o.nAvgSpeed);
	}

	public final void setSoftkey(SoftKey __softkey)
	{
		this.softkey = __softkey;
	}

	public final void setNProductId(int __nProductId)
	{
		this.nProductId = __nProductId;
	}

	public final void setNSoftId(int __nSoftId)
	{
		this.nSoftId = __nSoftId;
	}

	public final void setNFileId(int __nFileId)
	{
		this.nFileId = __nFileId;
	}

	public final void setNSuccess(byte __nSuccess)
	{
		this.nSuccess = __nSuccess;
	}

	public final void setNDownSize(int __nDownSize)
	{
		this.nDownSize = __nDownSize;
	}

	public final void setNAvgSpeed(int __nAvgSpeed)
	{
		this.nAvgSpeed = __nAvgSpeed;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.softkey = (SoftKey)_is.read(cache_softkey, 0, false);
		this.nProductId = _is.read(nProductId, 1, true);
		this.nSoftId = _is.read(nSoftId, 2, true);
		this.nFileId = _is.read(nFileId, 3, true);
		this.nSuccess = _is.read(nSuccess, 4, true);
		this.nDownSize = _is.read(nDownSize, 5, true);
		this.nAvgSpeed = _is.read(nAvgSpeed, 6, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		if (null != softkey)
			_os.write(softkey, 0);
		_os.write(nProductId, 1);
		_os.write(nSoftId, 2);
		_os.write(nFileId, 3);
		_os.write(nSuccess, 4);
		_os.write(nDownSize, 5);
		_os.write(nAvgSpeed, 6);
	}
}
