/*
 * Lets the user pick one of eight two-photo layouts and then up to two photos for it. onCreate
 * sets up the full-screen window, toolbar, background and banner, and starts loading a Tapdaq
 * video that VideoListener shows once it loads. It also builds the picker's theme and function
 * configs once. A thumbnail tap records its index in position, initialises GalleryFinal and opens
 * the multi-picker. galleryCallback later turns the picked PhotoInfo list into a path array and
 * starts TwoCollageFrame with that index and those paths.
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
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.ArrayList;
import java.util.List;

import pip.collage.photoa.AdShownCallback;
import pip.collage.photoa.ImageGridAdapter;
import pip.collage.photoa.PremiumChecker;
import pip.collage.photoa.R;
import pip.collage.photoa.theme.DrawableIds;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;

/**
 * Grid of eight two-frame layouts. It loads a video ad on entry, and a non-null picker result
 * starts TwoCollageFrame with the tapped index and the picked paths.
 */
public class TwoCollageGrid extends AppCompatActivity {

    Toolbar toolbar;

    ImageView backgroundImage;

    ImageLoader imageLoader;

    ThemeConfig themeConfig;

    CoreConfig coreConfig;

    FunctionConfig functionConfig;

    Integer requestCode;

    Integer position;

    private AdView adView;

    private List<PhotoInfo> mediaList;

    @Override
    protected void onCreate(Bundle b)
    {
        // requestWindowFeature has to come before setContentView, which would otherwise throw. The
        // full-screen flag is set in the same early step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(b);
        setContentView(R.layout.collage_grid_two);

        // This only starts the load; VideoListener.didLoad below shows the video.
        Tapdaq.getInstance().loadVideo(this, "settings", new VideoListener());


        toolbar = (Toolbar)findViewById(R.id.tool_bar);

        toolbar.setTitleTextColor(Color.WHITE);

        //Set tool bar as action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Two Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Find the background layer image view
        backgroundImage = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        //Set background image
        backgroundImage.setImageResource(DrawableIds.blurBackground);

        //AdMob Banner
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner request is made either way. This only switches the banner to VISIBLE when
        // premium was not bought; otherwise it keeps the visibility the layout gives it.
        if(PremiumChecker.shouldShowAds(getApplicationContext()))
        {
            adView.setVisibility(View.VISIBLE);
        }

        // Passed to openGalleryMuti and handed back to the callbacks, which ignore it.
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

        imageLoader  = new GlideImageLoader();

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
        // The adapter gets the thumbnails field, which is filled when the activity is constructed
        // and so is already set here. A thumbnail's index is the Position the editor receives.
        GridView thumbnailGrid = (GridView)findViewById(R.id.art_grid_view);

        thumbnailGrid.setAdapter(new ImageGridAdapter(getApplicationContext(), thumbnails));

        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The listener's position parameter hides the field, hence the qualified name.
                // galleryCallback reads this field later.
                TwoCollageGrid.this.position = position;

                // The core config is rebuilt and GalleryFinal initialised on every tap, right
                // before opening. This way the picker runs with this screen's loader, theme and
                // functions.
                coreConfig = new CoreConfig.Builder(getApplicationContext(),
                        imageLoader, themeConfig).a(functionConfig).a(new ImageRequestLifecycle(false, true)).a();

                GalleryFinal.init(coreConfig);

                // 2 is the most photos this grid takes: GridsTest ticks three and expects only the
                // first two in the editor's Path.
                GalleryFinal.openGalleryMuti(requestCode.intValue(),2,galleryCallback);

            }
        });
    }

    //Image Thumbnails
    public Integer[] thumbnails = new Integer[]
            {
                    R.drawable.thumb_collage_2_1,
                    R.drawable.thumb_collage_2_2,
                    R.drawable.thumb_collage_2_3,
                    R.drawable.thumb_collage_2_4,
                    R.drawable.thumb_collage_2_5,
                    R.drawable.thumb_collage_2_6,
                    R.drawable.thumb_collage_2_7,
                    R.drawable.thumb_collage_2_8,
            };

    /**
     * Adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list){

            // A null list starts nothing. mediaList is cleared first so that a second pick
            // replaces the first instead of adding to it.
            if(list != null) {

                mediaList.clear();
                mediaList.addAll(list);

                //String array to store paths
                String[] pathList = new String[mediaList.size()];

                // Paths keep the picker's order, which is the order TwoCollageFrame receives them
                // in.
                for (int index = 0; index < pathList.length; index++)
                {
                    pathList[index] = mediaList.get(index).getPhotoPath();
                }

                Intent openMainApp = new Intent(getApplicationContext(), TwoCollageFrame.class);
                openMainApp.putExtra("Position", position);
                openMainApp.putExtra("Path", pathList);
                startActivity(openMainApp);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg){
            // Shows the picker's own message; GridsTest expects it when no photos are found.
            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Every callback except didLoad is empty: a click, close, display or load failure leaves this
     * screen unchanged.
     */
    public class VideoListener extends TMAdListener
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

        }

        @Override
        public void didLoad()
        {
            Log.i("NATIVE-SAMPLE","didLoad");

            // Shows the video as soon as it loads. When isVideoReady is false, nothing is shown
            // and no new load is started.
            if(Tapdaq.getInstance().isVideoReady(TwoCollageGrid.this, "settings"))
            {
                Tapdaq.getInstance().showVideo(TwoCollageGrid.this, "settings", new AdShownCallback());
            }
        }
    }

}
