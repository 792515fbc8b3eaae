/*
 * Thin wrapper over android.util.Log that drops null messages instead of passing them on.
 */
package unnamed;

import android.util.Log;

class LogPrinter {

  public void info(String tag, String msg) {
    if (msg != null) {
      Log.i(tag, msg);
    }
  }

  public void error(String tag, String msg) {
    if (msg != null) {
      Log.e(tag, msg);
    }
  }
}
