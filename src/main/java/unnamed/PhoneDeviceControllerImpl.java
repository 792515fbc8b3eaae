/*
 * Controls the phone during a call: it silences ringer and vibration, ends the call and clears the
 * missed-call notice. Calls to hidden telephony go through raw binder transactions. Each silencing
 * starts a RingerRestoreThread that puts back the saved settings after a delay, and a pending
 * thread's saved values are reused, so repeated calls still restore the user's settings.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecure.service.IPhoneDeviceController;

public final class PhoneDeviceControllerImpl implements IPhoneDeviceController {
	/**
	 * Package-private so RingerRestoreThread can restore the ringer through it.
	 */
	AudioManager audioManager = null;
	private boolean isLegacySdk = false;
	private TelephonyCaller phoneCaller;
	private RingerRestoreThread restoreThread;

	public PhoneDeviceControllerImpl(Context context) {
		// The SDK string is parsed to an int; below 9 counts as legacy, and only there does
		// cancelMissCall act.
		isLegacySdk = new Integer(android.os.Build.VERSION.SDK).intValue() < 9;
		phoneCaller = new TelephonyCaller();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public final void Hangup() {
		disableRingVibration(3); // 静音后立即挂断
		try {
			phoneCaller.endCall();
			// Runs only if endCall returned without throwing; endCall's boolean result is ignored.
			// A SecurityException from endCall is not caught here and leaves this method.
			cancelMissCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void cancelMissCall() {
		if (isLegacySdk) {
			try {
				// Raw ITelephony transaction 13 on the phone service binder
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
					IBinder binder = ServiceManagerHelper.getService("phone");
					// The SecurityException is caught by the generic catch below, so a missing
					// phone service only prints a trace.
					if (binder == null) {
						throw new SecurityException();
					}
					binder.transact(13, data, reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
	public final void disableRingVibration(int delayTimeInSeconds) {
		// Saved before overriding so the restore thread can put back the user's settings.
		// While an earlier restore is pending the ringer is already silenced, so the settings it
		// saved are the user's and are carried on.
		int ringerMode = audioManager.getRingerMode();
		int vibSet = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		if (restoreThread != null && restoreThread.isAlive()) {
			ringerMode = restoreThread.savedRingerMode;
			vibSet = restoreThread.savedVibrateSetting;
		}
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
		RingerRestoreThread thread = new RingerRestoreThread(this,
				delayTimeInSeconds,
				ringerMode,
				vibSet);
		thread.start();
		// The field now points at the newest thread, which later calls compare against.
		restoreThread = thread;
	}
}
