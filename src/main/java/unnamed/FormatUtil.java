/*
 * Formats byte counts and millisecond durations as short strings with one decimal place. The time
 * unit labels are read from app resources once, when the class loads.
 */
package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.QQPadApplication;

public final class FormatUtil
{
  private static String hourUnit;
  private static String minuteUnit;
  private static String secondsUnit;

  /**
   * Runs on first use of the class, so the application context must already be available by then.
   */
  static
  {
    Context localContext = QQPadApplication.getAppContext();
    secondsUnit = localContext.getString(R.string.seconds);
    minuteUnit = localContext.getString(R.string.minute);
    hourUnit = localContext.getString(R.string.hour);
  }

  public static String formatSize(long bytes)
  {
    String sign = null;
    if (bytes < 0L)
    {
      sign = "-";
      bytes *= -1L;
    }
    long threshold = 1024L;
    int unitIndex = 0;
    // Count how many 1024-steps fit into the value
    while (bytes / threshold > 0L)
    {
      threshold *= 1024L;
      unitIndex++;
    }
    String text;
    switch (unitIndex)
    {
    case 0:
      text = bytes + "B";
      break;
    case 1:
      // Multiplying by 10 before integer division truncates to one decimal: 1536*10/1024 = 15, and
      // 15/10.0F gives "1.5KB"; 1600 also gives 1.5.
      text = bytes * 10L / 1024L / 10.0F + "KB";
      break;
    case 2:
      text = bytes * 10L / 1048576L / 10.0F + "MB";
      break;
    case 3:
      text = bytes * 10L / 1073741824L / 10.0F + "GB";
      break;
    case 4:
      text = bytes * 10L / 1099511627776L / 10.0F + "TB";
      break;
    // Values of 1024^5 bytes or more reach here and return null, or "-null" when negative.
    default:
      text = null;
      break;
    }
    return sign != null ? sign + text : text;
  }

  public static String formatDuration(long millis)
  {
    String str;
    int unitIndex = 0;
    // A negative duration returns an empty string.
    if (0L > millis)
      str = "";
    else {
      // For example, 90000 ms: 90000/3600000 = 0 and 90000/60000 = 1, so minutes are chosen;
      // 900000/60000 = 15 gives "1.5" plus the minute label.
      if (millis / 3600000L > 0L)
        unitIndex = 2;
      else if (millis / 60000L > 0L)
        unitIndex = 1;
      switch (unitIndex)
      {
      case 0:
        str = millis * 10L / 1000L / 10.0F + secondsUnit;
        break;
      case 1:
        str = millis * 10L / 60000L / 10.0F + minuteUnit;
        break;
      default:
        str = millis * 10L / 3600000L / 10.0F + hourUnit;
        break;
      }
    }
    return str;
  }
}
