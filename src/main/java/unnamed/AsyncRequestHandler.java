/*
 * Runs one permission request through the callback's onHandleAslynRequest on its own thread, so
 * the caller does not wait; any Exception the callback throws is printed and the thread ends.
 */
package unnamed;

import com.tencent.tmsecure.entity.PermissionRequestInfo;
import com.tencent.tmsecure.service.AbsServiceControllerCallback;

public final class AsyncRequestHandler extends Thread
{
    private final PermissionRequestInfo request;
    private AbsServiceControllerCallback callback;

    public AsyncRequestHandler(AbsServiceControllerCallback callback, PermissionRequestInfo request)
    {
        this.callback = callback;
        this.request = request;
    }

    public final void run()
    {
        try
        {
            callback.onHandleAslynRequest(request);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
