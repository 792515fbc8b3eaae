/*
 * Parser contract: setPdu loads raw bytes, after which getBody and getAddress read the parsed text
 * and sender.
 */
package unnamed;

interface SmsMessageWrapper {
	String getBody();

	void setPdu(byte[] pdu);

	String getAddress();
}
