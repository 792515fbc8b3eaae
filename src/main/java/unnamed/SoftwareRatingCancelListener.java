/*
 * Click listener that does nothing for any button; the view passed to its constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.SoftwareDetailView;

public final class SoftwareRatingCancelListener implements android.content.DialogInterface.OnClickListener {

	public SoftwareRatingCancelListener(SoftwareDetailView view) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
