/*
 * Checks that the application's own start, which Robolectric runs before the test body, has
 * already set ConfigProvider's static version, build, channel and platform fields and
 * DeviceConfig's platform. The test does no setup of its own and only reads that state.
 */
package com.tencent.qqpadsecure.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tencent.tmsecure.service.ConfigProvider;

import unnamed.DeviceConfig;

@RunWith(RobolectricTestRunner.class)
public class QQPadApplicationTest {
	// The application reads the encrypted config.properties asset at start and fills ConfigProvider
	// from it; the pad build always reports the platform "pad" while the asset's oms stays "default".
	@Test
	public void startFillsConfigFromEncryptedAsset() {
		assertEquals("2.0", ConfigProvider.softVersion);
		assertEquals("0101", ConfigProvider.build);
		assertEquals("10001", ConfigProvider.channel);
		assertEquals("pad", ConfigProvider.platform);
		assertEquals("default", DeviceConfig.getInstance().getPlatform());
	}
}
