/*
 * Applies a bitmap to a view when posted to the main-thread handler, and does nothing when the
 * view or the bitmap is null.
 */
package ads.config;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
   final ImageLoader loader;
   private ImageView view;
   private Bitmap bitmap;
   
   public ImageSetTask(ImageLoader loader, ImageView view, Bitmap bitmap) {
	   this.loader = loader;
	   this.view = view;
	   this.bitmap = bitmap;
   }

   @Override
   public void run() {
       if (view != null && bitmap != null) view.setImageBitmap(bitmap);
   }
}
