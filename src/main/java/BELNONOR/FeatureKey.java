/*
 * Identifies one package by six values: package name, display name, version string, version code,
 * certificate digest and file size. It is sent nested in other messages, for example at
 * AnalyseInfo tag 0. equals compares all six fields, so two keys match only when every one of them
 * matches. readFrom and writeTo use required tags 0 to 5 in this order.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 软件特征码
 */
public final class FeatureKey extends JceStruct{

	/**
	 * 包名
	 */
	public String uniCode = "";

	public String softName = "";

	public String version = "";

	/**
	 * versionCode is stored and serialized apart from the version string, and nothing here checks
	 * that the two agree.
	 */
	public int versionCode = 0;

	/**
	 * 证书 md5
	 */
	public String cert = "";

	/**
	 * fileSize is an int, so it cannot hold sizes above 2147483647.
	 */
	public int fileSize = 0;

	public final String className() {
		return "BELNONOR.FeatureKey";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(uniCode, "uniCode");
		jc.display(softName, "softName");
		jc.display(version, "version");
		jc.display(versionCode, "versionCode");
		jc.display(cert, "cert");
		jc.display(fileSize, "fileSize");
	}

	public FeatureKey()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		FeatureKey o = (FeatureKey)obj;
		return 
		JceUtil.equals(uniCode, o.uniCode) &&
		JceUtil.equals(softName, o.softName) &&
		JceUtil.equals(version, o.version) &&
		JceUtil.equals(versionCode, o.versionCode) &&
		JceUtil.equals(cert, o.cert) &&
		JceUtil.equals(fileSize, o.fileSize);
	}

	/**
	 * Sets all six fields from the arguments without checks. These are the same fields that
	 * readFrom fills.
	 */
	public FeatureKey(String uniCode, String softName, String version, int versionCode, String cert, int fileSize)
	{
		this.uniCode = uniCode;
		this.softName = softName;
		this.version = version;
		this.versionCode = versionCode;
		this.cert = cert;
		this.fileSize = fileSize;
	}

	/**
	 * Getters exist only for uniCode, versionCode and cert, so the other fields are read through
	 * direct field access.
	 */
	public final String getUniCode()
	{
		return uniCode;
	}

	public final void setUniCode(String __uniCode)
	{
		this.uniCode = __uniCode;
	}

	public final void setSoftName(String __softName)
	{
		this.softName = __softName;
	}

	public final void setVersion(String __version)
	{
		this.version = __version;
	}

	public final int getVersionCode()
	{
		return versionCode;
	}

	public final void setVersionCode(int __versionCode)
	{
		this.versionCode = __versionCode;
	}

	public final String getCert()
	{
		return cert;
	}

	public final void setCert(String __cert)
	{
		this.cert = __cert;
	}

	public final void setFileSize(int __fileSize)
	{
		this.fileSize = __fileSize;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.uniCode = _is.readString(0, true);
		this.softName = _is.readString(1, true);
		this.version = _is.readString(2, true);
		this.versionCode = _is.read(versionCode, 3, true);
		this.cert = _is.readString(4, true);
		this.fileSize = _is.read(fileSize, 5, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(uniCode, 0);
		_os.write(softName, 1);
		_os.write(version, 2);
		_os.write(versionCode, 3);
		_os.write(cert, 4);
		_os.write(fileSize, 5);
	}
}
