/*
 * Shows a swipeable pager of image files and lets the user share the page on screen to Instagram,
 * Facebook, WhatsApp or any app picked from a chooser, or open it in FilterActivity and copy the
 * edited result back over the same file. The static filePaths list drives the pager, every share
 * button, the edit action and the copy-back in onActivityResult, all indexed by the pager's
 * current item. currentPosition records the page before another activity takes over, and onResume
 * rebuilds the pager and returns to that page. Ad setup runs in onCreate: a banner always loads,
 * and Tapdaq is either initialised with its adapters and placements or, once SelectionState
 * reports index 2, asked directly for the "settings" video and "pause" interstitial.
 */
package pip.collage.photoa;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pip.collage.photoa.adapters.TapdaqAdapterA;
import pip.collage.photoa.adapters.TapdaqAdapterB;
import pip.collage.photoa.adapters.TapdaqAdapterC;
import pip.collage.photoa.adapters.TapdaqAdapterD;
import pip.collage.photoa.adapters.TapdaqAdapterE;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.theme.DrawableIds;

public class ShareActivity extends AppCompatActivity {


    Toolbar toolbar;
    /**
     * Set from the FileNameStrings extra in onCreate; being static, each new ShareActivity
     * overwrites the value left by the previous one.
     */
    static String[] fileNames;
    ImageView backgroundBlurView;
    /**
     * Paths shown by the pager, one per page in pager order. It is a growable ArrayList when an
     * ImagePath extra is present and a fixed-size Arrays.asList view otherwise.
     */
    static List<String> filePaths;
    /**
     * Page index taken from the "current" extra (default 0). Each share or edit action updates it,
     * and onResume applies it again after rebuilding the pager.
     */
    Integer currentPosition;
    PhotoPagerAdapter pagerAdapter;
    ViewPager photoPager;

    ImageView facebookButton;
    ImageView whatsappButton;
    ImageView instagramButton;
    ImageView moreButton;
    LinearLayout bannerAdLayout;

    private AdView adView;

    /**
     * Sends the stream to the Instagram package through a chooser; the caption is built here from
     * app_name rather than taken from the words argument.
     */
    private void shareToInstagram(String type, Uri uri, String words)
    {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
        share.setPackage("com.instagram.android");

        startActivity(Intent.createChooser(share, "Share to"));

    }

    /**
     * Same ACTION_SEND pattern as shareToInstagram, limited to the Facebook package and with the
     * same app_name caption.
     */
    private void shareToFacebook(String type, Uri uri, String words)
    {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
        share.setPackage("com.facebook.katana");

        startActivity(Intent.createChooser(share, "Share to"));

    }


    /**
     * Unlike the other two helpers, this one puts the caller's words into EXTRA_TEXT.
     */
    private void shareToWhatsapp(String type, Uri uri, String words)
    {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, words);
        share.setPackage("com.whatsapp");

        startActivity(Intent.createChooser(share, "Share to"));

    }


    /**
     * Request code 0 is the edit action started from onOptionsItemSelected. The file named by the
     * returned ImageUri is copied byte for byte over the file at the pager's current position, so
     * the edited image replaces the original on disk. For example, on page 1 of [a.jpg, b.jpg] the
     * result overwrites b.jpg, and onResume then redraws it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BufferedInputStream input;
        if (resultCode == RESULT_OK) {
            BufferedOutputStream output = null;

            if (requestCode == 0)
            {
                if (resultCode == RESULT_OK) {

                    String filePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                    input = null;

                    try {
                        input = new BufferedInputStream(new FileInputStream(filePath));
                        // Opening with append set to false truncates the target, so a shorter
                        // edited image leaves none of the old bytes behind.
                        output = new BufferedOutputStream(new FileOutputStream(filePaths.get(photoPager.getCurrentItem()), false));
                        // Copies in 1024-byte chunks, writing only length bytes each time because
                        // the last read is usually short. A 2500-byte file reads 1024, 1024, 452,
                        // then -1, which ends the loop.
                        byte buffer[] = new byte[1024];
                        int length = input.read(buffer);

                        while (length != -1) {
                            output.write(buffer, 0, length);
                            length = input.read(buffer);
                        }



                    } catch (IOException e) {
                    } finally
                    {

                        // Both streams are null-checked because either constructor may throw
                        // before its variable is assigned.
                        try {
                            if (input != null) input.close();
                            if (output != null) output.close();
                        } catch (IOException e) {
                        }


                    }
                }
            }
        }




    }

    /**
     * The "pause" interstitial is shown only when Tapdaq reports it ready; otherwise nothing
     * happens beyond the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Tapdaq.getInstance().isInterstitialReady(ShareActivity.this, "pause")) {
            Tapdaq.getInstance().showInterstitial(ShareActivity.this, "pause", new AdShownCallback());
        }


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The banner loads on every creation, independent of the Tapdaq branch below.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Index 2 is set by TapdaqInitListener once Tapdaq has initialised. A later ShareActivity
        // therefore skips registration and only loads the two placements this activity uses.
        if (SelectionState.getIndex() == 2)
        {
            // Tapdaq already initialised: load the video and interstitial directly
            Tapdaq.getInstance().loadVideo(ShareActivity.this, "settings", new SettingsVideoListener());
            Tapdaq.getInstance().loadInterstitial(ShareActivity.this, "pause", new InterstitialLoadListener());

        }
        else
        {
            //register on tapdaq
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

            // Each placement pairs creative types with a tag. "pause" (interstitial) and
            // "settings" (video interstitial) are the tags this activity loads and shows later.
            List<TapdaqPlacement> placements = new ArrayList<TapdaqPlacement>();
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM),
                    "game_over" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM),
                    "start" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM),
                    "main_menu" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM),
                    "home_screen" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT ),
                    "bootup" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT ),
                    "pause" ));

            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE),
                    "leaderboard" ));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.VIDEO_INTERSTITIAL),
                    "settings"));


            final TapdaqConfig config = new TapdaqConfig(ShareActivity.this);
            config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));
            // Initialisation reports back through TapdaqInitListener, which sets index 2. This
            // branch never calls loadVideo or loadInterstitial, so those loads wait until a later
            // onCreate sees that index.
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());


        }

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);


        backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurView.setImageResource(DrawableIds.blurBackground);

        currentPosition = getIntent().getIntExtra("current", 0);

        // With ImagePath, the saved image is appended after the passed paths. For example, three
        // paths plus the saved one puts the saved image at index 3. An ArrayList copy is needed
        // because the Arrays.asList view cannot grow.
        if (getIntent().hasExtra("ImagePath"))
        {
            String savedImagePath = getIntent().getStringExtra("ImagePath");
            filePaths = new ArrayList<String>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            filePaths.add(savedImagePath);
            fileNames = getIntent().getStringArrayExtra("FileNameStrings");
        }
        else
        {
            filePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));
            fileNames = getIntent().getStringArrayExtra("FileNameStrings");
        }

        // Each share handler reads the pager position at click time and stores it in
        // currentPosition, so onResume returns to the same page after the share target closes.
        facebookButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {

                                                  currentPosition = photoPager.getCurrentItem();

                                                  Uri uri = null;

                                                  uri = Uri.fromFile(new File(filePaths.get(photoPager.getCurrentItem())));

                                                  String shareBody = "#" + ShareActivity.this.getResources().getString(R.string.app_name) + ShareActivity.this.getResources().getString(R.string.app_link);
                                                  shareToFacebook("image/*", uri, shareBody);
                                            }
                                          }
        );

        instagramButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    currentPosition = photoPager.getCurrentItem();

                                                    Uri uri = null;
                                                    uri = Uri.fromFile(new File(filePaths.get(photoPager.getCurrentItem())));
                                                    String shareBody = "Made with #" + ShareActivity.this.getResources().getString(R.string.app_name) + ShareActivity.this.getResources().getString(R.string.app_link) + " android app";
                                                    shareToInstagram("image/*", uri, shareBody);
                                                }
                                            }
        );
        // Only this handler's text actually reaches the share intent, because shareToWhatsapp
        // passes its words argument through.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   currentPosition = photoPager.getCurrentItem();

                                                   Uri uri = null;

                                                   uri = Uri.fromFile(new File(filePaths.get(photoPager.getCurrentItem())));

                                                   String shareBody = "Made with #"+ ShareActivity.this.getResources().getString(R.string.app_name) + ShareActivity.this.getResources().getString(R.string.app_link) + " android app";
                                                   shareToWhatsapp("image/*", uri, shareBody);
                                               }
                                           }
        );

        moreButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {

                                                  currentPosition = photoPager.getCurrentItem();
                                                  Uri uri = null;
                                                  uri = Uri.fromFile(new File(filePaths.get(photoPager.getCurrentItem())));
                                                  Intent share = new Intent(Intent.ACTION_SEND);
                                                  share.setType("image/*");
                                                  share.putExtra(Intent.EXTRA_STREAM, uri);
                                                  share.putExtra(Intent.EXTRA_TEXT, "Made with #"+ ShareActivity.this.getResources().getString(R.string.app_name) + ShareActivity.this.getResources().getString(R.string.app_link) + " android app");
                                                  startActivity(Intent.createChooser(share, "Share photo"));
                                              }
                                          }
        );


        // filePaths has to be assigned above before the adapter is built, because the adapter
        // takes that list. photoPager is assigned here, after the click listeners are attached;
        // those listeners only read it when clicked.
        pagerAdapter = new PhotoPagerAdapter(ShareActivity.this, filePaths);
        photoPager = (ViewPager) findViewById(R.id.pager);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setCurrentItem(currentPosition, true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After finish() the method still falls through to the super call at the end.
        if (id == android.R.id.home)
            finish();


        // Request code 0 must match the check in onActivityResult, which writes the edited image
        // back to the same index of filePaths.
        if (id == R.id.action_edit) {
            Intent intent = new Intent(ShareActivity.this, FilterActivity.class);
            Uri uri = null;
            uri = Uri.fromFile(new File(filePaths.get(photoPager.getCurrentItem())));
            Log.e("ImageUri", "" + uri.toString());
            intent.putExtra("ImageUri", uri.toString());
            startActivityForResult(intent, 0);

            // Stored so that onResume, which runs when FilterActivity returns, can reposition the
            // pager on the edited page.
            currentPosition = photoPager.getCurrentItem();


        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Notifying and then setting the adapter again recreates the pages, so an image overwritten in
     * onActivityResult is reloaded. The current item is then reapplied from currentPosition.
     */
    @Override
    protected void onResume() {

        super.onResume();
        pagerAdapter.notifyDataSetChanged();
        photoPager.setAdapter(pagerAdapter);
        photoPager.setCurrentItem(currentPosition, true);

    }

    /**
     * Setting index 2 on success is what switches later onCreate calls to the direct-load branch.
     */
    public class TapdaqInitListener extends TMInitListener
    {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }
    /**
     * Only logs on load; the loaded "pause" interstitial is shown from onBackPressed when it is
     * ready.
     */
    public class InterstitialLoadListener extends TMAdListener
    {

        @Override
        public void didFailToLoad(TMAdError error) {

        }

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
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
        }
    }



    /**
     * Unlike the interstitial listener, this one shows the "settings" video as soon as it loads.
     */
    public class SettingsVideoListener extends TMAdListener
    {

        @Override
        public void didFailToLoad(TMAdError error) {

        }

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
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");

            // The readiness check guards showVideo, so a load callback that arrives without a
            // playable video shows nothing.
            if (Tapdaq.getInstance().isVideoReady(ShareActivity.this, "settings"))
                Tapdaq.getInstance().showVideo(ShareActivity.this, "settings", new AdShownCallback());
        }
    }

}
