/*
 * Shows a photo with colour filters and saves the chosen result. onCreate decodes the photo once
 * into original. Each grid tap runs applyFilter on that original with the tapped cell's matrix,
 * then stores and shows the result as filtered. save() writes filtered as a JPEG and either opens
 * the share screen or returns the file's uri. Because each tap starts from original, filters
 * replace one another rather than stacking.
 */
package pip.collage.photoa.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pip.collage.photoa.R;
import pip.collage.photoa.ShareActivitySingle;

/**
 * Photo editor. Opens the photo named by "image" (a path) or "ImageUri" (a uri string), applies
 * the filter tapped in the grid, and saves a JPEG: with "module" 1 into PIPCollage and on to the
 * share screen, otherwise into .pipcollagetemp, returning its uri under "ImageUri".
 */
public class FilterActivity extends AppCompatActivity {

    /** One colour matrix per grid cell, in the order of thumbnails; null keeps the photo as it is. */
    private static final float[][] filters = {
            null,
            {0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
            {0.39f, 0.77f, 0.19f, 0, 0, 0.35f, 0.69f, 0.17f, 0, 0, 0.27f, 0.53f, 0.13f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 30, 0, 1.2f, 0, 0, 30, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 0, 0, 0.9f, 0, 0, 0, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0},
    };
    private static final Integer[] thumbnails = {R.drawable.filter_original, R.drawable.filter_gray,
            R.drawable.filter_sepia, R.drawable.filter_invert, R.drawable.filter_bright, R.drawable.filter_cool};

    private Bitmap original;
    private Bitmap filtered;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Intent intent = getIntent();
        // "image" wins when both extras are present. "ImageUri" is reduced to its path, so both
        // cases decode from a file.
        String path = intent.hasExtra("image") ? intent.getStringExtra("image")
                : Uri.parse(intent.getStringExtra("ImageUri")).getPath();
        original = BitmapFactory.decodeFile(path);
        // Until a filter is tapped, Save writes the unfiltered photo.
        filtered = original;
        preview = (ImageView) findViewById(R.id.filter_preview);
        preview.setImageBitmap(original);

        GridView filterGrid = (GridView) findViewById(R.id.filter_grid);
        filterGrid.setAdapter(new ArtGridAdapter(this, thumbnails));
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes filters directly; filters and thumbnails both have six entries
                // in the same order.
                filtered = applyFilter(original, filters[position]);
                preview.setImageBitmap(filtered);
            }
        });
        findViewById(R.id.filter_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The matrix is 4 rows of 5, and each output channel is its row dotted with (R, G, B, A, 1),
     * clamped to 0..255. With the invert row, R' = -R + 255, so R 200 becomes 55. With the bright
     * row, R' = 1.2R + 30, so R 100 becomes 150 and R 200 clamps to 255. A null matrix returns the
     * source itself.
     */
    static Bitmap applyFilter(Bitmap source, float[] matrix) {
        if (matrix == null) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private void save() {
        boolean saveAndShare = getIntent().getIntExtra("module", 0) == 1;
        // module 1 saves into the PIPCollage folder for sharing. Any other value, including a
        // missing extra, uses the dot-named temp folder.
        File dir = new File(Environment.getExternalStorageDirectory(), saveAndShare ? "PIPCollage" : ".pipcollagetemp");
        dir.mkdirs();
        // File names have one-second resolution: two saves in the same second get the same name,
        // and the later write replaces the earlier file.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".jpeg");
        try {
            OutputStream out = new FileOutputStream(file);
            filtered.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write, including one into a folder mkdirs could not create, keeps this
            // screen open without setting a result.
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveAndShare) {
            Intent share = new Intent(this, ShareActivitySingle.class);
            share.putExtra("ImagePath", file.getAbsolutePath());
            startActivity(share);
        } else {
            // Only this branch sets a result. After the share branch, the caller receives the
            // default RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(file).toString()));
        }
        finish();
    }
}
