/*
 * Wraps an inflated progress layout and exposes one call that updates its bar, its caption and a
 * percentage label together. Both constructors inflate the layout and look up the three child
 * views, so every other method depends on that layout holding those ids. The animation methods
 * expect the bar's progress drawable to be a layer list whose progress layer is a frame animation.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;

public class ProgressBarView extends LinearLayout {

	private ProgressBar progressBar = null;

	private TextView progressInfoText = null;

	private TextView progressText = null;

	public ProgressBarView(Context context) {
		super(context);
		initView(context);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated without a parent and then added with fill-width, wrap-height
		// params, so it spans this view's full width.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_progressbar, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(view, params);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		progressInfoText = (TextView) view.findViewById(R.id.progress_info_text);
		progressText = (TextView)view.findViewById(R.id.progress_text);
	}

	public final void startAnimation() {
		Drawable drawable = progressBar.getProgressDrawable();
		LayerDrawable layerDrawable = (LayerDrawable) drawable;
		// Both casts throw ClassCastException unless the progress drawable is a LayerDrawable
		// whose android.R.id.progress layer is an AnimationDrawable. Turning one-shot off makes
		// the frames loop until stopAnimation.
		Drawable layer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
		AnimationDrawable animationDrawable = (AnimationDrawable) layer;
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}

	public final void stopAnimation() {
		Drawable drawable = progressBar.getProgressDrawable();
		LayerDrawable layerDrawable = (LayerDrawable) drawable;
		Drawable layer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
		AnimationDrawable animationDrawable = (AnimationDrawable) layer;
		animationDrawable.stop();
	}

	/**
	 * The same value goes to primary and secondary progress, so the two bars always match. For
	 * example, 42 sets both to 42 and the label to "42%". A null info hides the caption with GONE
	 * instead of setting text.
	 */
	public void setProgress(String info, int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
			progressBar.setSecondaryProgress(progress);
			if (info != null) {
				progressInfoText.setText(info);
			} else {
				progressInfoText.setVisibility(View.GONE);
			}
			progressText.setText(progress + "%");
		}
	}

}
