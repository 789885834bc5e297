/*
 * Shows image files as grid cells, each with a thumbnail loaded by Glide, a name and the file
 * path. paths and names are parallel arrays: the count comes from paths, and each cell reads both
 * arrays at its position.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ThumbGridAdapter extends BaseAdapter
{
    private Context context;
    private String[] paths;
    private String[] names;
    ThumbViewHolder holder;

    public ThumbGridAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public int getCount() {
        return paths.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view and holder are made on every call without reusing convertView. The holder
        // field ends up pointing at the last cell bound.
        holder = new ThumbViewHolder();
        View grid = inflater.inflate(R.layout.art_grid_item, null);

        holder.thumb = (ImageView) grid.findViewById(R.id.img_theme);
        holder.title = (TextView) grid.findViewById(R.id.txt_name);
        holder.path = (TextView) grid.findViewById(R.id.txt_path);

        grid.setTag(holder);

        Glide.with(context)
                .load("file://"+paths[position])
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.thumb);

        // names must be at least as long as paths, or this index fails.
        holder.title.setText(names[position]);
        holder.path.setText(paths[position]);

        // Needed because inflating with a null parent drops the root's XML layout parameters, and
        // grid children need AbsListView parameters.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(new AbsListView.LayoutParams(lp));

        return grid;
    }


    static class ThumbViewHolder
    {
        ImageView thumb;
        TextView title;
        TextView path;
    }
}
