/*
 * Runs the app's fullscreen home screen: a two-page swipe pager with a dot indicator over a
 * blurred background, a banner ad, a settings menu entry, and a Back key that opens the Exit
 * screen and closes this one. On creation it asks for storage and account permissions, explaining
 * them first in a dialog when needed, and makes two folders on external storage. Tapdaq ads work
 * in two stages keyed on SelectionState's index. Index 0 registers adapters and placement tags and
 * starts SDK initialisation, whose listener sets the index to 2. Index 2 loads four native image
 * ads and a pause interstitial through the inner listener classes.
 */
package pip.collage.photoa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import pip.collage.photoa.theme.DrawableIds;

public class PIPMainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    AlertDialog.Builder dialogBuilder;

    /**
     * Labels for the explanation dialog, added in the same order as the checks in
     * checkAndRequestPermissions; only permissions for which checkPermission returned false get
     * one.
     */
    List<String> deniedPermissionLabels = new ArrayList<>();
    /**
     * Every permission not yet granted, appended by checkPermission and later handed as one array
     * to requestPermissions.
     */
    List<String> permissions = new ArrayList<>();

    /**
     * A compile-time constant, which is what lets it serve as a case label in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode=1;

    /**
     * Fills both lists, then either explains and asks or asks directly. Example: storage is
     * missing with no rationale flag and accounts is granted, so permissions holds storage, labels
     * holds "Write Storage", and the dialog reads "You need to grant access to Write Storage". If
     * both are granted, permissions stays empty and nothing is asked.
     */
    private void checkAndRequestPermissions() {

        if(!checkPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            deniedPermissionLabels.add("Write Storage");

        if(!checkPermission(permissions, Manifest.permission.GET_ACCOUNTS))
            deniedPermissionLabels.add("Get Email Account");

        // Nothing is requested when every checked permission is already granted.
        if (permissions.size() > 0) {

            // A label exists only for a missing permission whose rationale flag is false; in that
            // case the dialog comes first, otherwise the request goes out with no explanation.
            if(deniedPermissionLabels.size()>0)
            {
                // Each label after the first is appended with the suffix. Two labels give "You need
                // to grant access to Write Storage, Get Email Account for save and edit images". A
                // single label gets no suffix.
                String message = "You need to grant access to " + deniedPermissionLabels.get(0);

                for(int i=1;i<deniedPermissionLabels.size();i++)
                    message = message+", "+deniedPermissionLabels.get(i)+" for save and edit images";

                //Show Information about why you need the permission
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The request is made only once the user taps OK; the answer comes back
                        // through onRequestPermissionsResult with this request code.
                        ActivityCompat.requestPermissions(PIPMainActivity.this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
                dialogBuilder.show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), permissionRequestCode);
            }
        }
    }

    /**
     * Page 0 is GalleryFragment and page 1 is HomeFragment; their titles "One" and "Two" are what
     * getPageTitle returns.
     */
    private void  setupViewPager(ViewPager viewPager)
    {
        FragmentTitleAdapter adapter=new FragmentTitleAdapter(getSupportFragmentManager()) ;
        adapter.addFragment(new GalleryFragment(),"One");
        adapter.addFragment(new HomeFragment(),"Two");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * each belongs to the same page. A position at or past getCount makes the list lookups throw
     * IndexOutOfBoundsException.
     */
    class FragmentTitleAdapter extends  FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTitleAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Returns false only when the permission is missing and shouldShowRequestPermissionRationale
     * is false; a granted permission, or a missing one with the rationale flag set, returns true.
     * A missing permission is appended to the given list either way, so it is requested even when
     * true comes back.
     */
    private boolean checkPermission(List<String> permissions,String permission)
    {
        if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {

            // Remember it so it gets requested
            permissions.add(permission);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case permissionRequestCode:
                // Both keys are pre-filled as granted, so a key absent from the result reads
                // as granted. This also keeps the Integer unboxing below from seeing null.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                {
                } else {
                    // The toast appears only when one of these two permissions came back not
                    // granted.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                // Request codes other than this activity's own go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Banner view, found and given an ad request in onCreate.
     */
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // since a window feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // StartApp is initialised and its splash ad turned off before the layout is inflated.
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",false);
        StartAppAd.disableSplash();
        setContentView(R.layout.home_activity_new);

        // The banner sends a fresh ad request each time the activity is created.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // requestPermissions returns at once, so the folder steps below run before any answer from
        // the user arrives.
        checkAndRequestPermissions();

        // Folder at the root of external storage; mkdirs also creates any missing parent folders.
        File dirPipCollage = new File(Environment.getExternalStorageDirectory()+"/PIPCollage");
        if (!dirPipCollage.exists())
            dirPipCollage.mkdirs();

        // Dot-prefixed temp folder; mkdir creates only this last level, under the storage root.
        String tempDirPath = Environment.getExternalStorageDirectory() + File.separator +".pipcollagetemp";

        File tempDir = new File(tempDirPath);
        if(!tempDir.exists())
        {
            tempDir.mkdir();
        }

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);

        // The pager gets its two pages before the indicator is bound to it below.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);



        // An index other than 0 or 2 leaves Tapdaq untouched: nothing is registered, initialised
        // or loaded.
        if(SelectionState.getIndex()==2)
        {

            // Each load passes the same tag to the listener, so getNativeAdvert in didLoad fetches
            // the ad loaded for that tag and puts it into the paired ImageView.
            Tapdaq.getInstance().loadNativeAdvert(this,
                    CreativeType.SQUARE_MEDIUM,
                    "game_over",
                    new SquareNativeAdListener((ImageView) this.findViewById(R.id.native_image),
                            "game_over"));

            Tapdaq.getInstance().loadNativeAdvert(this,
                    CreativeType.SQUARE_MEDIUM,
                    "start",
                    new SquareNativeAdListener((ImageView) this.findViewById(R.id.native_image2),
                            "start"));

            Tapdaq.getInstance().loadNativeAdvert(this,
                    CreativeType.SQUARE_MEDIUM,
                    "home_screen",
                    new SquareNativeAdListener((ImageView) this.findViewById(R.id.native_image3),
                            "home_screen"));

            Tapdaq.getInstance().loadNativeAdvert(this,
                    CreativeType.NEWSFEED_WIDE_LARGE,
                    "leaderboard",
                    new WideNativeAdListener((ImageView) this.findViewById(R.id.native_image4),
                            "leaderboard"));

            // Once loaded, this interstitial shows itself at once through
            // PauseInterstitialListener.
            Tapdaq.getInstance().loadInterstitial(this,
                    "pause",
                    new PauseInterstitialListener());
        }
        else if(SelectionState.getIndex()==0)
        {
            // All five adapters are registered before initialize is called further down.
            Tapdaq.getInstance().registerAdapter(this, new pip.collage.photoa.adapters.TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new pip.collage.photoa.adapters.TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new pip.collage.photoa.adapters.TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new pip.collage.photoa.adapters.TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new pip.collage.photoa.adapters.TapdaqAdapterC(this));

            // Every tag later passed to loadNativeAdvert or loadInterstitial must appear here with
            // the matching creative type.
            List<TapdaqPlacement> tapdaqPlacements = new ArrayList<>();

            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "pause"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            tapdaqPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));

            // The placement tags reach the SDK only through this config, passed to initialize.
            TapdaqConfig config = new TapdaqConfig(this);
            config.withPlacementTagSupport(tapdaqPlacements.toArray(new TapdaqPlacement[tapdaqPlacements.size()]));

            // Initialisation reports back through TapdaqInitListener, which moves the index to 2.
            Tapdaq.getInstance().initialize(this,
                    "YOUR_TAPDAQ_APP_ID",
                    "YOUR_TAPDAQ_CLIENT_KEY",
                    config,
                    new TapdaqInitListener());
        }
    }

    /**
     * Set only by the Back handler, to the intent that opens Exit.
     */
    Intent intent;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Back opens Exit and finishes this activity; other keys, Menu included, go on as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Exit is started before finish, so this activity leaves the back stack and Back from Exit
        // does not return here.
        intent = new Intent(PIPMainActivity.this, Exit.class);
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blurred background image, set from DrawableIds in onCreate.
     */
    ImageView backgroundBlurLayer;

    /**
     * Shows the pause interstitial as soon as it has loaded, and only when the SDK reports it
     * ready for that tag; the other callbacks do nothing.
     */
    public class PauseInterstitialListener extends TMAdListener {

        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            if (Tapdaq.getInstance().isInterstitialReady(PIPMainActivity.this,"pause")) {
                Tapdaq.getInstance().showInterstitial(PIPMainActivity.this, "pause", new AdShownCallback());
            }
        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {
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

    /**
     * Fills one ImageView with a square native ad for a single placement tag; the view and tag are
     * fixed when the listener is made.
     */
    public class SquareNativeAdListener extends TMAdListener {
        private ImageView imageView;
        private String placementId;

        public SquareNativeAdListener(ImageView imageView, String placementId) {
            this.imageView = imageView;
            this.placementId = placementId;
        }

        /**
         * Fetches the loaded ad for this tag with this listener; only when both the ad and its
         * image exist does it set the bitmap, wire the click and report the display to the SDK.
         */
        @Override
        public void didLoad() {
            TMNativeAd nativeAdvert = Tapdaq.getInstance().getNativeAdvert(PIPMainActivity.this, CreativeType.SQUARE_MEDIUM, placementId, this);
            if (nativeAdvert != null) {
                Bitmap image = nativeAdvert.getImage(PIPMainActivity.this);
                if (image != null) {
                    imageView.setImageBitmap(image);
                    imageView.setOnClickListener(new SquareNativeClickListener(nativeAdvert));
                    nativeAdvert.triggerDisplay(PIPMainActivity.this);
                }
            }
            // The fade-in runs on every load callback, even when no image was set.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(PIPMainActivity.this, R.anim.alpha);
            imageView.startAnimation(fadeInAnimation);
        }

        @Override
        public void willDisplay() {

        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {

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

    /**
     * Holds the ad shown in a square slot and forwards a tap on its image to that ad.
     */
    private class SquareNativeClickListener implements View.OnClickListener {

        private TMNativeAd nativeAd;

        private SquareNativeClickListener(TMNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void onClick(View v) {

            // Passes the tapped view's context so the SDK can handle the click from it.
            nativeAd.triggerClick(v.getContext());
        }
    }

    /**
     * Same flow as SquareNativeAdListener, but for the wide creative type, with a move animation
     * instead of a fade.
     */
    public class WideNativeAdListener extends TMAdListener {
        private ImageView imageView;
        private String placementId;

        public WideNativeAdListener(ImageView imageView, String placementId) {
            this.imageView = imageView;
            this.placementId = placementId;
        }

        @Override
        public void didLoad() {
            // The creative type here must match the one used when the ad was loaded for this tag.
            TMNativeAd nativeAdvert = Tapdaq.getInstance().getNativeAdvert(PIPMainActivity.this, CreativeType.NEWSFEED_WIDE_LARGE, placementId, this);
            if (nativeAdvert != null) {
                Bitmap image = nativeAdvert.getImage(PIPMainActivity.this);
                if (image != null) {
                    imageView.setImageBitmap(image);
                    imageView.setOnClickListener(new WideNativeClickListener(nativeAdvert));
                    nativeAdvert.triggerDisplay(PIPMainActivity.this);
                }
            }

            // The move animation runs on every load callback, even when no image was set.
            Animation moveAnimation = AnimationUtils.loadAnimation(PIPMainActivity.this,R.anim.move);
            imageView.startAnimation(moveAnimation);
        }

        @Override
        public void willDisplay() {

        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {
            // Only this listener logs a failed load, with the SDK's error message.
            Log.i("NATIVE-SAMPLE", String.format(Locale.ENGLISH, "%s %s", "didFailToLoad", tmAdError.getErrorMessage()));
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

    /**
     * Holds the ad shown in the wide slot and forwards a tap on its image to that ad.
     */
    private class WideNativeClickListener implements View.OnClickListener {

        private TMNativeAd nativeAd;

        private WideNativeClickListener(TMNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void onClick(View v) {
            nativeAd.triggerClick(v.getContext());
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        // Returning true shows the menu inflated from R.menu.setting.
        return true;
    }

    /**
     * The settings item opens SettingPrefrence and then returns false; any other item is handled
     * by the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.setting:
                Intent intent=new Intent(getApplicationContext(),SettingPrefrence.class);
                startActivity(intent);
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Marks Tapdaq as ready by setting SelectionState's index to 2, the value onCreate checks
     * before loading ads.
     */
    public class TapdaqInitListener extends TMInitListener {

        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }
}
