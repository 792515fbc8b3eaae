// Stand-in for the native SMS engine's check input (com.tencent.tccdb.MCheckInput): the message
// as SmsChecker matches it.
package com.tencent.tccdb;

public class MCheckInput {
	public String sender;
	public String sms;
	public int uiCheckType;
	public int smsType;
	public int direction;

	public MCheckInput(String sender, String sms, int uiCheckType, int smsType, int direction) {
		this.sender = sender;
		this.sms = sms;
		this.uiCheckType = uiCheckType;
		this.smsType = smsType;
		this.direction = direction;
	}
}
