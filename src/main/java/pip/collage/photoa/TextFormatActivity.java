/*
 * Builds a text-sticker bitmap from typed text. onCreate wires the swatch grid and the Done
 * button. A swatch tap sets textColor and recolours the input, so the preview matches. Done calls
 * done(), which measures the trimmed text with a 40sp paint, draws it into a padded ARGB bitmap
 * and returns the PNG bytes to the caller. textColor is the only state the two paths share. It
 * starts as black, so pressing Done without tapping a swatch draws black text.
 */
package pip.collage.photoa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.io.ByteArrayOutputStream;

/**
 * Text entry for a text sticker. The colour is picked from the swatches; Done draws the text in
 * that colour into a bitmap sized to it and returns its PNG bytes under "Bitmap" (RESULT_OK).
 * Empty text returns RESULT_CANCELED, so no sticker is made.
 */
public class TextFormatActivity extends AppCompatActivity {

    /** The colours of the swatches, in the order of COLOR_ICONS. */
    static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    private static final Integer[] COLOR_ICONS = {R.drawable.text_color_black,
            R.drawable.text_color_white, R.drawable.text_color_red, R.drawable.text_color_orange,
            R.drawable.text_color_yellow, R.drawable.text_color_green, R.drawable.text_color_blue,
            R.drawable.text_color_purple};

    private EditText input;
    private int textColor = COLORS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_format);
        input = (EditText) findViewById(R.id.text_format_input);
        input.setTextColor(textColor);
        GridView colors = (GridView) findViewById(R.id.text_format_colors);
        colors.setAdapter(new IconAdapter(this, COLOR_ICONS));
        colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes COLORS directly. That holds because COLOR_ICONS, the adapter's
                // items, has the same eight entries in the same order.
                textColor = COLORS[position];
                input.setTextColor(textColor);
            }
        });
        findViewById(R.id.text_format_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // Trimming makes whitespace-only input count as empty, so it also cancels.
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Worked example: 40sp at a scaled density of 2 gives an 80px size, so pad is 20. A text
        // measuring 150.3px becomes 151 + 40 = 191px wide. An ascent of -74.2 with a descent of
        // 19.5 gives 94 + 40 = 134px high.
        int pad = (int) (paint.getTextSize() / 4);
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ascent is negative, so pad - ascent puts the baseline low enough that the tallest glyph
        // top lands at pad. In the example above the baseline is at 94.2.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Intent data = new Intent();
        data.putExtra("Bitmap", out.toByteArray());
        setResult(RESULT_OK, data);
        finish();
    }
}
