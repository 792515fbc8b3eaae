/*
 * Static converters between the app's SoftItem model and external record types: SoftKey for server
 * requests, SoftItemSnapshot download records, AppEntity scan results and SoftSimpleInfo listing
 * entries. Each single-item converter copies fields one by one, and the list converters apply a
 * single-item converter to every element in order. The timing fields and both constructors carry
 * no logic that this class uses.
 */
package unnamed;

import BELNONOR.SoftKey;
import BELNONOR.SoftSimpleInfo;

import com.tencent.tmsecure.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

public class AppConverter {
    /**
     * No code in this class reads or writes these timing fields.
     */
    public long startTime;
    public long endTime = 0;
    public long elapsedTime = 0;

    public AppConverter() {
    }

    /**
     * The argument is ignored; this behaves the same as the no-argument constructor.
     */
    public AppConverter(NetworkDaoImpl networkDao) {
    }

    /**
     * Null text fields become empty strings, so the key never carries null text. The certificate
     * MD5 goes into uid. A null item returns null rather than an empty key.
     */
    public static SoftKey toSoftKey(SoftItem softItem) {
        if (softItem == null) {
            return null;
        }
        SoftKey softKey = new SoftKey();
        softKey.softname = softItem.getPkgName() == null ? "" : softItem.getPkgName();
        softKey.name = softItem.getAppName() == null ? "" : softItem.getAppName();
        softKey.version = softItem.getVersion() == null ? "" : softItem.getVersion();
        softKey.versioncode = softItem.getVersionCode();
        softKey.uid = softItem.getCertMD5() == null ? "" : softItem.getCertMD5();
        return softKey;
    }

    /**
     * The snapshot's fileSize becomes the item's size, while the item's own fileSize field takes
     * lastPollBytes. The item is always marked selected with state 2.
     */
    public static SoftItem fromDownloadItem(SoftItemSnapshot data) {
        SoftItem softItem = new SoftItem();
        softItem.setPkgName(data.pkgName);
        softItem.setVersionCode(data.versionCode);
        softItem.setSize(data.fileSize);
        softItem.setCertMD5(data.certMd5);
        softItem.setDescription(data.description);
        softItem.setAppPath(data.description);
        softItem.setAppName(data.appName);
        softItem.setPath(data.path);
        softItem.setFileSize(data.lastPollBytes);
        softItem.setSelected(true);
        softItem.setState(2);
        return softItem;
    }

    /**
     * Copies every field, including RAM size. It has no null check, so a null entity throws
     * NullPointerException at the first getter.
     */
    public static SoftItem fromAppEntity(AppEntity appEntity) {
        SoftItem softItem = new SoftItem();
        softItem.setSysApp(appEntity.isSysApp());
        softItem.setApk(appEntity.isApk());
        softItem.setVersionCode(appEntity.getVersionCode());
        softItem.setVersion(appEntity.getVersion());
        softItem.setSize(appEntity.getSize());
        softItem.setRamSize(appEntity.getRamSize());
        softItem.setPkgName(appEntity.getPkgName());
        softItem.setPermissionsName(appEntity.getPermissionsName());
        softItem.setPermissions(appEntity.getPermissions());
        softItem.setCompany(appEntity.getCompany());
        softItem.setCertMD5(appEntity.getCertMD5());
        softItem.setCacheSize(appEntity.getCacheSize());
        softItem.setAppPath(appEntity.getAppPath());
        softItem.setAppName(appEntity.getAppName());
        softItem.setAppIcon(appEntity.getAppIcon());
        return softItem;
    }

    /**
     * Copies the same fields as fromAppEntity except RAM size, and returns null for a null entity.
     * When selected is false, the selection, state and install state are left at SoftItem's
     * defaults.
     */
    public static SoftItem fromAppEntityWithFlag(AppEntity appEntity, boolean selected) {
        if (appEntity == null) {
            return null;
        }
        SoftItem softItem = new SoftItem();
        softItem.setSysApp(appEntity.isSysApp());
        softItem.setPkgName(appEntity.getPkgName());
        softItem.setVersion(appEntity.getVersion());
        softItem.setVersionCode(appEntity.getVersionCode());
        softItem.setSize(appEntity.getSize());
        softItem.setCertMD5(appEntity.getCertMD5());
        softItem.setAppPath(appEntity.getAppPath());
        softItem.setAppName(appEntity.getAppName());
        softItem.setAppIcon(appEntity.getAppIcon());
        softItem.setPermissionsName(appEntity.getPermissionsName());
        softItem.setCacheSize(appEntity.getCacheSize());
        softItem.setCompany(appEntity.getCompany());
        softItem.setPermissions(appEntity.getPermissions());
        softItem.setApk(appEntity.isApk());
        if (selected) {
            softItem.setSelected(true);
            softItem.setState(2);
            softItem.setInstallState(8);
        }
        return softItem;
    }

    /**
     * A null list throws NullPointerException. Each entry yields one item, in list order.
     */
    public static List<SoftItem> fromSimpleInfos(ArrayList<SoftSimpleInfo> softSimpleInfos) {
        List<SoftItem> arrayList = new ArrayList<>();
        for (SoftSimpleInfo softSimpleInfo : softSimpleInfos) {
            SoftItem softItem = new SoftItem();
            softItem.setAppName(softSimpleInfo.softkey.name);
            softItem.setPkgName(softSimpleInfo.softkey.softname);
            // The shift multiplies by 1024, so a filesize of 300 becomes a size of 307200.
            softItem.setSize(softSimpleInfo.filesize << 10);
            if (softSimpleInfo.suser != 0) {
                // The score is cast to float before dividing, so the fraction is kept: score 45
                // over suser 10 gives 4.5, not 4. A zero suser stores 0 instead of the infinity
                // that float division would give.
                softItem.setProgress((float) softSimpleInfo.score / softSimpleInfo.suser);
            } else {
                softItem.setProgress(0.0f);
            }
            // The logo URL becomes the item's path, which AsyncImageLoader.loadDrawable uses as
            // the image URL. The file URL goes into description.
            softItem.setPath(softSimpleInfo.logourl);
            softItem.setDescription(softSimpleInfo.fileurl);
            softItem.setVersion(softSimpleInfo.softkey.version);
            softItem.setVersionCode(softSimpleInfo.softkey.versioncode);
            softItem.setCertMD5(softSimpleInfo.softkey.uid);
            softItem.setReserved(softSimpleInfo.downloadtimes);
            arrayList.add(softItem);
        }
        return arrayList;
    }

    /**
     * The output list always matches the input in size and order; a null item becomes a null
     * entry.
     */
    public static List<SoftKey> toSoftKeys(List<SoftItem> softItems) {
        List<SoftKey> arrayList = new ArrayList<>();
        for (SoftItem softItem : softItems) {
            arrayList.add(toSoftKey(softItem));
        }
        return arrayList;
    }

    /**
     * Entities that convert to null are dropped, so the result can be shorter than the input.
     */
    public static List<SoftItem> fromEntities(List<AppEntity> appEntities, boolean selected) {
        List<SoftItem> arrayList = new ArrayList<>();
        for (AppEntity appEntity : appEntities) {
            SoftItem item = fromAppEntityWithFlag(appEntity, selected);
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
