package android.support.v4.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;

/**
 * Each method picks a call by SDK level and falls back to older APIs on lower levels.
 */
public class ContextCompat {
   private static final Object a = new Object();
   private static TypedValue b;

   public static final File getNoBackupFilesDir(Context context) {
      File dir;
      File result;
      if(Build.VERSION.SDK_INT >= 21) {
         result = context.getNoBackupFilesDir();
      } else {
         ApplicationInfo applicationInfo = context.getApplicationInfo();
         // Below API 21, the directory is "no_backup" under the app data directory, created on
         // first use.
         dir = new File(applicationInfo.dataDir, "no_backup");
         result = a(dir);
      }

      return result;
   }

   // Creates the directory if needed; returns null when it cannot be created
   private static synchronized File a(File file) {
      File result = file;
      if(!file.exists()) {
         if(!file.mkdirs()) {
            result = file;
            // mkdirs can fail when another caller created the directory at the same moment, so an
            // existing directory still counts as success.
            if(file.exists()) {
               return result;
            }

            Log.w("ContextCompat", "Unable to create files subdir " + file.getPath());
            result = null;
         } else {
            result = file;
         }
      }

      return result;
   }

   public static final ColorStateList getColorStateList(Context context, int id) {
      ColorStateList result;
      if(Build.VERSION.SDK_INT >= 23) {
         result = context.getColorStateList(id);
      } else {
         result = context.getResources().getColorStateList(id);
      }

      return result;
   }

   public static final Drawable getDrawable(Context context, int id) {
      Drawable result;
      int resourceId;
      if(Build.VERSION.SDK_INT >= 21) {
         result = context.getDrawable(id);
      } else if(Build.VERSION.SDK_INT >= 16) {
         result = context.getResources().getDrawable(id);
      } else {
         // Resolve the final resource id through a shared TypedValue
         synchronized(a) {
            // One TypedValue is reused across calls and guarded by lock a, so concurrent callers
            // cannot overwrite each other's result.
            if(b == null) {
               b = new TypedValue();
            }

            // resolveRefs is true, so references are followed to the final drawable resource id.
            context.getResources().getValue(id, b, true);
            resourceId = b.resourceId;
         }

         result = context.getResources().getDrawable(resourceId);
      }

      return result;
   }

   public static final int getColor(Context context, int id) {
      int result;
      if(Build.VERSION.SDK_INT >= 23) {
         result = context.getColor(id);
      } else {
         result = context.getResources().getColor(id);
      }

      return result;
   }

   /**
    * Returns false only below API 11, where nothing is started. Otherwise it returns true without
    * reporting whether the launch succeeded.
    */
   public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
      boolean started = true;
      int sdk = Build.VERSION.SDK_INT;
      if(sdk >= 16) {
         context.startActivities(intents, options);
      } else if(sdk >= 11) {
         context.startActivities(intents);
      } else {
         started = false;
      }

      return started;
   }
}
