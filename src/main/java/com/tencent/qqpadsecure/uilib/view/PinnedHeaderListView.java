/*
 * Draws a section header on top of a list and moves it as the list scrolls. setPinnedHeaderView
 * sets the header, onMeasure measures it, onLayout places it and dispatchDraw draws it last.
 * updatePinnedHeader asks the adapter which of three states applies to a position, then configures
 * and positions the header to match.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class PinnedHeaderListView extends ListView {
	private View pinnedHeader;
	private boolean pinnedVisible;
	private PinnedHeaderAdapter pinnedAdapter;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void updatePinnedHeader(int index) {
		if (pinnedHeader == null) {
			return;
		}
		// pinnedAdapter must already have been set by setAdapter with a PinnedHeaderAdapter before
		// a header view is given.
		switch (pinnedAdapter.getHeaderState(index)) {
		case 0:
			// header hidden
			pinnedVisible = false;
			break;
		case 1:
			// header shown at the top
			pinnedAdapter.configureHeader(pinnedHeader, index);
			if (pinnedHeader.getTop() != 0) {
				pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			}
			pinnedVisible = true;
			break;
		case 2:
			// header pushed up by the next section
			int pos = getChildAt(0).getBottom();
			int headerHeight = pinnedHeader.getHeight();
			int headerTop = 0;
			if (pos < headerHeight) {
				headerTop = pos - headerHeight;
			}
			pinnedAdapter.configureHeader(pinnedHeader, index);
			if (pinnedHeader.getTop() != headerTop) {
				pinnedHeader.layout(0, headerTop, headerWidth, this.headerHeight + headerTop);
			}
			pinnedVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedVisible) {
			// Drawn after the children so the header covers the top rows.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof PinnedHeaderAdapter) {
			pinnedAdapter = (PinnedHeaderAdapter) adapter;
		}
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		// Makes onMeasure and onLayout size and place the new header.
		requestLayout();
	}

	public interface PinnedHeaderAdapter {
		public int getHeaderState(int position);
		public void configureHeader(View header, int position);
	}
}
