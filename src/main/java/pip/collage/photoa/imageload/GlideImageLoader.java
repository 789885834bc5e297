/*
 * Bridges GalleryFinal's ImageLoader to Glide. displayImage loads a local file path into a
 * GFImageView at the requested size, shows the default drawable while loading and on error, and
 * bypasses both the disk cache and the memory cache. clearMemoryCache is empty. The Glide request
 * is stored on the view under a resource-id tag key.
 */
package pip.collage.photoa.imageload;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void clearMemoryCache() {

    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int resizeWidth, int resizeHeight) {
        Glide.with(activity).load("file://" + path).placeholder(defaultDrawable).error(defaultDrawable).override(resizeWidth, resizeHeight)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(new ImageViewTarget<GlideDrawable>(imageView) {
            // The request is kept under adapter_item_tag_key, which leaves the view's plain tag
            // free for other uses. getRequest() reads it back from the same key.
            @Override
            public void setRequest(Request request) {
                imageView.setTag(pip.collage.photoa.R.id.adapter_item_tag_key, request);
            }

            @Override
            protected void setResource(GlideDrawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public Request getRequest() {
                return (Request) imageView.getTag(pip.collage.photoa.R.id.adapter_item_tag_key);
            }
        });
    }

}
