/*
 * Animation listener that blocks clicks on a checkbox view while its animation runs. Clicks are
 * disabled when the animation starts and enabled again when it ends, and repeats change nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.qqpadsecure.uilib.view.CheckBoxView;

public final class CheckBoxAnimationListener
		implements android.view.animation.Animation.AnimationListener {

	public CheckBoxAnimationListener(CheckBoxView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		CheckBoxView.setClickDisabled(view, false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		CheckBoxView.setClickDisabled(view, true);
	}

	private CheckBoxView view;
}
