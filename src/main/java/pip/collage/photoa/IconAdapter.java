/*
 * Feeds a list of images, one per entry of the icon resource array, with no strings despite the
 * String item type: getCount reports the array length, and getView inflates list_item and has
 * Picasso load the icon at that position into its text_item view.
 */
package pip.collage.photoa;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class IconAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private Integer[] icons;

    public IconAdapter(Activity activity, Integer[] icons) {
        super(activity, R.layout.list_item);
        this.activity = activity;
        this.icons = icons;
    }

    public int getCount() {
        return icons.length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.list_item, null, true);
        ImageView iconImage = (ImageView) view.findViewById(R.id.text_item);
        Picasso.with(activity).load(icons[position]).into(iconImage);
        return view;
    }
}
