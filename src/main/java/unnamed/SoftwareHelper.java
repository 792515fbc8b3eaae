/*
 * Builds AppEntity objects from PackageManager data for installed packages and for APK files on
 * disk, and opens system screens through intents. initialize must run before any instance method,
 * since it supplies the context and package manager; the static intent methods take their own
 * context. Lists flow from getInstalledApps or getApkList through getBasicAppInfo or
 * getBasicApkInfo, then optionally through the advanced methods for the certificate and
 * permissions, with getArchiveInfo the only path that parses APK files. getAppSize fills sizes
 * asynchronously through per-app observers that share one countdown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.SizeListener;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.io.File;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads installed apps and APK files through PackageManager, and hands install, uninstall, start
 * and details requests to the system through intents.
 */
public final class SoftwareHelper implements ManagerComponent {
   /**
    * Both are set only by initialize; instance methods throw a NullPointerException before it
    * runs.
    */
   private Context context;
   private PackageManager packageManager;

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_FOREVER;
   }

   @Override
   public final void initialize(IManagerFactor factor, Context context) {
      this.context = context;
      this.packageManager = context.getPackageManager();
   }

   /**
    * @param scope 0 system apps, 1 user apps, 2 all apps
    * @param order 0 sorts the list by app name
    */
   public final List<AppEntity> getInstalledApps(int scope, boolean withIcon, boolean withCert, boolean withPermissions, int order) {
      List<AppEntity> apps = new ArrayList<>();
      for (ApplicationInfo appInfo : this.packageManager.getInstalledApplications(0)) {
         boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
         // Any scope other than 0 or 1 keeps every app; with scope 0 a user app, whose isSystemApp
         // is false, is skipped.
         if ((scope == 0 && !isSystemApp) || (scope == 1 && isSystemApp)) {
            continue;
         }
         AppEntity app = this.getBasicAppInfo(appInfo, withIcon);
         // A package that disappears between the listing and getPackageInfo is dropped, not added
         // as null.
         if (app != null) {
            // The booleans build the flag mask: withCert and withPermissions both true give 1 | 2
            // = 3.
            apps.add(this.getAdvancedAppInfo(app, (withCert ? 1 : 0) | (withPermissions ? 2 : 0)));
         }
      }
      // Any other order keeps the order PackageManager returned.
      if (order == 0) {
         sortByName(apps);
      }
      return apps;
   }

   public final ApplicationInfo getApplicationInfo(String pkgName) {
      try {
         return this.packageManager.getApplicationInfo(pkgName, 0);
      } catch (Exception e) {
         return null;
      }
   }

   public final PackageInfo getPackageInfo(String pkgName) {
      try {
         return this.packageManager.getPackageInfo(pkgName, 0);
      } catch (Exception e) {
         return null;
      }
   }

   public final AppEntity getBasicAppInfo(String pkgName) {
      ApplicationInfo appInfo = this.getApplicationInfo(pkgName);
      return appInfo == null ? null : this.getBasicAppInfo(appInfo, true);
   }

   /**
    * Label, package, version, APK path and size of an installed app. Returns null when the
    * package is gone.
    */
   public final AppEntity getBasicAppInfo(ApplicationInfo appInfo, boolean withIcon) {
      // A second lookup by package name, which returns null if the package was removed after
      // appInfo was read.
      PackageInfo pkgInfo = this.getPackageInfo(appInfo.packageName);
      if (pkgInfo == null) {
         return null;
      }
      AppEntity app = new AppEntity();
      app.setPkgName(appInfo.packageName);
      app.setAppName(appInfo.loadLabel(this.packageManager).toString());
      app.setVersion(pkgInfo.versionName);
      app.setVersionCode(pkgInfo.versionCode);
      app.setSysApp((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
      app.setAppPath(appInfo.sourceDir);
      // File.length gives 0 for a missing or unreadable file, so this is the APK file's size, not
      // the code, data and cache total that getAppSize stores later.
      app.setSize(appInfo.sourceDir == null ? 0L : new File(appInfo.sourceDir).length());
      if (withIcon) {
         app.setAppIcon(appInfo.loadIcon(this.packageManager));
      }
      return app;
   }

   /**
    * Reads an APK file without installing it. Returns null when the file cannot be parsed.
    */
   public final AppEntity getBasicApkInfo(String path) {
      PackageInfo pkgInfo = this.getArchiveInfo(path, 0);
      if (pkgInfo == null) {
         return null;
      }
      AppEntity app = new AppEntity();
      app.setApk(true);
      app.setAppPath(path);
      app.setSize(new File(path).length());
      app.setPkgName(pkgInfo.packageName);
      app.setVersion(pkgInfo.versionName);
      app.setVersionCode(pkgInfo.versionCode);
      if (pkgInfo.applicationInfo != null) {
         app.setAppName(pkgInfo.applicationInfo.loadLabel(this.packageManager).toString());
         // The icon is always loaded here, and collectApks drops it afterwards when withIcon is
         // false.
         app.setAppIcon(pkgInfo.applicationInfo.loadIcon(this.packageManager));
      }
      return app;
   }

   public final Drawable getApkIcon(String path) {
      PackageInfo pkgInfo = this.getArchiveInfo(path, 0);
      return pkgInfo == null || pkgInfo.applicationInfo == null ? null : pkgInfo.applicationInfo.loadIcon(this.packageManager);
   }

   /**
    * @param flags bit mask: 1 certificate MD5, 2 permissions
    */
   public final AppEntity getAdvancedAppInfo(AppEntity app, int flags) {
      try {
         // Signatures and permissions are always requested, whatever flags says; an unknown
         // package is logged and the entity is returned unchanged.
         this.fillAdvancedInfo(app, this.packageManager.getPackageInfo(app.getPkgName(), PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS), flags);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return app;
   }

   public final AppEntity getAdvancedApkInfo(AppEntity app, int flags) {
      // A null or unparsable path makes getArchiveInfo return null, and fillAdvancedInfo then
      // leaves app unchanged.
      this.fillAdvancedInfo(app, this.getArchiveInfo(app.getAppPath(), PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS), flags);
      return app;
   }

   private void fillAdvancedInfo(AppEntity app, PackageInfo pkgInfo, int flags) {
      if (pkgInfo == null) {
         return;
      }
      // Only the first signature is hashed; without signatures any MD5 already on the entity
      // stays.
      if ((flags & 1) != 0 && pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
         app.setCertMD5(Md5Hex.toHexMd5(pkgInfo.signatures[0].toByteArray()));
      }
      if ((flags & 2) != 0) {
         // Group label to the labels of the permissions in that group, one per line. Permissions
         // without a group go under the null key.
         Map<String, String> permissions = new LinkedHashMap<>();
         String[] names = pkgInfo.requestedPermissions == null ? new String[0] : pkgInfo.requestedPermissions;
         for (String name : names) {
            String group = null;
            String label = name;
            try {
               PermissionInfo permInfo = this.packageManager.getPermissionInfo(name, 0);
               label = permInfo.loadLabel(this.packageManager).toString();
               if (permInfo.group != null) {
                  // If this lookup throws, label already holds the permission's own label while
                  // group stays null, so the permission goes under the null key.
                  group = this.packageManager.getPermissionGroupInfo(permInfo.group, 0).loadLabel(this.packageManager).toString();
               }
            } catch (PackageManager.NameNotFoundException e) {
               // An unknown permission is shown by its name.
            }
            String listed = permissions.get(group);
            // Example: two permissions labelled A and B in group G give the entry G to "A\nB";
            // LinkedHashMap keeps the groups in the order first seen.
            permissions.put(group, listed == null ? label : listed + "\n" + label);
         }
         // The raw names are stored in requestedPermissions order; an app with none gets an empty
         // array and an empty map.
         app.setPermissionsName(names);
         app.setPermissions(permissions);
      }
   }

   private PackageInfo getArchiveInfo(String path, int flags) {
      // A null path skips parsing; getPackageArchiveInfo itself returns null for a file it cannot
      // parse.
      PackageInfo pkgInfo = path == null ? null : this.packageManager.getPackageArchiveInfo(path, flags);
      if (pkgInfo != null && pkgInfo.applicationInfo != null) {
         // Labels and icons of an uninstalled APK are read from the file itself.
         pkgInfo.applicationInfo.sourceDir = path;
         pkgInfo.applicationInfo.publicSourceDir = path;
      }
      return pkgInfo;
   }

   /**
    * Lists the *.apk files under dir and its subfolders, skipping the folders in excludedDirs. With
    * keepBroken, files that cannot be parsed are listed too, with no package name.
    */
   public final List<AppEntity> getApkList(File dir, String[] excludedDirs, boolean withIcon, boolean keepBroken) {
      List<AppEntity> apks = new ArrayList<>();
      this.collectApks(dir, excludedDirs, withIcon, keepBroken, apks);
      return apks;
   }

   public final List<AppEntity> getApkListFromSDCard(String[] excludedDirs, boolean withIcon, boolean keepBroken) {
      return this.getApkList(Environment.getExternalStorageDirectory(), excludedDirs, withIcon, keepBroken);
   }

   private void collectApks(File dir, String[] excludedDirs, boolean withIcon, boolean keepBroken, List<AppEntity> apks) {
      // A match cuts off the whole subtree under that folder; a null excludedDirs throws.
      for (String excluded : excludedDirs) {
         if (new File(excluded).getAbsolutePath().equals(dir.getAbsolutePath())) {
            return;
         }
      }
      // listFiles returns null for a non-directory or unreadable folder, which ends that branch
      // without error.
      File[] files = dir.listFiles();
      if (files == null) {
         return;
      }
      for (File file : files) {
         if (file.isDirectory()) {
            this.collectApks(file, excludedDirs, withIcon, keepBroken, apks);
         } else if (file.getName().toLowerCase().endsWith(".apk")) {
            AppEntity apk = this.getBasicApkInfo(file.getAbsolutePath());
            // A broken file's entry has a path, file name and size but no package name or version.
            if (apk == null && keepBroken) {
               apk = new AppEntity();
               apk.setApk(true);
               apk.setAppPath(file.getAbsolutePath());
               apk.setAppName(file.getName());
               apk.setSize(file.length());
            }
            if (apk != null) {
               // getBasicApkInfo always loads the icon, so withIcon false frees the icons but does
               // not skip loading them.
               if (!withIcon) {
                  apk.setAppIcon(null);
               }
               apks.add(apk);
            }
         }
      }
   }

   /**
    * Fills in each app's size (code, data and cache) in the background, then calls OnFinished once
    * all have come back.
    */
   public final void getAppSize(List<? extends AppEntity> apps, SizeListener listener) {
      // An empty list calls OnFinished at once on the caller's thread; otherwise it comes from
      // whichever observer callback finishes last.
      if (apps.isEmpty()) {
         listener.OnFinished();
         return;
      }
      // the page's list may change while the sizes come back: count and ask on a copy
      List<AppEntity> batch = new ArrayList<AppEntity>(apps);
      // A one-element array so that all observers can share and change one counter; they lock on
      // it.
      int[] remaining = new int[]{batch.size()};
      for (AppEntity app : batch) {
         SizeObserver observer = new SizeObserver(app, remaining, listener);
         try {
            // If the reflective lookup or the call fails, the catch calls the observer with
            // failure so the count still reaches zero.
            Method sizeInfoMethod = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            sizeInfoMethod.invoke(this.packageManager, new Object[]{app.getPkgName(), observer});
         } catch (Exception e) {
            e.printStackTrace();
            observer.onGetStatsCompleted(null, false);
         }
      }
   }

   /**
    * Stores one app's size; the last of a batch, counted down in remaining, tells the listener.
    */
   static final class SizeObserver extends IPackageStatsObserver.Stub {
      private final AppEntity app;
      private final int[] remaining;
      private final SizeListener listener;

      SizeObserver(AppEntity app, int[] remaining, SizeListener listener) {
         this.app = app;
         this.remaining = remaining;
         this.listener = listener;
      }

      @Override
      public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
         if (succeeded && stats != null) {
            // Example: code 10 MB, data 2 MB and cache 1 MB give 13 MB, which replaces the file
            // length set by getBasicAppInfo.
            this.app.setSize(stats.codeSize + stats.dataSize + stats.cacheSize);
         }
         synchronized (this.remaining) {
            // The decrement and the test run under one lock, so exactly one callback sees zero and
            // OnFinished runs once, on that callback's thread.
            if (--this.remaining[0] == 0) {
               this.listener.OnFinished();
            }
         }
      }
   }

   /**
    * @return -1 not installed, 0 the same version, 1 the installed one is older, 2 it is newer
    */
   public final int getAppVersionStatus(String pkgName, int versionCode) {
      // Example: installed versionCode 5 against 7 gives 1, installed 9 against 7 gives 2.
      PackageInfo pkgInfo = pkgName == null ? null : this.getPackageInfo(pkgName);
      if (pkgInfo == null) {
         return -1;
      }
      if (pkgInfo.versionCode == versionCode) {
         return 0;
      }
      return pkgInfo.versionCode < versionCode ? 1 : 2;
   }

   public final void startApp(String pkgName) {
      // Null for a package without a launcher activity, and then nothing starts.
      Intent intent = this.packageManager.getLaunchIntentForPackage(pkgName);
      if (intent != null) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.context.startActivity(intent);
      }
   }

   /**
    * Opens the system installer on the APK. The new-task flag lets a service context start it.
    */
   public static void installApk(File apk, Context context) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   /**
    * Opens the system uninstaller on the package. Every caller passes false for the flag, which
    * is not read.
    */
   public static void uninstallPackage(String pkgName, Activity activity, boolean flag) {
      activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName)));
   }

   public static void showAppDetails(Context context, String pkgName) {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkgName));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   public static void sortByName(List<? extends AppEntity> apps) {
      final Collator collator = Collator.getInstance();
      Collections.sort(apps, new Comparator<AppEntity>() {
         @Override
         public int compare(AppEntity first, AppEntity second) {
            // A null name compares as the empty string.
            return collator.compare(first.getAppName() == null ? "" : first.getAppName(), second.getAppName() == null ? "" : second.getAppName());
         }
      });
   }
}
