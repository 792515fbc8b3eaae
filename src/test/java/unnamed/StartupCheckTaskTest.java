/*
 * Checks that a direct run of StartupCheckTask on the started MainActivity sets the
 * registered-at-server flag in its SettingsPrefs.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupCheckTaskTest {

	@Test
	public void registrationAtTheServerIsRecorded() throws Exception {
		MainActivity main = AppHost.start();
		SettingsPrefs prefs = MainActivity.getSettingsPrefs(main);
		// the start has run the task once already
		long end = System.currentTimeMillis() + 10000;
		while (!prefs.isRegisteredInServer() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Cleared only once the start's own run has set it, so the assertion below can pass only
		// through the run made here.
		prefs.setRegisteredInServer(false);

		new StartupCheckTask(main).run();

		assertTrue(prefs.isRegisteredInServer());
	}
}
