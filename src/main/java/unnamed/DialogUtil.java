/*
 * Builds holo-light progress dialogs and alert dialogs for a given Context. Both progress builders
 * branch on DeviceModelHolder.getModelType(). For type 3 they call setDefaultButton by reflection
 * instead of applying cancel settings, print any reflection failure, and still return the dialog.
 * The network error dialog puts the error code into a string resource and sends Retry to a
 * Refresher callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqpadsecure.R;

public class DialogUtil{

    public String name;
    public String title;
    public int type;
    public String summary;
    public int state;
    public String extra;
    public int flags;
    public String tag;

    public DialogUtil() {}

	public static ProgressDialog createProgressDialog(Context context,
                                                      String message) {
        ProgressDialog pd = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage(message);
        // On model type 3, setCancelable is never called, so cancelability stays at the dialog's
        // default.
        if (DeviceModelHolder.getModelType() == 3) {
            // setDefaultButton is invoked by reflection
            try {
                ReflectionHelper.invokeMethod(pd, "setDefaultButton", new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pd.setCancelable(true);
        }
        return pd;
    }
    
    public static ProgressDialog createCancellableProgressDialog(
            Context context, String message, boolean cancelable,
            DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog pd = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        pd.setIndeterminate(false);
        // On this branch the cancelable and onCancelListener arguments are ignored. The reflective
        // call passes true, where createProgressDialog passes false.
        if (DeviceModelHolder.getModelType() == 3) {
            try {
                ReflectionHelper.invokeMethod(pd, "setDefaultButton", new Object[]{Boolean.valueOf(true)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pd.setCancelable(cancelable);
            pd.setOnCancelListener(onCancelListener);
        }
        return pd;
    }
    
    public static void showNetworkErrorDialog(Context context, int errorCode,
                                              Refresher retryCallback) {
        String title = context.getString(R.string.TI_XING);
        // String.format inserts errorCode into the resource text, so that text needs a matching
        // integer placeholder.
        String message = String.format(
                context.getString(R.string.hint_network_error_text), errorCode);
        // Retry is routed to retryCallback; the negative button goes to WirelessSettingsClickListener with
        // this context.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.retry, new DialogClickListener(retryCallback))
                .setNegativeButton(R.string.setting, new WirelessSettingsClickListener(context))
                .show();
    }

}
