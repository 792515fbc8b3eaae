/*
 * Click listener that forwards every click to the owning base view's onChildClick, passing the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.uilib.view.BaseView;

public final class ViewClickListener
		implements android.view.View.OnClickListener {

	public ViewClickListener(BaseView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.onChildClick(v);
	}

	private BaseView view;
}
