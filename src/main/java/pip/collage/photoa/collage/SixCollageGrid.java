/*
 * Shows eight six-photo collage thumbnails. A tap opens GalleryFinal's multi-select picker with a
 * limit of 6, and the chosen paths go with the tapped index to SixCollageFrame. onCreate builds
 * the toolbar screen, the AdMob banner, the StartApp fallback ad and the picker configs that every
 * tap reuses. galleryCallback turns the picker's PhotoInfo list into a String array of paths. Like
 * OneCollageGrid, it reads SelectionState: until a TapdaqInitListener stores index 2, the SDK is
 * set up here. After that, the "bootup" interstitial is loaded and either shown or replaced by the
 * StartApp ad.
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
 * onCreate fills its fields, and the grid click listener and galleryCallback read them afterwards.
 */
public class SixCollageGrid extends AppCompatActivity {

    Toolbar toolbar;

    LinearLayout bannerLayout;

    ImageView backgroundImage;

    /**
     * Created once in onCreate and handed to every CoreConfig built on a tap.
     */
    ImageLoader imageLoader;

    ImageRequestLifecycle pauseOnScrollListener;

    /**
     * Built once in onCreate and reused unchanged by each per-tap CoreConfig.
     */
    ThemeConfig themeConfig;

    /**
     * Replaced on every tap; only the newest one has been handed to GalleryFinal.init.
     */
    CoreConfig galleryConfig;

    FunctionConfig functionConfig;

    Integer requestCode;

    /**
     * Index of the last tapped thumbnail, from 0 to 7. It stays null before the first tap and is
     * read by galleryCallback when the picker returns.
     */
    Integer position;

    private AdView adView;

    /**
     * Holds only the latest successful pick, because galleryCallback clears it before refilling.
     */
    private List<PhotoInfo> mediaList;

    /**
     * StartApp ad that InterstitialListener shows when the Tapdaq interstitial fails or is not
     * ready.
     */
    private StartAppAd adHelper;

    @Override
    protected void onCreate(Bundle b)
    {
        //Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs after the window setup above and before the layout is inflated.
        super.onCreate(b);
        setContentView(R.layout.collage_grid_six);

        toolbar = (Toolbar)findViewById(R.id.tool_bar);

        toolbar.setTitleTextColor(Color.WHITE);

        //Set tool bar as action bar
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar here only because setSupportActionBar ran on
        // the line before.
        getSupportActionBar().setTitle("Six Frame");
        // The up arrow arrives as android.R.id.home, and onOptionsItemSelected finishes the screen
        // for it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Find the background layer image view
        backgroundImage = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        //Set background image
        backgroundImage.setImageResource(DrawableIds.blurBackground);

        bannerLayout = (LinearLayout)findViewById(R.id.BannerAd);

        //AdMob Banner
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner always loads; PremiumChecker below only decides whether it becomes visible.
        adView.loadAd(adRequest);

        // Must be assigned before the Tapdaq block below, because InterstitialListener calls
        // adHelper.showAd() when loading fails or the ad is not ready.
        adHelper = new StartAppAd(this);
        adHelper.loadAd();

        // This branch can only switch the banner to VISIBLE; it never hides it, so otherwise the
        // layout's own visibility stays.
        if(PremiumChecker.shouldShowAds(getApplicationContext()))
        {
            adView.setVisibility(View.VISIBLE);
        }

        // TapdaqInitListener stores 2 after initialisation. Any other value sends this onCreate
        // through SDK setup; once it is 2, this screen and OneCollageGrid just load "bootup".
        if(SelectionState.getIndex() == 2)
        {
            // The result is reported to InterstitialListener.didLoad or didFailToLoad.
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialListener());
        }
        else
        {
            // The five adapters are registered in this order, before initialize below.
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

            // Seven tags, each bound to one creative type. This class loads only "bootup"
            // afterwards; "settings" is the video tag that ThreeCollageGrid loads.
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

        // Passed to GalleryFinal.openGalleryMuti on each tap. galleryCallback ignores the int it
        // gets back.
        requestCode = 1000;

        // Built once and shared by every tap's CoreConfig; the same drawable resource is given
        // twice.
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

        // Fixed options reused by every CoreConfig made in the click listener.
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

        GridView thumbnailGrid = (GridView)findViewById(R.id.art_grid_view);

        // thumbnails is a field initialiser, so it is already filled here although it is declared
        // below onCreate.
        thumbnailGrid.setAdapter(new ImageGridAdapter(getApplicationContext(), thumbnails));

        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The outer-class qualifier is needed because the parameter named position shadows
                // the field; galleryCallback later forwards this stored index.
                SixCollageGrid.this.position = position;

                // A new config is built per tap, reusing imageLoader, themeConfig and functionConfig
                // from above.
                galleryConfig = new CoreConfig.Builder(getApplicationContext(),
                        imageLoader, themeConfig).a(functionConfig).a(new ImageRequestLifecycle(false, true)).a();

                // Re-initialised on every tap, so the picker opens with the config just built.
                GalleryFinal.init(galleryConfig);

                // requestCode is auto-unboxed here. 6 is the most photos the picker accepts, and
                // the result goes to galleryCallback.
                GalleryFinal.openGalleryMuti(requestCode,6,galleryCallback);

            }
        });
    }

    //Image Thumbnails
    public Integer[] thumbnails = new Integer[]
            {
                    R.drawable.thumb_collage_6_1,
                    R.drawable.thumb_collage_6_2,
                    R.drawable.thumb_collage_6_3,
                    R.drawable.thumb_collage_6_4,
                    R.drawable.thumb_collage_6_5,
                    R.drawable.thumb_collage_6_6,
                    R.drawable.thumb_collage_6_7,
                    R.drawable.thumb_collage_6_8,
            };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field initialiser, so it exists before onCreate; it reads mediaList and position from the
     * activity at the time the picker calls it.
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list){

            // A null list is ignored and nothing opens.
            if(list != null) {

                // Cleared first so mediaList never mixes this pick with an earlier one.
                mediaList.clear();
                mediaList.addAll(list);

                //String array to store paths
                String[] pathList = new String[mediaList.size()];

                // Copies the paths in selection order, so pathList[i] is the path of the i-th
                // returned photo. If the picker returns 4 photos, the array has 4 entries, not 6.
                for (int index = 0; index < pathList.length; index++)
                {
                    pathList[index] = mediaList.get(index).getPhotoPath();
                }

                Intent openMainApp = new Intent(getApplicationContext(), SixCollageFrame.class);
                openMainApp.putExtra("Position", position);
                // Sent as a String[] extra, so the receiving screen has to read it as an array;
                // getStringExtra would not return it.
                openMainApp.putExtra("Path", pathList);
                startActivity(openMainApp);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg){
            // Shows the picker's error text unchanged; the user can simply tap another thumbnail.
            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * initialize callback from onCreate. Storing 2 makes later grid screens that read
     * SelectionState skip setup and load the interstitial.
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
     * Handles the "bootup" interstitial load; click, close and display events are ignored.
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

            // Shown only when "bootup" is reported ready; otherwise adHelper.showAd() runs, as in
            // didFailToLoad.
            if(Tapdaq.getInstance().isInterstitialReady(SixCollageGrid.this, "bootup"))
            {
                Tapdaq.getInstance().showInterstitial(SixCollageGrid.this, "bootup", new AdShownCallback());
            }
            else
            {
                adHelper.showAd();
            }
        }
    }

}
