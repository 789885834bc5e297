/*
 * Shows the images saved in the PIPCollage folder on external storage as a grid of thumbnails and
 * opens ShareActivity for the tapped one. onCreate sets up the toolbar, requests a banner and a
 * StartApp ad, and reads the folder once into two parallel arrays of full paths and file names. It
 * sorts both arrays in the same reverse order and hands them to ThumbGridAdapter. The same arrays
 * and the tapped position go to ShareActivity, so index i must name the same file in both. When
 * Tapdaq has been initialised, a "bootup" interstitial is requested and InterstitialAdListener
 * shows it, falling back to the StartApp ad.
 */
package pip.collage.photoa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import pip.collage.photoa.theme.DrawableIds;

public class GalleryActivity extends AppCompatActivity {
    File galleryDir;
    GridView gridView;
    ThumbGridAdapter galleryAdapter;
    LinearLayout bannerAd;
    private StartAppAd startAppAd;

    Toolbar toolbar;
    ImageView backgroundBlurLayer;
    /**
     * Both arrays start empty rather than null, so the sort, the adapter and the intent still work
     * when storage is missing or the folder is not a directory.
     */
    private String[] filePaths = new String[0];
    private String[] fileNames = new String[0];

    private File[] files;

    private AdView adView;

    private void initViews() {
        bannerAd = (LinearLayout) findViewById(R.id.BannerAd);
        gridView = (GridView) findViewById(R.id.gallery_grid_view);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");
        // The up arrow enabled here is handled in onOptionsItemSelected, where it closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        startAppAd = new StartAppAd(this);
        // The StartApp ad is loaded here so InterstitialAdListener can show it later as the
        // fallback.
        startAppAd.loadAd();

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
        // Without mounted external storage only a toast is shown. galleryDir then stays null, the
        // listing block below is skipped and the grid is empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();

        } else {
            galleryDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "PIPCollage/");
            // mkdirs creates the folder on first run. Its result is ignored, and the isDirectory
            // check below decides whether any files are read.
            galleryDir.mkdirs();
        }
        if (galleryDir != null && galleryDir.isDirectory()) {
            // listFiles returns every entry in the folder, subfolders included, in no guaranteed
            // order; the sort below fixes the order shown.
            files = galleryDir.listFiles();
            // A folder that can't be read lists as null; it shows as empty.
            if (files == null) files = new File[0];
            filePaths = new String[files.length];
            fileNames = new String[files.length];

            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
                fileNames[i] = files[i].getName();
                Log.i("path", "" + filePaths[i]);
                Log.i("path", "" + fileNames[i]);
            }

        }
        // Reverse string order of full paths, for example ".../b.jpg" comes before ".../a.jpg";
        // the files share one folder, so sorting the names the same way keeps index i on one file.
        Arrays.sort(filePaths, Collections.reverseOrder());
        Arrays.sort(fileNames, Collections.reverseOrder());

        galleryAdapter = new ThumbGridAdapter(
                getApplicationContext(), filePaths, fileNames);
        gridView.setAdapter(galleryAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                // ShareActivity receives both full arrays plus the position. For example, position
                // 0 is the first entry after sorting, the file whose path sorts highest.
                intent.putExtra("FilePathStrings", filePaths);
                intent.putExtra("FileNameStrings", fileNames);
                intent.putExtra("current", position);
                startActivity(intent);

            }
        });

        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialAdListener());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu, so the home
        // button is the only item handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The arrays are not re-read here. Files added to the folder while this screen exists
        // appear only when it is created again; resetting the adapter just redraws the same list.
        galleryAdapter.notifyDataSetChanged();
        gridView.setAdapter(galleryAdapter);
    }

    public class InterstitialAdListener extends TMAdListener {

        @Override
        public void didLoad() {

            Log.i("NATIVE-SAMPLE", "didLoad");

            // Readiness is checked again even after didLoad. When the interstitial is not ready,
            // or when loading fails, the StartApp ad loaded in onCreate is shown instead.
            if (Tapdaq.getInstance().isInterstitialReady(GalleryActivity.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(GalleryActivity.this, "bootup", new AdShownCallback());
            } else {
                startAppAd.showAd();
            }
        }

        @Override
        public void didFailToLoad(TMAdError error) {
            startAppAd.showAd();
        }

        @Override
        public void didDisplay() {
        }

        @Override
        public void didClose() {
        }

        @Override
        public void didClick() {
        }
    }


}
