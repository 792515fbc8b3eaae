/*
 * Dialog click handler that opens the system wireless settings screen through the stored context,
 * whichever button was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsClickListener
        implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        context.startActivity(intent);
    }

    private Context context;

    WirelessSettingsClickListener(Context context1)
    {
        context = context1;
    }
}
