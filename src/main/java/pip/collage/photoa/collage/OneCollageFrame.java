/*
 * Shows one photo inside one of eight frame layouts and lets the user add a background, an
 * overlay, stickers and text stickers, then saves the framed area as a JPEG. onCreate picks the
 * layout and a preset flag from the "Position" extra, and CopyImageTask copies the "Path" image
 * into a hidden temp file. photoView displays that temp file, and the edit, change, blur and
 * rotate actions all work on it. Four tool cards, each a select/unselect pair, swap the shared
 * category and item grids between frame, overlay and sticker content; the fourth opens a text
 * screen whose result becomes a sticker. Gallery, color picker and activity results come back
 * through callbacks that update the photo, the background or the sticker list, and banner and
 * interstitial ads are set up on create. Saving, from the menu or the back dialog, draws
 * fullImageLayout into a bitmap, writes it under a PIPCollage folder, has the media scanner index
 * it and moves on to the share screen.
 */
package pip.collage.photoa.collage;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.toolsfinal.io.FileUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;
import com.jess.ui.TwoWayAdapterView;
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
import java.io.OutputStream;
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
 * Implements ColorPickerDialogListener so that the color picker opened from background category 1
 * reports the chosen color back through onColorSelected.
 */
public class OneCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * These four views are static, so every instance shares them and they hold whatever the most
     * recent bindViews call found. The anonymous listeners reach them through the class name.
     */
    private static ImageView mainSelectImage, blurImageView, overlayImage, backButton;
    /**
     * Request code handed to GalleryFinal when the user picks a background photo; blurCallback
     * only acts when the returned code equals this value.
     */
    private static int blurRequestCode = 150;
    /**
     * Shows the temp working copy at tempImagePath. A long press on it opens one of the two image
     * option dialogs.
     */
    SubsamplingScaleImageView photoView;
    /**
     * onCreate loads all four from the same animation resource. The listener that opens the text
     * screen is set on jumpAnimation2 each time the fourth card is tapped.
     */
    Animation fadeAnimation, jumpAnimation, jumpAnimation2, rotateAnimation;
    /**
     * Full display height in pixels, filled in onCreate and used by dispatchTouchEvent to turn a
     * screen y into a stickerLayout y.
     */
    int screenHeight;
    /**
     * Set to 1000 in onCreate; photoCallback only writes a picked photo when the returned code
     * matches it.
     */
    Integer galleryRequestCode;
    /**
     * Source file path from the "Path" extra; CopyImageTask copies it into tempImagePath on a
     * background thread.
     */
    String imagePath;
    ImageRequestLifecycle imageRequestLifecycle;
    /**
     * Rebuilt just before every gallery open, and GalleryFinal.init runs with it each time, so the
     * picker always uses the current loader, theme and function settings.
     */
    CoreConfig coreConfig;
    ImageLoader imageLoader;
    FunctionConfig functionConfig;
    ThemeConfig themeConfig;
    /**
     * Refilled by both gallery callbacks on each success; the first entry supplies the picked file
     * path.
     */
    private List<PhotoInfo> galleryItems;
    /**
     * categoryGrid lists the categories of the open tool and itemGrid lists the options of one
     * category. The handlers show only one of the two at a time, and backButton is visible only
     * together with itemGrid.
     */
    private TwoWayGridView categoryGrid, itemGrid;
    private AdView adView;
    /**
     * The framed area that getViewBitmap captures when the collage is saved.
     */
    RelativeLayout fullImageLayout;
    /**
     * Overlay with two gear images that stays visible while the first copy and load of the photo
     * are in progress.
     */
    RelativeLayout processLayout;
    /**
     * Scratch fields that the grid loaders overwrite on each loop pass before adding them to a
     * list.
     */
    ThemeItem frameItem, stickerItem, overlayItem;
    CollageItem frameOption, overlayOption, stickerOption;
    LinearLayout bannerAdLayout;
    /**
     * Taken from presetFlags at the layout index. When true, a long press offers "Set as blur
     * background" and every finished photo load also fills the background with a blurred copy.
     */
    Boolean presetEnabled;
    ImageView bigGear, smallGear;

    TextView selectedLabel;
    Toolbar toolbar;

    ImageView blurLayer;
    RelativeLayout backgroundLayout;
    /**
     * Each tool has a select card, shown while the tool is open, and an unselect card, shown while
     * it is closed. The click handlers hide one of a pair and show the other.
     */
    LinearLayout selectCard1, selectCard2, selectCard3, selectCard4;
    LinearLayout unselectCard1, unselectCard2, unselectCard3, unselectCard4;
    FrameLayout stickerLayout, textLayout;
    ImageView stickerWithoutTextImage, stickerWithTextImage, backgroundWithoutTextImage, backgroundWithTextImage;
    ImageView overlayWithoutTextImage, overlayWithTextImage;
    /**
     * Indexed by the "Position" extra, so valid positions run 0 to 7; any other value throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    public Integer[] layoutIds = new Integer[]{
            R.layout.one_collage_frame1,
            R.layout.one_collage_frame2,
            R.layout.one_collage_frame3,
            R.layout.one_collage_frame4,
            R.layout.one_collage_frame5,
            R.layout.one_collage_frame6,
            R.layout.one_collage_frame7,
            R.layout.one_collage_frame8,
    };
    /**
     * Last color picked in the color dialog; onColorSelected sets colorChanged to true and
     * blurCallback sets it back to false.
     */
    int selectedColor = 0;
    Boolean colorChanged = false;
    /**
     * onBackPressed shows its save or exit dialog only while this is false; otherwise the back key
     * does nothing.
     */
    Boolean saveDisabled = false;
    /**
     * Category and option lists for the three tools. An itemGrid position is an index into
     * whichever options list the current loader filled, so the list and the grid adapter must stay
     * in step.
     */
    private ArrayList<ThemeItem> frameItems = new ArrayList();
    private ArrayList<CollageItem> frameOptions = new ArrayList();
    private ArrayList<ThemeItem> overlayItems = new ArrayList();
    private ArrayList<CollageItem> overlayOptions = new ArrayList();
    private ArrayList<ThemeItem> stickerItems = new ArrayList();
    private ArrayList<CollageItem> stickerOptions = new ArrayList();

    /**
     * Working copy of the photo in a hidden .pipcollagetemp folder on external storage.
     * CopyImageTask, photoCallback and the Edit result write this file, and photoView, the blur
     * background and FilterActivity read it.
     */
    String tempImagePath = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator +
            "IMG1.jpeg";

    /**
     * Parallel to layoutIds, one flag per layout. For example, Position 2 reads false, so onCreate
     * hides backgroundLayout and a long press shows the dialog without the blur option.
     */
    Boolean[] presetFlags = {true, true, false, false, true, false, false, true};
    /**
     * Stickers currently in stickerLayout. A sticker is added when created and removed by its
     * delete listener, and the list is walked for focus changes and touch hit tests.
     */
    List<StickerView> stickerViews = new ArrayList<>();


    /**
     * Wires the back button and the eight card views. It reads fields filled by bindViews, so
     * onCreate must call bindViews first.
     */
    private void setupClickListeners() {

        // Leaves itemGrid for the category grid of the tool whose select card is visible.
        // Reloading that tool also reattaches both grid listeners; if no tool is open, the tap
        // does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneCollageFrame.this.selectCard1.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                    OneCollageFrame.backButton.setVisibility(View.GONE);
                    OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                    OneCollageFrame.this.loadFrameGrid();
                } else if (OneCollageFrame.this.selectCard2.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                    OneCollageFrame.backButton.setVisibility(View.GONE);
                    OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                    OneCollageFrame.this.loadOverlayGrid();
                } else if (OneCollageFrame.this.selectCard3.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                    OneCollageFrame.backButton.setVisibility(View.GONE);
                    OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                    OneCollageFrame.this.loadStickerGrid();
                }
            }
        });
        // Tapping an open tool card closes it: its select card is hidden, the unselect cards are
        // shown and both grids and the back button disappear.
        this.selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card's icon animates; the visibility changes below take effect at once.
                OneCollageFrame.this.backgroundWithoutTextImage.startAnimation(OneCollageFrame.this.rotateAnimation);
                OneCollageFrame.this.selectCard1.setVisibility(View.GONE);
                OneCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closes the overlay tool in the same way as the frame card above.
        this.selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.overlayWithoutTextImage.startAnimation(OneCollageFrame.this.fadeAnimation);
                OneCollageFrame.this.selectCard2.setVisibility(View.GONE);
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closes the sticker tool in the same way as the frame card above.
        this.selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.stickerWithoutTextImage.startAnimation(OneCollageFrame.this.jumpAnimation);
                OneCollageFrame.this.selectCard3.setVisibility(View.GONE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
            }
        });
        // Opens the frame tool. Any other open tool first plays its own icon animation, then the
        // frame categories load into categoryGrid and every other tool is shown as closed.
        this.unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneCollageFrame.this.selectCard2.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.overlayWithoutTextImage.startAnimation(OneCollageFrame.this.fadeAnimation);
                }
                if (OneCollageFrame.this.selectCard3.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.stickerWithoutTextImage.startAnimation(OneCollageFrame.this.jumpAnimation);
                }
                OneCollageFrame.this.backgroundWithTextImage.startAnimation(OneCollageFrame.this.rotateAnimation);
                OneCollageFrame.this.unselectCard1.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard1.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                // Rebuilds the frame categories and replaces the listeners of both grids, so
                // itemGrid taps from now on index frameOptions.
                OneCollageFrame.this.loadFrameGrid();
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.selectCard2.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard3.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard4.setVisibility(View.GONE);
                // Clears sticker focus so that switching tools leaves no sticker selected.
                OneCollageFrame.this.hideStickerFocus();
            }
        });
        // Opens the overlay tool; same sequence as the frame card, with loadOverlayGrid making
        // itemGrid taps index overlayOptions.
        this.unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.overlayWithoutTextImage.startAnimation(OneCollageFrame.this.fadeAnimation);
                if (OneCollageFrame.this.selectCard1.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.backgroundWithoutTextImage.startAnimation(OneCollageFrame.this.rotateAnimation);
                }
                if (OneCollageFrame.this.selectCard3.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.stickerWithoutTextImage.startAnimation(OneCollageFrame.this.jumpAnimation);
                }
                OneCollageFrame.this.overlayWithTextImage.startAnimation(OneCollageFrame.this.fadeAnimation);
                OneCollageFrame.this.unselectCard2.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                OneCollageFrame.this.loadOverlayGrid();
                OneCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.selectCard1.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard3.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard4.setVisibility(View.GONE);
                OneCollageFrame.this.hideStickerFocus();
            }
        });
        // Opens the sticker tool; same sequence, with loadStickerGrid making itemGrid taps add
        // stickers from stickerOptions.
        this.unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.stickerWithTextImage.startAnimation(OneCollageFrame.this.jumpAnimation);
                if (OneCollageFrame.this.selectCard1.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.backgroundWithoutTextImage.startAnimation(OneCollageFrame.this.rotateAnimation);
                }
                if (OneCollageFrame.this.selectCard2.getVisibility() == View.VISIBLE) {
                    OneCollageFrame.this.overlayWithoutTextImage.startAnimation(OneCollageFrame.this.fadeAnimation);
                }
                OneCollageFrame.this.unselectCard3.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard3.setVisibility(View.VISIBLE);
                OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                OneCollageFrame.backButton.setVisibility(View.GONE);
                OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                OneCollageFrame.this.loadStickerGrid();
                OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                OneCollageFrame.this.unselectCard4.setVisibility(View.VISIBLE);
                OneCollageFrame.this.selectCard2.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard1.setVisibility(View.GONE);
                OneCollageFrame.this.selectCard4.setVisibility(View.GONE);
                OneCollageFrame.this.hideStickerFocus();
            }
        });
        // The text card plays its jump animation and only acts when the animation ends. The
        // listener is attached after startAnimation and replaced on every tap.
        this.unselectCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.unselectCard4.startAnimation(OneCollageFrame.this.jumpAnimation2);
                OneCollageFrame.this.jumpAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only when both grids are visible at once is the item grid dropped for
                        // the category grid; in other cases the grids keep their state.
                        if (OneCollageFrame.this.itemGrid.getVisibility() == View.VISIBLE && OneCollageFrame.this.categoryGrid.getVisibility() == View.VISIBLE) {
                            OneCollageFrame.this.itemGrid.setVisibility(View.GONE);
                            OneCollageFrame.backButton.setVisibility(View.GONE);
                            OneCollageFrame.this.categoryGrid.setVisibility(View.VISIBLE);
                        }
                        OneCollageFrame.this.unselectCard2.setVisibility(View.VISIBLE);
                        OneCollageFrame.this.unselectCard3.setVisibility(View.VISIBLE);
                        OneCollageFrame.this.unselectCard1.setVisibility(View.VISIBLE);
                        OneCollageFrame.this.selectCard2.setVisibility(View.GONE);
                        OneCollageFrame.this.selectCard3.setVisibility(View.GONE);
                        OneCollageFrame.this.selectCard1.setVisibility(View.GONE);
                        // Opens TextFormatActivity with request code 1; its bitmap comes back as a
                        // new sticker in onActivityResult.
                        OneCollageFrame.this.openTextFormat();
                        OneCollageFrame.this.hideStickerFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Looks up every view the screen uses. It must run after setContentView, and all eight layouts
     * in layoutIds need these ids, or the later calls on the views throw NullPointerException.
     */
    private void bindViews() {
        this.photoView = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        // Assigning through this still writes the static field, so the last activity to bind owns
        // these views.
        this.blurImageView = (ImageView) findViewById(R.id.img_blur);
        this.mainSelectImage = (ImageView) findViewById(R.id.img_main_select);
        this.overlayImage = (ImageView) findViewById(R.id.Overlay);
        this.categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        this.itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        this.fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        this.selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        this.selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        this.selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        this.unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        this.unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        this.unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        this.unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        this.blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        this.backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        this.textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        this.stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        this.processLayout = (RelativeLayout) findViewById(R.id.processLout);
        this.bigGear = (ImageView) findViewById(R.id.bigGear);
        this.smallGear = (ImageView) findViewById(R.id.smallGear);
        this.bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
        this.stickerWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        this.stickerWithTextImage = (ImageView) findViewById(R.id.ImageWithTextSticker);
        this.backgroundWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        this.backgroundWithTextImage = (ImageView) findViewById(R.id.ImageWithTextBackground);
        this.overlayWithoutTextImage = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        this.overlayWithTextImage = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Saves the whole collage area as a JPEG, asks the media scanner to index it, then opens the
     * share screen and closes this activity. If the file can't be opened a toast says so; on other
     * I/O errors only a stack trace is printed. Either way the activity stays open.
     */
    private void saveCollage() {
        // Clears focus on every sticker before the capture, so the bitmap is drawn with no sticker
        // focused.
        hideStickerFocus();
        try {
            // Needs a laid-out view: a zero width or height makes Bitmap.createBitmap throw before
            // any file is touched.
            Bitmap bm = getViewBitmap(fullImageLayout);
            Date date = new Date();
            // Pattern gives year-month-day_hour-minute-second, so names sort by time.
            SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            OutputStream fout = null;
            String filePath;
            // The name has one-second resolution, so two saves within the same second write to the
            // same file. A missing PIPCollage folder is made first.
            filePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + sdfDateTime.format(date) + ".jpeg";
            // The return value of mkdirs is ignored; if the folder still cannot be made, the
            // stream below throws FileNotFoundException and the toast in the catch runs.
            new File(filePath).getParentFile().mkdirs();
            fout = new FileOutputStream(filePath);

            // Quality 100 is the highest JPEG quality the encoder accepts.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.close();

            File imageFile = new File(filePath);
            // Broadcasts a scan request for the new file so gallery apps can list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + imageFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", filePath);
            startActivity(shareIntent);
            // Closes this screen only after the share screen has been started with the saved path.
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills categoryGrid with the background categories and attaches the grid listeners. Category
     * 0 opens the gallery for a background photo, 1 opens the color picker, 2 and 3 list preset
     * backgrounds, and any other position does nothing.
     */
    private void loadFrameGrid() {
        this.frameItems.clear();
        this.frameOptions.clear();

        for (int i = 0; i < DrawableIds.backgroundCategoryIds.length; i++) {
            this.frameItem = new ThemeItem();
            this.frameItem.setImageId(Integer.valueOf(DrawableIds.backgroundCategoryIds[i]));
            this.frameItem.setEnabled(Boolean.valueOf(true));
            // Each item's path holds its index as a string, for example "0" for the first
            // category.
            this.frameItem.setPath(i + "");
            this.frameItems.add(this.frameItem);
        }

        this.categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), this.frameItems));
        this.categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                OneCollageFrame.this.selectedLabel = (TextView) view.findViewById(R.id.IDText);
                // Cleared on every category tap so options from an earlier category never mix into
                // the new list.
                OneCollageFrame.this.frameOptions.clear();
                if (position == 0) {
                    // Background photos use blurRequestCode and blurCallback, which keeps them
                    // apart from main-photo picks that go to photoCallback.
                    OneCollageFrame.this.coreConfig = new CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.imageLoader, OneCollageFrame.this.themeConfig).a(OneCollageFrame.this.functionConfig).a(new ImageRequestLifecycle(false, true)).a();
                    GalleryFinal.init(OneCollageFrame.this.coreConfig);
                    GalleryFinal.openGallerySingle(OneCollageFrame.blurRequestCode, OneCollageFrame.this.functionConfig, OneCollageFrame.this.blurCallback);
                } else if (position == 1) {
                    // Dialog id 0 and an initial color of black; the chosen color arrives in
                    // onColorSelected, which ignores the id.
                    ColorPickerDialogFragment dialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    dialog.setStyle(0, R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(OneCollageFrame.this.getFragmentManager(), "d");
                } else {
                    int i;
                    if (position == 2) {
                        // The thumb and image arrays are read at the same index, so
                        // backgroundGroup1Images must be at least as long as
                        // backgroundGroup1Thumbs.
                        for (i = 0; i < DrawableIds.backgroundGroup1Thumbs.length; i++) {
                            OneCollageFrame.this.frameOption = new CollageItem();
                            OneCollageFrame.this.frameOption.setPath("0");
                            OneCollageFrame.this.frameOption.setEnabled(Boolean.valueOf(true));
                            OneCollageFrame.this.frameOption.setThumbId(Integer.valueOf(DrawableIds.backgroundGroup1Thumbs[i]));
                            OneCollageFrame.this.frameOption.setImageId(Integer.valueOf(DrawableIds.backgroundGroup1Images[i]));
                            OneCollageFrame.this.frameOptions.add(OneCollageFrame.this.frameOption);
                        }
                        // Here the grids are switched after the loop, so even an empty group hides
                        // the categories and shows an empty item grid.
                        OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                        OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.frameOptions));
                        OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                        OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                    } else if (position == 3) {
                        for (i = 0; i < DrawableIds.backgroundGroup2Thumbs.length; i++) {
                            OneCollageFrame.this.frameOption = new CollageItem();
                            OneCollageFrame.this.frameOption.setPath("1");
                            OneCollageFrame.this.frameOption.setEnabled(Boolean.valueOf(true));
                            OneCollageFrame.this.frameOption.setThumbId(Integer.valueOf(DrawableIds.backgroundGroup2Thumbs[i]));
                            OneCollageFrame.this.frameOption.setImageId(Integer.valueOf(DrawableIds.backgroundGroup2Images[i]));
                            OneCollageFrame.this.frameOptions.add(OneCollageFrame.this.frameOption);
                            // In this group the switch happens inside the loop; the end state
                            // matches group 1 unless the group is empty, in which case the
                            // category grid stays shown.
                            OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                            OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.frameOptions));
                            OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                            OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Replaces any earlier itemGrid listener, so item taps now read frameOptions by position.
        this.itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Every option above is created enabled, so this check passes for all of them.
                if (((CollageItem) OneCollageFrame.this.frameOptions.get(position)).isEnabled() == Boolean.valueOf(true).booleanValue()) {
                    // Clearing the drawable first drops the previous picture; a background color
                    // set by the color picker stays behind the new image.
                    OneCollageFrame.this.blurImageView.setImageDrawable(null);
                    OneCollageFrame.this.blurImageView.setImageResource(((CollageItem) OneCollageFrame.this.frameOptions.get(position)).getImageId().intValue());
                }
            }
        });
    }

    /**
     * Fills categoryGrid with overlay categories. Category 0 resets the overlay to the "none"
     * drawable, 1 and 2 list overlay options, and any other position returns without change.
     */
    private void loadOverlayGrid() {
        this.overlayItems.clear();
        this.overlayOptions.clear();

        for (int i = 0; i < DrawableIds.overlayCategoryIds.length; i++) {
            this.overlayItem = new ThemeItem();
            this.overlayItem.setImageId(Integer.valueOf(DrawableIds.overlayCategoryIds[i]));
            this.overlayItem.setEnabled(Boolean.valueOf(true));
            this.overlayItem.setPath(i + "");
            this.overlayItems.add(this.overlayItem);
        }

        this.categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), this.overlayItems));
        this.categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                OneCollageFrame.this.selectedLabel = (TextView) view.findViewById(R.id.IDText);
                OneCollageFrame.this.overlayOptions.clear();
                if (position == 0) {
                    // Returns before the option list is touched, so itemGrid keeps whatever it
                    // showed before.
                    OneCollageFrame.overlayImage.setImageResource(R.drawable.none);
                    return;
                }
                int i;
                if (position == 1) {
                    for (i = 0; i < DrawableIds.overlayGroup1Thumbs.length; i++) {
                        OneCollageFrame.this.overlayOption = new CollageItem();
                        OneCollageFrame.this.overlayOption.setPath("0");
                        OneCollageFrame.this.overlayOption.setEnabled(Boolean.valueOf(true));
                        OneCollageFrame.this.overlayOption.setThumbId(Integer.valueOf(DrawableIds.overlayGroup1Thumbs[i]));
                        OneCollageFrame.this.overlayOption.setImageId(Integer.valueOf(DrawableIds.overlayGroup1Images[i]));
                        OneCollageFrame.this.overlayOptions.add(OneCollageFrame.this.overlayOption);
                        // The grids switch inside the loop, so an empty group leaves the category
                        // grid in place.
                        OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                        OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.overlayOptions));
                        OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                        OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                    }
                    return;
                } else if (position == 2) {
                    for (i = 0; i < DrawableIds.overlayGroup2Thumbs.length; i++) {
                        OneCollageFrame.this.overlayOption = new CollageItem();
                        OneCollageFrame.this.overlayOption.setPath("1");
                        OneCollageFrame.this.overlayOption.setEnabled(Boolean.valueOf(true));
                        OneCollageFrame.this.overlayOption.setThumbId(Integer.valueOf(DrawableIds.overlayGroup2Thumbs[i]));
                        OneCollageFrame.this.overlayOption.setImageId(Integer.valueOf(DrawableIds.overlayGroup2Images[i]));
                        OneCollageFrame.this.overlayOptions.add(OneCollageFrame.this.overlayOption);
                        OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                        OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.overlayOptions));
                        OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                        OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    return;
                }
            }
        });
        // Replaces the itemGrid listener so item taps read overlayOptions and set the overlay
        // image.
        this.itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (((CollageItem) OneCollageFrame.this.overlayOptions.get(position)).isEnabled() == Boolean.valueOf(true).booleanValue()) {
                    OneCollageFrame.overlayImage.setImageResource(((CollageItem) OneCollageFrame.this.overlayOptions.get(position)).getImageId().intValue());
                }
            }
        });
    }

    /**
     * Builds the sticker category grid from the sticker drawable arrays. Categories 0 and 1
     * open their option lists, and tapping an option adds a sticker.
     */
    private void loadStickerGrid() {
        this.stickerItems.clear();
        this.stickerOptions.clear();
        // Each category gets its index as its path, the same scheme as the other two loaders.
        for (int i = 0; i < DrawableIds.stickerCategoryIds.length; i++) {
            this.stickerItem = new ThemeItem();
            this.stickerItem.setImageId(Integer.valueOf(DrawableIds.stickerCategoryIds[i]));
            this.stickerItem.setEnabled(Boolean.valueOf(true));
            this.stickerItem.setPath(i + "");
            this.stickerItems.add(this.stickerItem);
        }
        this.categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), this.stickerItems));
        this.categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                OneCollageFrame.this.selectedLabel = (TextView) view.findViewById(R.id.IDText);
                OneCollageFrame.this.stickerOptions.clear();
                // Only positions 0 and 1 fill the list; a tap on any other category leaves the
                // grids unchanged.
                if (position == 0) {
                    for (int i = 0; i < DrawableIds.stickerGroup1Thumbs.length; i++) {
                        OneCollageFrame.this.stickerOption = new CollageItem();
                        OneCollageFrame.this.stickerOption.setPath("0");
                        OneCollageFrame.this.stickerOption.setEnabled(Boolean.valueOf(true));
                        OneCollageFrame.this.stickerOption.setThumbId(Integer.valueOf(DrawableIds.stickerGroup1Thumbs[i]));
                        OneCollageFrame.this.stickerOption.setImageId(Integer.valueOf(DrawableIds.stickerGroup1Images[i]));
                        OneCollageFrame.this.stickerOptions.add(OneCollageFrame.this.stickerOption);
                        // The grids switch inside the loop, so the item grid only appears when the
                        // group has at least one entry.
                        OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                        OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.stickerOptions));
                        OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                        OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                } else if (position == 1) {
                    for (int i = 0; i < DrawableIds.stickerGroup2Thumbs.length; i++) {
                        OneCollageFrame.this.stickerOption = new CollageItem();
                        OneCollageFrame.this.stickerOption.setPath("1");
                        OneCollageFrame.this.stickerOption.setEnabled(Boolean.valueOf(true));
                        OneCollageFrame.this.stickerOption.setThumbId(Integer.valueOf(DrawableIds.stickerGroup2Thumbs[i]));
                        OneCollageFrame.this.stickerOption.setImageId(Integer.valueOf(DrawableIds.stickerGroup2Images[i]));
                        OneCollageFrame.this.stickerOptions.add(OneCollageFrame.this.stickerOption);
                        OneCollageFrame.this.categoryGrid.setVisibility(View.GONE);
                        OneCollageFrame.this.itemGrid.setAdapter(new CollageAdapter(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.stickerOptions));
                        OneCollageFrame.this.itemGrid.setVisibility(View.VISIBLE);
                        OneCollageFrame.backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });
        // Each tap adds a new StickerView with the chosen drawable, so tapping the same option
        // twice gives two independent stickers.
        this.itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Clears the old focus first so the new sticker is not added while another one is
                // focused.
                OneCollageFrame.this.hideStickerFocus();
                StickerView stickerView = new StickerView(OneCollageFrame.this.getApplicationContext());
                // -1 is MATCH_PARENT for both width and height, so each sticker view covers the
                // whole sticker layer and draws its bitmap inside.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(8, R.id.StickerLayout);
                params.addRule(6, R.id.StickerLayout);
                OneCollageFrame.this.stickerLayout.addView(stickerView, params);
                // Decodes the full-size drawable, not the thumbnail shown in the grid.
                stickerView.setWaterMark(BitmapFactory.decodeResource(OneCollageFrame.this.getResources(), OneCollageFrame.this.stickerOptions.get(position).getImageId().intValue()));
                OneCollageFrame.this.stickerViews.add(stickerView);
                // The delete listener keeps stickerViews in step with the stickers left on screen.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView sticker) {
                        if (OneCollageFrame.this.stickerViews.contains(sticker)) {
                            OneCollageFrame.this.stickerViews.remove(sticker);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets each sticker unfocusable. It runs before adding a sticker, before saving, on every tool
     * switch and when the background layer is tapped.
     */
    private void hideStickerFocus() {
        for (StickerView sticker : this.stickerViews) {
            sticker.setFocusable(false);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the BitmapDrawable wrapper
     * hands back the same bitmap it was given.
     */
    public Bitmap getViewBitmap(View v) {
        Bitmap result = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        BitmapDrawable bd = new BitmapDrawable(getResources(), result);
        return bd.getBitmap();
    }

    /**
     * Request code 1 links this launch to the sticker branch of onActivityResult, and the fade
     * pair replaces the default transition.
     */
    public void openTextFormat() {
        startActivityForResult(new Intent(getApplicationContext(), TextFormatActivity.class), 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Clears the image so the new background color shows through, and records the color.
     * blurCallback later sets colorChanged back to false.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        this.blurImageView.setImageDrawable(null);
        this.blurImageView.setBackgroundColor(color);
        this.selectedColor = color;
        this.colorChanged = Boolean.valueOf(true);
    }

    /**
     * Long-press menu for layouts with presets. The order of entries must match the case numbers:
     * Edit is 0, Change 1, Set as blur background 2, Delete 3 and Rotate 4.
     */
    public void showImageOptionsDialog(int viewId) {
        List<String> optionsList = new ArrayList();
        optionsList.add("Edit");
        optionsList.add("Change");
        optionsList.add("Set as blur background");
        optionsList.add("Delete");
        optionsList.add("Rotate");
        CharSequence[] options = (CharSequence[]) optionsList.toArray(new String[optionsList.size()]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent editIntent;
                switch (item) {
                    case 0:
                        editIntent = new Intent(OneCollageFrame.this.getApplicationContext(), FilterActivity.class);
                        // FilterActivity gets the temp working copy, not the original file; its
                        // result returns under request code 11.
                        editIntent.putExtra("image", OneCollageFrame.this.tempImagePath);
                        Log.e("Path ONE", "" + OneCollageFrame.this.tempImagePath);
                        OneCollageFrame.this.startActivityForResult(editIntent, 11);
                        return;
                    case 1:
                        // Change picks a new main photo; photoCallback overwrites the temp copy
                        // and reloads photoView.
                        OneCollageFrame.this.coreConfig = new CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.imageLoader, OneCollageFrame.this.themeConfig).a(OneCollageFrame.this.functionConfig).a(new ImageRequestLifecycle(false, true)).a();
                        GalleryFinal.init(OneCollageFrame.this.coreConfig);
                        GalleryFinal.openGallerySingle(OneCollageFrame.this.galleryRequestCode.intValue(), OneCollageFrame.this.functionConfig, OneCollageFrame.this.photoCallback);
                        return;
                    case 2:
                        OneCollageFrame.this.blurImageView.setImageDrawable(null);
                        // Blurs the temp copy with radius 5 and sampling 5. NO_CACHE makes Picasso
                        // read the file again, since the same path may hold a newer image after
                        // Edit or Change.
                        Picasso.with(OneCollageFrame.this.getApplicationContext()).load(new File(OneCollageFrame.this.tempImagePath)).transform(new BlurTransformation(OneCollageFrame.this.getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(OneCollageFrame.this.blurImageView);
                        return;
                    case 3:
                        // Delete only hides the photo and shows the placeholder; the temp file
                        // stays, and tapping the placeholder opens the gallery again.
                        OneCollageFrame.this.photoView.setVisibility(View.GONE);
                        OneCollageFrame.this.mainSelectImage.setVisibility(View.VISIBLE);
                        return;
                    case 4:
                        // Turns the image a quarter turn clockwise and wraps at a full turn: 270
                        // plus 90 gives 360, and 360 % 360 gives 0.
                        OneCollageFrame.this.photoView.setOrientation((OneCollageFrame.this.photoView.getOrientation() + 90) % 360);
                        return;
                    default:
                        return;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Long-press menu for layouts without presets. With no blur entry the indices shift: Delete is
     * 2 and Rotate is 3.
     */
    public void showImageOptionsDialogNoBlur(int viewId) {
        List<String> optionsList = new ArrayList();
        optionsList.add("Edit");
        optionsList.add("Change");
        optionsList.add("Delete");
        optionsList.add("Rotate");
        CharSequence[] options = (CharSequence[]) optionsList.toArray(new String[optionsList.size()]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent editIntent;
                switch (item) {
                    case 0:
                        editIntent = new Intent(OneCollageFrame.this.getApplicationContext(), FilterActivity.class);
                        editIntent.putExtra("image", OneCollageFrame.this.tempImagePath);
                        Log.e("Path ONE", "" + OneCollageFrame.this.tempImagePath);
                        OneCollageFrame.this.startActivityForResult(editIntent, 11);
                        return;
                    case 1:
                        OneCollageFrame.this.coreConfig = new CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.imageLoader, OneCollageFrame.this.themeConfig).a(OneCollageFrame.this.functionConfig).a(new ImageRequestLifecycle(false, true)).a();
                        GalleryFinal.init(OneCollageFrame.this.coreConfig);
                        GalleryFinal.openGallerySingle(OneCollageFrame.this.galleryRequestCode.intValue(), OneCollageFrame.this.functionConfig, OneCollageFrame.this.photoCallback);
                        return;
                    case 2:
                        OneCollageFrame.this.photoView.setVisibility(View.GONE);
                        OneCollageFrame.this.mainSelectImage.setVisibility(View.VISIBLE);
                        return;
                    case 3:
                        OneCollageFrame.this.photoView.setOrientation((OneCollageFrame.this.photoView.getOrientation() + 90) % 360);
                        return;
                    default:
                        return;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is MotionEvent.ACTION_DOWN, so only the first touch of a gesture can move
        // sticker focus.
        if (ev.getAction() == 0) {
            int x = (int) ev.getX();
            // Assumes stickerLayout sits centered vertically on the screen. With a 1920-pixel
            // screen and a 1080-pixel layout the offset is 960 - 540 = 420, so a touch at screen y
            // 500 becomes y 80; x is used unchanged.
            int y = ((int) ev.getY()) - ((this.screenHeight / 2) - (this.stickerLayout.getHeight() / 2));
            // Each hit first clears focus on every sticker, so when rectangles overlap the last
            // matching sticker in the list ends up focused and on top.
            for (StickerView sticker : this.stickerViews) {
                if (sticker.getContentRect().contains(x, y)) {
                    hideStickerFocus();
                    sticker.setFocusable(true);
                    sticker.bringToFront();
                }
            }
        }
        // The event always continues to normal dispatch, so sticker handling and other views still
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File processedImage;
        String selectedImagePath;
        File fileOnDevice;
        // -1 is Activity.RESULT_OK; canceled or failed results are ignored in every branch.
        if (resultCode == -1) {
            // Text screen result: expects a "Bitmap" byte array extra, decodes it and adds it as a
            // sticker. If it does not decode, no sticker is added, but the tool panel is still
            // reset.
            if (requestCode == 1) {
                if (resultCode == -1) {
                    StickerView stickerView;
                    hideStickerFocus();
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap stickerBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (stickerBitmap != null) {
                        stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                        params.addRule(8, R.id.StickerLayout);
                        params.addRule(6, R.id.StickerLayout);
                        this.stickerLayout.addView(stickerView, params);
                        stickerView.setWaterMark(stickerBitmap);
                        this.stickerViews.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView sticker) {
                                if (OneCollageFrame.this.stickerViews.contains(sticker)) {
                                    OneCollageFrame.this.stickerViews.remove(sticker);
                                }
                            }
                        });
                    }
                    // Leaves every tool shown as closed, with lists emptied and grids hidden, the
                    // same state onPause and onResume produce.
                    this.unselectCard1.setVisibility(View.VISIBLE);
                    this.unselectCard2.setVisibility(View.VISIBLE);
                    this.unselectCard3.setVisibility(View.VISIBLE);
                    this.unselectCard4.setVisibility(View.VISIBLE);
                    this.frameOptions.clear();
                    this.frameItems.clear();
                    this.overlayOptions.clear();
                    this.overlayItems.clear();
                    this.stickerOptions.clear();
                    this.stickerItems.clear();
                    this.itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    this.categoryGrid.setVisibility(View.GONE);
                    return;
                }
                return;
            } else if (requestCode == 10) {
                if (resultCode == -1) {
                    // Shows the image at the returned "ImageUri" as the background in place of the
                    // old picture.
                    Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    this.blurImageView.setImageDrawable(null);
                    this.blurImageView.setImageURI(imageUri);
                    return;
                }
                return;
            } else if (requestCode == 11 && resultCode == -1) {
                processedImage = new File(Uri.parse(data.getStringExtra("ImageUri")).getPath());
                selectedImagePath = this.tempImagePath;
                fileOnDevice = new File(selectedImagePath);
                try {
                    // If the copy fails, the error is only logged and photoView reloads the
                    // existing temp file.
                    FileUtils.copy(processedImage, fileOnDevice);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.photoView.setImage(ImageSource.uri(this.tempImagePath));
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close the screen directly; it only
        // opens this dialog.
        if (!saveDisabled) {
            // Save writes the collage like saveCollage, then turns this dialog into a success
            // prompt; Exit closes the screen without saving.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("Won't be able to recover this file!").setConfirmText("Save").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Clears sticker focus so the saved picture is drawn with no sticker focused.
                    hideStickerFocus();
                    Bitmap bm = getViewBitmap(fullImageLayout);
                    Date date = new Date();
                    SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    OutputStream fout = null;
                    String filePath;
                    filePath = Environment.getExternalStorageDirectory() + "/PIPCollage/" + sdfDateTime.format(date) + ".jpeg";
                    // If the folder cannot be made, the stream below fails, the toast is shown and
                    // the dialog stays open.
                    new File(filePath).getParentFile().mkdirs();
                    try {
                        fout = new FileOutputStream(filePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File imageFile = new File(filePath);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(imageFile);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + imageFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // The same dialog object is reused: its texts and both buttons are replaced
                    // and it switches to the success style.
                    sweetAlertDialog.setTitleText("Image Saved").setContentText("Share Image?").setConfirmText("Share").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog shareDialog) {
                            // Closes the dialog before the share screen starts and this activity
                            // finishes.
                            sweetAlertDialog.cancel();
                            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                            shareIntent.putExtra("ImagePath", filePath);
                            startActivity(shareIntent);
                            finish();
                        }
                    }).setCancelText("Not now").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog shareDialog) {
                            // Not now finishes without sharing; the image is already saved.
                            finish();
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
            }).setCancelText("Exit").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags must be set before setContentView; 1 requests no title bar
        // and 1024 sets the full-screen window flag.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "Position" extra falls back to 0, the first layout; the same index picks
        // presetEnabled below.
        setContentView(this.layoutIds[intent.getIntExtra("Position", 0)].intValue());
        this.presetEnabled = Boolean.valueOf(this.presetFlags[intent.getIntExtra("Position", 0)]);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // -1 is the packed ARGB value for opaque white.
        this.toolbar.setTitleTextColor(-1);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        // Views must be bound before the listeners that use them are attached.
        bindViews();
        setupClickListeners();
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        // TapdaqInitListener sets this index to 2 once initialization finishes. When it already
        // reads 2, only the "bootup" interstitial is requested; otherwise the adapters are
        // registered and the SDK is initialized with the placements.
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialListener());
        } else {
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));
            List<TapdaqPlacement> placements = new ArrayList();
            // Each placement pairs one creative type with a tag; the "bootup" tag is the one
            // InterstitialListener shows.
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "game_over"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "start"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "main_menu"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.SQUARE_MEDIUM}), "home_screen"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.INTERSTITIAL_PORTRAIT}), "bootup"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.NEWSFEED_WIDE_LARGE}), "leaderboard"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(new CreativeType[]{CreativeType.VIDEO_INTERSTITIAL}), "settings"));
            TapdaqConfig m_Config = new TapdaqConfig(this);
            m_Config.withPlacementTagSupport((TapdaqPlacement[]) placements.toArray(new TapdaqPlacement[placements.size()]));
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", m_Config, new TapdaqInitListener());
        }
        // Must be set before CopyImageTask runs, since copyImage reads it on the background
        // thread.
        this.imagePath = intent.getStringExtra("Path");
        this.galleryRequestCode = Integer.valueOf(1000);
        this.blurLayer.setImageResource(DrawableIds.blurBackground);
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        // Full display height, used as the base for the vertical offset in dispatchTouchEvent.
        this.screenHeight = screen.heightPixels;
        // Tapping the background layer clears sticker focus.
        this.blurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneCollageFrame.this.hideStickerFocus();
            }
        });
        // Layouts whose preset flag is false have their background layer hidden.
        if (!this.presetFlags[intent.getIntExtra("Position", 0)]) {
            this.backgroundLayout.setVisibility(View.GONE);
        }

        // onPreExecute runs at once on this thread and shows the gears; the copy itself runs in
        // the background and its result reaches showCopiedImage.
        new CopyImageTask().execute(new Void[0]);

        // Every tool starts closed: only the unselect cards are left visible.
        this.selectCard1.setVisibility(View.GONE);
        this.selectCard2.setVisibility(View.GONE);
        this.selectCard3.setVisibility(View.GONE);
        this.selectCard4.setVisibility(View.GONE);
        this.galleryItems = new ArrayList();
        this.galleryItems.clear();
        // Built once here; every CoreConfig built before a gallery open reuses it.
        this.themeConfig = new ThemeConfig.Builder().a(getApplicationContext().getResources().getDrawable(R.drawable.background_image)).b(getApplicationContext().getResources().getDrawable(R.drawable.background_image)).a(R.color.transpent).d(R.color.transpent).b(R.color.transpent).a(R.color.white).g(R.color.transpent).c(Color.BLACK).a();
        this.imageLoader = new GlideImageLoader();
        this.imageRequestLifecycle = new ImageRequestLifecycle(false, true);
        this.functionConfig = new FunctionConfig.Builder().d(true).a(true).b(true).c(true).h(true).f(false).e(false).g(false).a();
        // All four animations come from the same resource, so each card icon plays the same
        // motion.
        this.jumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        this.jumpAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        this.rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        this.fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // The placeholder shown while there is no photo; tapping it opens the gallery for a new
        // main photo.
        this.mainSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCollageFrame.this.coreConfig = new CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), OneCollageFrame.this.imageLoader, OneCollageFrame.this.themeConfig).a(OneCollageFrame.this.functionConfig).a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(OneCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(OneCollageFrame.this.galleryRequestCode.intValue(), OneCollageFrame.this.functionConfig, OneCollageFrame.this.photoCallback);
            }
        });
        // A long press on the photo opens the dialog that matches the layout's preset flag.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (OneCollageFrame.this.presetEnabled.booleanValue()) {
                    OneCollageFrame.this.showImageOptionsDialog(0);
                } else {
                    OneCollageFrame.this.showImageOptionsDialogNoBlur(0);
                }
            }
        });

        // When the detector returns false, the event also reaches the view's own onTouchEvent.
        this.photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the save action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // saveCollage writes the file, starts the share screen and finishes this activity; on
            // a failed write the screen stays open.
            case R.id.save:
                saveCollage();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Resets the tool panel to all closed, so the screen is never left with a tool open when
        // another activity covers it.
        this.unselectCard1.setVisibility(View.VISIBLE);
        this.unselectCard2.setVisibility(View.VISIBLE);
        this.unselectCard3.setVisibility(View.VISIBLE);
        this.unselectCard4.setVisibility(View.VISIBLE);
        this.selectCard1.setVisibility(View.GONE);
        this.selectCard2.setVisibility(View.GONE);
        this.selectCard3.setVisibility(View.GONE);
        this.selectCard4.setVisibility(View.GONE);
        this.frameOptions.clear();
        this.frameItems.clear();
        this.overlayOptions.clear();
        this.overlayItems.clear();
        this.stickerOptions.clear();
        this.stickerItems.clear();
        this.itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        this.categoryGrid.setVisibility(View.GONE);
        // The panel is reset before the framework pause runs.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Same reset as onPause, so the screen also starts clean after returning from the text,
        // filter, gallery or share screens.
        this.unselectCard1.setVisibility(View.VISIBLE);
        this.unselectCard2.setVisibility(View.VISIBLE);
        this.unselectCard3.setVisibility(View.VISIBLE);
        this.unselectCard4.setVisibility(View.VISIBLE);
        this.selectCard1.setVisibility(View.GONE);
        this.selectCard2.setVisibility(View.GONE);
        this.selectCard3.setVisibility(View.GONE);
        this.selectCard4.setVisibility(View.GONE);
        this.frameOptions.clear();
        this.frameItems.clear();
        this.overlayOptions.clear();
        this.overlayItems.clear();
        this.stickerOptions.clear();
        this.stickerItems.clear();
        this.itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        this.categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    // Tapdaq Initialization Listener
    public class TapdaqInitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            // Marks the SDK as ready, so later creates of this screen take the interstitial
            // branch.
            SelectionState.setIndex(2);
        }
    }

    // Shows the "bootup" interstitial as soon as it has loaded
    public class InterstitialListener extends TMAdListener {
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
        public void didFailToLoad(TMAdError error) {
        }

        /**
         * Shows the "bootup" interstitial only when the SDK reports it ready; otherwise the load
         * is only logged.
         */
        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            if (Tapdaq.getInstance().isInterstitialReady(OneCollageFrame.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(OneCollageFrame.this, "bootup", new AdShownCallback());
            }
        }
    }

    /**
     * Handles main-photo picks. The first picked file is decoded and written again over the temp
     * working copy, then photoView swaps in for the placeholder and loads it.
     */
    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(OneCollageFrame.this.getApplicationContext(), errorMsg, 0).show();
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            OneCollageFrame.this.galleryItems.clear();
            OneCollageFrame.this.galleryItems.addAll(resultList);
            String path = OneCollageFrame.this.galleryItems.get(0).getPhotoPath();
            // Only picks made with galleryRequestCode are applied; other request codes change only
            // galleryItems.
            if (requestCode == OneCollageFrame.this.galleryRequestCode.intValue() && resultList != null) {
                OutputStream out;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // An undecodable file is reported through the failure path and leaves the current
                // photo untouched.
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                String outputPath = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                File root = new File(outputPath);
                // mkdir creates only this one folder level.
                if (!root.exists())
                    root.mkdir();
                // The same file tempImagePath names, so every later action works on this photo.
                File output = new File(outputPath + File.separator + "IMG1.jpeg");
                try {
                    out = new FileOutputStream(output);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    out = null;
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                // The picked image is re-encoded as JPEG at quality 100 rather than copied byte
                // for byte.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                OneCollageFrame.this.mainSelectImage.setVisibility(View.GONE);
                OneCollageFrame.this.photoView.setVisibility(View.VISIBLE);
                // Releases the image currently shown so the same path can load again with its new
                // content.
                OneCollageFrame.this.photoView.recycle();
                OneCollageFrame.this.photoView.setImage(ImageSource.uri(tempImagePath));
            }
        }
    };
    /**
     * Handles background-photo picks: the picked file is shown unblurred as the background, and
     * colorChanged goes back to false.
     */
    private GalleryFinal.OnHanlderResultCallback blurCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(OneCollageFrame.this.getApplicationContext(), errorMsg, 0).show();
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            OneCollageFrame.this.galleryItems.clear();
            OneCollageFrame.this.galleryItems.addAll(resultList);
            String path = OneCollageFrame.this.galleryItems.get(0).getPhotoPath();
            if (requestCode == OneCollageFrame.blurRequestCode && resultList != null) {
                // NO_CACHE keeps Picasso from keeping this file in its memory cache.
                Picasso.with(OneCollageFrame.this.getApplicationContext()).load(new File(path)).memoryPolicy(MemoryPolicy.NO_CACHE).into(OneCollageFrame.blurImageView);
                OneCollageFrame.this.colorChanged = Boolean.valueOf(false);
            }
        }
    };

    /**
     * This Class do copy image task in background thread
     */
    public class CopyImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; only file work happens here, with no view access.
            return copyImage(voids);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show Animation
            processLayout.setVisibility(View.VISIBLE);
            // Two opposite rotations make the gears turn against each other while the copy runs.
            Animation clockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation antiClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(clockwise);
            smallGear.startAnimation(antiClockwise);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread once the copy has finished, whether or not it succeeded.
            showCopiedImage(aVoid);
        }

        /**
         * This Method copy image to local storage
         */
        protected Void copyImage(Void... voids) {
            String selectedImagePath = imagePath;
            File fileOnDisk = new File(selectedImagePath);
            String fileOnDevicePath = tempImagePath;
            File fileOnDevice = new File(fileOnDevicePath);

            try {
                // On failure the partial target is deleted, so photoView never loads a
                // half-written file.
                FileUtils.copy(fileOnDisk, fileOnDevice);
            } catch (IOException e) {
                e.printStackTrace();
                fileOnDevice.delete();
            }
            return null;
        }

        /**
         * This method show copied image on screen
         */
        protected void showCopiedImage(Void aVoid) {
            super.onPostExecute(aVoid);


            // Runs on the UI thread after the copy, whether it succeeded or not. If it failed,
            // the temp file was removed and photoView reports a load error.
            OneCollageFrame.this.photoView.setImage(ImageSource.uri(tempImagePath));
            OneCollageFrame.this.photoView.setVisibility(View.VISIBLE);
            OneCollageFrame.this.mainSelectImage.setVisibility(View.GONE);

            // The listener stays on photoView, so later loads from Change or Edit also refresh the
            // blurred background when presets are on.
            OneCollageFrame.this.photoView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                // The gears and the overlay are cleared here and in onImageLoadError.
                @Override
                public void onImageLoaded() {
                    // Display image to background also
                    if (presetEnabled) {
                        // NO_CACHE makes Picasso read the file again; the temp path holds new
                        // content after each change.
                        Picasso.with(OneCollageFrame.this.getApplicationContext()).load(new File(tempImagePath)).transform(new BlurTransformation(OneCollageFrame.this.getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(OneCollageFrame.blurImageView);
                    }

                    // Stop processing Animation
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLayout.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadError(Exception e) {
                    // Stops the gears and hides their overlay so a failed load does not leave the
                    // progress screen up.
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
