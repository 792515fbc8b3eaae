/*
 * Handles a click on the cancel button by building a confirmation dialog from the detail view's
 * host context and string resources. Each dialog button gets its own listener object, and both are
 * given this listener, whose view field leads back to the detail view.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

/**
 * Cancel button. Cancelling deletes the partly downloaded file, so it asks first, and only the
 * positive button cancels.
 */
public final class CancelDownloadClickListener
    implements View.OnClickListener
{

    public CancelDownloadClickListener(SoftwareDetailView softwareDetailView)
    {
        view = softwareDetailView;
    }

    @Override
    public final void onClick(View v)
    {
        Logger.logInfo("SoftwareDetailActivity", "cancel");
        // The builder uses the host context that SoftwareDetailView provides for this view, not
        // the view's own context.
        AlertDialog.Builder builder = new AlertDialog.Builder(SoftwareDetailView.getHostContext(view));
        builder.setTitle(view.getResources().getString(R.string.QQ_AN_QUAN_ZHU_SHOU_TI_XING_NIN));
        builder.setMessage(view.getResources().getString(R.string.QU_XIAO_DANG_QIAN_XIA_ZAI_REN_WU_JIANG_SHAN_CHU_YI_XIA_ZAI_DE_BU_FEN_WEN_JIAN_NIN_QUE_REN_YAO_SHAN_CHU_MA));
        builder.setPositiveButton(R.string.ok, new CancelConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new KeepDownloadListener(this));
        builder.show();
    }

    /**
     * Final and package-visible; the button listeners receive this object rather than the view
     * itself.
     */
    final SoftwareDetailView view;
}
