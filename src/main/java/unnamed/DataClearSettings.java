/*
 * Copies bundled asset files into app storage, and stores two timestamps in the
 * "VirusScanConfigDao" preferences. getCommonFilePath reuses a copy already on disk unless the
 * file is MToken.zip or the bundled rule store or virus base is newer than the installed one. For
 * the virus base it asks shouldCopyBaseFile, which compares timestamps from the two file headers.
 * The timestamp getters and setters need the Context constructor, because the no-argument one
 * leaves preferences and editor null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.tencent.tccdb.ApkChecker;
import com.tencent.tccdb.AvrHeader;
import com.tencent.tccdb.RuleFileHeader;
import com.tencent.tccdb.SmsChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;

public class DataClearSettings {
   public Context context;
   public SharedPreferences preferences;
   /**
    * Created once per instance and reused; each setter commits its own change straight away.
    */
   public SharedPreferences.Editor editor;

   public DataClearSettings() {}

   public DataClearSettings(Context context) {
      this.context = context;
      this.preferences = this.context.getSharedPreferences("VirusScanConfigDao", 0);
      this.editor = this.preferences.edit();
   }

   /**
    * Copies the asset {@code fileName} into {@code dir} (or the files dir when {@code dir} is empty)
    * unless an up-to-date copy is already there. Returns the target path, or null on an I/O error.
    */
   public static String getCommonFilePath(Context context, String fileName, String dir) {
      // With dir null or "", the target is the files dir, so fileName "qv_base.avr" becomes
      // filesDir + "/qv_base.avr"; otherwise the file goes under dir.
      String path = (dir == null || dir.equals("") ? context.getFilesDir().toString() : dir) + File.separator + fileName;
      InputStream input = null;
      FileOutputStream output = null;
      try {
         File file = new File(path);
         // MToken.zip skips this reuse check, so it is deleted and copied again on every call.
         if (file.exists() && !fileName.equals("MToken.zip")) {
            boolean ruleStoreOutdated = false;
            if (fileName.equals("rule_store.sys")) {
               // The installed rule store is always read from the files dir, even when dir points
               // somewhere else.
               String ruleStorePath = context.getFilesDir() + File.separator + "rule_store.sys";
               if (!new File(ruleStorePath).exists()) {
                  ruleStoreOutdated = true;
               } else {
                  AtomicReference<RuleFileHeader> headerRef = new AtomicReference<>();
                  SmsChecker.getRuleFileHeader(context, headerRef, ruleStorePath);
                  int time = headerRef.get().time;
                  // The copy counts as outdated when DeviceConfig holds a newer rule store time
                  // than the installed header, for example 200 against 150.
                  ruleStoreOutdated = DeviceConfig.getInstance().getRuleStoreTime() > time;
               }
            }
            // The existing path is returned unless the rule store is outdated or the virus base
            // asset is newer.
            if (!ruleStoreOutdated && (!fileName.equals("qv_base.avr") || !shouldCopyBaseFile(context))) {
               return path;
            }
         }

         // Removes the old copy before the asset is written over it.
         if (file.exists()) {
            file.delete();
         }
         input = context.getResources().getAssets().open(fileName, 1);
         output = new FileOutputStream(file);
         byte[] buffer = new byte[8192];
         while (true) {
            int read = input.read(buffer);
            if (read <= 0) {
               break;
            }
            output.write(buffer, 0, read);
         }
         return path;
      } catch (IOException e) {
         // Returns null on an I/O error, so callers must check for null; the finally block still
         // closes both streams.
         ErrorLog.write("getCommonFilePath", "getCommonFilePath error");
         return null;
      } finally {
         try {
            if (input != null) {
               input.close();
            }
            if (output != null) {
               output.close();
            }
         } catch (IOException e) {
         }
      }
   }

   /**
    * Decodes with the platform default charset; a missing or unreadable file gives "" or whatever
    * was read before the error.
    */
   public static String readFileToString(File file) {
      StringBuffer buffer = new StringBuffer();

      try {
         // Decoded as one stream, so a character split between two reads stays whole.
         InputStreamReader stream = new InputStreamReader(new FileInputStream(file));
         char[] chars = new char[1024];

         while(true) {
            int read = stream.read(chars);
            if(read <= 0) {
               break;
            }

            buffer.append(chars, 0, read);
         }

         stream.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return buffer.toString();
   }

   /**
    * Returns false only when the installed virus base is at least as new as the one bundled in the assets.
    */
   private static boolean shouldCopyBaseFile(Context context) {
      // With no installed base file, the answer stays true and the asset gets copied.
      boolean shouldCopy = true;
      String localPath = context.getFilesDir() + File.separator + "qv_base.avr";
      if (new File(localPath).exists()) {
         AssetManager assets = context.getAssets();
         InputStream stream = null;
         int assetTimestamp;
         try {
            stream = assets.open("qv_base.avr");
            byte[] header = new byte[16];
            // Only the 16-byte header is read; the timestamp sits in its last four bytes.
            stream.read(header);
            // little-endian timestamp at offset 12 of the header
            int lowBytes = header[12] & 0xff | (header[13] & 0xff) << 8 | (header[14] & 0xff) << 16;
            // For example, bytes 12..15 = 0x10, 0x20, 0x30, 0x40 give 0x40302010.
            assetTimestamp = (header[15] & 0xff) << 24 | lowBytes;
         } catch (IOException e) {
            e.printStackTrace();
            // A timestamp of 0 marks a failed read; it skips the comparison below, so the copy
            // goes ahead.
            assetTimestamp = 0;
         } catch (Exception e) {
            e.printStackTrace();
            assetTimestamp = 0;
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
         if (assetTimestamp != 0) {
            AvrHeader localHeader = ApkChecker.loadAvrHeader(context, localPath);
            // Equal timestamps keep the installed file; an unreadable local header causes a
            // recopy.
            if (localHeader != null && assetTimestamp <= localHeader.timestamp) {
               shouldCopy = false;
            }
         }
      }
      return shouldCopy;
   }

   public long getLastUpdateTime() {
      // Returns -1 if no time has been stored yet.
      return this.preferences.getLong("last_time_of_update", -1L);
   }

   public long getLastWholeScanTime() {
      return this.preferences.getLong("last_time_of_whole_scan", -1L);
   }

   public void setLastUpdateTime(long time) {
      // commit() writes synchronously; its boolean result is ignored.
      this.editor.putLong("last_time_of_update", time).commit();
   }

   public void setLastWholeScanTime(long time) {
      this.editor.putLong("last_time_of_whole_scan", time).commit();
   }
}
