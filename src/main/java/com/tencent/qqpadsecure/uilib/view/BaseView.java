/*
 * Frames subclass content in a common layout with a batch button and an optional info bar. init
 * inflates the frame, hooks the batch button click, and adds the info bar when getInfoBarStyle
 * returns non-zero. After that, both addView overrides put children into the frame's main content
 * area, while addRawView adds directly to this view. The menu, result and lifecycle methods are
 * empty hooks with default results for subclasses to override.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.ui.activity.BaseUIActivity;

import unnamed.ViewClickListener;

@SuppressWarnings("ucd")
public class BaseView extends LinearLayout {
	protected LayoutInflater inflater;
	public InfoBarView infoBar;
	protected Context context;
	private boolean initialized = false;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public BaseView(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void init(){
        if(initialized){
			return;
		}
		View v = inflater.inflate(R.layout.layout_baseview, null);
		// super.addView skips the override below, which needs layout_main, and that view exists
		// only after this inflation.
		super.addView(v,new LinearLayout.LayoutParams(-1, -1));
		((LinearLayout) findViewById(R.id.batch_button)).setOnClickListener(new ViewClickListener(this));
		InfoBarView bar = null;
		// a style of 0 means no info bar
		if (getInfoBarStyle() != 0) {
			bar = infoBar = new InfoBarView(context, getInfoBarStyle());
		}
		if (bar != null) {
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The bar goes through the overridden addView into layout_main, so it sits ahead of
			// any content that subclasses add later.
			addView(infoBar, lps);
		}
		initialized = true;
	}

	public final void addRawView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	public void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
	}	
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}
	public void onChildClick(View view) {
	}
	public BaseUIActivity getActivity() {
		// Assumes the context is a BaseUIActivity; otherwise the cast throws.
		return (BaseUIActivity) context;
	}	
	public final LinearLayout getBatchButton() {
		return (LinearLayout) findViewById(R.id.batch_button);
	}
	public final InfoBarView getInfoBar() {
		return infoBar;
	}
	public int getInfoBarStyle() {
		return 0;
	}
	public void onResume() {
	}
	public void onPause() {
	}
	public void onDestroy() {
	}
	public void setBatchButtonText(String text) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.batch_button);
		layout.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(R.id.button_text);
		tv.setText(text);
	}	
	public void setInfoBarText(String text) {
		// infoBar is set only when getInfoBarStyle returned non-zero during init, so this needs a
		// view that has an info bar.
		infoBar.setCommonText(text);
	}
	@Override
	public void addView(View child) {
		// Before init, layout_main does not exist yet and this lookup returns null.
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_main);
		contentLayout.addView(child);
	}
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_main);
		contentLayout.addView(child, params);
	}
}
