/*
 * Checks a remote service for newer versions of the app, the location database, the SMS rule store
 * and the virus base, then applies the updates it found. A check call reports to the
 * IUpdateCheckListener: onCheckStarted, then any onCheckEvent errors, then onCheckFinished with an
 * UpdateCheckResult listing UpdateInfo entries. startUpdate takes such a list and does one of two
 * things per entry: it patches the virus base in place with the virusInfos gathered during
 * checkUpdate, or it downloads the file through FileDownloadTask. While downloading, this class
 * receives that task's network callbacks. initialize (or setBaseDir plus a context) must run
 * first, and keepGoing is shared between the check, update and cancel paths.
 */
package unnamed;

import BELNONOR.ClientVersionInfo;
import BELNONOR.ConfInfo;
import BELNONOR.ConfSrc;
import BELNONOR.ServerUpdateInfo;
import BELNONOR.VirusClientInfo;
import BELNONOR.VirusInfo;
import BELNONOR.VirusServerInfo;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tccdb.ApkChecker;
import com.tencent.tccdb.AvrHeader;
import com.tencent.tccdb.RuleFileHeader;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.dao.DefaultSysDao;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.entity.UpdateInfo;
import com.tencent.tmsecure.service.ConfigProvider;
import com.tencent.tmsecure.service.IManagerFactor;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.IUpdateListener;
import com.tencent.tmsecure.service.manager.BaseManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class UpdateController implements ManagerComponent, NetworkRequestClient.NetworkListener {
   private String baseDir = null;
   private IUpdateCheckListener checkListener = null;
   private Context context;
   /**
    * Set to false by stopUpdate() or by a cancel event; each new check sets it back to true.
    */
   private boolean keepGoing = true;
   private IUpdateListener updateListener = null;
   /**
    * Holds the most recent download only, so stopUpdate cancels just the download started last.
    */
   private FileDownloadTask updateTask = null;
   /**
    * Passed to WupSession.getVirusInfos as an output list during checkUpdate, and later handed to
    * ApkChecker.updateBase by startUpdate.
    */
   private ArrayList<VirusInfo> virusInfos = new ArrayList<>();

   public UpdateController() {}

   public final void checkSoftwareUpdate() {
      this.keepGoing = true;
      if(this.checkListener != null) {
         this.checkListener.onCheckStarted();
      }

      ArrayList<ClientVersionInfo> versionInfos = new ArrayList<>();
      ClientVersionInfo versionInfo = new ClientVersionInfo();
      versionInfo.setId(4);
      versionInfo.setVersion(1);
      // With build "100" and softVersion "2.0" this gives "buildno=100&version=2.0&productid=1".
      versionInfo.setInfo("buildno=" + ConfigProvider.build + "&" + "version" + "=" + ConfigProvider.softVersion + "&" + "productid" + "=" + "1");
      versionInfos.add(versionInfo);
      UpdateCheckResult result = new UpdateCheckResult();
      AtomicReference<ServerUpdateInfo> serverInfoRef = new AtomicReference<>();
      int errorCode = WupSession.getUpdates(this.context, versionInfos, serverInfoRef);
      if(errorCode == 0) {
         ServerUpdateInfo serverInfo = serverInfoRef.get();
         if(serverInfo != null) {
            Logger.logInfo("UpdateHelper", serverInfo.toString());
            // The default message stands for a server answer without an update; other actions
            // replace it with the server's message below.
            result.message = "您的软件版本已经是最新";
            if(serverInfo.getAction() != 2 && serverInfo.getAction() != 3 && serverInfo.getAction() != 4) {
               result.message = serverInfo.getMessage();
            } else {
               // Actions 2, 3 and 4 produce a single app-package entry with flag 1.
               List<UpdateInfo> updateInfos = new ArrayList<>();
               UpdateInfo updateInfo = new UpdateInfo();
               updateInfo.flag = 1;
               updateInfo.fileName = this.context.getPackageName();
               // message format: key=value pairs separated by '|'
               String[] parts = serverInfo.getMessage().split("\\|");
               if(parts != null) {
                  for(String part : parts) {
                     if(part.startsWith("url=")) {
                        updateInfo.url = part.substring(4);
                     } else if(part.startsWith("tips=")) {
                        result.message = part.substring(5);
                     }
                  }
               }

               // Action 3 sets type 1; startUpdate processes entries of type 0 and 1.
               if(serverInfo.getAction() == 3) {
                  updateInfo.type = 1;
               }

               updateInfos.add(updateInfo);
               result.updateInfoList = updateInfos;
            }
         }
      } else if(this.checkListener != null) {
         // On a request error the listener gets the code, and onCheckFinished still follows with a
         // result that has no update list.
         this.checkListener.onCheckEvent(errorCode);
      }

      // onCheckFinished runs on every path, so each onCheckStarted is paired with it.
      if(this.checkListener != null) {
         this.checkListener.onCheckFinished(result);
      }

   }

   /**
    * @param flags bit mask: 2 = location database, 4 = SMS rule store, 8 = virus base
    */
   public final void checkUpdate(int flags) {
      // Flags combine; for example 14 asks about all three files in one call.
      this.keepGoing = true;
      if(this.checkListener != null) {
         this.checkListener.onCheckStarted();
      }

      ArrayList<ConfInfo> confInfos = new ArrayList<>();
      if((flags & 2) != 0) {
         // A null ConfInfo, such as when the database cannot be read, is left out of the request.
         ConfInfo locationConfInfo = DefaultSysDao.LocationDbInfo.getLocationConfInfo(this.baseDir + "/" + "nldb.sdb");
         if(locationConfInfo != null) {
            confInfos.add(locationConfInfo);
         }
      }

      if((flags & 4) != 0) {
         String ruleStorePath = this.baseDir + "/" + "rule_store.sys";
         File ruleStoreFile = new File(ruleStorePath);
         ConfInfo ruleStoreInfo;
         // The rule store is reported by name, md5 and header time; a missing file or unreadable
         // header leaves it out.
         if(ruleStoreFile.exists()) {
            String name = ruleStoreFile.getName();
            ruleStoreInfo = new ConfInfo();
            AtomicReference<RuleFileHeader> headerRef = new AtomicReference<>();
            SmsChecker.getRuleFileHeader(this.context, headerRef, ruleStorePath);
            RuleFileHeader header = headerRef.get();
            if(header != null) {
               ruleStoreInfo.setFilename(name);
               ruleStoreInfo.setChecksum(header.md5Str);
               ruleStoreInfo.setTimestamp(header.time);
            } else {
               ruleStoreInfo = null;
            }
         } else {
            Logger.logError("UpdateUtil", "failed to load sms checker file");
            ruleStoreInfo = null;
         }
         if(ruleStoreInfo != null) {
            confInfos.add(ruleStoreInfo);
         }
      }

      // Stays null when bit 8 is not set or the base file is missing or unreadable. It is still
      // passed to the server request.
      VirusClientInfo clientInfo;
      if((flags & 8) != 0) {
         String virusBasePath = this.baseDir + "/" + "qv_base.avr";
         if(new File(virusBasePath).exists()) {
            clientInfo = new VirusClientInfo();
            AvrHeader header = ApkChecker.loadAvrHeader(this.context, virusBasePath);
            if(header != null) {
               clientInfo.setTimestamp(header.timestamp);
               clientInfo.setVersion(header.version);
            } else {
               clientInfo = null;
            }
         } else {
            Logger.logError("UpdateUtil", "failed to load virus base file");
            clientInfo = null;
         }
      } else {
         clientInfo = null;
      }

      UpdateCheckResult result = new UpdateCheckResult();
      result.updateInfoList = new ArrayList<>();
      // The config request is sent only when bit 2 or 4 is set; confSrcs and tipsHolder are filled
      // by WupSession.
      if((flags & 2) != 0 || (flags & 4) != 0) {
         ArrayList<ConfSrc> confSrcs = new ArrayList<>();
         WupSession.TipsHolder tipsHolder = new WupSession.TipsHolder("");
         int errorCode = WupSession.getConfig(this.context, confInfos, confSrcs, tipsHolder);
         if(errorCode == 0) {
            if(confSrcs.size() > 0) {
               for(ConfSrc confSrc : confSrcs) {
                  if(confSrc != null) {
                     UpdateInfo updateInfo = new UpdateInfo();
                     // The flag is chosen by file name, so the entry reaches the right file type;
                     // any other name keeps the UpdateInfo default flag.
                     if(confSrc.getFilename().equals("nldb.sdb")) {
                        updateInfo.flag = 2;
                     } else if(confSrc.getFilename().equals("rule_store.sys")) {
                        updateInfo.flag = 4;
                     }

                     updateInfo.url = confSrc.getUrl();
                     updateInfo.fileName = confSrc.getFilename();
                     result.updateInfoList.add(updateInfo);
                  }
               }
            }

            // The server tips replace the message only on success.
            result.message = tipsHolder.tips;
         } else if(this.checkListener != null) {
            this.checkListener.onCheckEvent(errorCode);
         }
      }

      if((flags & 8) != 0) {
         AtomicReference<VirusServerInfo> serverInfoRef = new AtomicReference<>();
         int errorCode = WupSession.getVirusInfos(this.context, clientInfo, serverInfoRef, this.virusInfos);
         if(errorCode == 0) {
            VirusServerInfo serverInfo = serverInfoRef.get();
            // Only a request for the virus base alone (flags exactly 8) gets the fixed message; in
            // combined requests the config tips are kept.
            if(flags == 8) {
               result.message = "您的反病毒库已经是最新";
            }

            if(serverInfo != null) {
               // When the server sets bUpdate, the entry gets type 2 and no url, so startUpdate
               // skips it; only the tips are shown.
               if(serverInfo.getBUpdate()) {
                  UpdateInfo updateInfo = new UpdateInfo();
                  updateInfo.flag = 8;
                  updateInfo.type = 2;
                  result.updateInfoList.add(updateInfo);
                  result.message = serverInfo.getStrTips();
               } else if(this.virusInfos != null && this.virusInfos.size() > 0) {
                  UpdateInfo updateInfo = new UpdateInfo();
                  updateInfo.flag = 8;
                  updateInfo.url = null;
                  updateInfo.fileName = "qv_base.avr";
                  result.updateInfoList.add(updateInfo);
               }
            }
         } else if(this.checkListener != null) {
            this.checkListener.onCheckEvent(errorCode);
         }
      }

      if(this.checkListener != null) {
         this.checkListener.onCheckFinished(result);
      }

   }

   @Override
   public final int getManagerType() {
      return BaseManager.TYPE_AUTO;
   }

   @Override
   public final void initialize(IManagerFactor factor, Context context) {
      // The base dir becomes the files dir, so every base file path points there unless setBaseDir
      // overrides it.
      this.context = context;
      this.baseDir = context.getFilesDir().getAbsolutePath();
   }

   public final boolean isCanceled() {
      return !this.keepGoing;
   }

   @Override
   public void onNetworkEvent(Bundle bundle) {
      if(this.updateListener != null) {
         int errorCode = bundle.getInt("errcode");
         this.updateListener.onUpdateEvent(errorCode);
         if(ErrorCode.getErrorType(errorCode) == ErrorType.CANCEL) {
            this.keepGoing = false;
         }
      }

   }

   public void onProgressUpdate(Bundle bundle) {
      if(this.updateListener != null) {
         // Always reports 50 and ignores the bundle.
         this.updateListener.onProgressChanged(50);
      }

   }

   public final void setBaseDir(String baseDir) {
      this.baseDir = baseDir;
   }

   public final void setCheckListener(IUpdateCheckListener listener) {
      this.checkListener = listener;
   }

   public final void setUpdateListener(IUpdateListener listener) {
      this.updateListener = listener;
   }

   public final void startUpdate(List<UpdateInfo> updateInfos) {
      if(this.updateListener != null) {
         this.updateListener.onUpdateStarted();
      }

      int updatedFlags = 0;
      for(UpdateInfo updateInfo : updateInfos) {
         // Skips null entries and any type other than 0 or 1, for example the type-2 virus
         // entries.
         if(updateInfo == null || updateInfo.type != 0 && updateInfo.type != 1) {
            continue;
         }

         // Names that resolve outside baseDir are refused; a null fileName passes this check.
         if(updateInfo.fileName != null && !this.isInBaseDir(updateInfo.fileName)) {
            Logger.logError("UpdateHelper", "invalid file name: " + updateInfo.fileName);
            continue;
         }

         // The virus base is patched in place from virusInfos instead of being downloaded.
         if(updateInfo.flag == 8) {
            if(this.virusInfos != null) {
               ApkChecker checker = new ApkChecker(this.context);
               Logger.logInfo("UpdateHelper", this.baseDir + "/" + updateInfo.fileName);
               if(checker.initApkChecker(this.baseDir + "/" + updateInfo.fileName) == 0 && checker.updateBase(this.virusInfos) == 0) {
                  Logger.logError("UpdateHelper", "update virus base success");
               }

               // The checker is freed whether or not the patch succeeded.
               checker.freeApkChecker();
               System.gc();
            }
         } else {
            // A new task per entry; the field keeps the latest one so stopUpdate can cancel it.
            this.updateTask = new FileDownloadTask(this.context);
            this.updateTask.saveDir = this.baseDir + "/";
            this.updateTask.fileName = updateInfo.fileName;
            this.updateTask.setListener(this);
            Logger.logInfo("UpdateHelper", updateInfo.fileName + "-->" + updateInfo.url);
            if(updateInfo.flag == 1) {
               this.updateTask.fileType = 1;
               // The app package (flag 1) is fetched from the url as given with false; other files
               // get "?m=def" appended and true.
               this.updateTask.start(updateInfo.url, false);
            } else {
               this.updateTask.start(updateInfo.url + "?m=def", true);
            }
         }

         // Flags are ORed once an entry is attempted, whether or not it succeeded; entries for
         // flags 2 and 4 report 6.
         updatedFlags |= updateInfo.flag;
         // Checked after each entry, so a cancel stops the loop only once the current entry is
         // done.
         if(!this.keepGoing) {
            break;
         }
      }

      if(this.updateListener != null) {
         this.updateListener.onUpdateFinished(updatedFlags);
      }

   }

   private boolean isInBaseDir(String fileName) {
      try {
         String basePath = new File(this.baseDir + "/").getCanonicalPath();
         String targetPath = new File(this.baseDir + "/" + fileName).getCanonicalPath();
         String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
         // Example: baseDir "/d/files" with "../x" resolves to "/d/x" and fails. Names "" or "."
         // resolve to the base itself, fail the length test, and so are refused. The trailing
         // separator also keeps "/d/filesX" from matching.
         return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
      } catch (IOException e) {
         return false;
      }
   }

   public final void stopUpdate() {
      // The loop in startUpdate sees this after its current entry.
      this.keepGoing = false;
      if(this.updateTask != null) {
         this.updateTask.cancel();
      }

   }
}
