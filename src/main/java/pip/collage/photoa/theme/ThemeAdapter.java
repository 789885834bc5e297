/*
 * Adapts a list of ThemeItem objects for an AdapterView using the same item_bost row layout as
 * CollageAdapter. It differs in loading each enabled item's imageId rather than a thumbnail id.
 * Every thumb's background is cleared to transparent, and enabled rows then get a circle-cropped
 * Picasso image.
 */
package pip.collage.photoa.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import pip.collage.photoa.R;

public class ThemeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Points at the holder of the last row built; every getView call replaces it.
     */
    ViewHolder holder;
    private ArrayList<ThemeItem> items;

    public ThemeAdapter(Context context, ArrayList<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Always null, so clients must read items from their own list by position.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Always 0, so the id reported with a click carries no information.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The view argument is ignored and a fresh row is inflated each time, with its holder stored
     * as the row's tag.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_bost, null);
        this.holder.thumb = (ImageView) convertView.findViewById(R.id.img_theme);
        this.holder.idText = (TextView) convertView.findViewById(R.id.IDText);
        convertView.setTag(this.holder);
        // The background is cleared before any load is started, so rows whose item is disabled
        // also end up with a transparent background.
        holder.thumb.setBackgroundColor(Color.TRANSPARENT);
        // For enabled items, getImageId is unboxed to an int drawable resource id and loaded by
        // Picasso, cropped to a circle.
        if (items.get(position).isEnabled()) {
            Picasso.with(context)
                    .load(items.get(position).getImageId())
                    .transform(new CropCircleTransformation())
                    .into(holder.thumb);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView thumb;
        TextView idText;
    }

}
