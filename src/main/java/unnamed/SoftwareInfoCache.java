/*
 * A mutable holder whose public fields callers fill in; each new instance creates its own
 * BelnoNorDbHelper on the application context.
 */
package unnamed;

import com.tencent.qqpadsecure.service.QQPadApplication;

/**
 * One row of the softwareinfo table for the app shown on the detail page: the cloud info and the
 * date of the user's last rating.
 */
public final class SoftwareInfoCache {

    public String key;
    public String description;
    public String type;
    public String category;
    public int score;
    public int userCount;
    // 上次评分的时间
    public long levelDate;
    public long lgInfDate;
    public BelnoNorDbHelper database = new BelnoNorDbHelper(QQPadApplication.getAppContext());
}
