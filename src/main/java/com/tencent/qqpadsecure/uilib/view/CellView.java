/*
 * Highlights a layout with the focus background color only while a touch holds it pressed and the
 * view three parents up is pressed too. Any other press change restores the normal color and
 * clears the touch flag.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;

public class CellView extends LinearLayout {
	private boolean touched;
	
	public CellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touched = false;
	}
	public CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touched = false;
	}
	public CellView(Context context) {
		super(context);
		touched = false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touched = true;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// getParent is followed three times, so this view must sit at least three levels deep
		// whenever its press state changes.
		if(touched && pressed && ((View)getParent().getParent().getParent()).isPressed()){
			setBackgroundColor(getResources().getColor(R.color.list_item_bg_color_focus));
		}else{
			setBackgroundColor(getResources().getColor(R.color.list_item_bg_color));
			touched = false;
		}
	}
	
}
