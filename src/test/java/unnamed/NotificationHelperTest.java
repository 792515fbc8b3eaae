/*
 * Starts DownloadService under Robolectric and asks it for an apk the server does not have. It
 * then polls the notification manager until a failure notice appears, using the package name's
 * hashCode as the notification id. That notice's ticker must be the app name followed by the
 * download-failed string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
	@Test
	public void aFailedDownloadIsNotified() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ProcessStatics.reset();
		AppHost.server();
		String host = System.getProperty("host_url");
		// Storage is reported as mounted and tmpDir already exists before the service is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(DownloadService.tmpDir).mkdirs();

		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(new Intent());
		SoftItem item = new SoftItem();
		item.setPkgName("com.example.missing");
		item.setAppName("缺失");
		item.setVersionCode(1);
		item.setDescription(host + "/apk/com.example.missing.apk");
		// Passes back the status that checkDownloadStatus reports for the item, so the service
		// picks the action that fits the current state.
		binder.executeAction(item, binder.checkDownloadStatus(item));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification failed = null;
		// the service checks its downloads every second
		for (int i = 0; i < 300 && failed == null; i++) {
			// Up to 300 rounds of 100 ms, about 30 s in all. Each round sleeps in real time while
			// the download runs, then moves the shadow clock by the same step and runs the main
			// looper so timed checks can fire.
			Thread.sleep(100);
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			ShadowLooper.idleMainLooper();
			failed = shadowOf(manager).getNotification("com.example.missing".hashCode());
		}
		assertNotNull(failed);
		assertEquals("缺失" + app.getString(R.string.XIA_ZAI_SHI_BAI), failed.tickerText.toString());
	}
}
