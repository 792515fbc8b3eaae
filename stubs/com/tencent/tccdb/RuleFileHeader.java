// Stand-in for the native SMS engine's rule file header (com.tencent.tccdb.RuleFileHeader): the
// time and MD5 of rule_store.sys, as SmsChecker.getRuleFileHeader reads them.
package com.tencent.tccdb;

public class RuleFileHeader {
	public String md5Str;
	public int time;
}
