/*
 * Drives the update dialog of the app that AppHost.start() launches. A menu item opens a list, and
 * the chosen item starts an update on background threads that post back to the main looper. Each
 * test pumps that looper until a success toast, a later stored update time or an installer intent
 * shows up. Two tests call InfoBaseUpdater and InfoBaseUpdateTask directly, to cover a replaced
 * check listener and the retry after a network error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ShadowDeviceActivityManager;
import com.tencent.qqpadsecure.ShadowDevicePackageManager;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The main menu's "check update" dialog of the started app: the virus base and the app version
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowDeviceActivityManager.class, ShadowDevicePackageManager.class })
public class UpdateCallbackTest {
	private MainActivity main;
	private String success;

	@Before
	public void start() {
		ProcessStatics.reset();
		main = AppHost.start();
		// A finished update's toast shows the update string followed by the success string, and
		// the tests compare the toast against this.
		success = main.getString(R.string.update) + main.getString(R.string.success);
	}

	/** Runs the main looper until the condition holds; the update threads post to it. */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Gives up after a minute. Each round sleeps 20 ms of real time for the worker threads,
		// then runs the main-looper tasks due within 20 ms, which is where their posts are
		// handled.
		long end = System.currentTimeMillis() + 60000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20L);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private void choose(int which) {
		// Item id 2 opens the list dialog; the tests pass 0 for the virus base and 1 for the app
		// version.
		main.onOptionsItemSelected(new RoboMenuItem(2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void updatesTheVirusBase() throws Exception {
		// Twenty days ago: 20 × 24 × 3600 × 1000 = 1,728,000,000 ms before now, so any finished
		// update must store a later time.
		long old = System.currentTimeMillis() - 20L * 24 * 3600 * 1000;
		ManagerFactory.getDataClearSettings().setLastUpdateTime(old);
		choose(0);
		waitFor("the update", () -> success.equals(ShadowToast.getTextOfLatestToast()));
		// The stored time moving forward shows the update ran to its end, not just that the toast
		// appeared.
		waitFor("the update time", () -> ManagerFactory.getDataClearSettings().getLastUpdateTime() > old);
	}

	@Test
	public void downloadsAndInstallsTheNewAppVersion() throws Exception {
		choose(1);
		waitFor("the update", () -> success.equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the installer", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void anUpdateAfterACancelledOneStillInstalls() throws Exception {
		// what a cancel of the progress dialog does to the cached update manager
		ManagerCreator.getInstance().getManager(UpdateManager.class).cancelUpdate();
		// Repeats the whole download check on the same cached manager, so it passes only if the
		// leftover cancel does not stop the next update.
		downloadsAndInstallsTheNewAppVersion();
	}

	@Test
	public void aVirusBaseUpdateWhoseCheckResultWentElsewhereStillEnds() throws Exception {
		long old = System.currentTimeMillis() - 20L * 24 * 3600 * 1000;
		ManagerFactory.getDataClearSettings().setLastUpdateTime(old);
		InfoBaseUpdater updater = new InfoBaseUpdater(main);
		// another screen sets its own check listener before the update's check runs
		ManagerCreator.getInstance().getManager(UpdateManager.class).setCheckListener(new IUpdateCheckListener() {
			public void onCheckStarted() {
			}

			public void onCheckEvent(int errorCode) {
			}

			public void onCheckFinished(UpdateCheckResult result) {
			}
		});
		// run() executes on this thread, and the assertion right after it needs the new time
		// already stored, even though onCheckFinished went to the other listener.
		new InfoBaseUpdateTask(updater).run();
		assertTrue(ManagerFactory.getDataClearSettings().getLastUpdateTime() > old);
	}

	@Test
	public void aNetworkErrorOffersToRetry() throws Exception {
		// the update manager reports that the server can't be reached
		new InfoBaseUpdater(main).onCheckEvent(ErrorCode.ERR_NETWORK);
		// Runs the main-looper tasks the event posted, so the error dialog exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.TI_XING), shadowOf(error).getTitle().toString());
		// The message is hint_network_error_text with the error code filled in.
		assertEquals(String.format(main.getString(R.string.hint_network_error_text), ErrorCode.ERR_NETWORK),
				shadowOf(error).getMessage().toString());
		// The positive button starts the update again, and that retry must reach the server and
		// end in the success toast.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the retried update", () -> success.equals(ShadowToast.getTextOfLatestToast()));
	}
}
