// Stand-in for GalleryFinal's grid image view (GalleryFinal is served by no registry): the view
// each photo of the picker is shown in through the ImageLoader.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}
