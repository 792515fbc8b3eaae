/*
 * Checks the splash timing under Robolectric's controlled main looper. Setup launches
 * SplashActivity in fullscreen. Idling 400 ms must start nothing, while 100 ms more starts
 * MainActivity and SecureService and finishes the splash.
 */
package com.tencent.qqpadsecure.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;

import com.tencent.qqpadsecure.service.SecureService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashHandsOverToMainAfterHalfASecond() {
		Application app = RuntimeEnvironment.getApplication();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Idling runs only the delayed tasks due within that time, so the handover must fall
		// between 400 and 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SecureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
