/*
 * Runnable that InstallClickListener posts to the UI thread when the detail view has no analyse
 * entity. It shows a toast with a string resource, using the view's host context.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

final class NetworkErrorToast
    implements Runnable
{

    NetworkErrorToast(InstallClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void run()
    {
        ToastUtil.showToast(SoftwareDetailView.getHostContext(owner.view), owner.view.getResources().getString(R.string.WANG_LUO_LIAN_JIE_SHI_BAI));
    }

    private InstallClickListener owner;
}
