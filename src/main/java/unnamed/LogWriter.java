/*
 * Writes non-null content to the Android error log, tagged with modName.
 */
package unnamed;

import android.util.Log;

class LogWriter {
    LogWriter() {
    }

    public void write(String modName, String content) {
        if (content != null) {
            Log.e(modName, content);
        }
    }
}
