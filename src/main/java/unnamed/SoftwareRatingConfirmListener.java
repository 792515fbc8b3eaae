/*
 * On confirm, reads the rating bar's progress at click time and passes it to submitScore; the
 * button id is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RatingBar;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareRatingConfirmListener implements android.content.DialogInterface.OnClickListener {

	private SoftwareDetailView view;
	private RatingBar ratingBar;
	
	public SoftwareRatingConfirmListener(SoftwareDetailView view, RatingBar ratingBar) {
		this.view = view;
		this.ratingBar = ratingBar;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int score = ratingBar.getProgress();
		SoftwareDetailView.submitScore(view, score);
	}
}
