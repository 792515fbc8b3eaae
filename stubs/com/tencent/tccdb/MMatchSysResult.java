// Stand-in for the native SMS engine's match result (com.tencent.tccdb.MMatchSysResult): the
// action of the rule that matched, read back by SmsChecker.getFinalAction.
package com.tencent.tccdb;

public class MMatchSysResult {
	public int finalAction;
	public String matchedText;

	public MMatchSysResult(int finalAction, String matchedText) {
		this.finalAction = finalAction;
		this.matchedText = matchedText;
	}
}
