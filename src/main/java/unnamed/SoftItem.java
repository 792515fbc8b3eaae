/*
 * Extends AppEntity with per-item UI state (description, path, file size, progress, selection,
 * state codes and a tag) and a shared table of localized status strings. Equality depends on the
 * kind of entry: APK files match by case-insensitive path, other entries by package name together
 * with the selection flag. Cloning defers to the superclass.
 */
package unnamed;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.tmsecure.entity.AppEntity;

public final class SoftItem extends AppEntity
  implements Cloneable
{
  /**
   * Index 0 is empty and indices 1 to 8 each hold one resource string. The static block fills it
   * once, so the strings follow the resource locale at class initialization and are not reloaded
   * later.
   */
  public static String[] statusLabels;
  private String description = "";
  private int flag = 0;
  private long fileSize = 0L;
  /**
   * -1 until setInstallState is called, while state and flag start at 0.
   */
  private int installState = -1;
  private String path;
  private float progress;
  private boolean selected = false;
  private int state = 0;
  private String tag = "";

  static
  {
    String[] labels = new String[9];
    labels[0] = "";
    labels[1] = QQPadApplication.getAppContext().getResources().getString(R.string.WEI_AN_ZHUANG);
    labels[2] = QQPadApplication.getAppContext().getResources().getString(R.string.YI_AN_ZHUANG);
    labels[3] = QQPadApplication.getAppContext().getResources().getString(R.string.KE_GENG_XIN);
    labels[4] = QQPadApplication.getAppContext().getResources().getString(R.string.ZHENG_ZAI_XIA_ZAI);
    labels[5] = QQPadApplication.getAppContext().getResources().getString(R.string.XIA_ZAI_ZHONG_DUAN);
    labels[6] = QQPadApplication.getAppContext().getResources().getString(R.string.PO_SUN);
    labels[7] = QQPadApplication.getAppContext().getResources().getString(R.string.XIA_ZAI_ZAN_TING);
    labels[8] = QQPadApplication.getAppContext().getResources().getString(R.string.XIA_ZAI_WAN_CHENG);
    statusLabels = labels;
  }

  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Only this item's isApk() chooses the branch. For APKs it compares hash codes of the lowercased
   * paths, so "/sdcard/A.apk" and "/SDCARD/a.apk" match and the selected flag is ignored.
   * Otherwise the package-name hash codes must match and both items must have the same selected
   * value. A null package name on this item gives false.
   */
  @Override
  public final boolean equals(Object other)
  {
    boolean result = false;
    if ((other != null) && (other instanceof SoftItem))
    {
      SoftItem item = (SoftItem)other;
      if (isApk())
      {
        if (getAppPath().toLowerCase().hashCode() == item.getAppPath().toLowerCase().hashCode())
          result = true;
      }
      else if ((getPkgName() != null) && (getPkgName().hashCode() == item.getPkgName().hashCode()) && (this.selected == item.selected))
        result = true;
    }
    return result;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final long getFileSize()
  {
    return this.fileSize;
  }

  public final int getFlag()
  {
    return this.flag;
  }

  public final int getInstallState()
  {
    return this.installState;
  }

  public final String getPath()
  {
    return this.path;
  }

  public final float getProgress()
  {
    return this.progress;
  }

  public final int getState()
  {
    return this.state;
  }

  public final String getTag()
  {
    return this.tag;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final void setFileSize(long fileSize)
  {
    this.fileSize = fileSize;
  }

  public final void setFlag(int flag)
  {
    this.flag = flag;
  }

  public final void setInstallState(int installState)
  {
    this.installState = installState;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }

  public final void setProgress(float progress)
  {
    this.progress = progress;
  }

  public final void setReserved(int value)
  {
  }

  public final void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public final void setState(int state)
  {
    this.state = state;
  }
}
