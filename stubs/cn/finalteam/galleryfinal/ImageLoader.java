// Stand-in for GalleryFinal's image loader interface (GalleryFinal is served by no registry): the
// picker shows each photo through the one given to CoreConfig.Builder.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    /** Called when the picker screen closes. */
    void clearMemoryCache();

    /** Shows the file at path in imageView, sized width by height, defaultDrawable meanwhile. */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);
}
