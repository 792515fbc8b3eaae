/*
 * Bridges UpdateManager's check and update callbacks to the UI by turning each one into a Message
 * for an UpdateHandler. Code 1 opens a progress dialog (arg1 1 for checking, 2 for updating), 2
 * carries progress in arg1, 3 carries toast text, 4 closes the dialog, 5 carries the message when
 * updates exist, and 6 carries a network error code. The showCheckResult and showUpdateResult
 * flags are reset when a phase starts and cleared by an error event, so a failed phase reports
 * only its error. Subclasses supply onUpdateDone.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqpadsecure.R;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.IUpdateListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.UpdateManager;

public abstract class UpdateCallback
  implements IUpdateCheckListener, IUpdateListener
{
  protected Context context;
  protected UpdateCheckResult checkResult = null;
  protected Dialog progressDialog = null;
  protected boolean showCheckResult = true;
  private boolean showUpdateResult = true;
  protected UpdateManager updateManager = null;
  /**
   * Created with no Looper argument, so the handler binds to the constructing thread's looper,
   * which must exist, and messages run on that thread.
   */
  private Handler uiHandler = new UpdateHandler(this);

  public UpdateCallback(Context paramContext)
  {
    this.context = paramContext;
    // This instance registers itself as both the check listener and the update listener of the
    // UpdateManager obtained from ManagerCreator.
    this.updateManager = ManagerCreator.getInstance().getManager(UpdateManager.class);
    this.updateManager.setCheckListener(this);
    this.updateManager.setUpdateListener(this);
  }

  public abstract void onUpdateDone();

  @Override
  public void onCheckEvent(int errorCode)
  {
    // Once an error has been reported, onCheckFinished skips its own result message; the next
    // check (a retry) starts with the flag set again.
    this.showCheckResult = false;
    ErrorType localErrorType = ErrorCode.getErrorType(errorCode);
    Message localMessage;
    // Network errors pass the raw code in arg1 for the network-error dialog, and cancellation
    // shows a cancelled toast. Other errors toast the joined texts; for example, code -7 gives
    // update + failed + " (" + error_code + "-7)".
    if (localErrorType == ErrorType.NETWORK)
    {
      localMessage = this.uiHandler.obtainMessage(6);
      localMessage.arg1 = errorCode;
    }
    else if (localErrorType == ErrorType.CANCEL)
    {
      localMessage = this.uiHandler.obtainMessage(3);
      localMessage.obj = this.context.getString(R.string.action_is_canceled);
    }
    else
    {
      localMessage = this.uiHandler.obtainMessage(3);
      String updateText = this.context.getString(R.string.update);
      String failedText = this.context.getString(R.string.failed);
      String codeText = this.context.getString(R.string.error_code);
      localMessage.obj = updateText + failedText + " (" + codeText + errorCode + ")";
    }
    this.uiHandler.sendMessage(localMessage);
  }

  @Override
  public void onCheckFinished(UpdateCheckResult paramUpdateCheckResult)
  {
    // The dialog is closed first in every case. The result is stored in checkResult for subclasses
    // even when no message follows.
    this.uiHandler.sendEmptyMessage(4);
    this.checkResult = paramUpdateCheckResult;
    if (this.showCheckResult)
    {
      Message localMessage;
      // A null or empty updateInfoList means no update, and the server message is shown as a toast
      // instead of being sent as code 5.
      if ((paramUpdateCheckResult.updateInfoList != null) && (paramUpdateCheckResult.updateInfoList.size() > 0))
      {
        localMessage = this.uiHandler.obtainMessage(5);
        localMessage.obj = paramUpdateCheckResult.message;
      }
      else
      {
        localMessage = this.uiHandler.obtainMessage(3);
        localMessage.obj = paramUpdateCheckResult.message;
      }
      this.uiHandler.sendMessage(localMessage);
    }
  }

  @Override
  public void onCheckStarted()
  {
    this.showCheckResult = true;
    Message localMessage = this.uiHandler.obtainMessage(1);
    localMessage.arg1 = 1;
    this.uiHandler.sendMessage(localMessage);
  }

  @Override
  public void onProgressChanged(int progress)
  {
    Message localMessage = this.uiHandler.obtainMessage(2);
    localMessage.arg1 = progress;
    this.uiHandler.sendMessage(localMessage);
  }

  @Override
  public void onUpdateEvent(int errorCode)
  {
    // Mirrors onCheckEvent for the update phase and suppresses the result toast of
    // onUpdateFinished.
    this.showUpdateResult = false;
    ErrorType localErrorType = ErrorCode.getErrorType(errorCode);
    Message localMessage;
    if (localErrorType == ErrorType.NETWORK)
    {
      localMessage = this.uiHandler.obtainMessage(6);
      localMessage.arg1 = errorCode;
    }
    else if (localErrorType == ErrorType.CANCEL)
    {
      localMessage = this.uiHandler.obtainMessage(3);
      localMessage.obj = this.context.getString(R.string.action_is_canceled);
    }
    else
    {
      localMessage = this.uiHandler.obtainMessage(3);
      String updateText = this.context.getString(R.string.update);
      String failedText = this.context.getString(R.string.failed);
      String codeText = this.context.getString(R.string.error_code);
      localMessage.obj = updateText + failedText + " (" + codeText + errorCode + ")";
    }
    this.uiHandler.sendMessage(localMessage);
  }

  @Override
  public void onUpdateFinished(int updatedFlags)
  {
    // Closes the progress dialog before any result toast.
    this.uiHandler.sendEmptyMessage(4);
    if (this.showUpdateResult)
    {
      Message localMessage = this.uiHandler.obtainMessage(3);
      // No updated flags (0) counts as failure and is reported with the fixed code -2345.
      if (updatedFlags == 0)
      {
        localMessage = this.uiHandler.obtainMessage(3);
        String updateText = this.context.getString(R.string.update);
        String failedText = this.context.getString(R.string.failed);
        String codeText = this.context.getString(R.string.error_code);
        localMessage.obj = updateText + failedText + " (" + codeText + "-2345)";
      }
      else
      {
        // Any nonzero flags value is reported as success.
        localMessage.obj = this.context.getString(R.string.update) + this.context.getString(R.string.success);
      }
      this.uiHandler.sendMessage(localMessage);
    }
  }

  @Override
  public void onUpdateStarted()
  {
    this.showUpdateResult = true;
    // arg1 2 selects the updating text in UpdateHandler.
    Message localMessage = this.uiHandler.obtainMessage(1);
    localMessage.arg1 = 2;
    this.uiHandler.sendMessage(localMessage);
  }
}
