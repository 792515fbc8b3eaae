/*
 * Reads and rewrites the device's APN rows through the telephony content provider, and turns
 * mobile data on or off. The static helpers all use one context that initialize stores, so
 * initialize must run before any of them. updateApnSuffixes adds a marker suffix to the apn and
 * type of the current rows, or removes it, and hasUnsuffixedApn reports whether unmarked non-MMS
 * rows remain. The preferred APN is read from preferapn and classed as net or wap. A switch writes
 * the id of the first matching current default row back to preferapn.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tmsecure.entity.APNEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the telephony manager belongs to the instance. The context and provider URIs are static, so
 * every instance shares them.
 */
public class ApnConfigManager implements ManagerComponent { private TelephonyManager telephonyManager;
/**
 * Points at the current rows only. Both the suffix rewrite and the suffix check read this URI.
 */
private static final Uri currentApnUri;
private static final String[] apnColumns;
private static Context appContext;
private static Uri preferApnUri;
private static Uri carriersUri;
static  {
    // Projection used by updateApnSuffixes and hasUnsuffixedApn. Their column lookups by name
    // depend on these three entries.
    apnColumns = new String[] { "_id", "apn", "type" };
    currentApnUri = Uri.parse("content://telephony/carriers/current");
    preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    carriersUri = Uri.parse("content://telephony/carriers");
}

// restore == true strips the "_suffix_apn" marker, otherwise the marker is (re)appended
private static String applyApnSuffix(final String name, final boolean restore) {
    String string = name;
    if (name != null) {
        // A marker that is already present is stripped before it is appended again. For example,
        // with restore false, "internet" and "internet_suffix_apn" both become
        // "internet_suffix_apn", so repeated passes never stack the suffix.
        if (name.endsWith("_suffix_apn")) {
            string = name.substring(0, name.length() - "_suffix_apn".length());
        }
        if (!restore) {
            return string + "_suffix_apn";
        }
    } else if (!restore) {
        // A null value gets the bare marker when adding, but stays null when restoring.
        return "_suffix_apn";
    }
    return string;
}

public static void checkChangeNetworkPermission() {
    // Throws SecurityException unless the caller or this app holds the permission. It returns
    // nothing on success.
    ApnConfigManager.appContext.enforceCallingOrSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE, "ConnectivityService");
}

public static void updateApnSuffixes(final boolean restore) {
    final ContentResolver contentResolver = ApnConfigManager.appContext.getContentResolver();
    final ContentValues contentValues = new ContentValues();
    final String[] selectionArgs = new String[1];
    Cursor cursor = null;
    try {
        cursor = contentResolver.query(ApnConfigManager.currentApnUri, ApnConfigManager.apnColumns, null, null, null);
        if (cursor == null) {
            return;
        }
        final int columnIndex = cursor.getColumnIndex("_id");
        final int apnColumn = cursor.getColumnIndex("apn");
        final int typeColumn = cursor.getColumnIndex("type");
        // On an empty cursor the loop below does not run, because the cursor is already after the
        // last row.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final String type = cursor.getString(typeColumn);
            // MMS rows are left unmarked when adding the suffix. When restoring, every row is
            // rewritten, so a marked MMS type is still stripped.
            final boolean skipMms = !restore && type != null && type.toLowerCase().endsWith("mms");
            if (skipMms) {
                cursor.moveToNext();
            }
            else {
                // The same ContentValues and argument array are reused on each row. Both keys and
                // the id are overwritten before every update, so no value carries over from the
                // previous row.
                selectionArgs[0] = String.valueOf(cursor.getInt(columnIndex));
                contentValues.put("apn", applyApnSuffix(cursor.getString(apnColumn), restore));
                contentValues.put("type", applyApnSuffix(type, restore));
                contentResolver.update(ApnConfigManager.currentApnUri, contentValues, "_id=?", selectionArgs);
                cursor.moveToNext();
            }
        }
    }
    catch (Exception ex) {
        // Both provider failures and runtime errors surface unchecked. The finally block still
        // closes the cursor.
        throw new RuntimeException(ex);
    }
    finally {
        if (cursor != null) {
            cursor.close();
        }
    }
}

public static void checkAccessNetworkPermission() {
    ApnConfigManager.appContext.enforceCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE, "ConnectivityService");
}

public static boolean isWifiConnected() {
    final NetworkInfo activeNetworkInfo = ((ConnectivityManager)ApnConfigManager.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // No active network gives false.
    return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
}

public static String getPreferredApn() {
    final ContentResolver contentResolver = ApnConfigManager.appContext.getContentResolver();
    Cursor query = null;
    try {
        // A null projection returns all columns, so the apn column may be missing. That case is
        // caught by the -1 check below.
        query = contentResolver.query(ApnConfigManager.preferApnUri, null, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                final int columnIndex = query.getColumnIndex("apn");
                if (columnIndex != -1) {
                    Logger.logError("index:", columnIndex + "");
                    final String string = query.getString(columnIndex);
                    // A null or empty apn value falls through to the empty-string result instead
                    // of being resolved.
                    if (string != null && !string.equals("")) {
                        return ApnUtil.resolveApnType(string);
                    }
                }
            }
        }
        return "";
    }
    finally {
        if (query != null) {
            query.close();
        }
    }
}

public static boolean hasUnsuffixedApn() {
    final ContentResolver contentResolver = ApnConfigManager.appContext.getContentResolver();
    Cursor query = null;
    int nonMmsCount;
    try {
        query = contentResolver.query(ApnConfigManager.currentApnUri, ApnConfigManager.apnColumns, null, null, null);
        if (query == null) {
            return false;
        }
        final int columnIndex = query.getColumnIndex("type");
        // From the initial position before the first row, moveToNext lands on the first row.
        query.moveToNext();
        nonMmsCount = 0;
        while (!query.isAfterLast()) {
            final String type = query.getString(columnIndex);
            // Any row that already carries the marker ends the scan with false. This holds even if
            // other rows are unmarked.
            if (type != null && type.endsWith("_suffix_apn")) {
                return false;
            }
            if (!(type != null && type.toLowerCase().endsWith("mms"))) {
                nonMmsCount++;
            }
            query.moveToNext();
        }
    }
    finally {
        if (query != null) {
            query.close();
        }
    }
    // True only when no row is marked and at least one row is not MMS. For example, rows typed
    // "default" and "mms" give a count of 1 and true, while a single "mms" row gives false.
    return nonMmsCount != 0;
}

public static List<APNEntity> getAllApns() {
    // Every row is returned unfiltered. A null cursor yields an empty list.
    final Cursor query = ApnConfigManager.appContext.getContentResolver().query(ApnConfigManager.carriersUri, new String[] { "_id,apn,type,current" }, null, null, null);
    final ArrayList<APNEntity> list = new ArrayList<APNEntity>();
    while (query != null && query.moveToNext()) {
        final APNEntity apnEntity = new APNEntity();
        apnEntity.id = query.getString(query.getColumnIndex("_id"));
        apnEntity.apn = query.getString(query.getColumnIndex("apn"));
        apnEntity.type = query.getString(query.getColumnIndex("type"));
        apnEntity.current = query.getString(query.getColumnIndex("current"));
        list.add(apnEntity);
    }
    if (query != null) {
        query.close();
    }
    return list;
}

public static List<APNEntity> getDefaultWapApns() {
    final Cursor query = ApnConfigManager.appContext.getContentResolver().query(ApnConfigManager.carriersUri, new String[] { "_id,apn,type,current" }, null, null, null);
    final ArrayList<APNEntity> list = new ArrayList<APNEntity>();
    while (query != null && query.moveToNext()) {
        final APNEntity apnEntity = new APNEntity();
        apnEntity.id = query.getString(query.getColumnIndex("_id"));
        apnEntity.apn = query.getString(query.getColumnIndex("apn"));
        apnEntity.type = query.getString(query.getColumnIndex("type"));
        apnEntity.current = query.getString(query.getColumnIndex("current"));
        // A row is kept only if it is current ("1"), its apn ends in "wap" and its type contains
        // "default". For example, apn "xwap" with type "default,supl" passes, but the same row
        // with current "0" does not.
        if (apnEntity.current != null && apnEntity.current.equals("1") && apnEntity.apn != null && apnEntity.apn.endsWith("wap") && apnEntity.type != null && apnEntity.type.contains("default")) {
            list.add(apnEntity);
        }
    }
    if (query != null) {
        query.close();
    }
    return list;
}

public static List<APNEntity> getDefaultNetApns() {
    final Cursor query = ApnConfigManager.appContext.getContentResolver().query(ApnConfigManager.carriersUri, new String[] { "_id,apn,type,current" }, null, null, null);
    final ArrayList<APNEntity> list = new ArrayList<APNEntity>();
    while (query != null && query.moveToNext()) {
        final APNEntity apnEntity = new APNEntity();
        apnEntity.id = query.getString(query.getColumnIndex("_id"));
        apnEntity.apn = query.getString(query.getColumnIndex("apn"));
        apnEntity.type = query.getString(query.getColumnIndex("type"));
        apnEntity.current = query.getString(query.getColumnIndex("current"));
        // Same filter as the wap list, except the apn must end in "net".
        if (apnEntity.current != null && apnEntity.current.equals("1") && apnEntity.apn != null && apnEntity.apn.endsWith("net") && apnEntity.type != null && apnEntity.type.contains("default")) {
            list.add(apnEntity);
        }
    }
    if (query != null) {
        query.close();
    }
    return list;
}

@Override
public final int getManagerType() {
    return BaseManager.TYPE_FOREVER;
}

@Override
public final void initialize(final IManagerFactor managerFactor, final Context applicationContext) {
    // Writes the shared static context, so a later initialize call replaces the context for every
    // instance.
    ApnConfigManager.appContext = applicationContext;
    this.telephonyManager = (TelephonyManager)ApnConfigManager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
}

public final boolean isDataConnected() {
    // Only DATA_CONNECTED counts. Connecting or suspended states read as not connected.
    return this.telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
}

public final boolean setDataEnabled(final boolean enable) {
    synchronized (this) {
        boolean success = true;
        // When the data state already matches the request, nothing is invoked and the method
        // returns true.
        if (this.isDataConnected() != enable) {
            try {
                // the ITelephony interface is hidden, so it is reached through reflection
                final Method declaredMethod = Class.forName(this.telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                declaredMethod.setAccessible(true);
                final Object iTelephony = declaredMethod.invoke(this.telephonyManager);
                // The concrete class of the returned object is looked up by name, so methods it
                // declares itself can be found.
                final Class<?> iTelephonyClass = Class.forName(iTelephony.getClass().getName());
                Method toggleMethod;
                if (enable) {
                    toggleMethod = iTelephonyClass.getDeclaredMethod("enableDataConnectivity");
                }
                else {
                    toggleMethod = iTelephonyClass.getDeclaredMethod("disableDataConnectivity");
                }
                toggleMethod.setAccessible(true);
                // Reaching this line means success, whatever the toggle itself does later.
                toggleMethod.invoke(iTelephony);
            }
            catch (SecurityException ex) {
                // Each reflection failure is printed and turned into a false result. Other runtime
                // exceptions, such as a null interface object, propagate to the caller.
                ex.printStackTrace();
                success = false;
            }
            catch (NoSuchMethodException ex) {
                ex.printStackTrace();
                success = false;
            }
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                success = false;
            }
            catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                success = false;
            }
            catch (IllegalAccessException ex) {
                ex.printStackTrace();
                success = false;
            }
            catch (InvocationTargetException ex) {
                ex.printStackTrace();
                success = false;
            }
        }
        return success;
    }
}

public final String getApnType() {
    String apnType = "";
    // Net names are checked before wap names. A name found in both lists classes as "net".
    final String preferredApn = getPreferredApn();
    for (final String netName : ApnUtil.NET_APN_NAMES) {
        if (preferredApn.equals(netName)) {
            return "net";
        }
    }
    for (final String wapName : ApnUtil.WAP_APN_NAMES) {
        if (preferredApn.equals(wapName)) {
            return "wap";
        }
    }
    // An unrecognised or empty preferred APN gives "", so both switch methods then try to write
    // preferapn.
    return apnType;
}

public final boolean switchToNetApn() {
    boolean switched = false;
    // If the preferred APN is already a net type, nothing is written and the method reports
    // success.
    if (this.getApnType().equals("net")) {
        switched = true;
    }
    else if (getDefaultNetApns().size() > 0) {
        // The list is queried a second time here. The first current default row in provider order
        // is chosen.
        final String id = getDefaultNetApns().get(0).id;
        final ContentResolver contentResolver = ApnConfigManager.appContext.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("apn_id", id);
        // The update's row count is not checked, so true is returned as soon as the write has been
        // issued.
        contentResolver.update(ApnConfigManager.preferApnUri, contentValues, null, null);
        switched = true;
    }
    return switched;
}

public final boolean switchToWapApn() {
    boolean switched = false;
    if (this.getApnType().equals("wap")) {
        switched = true;
    }
    else if (getDefaultWapApns().size() > 0) {
        // Mirrors the net switch, using the first current default wap row.
        final String id = getDefaultWapApns().get(0).id;
        final ContentResolver contentResolver = ApnConfigManager.appContext.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("apn_id", id);
        contentResolver.update(ApnConfigManager.preferApnUri, contentValues, null, null);
        switched = true;
    }
    return switched;
}
}
