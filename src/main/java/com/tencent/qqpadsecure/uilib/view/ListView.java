/*
 * Extends the platform list to remember the x position of the most recent down event, which
 * BaseListView.getTouchSide reads.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ListView extends android.widget.ListView{
    /**
     * Stays -1 until the first down event; only down events update it.
     */
    private float lastTouchX = -1;
    
    public ListView(Context context) {
		super(context);
	}
	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public final float getLastTouchX() {
		return lastTouchX;
	}
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = ev.getX();
		}
		return super.onTouchEvent(ev);
	}
	

}
