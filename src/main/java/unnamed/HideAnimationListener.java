/*
 * Chains two steps of a transition: when the hide animation ends, it removes the pad info layout
 * and then shows the detail view for the stored state with its own animation. The start and repeat
 * callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class HideAnimationListener implements Animation.AnimationListener
{
	private PadCheckView view;
	private int state;

	public HideAnimationListener(PadCheckView paramPadCheckView, int state)
	{
		this.view = paramPadCheckView;
		this.state = state;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation)
	{
		// GONE also releases the layout's space, unlike INVISIBLE.
		PadCheckView.getPadInfoLayout(this.view).setVisibility(View.GONE);
		PadCheckView.showDetailWithAnimation(this.view, this.state);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation)
	{
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation)
	{
	}
}
