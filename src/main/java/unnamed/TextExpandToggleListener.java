/*
 * Toggles a text view between a collapsed single line ending in an ellipsis and full multi-line
 * text. The ScanResultView argument is not kept. A text already on one line is switched to
 * multi-line mode.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqpadsecure.view.ScanResultView;

public final class TextExpandToggleListener implements android.view.View.OnClickListener {

	private TextView textView;
	
	public TextExpandToggleListener(ScanResultView view, TextView textView) {
		this.textView = textView;
	}
	
	@Override
	public final void onClick(View v) {

		if (textView.getLineCount() > 1) {
    		textView.setSingleLine(true);
    		textView.setEllipsize(TextUtils.TruncateAt.END);
    	} else {
    		textView.setSingleLine(false);
    		textView.setEllipsize(null);
    	}
	}
}
