/*
 * Updates a label whenever the rating bar changes. It reads the bar's integer progress rather than
 * the float rating. fromUser is ignored, so changes made by code also update the label.
 */
package unnamed;

import android.widget.RatingBar;
import android.widget.TextView;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareRatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	private SoftwareDetailView view;
	private TextView textView;
	
	public SoftwareRatingChangeListener(SoftwareDetailView view, TextView textView) {
		this.view = view;
		this.textView = textView;
	}
	
	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		
		int score = ratingBar.getProgress();
		this.textView.setText(SoftwareDetailView.lookupSafeLevelName(view, score));
	}
}
