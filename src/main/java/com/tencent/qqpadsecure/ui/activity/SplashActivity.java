/*
 * Full-screen launch screen with no title bar. Each time it resumes, it posts an empty message to
 * SplashHandler after 500 ms. onSplashFinished copies build, channel, lc and version from the
 * device config into ConfigProvider and leaves platform as the application set it.
 */
package com.tencent.qqpadsecure.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqpadsecure.R;
import com.tencent.tmsecure.service.ConfigProvider;

import unnamed.DeviceConfig;
import unnamed.SplashHandler;

/**
 * 开屏页面
 */
public class SplashActivity extends Activity {

	private Handler handler = new SplashHandler(this);

	// 将版本与渠道信息写入配置
	public static void onSplashFinished(SplashActivity activity) {
		DeviceConfig config = DeviceConfig.getInstance();
		ConfigProvider.build = config.getBuild();
		ConfigProvider.channel = config.getChannel();
		ConfigProvider.lc = config.getLc();
		ConfigProvider.softVersion = config.getSoftVersion();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature has to be requested before content is added, so setContentView comes
		// last.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_splash);

	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to this screen schedules another message.
		handler.sendEmptyMessageDelayed(0, 500);
	}
}
