/*
 * Runs a picture-in-picture photo editor. The "position" extra picks one of ten frame layouts.
 * ImageLoadTask copies the photo named by the "Path" extra to a temp JPEG at imagePath, shows it
 * zoomable in mainImageView and blurs it into blurImageView. Stickers from two built-in groups,
 * and text images returned by TextFormatActivity, are added to stickerlayout as StickerViews and
 * tracked in mStickerViews, whose focus clearStickerFocus and dispatchTouchEvent move. A long
 * press on the photo offers edit, replace, blur and rotate actions that read or overwrite the same
 * temp file. Saving draws fullImageLayout to a JPEG in the PIPCollage folder, tells the media
 * scanner and hands the file to ShareActivitySingle, while Tapdaq and Google Mobile Ads requests
 * run alongside.
 */
package pip.collage.photoa.pip;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.io.FileUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import cn.pedant.SweetAlert.SweetAlertDialog;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pip.collage.photoa.AdShownCallback;
import pip.collage.photoa.R;
import pip.collage.photoa.SelectionState;
import pip.collage.photoa.ShareActivitySingle;
import pip.collage.photoa.TextFormatActivity;
import pip.collage.photoa.adapters.TapdaqAdapterA;
import pip.collage.photoa.adapters.TapdaqAdapterB;
import pip.collage.photoa.adapters.TapdaqAdapterC;
import pip.collage.photoa.adapters.TapdaqAdapterD;
import pip.collage.photoa.adapters.TapdaqAdapterE;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;
import pip.collage.photoa.theme.CollageAdapter;
import pip.collage.photoa.theme.CollageItem;
import pip.collage.photoa.theme.DrawableIds;
import pip.collage.photoa.theme.ThemeAdapter;
import pip.collage.photoa.theme.ThemeItem;
import pip.collage.photoa.sticker.StickerView;

public class PIPFrame extends AppCompatActivity {

    private List<PhotoInfo> mPhotoList;
    /**
     * Indexed by the "position" intent extra in onCreate, so that extra must lie in 0..9; any
     * other value throws ArrayIndexOutOfBoundsException before any view exists. Each layout must
     * contain the view ids that findViews and onCreate look up, since their results are used
     * without null checks.
     */
    public Integer[] layoutIds = {R.layout.pip_frame1, R.layout.pip_frame2, R.layout.pip_frame3, R.layout.pip_frame4, R.layout.pip_frame5, R.layout.pip_frame6, R.layout.pip_frame7, R.layout.pip_frame8, R.layout.pip_frame9, R.layout.pip_frame10};

    private ImageView back;
    private TwoWayGridView bostGrid2;
    private TwoWayGridView catagoryGrid;
    private AdView mAdView;
    Toolbar toolbar;
    TextView idText;
    RelativeLayout fullImageLayout;

    /**
     * themes backs the category grid and collageItems the item grid; both are emptied whenever the
     * panel is closed or the screen pauses or resumes.
     */
    private ArrayList<ThemeItem> themes = new ArrayList<>();
    private ArrayList<CollageItem> collageItems = new ArrayList<>();
    /**
     * theme and collageItem are loop temporaries for loadStickerCategories; each iteration assigns
     * a new object before adding it to its list.
     */
    ThemeItem theme;
    CollageItem collageItem;

    ImageView blurImageView;
    RelativeLayout processLayout;
    String sourcePath;
    ImageView gearBig;
    ImageView gearSmall;

    LinearLayout selectCardView1;
    LinearLayout selectCardView2;
    LinearLayout unselectCardView1;
    LinearLayout unselectCardView2;

    ImageView backgroundBlurLayer;
    Integer pickRequestCode;

    CoreConfig coreConfig;
    ThemeConfig themeConfig;
    ImageRequestLifecycle pauseOnScrollListener;
    ImageLoader imageLoader;
    FunctionConfig functionsConfig;
    FrameLayout textLayout;
    FrameLayout stickerlayout;

    /**
     * Single working copy of the photo. ImageLoadTask, the Edit result (request 11), the blur
     * option and the gallery callback all read or overwrite this one file. The gallery callback
     * rebuilds the same path on its own from .pipcollagetemp and IMG1.jpeg, so both spellings must
     * change together.
     */
    String imagePath = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1.jpeg";
    SubsamplingScaleImageView mainImageView;
    /**
     * Every sticker added to stickerlayout, from either the sticker grid or the text screen, is
     * appended here, and its delete listener removes it again; clearStickerFocus and
     * dispatchTouchEvent only reach stickers that are in this list.
     */
    List<StickerView> mStickerViews = new ArrayList<>();
    /**
     * Full screen height in pixels, set once in onCreate; dispatchTouchEvent uses it to turn a raw
     * touch y into a y inside stickerlayout.
     */
    int displayHeight;
    /**
     * animSelect and animUnselect load the same animation as separate instances, so the listener
     * that unselectCardView2 attaches to animUnselect fires only for that card and never after
     * animSelect runs on the other cards.
     */
    Animation animUnselect;
    Animation animSelect;
    LinearLayout BannerAd;
    ImageView UnselectedImage;
    ImageView selectedImage;
    /**
     * Set only by saveImage just before it finishes the activity; while false, onBackPressed shows
     * the save-or-exit dialog.
     */
    Boolean imageSaved = false;
    /**
     * Receives the single-photo gallery pick started from the Change option. On success the first
     * chosen photo is decoded, re-encoded as a quality-100 JPEG over the temp file at imagePath,
     * and mainImageView is recycled and reloaded from it. A photo that cannot be decoded, or a
     * temp file that cannot be opened, goes to onHanlderFailure, which only shows the message as a
     * toast and leaves the current image as it was.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHandlerResultListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            mPhotoList.clear();

            mPhotoList.addAll(resultList);


            String path = mPhotoList.get(0).getPhotoPath();

            // pickRequestCode (1000) is the request code that was passed to the picker in
            // showEditOptions.
            if (requestCode == pickRequestCode && resultList != null) {
                // after choosing the image from gallery
                Bitmap resultBitmap = BitmapFactory.decodeFile(path);
                // decodeFile returns null for unreadable or non-image files; returning here means
                // nothing has been written yet, so the old temp file still holds the previous
                // photo.
                if (resultBitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                FileOutputStream out = null;
                String path2 = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File path2File = new File(path2);
                // mkdir creates only the last folder, so the external storage root must already
                // exist; path2 then names the same file as imagePath.
                if (!path2File.exists())
                    path2File.mkdir();

                path2 = path2 + File.separator + "IMG1.jpeg";
                File photoFile = new File(path2);

                try {
                    out = new FileOutputStream(photoFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                // Re-encoding means the shown file is always a JPEG at the decoded size, whatever
                // format the picked photo had.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainImageView.setVisibility(View.VISIBLE);
                // recycle releases the previous image and its tiles before setImage, so the view
                // loads the rewritten file from scratch instead of keeping what it had decoded.
                mainImageView.recycle();
                mainImageView.setImage(ImageSource.uri(imagePath));

            }

        }
    };

    /**
     * Builds the screen in a fixed order: window flags, layout, views and listeners, then ads,
     * then the background copy task, then gallery and gesture setup. findViews must run before
     * setupClickListeners and before ImageLoadTask starts, because both use the views it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why the no-title and
        // full-screen flags are set ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // With no "position" extra the default 0 selects pip_frame1.
        setContentView(layoutIds[i.getIntExtra("position", 0)]);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        findViews();
        setupClickListeners();

//          Tapdaq ads initialization
        if (SelectionState.getIndex() == 2) {
            // Index 2 is what TapdaqInitListener.didInitialise stores, so once the SDK has
            // initialised, later opens of this screen only request the bootup interstitial; before
            // that, adapters and placements are registered and initialize is called, and no
            // interstitial is requested in that branch.
            Tapdaq.getInstance().loadInterstitial(this, "bootup",
                    new TapdaqAdListener());
        } else {
            // The five mediation adapters are registered before initialize is called with the
            // placement config below.
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));

            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));
            List<TapdaqPlacement> placements = new ArrayList<>();

            //  Supply a CreativeType List and the Placement Name
            TapdaqPlacement gameOverPlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "game_over");
            placements.add(gameOverPlacement);
            TapdaqPlacement startPlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "start");
            placements.add(startPlacement);
            TapdaqPlacement mainMenuPlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "main_menu");
            placements.add(mainMenuPlacement);
            TapdaqPlacement homePlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "home_screen");
            placements.add(homePlacement);
            TapdaqPlacement bootupPlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.INTERSTITIAL_PORTRAIT}), "bootup");
            placements.add(bootupPlacement);
            TapdaqPlacement leaderboardPlacement = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.NEWSFEED_WIDE_LARGE}), "leaderboard");
            placements.add(leaderboardPlacement);
            TapdaqPlacement settingsVideo = TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.VIDEO_INTERSTITIAL}), "settings");
            placements.add(settingsVideo);

            TapdaqConfig config = new TapdaqConfig(this);
            // Every tag requested later must be in this list: "bootup" above and "settings" in
            // saveImage and didLoad.
            config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));
            // The outcome comes back through TapdaqInitListener, which records success in
            // SelectionState.
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());

        }
// google Ads initialization
        mAdView = (AdView) findViewById(R.id.adView);
        // The banner in R.id.adView is requested on every creation, whichever Tapdaq branch ran.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // sourcePath must be read before the task starts below, because doInBackground copies
        // from it.
        sourcePath = getIntent().getStringExtra("Path");
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        // A fixed drawable fills the bottom layer; tapping it drops focus from every sticker.
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
//        screen height, used to map touches onto the sticker layout
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;

        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });

        // Both selected cards start hidden; onResume, which runs after onCreate, then shows the
        // unselected cards as the entry points to the sticker and text panels.
        selectCardView1.setVisibility(View.GONE);
        selectCardView2.setVisibility(View.GONE);
        ImageLoadTask task = new ImageLoadTask();
        // The copy runs off the main thread; until its image loads or fails, processLayout and the
        // spinning gears cover the screen.
        task.execute();
//                                    GalleryFinal


        mPhotoList = new ArrayList<PhotoInfo>();
        mPhotoList.clear();
        // Must be set before the Change option can run, since openGallerySingle is given this code
        // and the result callback compares against it.
        pickRequestCode = 1000;
//  setting GalleryFinal themeConfig and color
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

        // imageLoader and themeConfig feed the CoreConfig built on each Change, which gets its own
        // new ImageRequestLifecycle rather than pauseOnScrollListener.
        imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new ImageRequestLifecycle(false, true);

        // Passed both to CoreConfig and to openGallerySingle on each Change.
        functionsConfig = new FunctionConfig.Builder()
                .d(true)
                .a(true)
                .b(true)
                .c(true)
                .h(true)
                .f(false)
                .e(false)
                .g(false)
                .a();
// for longPress on mainImageView
        final GestureDetector detector = new GestureDetector(PIPFrame.this, new GestureDetector.SimpleOnGestureListener() {
            // Only a long press opens the option dialog, and it always passes position 0, the
            // value that options 0 to 2 of showEditOptions check for.
            @Override
            public void onLongPress(MotionEvent event) {
                showEditOptions(0);
            }
        });

        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        animSelect = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        animUnselect = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
    }

    /**
     * Copies the photo named by sourcePath to imagePath on a worker thread, then loads it into
     * mainImageView. onPreExecute shows processLayout and turns the gears in opposite directions;
     * the image event listener stops them once the image loads or fails. sourcePath must be
     * non-null when execute is called, since new File(null) throws NullPointerException.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation rotClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation rotAnticlockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);

            gearBig.startAnimation(rotClockwise);
            gearSmall.startAnimation(rotAnticlockwise);
        }

        protected Void doInBackground(Void... urls) {


            // A failed copy is printed and the stale file at imagePath removed, so onPostExecute
            // shows no earlier photo.
            File source = new File(sourcePath);
            File dest = new File(imagePath);
            try {
                FileUtils.copy(source, dest);
            } catch (IOException e) {
                e.printStackTrace();
                dest.delete();
            }

            return null;
        }

        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // setImage only starts the load; the listener set next receives its outcome.
            mainImageView.setImage(ImageSource.uri(imagePath));

            // The progress overlay and gear animations are cleared in onImageLoaded() or
            // onImageLoadError(), so if neither is called, the overlay stays up.
            mainImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                // After the photo loads, Picasso blurs the same file into blurImageView. NO_CACHE
                // stops Picasso from serving an earlier blur stored under this path, because
                // imagePath is overwritten in place by later edits and picks.
                @Override
                public void onImageLoaded() {
                    // blur the copied image into the background and stop the progress gears
                    Picasso.with(getApplicationContext())
                            .load(new File(imagePath))
                            .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(blurImageView);

                    gearBig.clearAnimation();
                    gearSmall.clearAnimation();
                    processLayout.setVisibility(View.GONE);

                }

                @Override
                public void onImageLoadError(Exception e) {
                    // A failed load also removes the overlay, so the screen stays usable even
                    // though mainImageView shows nothing.
                    gearBig.clearAnimation();
                    gearSmall.clearAnimation();
                    processLayout.setVisibility(View.GONE);
                }

                @Override
                public void onTileLoadError(Exception e) {

                }
            });

        }


    }

    /**
     * Looks up every view the other methods use. It must run after setContentView, and each id has
     * to exist in whichever frame layout was chosen.
     */
    private void findViews() {
        mainImageView = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        blurImageView = (ImageView) findViewById(R.id.img_blur);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        catagoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        bostGrid2 = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        back = (ImageView) findViewById(R.id.back);
        selectCardView1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCardView2 = (LinearLayout) findViewById(R.id.card_view_select2);
        unselectCardView1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCardView2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        // backgroundBlurLayer is looked up again in onCreate; both lookups return the same view.
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerlayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        gearBig = (ImageView) findViewById(R.id.bigGear);
        gearSmall = (ImageView) findViewById(R.id.smallGear);

        UnselectedImage = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        selectedImage = (ImageView) findViewById(R.id.ImageWithTextSticker);
        BannerAd = (LinearLayout) findViewById(R.id.BannerAd);

    }

    /**
     * Wires the back arrow and the cards that move the bottom panel between three states: the
     * category grid, the item grid of one category, and hidden. Card 1 toggles the sticker panel;
     * card 2 opens TextFormatActivity after its animation.
     */
    private void setupClickListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from an item grid to the category grid; loadStickerCategories rebuilds
                // the category list and both grid listeners each time.
                bostGrid2.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                catagoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategories();

            }
        });

        selectCardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected sticker card closes the sticker panel: it swaps back to
                // the unselected card and hides all three grid views.
                UnselectedImage.startAnimation(animSelect);
                selectCardView1.setVisibility(View.GONE);
                unselectCardView1.setVisibility(View.VISIBLE);
                unselectCardView2.setVisibility(View.VISIBLE);

                bostGrid2.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                catagoryGrid.setVisibility(View.GONE);

            }
        });

        unselectCardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the sticker panel shows the category grid, resets card 2 to its
                // unselected state and drops focus from every sticker.
                selectedImage.startAnimation(animSelect);
                unselectCardView1.setVisibility(View.GONE);
                selectCardView1.setVisibility(View.VISIBLE);
                bostGrid2.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                catagoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategories();

                unselectCardView2.setVisibility(View.VISIBLE);
                selectCardView2.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        unselectCardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on each click, replacing the last one; the text
                // screen opens only when the jump animation ends, not on the click itself.
                unselectCardView2.startAnimation(animUnselect);
                animUnselect.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        openTextFormat();
                        bostGrid2.setVisibility(View.GONE);
                        back.setVisibility(View.GONE);
                        catagoryGrid.setVisibility(View.GONE);
                        selectCardView1.setVisibility(View.GONE);
                        clearStickerFocus();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Rebuilds the category grid from DrawableIds.stickerCategoryIds, one ThemeItem per id with
     * its index as the path, and sets the click listeners on both grids. Clearing themes and
     * collageItems first keeps repeated calls from duplicating entries. Only categories 0 and 1
     * are handled; a tap on any other category clears the item list and leaves the category grid
     * showing.
     */
    private void loadStickerCategories() {
        themes.clear();
        collageItems.clear();

        for (int i = 0; i < DrawableIds.stickerCategoryIds.length; i++) {
            theme = new ThemeItem();
            theme.setImageId(DrawableIds.stickerCategoryIds[i]);
            theme.setEnabled(true);
            theme.setPath(i + "");
            themes.add(theme);
        }
        catagoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), themes));
        catagoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                collageItems.clear();
                if (position == 0) {
                    // Thumbs and images are read with the same index, so each group's image array
                    // must be at least as long as its thumb array. The grid swap happens inside
                    // the loop, so for a group with no thumbs the category grid stays visible.
                    for (int i = 0; i < DrawableIds.stickerGroup1Thumbs.length; i++) {
                        collageItem = new CollageItem();
                        collageItem.setPath(0 + "");
                        collageItem.setEnabled(true);
                        collageItem.setThumbId(DrawableIds.stickerGroup1Thumbs[i]);
                        collageItem.setImageId(DrawableIds.stickerGroup1Images[i]);
                        collageItems.add(collageItem);
                        catagoryGrid.setVisibility(View.GONE);
                        bostGrid2.setAdapter(new CollageAdapter(getApplicationContext(), collageItems));
                        bostGrid2.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    for (int i = 0; i < DrawableIds.stickerGroup2Thumbs.length; i++) {
                        collageItem = new CollageItem();
                        collageItem.setPath(1 + "");
                        collageItem.setEnabled(true);
                        collageItem.setThumbId(DrawableIds.stickerGroup2Thumbs[i]);
                        collageItem.setImageId(DrawableIds.stickerGroup2Images[i]);
                        collageItems.add(collageItem);
                        catagoryGrid.setVisibility(View.GONE);
                        bostGrid2.setAdapter(new CollageAdapter(getApplicationContext(), collageItems));
                        bostGrid2.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }


            }
        });

        // position indexes collageItems as last filled by a category click, the same list the
        // bostGrid2 adapter was built from.
        bostGrid2.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                clearStickerFocus();
                // Each tapped item becomes a new full-size StickerView over stickerlayout, holding
                // the decoded full image rather than the thumbnail.
                final StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerlayout.addView(stickerView, params);
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), collageItems.get(position).getImageId()));
                mStickerViews.add(stickerView);
                // Removal from mStickerViews keeps deleted stickers out of focus changes and hit
                // tests; the contains check makes a repeated delete call do nothing.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView stickerView) {
                        if (mStickerViews.contains(stickerView)) {
                            mStickerViews.remove(stickerView);
                        }
                    }
                });
            }
        });

    }

    /**
     * Calls setFocusable(false) on every tracked sticker. It runs before each save, so the bitmap
     * is drawn with no sticker focused, and before a sticker is added or picked by touch, so focus
     * moves away from the old stickers.
     */
    private void clearStickerFocus() {
        for (StickerView stickerView : mStickerViews) {
            stickerView.setFocusable(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.save, whose save item leads to saveImage.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item runs saveImage and returns false; every other item goes to the superclass.
        switch (item.getItemId()) {

            case R.id.save:

                saveImage();

                return false;


            default:
                return super.onOptionsItemSelected(item);

        }


    }

    /**
     * Draws fullImageLayout into a JPEG under PIPCollage, named after the current time to the
     * second, and makes it visible to the media scanner. It then opens ShareActivitySingle with
     * the path and name and closes this screen. The "settings" video request is sent first, and
     * TapdaqAdListener.didLoad shows it if it becomes ready.
     */
    private void saveImage() {
        clearStickerFocus();
        try {
            Tapdaq.getInstance().loadVideo(PIPFrame.this, "settings", new PIPFrame.TapdaqAdListener());
            // getViewBitmap needs fullImageLayout to be laid out already; the bitmap is the view's
            // size in pixels.
            Bitmap bitmap = getViewBitmap(fullImageLayout);
            Date currentTime = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String name = dateFormat.format(currentTime) + ".jpeg";
            // A missing PIPCollage folder is made first; if the file still can't be opened, a
            // toast says nothing was saved and the activity stays open.
            String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + name;
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 keeps the saved JPEG as close to the drawn bitmap as the format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            final File pictureFile = new File(path);
            // The scanner broadcast adds the new file to the device's media store, so galleries
            // list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(pictureFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + pictureFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            imageSaved = true;
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", path);
            intent.putExtra("FileName", name);

            startActivity(intent);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws v into a new ARGB_8888 bitmap of the view's current size at four bytes per pixel, so a
     * 1080 by 1440 layout needs 1080 × 1440 × 4 = 6,220,800 bytes. The view must already be laid
     * out, since createBitmap rejects a zero width or height with IllegalArgumentException.
     */
    public Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    /**
     * Request code 1 routes the returned text image to the sticker branch of onActivityResult; the
     * fade transition applies to opening TextFormatActivity.
     */
    public void openTextFormat() {
        Intent i = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; cancelled returns change nothing.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            // Request code 1 comes from openTextFormat, 11 from the Edit option below, and 10
            // replaces the blurred background with the returned image.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    clearStickerFocus();
                    // TextFormatActivity returns the rendered text as encoded image bytes under
                    // "Bitmap". If they don't decode, no sticker is added, but the panel is still
                    // reset below.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bitmap != null) {
                        final StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerlayout.addView(stickerView, params);
                        stickerView.setWaterMark(bitmap);
                        mStickerViews.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView stickerView) {
                                if (mStickerViews.contains(stickerView)) {
                                    mStickerViews.remove(stickerView);
                                }
                            }
                        });
                    }

                    // Afterwards the panel is closed: both unselected cards show, and all grids
                    // are hidden with their lists emptied.
                    unselectCardView1.setVisibility(View.VISIBLE);
                    unselectCardView2.setVisibility(View.VISIBLE);

                    collageItems.clear();
                    themes.clear();
                    bostGrid2.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    catagoryGrid.setVisibility(View.GONE);
                }
            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    // The returned URI is shown directly in blurImageView, without blurring, in
                    // place of the blur of the photo.
                    String uri = data.getStringExtra("ImageUri");
                    Uri cropUri = Uri.parse(uri);
                    blurImageView.setImageDrawable(null);
                    blurImageView.setImageURI(cropUri);
                }

            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    // The edited file at the URI's path is copied over imagePath and reloaded. If
                    // the copy fails, the trace is printed and the view reloads whatever imagePath
                    // still holds.
                    String uriString = data.getStringExtra("ImageUri");
                    Uri cropUri = Uri.parse(uriString);
                    File source = new File(cropUri.getPath());
                    File dest = new File(imagePath);
                    try {
                        FileUtils.copy(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mainImageView.setImage(ImageSource.uri(imagePath));
                }
            }
        }
    }


    /**
     * Never calls super.onBackPressed, so the screen is left only through the dialog's buttons;
     * once imageSaved is true, a back press does nothing. "Save" repeats the render-and-write
     * steps of saveImage and turns the same dialog into a success prompt that either opens
     * ShareActivitySingle or just finishes. "Exit" finishes without saving.
     */
    @Override
    public void onBackPressed() {
        if (!imageSaved) {
            final SweetAlertDialog alertDialog = new SweetAlertDialog(PIPFrame.this, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            clearStickerFocus();
                            Bitmap bitmap = getViewBitmap(fullImageLayout);
                            Date currentTime = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            // Declared final so the share listener can pass it on; unlike
                            // saveImage, only ImagePath is put in the share intent.
                            final String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(currentTime) + ".jpeg";
                            FileOutputStream out = null;
                            new File(path).getParentFile().mkdirs();
                            try {
                                out = new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // If the file cannot be opened, the dialog stays on its warning
                                // and nothing is written.
                                Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                                return;
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final File pictureFile = new File(path);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(pictureFile);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);

                            Toast.makeText(getApplicationContext(), "Image Saved in " + pictureFile.getAbsolutePath(), Toast.LENGTH_LONG).show();

                            // changeAlertType at the end of the chain switches the same dialog to
                            // its success look; imageSaved stays false on this path.
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            alertDialog.cancel();
                                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            intent.putExtra("ImagePath", path);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            finish();
                                        }
                                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * Runs for every touch before any child sees it. On ACTION_DOWN it subtracts the gap above a
     * vertically centred stickerlayout: with displayHeight 1920 and a 1080-pixel layout the gap is
     * 960 − 540 = 420, so a touch at y 1000 is tested at 580. Each sticker whose content rect
     * holds the point clears all focus, takes focus and is brought to front, so among overlapping
     * hits the last one in mStickerViews ends focused and on top. The event always goes on to
     * super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY() - (displayHeight / 2 - stickerlayout.getHeight() / 2);
            for (StickerView stickerView : mStickerViews) {

                if (stickerView.getContentRect().contains(x, y)) {
                    clearStickerFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();

                }

            }

        }
        return super.dispatchTouchEvent(event);

    }

    /**
     * Shows four actions for the photo. Edit, Change and Set as blur background act only when
     * currentFPosition is 0, while Rotate acts for any value. Edit hands imagePath to
     * FilterActivity under request 11. Change opens a single gallery pick answered by
     * mOnHandlerResultListener, and the blur option redraws blurImageView from the current file.
     */
    public void showEditOptions(final int currentFPosition) {

        List<String> options = new ArrayList<>();
        options.add("Edit");
        options.add("Change");
        options.add("Set as blur background");
        options.add("Rotate");
        final CharSequence[] items = options.toArray(new String[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(PIPFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (currentFPosition == 0) {
                            Intent i = new Intent(getApplicationContext(), FilterActivity.class);
                            i.putExtra("image", imagePath);
                            startActivityForResult(i, 11);
                        }

                        break;
                    case 1:
                        if (currentFPosition == 0) {
                            coreConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(functionsConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            // GalleryFinal.init receives a fresh CoreConfig right before
                            // openGallerySingle on each Change.
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequestCode, functionsConfig, mOnHandlerResultListener);
                        }

                        break;

                    case 2:
                        if (currentFPosition == 0) {
                            blurImageView.setImageDrawable(null);
                            Picasso.with(getApplicationContext())
                                    .load(new File(imagePath))
                                    .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(blurImageView);
                        }

                        break;

                    case 3:
                        // Turns the view a quarter turn and wraps: from 270, 270 + 90 = 360 and
                        // 360 % 360 gives 0. The file at imagePath is not changed, so Edit and the
                        // blur option still read it unrotated.
                        mainImageView.setOrientation((mainImageView.getOrientation() + 90) % 360);

                        break;


                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPause() {

        // Resets the panel to closed, the same as onResume, so the screen comes back with both
        // unselected cards showing and no grids, whichever panel was open when another screen took
        // over.
        unselectCardView1.setVisibility(View.VISIBLE);
        unselectCardView2.setVisibility(View.VISIBLE);
        selectCardView1.setVisibility(View.GONE);
        selectCardView2.setVisibility(View.GONE);
        collageItems.clear();
        themes.clear();
        bostGrid2.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        catagoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Repeats the reset from onPause; it also runs on the first start, after onCreate, which
        // is where the unselected cards first become visible.
        unselectCardView1.setVisibility(View.VISIBLE);
        unselectCardView2.setVisibility(View.VISIBLE);
        selectCardView1.setVisibility(View.GONE);
        selectCardView2.setVisibility(View.GONE);
        collageItems.clear();
        themes.clear();
        bostGrid2.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        catagoryGrid.setVisibility(View.GONE);
        super.onResume();
    }


    /**
     * Called once the SDK finishes initialising; storing index 2 in SelectionState makes later
     * onCreate calls skip registration and only load the bootup interstitial.
     */
    public class TapdaqInitListener extends TMInitListener {

        @Override
        public void didInitialise() {
            super.didInitialise();

            SelectionState.setIndex(2);

        }
    }

    /**
     * Shared by the bootup interstitial and "settings" video requests. Only didLoad acts;
     * failures, display, close and click events are ignored.
     */
    public class TapdaqAdListener extends TMAdListener {

        @Override
        public void didFailToLoad(TMAdError error) {
        }

        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");

            // didLoad is shared by the bootup interstitial (onCreate) and the save video
            // (saveImage). It shows each of them once it is ready.
            if (Tapdaq.getInstance().isVideoReady(PIPFrame.this, "settings")) {

                Tapdaq.getInstance().showVideo(PIPFrame.this, "settings",
                        new AdShownCallback());

            }
            if (Tapdaq.getInstance().isInterstitialReady(PIPFrame.this, "bootup")) {

                Tapdaq.getInstance().showInterstitial(PIPFrame.this, "bootup",
                        new AdShownCallback());

            }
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
