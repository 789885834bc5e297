/*
 * Shows a grid of eight four-photo collage thumbnails. Tapping one opens a GalleryFinal
 * multi-picker limited to four photos, and a successful pick starts FourCollageFrame with the
 * tapped position and the file paths. onCreate also sets up an AdMob banner, a StartApp
 * interstitial and Tapdaq. When the SelectionState index is 2, the "bootup" interstitial is loaded
 * through AdListener2. Otherwise Tapdaq is initialised, and InitListener sets the index. The
 * configs built in onCreate are read by the click listener, and the position it stores is read by
 * resultCallback, so a tap must precede any result.
 */
package pip.collage.photoa.collage;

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
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pip.collage.photoa.AdShownCallback;
import pip.collage.photoa.ImageGridAdapter;
import pip.collage.photoa.PremiumChecker;
import pip.collage.photoa.R;
import pip.collage.photoa.SelectionState;
import pip.collage.photoa.adapters.TapdaqAdapterA;
import pip.collage.photoa.adapters.TapdaqAdapterB;
import pip.collage.photoa.adapters.TapdaqAdapterC;
import pip.collage.photoa.adapters.TapdaqAdapterD;
import pip.collage.photoa.adapters.TapdaqAdapterE;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;
import pip.collage.photoa.theme.DrawableIds;

public class FourCollageGrid extends AppCompatActivity {
    Toolbar toolbar;
    ImageView backgroundBlur;
    private AdView adView;
    FunctionConfig functionConfig;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    ImageRequestLifecycle pauseOnScrollListener;
    /**
     * Replaced wholesale on each successful pick: cleared, then filled with the new result list.
     */
    private List<PhotoInfo> pictures;
    Integer requestCode;
    /**
     * Index of the last tapped thumbnail; null until a tap, then forwarded as the "Position"
     * extra.
     */
    Integer selectedPosition;
    CoreConfig gallerySession;
    private StartAppAd adHelper;
    /**
     * Drawable ids shown by ImageGridAdapter. The index of each entry is the position reported to
     * FourCollageFrame when that tile is tapped.
     */
    public Integer[] thumbs = {
            R.drawable.thumb_collage_4_1,
            R.drawable.thumb_collage_4_2,
            R.drawable.thumb_collage_4_3,
            R.drawable.thumb_collage_4_4,
            R.drawable.thumb_collage_4_5,
            R.drawable.thumb_collage_4_6,
            R.drawable.thumb_collage_4_7,
            R.drawable.thumb_collage_4_8,

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_four);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Four Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backgroundBlur = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlur.setImageResource(DrawableIds.blurBackground);
        adView = (AdView) findViewById(R.id.adView);
        // The StartApp ad is loaded early so that AdListener2 can show it when the Tapdaq
        // interstitial fails or is not ready.
        adHelper = new StartAppAd(FourCollageGrid.this);
        adHelper.loadAd();
        // The banner is requested unconditionally. Its visibility is changed only by the
        // shouldShowAds check further down.
        AdRequest adRequeststart = new AdRequest.Builder().build();
        adView.loadAd(adRequeststart);
        // Tapdaq was initialised before: load the interstitial right away
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new FourCollageGrid.AdListener2());
        } else {
            // Reached until InitListener has set the index to 2. This path registers five
            // adapters, declares the placement tags and initialises Tapdaq, but requests no
            // interstitial.
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));
            List<TapdaqPlacement> tapdaqPlacements = new ArrayList<>();
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            // "bootup" is declared as INTERSTITIAL_PORTRAIT, and it is the tag loadInterstitial,
            // isInterstitialReady and showInterstitial use in this class.
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));
            TapdaqConfig config = new TapdaqConfig(this);
            // The placement list is turned into an array of the same size, seven entries here,
            // because withPlacementTagSupport takes an array.
            config.withPlacementTagSupport(tapdaqPlacements.toArray(new TapdaqPlacement[tapdaqPlacements.size()]));
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new FourCollageGrid.InitListener());
        }
        if (PremiumChecker.shouldShowAds(getApplicationContext())) {
            adView.setVisibility(View.VISIBLE);
        }
        GridView mGridView2D = (GridView) findViewById(R.id.art_grid_view);
        // Handed to openGalleryMuti and returned to resultCallback, which does not read it.
        requestCode = 1000;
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
        pauseOnScrollListener = new ImageRequestLifecycle(false, true);
        functionConfig = new FunctionConfig.Builder()
                .d(true)
                .a(true)
                .b(true)
                .c(true)
                .h(true)
                .f(false)
                .e(false)
                .g(false)
                .a();
        pictures = new ArrayList<>();
        mGridView2D.setAdapter(new ImageGridAdapter(getApplicationContext(), thumbs));
        mGridView2D.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored first because resultCallback, which runs after the picker closes, reads
                // it for the "Position" extra.
                selectedPosition = position;
                // GalleryFinal is re-initialised on every tap with a fresh CoreConfig, so the
                // picker opens with this screen's theme, functions, loader and scroll listener.
                gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(functionConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                // Multi-select capped at 4 photos; the result comes back through resultCallback.
                GalleryFinal.openGalleryMuti(requestCode, 4, resultCallback);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated. Returning true keeps the options menu enabled, though it stays
        // empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; super still receives the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private GalleryFinal.OnHanlderResultCallback resultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's error text is shown as a short toast, and the user stays on the grid.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null list is skipped. Otherwise each photo path is copied in pick order; four
            // photos, for example, give a String[4] sent under "Path".
            if (resultList != null) {
                pictures.clear();
                pictures.addAll(resultList);
                String[] paths = new String[pictures.size()];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = pictures.get(i).getPhotoPath();
                }
                Intent intent = new Intent(getApplicationContext(), FourCollageFrame.class);
                intent.putExtra("Position", selectedPosition);
                intent.putExtra("Path", paths);
                startActivity(intent);
            }
        }

    };

    /**
     * Sets the shared SelectionState index to 2 once Tapdaq has initialised. Later onCreate calls
     * that check the index then load an ad directly.
     */
    public class InitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }

    /**
     * Receives the load outcome for the "bootup" interstitial. Only load success and load failure
     * have handlers with behaviour.
     */
    public class AdListener2 extends TMAdListener {
        @Override
        public void didClick() {

        }

        @Override
        public void didClose() {

        }

        @Override
        public void didDisplay() {

        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {
            // A failed load falls back to adHelper.showAd().
            adHelper.showAd();
        }

        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            // A loaded interstitial is shown only if Tapdaq reports it ready for "bootup";
            // otherwise the StartApp ad is shown in its place.
            if (Tapdaq.getInstance().isInterstitialReady(FourCollageGrid.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(FourCollageGrid.this, "bootup", new AdShownCallback());
            } else {
                adHelper.showAd();
            }
        }
    }
}
