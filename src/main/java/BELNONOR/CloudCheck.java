/*
 * Holds the verdict of a cloud scan for one package: a safety class, a virus name, a description,
 * a description timestamp and two reserved strings. It arrives nested inside AnalyseInfo at tag 2
 * and is decoded by readFrom, where all six tags are required. Code can also build one with the
 * full constructor or the setters, and writeTo emits the fields in ascending tag order from 0 to
 * 5.
 */
package BELNONOR;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 云查杀结果
 */
public final class CloudCheck extends JceStruct{

	/**
	 * 1 = 安全, 2 = 风险, 3 = 病毒
	 */
	public int safeType = 0;

	public String virusName = "";

	public String descritpion = "";

	/**
	 * Kept as a raw int with no conversion to a date type. getVirusDescTimestamp returns the
	 * number exactly as it was read.
	 */
	public int virusDescTimestamp = 0;

	/**
	 * The reserved strings have no getters or setters, so they are set only through the
	 * six-argument constructor or direct field access. They are still read and written at tags 4
	 * and 5.
	 */
	public String reserved1 = "";

	public String reserved2 = "";

	public final String className() {
		return "BELNONOR.CloudCheck";
	}

	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer jc = new JceDisplayer(sb,l);
		jc.display(safeType, "safeType");
		jc.display(virusName, "virusName");
		jc.display(descritpion, "descritpion");
		jc.display(virusDescTimestamp, "virusDescTimestamp");
		jc.display(reserved1, "reserved1");
		jc.display(reserved2, "reserved2");
	}

	public CloudCheck()
	{
	}

	@Override
	public final boolean equals(Object obj)
	{
		CloudCheck o = (CloudCheck)obj;
		return 
		JceUtil.equals(safeType, o.safeType) &&
		JceUtil.equals(virusName, o.virusName) &&
		JceUtil.equals(descritpion, o.descritpion) &&
		JceUtil.equals(virusDescTimestamp, o.virusDescTimestamp) &&
		JceUtil.equals(reserved1, o.reserved1) &&
		JceUtil.equals(reserved2, o.reserved2);
	}

	/**
	 * Assigns each argument exactly as given, including nulls, with no checks.
	 */
	public CloudCheck(int safeType, String virusName, String descritpion, int virusDescTimestamp, String reserved1, String reserved2)
	{
		this.safeType = safeType;
		this.virusName = virusName;
		this.descritpion = descritpion;
		this.virusDescTimestamp = virusDescTimestamp;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
	}

	public final int getSafeType()
	{
		return safeType;
	}

	public final void setSafeType(int __safeType)
	{
		this.safeType = __safeType;
	}

	public final String getVirusName()
	{
		return virusName;
	}

	public final void setVirusName(String __virusName)
	{
		this.virusName = __virusName;
	}

	public final String getDescritpion()
	{
		return descritpion;
	}

	public final void setDescritpion(String __descritpion)
	{
		this.descritpion = __descritpion;
	}

	public final int getVirusDescTimestamp()
	{
		return virusDescTimestamp;
	}

	public final void setVirusDescTimestamp(int __virusDescTimestamp)
	{
		this.virusDescTimestamp = __virusDescTimestamp;
	}

	public final void readFrom(JceInputStream _is)
	{
		this.safeType = _is.read(safeType, 0, true);
		this.virusName = _is.readString(1, true);
		this.descritpion = _is.readString(2, true);
		this.virusDescTimestamp = _is.read(virusDescTimestamp, 3, true);
		this.reserved1 = _is.readString(4, true);
		this.reserved2 = _is.readString(5, true);
	}

	public final void writeTo(JceOutputStream _os)
	{
		_os.write(safeType, 0);
		_os.write(virusName, 1);
		_os.write(descritpion, 2);
		_os.write(virusDescTimestamp, 3);
		_os.write(reserved1, 4);
		_os.write(reserved2, 5);
	}
}
