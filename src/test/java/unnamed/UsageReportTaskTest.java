/*
 * Checks that a direct run of UsageReportTask empties the ActionStats records and sets the usage
 * report time in SettingsPrefs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageReportTaskTest {

	@Test
	public void usageRecordsAreReportedThenCleared() throws Exception {
		MainActivity main = AppHost.start();
		SettingsPrefs prefs = MainActivity.getSettingsPrefs(main);
		// the start has run the day's report already
		long end = System.currentTimeMillis() + 10000;
		while (prefs.getReportUsageInfoTime() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		ActionStats stats = ActionStats.getInstance(main);
		stats.recordDownload(9);
		assertEquals(1, stats.getAllRecords().size());
		// Zeroed so that a time above zero later can only come from the run below, which also has
		// the one download record to report.
		prefs.setReportUsageInfoTime(0);

		new UsageReportTask(main).run();

		assertTrue(stats.getAllRecords().isEmpty());
		assertTrue(prefs.getReportUsageInfoTime() > 0);
	}
}
