/*
 * Pager adapter with one page per string in paths. Each page is a pager_item layout whose
 * ImageView shows the string parsed as a URI. Pages are added to and removed from the pager's
 * container here.
 */
package pip.collage.photoa;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

class PhotoPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    List<String> paths;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.paths = paths;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object passed in is the page's root view, cast to RelativeLayout, so pager_item must
        // keep a RelativeLayout root.
        return view == ((RelativeLayout) object);
    }
    @Override
    public int getCount() {
        return paths.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added to the container below, so the same view can
        // be returned as the page's key object.
        View itemView = inflater.inflate(R.layout.pager_item, container,
                false);
        ImageView imgView = (ImageView) itemView.findViewById(R.id.imageView);
        imgView.setImageURI(Uri.parse(paths.get(position)));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);

    }
}
