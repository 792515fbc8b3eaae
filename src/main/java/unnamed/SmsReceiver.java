/*
 * Turns SMS and WAP SIC push broadcasts into an SmsEntity and passes it to onSmsReceived, but only
 * while SMS filtering is enabled in the engine settings. Multipart SMS bodies are joined in order,
 * and SIC data goes through ServerConfigParser. Each broadcast also starts the manager's service
 * first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tmsecure.entity.SmsEntity;
import com.tencent.tmsecure.service.TMSApplication;
import com.tencent.tmsecure.service.manager.AresEngineManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;

abstract class SmsReceiver extends BroadcastReceiver {
	private static SmsEntity extractSms(Intent intent) {
		SmsEntity sms = null;
		Object[] messages = null;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			messages = (Object[]) bundle.get("pdus");
		}

		int numMessages;
		// A missing bundle, a missing pdus extra or an empty array all yield null.
		if (messages == null || (numMessages = messages.length) == 0) {
			return sms;
		}

		StringBuffer body = new StringBuffer();
		String phoneNum = null;
		SmsMessageWrapper message = new SmsMessageAdapter();
		// All parts share one adapter; each setPdu replaces the previously parsed part.
		for (int i = 0; i < numMessages; i++) {
			byte[] pdu = (byte[]) messages[i];
			message.setPdu(pdu);
			// Stops at the first part that fails to parse, keeping the text already joined.
			if (message.getBody() == null) {
				// Convert to SmsMessage failed
				break;
			}
			body.append(message.getBody());
			// The sender is taken from the first part that parsed.
			phoneNum = phoneNum == null ? message.getAddress() : phoneNum;
		}

		// No sender means no entity, for example when the very first part fails to parse.
		if (phoneNum != null) {
			sms = new SmsEntity();
			sms.phoneNum = phoneNum;
			sms.body = body.toString();
			sms.type = 1;
			sms.smsType = 0;
		}

		return sms;
	}
	
	
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        SmsEntity sms = null;

		// The service is started on every broadcast, before the enable check.
		TMSApplication.getApplicaionContext().startService(
				new Intent(context, TMSApplication.getManagerFactor()
						.getServiceClass()));
		
        boolean isSmsFilterOpened = ManagerCreator.getInstance().getManager(AresEngineManager.class).
                getAresEngineDao().isSmsFilterEnable();
        
        if (isSmsFilterOpened) {
	        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
	            sms = extractSms(intent);
	        } else if (type.equals("application/vnd.wap.mms-message")) {
	            // MMS pushes are not filtered
	        } else if (type.equals("application/vnd.wap.sic")) {
	            byte[] data = intent.getByteArrayExtra("data");
	            if (data != null) {
	                int sdkVersion = new Integer(android.os.Build.VERSION.SDK).intValue();
	                // SIC data is parsed only above SDK 3, and the resulting entity has smsType 2.
	                if (sdkVersion > 3) {
		                SmsMessageWrapper message = new ServerConfigParser();
		                message.setPdu(data);
		                sms = new SmsEntity();
		                sms.phoneNum = message.getAddress();
		                sms.body = message.getBody();
		                sms.type = 1;
		                sms.smsType = 2;
	            	}
		        }
	        }
	
	        if (sms != null) {
	        	int sdkVersion = new Integer(android.os.Build.VERSION.SDK).intValue();
				// Messages reach the filter only above SDK 4; on lower levels they are parsed and
				// dropped.
				if (sdkVersion > 4)
					onSmsReceived(sms);
	        }
        }
    }

    abstract void onSmsReceived(final SmsEntity sms);
}
