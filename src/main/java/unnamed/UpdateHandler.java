/*
 * Runs UpdateCallback's messages on this handler's looper. Code 1 creates and shows a progress
 * dialog whose cancellation goes through CancelListener, 3 shows a toast, 4 dismisses the dialog,
 * and 6 shows a network-error dialog; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqpadsecure.R;

public final class UpdateHandler extends Handler
{
  public final UpdateCallback owner;

  UpdateHandler(UpdateCallback paramUpdateCallback)
  {
    this.owner = paramUpdateCallback;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      String message = "";
      // Any arg1 other than 1 or 2 leaves the dialog text empty.
      if (paramMessage.arg1 == 1)
        message = this.owner.context.getResources().getString(R.string.now_checking);
      else if (paramMessage.arg1 == 2)
        message = this.owner.context.getResources().getString(R.string.now_updating);
      // The new dialog replaces owner.progressDialog, so message 4 dismisses only the latest one.
      this.owner.progressDialog = DialogUtil.createProgressDialog(this.owner.context, message);
      this.owner.progressDialog.setOnCancelListener(new CancelListener(this));
      this.owner.progressDialog.show();
      break;
    case 3:
      ToastUtil.showToast(this.owner.context, (String)paramMessage.obj);
      break;
    case 4:
      if (this.owner.progressDialog != null)
        this.owner.progressDialog.dismiss();
      break;
    case 6:
      DialogUtil.showNetworkErrorDialog(this.owner.context, paramMessage.arg1, new DeviceModelHolder(this));
      break;
    default:
      break;
    }
  }
}
