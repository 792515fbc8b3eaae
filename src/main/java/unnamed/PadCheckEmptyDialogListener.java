/*
 * Click listener that does nothing for any button; the view passed to its constructor is not
 * stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class PadCheckEmptyDialogListener implements android.content.DialogInterface.OnClickListener {

	public PadCheckEmptyDialogListener(PadCheckView view) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
