// Stand-in for the native IP dialler's settings (com.tencent.tccdb.IPConfigSet), read by IPDialer.
package com.tencent.tccdb;

public class IPConfigSet {
	/** 0 no IP dialling, 1 iIPnum, 2 the self-defined numbers. */
	public int iUseIPnumStyle;
	public String iIPnum;
	/** "province city" of the phone's own number. */
	public String iMyNumLocation;
	/** The operator's IP prefixes, space separated. */
	public String iDefaultIPNums;
	/** "province city" or "province" where no IP prefix is added. */
	public String iNotUseIPAreas;
	/** Numbers that get no IP prefix, separated by commas, semicolons or spaces. */
	public String iNotUseIPNums;
	/** The self-defined prefix for fixed-line numbers. */
	public String iSelfdefIPNum;
	/** The self-defined prefix for mobile numbers. */
	public String iMSelfdefIPNum;
}
