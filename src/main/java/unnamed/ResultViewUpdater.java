/*
 * Reveals the results on a NetworkHandler's view. It runs a pending scroll once and clears the
 * flag, then hides the load bar, shows and fades in the scroll view, and makes it visible.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.view.NetworkManagerView;

final class ResultViewUpdater implements Runnable
{
    private NetworkHandler owner;

    ResultViewUpdater(NetworkHandler networkHandler)
    {
        owner = networkHandler;
    }

    @Override
    public final void run()
    {
        if(NetworkManagerView.isPendingScroll(owner.view))
        {
            NetworkManagerView.scrollToCurrent(owner.view);
            // Clearing the flag after scrolling keeps later runs from scrolling again.
            NetworkManagerView.clearPendingScroll(owner.view, false);
        }
        NetworkManagerView.getLoadBar(owner.view).setVisibility(View.GONE);
        NetworkManagerView.getScrollView(owner.view).setVisibility(View.VISIBLE);
        NetworkManagerView.enableScrollbarFading(owner.view);
        NetworkManagerView.showScrollView(owner.view);
    }
}
