/*
 * Parses one raw SMS PDU behind the SmsMessageWrapper interface and picks the parser by SDK level
 * on the first setPdu. The older gsm class serves SDK 3 and below. Newer levels use the telephony
 * class and fall back to the internal GSM parser through reflection, and a null body or address
 * signals a failed parse.
 */
package unnamed;

import android.telephony.gsm.SmsMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

final class SmsMessageAdapter implements SmsMessageWrapper {
	/**
	 * Used at SDK 3 and below; its getters have no null check on the parsed message.
	 */
	static final class GsmSmsMessage implements SmsMessageWrapper {
		private SmsMessage message;

		public final String getBody() {
			return message.getMessageBody();
		}

		public final void setPdu(byte[] pdu) {
			// Parses each call's PDU anew, replacing the previous message.
			message = SmsMessage.createFromPdu(pdu);
		}

		public final String getAddress() {
			return message.getOriginatingAddress();
		}
	}

	static final class TelephonySmsMessage implements SmsMessageWrapper {
		private android.telephony.SmsMessage message;
		private static Constructor<android.telephony.SmsMessage> smsConstructor;
		private static Method createFromPduMethod;

		public final String getBody() {
			return message != null ? message.getMessageBody() : null;
		}

		public final void setPdu(byte[] pdu) {
			try {
				message = android.telephony.SmsMessage.createFromPdu(pdu);
				// The body is read right away so that a message that cannot be used, including a
				// null one, throws inside the try and triggers the fallback.
				message.getMessageBody();
			} catch (Throwable e) {
				// Fall back to the internal GSM parser through reflection
				try {
					// The reflected method and constructor are cached in static fields and
					// resolved once for all instances.
					if (createFromPduMethod == null || smsConstructor == null) {
						createFromPduMethod = Class.forName(
								"com.android.internal.telephony.gsm.SmsMessage")
								.getMethod("createFromPdu",
										new Class[]{byte[].class});
						createFromPduMethod.setAccessible(true);
						// The constructor takes the internal base message, so the parsed internal
						// object can be wrapped as a public SmsMessage.
						smsConstructor = android.telephony.SmsMessage.class
								.getDeclaredConstructor(Class
										.forName("com.android.internal.telephony.SmsMessageBase"));
						smsConstructor.setAccessible(true);
					}
					message = smsConstructor
							.newInstance(createFromPduMethod.invoke(null,
									new Object[]{pdu}));
					// Probes the wrapped message the same way before it is kept.
					message.getMessageBody();
				} catch (Exception ce) {
					// Any failure leaves message null, so getBody and getAddress return null, and
					// SmsReceiver takes that as a failed part.
					message = null;
				}
			}
		}

		public final String getAddress() {
			return message != null ? message.getOriginatingAddress() : null;
		}
	}

	private SmsMessageWrapper delegate;

	public final String getBody() {
		return delegate.getBody();
	}

	public final void setPdu(byte[] pdu) {
		// The delegate is chosen once and reused; calling getBody or getAddress before the first
		// setPdu throws NullPointerException.
		if (delegate == null) {
			// SDK 3 and below have only the gsm class; above SDK 3 the newer class, with its
			// fallback parser, is used.
			if (new Integer(android.os.Build.VERSION.SDK).intValue() <= 3) {
				delegate = new GsmSmsMessage();
			} else {
				delegate = new TelephonySmsMessage();
			}
		}
		delegate.setPdu(pdu);
	}

	public final String getAddress() {
		return delegate.getAddress();
	}

}
