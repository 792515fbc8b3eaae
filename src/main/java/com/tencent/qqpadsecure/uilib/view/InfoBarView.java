/*
 * Builds a horizontal bar of two text views: commonText takes the remaining width, and extraText
 * sits at the right at its own size. The constructor and rebuild both create the two views anew
 * and then call reset, which fills extraText according to the current style. setProcessNum
 * overwrites extraText with a process count, whatever the style.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;

import unnamed.FormatUtil;

/**
 * The bar above a page's content: a text line, and by style 1 the free SD card space, by style 2
 * the number of running processes; style 3 has the text line only.
 */
public class InfoBarView extends LinearLayout {
	private int style;
	private TextView commonText;
	private TextView extraText;

	public InfoBarView(Context context, int style) {
		super(context);
		rebuild(context, style);
	}

	public void rebuild(Context context, int style) {
		this.style = style;
		removeAllViews();
		commonText = new TextView(context);
		extraText = new TextView(context);
		// A width of 0 with weight 1 lets commonText take all the width that extraText leaves
		// free.
		addView(commonText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(extraText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		reset();
	}

	public void setCommonText(String text) {
		commonText.setText(text);
	}

	public void setCommonText(int resId) {
		commonText.setText(resId);
	}

	public void reset() {
		extraText.setText(style == 1 ? FormatUtil.formatSize(getSdFreeBytes()) : "");
	}

	public void setProcessNum(int num) {
		extraText.setText(getContext().getString(R.string.process_manager) + ": " + num);
	}

	// SD卡剩余空间(字节)
	public long getSdFreeBytes() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
