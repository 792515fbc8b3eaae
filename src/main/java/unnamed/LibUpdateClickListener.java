package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class LibUpdateClickListener implements View.OnClickListener
{
	private PadCheckView view;

	public LibUpdateClickListener(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// While a scan runs, the click only shows a toast. Otherwise the updating flag is set
		// before the progress text is shown.
		if (PadCheckView.isScanning(this.view))
		{
			ToastUtil.showToastRes(PadCheckView.getLibUpdateToastContext(this.view), R.string.scaning_dowith_tips);
		}
		else
		{
			PadCheckView.setUpdatingLib(this.view, true);
			String str = PadCheckView.getLibUpdateTextContext(this.view).getString(R.string.update_lib_ing);
			PadCheckView.showLibUpdate(this.view, str, false);
		}
	}
}
