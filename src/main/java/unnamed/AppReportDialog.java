/*
 * Shows the app-report and uninstall confirmation dialogs for a SoftItem. Each dialog is built
 * with AlertDialog.Builder on the held Context in the light Holo theme. confirmUninstall is the
 * entry point: for one fixed package name it goes straight to the warning form of
 * showUninstallDialog, and for every other item it offers a choice between reporting and
 * uninstalling, handing the item to the listener classes. showReportDialog pairs reason labels
 * with reason codes by position, and reportAsync runs a ReportTask on a new thread.
 */
package unnamed;

import BELNONOR.EIllegaReason;

import android.app.AlertDialog;
import android.content.Context;

import com.tencent.qqpadsecure.R;

/**
 * Every dialog method reads context, so an instance made with the no-argument constructor must
 * have context set before any of them is called.
 */
public class AppReportDialog {
  
  public SoftActionCallback callback;
  public Context context;

  public AppReportDialog()
  {}

  public AppReportDialog(Context paramContext)
  {
    this.context = paramContext;
  }

  public void showReportDialog(SoftItem paramSoftItem)
  {
    // Nine labels, listed in the same order as the codes below; position i in the list shown to
    // the user selects reasonCodes[i].
    String[] reasonLabels = { this.context.getString(R.string.report_reason_1), this.context.getString(R.string.report_reason_2), this.context.getString(R.string.report_reason_3), this.context.getString(R.string.report_reason_4), this.context.getString(R.string.report_reason_5), this.context.getString(R.string.report_reason_6), this.context.getString(R.string.report_reason_7), this.context.getString(R.string.report_reason_8), this.context.getString(R.string.report_reason_9) };
    // Each code is the EIllegaReason value turned into a decimal string by concatenating it with
    // an empty string.
    String[] reasonCodes = { EIllegaReason.IR_Pay.value() + "", EIllegaReason.IR_Conn.value() + "", EIllegaReason.IR_SMS.value() + "", EIllegaReason.IR_GetInfo.value() + "", EIllegaReason.IR_Plugin.value() + "", EIllegaReason.IR_Ad.value() + "", EIllegaReason.IR_TermProc.value() + "", EIllegaReason.IR_Damage.value() + "", EIllegaReason.IR_Other.value() + "" };
    // The first reason is preselected (checked index 0), and the dialog has no buttons of its own;
    // the listener gets this dialog, the codes and the item.
    new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(String.format(this.context.getString(R.string.report_title), new Object[] { paramSoftItem.getAppName() })).setSingleChoiceItems(reasonLabels, 0, new ChoiceClickListener(this, reasonCodes, paramSoftItem)).show();
  }

  public void reportAsync(SoftItem softItem, int reason)
  {
	  // Each call starts a separate thread, so several reports may run at once and nothing here
	  // waits for them.
	  new Thread(new ReportTask(this, softItem, reason)).start();
  }

  public void confirmUninstall(SoftItem paramSoftItem, boolean flag)
  {
    boolean isQQSecure = false;
    String title = this.context.getString(R.string.hint_notify_text);
    String message = this.context.getString(R.string.hint_sure_to_report);
    // The package name is lower-cased before the comparison, so any casing of the fixed name
    // matches; a null item or null package name falls through to the report dialog.
    if ((paramSoftItem != null) && (paramSoftItem.getPkgName() != null) && (paramSoftItem.getPkgName().toLowerCase().equals("com.tencent.qqpimsecure")))
      isQQSecure = true;
    // The security app itself is uninstalled without offering a report
    if (isQQSecure)
    {
      showUninstallDialog(paramSoftItem, isQQSecure);
      return;
    }
    // isQQSecure is always false at this point, since the true case returned above.
    new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message).setPositiveButton(R.string.report, new ActionClickListener(this, paramSoftItem)).setNegativeButton(R.string.go_on_uninstall, new ConfirmClickListener(this, paramSoftItem, isQQSecure)).show();
  }

  public void setCallback(SoftActionCallback paramSoftActionCallback)
  {
    // Replaces any callback set earlier.
    this.callback = paramSoftActionCallback;
  }

  public void showQQSecureUninstallDialog(SoftItem paramSoftItem)
  {
    String title = this.context.getString(R.string.hint_qqsecure_notify_text);
    String message = this.context.getString(R.string.hint_confirm_to_uninstall_qqsecure_text);
    // The cancel button has no listener, so it only closes the dialog.
    new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new ToggleClickListener(this, paramSoftItem)).setNegativeButton(R.string.cancel, null).show();
  }

  /**
   * When qqSecure is true, fixed warning texts are shown. Otherwise the app name is formatted
   * into the message, so paramSoftItem must be non-null on that path.
   */
  public void showUninstallDialog(SoftItem paramSoftItem, boolean qqSecure)
  {
    String title;
    String message;
    if (qqSecure)
    {
      title = this.context.getString(R.string.warning);
      message = this.context.getString(R.string.hint_sure_to_uninstall_qqsecure_text);
    }
    else
    {
      title = this.context.getString(R.string.uninstall);
      message = String.format(this.context.getString(R.string.hint_sure_to_uninstall_text), new Object[] { paramSoftItem.getAppName() });
    }
    new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new UninstallClickListener(this, qqSecure, paramSoftItem)).setNegativeButton(R.string.cancel, null).show();
  }

  /**
   * Attribute id arrays paired with index constants: each Name_attr constant is a position in the
   * Name array, e.g. ListPreference_entries (1) picks the second id of ListPreference.
   */
  public static final class Styleable
  {
    public static final int BasePreference_isShowLine_base = 0;
    public static final int ButtonView_buttontext = 1;
    public static final int ButtonView_buttontype = 0;
    public static final int CheckBoxView_type = 0;
    public static final int ListPreference_entries = 1;
    public static final int ListPreference_entryValues = 2;
    public static final int ListPreference_isShowLine_list = 0;
    public static final int[] BasePreference = { 2130771968 };
    public static final int[] ButtonView = { 2130771973, 2130771974 };
    public static final int[] CheckBoxView;
    public static final int[] ListPreference;

    /**
     * Fills the two arrays not given inline; CheckBoxView ends up with one id and ListPreference
     * with three, matching its index constants 0 to 2.
     */
    static
    {
      int[] arrayOfInt1 = new int[1];
      arrayOfInt1[0] = 2130771972;
      CheckBoxView = arrayOfInt1;
      int[] arrayOfInt2 = new int[3];
      arrayOfInt2[0] = 2130771969;
      arrayOfInt2[1] = 2130771970;
      arrayOfInt2[2] = 2130771971;
      ListPreference = arrayOfInt2;
    }
  }
}
