/*
 * Fills a grid with one image cell per drawable ID in images. Each call inflates a new
 * item_grid_img view, tags it with a holder for its ImageView and stretches it to full size.
 */
package pip.collage.photoa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageGridAdapter extends BaseAdapter
{
    private Context context;
    private final Integer[] images;
    ImageViewHolder holder;

    public ImageGridAdapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // One cell per ID, so an empty array gives an empty grid.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered, so callers have to go by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ImageViewHolder();
        // Inflated without a parent, so the root's XML layout parameters are dropped. That is why
        // full-size AbsListView parameters are set below.
        View grid = inflater.inflate(R.layout.item_grid_img, null);
        holder.image = (ImageView) grid.findViewById(R.id.img_theme);
        grid.setTag(holder);
        holder.image.setImageResource(images[position]);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(new AbsListView.LayoutParams(lp));

        return grid;
    }


    static class ImageViewHolder
    {
        ImageView image;
    }
}
