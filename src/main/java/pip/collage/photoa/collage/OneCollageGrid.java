/*
 * Shows a grid of eight single-photo collage thumbnails. Tapping one opens GalleryFinal's
 * single-photo picker, and the chosen path goes with the tapped index to OneCollageFrame. onCreate
 * sets up the full-screen toolbar screen, the AdMob banner, a StartApp fallback ad and the picker
 * configs that every tap reuses. The tapped index sits in a field because the picker result
 * arrives later in galleryCallback. Tapdaq setup runs across launches through SelectionState:
 * until TapdaqInitListener stores index 2, onCreate registers adapters and initialises the SDK.
 * After that, it loads the "bootup" interstitial, whose listener falls back to the StartApp ad.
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

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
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
import pip.collage.photoa.theme.DrawableIds;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;

/**
 * Its fields are filled in onCreate and read later by the grid click listener and galleryCallback,
 * so they hold nothing useful before onCreate has run.
 */
public class OneCollageGrid extends AppCompatActivity {

    Toolbar toolbar;

    ImageView backgroundImage;

    /**
     * Created once in onCreate and handed to every CoreConfig built on a tap.
     */
    ImageLoader imageLoader;

    ImageRequestLifecycle pauseOnScrollListener;

    /**
     * Built once in onCreate and reused by each per-tap CoreConfig.
     */
    ThemeConfig themeConfig;

    /**
     * Only the most recent one, from the latest tap, has been passed to GalleryFinal.init.
     */
    CoreConfig coreConfig;

    FunctionConfig functionConfig;

    Integer requestCode;

    /**
     * Index of the last tapped thumbnail, from 0 to 7 for the eight thumbnails. It stays null
     * until the first tap, and galleryCallback reads it when the picker returns.
     */
    Integer position;

    private AdView adView;

    /**
     * Holds only the latest successful pick, because galleryCallback clears it before refilling.
     */
    private List<PhotoInfo> mediaList;

    /**
     * StartApp ad preloaded in onCreate; InterstitialListener shows it when the Tapdaq
     * interstitial fails or is not ready.
     */
    private StartAppAd adHelper;

    @Override
    protected void onCreate(Bundle b)
    {
        // Has to come before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hides the status bar so the screen uses the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(b);
        setContentView(R.layout.collage_grid_one);

        // Created before any Tapdaq call, since InterstitialListener calls adHelper.showAd() on failure
        // and would dereference null otherwise.
        adHelper = new StartAppAd(this);
        // Loading starts here, ahead of any showAd() call that InterstitialListener may make.
        adHelper.loadAd();

        // TapdaqInitListener stores 2 once the SDK has initialised. While the index holds any
        // other value, the else branch sets the SDK up; once it is 2, this screen and
        // SixCollageGrid only load the interstitial.
        if(SelectionState.getIndex() == 2)
        {
            // The outcome arrives in InterstitialListener.didLoad or didFailToLoad.
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialListener());
        }
        else
        {
            // All five adapters are registered, in this order, before initialize is called further
            // down.
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

            // Seven tags, each tied to one creative type. In this class only "bootup" is loaded
            // later; ThreeCollageGrid loads "settings".
            List<TapdaqPlacement> placements = new ArrayList<>();
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM),"game_over"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM),"start"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM),"main_menu"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM),"home_screen"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT),"bootup"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE),"leaderboard"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL),"settings"));

            TapdaqConfig config = new TapdaqConfig(this);
            config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));

            // Initialise the SDK with the app id, the client key and the placement config created above.
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());
        }


        toolbar = (Toolbar)findViewById(R.id.tool_bar);

        toolbar.setTitleTextColor(Color.WHITE);

        //Set tool bar as action bar
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar here only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setTitle("One Frame");
        // The up arrow comes back as android.R.id.home, and onOptionsItemSelected handles it by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Find the background layer image view
        backgroundImage = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        //Set background image
        backgroundImage.setImageResource(DrawableIds.blurBackground);

        //AdMob Banner
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner always loads; the premium check below decides only whether it becomes
        // visible.
        adView.loadAd(adRequest);

        // This branch can only set VISIBLE and never hides the view, so otherwise the view keeps
        // the visibility given in the layout.
        if(PremiumChecker.shouldShowAds(getApplicationContext()))
        {
            adView.setVisibility(View.VISIBLE);
        }

        GridView thumbnailGrid = (GridView)findViewById(R.id.art_grid_view);

        // Handed to GalleryFinal.openGallerySingle on every tap. galleryCallback never reads its int
        // argument.
        requestCode = 1000;

        // Built once and shared by every CoreConfig made in the click listener; the same drawable
        // resource is passed twice.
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

        imageLoader  = new GlideImageLoader();

        pauseOnScrollListener = new ImageRequestLifecycle(false, true);

        // Fixed options reused unchanged by every tap's CoreConfig.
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

        //Create the selected image list
        mediaList = new ArrayList<>();

        // thumbnails is a field initialiser, so it is already filled when onCreate runs, even
        // though it is declared below.
        thumbnailGrid.setAdapter(new ImageGridAdapter(getApplicationContext(), thumbnails));

        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Qualified with OneCollageGrid.this because the parameter of the same name
                // shadows the field. The stored index, for example 3 after tapping the fourth
                // thumbnail, is what galleryCallback forwards.
                OneCollageGrid.this.position = position;

                // Rebuilt on every tap from imageLoader, themeConfig and functionConfig, with a fresh
                // ImageRequestLifecycle(false, true).
                coreConfig = new CoreConfig.Builder(getApplicationContext(),
                        imageLoader, themeConfig).a(functionConfig).a(new ImageRequestLifecycle(false, true)).a();

                // init runs on every tap before the gallery opens, so the picker always uses the
                // config just built.
                GalleryFinal.init(coreConfig);

                // The pick result goes to galleryCallback, not to onActivityResult.
                GalleryFinal.openGallerySingle(requestCode.intValue(),galleryCallback);

            }
        });
    }

    //Image Thumbnails
    public Integer[] thumbnails = new Integer[]
            {
                    R.drawable.thumb_collage_1_1,
                    R.drawable.thumb_collage_1_2,
                    R.drawable.thumb_collage_1_3,
                    R.drawable.thumb_collage_1_4,
                    R.drawable.thumb_collage_1_5,
                    R.drawable.thumb_collage_1_6,
                    R.drawable.thumb_collage_1_7,
                    R.drawable.thumb_collage_1_8,
            };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; any other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field initialiser, so it exists before onCreate; it reads mediaList and position from the
     * enclosing activity when the picker calls it.
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list){

            // A null list is ignored and no screen opens.
            if(list != null) {

                // Cleared first so that only this pick is kept, not one from an earlier tap.
                mediaList.clear();
                mediaList.addAll(list);

                // Only the first photo's path is used, matching the single-selection picker opened
                // by the grid.
                String path = mediaList.get(0).getPhotoPath();

                Intent openMainApp = new Intent(getApplicationContext(), OneCollageFrame.class);
                // "Position" carries the index stored by the click listener, and "Path" carries a
                // single String.
                openMainApp.putExtra("Position", position);
                openMainApp.putExtra("Path", path);
                startActivity(openMainApp);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg){
            // Shows the picker's error text as it is; nothing else changes, so the user can tap
            // again.
            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Callback passed to initialize in onCreate. Recording index 2 makes the next onCreate of this
     * screen or SixCollageGrid load the interstitial instead of initialising again.
     */
    public class TapdaqInitListener extends TMInitListener
    {
        @Override
        public void didInitialise()
        {
            super.didInitialise();

            SelectionState.setIndex(2);
        }
    }

    /**
     * Listener for the "bootup" interstitial load; click, close and display events do nothing.
     */
    public class InterstitialListener extends TMAdListener
    {

        @Override
        public void didClick()
        {

        }

        @Override
        public void didClose()
        {

        }

        @Override
        public void didDisplay()
        {

        }

        @Override
        public void didFailToLoad(TMAdError reason)
        {
            // Falls back to the StartApp ad that onCreate started loading.
            adHelper.showAd();
        }

        @Override
        public void didLoad()
        {
            Log.i("NATIVE-SAMPLE","didLoad");

            // Shows the ad only when the SDK reports "bootup" ready. Otherwise it falls back to
            // adHelper.showAd(), the same call made on load failure.
            if(Tapdaq.getInstance().isInterstitialReady(OneCollageGrid.this, "bootup"))
            {
                Tapdaq.getInstance().showInterstitial(OneCollageGrid.this, "bootup", new AdShownCallback());
            }
            else
            {
                adHelper.showAd();
            }

        }
    }

}
