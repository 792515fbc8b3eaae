/*
 * Swaps a button's background so the pressed drawable shows only for a press that began with a
 * touch down. Any other press, such as one set without a prior down event, gets the default
 * drawable.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.tencent.qqpadsecure.R;

public class CellButton extends Button{
	/**
	 * Set on each down event and cleared whenever the button is shown as not pressed.
	 */
	private boolean touched;
	public CellButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touched = false;
	}
	public CellButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		touched = false;
	}
	public CellButton(Context context){
		super(context);
		touched = false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touched = true;
		}
		// The flag is set before super handles the event, because that is where the press state
		// gets set or scheduled.
		return super.onTouchEvent(event);
	}
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// The pressed background shows only while a touch holds the button down; a release
		// clears touched and brings back the default.
		if(touched && pressed){
			setBackgroundResource(R.drawable.mainview_btn_common);
		}else{
			setBackgroundResource(R.drawable.mainview_btn_general_default);
			touched = false;
		}
	}
}
