package pip.collage.photoa.imageload;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.e;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.b_2;

/**
 * Gallery image loader backed by Glide. It shows local files sized to resizeWidth by resizeHeight
 * and passes defaultDrawable to the builder twice.
 */
public class GlideImageLoader implements e {

    @Override
    public void a() {

    }

    @Override
    public void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int resizeWidth, int resizeHeight) {
        e_2.a(activity).a("file://" + path).a(defaultDrawable).b(defaultDrawable).a(resizeWidth, resizeHeight)
                .a(com.bumptech.glide.load.b.b_2.NONE)
                .a(true).a(new com.bumptech.glide.g.b.e<com.bumptech.glide.load.resource.a.b>(imageView) {
            // The request is kept under adapter_item_tag_key, which leaves the view's plain tag
            // free for other uses. c() reads it back from the same key.
            @Override
            public void a(b_2 request) {
                imageView.setTag(pip.collage.photoa.R.id.adapter_item_tag_key, request);
            }

            @Override
            protected void a(com.bumptech.glide.load.resource.a.b resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public b_2 c() {
                return (b_2) imageView.getTag(pip.collage.photoa.R.id.adapter_item_tag_key);
            }
        });
    }

}
