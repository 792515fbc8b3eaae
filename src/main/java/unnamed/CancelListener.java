package unnamed;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  private UpdateHandler handler;

  CancelListener(UpdateHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Any cancel of the progress dialog asks the update manager to stop.
    if (this.handler.owner.updateManager != null)
      this.handler.owner.updateManager.cancelUpdate();
  }
}
