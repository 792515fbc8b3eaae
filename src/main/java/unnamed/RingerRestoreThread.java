/*
 * Thread that waits a given number of seconds, then sets the ringer mode and ringer vibrate
 * setting back to the values it was given.
 */
package unnamed;

import android.media.AudioManager;

final class RingerRestoreThread extends Thread {
	private final int delaySeconds;
	final int savedRingerMode;
	final int savedVibrateSetting;
	
	private PhoneDeviceControllerImpl controller;

	RingerRestoreThread(PhoneDeviceControllerImpl controller,
			final int delay, final int ringerMode, final int vibMode) {
		this.controller = controller;
		delaySeconds = delay;
		savedRingerMode = ringerMode;
		savedVibrateSetting = vibMode;
	}

	@Override
	public final void run() {
		try {
			// The delay in milliseconds is delaySeconds times 1000, so 3 becomes 3000. An
			// interrupt is swallowed, which only cuts the wait short; the settings are still
			// restored.
			Thread.currentThread().sleep(delaySeconds * 1000);
		} catch (InterruptedException e) {
		}
		controller.audioManager.setRingerMode(savedRingerMode);
		controller.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, savedVibrateSetting);
	}

}
