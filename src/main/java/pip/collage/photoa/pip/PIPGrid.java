/*
 * Shows a grid of picture-in-picture thumbnails. Tapping one opens a single-photo gallery picker,
 * and the chosen photo's path and the tapped position are passed on to PIPFrame. onCreate sets up
 * a fullscreen window, the toolbar, banner and interstitial ads, the gallery theme and options,
 * and the grid. Each tap rebuilds the gallery's core config, initializes GalleryFinal and opens it
 * with galleryCallback. The tap also records selectedPosition, which the callback later reads when
 * it starts PIPFrame.
 */
package pip.collage.photoa.pip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.ArrayList;
import java.util.List;

import pip.collage.photoa.AdShownCallback;
import pip.collage.photoa.ImageGridAdapter;
import pip.collage.photoa.PremiumChecker;
import pip.collage.photoa.R;
import pip.collage.photoa.SelectionState;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;
import pip.collage.photoa.theme.DrawableIds;

public class PIPGrid extends AppCompatActivity {

    private AdView adView;
    private StartAppAd interstitialAds;
    /**
     * Receives a copy of the gallery result on success. Only its first entry's path is used.
     */
    private List<PhotoInfo> photoList;
    GridView artGridView;
    Toolbar toolbar;
    Integer requestCode;
    FunctionConfig galleryConfig;
    ThemeConfig themeConfig;

    /**
     * Set on each tap and read by galleryCallback as the "position" extra for PIPFrame.
     */
    Integer selectedPosition;
    LinearLayout bannerAdContainer;
    ImageRequestLifecycle pauseOnScrollListener;
    CoreConfig coreConfig;
    ImageLoader imageLoader;
    ImageView backgroundBlurLayer;
    /**
     * The grid position indexes this array, so PIPFrame receives a value from 0 to 9 that
     * identifies one of these ten thumbnails.
     */
    public Integer[] pipThumbnails = {
            R.drawable.thumb_pip_1,
            R.drawable.thumb_pip_2,
            R.drawable.thumb_pip_3,
            R.drawable.thumb_pip_4,
            R.drawable.thumb_pip_5,
            R.drawable.thumb_pip_6,
            R.drawable.thumb_pip_7,
            R.drawable.thumb_pip_8,
            R.drawable.thumb_pip_9,
            R.drawable.thumb_pip_10,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before setContentView, because the platform only accepts
        // requestWindowFeature before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_grid);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the grid is used, since artGridView is assigned here and used further
        // down in onCreate.
        bindViews();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads in every case, but the visibility block below only ever turns it
        // visible, never hides it.
        adView.loadAd(adRequest);

        // Created before the Tapdaq load, because InterstitialListener falls back to
        // interstitialAds.showAd() when that ad is not ready or fails.
        interstitialAds = new StartAppAd(this);
        interstitialAds.loadAd();

        // The Tapdaq interstitial is requested only when the shared selection index is 2.
        // Otherwise the StartApp ad is loaded but not shown from this screen.
        if (SelectionState.getIndex()==2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialListener());  //load interstitial
        }

        if (PremiumChecker.shouldShowAds(getApplicationContext()))
        {
            adView.setVisibility(View.VISIBLE);
        }

        // The request code is passed to openGallerySingle and returned to galleryCallback.
        // onHanlderSuccess does not check it.
        requestCode=1000;

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        // Fills the background layer with the image id that DrawableIds currently holds in
        // blurBackground.
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);

        // Theme for the gallery screens. It is built once here and reused by every CoreConfig
        // built on tap.
        themeConfig = new ThemeConfig.Builder()
                .a(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .a();

        imageLoader = new GlideImageLoader();

        pauseOnScrollListener = new ImageRequestLifecycle(false,true);

        // Gallery options are built once and handed to each CoreConfig on tap.
        galleryConfig = new FunctionConfig.Builder()
                .d(true)
                .a(true)
                .b(true)
                .c(true)
                .h(true)
                .f(false)
                .e(false)
                .g(false)
                .a();



        photoList = new ArrayList<PhotoInfo>();

        // The grid's cells come from ImageGridAdapter over pipThumbnails, so the grid shows
        // exactly ten cells.
        artGridView.setAdapter(new ImageGridAdapter(getApplicationContext(), pipThumbnails));
        artGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Gallery options are rebuilt on every tap, each with a new ImageRequestLifecycle
                // rather than pauseOnScrollListener.
                coreConfig = new CoreConfig.Builder(getApplicationContext(),imageLoader,themeConfig )
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false,true))
                        .a();

                // GalleryFinal is reinitialized with the new config before each open, so every
                // pick uses the current loader, theme and options.
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(requestCode,galleryCallback);
                selectedPosition=position;

            }
        });
    }

    private void bindViews() {
        bannerAdContainer = (LinearLayout)findViewById(R.id.BannerAd);
        artGridView = (GridView)findViewById(R.id.art_grid_view);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback(){
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null result starts nothing. Otherwise the list replaces photoList's contents.
            if (resultList != null) {
                photoList.clear();
                photoList.addAll(resultList);
                // Only the first photo is taken, in line with the single-selection gallery opened
                // on tap.
                String path = photoList.get(0).getPhotoPath();

                Intent in = new Intent(getApplicationContext(), PIPFrame.class);
                // The boxed Integer is stored as an int extra, next to the photo path under
                // "Path".
                in.putExtra("position",selectedPosition);
                in.putExtra("Path",path);
                startActivity(in);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The gallery's error message is shown as a short toast, and the screen stays on the
            // grid.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with no inflation leaves the toolbar without menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen and returns to the previous one.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reacts to the "bootup" interstitial requested in onCreate. Display, close and click events
     * have no effect here.
     */
    public class InterstitialListener extends TMAdListener {

        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            // Show interstitial
            if(Tapdaq.getInstance().isInterstitialReady(PIPGrid.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(PIPGrid.this, "bootup", new AdShownCallback());
            }else
            {

                interstitialAds.showAd();

            }
        }

        @Override
        public void didFailToLoad(TMAdError error) {
            interstitialAds.showAd();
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
