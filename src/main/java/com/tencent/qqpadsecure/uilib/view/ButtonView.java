/*
 * Builds a button that shows one string in two stacked text views, styled by an integer attribute,
 * and recolors the text while a touch is down. The constructor reads the style and text, sets a
 * background and text colors for style 1 or 2, and adds the inflated text frame. onTouch switches
 * to the press colors on down and back to the style colors on up, cancel or outside.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;

import unnamed.AppReportDialog;

@SuppressWarnings("ucd")
public class ButtonView extends LinearLayout implements View.OnTouchListener{
	private TextView aboveText;
	private TextView belowText;
	private int style;
	private Context context;

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		this.context = context;
		TypedArray attributes = context.obtainStyledAttributes(attrs, AppReportDialog.Styleable.ButtonView);
		// Attribute 0 is the style, which defaults to 2 when unset; attribute 1 is the initial
		// text, which is null when unset.
		int style = attributes.getInteger(0, 2);
		String text = attributes.getString(1);
		attributes.recycle();
		this.style = style;
		// Converts 80 dp to pixels with rounding: at density 1.5, 80 * 1.5 + 0.5 = 120.5, which
		// truncates to 120.
		setMinimumWidth((int)(80 * this.context.getResources().getDisplayMetrics().density + 0.5f));
		FrameLayout textFrame = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.framelayout_button_text,null);
		aboveText = (TextView) textFrame.findViewById(R.id.text_above);
		belowText = (TextView) textFrame.findViewById(R.id.text_below);
		switch (this.style) {
		case 0:
			//无
			break;
		case 1:
			setBackgroundResource(R.drawable.mainview_btn_green);
			aboveText.setTextColor(getResources().getColor(R.color.button_green_abovetext_color));
			belowText.setTextColor(getResources().getColor(R.color.button_green_belowtext_color));
			break;
		case 2:
			setBackgroundResource(R.drawable.mainview_btn_common);
			aboveText.setTextColor(getResources().getColor(R.color.button_white_abovetext_color));
			belowText.setTextColor(getResources().getColor(R.color.button_white_belowtext_color));
			break;
		}
		addView(textFrame, new LinearLayout.LayoutParams(-1,-1));
		if (text != null) {
			// setText finds the text views by id, so it has to run after textFrame has been added.
			setText(text);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			aboveText.setTextColor(getResources().getColor(R.color.button_press_abovetext_color));
			belowText.setTextColor(getResources().getColor(R.color.button_press_belowtext_color));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			switch (style) {
			case 0:
				break;
			case 1:
				aboveText.setTextColor(getResources().getColor(R.color.button_green_abovetext_color));
				belowText.setTextColor(getResources().getColor(R.color.button_green_belowtext_color));
				break;
			case 2:
				aboveText.setTextColor(getResources().getColor(R.color.button_white_abovetext_color));
				belowText.setTextColor(getResources().getColor(R.color.button_white_belowtext_color));
				break;
			}
			break;
		}
		// Returning false lets the normal press and click handling still run.
		return false;
	}

	public void setText(String text) {
		if (text != null) {
			// Both stacked views get the same string.
			TextView topText = (TextView) findViewById(R.id.text_above);
			TextView bottomText = (TextView) findViewById(R.id.text_below);
			topText.setText(text);
			bottomText.setText(text);
		}
	}
}
