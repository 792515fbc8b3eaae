/*
 * Draws a checkbox in one of two forms chosen by an attribute. Type 0 is a slider whose knob image
 * animates across a track image; type 1 is a single image swapped between the unchecked and
 * checked drawables. A click toggles the state unless clicks are disabled, then forwards to the
 * listener from setClickListener. setChecked sets the state with no animation and no listener
 * call.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqpadsecure.R;

import unnamed.AppReportDialog;
import unnamed.CheckBoxAnimationListener;

@SuppressWarnings("ucd")
public class CheckBoxView  extends RelativeLayout implements View.OnClickListener {
	/**
	 * 0 for the slider, 1 for the single image; only the images that type uses are created, and
	 * the others stay null.
	 */
	private int type;
	private ImageView singleImage = null;
	private ImageView bgImage = null;
	private ImageView switchImage = null;
	private boolean checked = false;
	private boolean clickDisabled = false;
	/**
	 * Shifts the slide animation to match where setChecked last placed the knob: 0 when it is
	 * aligned right, 0.48 when aligned left.
	 */
	private float offset = 0.0f;
	private OnClickListener clickListener = null;

	public CheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		TypedArray attributes = context.obtainStyledAttributes(attrs, AppReportDialog.Styleable.CheckBoxView);
		switch (type = attributes.getInteger(0, 0)) {
		case 0:
			bgImage = new ImageView(context);
			switchImage = new ImageView(context);
			bgImage.setImageResource(R.drawable.checkbox_bg);
			// Fixed ids let the knob's layout rules refer to the track.
			bgImage.setId(100);
			switchImage.setImageResource(R.drawable.checkbox_swich);
			switchImage.setId(101);
			RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			switchParams.addRule(RelativeLayout.ALIGN_RIGHT, bgImage.getId());
			addView(bgImage, bgParams);
			addView(switchImage, switchParams);
			break;
		case 1:
			singleImage = new ImageView(context);
			singleImage.setImageResource(R.drawable.checkbox_default);
			addView(singleImage, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		}
		attributes.recycle();
	}	
	/**
	 * Static setter that also returns the value it stored.
	 */
	public static boolean setClickDisabled(CheckBoxView checkBoxView, boolean clickDisabled) {
    	checkBoxView.clickDisabled = clickDisabled;
    	return clickDisabled;
    }	
	public final boolean isChecked() {
		return checked;
	}	
	@Override
	public void onClick(View view) {
		if (!clickDisabled) {
			switch (type) {
			case 0:
				Animation animation;
				if (checked) {
					// With offset 0 this slides the knob from 48% of the parent width left back to
					// 0. After setChecked(true) sets offset 0.48, it slides from 0 to 0.48
					// instead.
					animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.48f + offset,
							Animation.RELATIVE_TO_PARENT, 0.0f + offset, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f);
				} else {
					animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f + offset,
							Animation.RELATIVE_TO_PARENT, -0.48f + offset, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f);
				}
				animation.setDuration(100L);
				// Fill-after holds the knob at its end position, because the translation moves
				// only the drawing and not the layout.
				animation.setFillAfter(true);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setAnimationListener(new CheckBoxAnimationListener(this));
				switchImage.startAnimation(animation);
				break;
			case 1:
				if (checked) {
					singleImage.setImageResource(R.drawable.checkbox_default);
				} else {
					singleImage.setImageResource(R.drawable.checkbox_focused);
				}
				break;
			}
			// The state flips only after the animation or image choice above, which read the old
			// value.
			checked = !checked;
			if (clickListener != null) {
				clickListener.onClick(view);
			}
		}
	}
	public void setChecked(boolean ifCheck) {
		checked = ifCheck;
		if (type == 0) {
			// The knob is removed and re-added because its alignment rule changes; the new offset
			// makes the next click animation start from this position.
			removeView(switchImage);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (checked) {
				params.addRule(RelativeLayout.ALIGN_LEFT, bgImage.getId());
				offset = 0.48f;
			} else {
				params.addRule(RelativeLayout.ALIGN_RIGHT, bgImage.getId());
				offset = 0.0f;
			}
			addView(switchImage, params);
		} else if (type == 1) {
			if (checked) {
				singleImage.setImageResource(R.drawable.checkbox_focused);
			} else {
				singleImage.setImageResource(R.drawable.checkbox_default);
			}
		}
	}	
	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}
}
