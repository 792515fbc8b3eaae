/*
 * Runs the software manager against a local server that accepts every connection and closes it at
 * once, so each request it makes fails. The test points host_url at that server and starts a fresh
 * process. It opens the necessary-software page and checks that the error dialog appears and that
 * the page is left empty. It then presses retry and expects a second error dialog, and presses the
 * settings button and expects the wireless settings screen. The finally block puts host_url back
 * for anything else that runs in this JVM.
 */
package com.tencent.qqpadsecure.view;

import static com.tencent.qqpadsecure.view.SoftwarePages.open;
import static com.tencent.qqpadsecure.view.SoftwarePages.started;
import static com.tencent.qqpadsecure.view.SoftwarePages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The software manager when its server drops every connection. WupSession reads host_url once per
 * process, so this is a test class of its own (each class runs in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest {

	@Test
	public void necessarySoftwareOffersRetryAndSettings() throws Exception {
		// Saved before any change so the finally block can restore it.
		String host = System.getProperty("host_url");
		// Port 0 lets the system pick a free port, read back below with getLocalPort; binding to
		// loopback keeps the server on this machine.
		try (ServerSocket dead = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Each accepted socket is closed as soon as the empty try block ends, so the client
			// sees the connection drop. accept throws once the server socket is closed by the
			// outer try, and that ends the loop.
			Thread dropper = new Thread(() -> {
				while (true) {
					try (Socket s = dead.accept()) {
					} catch (IOException closed) {
						return;
					}
				}
			});
			// A daemon thread cannot keep the JVM alive if the test fails before the socket is
			// closed.
			dropper.setDaemon(true);
			dropper.start();
			// Set before newProcess and AppHost.start, so the fresh process reads this address and
			// not the saved one.
			System.setProperty("host_url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + dead.getLocalPort());
			SoftwarePages.newProcess();
			MainActivity main = AppHost.start();
			NecessaryInstalledListView page = open(main, 0, NecessaryInstalledListView.class);
			// The error shows up asynchronously, so the test polls for an alert whose title is the
			// TI_XING string.
			waitFor("the network error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& main.getString(R.string.TI_XING).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			// The message resource holds a %d placeholder; cutting from it to the end leaves the
			// fixed prefix, so the check holds whatever number is filled in.
			assertTrue(shadowOf(error).getMessage().toString().startsWith(
					main.getString(R.string.hint_network_error_text).replaceAll("%d.*", "")));
			// A failed load leaves the list empty and no progress dialog showing.
			assertEquals(0, page.getDataList().size());
			assertEquals(null, page.progressDialog);

			// The positive button retries; the retry fails too, against the same dropping server.
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // retry
			// Comparing with the first dialog makes the wait hold until a new alert exists, not
			// the one already on screen.
			waitFor("the retry's error", () -> ShadowAlertDialog.getLatestAlertDialog() != error
					&& main.getString(R.string.TI_XING).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
			started();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // settings
			// Gives the click time to start its activity before the started list is read.
			AppHost.settle(100);
			// The negative button opens the wireless settings screen.
			assertEquals("android.settings.WIRELESS_SETTINGS", started().get(0).getAction());
		} finally {
			System.setProperty("host_url", host);
		}
	}
}
