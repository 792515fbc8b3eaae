package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void appName() {
		assertEquals("平板安全", RuntimeEnvironment.getApplication().getString(com.tencent.qqpadsecure.R.string.app_name));
		System.out.println("host_url=" + System.getProperty("host_url"));
	}
}
