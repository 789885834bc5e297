/*
 * Binds parallel title and icon arrays to rows of the items layout, one row per title, and reuses
 * recycled row views.
 */
package pip.collage.photoa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TextIconAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    Context context;
    private String[] titles;
    private Integer[] icons;
    ImageView imageView;
    TextView textView;

    public TextIconAdapter(Context context, String[] titles, Integer[] icons)
    {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount()
    {
        // The count comes from titles, so icons must be at least as long, or getView fails with an
        // out-of-bounds index.
        return titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        // A row's item is its title string, while getItemId gives 0 for every row.
        return titles[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is. Both of its views are set again below, so no old title
        // or icon stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items, parent, false);
        }

        imageView = (ImageView) convertView.findViewById(R.id.image_orignal);
        textView = (TextView) convertView.findViewById(R.id.text);

        imageView.setImageResource(icons[position]);
        textView.setText(titles[position]);

        return convertView;
    }


}
