/*
 * Turns the stored picture, large icon, title and summary into a platform big-picture notification
 * style attached to the builder taken from the holder. From API 31 the picture is passed on as a
 * platform Icon. Below that, a picture is set only when its resolved type is 1, and it is first
 * pulled out as a Bitmap. On API 31 and up, the collapsed-picture flag and the content description
 * are reset each time the style is applied. getClassName reports the compat style name that this
 * builder stands for.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyleBuilder extends NotificationStyle {
  /**
   * Picture for the expanded view; when null, no big picture is set on any API level.
   */
  public IconCompat bigPicture;
  public IconCompat largeIcon;
  /**
   * Gates every change to the large icon: when false, whatever the builder already has is left
   * alone.
   */
  public boolean showLargeIcon;

  @Override
  public final void applyStyle(ImageHolder holderData) {
    // The holder must carry the Context in first and a platform Notification.Builder in second, or
    // these casts throw ClassCastException.
    Notification.Builder builder = (Notification.Builder) holderData.second;
    Context context = (Context)holderData.first;
    final Notification.BigPictureStyle s = new Notification.BigPictureStyle(builder).setBigContentTitle(this.bigContentTitle);
    IconCompat picture = this.bigPicture;
    if (picture != null) {
      int pictureSdkInt = Build.VERSION.SDK_INT;
      if (pictureSdkInt >= 31) {
        BigPictureStyleApi31.setBigPicture(s, IconHelper.toIcon(picture, context));
      } else {
        int pictureType;
        // A stored type of -1 means the type is not recorded on the icon, so it is read from the
        // wrapped object through IconHelper.getType instead.
        int i2 = picture.a;
        if (i2 == -1) {
          pictureType = IconHelper.getType(picture.b);
        } else {
          pictureType = i2;
        }
        // Below API 31, a picture whose resolved type is anything other than 1 is dropped
        // silently, and the style keeps no big picture.
        if (pictureType == 1) {
          IconCompat iconCompat3 = this.bigPicture;
          int iconType = iconCompat3.a;
          Bitmap bitmap_ic = null;
          // The type is resolved again here to pull out the Bitmap; with -1 the wrapped object is
          // used only when it really is a Bitmap, otherwise the result stays null.
          if (iconType == -1) {
            Object iconObj = iconCompat3.b;
            if (iconObj instanceof Bitmap) {
              bitmap_ic = (Bitmap) iconObj;
            }
          } else if (iconType == 1) {
            bitmap_ic = (Bitmap) iconCompat3.b;
          } else if (iconType != 5) {
            StringBuilder sb = new StringBuilder();
            sb.append("called getBitmap() on ");
            sb.append(iconCompat3);
            throw new IllegalStateException(sb.toString());
          } else {
            // Adaptive bitmap: crop to a circle with a drop shadow
            Bitmap bmp_crop = (Bitmap) iconCompat3.b;
            int size_mbg = (int) (Math.min(bmp_crop.getWidth(), bmp_crop.getHeight()) * 0.6666667f);
            bitmap_ic = Bitmap.createBitmap(size_mbg, size_mbg, Bitmap.Config.ARGB_8888);
            Canvas cv_im = new Canvas(bitmap_ic);
            Paint paint_mbg = new Paint(3);

            float half_size_mbg = (float) size_mbg * 0.5f;
            float shader_rad_mbg = half_size_mbg * 0.9166667f;
            float shadow_blur_mbg = 0.010416667f * (float) size_mbg;
            float shadow_ofy_mbg = 0.020833334f * (float) size_mbg;

            paint_mbg.setColor(0);
            paint_mbg.setShadowLayer(shadow_blur_mbg, 0.0f, shadow_ofy_mbg, 1023410176);
            cv_im.drawCircle(half_size_mbg, half_size_mbg, shader_rad_mbg, paint_mbg);
            paint_mbg.setShadowLayer(shadow_blur_mbg, 0.0f, 0.0f, 503316480);
            cv_im.drawCircle(half_size_mbg, half_size_mbg, shader_rad_mbg, paint_mbg);
            paint_mbg.clearShadowLayer();
            paint_mbg.setColor(-16777216);
            BitmapShader bmp_shader_mbg = new BitmapShader(bmp_crop, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix mx_mbg = new Matrix();
            float cx_mbg = -((float) (bmp_crop.getWidth() - size_mbg)) / 2.0f;
            float cy_mbg = -((float) (bmp_crop.getHeight() - size_mbg)) / 2.0f;
            mx_mbg.setTranslate(cx_mbg, cy_mbg);
            bmp_shader_mbg.setLocalMatrix(mx_mbg);
            paint_mbg.setShader(bmp_shader_mbg);
            cv_im.drawCircle(half_size_mbg, half_size_mbg, shader_rad_mbg, paint_mbg);
            cv_im.setBitmap(null);
          }
          // Receives whatever bitmap the branches above produced, null included when a -1 icon
          // wrapped something other than a Bitmap.
          s.bigPicture(bitmap_ic);
        }
      }
    }
    if (this.showLargeIcon) {
      IconCompat largeObj = this.largeIcon;
      if (largeObj == null) {
        // With the flag on and no icon stored, an explicit null clears the large icon shown while
        // the notification is expanded.
        s.bigLargeIcon((Bitmap)null);
      } else {
        // A non-null icon goes through IconHelper.toIcon, which needs the context, and is then set
        // through the API 23 helper.
        BigPictureStyleApi23.setBigLargeIcon(s, IconHelper.toIcon(largeObj, context));
      }
    }
    // Keyed on summaryTextSet rather than on a null check, so a summary that was set to null is
    // still passed on.
    if (this.summaryTextSet) {
      s.setSummaryText(this.summaryText);
    }
    // Applied on every call from API 31, so a picture is never shown in the collapsed view and any
    // earlier content description is cleared.
    if (Build.VERSION.SDK_INT >= 31) {
      BigPictureStyleApi31.showBigPictureWhenCollapsed(s, false);
      BigPictureStyleApi31.setContentDescription(s, null);
    }
  }

  @Override
  public final String getClassName() {
    // Returns the compat BigPictureStyle class name as a fixed string, not the name of this class.
    return "androidx.core.app.NotificationCompat$BigPictureStyle";
  }
}
