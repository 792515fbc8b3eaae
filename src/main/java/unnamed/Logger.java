/*
 * Static logging entry points that delegate to one shared LogPrinter. In both methods a null
 * object is reported at error level with a fixed placeholder message.
 */
package unnamed;

import android.util.Log;

public final class Logger {

  private static LogPrinter printer = new LogPrinter();

  public static void logError(String tag, Object o) {
    if (o == null) {
      Log.e(tag, "log message is null");
      return;
    }
    
    // Exceptions go to printStackTrace, so their output carries no tag.
    if (o instanceof Exception) {
      ((Exception) o).printStackTrace();
    } else {
      printer.error(tag, o.toString());
    }
  }

  public static void logInfo(String tag, Object o) {
    if (o == null) {
      Log.e(tag, "log message is null");
      return;
    }
    
    printer.info(tag, o.toString());
  }
}
