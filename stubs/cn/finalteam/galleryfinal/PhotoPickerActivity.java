// Stand-in for GalleryFinal's picker screen (GalleryFinal is served by no registry): lists the
// jpg, jpeg and png files under the public DCIM and Pictures folders, newest first, in a grid shown
// through the CoreConfig's ImageLoader; the user ticks up to the allowed count and confirms, and
// the open call's callback gets the ticked photos in tick order. Nothing to list, or confirm with
// nothing ticked, gives onHanlderFailure; Back closes it with no callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoPickerActivity extends Activity {

    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_MAX = "max";

    private static final int COLUMNS = 3;

    private final List<File> photos = new ArrayList<File>();
    private final List<File> ticked = new ArrayList<File>();
    private GalleryFinal.OnHanlderResultCallback callback;
    private ImageLoader imageLoader;
    private int requestCode;
    private int max;
    private int cellSize;
    private Button doneButton;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = GalleryFinal.callback;
        imageLoader = GalleryFinal.coreConfig.imageLoader;
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (photos.isEmpty()) {
            callback.onHanlderFailure(requestCode, "No photos found in DCIM or Pictures");
            finish();
            return;
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                long a = first.lastModified();
                long b = second.lastModified();
                return a < b ? 1 : (a > b ? -1 : 0);
            }
        });

        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setText(max == 1 ? "Pick a photo" : "Pick up to " + max + " photos");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tick(photos.get(position));
            }
        });
        PauseOnScrollListener scrollListener = GalleryFinal.coreConfig.scrollListener;
        if (scrollListener != null) {
            scrollListener.setActivity(this);
            grid.setOnScrollListener(scrollListener);
        }
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        updateDoneButton();
    }

    /** Adds the image files under dir (and its folders) to photos. */
    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    photos.add(file);
                }
            }
        }
    }

    /** Unticks a ticked photo, or ticks it while fewer than max are ticked. */
    private void tick(File photo) {
        if (ticked.contains(photo)) {
            ticked.remove(photo);
        } else if (ticked.size() < max) {
            ticked.add(photo);
        } else {
            Toast.makeText(this, "You can pick up to " + max, Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("Done (" + ticked.size() + "/" + max + ")");
    }

    private void confirm() {
        if (ticked.isEmpty()) {
            callback.onHanlderFailure(requestCode, "No photo picked");
        } else {
            List<PhotoInfo> result = new ArrayList<PhotoInfo>();
            for (File photo : ticked) {
                result.add(new PhotoInfo(photo.getAbsolutePath()));
            }
            callback.onHanlderSuccess(requestCode, result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.clearMemoryCache();
    }

    private class PhotoAdapter extends BaseAdapter {

        private final ColorDrawable placeholder = new ColorDrawable(Color.DKGRAY);

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PhotoPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                GFImageView image = new GFImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(PhotoPickerActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(16);
                badge.setGravity(Gravity.CENTER);
                badge.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                int side = cellSize / 4;
                cell.addView(badge, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
            }
            GFImageView image = (GFImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            File photo = photos.get(position);
            imageLoader.displayImage(PhotoPickerActivity.this, photo.getAbsolutePath(), image, placeholder, cellSize, cellSize);
            // A ticked photo shows its place in the tick order.
            int order = ticked.indexOf(photo);
            badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            badge.setText(String.valueOf(order + 1));
            return cell;
        }
    }
}
