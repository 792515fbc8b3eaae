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
   * The units are read once, when the class loads, from the application context. That context must
   * exist before first use, and later locale changes are not picked up.
   */
  static
  {
    Context localContext = QQPadApplication.getAppContext();
    secondsUnit = localContext.getString(R.string.seconds);
    minuteUnit = localContext.getString(R.string.minute);
    hourUnit = localContext.getString(R.string.hour);
  }

  public static String formatSize(long paramLong)
  {
    String str1 = null;
    if (paramLong < 0L)
    {
      str1 = "-";
      paramLong *= -1L;
    }
    long l1 = 1024L;
    int i = 0;
    // Count how many 1024-steps fit into the value
    while (paramLong / l1 > 0L)
    {
      l1 *= 1024L;
      i++;
    }
    String str2;
    switch (i)
    {
    case 0:
      str2 = paramLong + "B";
      break;
    case 1:
      // Multiplying by 10 before the integer division keeps one decimal, truncated: 1536 * 10 /
      // 1024 = 15, and 15 / 10.0 = 1.5KB.
      str2 = paramLong * 10L / 1024L / 10.0F + "KB";
      break;
    case 2:
      str2 = paramLong * 10L / 1048576L / 10.0F + "MB";
      break;
    case 3:
      str2 = paramLong * 10L / 1073741824L / 10.0F + "GB";
      break;
    case 4:
      str2 = paramLong * 10L / 1099511627776L / 10.0F + "TB";
      break;
    default:
      // Values of 1024^5 bytes or more fall here, so the result reads "null" or "-null".
      str2 = null;
      break;
    }
    return str1 != null ? str1 + str2 : str2;
  }

  public static String formatDuration(long paramLong)
  {
    String str;
    int i = 0;
    // Negative durations give an empty string.
    if (0L > paramLong)
      str = "";
    else {
      if (paramLong / 3600000L > 0L)
        i = 2;
      else if (paramLong / 60000L > 0L)
        i = 1;
      switch (i)
      {
      case 0:
        str = paramLong * 10L / 1000L / 10.0F + secondsUnit;
        break;
      case 1:
        // 90000 ms gives 900000 / 60000 = 15, then 1.5 plus the minute unit.
        str = paramLong * 10L / 60000L / 10.0F + minuteUnit;
        break;
      default:
        str = paramLong * 10L / 3600000L / 10.0F + hourUnit;
        break;
      }
    }
    return str;
  }
}
