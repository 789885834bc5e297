/*
 * Builds a collage from up to three photos. The slots in the chosen layout are filled from paths
 * passed in the intent, and the user can then add a blur or colour background, an overlay,
 * stickers and text before saving the composed view as a JPEG. Each photo is first written to one
 * of three fixed files in a hidden temp folder, listed in tempImagePaths. The slot views display
 * those files, the filter screen edits them, and the blur background is built from them. Two grids
 * are shared by the background, overlay and sticker panels, so the panel opened last owns their
 * click listeners, and the stickers list is kept in step with the sticker layer so touches can
 * move focus between stickers.
 */
package pip.collage.photoa.collage;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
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

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.io.FileUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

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
import pip.collage.photoa.sticker.StickerView;
import pip.collage.photoa.theme.CollageAdapter;
import pip.collage.photoa.theme.CollageItem;
import pip.collage.photoa.theme.DrawableIds;
import pip.collage.photoa.theme.ThemeAdapter;
import pip.collage.photoa.theme.ThemeItem;

/**
 * Activity behind the collage editor. It is its own colour-picker listener, so a colour chosen in
 * the background panel comes back through onColorSelected.
 */
public class ThreeCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener
{
    /**
     * Each instance's own views, assigned by bindViews in onCreate.
     */
    private ImageView selectImage1, selectImage2, selectImage3, blurImage, overlayImage, backButton;
    /**
     * The select cards mark which bottom panel is open. While selectCard1, 2 or 3 is visible, the
     * background, overlay or sticker panel is expanded, and the back button reads these cards to
     * decide which categories to rebuild.
     */
    LinearLayout selectCard1, selectCard2, selectCard3, selectCard4;
    /**
     * The unselect cards are the collapsed buttons. Clicking card 1, 2 or 3 opens that card's
     * panel, and card 4 opens the text editor once its jump animation ends.
     */
    LinearLayout unselectCard1, unselectCard2, unselectCard3, unselectCard4;
    /**
     * Two grids shared by all three panels: categoryGrid lists a panel's groups and itemGrid lists
     * the items of one group. Each show*Categories call installs new click listeners on both
     * grids, replacing whatever the previous panel had set.
     */
    private TwoWayGridView categoryGrid, itemGrid;
    /**
     * Per-panel category lists, suffix 1 for background, 2 for overlay and 3 for sticker. Each is
     * cleared and rebuilt from its DrawableIds category array every time its panel opens.
     */
    private ArrayList<ThemeItem> categoryItems1 = new ArrayList<>(), categoryItems2 = new ArrayList<>(), categoryItems3 = new ArrayList<>();
    /**
     * Scratch references to the item being built inside each loop; only the lists keep the items.
     */
    ThemeItem categoryItem1, categoryItem2, categoryItem3;
    /**
     * Per-panel lists for the group currently shown in itemGrid. The same list object is handed to
     * CollageAdapter and later read by position in the itemGrid listener, so the list and the
     * adapter must describe the same items.
     */
    private ArrayList<CollageItem> optionItems1 = new ArrayList<>(), optionItems2 = new ArrayList<>(), optionItems3 = new ArrayList<>();
    CollageItem optionItem1, optionItem2, optionItem3;
    /**
     * Holds the blur background drawable set in onCreate; a tap on it removes focus from the
     * stickers.
     */
    ImageView backgroundBlurLayer;
    //the banner ad view
    private AdView adView;
    //get the height of the screen
    int screenHeight;
    //the layout for background and overlay
    RelativeLayout backgroundLayout;
    //the layout for text layer which overlaps other layer contain text
    FrameLayout textLayout;
    //the layout for sticker view which overlaps other layer
    FrameLayout stickerLayout;
    //the layout which contain text layout and sticker layout
    RelativeLayout fullImageLayout;
    //the toolbar which contains the save option
    Toolbar toolbar;
    //the layout shown while the chosen images are loading
    RelativeLayout processLayout;
    //the rotating gears of the loading layout
    ImageView bigGear, smallGear;
    /**
     * The three photo slots. They load from the temp copies in tempImagePaths, never from the
     * picked originals, and a long press on one opens that slot's option menu.
     */
    SubsamplingScaleImageView photoView1, photoView2, photoView3;
    //the list to hold all the sticker in the sticker view
    List<StickerView> stickers = new ArrayList<>();
    /**
     * Nothing here calls super.onBackPressed(), so back leaves the screen only through the
     * dialog's finish() calls. While saved is true, a back press does nothing at all.
     */
    @Override
    public void onBackPressed()
    {
        if(!saved)
        {
            //show sweet dialog
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("Are you sure?");
            sweetAlertDialog.setContentText("Won't be able to recover this file!");
            // The confirm button saves, and then the same dialog object is reused: its texts,
            // buttons and listeners are swapped and its type is changed to success, which turns it
            // into the share prompt.
            sweetAlertDialog.setConfirmText("Save");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    // Clears every sticker's focusable flag before the layout is drawn into the
                    // bitmap, as saveImage does.
                    clearStickerFocus();
                    //save the image to file
                    Bitmap bmp = captureView(fullImageLayout);
                    FileOutputStream out = null;
                    Date currentDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    // File names have one-second resolution. Two saves in the same second get the
                    // same name, and the later write replaces the earlier file. A missing
                    // PIPCollage folder is made first.
                    final String photoPath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(currentDate) + ".jpeg";
                    new File(photoPath).getParentFile().mkdirs();
                    // If the stream can't be opened, a toast reports it and the listener returns
                    // before anything is written or scanned.
                    try {
                        out = new FileOutputStream(photoPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Quality 100 is the highest JPEG setting. The bitmap is written through the
                    // open stream, which is closed next.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // A failure to close is only logged. The save still goes on to the scan, the
                    // toast and the share prompt.
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //let the media scanner pick up the saved image
                    File file = new File(photoPath);
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file
                    // so that gallery apps list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    //ask user for sharing image
                    sweetAlertDialog.setTitleText("Image Saved");
                    sweetAlertDialog.setContentText("Share Image?");
                    sweetAlertDialog.setConfirmText("Share");
                    // This listener replaces the save listener, so a second confirm press shares
                    // instead of saving again. It cancels the dialog through the outer reference,
                    // passes the path to ShareActivitySingle under ImagePath, and closes this
                    // screen.
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog shareDialog) {
                            sweetAlertDialog.cancel();
                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            intent.putExtra("ImagePath", photoPath);
                            startActivity(intent);
                            finish();
                        }
                    });
                    sweetAlertDialog.setCancelText("Not now");
                    // Declining to share still closes the editor; the JPEG is already on disk by
                    // this point.
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog d) {
                            finish();
                        }
                    });
                    // changeAlertType redraws the open dialog in success style without dismissing
                    // it, so the new texts and buttons show in place.
                    sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
            });
            // Exit leaves without saving, so whatever is on screen is lost.
            sweetAlertDialog.setCancelText("Exit");
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });
            sweetAlertDialog.show();
        }
    }
    /**
     * Source paths from the Path intent extra. ImageCopyTask pairs them by index with
     * tempImagePaths, so the array must be set before the task runs and it can hold at most three
     * entries.
     */
    String[] imagePaths;
    /**
     * Layouts chosen by the Position extra, which must be 0 to 7. Position 0 also hides the
     * background layer and turns edit mode off. A value outside that range makes the array lookup
     * in setContentView throw.
     */
    public Integer[] layoutIds = {R.layout.three_collage_frame1, R.layout.three_collage_frame2,
            R.layout.three_collage_frame3, R.layout.three_collage_frame4,
            R.layout.three_collage_frame5, R.layout.three_collage_frame6,
            R.layout.three_collage_frame7, R.layout.three_collage_frame8};
    /**
     * Sets the screen up in a fixed order: window flags, layout, toolbar, view binding and
     * listeners, ads, the copy task, gallery settings, and then per-slot touch handling. bindViews
     * must run before any code that uses a view field. ImageCopyTask must be created after
     * bindViews, because it captures the slot views when it is constructed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //make fullscreen and no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above and these fullscreen flags must both come before
        // setContentView, because Android refuses window feature requests once content has been
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //set the layout according to the position passed in the intent
        setContentView(layoutIds[getIntent().getIntExtra("Position", 0)]);
        //set the title in toolbar and other toolbar operation
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // White title text on the toolbar. The toolbar then becomes the support action bar, which
        // is why getSupportActionBar below does not return null.
        toolbar.setTitleTextColor(Color.WHITE);
        //use the toolbar as the action bar
        setSupportActionBar(toolbar);
        //get the toolbar action bar
        final ActionBar actionBar = getSupportActionBar();
        //set the title
        String title = "Photo Collage";
        // actionBar is the toolbar installed just above, so it is not null here.
        actionBar.setTitle(title);
        //bind all views
        bindViews();
        //set the click listener on all views
        setClickListeners();
        // Every layout in layoutIds must contain the adView id, or findViewById returns null and
        // loadAd throws.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Index 2 is set by TapdaqInitListener once the SDK reports that it has initialized. Until
        // then, each launch registers the adapters and calls initialize. After it, launches skip
        // that setup and only load the bootup interstitial, which TapdaqAdListener shows once it
        // is ready.
        if(SelectionState.getIndex() == 2)
        {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new TapdaqAdListener());
        }
        else
        {
            // Five adapters are registered with the SDK before initialize is called below.
            Tapdaq.getInstance().registerAdapter(ThreeCollageFrame.this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(ThreeCollageFrame.this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(ThreeCollageFrame.this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(ThreeCollageFrame.this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(ThreeCollageFrame.this, new TapdaqAdapterC(this));
            // Each placement pairs one creative type with a tag. The bootup tag is the
            // interstitial that the load-only branch above requests.
            List<TapdaqPlacement> tags = new ArrayList<>();
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            tags.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));

            // The config receives the placements as an array sized from the list, seven entries
            // here.
            TapdaqConfig config = new TapdaqConfig(this);
            config.withPlacementTagSupport(tags.toArray(new TapdaqPlacement[tags.size()]));

            // When initialization succeeds, TapdaqInitListener.didInitialise sets the selection
            // index to 2 for later launches.
            Tapdaq.getInstance().initialize(ThreeCollageFrame.this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());
        }

        //get the paths of the chosen images
        imagePaths = getIntent().getStringArrayExtra("Path");
        //and set the background frame
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        // Starts the bottom layer with the shared blur background drawable, which shows until a
        // photo, drawable or colour replaces it.
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
        //get the screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The height is read once here and used by dispatchTouchEvent to shift touches into
        // sticker-layer coordinates.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //get the height value of the screen
        screenHeight = displayMetrics.heightPixels;
        //set the click listener for the blur background
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A tap on bare background takes focus away from every sticker.
                clearStickerFocus();
            }
        });
        //the first layout has no background layout
        if (getIntent().getIntExtra("Position", 0) == 0)
        {
            //remove the view of background of layout
            backgroundLayout.setVisibility(View.GONE);
        }
        //check the edit mode
        if(getIntent().getIntExtra("Position", 0) == 0)
        {
            // Only position 0 runs without edit mode, and its long-press menu therefore has no
            // blur option.
            editMode = false;
        }
        else
        {
            editMode = true;
        }
        //copy the chosen images into the temp folder
        new ImageCopyTask().execute();
        // Request codes for the three slots. slotPickCallback compares the returned code with
        // these to choose the slot, so the three values must differ.
        photoRequest1 = 1000;
        photoRequest2 = 2000;
        photoRequest3 = 3000;
        // Created here, before any gallery can open, because both gallery callbacks clear it,
        // refill it and then read its first entry.
        selectedPhotos = new ArrayList<>();
        //clear them
        selectedPhotos.clear();
        //hide all the card view when activity created
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        //the theme for the gallery in which we select a photo
        galleryTheme = new ThemeConfig.Builder()
                .a(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .a();
        //this is the image loader
        galleryImageLoader = new GlideImageLoader();
        //this is the option for the gallery
        pauseOnScrollListener = new ImageRequestLifecycle(false, true);
        // A single options object, shared by every CoreConfig built below and by every
        // openGallerySingle call.
        galleryOptions = new FunctionConfig.Builder()
                .d(true)
                .a(true)
                .b(true)
                .c(true)
                .h(true)
                .f(false)
                .e(false)
                .g(false)
                .a();
        //this is the animation of jumping
        stickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // The four Animation objects come from the same jump resource but are separate instances,
        // so each card's icon animates on its own. unselectAnimation also carries the listener
        // that opens the text editor.
        unselectAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        //set the click listener on the image views
        selectImage1.setOnClickListener(new View.OnClickListener() {
            // Every tap rebuilds the gallery core config and calls GalleryFinal.init again before
            // opening it. photoRequest1 tells slotPickCallback to fill the first slot.
            @Override
            public void onClick(View view)
            {
                //the core configuration of the gallery
                gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                        .a(galleryOptions)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                //set the supported provider in the GalleryFinal
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(photoRequest1, galleryOptions, slotPickCallback);
            }
        });
        selectImage2.setOnClickListener(new View.OnClickListener() {
            // Same as the first slot, but photoRequest2 routes the picked photo to the second
            // slot.
            @Override
            public void onClick(View view)
            {
                //the core configuration of the gallery
                gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                        .a(galleryOptions)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                //set the supported provider in the GalleryFinal
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(photoRequest2, galleryOptions, slotPickCallback);
            }
        });
        selectImage3.setOnClickListener(new View.OnClickListener() {
            // Same again, with photoRequest3 for the third slot.
            @Override
            public void onClick(View view)
            {
                //the core configuration of the gallery
                gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                        .a(galleryOptions)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                //set the supported provider in the GalleryFinal
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(photoRequest3, galleryOptions, slotPickCallback);
            }
        });

        // One detector per slot, each bound to that slot's index. A long press opens the menu with
        // the blur option when edit mode is on, and the shorter menu otherwise.
        final GestureDetector gestureDetector0 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                if(editMode)
                {
                    showSlotMenuWithBlur(0);
                }
                else
                {
                    showSlotMenu(0);
                }
            }
        });

        final GestureDetector gestureDetector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                if(editMode)
                {
                    showSlotMenuWithBlur(1);
                }
                else
                {
                    showSlotMenu(1);
                }
            }
        });

        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                if(editMode)
                {
                    showSlotMenuWithBlur(2);
                }
                else
                {
                    showSlotMenu(2);
                }
            }
        });

        // The detector's result is returned, so any event it does not consume falls through to the
        // view's own pan and zoom handling. Scaling therefore keeps working alongside long-press
        // detection.
        photoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector0.onTouchEvent(event);
            }
        });

        photoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });

        photoView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });
        //the click listener on the back button
        backButton.setOnClickListener(new View.OnClickListener() {
            // This replaces the identical listener that setClickListeners installed moments
            // earlier. It finds the open panel by its visible select card and goes back from the
            // item grid to that panel's categories; with no panel open it does nothing.
            @Override
            public void onClick(View view) {
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    // Rebuilding the panel also reinstalls that panel's listeners on both grids.
                    showFrameCategories();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    showOverlayCategories();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    showStickerCategories();
                }
            }
        });
    }

    /**
     * Captures the composed collage, writes it as JPEG into the PIPCollage folder, announces it to
     * the media scanner, then hands the path to the share screen and closes. A missing folder is
     * made; if the file can't be opened a toast says so, other I/O errors are only logged, and the
     * activity stays open.
     */
    private void saveImage()
    {
        // Clears the stickers' focusable flags before the layout is drawn, as the back-press save
        // does.
        clearStickerFocus();
        try
        {
            //save the image to file
            Bitmap bmp = captureView(fullImageLayout);
            FileOutputStream out = null;
            Date currentDate = new Date();
            // Uses the same name format and folder as the back-press save, so files from both
            // paths sort together by time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String photoPath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(currentDate) + ".jpeg";
            new File(photoPath).getParentFile().mkdirs();
            // Opening the stream is where FileNotFoundException can occur. It jumps to the toast
            // below, and none of the later steps run.
            out = new FileOutputStream(photoPath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // An IOException from close skips the scan, the toast and the share step, so the
            // activity stays on screen with the file already written.
            out.close();
            //let the media scanner pick up the saved image
            File file = new File(photoPath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // The share screen receives the saved path under ImagePath, and finish closes the
            // editor behind it.
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", photoPath);
            startActivity(shareIntent);
            finish();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills categoryGrid with the background groups and installs both grid listeners for this
     * panel. Category 0 picks a gallery photo for the blur layer, 1 opens the colour picker, and 2
     * and 3 list drawable groups in itemGrid. Tapping an item then puts that drawable on the blur
     * layer.
     */
    private void showFrameCategories()
    {
        categoryItems1.clear();
        optionItems1.clear();
        for (int i = 0; i < DrawableIds.backgroundCategoryIds.length; i++)
        {
            categoryItem1 = new ThemeItem();
            categoryItem1.setImageId(DrawableIds.backgroundCategoryIds[i]);
            categoryItem1.setEnabled(true);
            // The path holds the category's index as text, for example "2" for the third entry.
            categoryItem1.setPath("" + i);
            categoryItems1.add(categoryItem1);
        }
        // A new adapter is built on each call, and categoryItems1 has just been cleared and
        // refilled, so the grid shows exactly the current category array.
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), categoryItems1));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id)
            {
                // idText takes the tapped cell's IDText view; the other panels overwrite the same
                // field.
                idText = (TextView) v.findViewById(R.id.IDText);
                optionItems1.clear();
                // Positions follow the order of DrawableIds.backgroundCategoryIds. Any position
                // above 3 leaves the item list empty and changes nothing else.
                if (position == 0)
                {
                    //the core configuration of the gallery
                    gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                            .a(galleryOptions)
                            .a(new ImageRequestLifecycle(false, true))
                            .a();
                    //set the supported provider in the GalleryFinal
                    GalleryFinal.init(gallerySession);
                    // The blur pick uses its own callback and request code 150, so it never
                    // reaches slotPickCallback.
                    GalleryFinal.openGallerySingle(blurRequestCode, galleryOptions, blurPickCallback);
                }
                else if (position == 1) {
                    // The chosen colour returns through onColorSelected, because this activity is
                    // the picker's listener.
                    ColorPickerDialogFragment dialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(getFragmentManager(), "d");
                    Log.e("1", "1");
                }
                else if (position == 2) {
                    // Thumb and image arrays are walked with the same index, so in every set each
                    // Images array must be at least as long as its Thumbs array.
                    for (int i = 0; i < DrawableIds.backgroundGroup1Thumbs.length; i++) {
                        optionItem1 = new CollageItem();
                        optionItem1.setPath("0");
                        optionItem1.setEnabled(true);
                        optionItem1.setThumbId(DrawableIds.backgroundGroup1Thumbs[i]);
                        optionItem1.setImageId(DrawableIds.backgroundGroup1Images[i]);
                        optionItems1.add(optionItem1);
                    }
                    // Swaps the category grid for the item grid and shows the back button, which
                    // leads back to the categories.
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems1));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                }
                else if (position == 3)
                {
                    // Unlike group 1, this branch swaps the grids inside the loop, once per item.
                    // The end state is the same, but an empty thumbs array leaves the category
                    // grid showing.
                    for (int i = 0; i < DrawableIds.backgroundGroup2Thumbs.length; i++) {
                        optionItem1 = new CollageItem();
                        optionItem1.setPath("1");
                        optionItem1.setEnabled(true);
                        optionItem1.setEnabled(true);
                        optionItem1.setThumbId(DrawableIds.backgroundGroup2Thumbs[i]);
                        optionItem1.setImageId(DrawableIds.backgroundGroup2Images[i]);
                        optionItems1.add(optionItem1);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems1));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Every item built above is created enabled, so the check passes for all of them.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
            if (optionItems1.get(position).isEnabled())
            {
                // Only the image is replaced. A colour picked earlier stays on as the view's
                // background behind the new drawable.
                blurImage.setImageDrawable(null);
                blurImage.setImageResource(optionItems1.get(position).getImageId());
            }
            }
        });
    }

    /**
     * Same structure as the background panel, but for the overlay layer. Category 0 puts the none
     * drawable on the overlay, categories 1 and 2 list overlay groups, and tapping an item
     * replaces the overlay image.
     */
    private void showOverlayCategories()
    {
        categoryItems2.clear();
        optionItems2.clear();
        for (int i = 0; i < DrawableIds.overlayCategoryIds.length; i++) {
            categoryItem2 = new ThemeItem();
            categoryItem2.setImageId(DrawableIds.overlayCategoryIds[i]);
            categoryItem2.setEnabled(true);
            categoryItem2.setPath("" + i);
            categoryItems2.add(categoryItem2);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), categoryItems2));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id)
            {
                idText = (TextView) v.findViewById(R.id.IDText);
                optionItems2.clear();
                if (position == 0)
                {
                    // Category 0 clears the overlay by showing the none drawable instead of
                    // listing any items.
                    overlayImage.setImageResource(R.drawable.none);
                }
                else if (position == 1) {
                    // The grids are swapped inside the loop, so an empty group leaves the category
                    // grid visible.
                    for (int i = 0; i < DrawableIds.overlayGroup1Thumbs.length; i++) {
                        optionItem2 = new CollageItem();
                        optionItem2.setPath("0");
                        optionItem2.setEnabled(true);
                        optionItem2.setThumbId(DrawableIds.overlayGroup1Thumbs[i]);
                        optionItem2.setImageId(DrawableIds.overlayGroup1Images[i]);
                        optionItems2.add(optionItem2);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems2));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                else if (position == 2) {
                    for (int i = 0; i < DrawableIds.overlayGroup2Thumbs.length; i++) {
                        optionItem2 = new CollageItem();
                        optionItem2.setPath("1");
                        optionItem2.setEnabled(true);
                        optionItem2.setThumbId(DrawableIds.overlayGroup2Thumbs[i]);
                        optionItem2.setImageId(DrawableIds.overlayGroup2Images[i]);
                        optionItems2.add(optionItem2);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems2));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // The overlay has a single image view, so each choice replaces the previous
                // overlay rather than adding another.
                if (optionItems2.get(position).isEnabled()) {
                    overlayImage.setImageResource(optionItems2.get(position).getImageId());
                }
            }
        });
    }

    /**
     * Sticker panel. Categories 0 and 1 list sticker groups, and tapping an item adds a new
     * StickerView with that image to the sticker layer and to stickers. Unlike the other two
     * panels, each item tap adds a layer instead of replacing one.
     */
    private void showStickerCategories()
    {
        categoryItems3.clear();
        optionItems3.clear();
        for (int i = 0; i < DrawableIds.stickerCategoryIds.length; i++)
        {
            categoryItem3 = new ThemeItem();
            categoryItem3.setImageId(DrawableIds.stickerCategoryIds[i]);
            categoryItem3.setEnabled(true);
            categoryItem3.setPath("" + i);
            categoryItems3.add(categoryItem3);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), categoryItems3));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id)
            {
                idText = (TextView) v.findViewById(R.id.IDText);
                optionItems3.clear();
                if (position == 0)
                {
                    for (int i = 0; i < DrawableIds.stickerGroup1Thumbs.length; i++) {
                        optionItem3 = new CollageItem();
                        optionItem3.setPath("0");
                        optionItem3.setEnabled(true);
                        optionItem3.setThumbId(DrawableIds.stickerGroup1Thumbs[i]);
                        optionItem3.setImageId(DrawableIds.stickerGroup1Images[i]);
                        optionItems3.add(optionItem3);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems3));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                }
                else if (position == 1) {
                    for (int i = 0; i < DrawableIds.stickerGroup2Thumbs.length; i++) {
                        optionItem3 = new CollageItem();
                        optionItem3.setPath("1");
                        optionItem3.setEnabled(true);
                        optionItem3.setThumbId(DrawableIds.stickerGroup2Thumbs[i]);
                        optionItem3.setImageId(DrawableIds.stickerGroup2Images[i]);
                        optionItems3.add(optionItem3);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), optionItems3));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // Existing stickers lose focus before the new one is added.
                clearStickerFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                // The sticker view is sized to fill its parent layer in both directions.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                //set the image to the sticker view
                stickerLayout.addView(stickerView, params);
                // Decodes the item's full drawable into a bitmap on the UI thread, once for every
                // tap.
                Bitmap bit = BitmapFactory.decodeResource(getResources(), optionItems3.get(position).getImageId());
                stickerView.setWaterMark(bit);
                //add the sticker to the list
                stickers.add(stickerView);
                // The delete listener keeps stickers in step with the layer, so clearStickerFocus
                // and the touch hit test stop seeing a sticker once it reports its deletion.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener()
                {
                    @Override
                    public void onStickerDelete(StickerView stickerView)
                    {
                        //remove the deleted sticker from the list
                        if (stickers.contains(stickerView))
                        {
                            stickers.remove(stickerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks every listed sticker as not focusable. It runs before each save, before a sticker or
     * text is added, when a panel card or the background is tapped, and in dispatchTouchEvent
     * before one touched sticker gets focus.
     */
    private void clearStickerFocus()
    {
        for(StickerView stickerView : stickers)
        {
            //clear the sticker focus
            stickerView.setFocusable(false);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size, at four bytes per
     * pixel, so a 1080 by 1080 layout takes 4,665,600 bytes. The view must already be laid out,
     * because a width or height of 0 makes createBitmap throw IllegalArgumentException. The
     * BitmapDrawable wrapper returns the same bitmap that was drawn.
     */
    public Bitmap captureView(View view)
    {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return new BitmapDrawable(getResources(), b).getBitmap();
    }

    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        // Request code 1 sends the result to the text-sticker branch of onActivityResult, which
        // reads a byte array from the Bitmap extra.
        startActivityForResult(intent, 1);
        // The fade resources replace the default activity transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Required by the colour picker listener interface; a dismissal needs no action here.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }
    /**
     * selectedColor records the last picked colour. colorChanged is set true by onColorSelected
     * and false by blurPickCallback when a gallery photo replaces the colour.
     */
    int selectedColor = 0;
    Boolean colorChanged = false;
    /**
     * The dialog id is ignored, since only one colour picker is ever opened. Clearing the image
     * drawable lets the background colour fill the whole view.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
        selectedColor = color;
        colorChanged = true;
    }
    //----------------the functionality behind photo editing and photo choosing------------

    private static int blurRequestCode = 150;
    //the area which the gallery provider and options
    ThemeConfig galleryTheme;
    /**
     * The image loader handed to every CoreConfig this screen builds.
     */
    ImageLoader galleryImageLoader;
    ImageRequestLifecycle pauseOnScrollListener;
    /**
     * Built once in onCreate and shared by every gallery opening.
     */
    FunctionConfig galleryOptions;
    /**
     * Rebuilt and passed to GalleryFinal.init each time a gallery is about to open.
     */
    CoreConfig gallerySession;
    //the collection for storing all the selected photos
    private List<PhotoInfo> selectedPhotos;
    //the request codes for opening the gallery
    Integer photoRequest1;
    /**
     * These are boxed Integers. Comparing one with the callback's int code unboxes it, so ==
     * compares the numbers 1000, 2000 and 3000 rather than object references.
     */
    Integer photoRequest2;
    Integer photoRequest3;
    //the area for text editor used in this activity
    TextView idText;
    //the jump animations for the option cards
    Animation stickerAnimation, unselectAnimation, backgroundAnimation, overlayAnimation;
    //the option card icons without text
    ImageView backgroundNoTextImage, overlayNoTextImage, stickerNoTextImage;
    //the option card icons with text
    ImageView backgroundTextImage, overlayTextImage, stickerTextImage;
    //the call back keep track of the success of piking image from the gallery
    private GalleryFinal.OnHanlderResultCallback slotPickCallback = new GalleryFinal.OnHanlderResultCallback()
    {
        // Shows the gallery's error message. The success handler also sends its own decode and
        // file errors here with a fixed message.
        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg)
        {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        // Copies the first picked photo into the slot's temp file and shows it. The photo is
        // decoded into a bitmap and re-encoded as a quality-100 JPEG, so any format BitmapFactory
        // can read ends up as a JPEG at that slot's path in tempImagePaths.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> photoInfoList)
        {
            //add the selected photos to the selected photo collection
            selectedPhotos.clear();
            selectedPhotos.addAll(photoInfoList);
            //get the first photo
            String photoPath = selectedPhotos.get(0).getPhotoPath();
            //show the image to the image view matching the requestcode
            if(reqeustCode == photoRequest1)
            {
                if (photoInfoList != null)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    // A null bitmap means BitmapFactory could not decode the file; the slot keeps
                    // whatever it showed before.
                    if (bitmap == null)
                    {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    FileOutputStream out1 = null;
                    //save image temp
                    String dirName = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File dirFile = new File(dirName);
                    if (!dirFile.exists())
                    {
                        dirFile.mkdir();
                    }
                    // This path is built the same way as tempImagePaths[0], so the view below
                    // shows the file written here.
                    File file = new File(dirName + File.separator + "IMG1.jpeg");
                    try
                    {
                        out1 = new FileOutputStream(file);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    // Full quality, because this temp copy is what later edits, blurs and reloads
                    // read.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                    try
                    {
                        out1.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Swaps the picker button for the photo view.
                    selectImage1.setVisibility(View.GONE);
                    photoView1.setVisibility(View.VISIBLE);
                    // recycle releases the previous image before the same path is loaded again
                    // with its new contents.
                    photoView1.recycle();
                    photoView1.setImage(ImageSource.uri(tempImagePaths[0]));
                }
            }
            else if(reqeustCode == photoRequest2)
            {
                if (photoInfoList != null)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    if (bitmap == null)
                    {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    FileOutputStream out2 = null;
                    //save image temp
                    String dirName = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File file = new File(dirName);
                    if (!file.exists())
                    {
                        file.mkdir();
                    }
                    // IMG2.jpeg is the same file as tempImagePaths[1].
                    File file2 = new File(dirName + File.separator + "IMG2.jpeg");
                    try
                    {
                        out2 = new FileOutputStream(file2);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                    try
                    {
                        out2.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    selectImage2.setVisibility(View.GONE);
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.recycle();
                    photoView2.setImage(ImageSource.uri(tempImagePaths[1]));
                }
            }
            else if(reqeustCode == photoRequest3)
            {
                if (photoInfoList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    FileOutputStream out3 = null;
                    //save image temp
                    String dirName = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File file = new File(dirName);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // IMG3.jpeg is the same file as tempImagePaths[2].
                    File file2 = new File(dirName + File.separator + "IMG3.jpeg");
                    try {
                        out3 = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out3);
                    try {
                        out3.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    selectImage3.setVisibility(View.GONE);
                    photoView3.setVisibility(View.VISIBLE);
                    photoView3.recycle();
                    // The third slot's view reloads from its temp copy just like the other two.
                    photoView3.setImage(ImageSource.uri(tempImagePaths[2]));
                }
            }
        }
    };
    //this is the callback which get called when an image is choosen for the blur background
    private GalleryFinal.OnHanlderResultCallback blurPickCallback = new GalleryFinal.OnHanlderResultCallback()
    {
        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg)
        {
            // Same handling as the slot callback: the gallery's message is shown and nothing else
            // changes.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        // Loads the picked photo straight into the blur layer, without copying it to the temp
        // folder or blurring it.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> photoInfoList)
        {
            //add the selected photos to the selected photo collection
            selectedPhotos.clear();
            selectedPhotos.addAll(photoInfoList);
            //get the first photo
            String photoPath = selectedPhotos.get(0).getPhotoPath();
            //show the image to the image view matching the requestcode
            if(reqeustCode == blurRequestCode)
            {
                if (photoInfoList != null)
                {
                    // NO_CACHE keeps Picasso from reading or storing this image in its memory
                    // cache, so a changed file at the same path is read afresh.
                    Picasso.with(getApplicationContext()).load(new File(photoPath)).memoryPolicy(
                            MemoryPolicy.NO_CACHE).into(blurImage);
                    // The blur layer now shows a photo, so the colour flag is cleared. The colour
                    // itself stays set as the view's background.
                    colorChanged = false;
                }
            }
        }
    };

    /**
     * Set in onCreate from the Position extra before any long press can arrive. When true, the
     * slot menu includes the blur option.
     */
    Boolean editMode;

    /**
     * Fixed paths under the external storage root, built when the activity object is constructed.
     * Every instance uses the same three files, and index i belongs to the (i+1)th slot in the
     * views, the menus and the request codes.
     */
    String[] tempImagePaths =
            {Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG3.jpeg"};

    /**
     * Adds 90 degrees to the slot's orientation and wraps at 360, so 270 becomes 360 % 360 = 0 and
     * a fourth press returns to the start. slot must be 0 to 2 to index the three-view array.
     */
    private void rotateSlot(int slot)
    {
        SubsamplingScaleImageView[] photoViews = {photoView1, photoView2, photoView3};
        int newOrientation = (photoViews[slot].getOrientation() + 90) % 360;
        photoViews[slot].setOrientation(newOrientation);
    }

    /**
     * Guards the exit prompt in onBackPressed: only while it is false does a back press show the
     * dialog.
     */
    Boolean saved = false;
    LinearLayout bannerAdLayout;

    //this class is an image asycn thread copy task used to copy the files to the external storage asynchronawlly
    public class ImageCopyTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Both arrays are filled when the task object is created, so the task must be built after
         * bindViews has assigned the views.
         */
        SubsamplingScaleImageView[] photoViews = {photoView1, photoView2, photoView3};
        ImageView[] selectImages = {selectImage1, selectImage2, selectImage3};
        /**
         * Runs off the UI thread and works only on files, never on views.
         */
        @Override
        protected Void doInBackground(Void... arg0)
        {
            // At most three paths can be copied, because tempImagePaths has three entries. A
            // fourth path throws ArrayIndexOutOfBoundsException on the background thread. A failed
            // copy is logged and its stale temp file removed, so the slot shows no earlier photo.
            for (int i = 0; i < imagePaths.length; i++)
            {
                // Index i pairs source path i with temp file i, which is what the (i+1)th slot
                // displays.
                String imagePath = imagePaths[i];
                File imageFile = new File(imagePath);
                String tempImagePath = tempImagePaths[i];
                File tempFile = new File(tempImagePath);
                try
                {
                    FileUtils.copy(imageFile, tempFile);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    tempFile.delete();
                }
            }
            return null;
        }

        /**
         * Back on the UI thread, fills one slot per path in order and leaves the remaining slots
         * showing their picker buttons. With two paths, for example, slots one and two are filled,
         * and the loading listener goes on slot two.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            for(int i=0; i<selectImages.length; i++)
            {
                if(i < imagePaths.length)
                {
                    // The slot is given the temp copy rather than the source, so edits made in
                    // this screen never touch the original photo.
                    photoViews[i].setImage(ImageSource.uri(tempImagePaths[i]));
                    photoViews[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    //check if its the last image
                    if(i==(imagePaths.length-1))
                    {
                        // Only the last filled slot gets a listener, and only its onImageLoaded() or
                        // onImageLoadError() hides the loading layout. With an empty path array no
                        // listener is attached, and the loading layout stays visible.
                        photoViews[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener()
                        {
                            @Override
                            public void onReady()
                            {

                            }

                            @Override
                            public void onImageLoaded()
                            {
                                //clear the animation
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                //hide the process layout
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e)
                            {

                            }

                            @Override
                            public void onImageLoadError(Exception e)
                            {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onTileLoadError(Exception e)
                            {

                            }
                        });
                    }
                }
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the loading layout and the spinning
         * gears are already up before any copying starts.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation bigAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_clockwise);
            Animation smallAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(bigAnimation);
            smallGear.startAnimation(smallAnimation);
        }
    }
    //the option menu to save the image
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //inflate the save menu
        MenuInflater menuInflater = (MenuInflater) getMenuInflater();
        menuInflater.inflate(R.menu.save, menu);
        // Returning true makes the menu, with its save item, appear on the toolbar.
        return true;
    }

    /**
     * The save item runs saveImage, which goes on to the share screen when the save succeeds. Any
     * other item falls back to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.save:
                saveImage();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    //the menu options for each individual image view and also for blur image
    public void showSlotMenuWithBlur(final int slot)
    {
        // The switch below numbers its cases by this list's order: Edit 0, Change 1, blur 2,
        // Delete 3, Rotate 4. Adding or reordering an option means renumbering the cases to match.
        final List<CharSequence> chooseOptions = new ArrayList<>();
        chooseOptions.add("Edit");
        chooseOptions.add("Change");
        chooseOptions.add("Set as blur background");
        chooseOptions.add("Delete");
        chooseOptions.add("Rotate");
        // toArray into a String array works because every option is a String. Adding another kind
        // of CharSequence would throw ArrayStoreException.
        CharSequence[] items = (CharSequence[]) chooseOptions.toArray(new String[chooseOptions.size()]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ThreeCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index)
            {
                switch (index)
                {
                    // Edit sends the slot's temp file to FilterActivity with request code 11, 12
                    // or 13, one per slot. onActivityResult then copies the filtered result back
                    // over that same file.
                    case 0:
                        if (slot == 0)
                        {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[0]);
                            startActivityForResult(intent, 11);
                        }
                        else if (slot == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[1]);
                            startActivityForResult(intent, 12);
                        }
                        else if (slot == 2)
                        {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[2]);
                            startActivityForResult(intent, 13);
                        }
                        break;
                    // Change opens the gallery again with the slot's request code, and
                    // slotPickCallback overwrites that slot's temp file.
                    case 1:
                        if (slot == 0)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest1, galleryOptions, slotPickCallback);
                        }
                        else if (slot == 1)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest2, galleryOptions, slotPickCallback);
                        }
                        else if (slot == 2)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest3, galleryOptions, slotPickCallback);
                        }
                        break;
                    case 2:
                        // Blurs the slot's temp file, so any filter already applied shows in the
                        // background. NO_CACHE makes a re-edited file load afresh.
                        blurImage.setImageDrawable(null);
                        Picasso.with(getApplicationContext()).load(new File(tempImagePaths[slot])).transform(new BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(
                                MemoryPolicy.NO_CACHE).into(blurImage);
                        break;
                    // Delete only hides the photo view and shows the picker button again. The temp
                    // file stays on disk until a new photo is picked for the slot.
                    case 3:
                        if (slot == 0)
                        {
                            photoView1.setVisibility(View.GONE);
                            selectImage1.setVisibility(View.VISIBLE);
                        }
                        else if (slot == 1)
                        {
                            photoView2.setVisibility(View.GONE);
                            selectImage2.setVisibility(View.VISIBLE);
                        }
                        else if (slot == 2)
                        {
                            photoView3.setVisibility(View.GONE);
                            selectImage3.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Rotation changes only how the view draws the image; the temp file is not
                    // rewritten.
                    case 4:
                        rotateSlot(slot);
                        break;
                }
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * The same menu without the blur option, used when edit mode is off. Delete and Rotate move to
     * indices 2 and 3, so this switch is numbered separately from the one in showSlotMenuWithBlur.
     */
    public void showSlotMenu(final int slot)
    {
        final List<CharSequence> chooseOptions = new ArrayList<>();
        chooseOptions.add("Edit");
        chooseOptions.add("Change");
        chooseOptions.add("Delete");
        chooseOptions.add("Rotate");
        CharSequence[] items = (CharSequence[]) chooseOptions.toArray(new String[chooseOptions.size()]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ThreeCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index)
            {
                switch (index)
                {
                    case 0:
                        if (slot == 0) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[0]);
                            startActivityForResult(intent, 11);
                        }
                        else if (slot == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[1]);
                            startActivityForResult(intent, 12);
                        }
                        else if (slot == 2)
                        {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[2]);
                            startActivityForResult(intent, 13);
                        }
                        break;
                    case 1:
                        if (slot == 0)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest1, galleryOptions, slotPickCallback);
                        }
                        else if (slot == 1)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest2, galleryOptions, slotPickCallback);
                        }
                        else if (slot == 2)
                        {
                            //the core configuration of the gallery
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), galleryImageLoader, galleryTheme)
                                    .a(galleryOptions)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            //set the supported provider in the GalleryFinal
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(photoRequest3, galleryOptions, slotPickCallback);
                        }
                        break;
                    // Index 2 here is Delete, because the blur option is absent from this list.
                    case 2:
                        if (slot == 0)
                        {
                            photoView1.setVisibility(View.GONE);
                            selectImage1.setVisibility(View.VISIBLE);
                        }
                        else if (slot == 1)
                        {
                            photoView2.setVisibility(View.GONE);
                            selectImage2.setVisibility(View.VISIBLE);
                        }
                        else if (slot == 2)
                        {
                            photoView3.setVisibility(View.GONE);
                            selectImage3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        rotateSlot(slot);
                        break;
                }
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    //clear the sticker focus if touched outside the sticker
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before any view sees the touch, and the event is passed on at the end in every
        // case, so stickers and other views still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            // Converts the touch from screen coordinates into sticker-layer coordinates, assuming
            // the layer is centred vertically and starts at x 0. With a 1920-pixel screen and a
            // 1080-pixel layer, the offset is 960 - 540 = 420, so a touch at y 1000 is tested at y
            // 580.
            int y = (int) event.getY() - (screenHeight / 2 - stickerLayout.getHeight() / 2);
            // Each sticker whose content rectangle holds the point is focused in turn, and each
            // clears the ones before it. With overlapping stickers, the last match in list order
            // keeps focus. bringToFront changes the drawing order but not the order of this list.
            for (StickerView stickerView : stickers) {
                if (stickerView.getContentRect().contains(x, y)) {
                    //clear the focus for all sticker
                    clearStickerFocus();
                    //set the focus to the touched sticker
                    stickerView.setFocusable(true);
                    //make the sticker come tp front
                    stickerView.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Request codes handled here: 1 for the text editor, 10 for the blur layer from an ImageUri,
     * and 11 to 13 for a filtered photo in slots one to three. Results other than RESULT_OK are
     * ignored, and the inner RESULT_OK checks repeat the outer one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(resultCode == RESULT_OK)
        {
            //request code of text editor
            if (requestCode == 1)
            {
                if(resultCode == RESULT_OK)
                {
                    clearStickerFocus();
                    // The text screen returns its rendered text as encoded image bytes under
                    // Bitmap. decodeByteArray returns null if they can't be decoded, and then no
                    // sticker is added.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    //get the bitmap from the extras
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    //check to see if the bitmap is null
                    if (bmp != null)
                    {
                        //add the text bitmap as a sticker
                        StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        //set the image to the sticker view
                        stickerLayout.addView(stickerView, params);
                        // The text becomes a sticker like the drawable ones, so it joins stickers
                        // and follows the same focus and delete handling.
                        stickerView.setWaterMark(bmp);
                        //add the sticker into the sticker list
                        stickers.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener()
                        {
                            @Override
                            public void onStickerDelete(StickerView stickerView) {
                                //remove the deleted sticker from the list
                                if (stickers.contains(stickerView))
                                {
                                    stickers.remove(stickerView);
                                }
                            }
                        });
                    }
                    //clear the data
                    unselectCard1.setVisibility(View.VISIBLE);
                    unselectCard2.setVisibility(View.VISIBLE);
                    unselectCard3.setVisibility(View.VISIBLE);
                    unselectCard4.setVisibility(View.VISIBLE);
                    optionItems1.clear();
                    categoryItems1.clear();
                    optionItems2.clear();
                    categoryItems2.clear();
                    optionItems3.clear();
                    categoryItems3.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                }
            }
            else if(requestCode == 10)
            {
                if(resultCode == RESULT_OK)
                {
                    // ImageUri arrives as a string and is parsed back into a Uri.
                    Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    blurImage.setImageDrawable(null);
                    blurImage.setImageURI(imageUri);
                }
            }
            else if(requestCode == 11)
            {
                if(resultCode == RESULT_OK)
                {
                    Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    // getPath takes the file path out of the Uri, so the result must be a file Uri
                    // or a plain path for the copy to find the file.
                    String path = imageUri.getPath();
                    File source = new File(path);
                    String tempImagePath = tempImagePaths[0];
                    File tempFile = new File(tempImagePath);
                    try
                    {
                        // Copying over the temp file keeps it as the slot's only source. If the
                        // copy fails, a log line is the only trace and the slot reloads the old
                        // file.
                        FileUtils.copy(source, tempFile);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Reloads the first slot from its temp path so that the filtered image
                    // appears.
                    photoView1.setImage(ImageSource.uri(tempImagePaths[0]));
                }
            }
            else if(requestCode == 12)
            {
                if(resultCode == RESULT_OK)
                {
                    Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    String path = imageUri.getPath();
                    File source = new File(path);
                    String tempImagePath = tempImagePaths[1];
                    File tempFile = new File(tempImagePath);
                    try
                    {
                        FileUtils.copy(source, tempFile);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Reloads the second slot from its temp path so that the filtered image
                    // appears.
                    photoView2.setImage(ImageSource.uri(tempImagePaths[1]));
                }
            }
            else if(requestCode == 13)
            {
                if(resultCode == RESULT_OK)
                {
                    Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    String path = imageUri.getPath();
                    File source = new File(path);
                    String tempImagePath = tempImagePaths[2];
                    File tempFile = new File(tempImagePath);
                    try
                    {
                        FileUtils.copy(source, tempFile);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Reloads the third slot from its temp path so that the filtered image
                    // appears.
                    photoView3.setImage(ImageSource.uri(tempImagePaths[2]));
                }
            }
        }
    }

    /**
     * Wires the card strip. An unselect card opens its panel: it shows its own select card, hides
     * the other select cards, shows the other unselect cards and fills the category grid. A select
     * card collapses its panel and hides both grids and the back button.
     */
    private void setClickListeners()
    {
        //the click listener on the back button
        backButton.setOnClickListener(new View.OnClickListener() {
            // onCreate replaces this listener with an identical one, and both behave the same.
            @Override
            public void onClick(View view) {
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    showFrameCategories();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    showOverlayCategories();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    //show the categories again
                    categoryGrid.setVisibility(View.VISIBLE);
                    showStickerCategories();
                }
            }
        });
        //the listener on the select button for blur background
        selectCard1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //the image animation
                backgroundNoTextImage.startAnimation(backgroundAnimation);
                // Collapsing leaves the unselect cards showing and no grid or back button visible.
                selectCard1.setVisibility(View.GONE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        //the listener on the select button for overlay image
        selectCard2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                //the image animation
                overlayNoTextImage.startAnimation(overlayAnimation);
                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        //the listener on the select button for sticker
        selectCard3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                //the image animation
                stickerNoTextImage.startAnimation(stickerAnimation);
                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        //the listener on the unselect view for background image
        unselectCard1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Any other panel that is still open plays its icon's jump animation before it is
                // closed below.
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    overlayNoTextImage.startAnimation(overlayAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    stickerNoTextImage.startAnimation(stickerAnimation);
                }
                backgroundTextImage.startAnimation(backgroundAnimation);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                // Rebuilds the background categories and installs this panel's listeners on both
                // grids.
                showFrameCategories();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        //the listener on the unselect view for overlay image
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //set the translate animation on image view
                overlayNoTextImage.startAnimation(overlayAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    backgroundNoTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    stickerNoTextImage.startAnimation(stickerAnimation);
                }
                overlayTextImage.startAnimation(overlayAnimation);
                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                // Rebuilds the overlay categories and takes over both grid listeners for the
                // overlay panel.
                showOverlayCategories();
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        //the listener on the unselect view for sticker
        unselectCard3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //set the translate animation on image view
                stickerTextImage.startAnimation(stickerAnimation);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    backgroundNoTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    //set the translate animation on image view
                    overlayNoTextImage.startAnimation(overlayAnimation);
                }
                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                // Rebuilds the sticker categories, so item taps now add stickers instead of
                // changing the background or overlay.
                showStickerCategories();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        //the listener on the unselect view for text image
        unselectCard4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // startAnimation only schedules the animation, so the listener set just after it
                // is already in place when the animation ends. Each click sets a new listener on
                // the shared unselectAnimation, replacing the previous one.
                unselectCard4.startAnimation(unselectAnimation);

                unselectAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);
                        // The text editor opens only after the jump finishes and the other panels
                        // have been collapsed.
                        openTextEditor();
                        clearStickerFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
            }
        });
    }

    /**
     * Looks up every view field in the current content view, so it must run after setContentView.
     * Every layout in layoutIds has to define all of these ids; a missing one leaves its field
     * null, and the first use of that field throws.
     */
    private void bindViews()
    {
        //bind the id of the image view
        photoView1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        photoView2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        photoView3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        selectImage1 = (ImageView) findViewById(R.id.img_main_select1);
        selectImage2 = (ImageView) findViewById(R.id.img_main_select2);
        selectImage3 = (ImageView) findViewById(R.id.img_main_select3);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        //get the grid for the options of background
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        //get the back button from the view
        backButton = (ImageView) findViewById(R.id.back);
        //the full image layout
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        // fullImageLayout, bound above, is the view that both save paths capture, so everything
        // inside it ends up in the JPEG.
        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        //binding id for background
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        // stickerLayout receives every added StickerView, both drawable stickers and text.
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
        stickerNoTextImage = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        stickerTextImage = (ImageView) findViewById(R.id.ImageWithTextSticker);
        backgroundNoTextImage = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        backgroundTextImage = (ImageView) findViewById(R.id.ImageWithTextBackground);
        overlayNoTextImage = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        overlayTextImage = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Collapses every panel and empties the six lists before the screen leaves the foreground, so
     * it returns with only the card strip showing.
     */
    @Override
    protected void onPause()
    {
        Log.i("ON_PAUSE","CALLED-------------------------");
        //reset the option cards and grids
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        optionItems1.clear();
        categoryItems1.clear();
        optionItems2.clear();
        categoryItems2.clear();
        optionItems3.clear();
        categoryItems3.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Applies the same reset on return, which also covers coming back from the text or filter
     * screen after onActivityResult has run.
     */
    @Override
    protected void onResume()
    {
        //reset the option cards and grids
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        optionItems1.clear();
        categoryItems1.clear();
        optionItems2.clear();
        categoryItems2.clear();
        optionItems3.clear();
        categoryItems3.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Runs when the SDK reports that it has initialized. Setting index 2 sends later launches of
     * this screen down the load-only branch in onCreate.
     */
    public class TapdaqInitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }

    /**
     * Reacts to the bootup interstitial load; every callback except didLoad is left empty.
     */
    public class TapdaqAdListener extends TMAdListener {
        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            // The readiness check guards the show call, so a placement that is not ready yet is
            // simply not shown.
            if(Tapdaq.getInstance().isInterstitialReady(ThreeCollageFrame.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(ThreeCollageFrame.this, "bootup",new AdShownCallback());
            }
        }

        @Override
        public void didFailToLoad(TMAdError error) {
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
