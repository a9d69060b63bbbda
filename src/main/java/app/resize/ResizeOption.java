/*
 * Computes, once when the class loads, a static maximum image edge chosen from the device's total
 * memory; the constructor accepts option details but stores none of them.
 */
package app.resize;

import android.app.ActivityManager;
import android.graphics.RectF;

import com.velnoza.enhancefox.BaseApplication;

public class ResizeOption {
   public static int maxEdge;

   // Picks the largest image edge from the device's total memory in GiB.
   static {
      // An option named Original is built and discarded while the class loads.
      new ResizeOption(0, "Original", 1000, 1000, "resize_icon_original.png", 0, null);
      maxEdge = 1920;
      ActivityManager activityManager = (ActivityManager)BaseApplication.appContext.getSystemService("activity");
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      if(activityManager != null) {
         activityManager.getMemoryInfo(memoryInfo);
      }

      // Bytes divided by 2^30 give GiB; e.g. 3 GiB gives 2048, and exactly 4 GiB also gives 2048
      // since the bounds are strict. With a null service totalMem stays 0 and maxEdge keeps 1920.
      float capacity = (float)memoryInfo.totalMem / 1073741824L;
      if(capacity > 6.0F) {
         maxEdge = 4096;
      } else if(capacity > 4.0F) {
         maxEdge = 3072;
      } else if(capacity > 2.0F) {
         maxEdge = 2048;
      } else if(capacity > 1.0F) {
         maxEdge = 1920;
      } else if(capacity > 0.0F) {
         maxEdge = 1080;
      }
   }

   public ResizeOption(int index, String name, int width, int height, String iconPath, int type, RectF rect) {
   }
}
