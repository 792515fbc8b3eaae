package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.uilib.view.BaseView;

/**
 * Passes every click on to the owning view's onChildClick.
 */
public final class ViewClickListener
		implements android.view.View.OnClickListener {

	public ViewClickListener(BaseView baseview) {
		view = baseview;
	}

	@Override
	public final void onClick(View view1) {
		view.onChildClick(view1);
	}

	private BaseView view;
}
