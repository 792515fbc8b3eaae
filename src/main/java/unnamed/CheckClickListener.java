/*
 * Click listener that collapses the PadCheckView's layout through collapseLayout; the clicked View
 * argument is not used.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class CheckClickListener implements android.view.View.OnClickListener {

    private PadCheckView view;

    public CheckClickListener(PadCheckView view)
    {
        this.view = view;
    }

	@Override
	public final void onClick(View view)
	{
        PadCheckView.collapseLayout(this.view);
	}
}
