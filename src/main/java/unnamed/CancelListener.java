/*
 * Cancels the running update through the owning UpdateCallback's UpdateManager when
 * UpdateHandler's progress dialog is cancelled, and does nothing if that manager is null.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  private UpdateHandler handler;

  CancelListener(UpdateHandler paramUpdateHandler)
  {
    this.handler = paramUpdateHandler;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.handler.owner.updateManager != null)
      this.handler.owner.updateManager.cancelUpdate();
  }
}
