/*
 * Adapts a list of CollageItem objects for an AdapterView. Each row is a fresh item_bost layout.
 * For enabled items, the thumb image is filled by Picasso with the item's thumbId, cropped to a
 * circle. Disabled items keep whatever image the layout defines.
 */
package pip.collage.photoa.theme;

import android.content.Context;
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

public class CollageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the holder of the most recently built row only; each getView call overwrites it.
     */
    ViewHolder holder;
    private ArrayList<CollageItem> items;

    public CollageAdapter(Context context, ArrayList<CollageItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position, so a click handler has to look up items by position itself.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns 0 for every position; the id argument of a click is therefore always 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated on every call and the recycled view argument is not used. The holder
     * is attached as the row's tag.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_bost, null);
        this.holder.thumb = (ImageView) convertView.findViewById(R.id.img_theme);
        this.holder.idText = (TextView) convertView.findViewById(R.id.IDText);
        convertView.setTag(this.holder);
        // Only enabled items start a load. getThumbId is unboxed to an int and passed to Picasso
        // as a drawable resource id.
        if (items.get(position).isEnabled()) {
            Picasso.with(context)
                    .load(items.get(position).getThumbId())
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
