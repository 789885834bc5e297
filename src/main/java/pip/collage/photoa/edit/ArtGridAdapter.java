/*
 * Fills a grid with circular thumbnails, one item per drawable id in the array given to the
 * constructor. For each position, getView inflates a new item view and stores a ViewHolder as its
 * tag. Picasso then loads that position's drawable into the holder's ImageView, cropped to a
 * circle and showing a round placeholder until the image is ready.
 */
package pip.collage.photoa.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import pip.collage.photoa.R;

public class ArtGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * Reassigned on every getView call, so this field only ever points at the holder of the most
     * recently built item.
     */
    ViewHolder holder;
    private final Integer[] thumbnails;

    public ArtGridAdapter(Context context, Integer[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }


    @Override
    public int getCount() {
        // One grid cell per array entry. getItem and getItemId return null and 0 for every
        // position, so callers can tell items apart only by position.
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        holder = new ViewHolder();
        // A fresh view is inflated for each call, and contentView is not consulted.
        View gridView = inflater.inflate(R.layout.edit_art_grid_item, null);
        holder.thumbnail = (ImageView) gridView.findViewById(R.id.img_theme);
        gridView.setTag(holder);

        Picasso.with(context)
                .load(thumbnails[position])
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.round_placeholder)
                .into(holder.thumbnail);

        return gridView;
    }

    static class ViewHolder{
        ImageView thumbnail;
    }
}
