/*
 * Builds a five-photo collage on one of eight layouts and saves the composed view as a JPEG.
 * onCreate picks the layout from the "Position" extra, binds the views, wires the panels and
 * starts LoadImagesTask, which copies the photo paths passed in the "Path" extra into per-slot
 * temp files and shows them in zoomable views. From then on, gallery picks, filter edits and
 * deletes for a slot all go through that slot's temp file. The four bottom cards switch one shared
 * pair of grids between backgrounds, overlays and stickers, and the fourth card opens a text
 * screen whose result becomes a sticker. Saving renders fullImageLayout into a bitmap, writes it
 * to a PIPCollage folder, then hands the path to the share screen.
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
 * Editor for a five-slot collage. Slot i (0 to 4) is tied to collageImage(i+1), selectButton(i+1)
 * and the temp file outputPaths[i]; the edit, blur and reload paths all read that temp file. Also
 * receives the colour picker result through onColorSelected(int, int).
 */
public class FiveCollageFrame extends AppCompatActivity implements afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.ColorPickerDialogListener
{

    /**
     * The five zoomable slot views. Touch listeners set in onCreate send a long press on slot n to
     * showEditMenu(n-1).
     */
    SubsamplingScaleImageView collageImage1, collageImage2, collageImage3, collageImage4, collageImage5;
    /**
     * blurImage is the background layer that photo, colour, drawable and blurred-slot choices all
     * draw into. overlayImage is the layer that overlay choices draw into.
     */
    private ImageView blurImage, selectButton1, selectButton2, selectButton3, selectButton4, selectButton5, overlayImage;
    /**
     * A two-level picker: categoryGrid lists groups, and picking a group hides it and fills
     * itemGrid, with backButton leading back to the categories.
     */
    private TwoWayGridView itemGrid, categoryGrid;
    private ImageView backButton;
    /**
     * Request code that marks a background-photo pick, kept apart from the slot codes 1000 to 5000
     * so pickCallbackWithAlbum can tell them apart.
     */
    private static int albumRequestCode = 150;                  //request code for background image
    /**
     * Four bottom cards, each a select/unselect pair of which only one is visible at a time. Pair
     * 1 drives backgrounds, 2 overlays, 3 stickers and 4 text. Which panel is open is held only in
     * these visibilities, and the back button reads them.
     */
    LinearLayout cardSelect1, cardSelect2, cardSelect3, cardSelect4, cardUnselect1, cardUnselect2, cardUnselect3, cardUnselect4;
    RelativeLayout fullImageLayout;
    ImageView backgroundBlurLayer;
    /**
     * Slot request codes, set to 1000 to 5000 in onCreate. They are boxed, so each == test against
     * the int code in pickCallback unboxes them, and they must be assigned before any pick result
     * arrives.
     */
    Integer requestCode1, requestCode2, requestCode3, requestCode4, requestCode5;
    ImageRequestLifecycle pauseOnScrollListener;
    CoreConfig gallerySession;
    ImageLoader galleryProvider;
    FrameLayout stickerLayout, textLayout;
    /**
     * Source photo paths from the "Path" extra. LoadImagesTask copies entry i into outputPaths[i]
     * and shows it in slot i.
     */
    String[] imagePaths;
    ThemeConfig galleryTheme;
    FunctionConfig galleryConfig;
    /**
     * Scratch references that the show*Options loops reassign for each item they build. Only the
     * lists below keep the items.
     */
    ThemeItem frameItem, blurItem, stickerItem;
    CollageItem frameOption, blurOption, stickerOption;
    TextView idText;
    Toolbar toolbar;
    RelativeLayout processLayout;
    ImageView bigGear, smallGear;
    /**
     * The four animations are separate instances loaded in onCreate, so each card's icon can run
     * its own. clickAnimation also carries the end listener that opens the text screen.
     */
    Animation backgroundAnimation, overlayAnimation, jumpAnimation, clickAnimation;
    private AdView adView;
    LinearLayout bannerLayout;
    ImageView imageWithoutTextSticker, imageWithTextSticker, imageWithoutTextBackground, imageWithTextBackground, imageWithoutTextOverlay, imageWithTextOverlay;
    /**
     * Full display height in pixels, set in onCreate. dispatchTouchEvent uses it to shift touch y
     * into sticker-layout space.
     */
    int screenHeight;
    /**
     * Indexed by the "Position" extra in onCreate, so valid positions are 0 to 7. The default of 0
     * gives five_collage_frame1.
     */
    public Integer[] layoutIds = new Integer[]{
            R.layout.five_collage_frame1,
            R.layout.five_collage_frame2,
            R.layout.five_collage_frame3,
            R.layout.five_collage_frame4,
            R.layout.five_collage_frame5,
            R.layout.five_collage_frame6,
            R.layout.five_collage_frame7,
            R.layout.five_collage_frame8
    };
    /**
     * blurColor and colorChanged record the last colour from onColorSelected, and a background
     * photo pick sets colorChanged back to false. While isSaved is false, a back press shows the
     * save-or-exit dialog.
     */
    int blurColor = 0;
    Boolean colorChanged = false, isSaved = false;

    /**
     * Backing lists for the grid adapters. Each show*Options method clears and refills its pair.
     * The text result, onPause and onResume clear all six, so the grids never keep items from a
     * previous panel.
     */
    private ArrayList<ThemeItem> frameItems = new ArrayList<>();
    private ArrayList<CollageItem> frameOptions = new ArrayList<>();
    private ArrayList<ThemeItem> blurItems = new ArrayList<>();
    private ArrayList<CollageItem> blurOptions = new ArrayList<>();
    private ArrayList<ThemeItem> stickerItems = new ArrayList<>();
    private ArrayList<CollageItem> stickerOptions = new ArrayList<>();
    /**
     * Created empty in onCreate. Both gallery callbacks clear it, refill it with the new result
     * and read only its first photo.
     */
    private List<cn.finalteam.galleryfinal.model.PhotoInfo> selectedPhotos;

    //String array for output images
    String[] outputPaths = {Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG3.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG4.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG5.jpeg"};

    //list for stickers
    List<StickerView> stickers = new ArrayList<>();

    //rotate image view by 90 degrees
    private void rotateImage(int position) {
        SubsamplingScaleImageView[] images = {collageImage1, collageImage2, collageImage3, collageImage4, collageImage5};
        int orientation = images[position].getOrientation();
        // Turns the slot a quarter turn clockwise, wrapping at a full turn: for example 270
        // becomes (270 + 90) % 360 = 0.
        images[position].setOrientation((orientation + 90) % 360);
    }

    /**
     * Wires the back button and the eight cards. Opening a panel rebuilds its grids through
     * show*Options, closes the other panels and clears sticker focus. The select side of each card
     * closes its own panel.
     */
    private void setupClickListeners() {
        // Goes from the item grid back to the category list of whichever panel is open, found from
        // the visible select card. Calling show*Options again also reattaches that panel's click
        // listeners.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one select card should be visible at a time, so the first match decides the
                // panel. If none is visible, the click does nothing.
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showFrameOptions();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showBlurOptions();
                } else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showStickerOptions();
                }
            }
        });

        // Closing the background panel hides both grids and shows every unselect card, leaving the
        // bottom bar in its idle state.
        cardSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextBackground.startAnimation(backgroundAnimation);
                cardSelect1.setVisibility(View.GONE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closing the overlay panel plays the overlay icon animation and returns the bar to its
        // idle state.
        cardSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnimation);
                cardSelect2.setVisibility(View.GONE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closing the sticker panel plays the sticker icon animation and returns the bar to its
        // idle state.
        cardSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextSticker.startAnimation(jumpAnimation);
                cardSelect3.setVisibility(View.GONE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Opens the background panel. The icon of any other panel that was open is animated as it
        // closes. The category grid is then filled by showFrameOptions, and the other cards are
        // switched back to their unselect state.
        cardUnselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnimation);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(jumpAnimation);
                }
                imageWithTextBackground.startAnimation(backgroundAnimation);
                cardUnselect1.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showFrameOptions();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                // Any focused sticker loses focus so it stops taking gestures while a panel is
                // open.
                clearStickerFocus();
            }
        });
        // Opens the overlay panel, animating the icons of any other panel being closed, and fills
        // the categories through showBlurOptions.
        cardUnselect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnimation);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(jumpAnimation);
                }
                imageWithTextOverlay.startAnimation(overlayAnimation);
                cardUnselect2.setVisibility(View.GONE);
                cardSelect2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showBlurOptions();
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // Opens the sticker panel, animating the icons of any other panel being closed, and fills
        // the categories through showStickerOptions.
        cardUnselect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithTextSticker.startAnimation(jumpAnimation);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnimation);
                }
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnimation);
                }
                cardUnselect3.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showStickerOptions();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // The work is in onAnimationEnd, so the text screen only opens once the click animation
        // has finished. Setting the listener on each click replaces the one set on the click
        // before.
        cardUnselect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The item grid is hidden only when both grids report VISIBLE. Otherwise
                        // the grid visibility is left as it was before the text screen opens.
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        cardUnselect2.setVisibility(View.VISIBLE);
                        cardUnselect3.setVisibility(View.VISIBLE);
                        cardUnselect1.setVisibility(View.VISIBLE);
                        cardSelect2.setVisibility(View.GONE);
                        cardSelect3.setVisibility(View.GONE);
                        cardSelect1.setVisibility(View.GONE);
                        // Opens TextFormatActivity with request code 1, which onActivityResult
                        // turns into a text sticker.
                        openTextFormat();
                        clearStickerFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                cardUnselect4.startAnimation(clickAnimation);
            }
        });
    }

    //load images in UI
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Parallel arrays in slot order, read in step with imagePaths and outputPaths.
         */
        SubsamplingScaleImageView[] collageImages = {collageImage1, collageImage2, collageImage3, collageImage4, collageImage5};
        ImageView[] selectButtons = {selectButton1, selectButton2, selectButton3, selectButton4, selectButton5};

        protected Void copyImagesToTemp(Void... args) {
            // imagePaths must hold at most five entries, one per temp path in outputPaths; a sixth
            // would index past that array. An IOException on one entry is logged and that slot's
            // stale temp file removed; the remaining entries still run.
            for (int index = 0; index < imagePaths.length; index++) {
                String inputPath = imagePaths[index];
                File fileIn = new File(inputPath);
                String outputPath = outputPaths[index];
                File fileOut = new File(outputPath);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(fileIn, fileOut);
                } catch (IOException e) {
                    e.printStackTrace();
                    fileOut.delete();
                }
            }
            return null;
        }

        /**
         * Slots past the number of source paths keep their select button showing. For example,
         * with three paths slots 0 to 2 show images and slots 3 and 4 show buttons.
         */
        protected void showLoadedImages(Void result) {
            super.onPostExecute(result);
            for (int index = 0; index < selectButtons.length; index++) {
                if (index < imagePaths.length) {
                    collageImages[index].setImage(ImageSource.uri(outputPaths[index]));
                    collageImages[index].setVisibility(View.VISIBLE);
                    selectButtons[index].setVisibility(View.GONE);
                    // Only the last loaded slot gets the listener, so the gear overlay stays up
                    // until that image loads or fails. With three paths, this is index 2.
                    if (index == imagePaths.length - 1) {
                        collageImages[index].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            // Success and load failure both stop the gears and hide processLayout,
                            // so a bad file does not leave the overlay covering the screen.
                            @Override
                            public void onImageLoaded() {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }
                        });
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the overlay with the two gears turning in opposite directions while files
            // copy.
            processLayout.setVisibility(View.VISIBLE);
            Animation bigGearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation smallGearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(bigGearAnimation);
            smallGear.startAnimation(smallGearAnimation);
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs on the worker thread, so the file copies do not block the UI.
            return copyImagesToTemp(args);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, which the view calls in showLoadedImages need.
            showLoadedImages(result);
        }
    }

    /**
     * Must run after setContentView, since findViewById looks only in the current layout. Every
     * layout in layoutIds must carry these ids, or the matching fields stay null and the first use
     * of one fails.
     */
    private void bindViews() {
        collageImage1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        collageImage2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        collageImage3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        collageImage4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        collageImage5 = (SubsamplingScaleImageView) findViewById(R.id.img_main5);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        selectButton1 = (ImageView) findViewById(R.id.img_main_select1);
        selectButton2 = (ImageView) findViewById(R.id.img_main_select2);
        selectButton3 = (ImageView) findViewById(R.id.img_main_select3);
        selectButton4 = (ImageView) findViewById(R.id.img_main_select4);
        selectButton5 = (ImageView) findViewById(R.id.img_main_select5);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        cardSelect1 = (LinearLayout) findViewById(R.id.card_view_select1);
        cardSelect2 = (LinearLayout) findViewById(R.id.card_view_select2);
        cardSelect3 = (LinearLayout) findViewById(R.id.card_view_select3);
        cardSelect4 = (LinearLayout) findViewById(R.id.card_view_select4);
        cardUnselect1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        cardUnselect2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        cardUnselect3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        cardUnselect4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        bannerLayout = (LinearLayout) findViewById(R.id.BannerAd);
        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    //saveImage
    private void saveCollage() {
        // Clears sticker focus first so that no sticker is in its focused state when the layout is
        // drawn.
        clearStickerFocus();
        FileOutputStream outputStream = null;
        try {
            // Captures the current on-screen state of the whole collage area, including slots,
            // background, overlay and stickers.
            Bitmap image = captureView(fullImageLayout);
            Date presentTime = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // A missing PIPCollage folder is made first; if the file still can't be opened, a
            // toast says nothing was saved.
            String fileName = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(presentTime) + ".jpeg";
            new File(fileName).getParentFile().mkdirs();
            outputStream = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG setting, traded for a larger file.
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // If close throws, the IOException branch only logs it. The media scan, toast and
            // share screen are then skipped and the activity stays open.
            outputStream.close();
            File file = new File(fileName);
            // The scan broadcast asks the media scanner to index the new file, so gallery apps can
            // list it.
            Intent intentMediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intentMediaScan.setData(uri);
            sendBroadcast(intentMediaScan);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", fileName);
            startActivity(shareIntent);
            // Ends the editor once the share screen starts. The temp files in .pipcollagetemp are
            // left in place.
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the category grid from backgroundCategoryIds. Position 0 picks a background photo, 1
     * opens the colour picker, and 2 and 3 open item lists; any other position does nothing.
     */
    private void showFrameOptions() {
        // Both lists are cleared first, so reopening the panel does not append a second copy of
        // the categories.
        frameItems.clear();
        frameOptions.clear();
        for (int index = 0; index < DrawableIds.backgroundCategoryIds.length; index++) {
            frameItem = new ThemeItem();
            frameItem.setImageId(DrawableIds.backgroundCategoryIds[index]);
            frameItem.setEnabled(true);
            // Each category item carries its own index as a path string.
            frameItem.setPath("" + index);
            frameItems.add(frameItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), frameItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long l) {
                idText = (TextView) view.findViewById(R.id.IDText);
                frameOptions.clear();
                if (position == 0) {
                    // A fresh CoreConfig is built and passed to GalleryFinal.init before each
                    // open, so the picker always runs with this activity's theme, loader and
                    // function settings.
                    gallerySession = new CoreConfig
                            .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                            .a(galleryConfig)
                            .a(new ImageRequestLifecycle(false, true))
                            .a();
                    GalleryFinal.init(gallerySession);
                    // The result comes back to pickCallbackWithAlbum tagged with albumRequestCode
                    // (150).
                    GalleryFinal.openGallerySingle(albumRequestCode, galleryConfig, pickCallbackWithAlbum);
                } else if (position == 1) {
                    // This activity implements the dialog's listener, so the chosen colour arrives
                    // in onColorSelected.
                    afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment fragment = afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.newInstance(0, null,
                            null, Color.BLACK, true);
                    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    fragment.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    for (int index = 0; index < DrawableIds.backgroundGroup1Thumbs.length; index++) {
                        frameOption = new CollageItem();
                        // Group 1 items are tagged "0" and group 2 items "1".
                        frameOption.setPath("0");
                        frameOption.setEnabled(true);
                        frameOption.setThumbId(DrawableIds.backgroundGroup1Thumbs[index]);
                        frameOption.setImageId(DrawableIds.backgroundGroup1Images[index]);
                        frameOptions.add(frameOption);
                    }
                    // Swaps the category grid for the filled item grid and shows the back button.
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), frameOptions));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    for (int index = 0; index < DrawableIds.backgroundGroup2Thumbs.length; index++) {
                        frameOption = new CollageItem();
                        frameOption.setPath("1");
                        frameOption.setEnabled(true);
                        frameOption.setThumbId(DrawableIds.backgroundGroup2Thumbs[index]);
                        frameOption.setImageId(DrawableIds.backgroundGroup2Images[index]);
                        frameOptions.add(frameOption);
                        // The grid swap runs on each pass of the loop. The adapter left in place
                        // after the last pass holds every group 2 item.
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), frameOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Reads from frameOptions, which holds the items of the group opened last. The clicked
        // position indexes that list directly.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long l) {
                if (frameOptions.get(position).isEnabled()) {
                    // Clears any drawable first, then sets the resource. A colour set through
                    // onColorSelected stays as the view background behind the image.
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(frameOptions.get(position).getImageId());
                }
            }
        });
    }

    //show overlay options
    private void showBlurOptions() {
        blurItems.clear();
        blurOptions.clear();
        for (int index = 0; index < DrawableIds.overlayCategoryIds.length; index++) {
            blurItem = new ThemeItem();
            blurItem.setImageId(DrawableIds.overlayCategoryIds[index]);
            blurItem.setEnabled(true);
            blurItem.setPath("" + index);
            blurItems.add(blurItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), blurItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long l) {
                idText = (TextView) view.findViewById(R.id.IDText);
                blurOptions.clear();
                if (position == 0) {
                    // Position 0 has no item list. It puts R.drawable.none straight into the
                    // overlay layer.
                    overlayImage.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    for (int index = 0; index < DrawableIds.overlayGroup1Thumbs.length; index++) {
                        blurOption = new CollageItem();
                        blurOption.setPath("0");
                        blurOption.setEnabled(true);
                        blurOption.setThumbId(DrawableIds.overlayGroup1Thumbs[index]);
                        blurOption.setImageId(DrawableIds.overlayGroup1Images[index]);
                        blurOptions.add(blurOption);
                        // The grid swap runs on each pass of the loop. The adapter left after the
                        // last pass holds the whole group.
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), blurOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int index = 0; index < DrawableIds.overlayGroup2Thumbs.length; index++) {
                        blurOption = new CollageItem();
                        blurOption.setPath("1");
                        blurOption.setEnabled(true);
                        blurOption.setThumbId(DrawableIds.overlayGroup2Thumbs[index]);
                        blurOption.setImageId(DrawableIds.overlayGroup2Images[index]);
                        blurOptions.add(blurOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), blurOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Sets the chosen overlay drawable over the slots. blurImage and the slot views stay
        // untouched.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long l) {
                if (blurOptions.get(position).isEnabled()) {
                    overlayImage.setImageResource(blurOptions.get(position).getImageId());
                }
            }
        });
    }

    //show sticker options
    private void showStickerOptions() {
        stickerItems.clear();
        stickerOptions.clear();
        for (int index = 0; index < DrawableIds.stickerCategoryIds.length; index++) {
            stickerItem = new ThemeItem();
            stickerItem.setImageId(DrawableIds.stickerCategoryIds[index]);
            stickerItem.setEnabled(true);
            stickerItem.setPath("" + index);
            stickerItems.add(stickerItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), stickerItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                stickerOptions.clear();
                if (position == 0) {
                    for (int index = 0; index < DrawableIds.stickerGroup1Thumbs.length; index++) {
                        stickerOption = new CollageItem();
                        stickerOption.setPath("0");
                        stickerOption.setEnabled(true);
                        stickerOption.setThumbId(DrawableIds.stickerGroup1Thumbs[index]);
                        stickerOption.setImageId(DrawableIds.stickerGroup1Images[index]);
                        stickerOptions.add(stickerOption);
                        // As in the other panels, the grid swap runs once per item, and after the
                        // loop the adapter holds the whole group.
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                } else if (position == 1) {
                    for (int index = 0; index < DrawableIds.stickerGroup2Thumbs.length; index++) {
                        stickerOption = new CollageItem();
                        stickerOption.setPath("1");
                        stickerOption.setEnabled(true);
                        stickerOption.setThumbId(DrawableIds.stickerGroup2Thumbs[index]);
                        stickerOption.setImageId(DrawableIds.stickerGroup2Images[index]);
                        stickerOptions.add(stickerOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int position, long l) {
                // Each click makes a new sticker, so picking the same item twice gives two
                // independent stickers.
                final StickerView stickerView = new StickerView(getApplicationContext());
                // Existing stickers lose focus before the new one is added.
                clearStickerFocus();
                // The sticker fills stickerLayout, matching its top and bottom, so its own content
                // rectangle sets where it can be touched.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(stickerView, layoutParams);
                // Decodes the full drawable at its natural size for the sticker.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerOptions.get(position).getImageId());
                stickerView.setWaterMark(bitmap);
                stickers.add(stickerView);
                // Keeps the stickers list in step with stickerLayout when the user deletes a
                // sticker. The contains test makes a repeated callback harmless.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView view) {
                        if (stickers.contains(view)) {
                            stickers.remove(view);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets every sticker in the list to not focusable. dispatchTouchEvent then turns focus back on
     * for the one that was touched.
     */
    private void clearStickerFocus() {
        for (StickerView stickerItem : stickers) {
            stickerItem.setFocusable(false);
        }
    }

    //on background image selected from the gallery
    private GalleryFinal.OnHanlderResultCallback pickCallbackWithAlbum = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultList) {
            selectedPhotos.clear();
            selectedPhotos.addAll(resultList);
            // The first photo is read before the request code is checked. A pick with an empty
            // result list would fail here.
            String firstImagePath = selectedPhotos.get(0).getPhotoPath();
            if (reqeustCode == albumRequestCode) {
                if (resultList != null) {
                    // NO_CACHE makes Picasso skip its memory cache lookup, so a file picked again
                    // at the same path is read fresh from disk.
                    Picasso.with(getApplicationContext())
                            .load(new File(firstImagePath))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(blurImage);
                    colorChanged = false;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //on image selected for a collage slot
    private GalleryFinal.OnHanlderResultCallback pickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultList) {

            selectedPhotos.clear();
            FileOutputStream outputStream = null;
            selectedPhotos.addAll(resultList);
            String firstImagePath = selectedPhotos.get(0).getPhotoPath();

            // requestCode1 is unboxed to int for this test.
            if (reqeustCode == requestCode1) {
                if (resultList != null) {
                    // Decoding and then re-encoding as JPEG means any format BitmapFactory can
                    // read ends up in the slot as a JPEG temp file. A null result means the file
                    // could not be decoded, so the pick is reported through onHanlderFailure and
                    // the slot stays as it was.
                    Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String folderOutput = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File folder = new File(folderOutput);
                    // mkdir makes only the last folder level. Its parent here is the external
                    // storage root.
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file1 = new File(folderOutput + File.separator + "IMG1.jpeg");
                    try {
                        outputStream = new FileOutputStream(file1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The select button hides and the slot view shows only after the temp file has
                    // been written.
                    selectButton1.setVisibility(View.GONE);
                    collageImage1.setVisibility(View.VISIBLE);
                    // recycle releases the image the view already holds before the new temp file
                    // is loaded into it.
                    collageImage1.recycle();
                    collageImage1.setImage(ImageSource.uri(outputPaths[0]));
                }
            } else if (reqeustCode == requestCode2) {
                if (resultList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String folderOutput = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File folder = new File(folderOutput);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file2 = new File(folderOutput + File.separator + "IMG2.jpeg");
                    try {
                        outputStream = new FileOutputStream(file2);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectButton2.setVisibility(View.GONE);
                    collageImage2.setVisibility(View.VISIBLE);
                    collageImage2.recycle();
                    collageImage2.setImage(ImageSource.uri(outputPaths[1]));
                }
            } else if (reqeustCode == requestCode3) {
                if (resultList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String folderOutput = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File folder = new File(folderOutput);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file3 = new File(folderOutput + File.separator + "IMG3.jpeg");
                    try {
                        outputStream = new FileOutputStream(file3);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectButton3.setVisibility(View.GONE);
                    collageImage3.setVisibility(View.VISIBLE);
                    collageImage3.recycle();
                    collageImage3.setImage(ImageSource.uri(outputPaths[2]));
                }
            } else if (reqeustCode == requestCode4) {
                if (resultList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String folderOutput = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File folder = new File(folderOutput);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file4 = new File(folderOutput + File.separator + "IMG4.jpeg");
                    try {
                        outputStream = new FileOutputStream(file4);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectButton4.setVisibility(View.GONE);
                    collageImage4.setVisibility(View.VISIBLE);
                    collageImage4.recycle();
                    collageImage4.setImage(ImageSource.uri(outputPaths[3]));
                }
            } else if (reqeustCode == requestCode5) {
                if (resultList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
                    if (bitmap == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String folderOutput = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File folder = new File(folderOutput);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file5 = new File(folderOutput + File.separator + "IMG5.jpeg");
                    try {
                        outputStream = new FileOutputStream(file5);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectButton5.setVisibility(View.GONE);
                    collageImage5.setVisibility(View.VISIBLE);
                    collageImage5.recycle();
                    collageImage5.setImage(ImageSource.uri(outputPaths[4]));
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Draws the view into a new bitmap the size of its current layout. The view must already be
     * laid out, since Bitmap.createBitmap throws for a width or height of 0. ARGB_8888 uses 4
     * bytes per pixel, so a 1080 by 1080 area takes 1080 × 1080 × 4 = 4,665,600 bytes.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Wrapping the bitmap and reading it back gives the same Bitmap object that the canvas
        // drew into.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        bitmap = drawable.getBitmap();
        return bitmap;
    }

    /**
     * Request code 1 marks the text result that onActivityResult turns into a sticker. The fade
     * pair replaces the default screen transition.
     */
    public void openTextFormat() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Clears the drawable so the picked colour, now the view background, shows through. blurColor
     * and colorChanged record the choice.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
        blurColor = color;
        colorChanged = true;
    }

    /**
     * Shows a list dialog for one slot, from 0 to 4. The dialog's item index follows the list
     * order: 0 Edit, 1 Change, 2 blur background, 3 Delete and 4 Rotate.
     */
    public void showEditMenu(final int position) {
        List<String> stringList = new ArrayList<>();
        stringList.add("Edit");
        stringList.add("Change");
        stringList.add("Set as blur background");
        stringList.add("Delete");
        stringList.add("Rotate");
        CharSequence[] cs = stringList.toArray(new String[stringList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case 0:                                                                     //Edit

                        // Edit opens FilterActivity on the slot's temp file with request code 11
                        // plus the slot. For example, slot 2 uses 13, and onActivityResult copies
                        // the edited file back over outputPaths[2].
                        if (position == 0) {
                            Intent intentEdit1 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit1.putExtra("image", outputPaths[0]);
                            startActivityForResult(intentEdit1, 11);
                        } else if (position == 1) {
                            Intent intentEdit2 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit2.putExtra("image", outputPaths[1]);
                            startActivityForResult(intentEdit2, 12);
                        } else if (position == 2) {
                            Intent intentEdit3 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit3.putExtra("image", outputPaths[2]);
                            startActivityForResult(intentEdit3, 13);
                        } else if (position == 3) {
                            Intent intentEdit4 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit4.putExtra("image", outputPaths[3]);
                            startActivityForResult(intentEdit4, 14);
                        } else if (position == 4) {
                            Intent intentEdit5 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit5.putExtra("image", outputPaths[4]);
                            startActivityForResult(intentEdit5, 15);
                        } else if (position == 5) {
                            Intent intentEdit6 = new Intent(getApplicationContext(), FilterActivity.class);
                            intentEdit6.putExtra("image", outputPaths[5]);
                            startActivityForResult(intentEdit6, 16);
                        }
                        break;
                    case 1:                                                                     //Change
                        // Change reopens the gallery with the slot's code from 1000 to 5000, so
                        // the result goes through pickCallback into the same temp file.
                        if (position == 0) {
                            gallerySession = new CoreConfig
                                    .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode1, galleryConfig, pickCallback);
                        } else if (position == 1) {
                            gallerySession = new CoreConfig
                                    .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode2, galleryConfig, pickCallback);
                        } else if (position == 2) {
                            gallerySession = new CoreConfig
                                    .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode3, galleryConfig, pickCallback);
                        } else if (position == 3) {
                            gallerySession = new CoreConfig
                                    .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode4, galleryConfig, pickCallback);
                        } else if (position == 4) {
                            gallerySession = new CoreConfig
                                    .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode5, galleryConfig, pickCallback);
                        }
                        break;
                    case 2:                                                                     //Set As Blur Background

                        // Loads a blurred copy of the slot's temp file into the background layer.
                        // The slot's own image is left unchanged.
                        blurImage.setImageDrawable(null);
                        Picasso.with(getApplicationContext())
                                .load(new File(outputPaths[position]))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(blurImage);
                        break;
                    case 3:                                                                     //Delete
                        // Delete hides the view and shows the select button again. The temp file
                        // stays on disk, so the blur option can still read it.
                        if (position == 0) {
                            collageImage1.setVisibility(View.GONE);
                            selectButton1.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            collageImage2.setVisibility(View.GONE);
                            selectButton2.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            collageImage3.setVisibility(View.GONE);
                            selectButton3.setVisibility(View.VISIBLE);
                        } else if (position == 3) {
                            collageImage4.setVisibility(View.GONE);
                            selectButton4.setVisibility(View.VISIBLE);
                        } else if (position == 4) {
                            collageImage5.setVisibility(View.GONE);
                            selectButton5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:                                                                 //Rotate
                        // Turns the slot a quarter turn on each choice; see rotateImage.
                        rotateImage(position);
                        break;
                }
            }
        });

        builder.create().show();
    }

    //dispatch touch event to sticker
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Shifts y by the space above stickerLayout, taken as centred in the screen. For
            // example, with a screen height of 1920 and a layout height of 1080 the offset is 960
            // - 540 = 420, so a touch at y = 900 becomes 480. x is used unchanged.
            y = y - (screenHeight / 2 - stickerLayout.getHeight() / 2);
            for (StickerView stickerItem : stickers) {
                if (stickerItem.getContentRect().contains(x, y)) {
                    clearStickerFocus();
                    stickerItem.setFocusable(true);
                    stickerItem.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled text, filter or gallery screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {                                                                     //case for text
                if (resultCode == RESULT_OK) {
                    clearStickerFocus();
                    // The text screen returns its rendered text as encoded image bytes in the
                    // "Bitmap" extra. The bytes are decoded and, if that works, added as a new
                    // sticker set up like the grid stickers.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bitmap != null) {
                        final StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerLayout.addView(stickerView, layoutParams);
                        stickerView.setWaterMark(bitmap);
                        stickers.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView view) {
                                if (stickers.contains(view)) {
                                    stickers.remove(view);
                                }
                            }
                        });
                    }
                    // After a text result, the bar is reset to idle with every list and grid
                    // cleared, the same as onPause does.
                    cardUnselect1.setVisibility(View.VISIBLE);
                    cardUnselect2.setVisibility(View.VISIBLE);
                    cardUnselect3.setVisibility(View.VISIBLE);
                    cardUnselect4.setVisibility(View.VISIBLE);
                    frameOptions.clear();
                    frameItems.clear();
                    blurOptions.clear();
                    blurItems.clear();
                    stickerOptions.clear();
                    stickerItems.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                }
            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    blurImage.setImageDrawable(null);
                    blurImage.setImageURI(uri);
                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    // The "ImageUri" extra is parsed and only its path is kept, so the returned
                    // URI must point to a local file.
                    String imageBitmapPath = (Uri.parse(data.getStringExtra("ImageUri"))).getPath();
                    File file1 = new File(imageBitmapPath);
                    String outputFilePath = outputPaths[0];
                    File outputFile = new File(outputFilePath);
                    try {
                        // The edited image replaces the slot's temp file. If the copy fails it is
                        // only logged, and the view below reloads the old temp file.
                        cn.finalteam.toolsfinal.io.FileUtils.copy(file1, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    collageImage1.setImage(ImageSource.uri(outputPaths[0]));
                }
            } else if (requestCode == 12) {
                if (resultCode == RESULT_OK) {
                    String imageBitmapPath = (Uri.parse(data.getStringExtra("ImageUri"))).getPath();
                    File file1 = new File(imageBitmapPath);
                    String outputFilePath = outputPaths[1];
                    File outputFile = new File(outputFilePath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(file1, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    collageImage2.setImage(ImageSource.uri(outputPaths[1]));
                }
            } else if (requestCode == 13) {
                if (resultCode == RESULT_OK) {
                    String imageBitmapPath = (Uri.parse(data.getStringExtra("ImageUri"))).getPath();
                    File file1 = new File(imageBitmapPath);
                    String outputFilePath = outputPaths[2];
                    File outputFile = new File(outputFilePath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(file1, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    collageImage3.setImage(ImageSource.uri(outputPaths[2]));
                }
            } else if (requestCode == 14) {
                if (resultCode == RESULT_OK) {
                    String imageBitmapPath = (Uri.parse(data.getStringExtra("ImageUri"))).getPath();
                    File file1 = new File(imageBitmapPath);
                    String outputFilePath = outputPaths[3];
                    File outputFile = new File(outputFilePath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(file1, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    collageImage4.setImage(ImageSource.uri(outputPaths[3]));
                }
            } else if (requestCode == 15) {
                if (resultCode == RESULT_OK) {
                    String imageBitmapPath = (Uri.parse(data.getStringExtra("ImageUri"))).getPath();
                    File file1 = new File(imageBitmapPath);
                    String outputFilePath = outputPaths[4];
                    File outputFile = new File(outputFilePath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(file1, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    collageImage5.setImage(ImageSource.uri(outputPaths[4]));
                }
            }
        }
    }

    //on back pressed do
    @Override
    public void onBackPressed() {
        if (!isSaved) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                            clearStickerFocus();
                            Bitmap image = captureView(fullImageLayout);
                            final Date presentTime = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            final String fileName = Environment.getExternalStorageDirectory() + "/PIPCollage/" + dateFormat.format(presentTime) + ".jpeg";
                            FileOutputStream outputStream = null;
                            // The PIPCollage folder is created first, so that opening the stream
                            // fails only when the storage itself cannot be written.
                            new File(fileName).getParentFile().mkdirs();
                            try {
                                outputStream = new FileOutputStream(fileName);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                                // On failure the dialog stays open as it was, so the user can
                                // still choose Exit.
                                return;
                            }
                            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File file = new File(fileName);
                            Intent intentMediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intentMediaScan.setData(uri);
                            sendBroadcast(intentMediaScan);
                            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            // The same dialog changes to a success dialog. Share opens
                            // ShareActivitySingle with the saved path, and "Not now" just
                            // finishes.
                            sweetAlertDialog
                                    .setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Dismisses the dialog before the share screen starts
                                            // and the editor finishes.
                                            sweetAlertDialog.cancel();
                                            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            shareIntent.putExtra("ImagePath", fileName);
                                            startActivity(shareIntent);
                                            finish();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog com) {
                                            finish();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog com) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Set-up order matters here. The window feature must be requested before content is set, the
     * views must be bound before listeners and tasks use them, and imagePaths must be read before
     * LoadImagesTask starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*Remove Title Bar */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. A value outside 0 to 7 would index past layoutIds.
        int frameIndex = getIntent().getIntExtra("Position", 0);
        setContentView(layoutIds[frameIndex]);

        /*Bind to toolbar*/
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Photo Collage");
        bindViews();
        setupClickListeners();

        /*Enable AdView */
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // TapdaqInitListener sets the index to 2 after a successful initialise. From then on, this
        // branch only loads the "bootup" interstitial, and TapdaqAdListener shows it once loaded.
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new TapdaqAdListener());
        } else {
            //Register your adapters
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

            // Each placement pairs one creative type with a tag. "bootup" is the portrait
            // interstitial that TapdaqAdListener shows.
            List<TapdaqPlacement> placements = new ArrayList<>();
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            placements.add(TapdaqPlacement.createPlacement(
                    Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));


            TapdaqConfig config = new TapdaqConfig(this);
            config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));

            // Initialise reports back to TapdaqInitListener, which records success in
            // SelectionState.
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());
        }

        /*Get image paths*/
        imagePaths = getIntent().getStringArrayExtra("Path");
        // The blur layer gets a fixed background drawable, and tapping it clears sticker focus, so
        // tapping outside the stickers deselects them.
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full display height in pixels, which dispatchTouchEvent uses to centre the sticker
        // layout.
        screenHeight = displayMetrics.heightPixels;
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });

        //Load Images on UI
        new LoadImagesTask().execute();

        /*Assign Request Codes*/
        requestCode1 = 1000;
        requestCode2 = 2000;
        requestCode3 = 3000;
        requestCode4 = 4000;
        requestCode5 = 5000;

        //array for selected photos
        selectedPhotos = new ArrayList<>();
        selectedPhotos.clear();
        // All panels start closed. onResume repeats this reset.
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        /*Gallery Finals Library Configuration*/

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


        // Four separate instances of the same animation resource, so the icons animate on their
        // own and clickAnimation's listener does not affect the others.
        jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // Glide-based loader handed to each CoreConfig built before a gallery opens.
        galleryProvider = new GlideImageLoader();
        pauseOnScrollListener = new ImageRequestLifecycle(false, true);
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

        // Each empty slot's select button opens the gallery with that slot's code, 1000 for slot 1
        // up to 5000 for slot 5, and pickCallback fills the slot.
        selectButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig
                        .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode1, galleryConfig, pickCallback);
            }
        });

        selectButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig
                        .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode2, galleryConfig, pickCallback);
            }
        });

        selectButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig
                        .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode3, galleryConfig, pickCallback);
            }
        });

        selectButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig
                        .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode4, galleryConfig, pickCallback);
            }
        });

        selectButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig
                        .Builder(getApplicationContext(), galleryProvider, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode5, galleryConfig, pickCallback);
            }
        });


        // One detector per slot, each bound to its slot index, so a long press opens showEditMenu
        // for the slot that was pressed.
        GestureDetector gd1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditMenu(0);
            }
        });

        GestureDetector gd2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditMenu(1);
            }
        });

        GestureDetector gd3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditMenu(2);
            }
        });

        GestureDetector gd4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditMenu(3);
            }
        });

        GestureDetector gd5 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditMenu(4);
            }
        });

        // If the detector returns false, the view's own touch handling also runs, so pan and zoom
        // in the slot still work next to long press.
        collageImage1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gd1.onTouchEvent(motionEvent);
            }
        });

        collageImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gd2.onTouchEvent(motionEvent);
            }
        });

        collageImage3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gd3.onTouchEvent(motionEvent);
            }
        });

        collageImage4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gd4.onTouchEvent(motionEvent);
            }
        });

        collageImage5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gd5.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // The Save action runs saveCollage, which finishes the activity only after a
                // successful write.
                saveCollage();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Resets the bar to idle and empties every grid list each time the activity pauses.
        // onResume does the same, so returning from the text, filter or gallery screens always
        // shows the panels closed.
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        frameOptions.clear();
        frameItems.clear();
        stickerOptions.clear();
        blurItems.clear();
        stickerItems.clear();
        blurOptions.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The same reset as onPause, done before super.onResume runs.
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        frameOptions.clear();
        frameItems.clear();
        stickerOptions.clear();
        blurItems.clear();
        stickerItems.clear();
        blurOptions.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Listener for the "bootup" interstitial loaded in onCreate. Once the ad has loaded, it shows
     * the ad only if Tapdaq reports it ready, and it ignores the other callbacks.
     */
    public class TapdaqAdListener extends TMAdListener {
        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            if (Tapdaq.getInstance().isInterstitialReady(FiveCollageFrame.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(FiveCollageFrame.this, "bootup", new AdShownCallback());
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

    /**
     * A successful initialise sets SelectionState to 2. Later runs of onCreate then skip adapter
     * registration and go straight to loading the interstitial.
     */
    public class TapdaqInitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }
}
