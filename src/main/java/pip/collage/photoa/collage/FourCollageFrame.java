/*
 * Runs a four-slot photo collage editor. Photos passed in the launching intent are copied into
 * four fixed temporary JPEGs and shown in zoomable slot views. A long press on a slot can then
 * replace, filter, rotate, clear or blur-copy that slot's photo. A bottom bar of four tabs drives
 * a category grid and an item grid for backgrounds, overlays and stickers, and its text tab opens
 * an editor whose rendered text comes back as a sticker. Every sticker sits in one shared list, so
 * touch focus, capture and deletion all work on the same set. Saving draws the whole collage
 * layout into a bitmap, writes it as a JPEG, asks the media scanner to index it and opens the
 * share screen.
 */
package pip.collage.photoa.collage;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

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
import pip.collage.photoa.adapters.TapdaqAdapterE;
import pip.collage.photoa.adapters.TapdaqAdapterA;
import pip.collage.photoa.adapters.TapdaqAdapterD;
import pip.collage.photoa.adapters.TapdaqAdapterB;
import pip.collage.photoa.adapters.TapdaqAdapterC;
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
 * Implements the color picker dialog listener so that the background tab's color option reports
 * back through onColorSelected on this activity.
 */
public class FourCollageFrame extends AppCompatActivity implements afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.ColorPickerDialogListener {
    private ImageView blurImageView, selectImage1, selectImage2, selectImage3, selectImage4, overlayImageView, backButton;
    /**
     * Request code for a gallery pick that becomes the background image; it is checked only in
     * blurPickCallback. Slot picks use 1000 to 4000, so the two kinds of request never share a
     * code.
     */
    private static int galleryRequestCode = 150;
    LinearLayout cardUnselect3, cardUnselect4;
    ImageView blurBackground;
    /**
     * Slot request codes, assigned 1000, 2000, 3000 and 4000 in onCreate. The boxed values are
     * unboxed when compared with the int request code, so they must be set before any pick result
     * arrives.
     */
    Integer requestId1, requestId2, requestId3, requestId4;
    cn.finalteam.galleryfinal.CoreConfig gallerySession;
    ImageLoader imageLoader;
    ImageRequestLifecycle pauseOnScrollListener;
    ThemeConfig galleryTheme;
    FunctionConfig galleryOptions;
    /**
     * Source photo paths from the "Path" extra; entry n is copied into slot n, so there can be at
     * most four entries, one per tempImagePaths element.
     */
    String[] inputPaths;
    FrameLayout stickerLayout, textLayout;
    LinearLayout bannerLayout;
    ImageView withoutTextStickerImage, withTextStickerImage, withoutTextBackgroundImage, withTextBackgroundImage, withoutTextOverlayImage, withTextOverlayImage;
    /**
     * Four separately loaded copies of the same jump animation, so each can run on its own view
     * without restarting another; cardAnim also carries the listener that opens the text editor
     * when it ends.
     */
    Animation backgroundAnim, overlayAnim, stickerAnim, cardAnim;
    /**
     * Full display height in pixels, read once in onCreate; dispatchTouchEvent uses it to convert
     * window touch positions into sticker-layout positions.
     */
    int screenHeight;
    private AdView adView;
    private TwoWayGridView categoryGrid, itemGrid;
    /**
     * Holds the latest gallery result; each pick callback clears and refills it, then reads only
     * the first photo.
     */
    private List<cn.finalteam.galleryfinal.model.PhotoInfo> galleryPhotos;
    SubsamplingScaleImageView mainImage1, mainImage2, mainImage3, mainImage4;
    RelativeLayout fullImageLayout;
    /**
     * Eight alternative collage layouts indexed by the "Position" extra (0 to 7); every one must
     * contain all the view ids looked up in bindViews, or the lookups return null.
     */
    public Integer[] frameLayouts = { R.layout.four_collage_frame1, R.layout.four_collage_frame2, R.layout.four_collage_frame3,
            R.layout.four_collage_frame4, R.layout.four_collage_frame5, R.layout.four_collage_frame6,
            R.layout.four_collage_frame7, R.layout.four_collage_frame8 };
    /**
     * category grid listing
     **/
    ThemeItem layoutCategory, overlayCategory, stickerCategory;
    /**
     * Scratch objects that the category click handlers overwrite for each entry they build; only
     * the lists they are added to matter afterwards.
     */
    CollageItem layoutSubItem, overlaySubItem, stickerSubItem;
    TextView idText;
    /**
     * category grid listing
     **/
    Toolbar toolbar;
    /**
     * Last color chosen in the picker; colorChanged is set true by onColorSelected and false when
     * a gallery photo becomes the background, so it tells which of the two currently fills the
     * background view.
     */
    int selectedColor = 0;
    /**
     * Gate for the exit dialog in onBackPressed: while false, pressing back asks whether to save
     * first.
     */
    Boolean colorChanged = false, saved = false;
    /**
     * Category entries for the three grids; each setup method clears and rebuilds its own list,
     * and onPause, onResume and the text-editor result clear them all.
     */
    private ArrayList<ThemeItem> layoutItems = new ArrayList<>(), overlayItems = new ArrayList<>(), stickerItems = new ArrayList<>();
    /**
     * Entries shown in the item grid. The item grid's click listener reads whichever of these
     * lists was filled by the most recently built category grid.
     */
    private ArrayList<CollageItem> layoutSubItems = new ArrayList<>(), overlaySubItems = new ArrayList<>(), stickerSubItems = new ArrayList<>();
    RelativeLayout processLayout;
    ImageView bigGearView, smallGearView;
    LinearLayout cardSelect1, cardSelect2, cardSelect3, cardSelect4, cardUnselect1, cardUnselect2;
    /**
     * Fixed working copies, one per slot, in a hidden folder on external storage. Slot n always
     * reads and writes index n, so the load task, the gallery callback, the filter result and the
     * blur option all share these files.
     */
    String[] tempImagePaths = { Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG2.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG3.jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG4.jpeg" };
    /**
     * Every sticker and text sticker currently on the collage. Focus handling, the clear-focus
     * pass before capture, and the delete callbacks all operate on this list.
     */
    List<StickerView> stickers = new ArrayList<>();
    /**
     * Handles gallery results for the four photo slots. The request code chooses the slot, and the
     * picked photo is re-encoded into that slot's temp file before the slot view reloads it.
     */
    private GalleryFinal.OnHanlderResultCallback slotPickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String s) {
            // Shows the error as a short toast; the success branches also call this when a photo
            // cannot be decoded or its temp file cannot be opened.
            Toast.makeText(FourCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }

        /**
         * On image picked complete.
         * @param requestCode The request code.
         * @param resultList the selected photos
         */
        @Override
        public void onHanlderSuccess(final int requestCode, final List<cn.finalteam.galleryfinal.model.PhotoInfo> resultList) {
            // Stream for the temp file; it is opened and closed within whichever slot branch runs.
            FileOutputStream fOut = null;
            // Replaces the previous result with this one; only the first photo is used because
            // pickers are opened in single-selection mode.
            galleryPhotos.clear();
            galleryPhotos.addAll(resultList);
            String path = galleryPhotos.get(0).getPhotoPath();
            // Slot 1 (request 1000): decode, re-encode to IMG1.jpeg, then swap the placeholder for
            // the zoomable view.
            if (requestCode == requestId1 && resultList != null) {
                // Decoding through BitmapFactory means any format Android can read ends up as a
                // JPEG in the temp folder; a null result (unreadable or non-image file) is
                // reported and nothing changes.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }

                String newFolder = "/.pipcollagetemp";
                File extSDFile = new File(Environment.getExternalStorageDirectory() + newFolder);
                // mkdir creates only the last level, which is enough because the parent is the
                // external storage root.
                if (!extSDFile.exists()) {
                    extSDFile.mkdir();
                }
                // This name must match tempImagePaths[0], because the slot view and later edits
                // read that array entry rather than this File.
                File file = new File(Environment.getExternalStorageDirectory() + newFolder + "/IMG1.jpeg");
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                // Quality 100 keeps re-encoding loss as low as JPEG allows, since this file
                // becomes the slot's source for later filters and blur.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage1.setVisibility(View.GONE);
                mainImage1.setVisibility(View.VISIBLE);
                // Resets the zoomable view before the new source is set, so the previous photo's
                // tiles and scale are dropped instead of being reused for the new file.
                mainImage1.recycle();
                mainImage1.setImage(ImageSource.uri(tempImagePaths[0]));
            } else if (requestCode == requestId2 && resultList != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }

                String newFolder = "/.pipcollagetemp";
                File extSDFile = new File(Environment.getExternalStorageDirectory() + newFolder);
                if (!extSDFile.exists()) {
                    extSDFile.mkdir();
                }
                File file = new File(Environment.getExternalStorageDirectory() + newFolder + "/IMG2.jpeg");
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage2.setVisibility(View.GONE);
                mainImage2.setVisibility(View.VISIBLE);
                mainImage2.recycle();
                mainImage2.setImage(ImageSource.uri(tempImagePaths[1]));

            } else if (requestCode == requestId3 && resultList != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }

                String newFolder = "/.pipcollagetemp";
                File extSDFile = new File(Environment.getExternalStorageDirectory() + newFolder);
                if (!extSDFile.exists()) {
                    extSDFile.mkdir();
                }
                File file = new File(Environment.getExternalStorageDirectory() + newFolder + "/IMG3.jpeg");
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage3.setVisibility(View.GONE);
                mainImage3.setVisibility(View.VISIBLE);
                mainImage3.recycle();
                mainImage3.setImage(ImageSource.uri(tempImagePaths[2]));
            } else if (requestCode == requestId4 && resultList != null) {

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }

                String newFolder = "/.pipcollagetemp";
                File extSDFile = new File(Environment.getExternalStorageDirectory() + newFolder);
                if (!extSDFile.exists()) {
                    extSDFile.mkdir();
                }
                File file = new File(Environment.getExternalStorageDirectory() + newFolder + "/IMG4.jpeg");
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectImage4.setVisibility(View.GONE);
                mainImage4.setVisibility(View.VISIBLE);
                mainImage4.recycle();
                mainImage4.setImage(ImageSource.uri(tempImagePaths[3]));
            }
        }
    };
    /**
     * Handles the gallery pick started from the background tab's first category, putting the
     * chosen photo directly into the background view without copying it.
     */
    private GalleryFinal.OnHanlderResultCallback blurPickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String s) {
            Toast.makeText(FourCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultList) {
            galleryPhotos.clear();
            galleryPhotos.addAll(resultList);
            String path = galleryPhotos.get(0).getPhotoPath();
            if (requestCode == galleryRequestCode && resultList != null) {
                // Skipping Picasso's memory cache means each pick is decoded from disk, so a file
                // changed at the same path is not shown from a stale cached bitmap.
                Picasso.with(FourCollageFrame.this.getApplicationContext()).load(new File(path)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurImageView);
                colorChanged = false;
            }
        }
    };

    /**
     * slotIndex must be 0..3.
     */
    private void rotateSlot(int slotIndex) {
        // Indexes the four slot views so that callers can pass a slot number; an index outside 0
        // to 3 throws ArrayIndexOutOfBoundsException.
        SubsamplingScaleImageView[] subsamplingScaleImageViews = { mainImage1, mainImage2, mainImage3, mainImage4 };
        // Adds a quarter turn clockwise and wraps: 0 becomes 90, 180 becomes 270, and 270 becomes
        // (270 + 90) % 360 = 0.
        int degree = (subsamplingScaleImageViews[slotIndex].getOrientation() + 90) % 360;
        subsamplingScaleImageViews[slotIndex].setOrientation(degree);
    }

    /**
     * Wires the bottom tab bar. Tabs 1 to 3 toggle the background, overlay and sticker grids, and
     * tab 4 opens the text editor. Each tab has a "select" view shown while it is open and an
     * "unselect" view shown while it is closed, so the visible select card is the only record of
     * the open tab.
     */
    private void setClickListeners() {
        // Returns from an item grid to its category grid. The visible select card tells which
        // category list to rebuild, and rebuilding also re-installs the matching item-grid click
        // listener.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupLayoutCategories();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupOverlayCategories();
                } else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerCategories();
                }
            }
        });
        /**-----------------------------------Bottom Bar Items Setup----------------------------**/
        cardSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withoutTextBackgroundImage.startAnimation(backgroundAnim);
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
        // Tapping the open overlay tab closes it and hides both grids, the same as the background
        // tab.
        cardSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withoutTextOverlayImage.startAnimation(overlayAnim);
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
        // Tapping the open sticker tab closes it and hides both grids.
        cardSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withoutTextStickerImage.startAnimation(stickerAnim);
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
        // Opens the background tab: it becomes the only visible select card, and the category grid
        // is filled with background categories.
        cardUnselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs that were open a moment ago replay their closing animation before they are
                // collapsed further down.
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    withoutTextOverlayImage.startAnimation(overlayAnim);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    withoutTextStickerImage.startAnimation(stickerAnim);
                }
                withTextBackgroundImage.startAnimation(backgroundAnim);
                cardUnselect1.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupLayoutCategories();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                // Clears sticker focus so that no sticker stays active while the user is choosing
                // backgrounds.
                clearStickerFocus();
            }
        });
        // Opens the overlay tab, closing any other open tab, and fills the category grid with
        // overlay categories.
        cardUnselect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withoutTextOverlayImage.startAnimation(overlayAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) { withoutTextBackgroundImage.startAnimation(backgroundAnim); }
                if (cardSelect3.getVisibility() == View.VISIBLE) { withoutTextStickerImage.startAnimation(stickerAnim); }
                withTextOverlayImage.startAnimation(overlayAnim);
                cardUnselect2.setVisibility(View.GONE);
                cardSelect2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupOverlayCategories();
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // Opens the sticker tab, closing any other open tab, and fills the category grid with
        // sticker categories.
        cardUnselect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withTextStickerImage.startAnimation(stickerAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) { withoutTextBackgroundImage.startAnimation(backgroundAnim); }
                if (cardSelect2.getVisibility() == View.VISIBLE) { withoutTextOverlayImage.startAnimation(overlayAnim); }
                cardUnselect3.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                setupStickerCategories();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // The text tab has no grid. It plays its jump animation, and when the animation ends it
        // closes the other tabs and launches the text editor.
        cardUnselect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardUnselect4.startAnimation(cardAnim);
                // The listener is attached again on every tap, replacing the previous one, so only
                // one editor launch follows each finished animation.
                cardAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only when both grids report visible is the item grid hidden and the
                        // category grid kept.
                        if (itemGrid.getVisibility() == View.VISIBLE) {
                            if (categoryGrid.getVisibility() == View.VISIBLE) {
                                itemGrid.setVisibility(View.GONE);
                                backButton.setVisibility(View.GONE);
                                categoryGrid.setVisibility(View.VISIBLE);
                            }
                        }
                        cardUnselect2.setVisibility(View.VISIBLE);
                        cardUnselect3.setVisibility(View.VISIBLE);
                        cardUnselect1.setVisibility(View.VISIBLE);
                        cardSelect2.setVisibility(View.GONE);
                        cardSelect3.setVisibility(View.GONE);
                        cardSelect1.setVisibility(View.GONE);
                        // Starts the text editor with request code 1; its rendered bitmap returns
                        // through onActivityResult as a new sticker.
                        openTextEditor();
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
     * Looks up every view this activity uses. It must run after setContentView, and the ids must
     * exist in whichever frameLayouts entry was inflated, otherwise the fields stay null.
     */
    private void bindViews() {
        /**
         * main frame*
         */
        mainImage1 = findViewById(R.id.img_main1);
        mainImage2 = findViewById(R.id.img_main2);
        mainImage3 = findViewById(R.id.img_main3);
        mainImage4 = findViewById(R.id.img_main4);
        blurImageView = findViewById(R.id.img_blur);
        selectImage1 = findViewById(R.id.img_main_select1);
        selectImage2 = findViewById(R.id.img_main_select2);
        selectImage3 = findViewById(R.id.img_main_select3);
        selectImage4 = findViewById(R.id.img_main_select4);
        overlayImageView = findViewById(R.id.Overlay);
        categoryGrid = findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = findViewById(R.id.gridviewForBOSTItem);
        backButton = findViewById(R.id.back);
        fullImageLayout = findViewById(R.id.rlout_full_img);
        /**
         * bottom tab* **/
        cardSelect1 = findViewById(R.id.card_view_select1);
        cardSelect2 = findViewById(R.id.card_view_select2);
        cardSelect3 = findViewById(R.id.card_view_select3);
        cardSelect4 = findViewById(R.id.card_view_select4);
        cardUnselect1 = findViewById(R.id.card_view_unselect1);
        cardUnselect2 = findViewById(R.id.card_view_unselect2);
        cardUnselect3 = findViewById(R.id.card_view_unselect3);
        cardUnselect4 = findViewById(R.id.card_view_unselect4);
        /**
         * background blur layer*
         */
        blurBackground = findViewById(R.id.BackgroundBlurLayer);
        /**
         * text + sticker* **/
        textLayout = findViewById(R.id.TextLayout);
        stickerLayout = findViewById(R.id.StickerLayout);
        /**
         * processing layout*
         */
        processLayout = findViewById(R.id.processLout);
        bigGearView = findViewById(R.id.bigGear);
        smallGearView = findViewById(R.id.smallGear);
        bannerLayout = findViewById(R.id.BannerAd);
        withoutTextStickerImage = findViewById(R.id.ImageWithoutTextSticker);
        withTextStickerImage = findViewById(R.id.ImageWithTextSticker);
        withoutTextBackgroundImage = findViewById(R.id.ImageWithoutTextBackground);
        withTextBackgroundImage = findViewById(R.id.ImageWithTextBackground);
        withoutTextOverlayImage = findViewById(R.id.ImageWithoutTextOverlay);
        withTextOverlayImage = findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Renders fullImageLayout to a JPEG in PIPCollage, registers it with the media scanner, then
     * hands the path to the share screen and closes this one. A missing PIPCollage directory is
     * made first; if the file still can't be opened, a toast says nothing was saved.
     */
    private void saveCollage() {
        // Drops sticker focus before the layout is drawn, so no sticker is captured in its focused
        // state.
        clearStickerFocus();
        try {
            // captureView needs fullImageLayout to be laid out with a non-zero size; a zero width
            // or height makes Bitmap.createBitmap throw.
            Bitmap returnedBitmap = captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The file name comes from the current time down to seconds, so two saves within the
            // same second write to the same path.
            String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + formatter.format(date) + ".jpeg";
            // Creates the PIPCollage folder and any missing parents; opening the stream below
            // would fail without it.
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File outputFile = new File(path);

            // Asks the media scanner to index the new file so that it appears in gallery apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(outputFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(this.getApplicationContext(), "Image Saved in " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Hands the saved path to the share screen as "ImagePath" and finishes this activity,
            // so pressing back from sharing does not return to the editor.
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", path);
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
     * Fills the category grid with background categories. Position 0 picks a gallery photo, 1
     * opens the color picker, and 2 and 3 open drawable groups in the item grid. It also replaces
     * the item grid's click listener with one that reads layoutSubItems.
     */
    private void setupLayoutCategories() {
        layoutItems.clear();
        layoutSubItems.clear();
        for (int index = 0; index < DrawableIds.backgroundCategoryIds.length; index++) {
            layoutCategory = new ThemeItem();
            layoutCategory.setImageId(DrawableIds.backgroundCategoryIds[index]);
            layoutCategory.setEnabled(true);
            // The category index is stored as text on each entry.
            layoutCategory.setPath(index + "");
            layoutItems.add(layoutCategory);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), layoutItems));
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                layoutSubItems.clear();
                // Background from gallery: picks one photo with request code 150, which
                // blurPickCallback handles.
                if (position == 0) {
                    // A fresh picker configuration is built and passed to GalleryFinal.init before
                    // every open, so each session uses the current loader, theme and options.
                    gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                    GalleryFinal.init(gallerySession);
                    GalleryFinal.openGallerySingle(galleryRequestCode, galleryOptions, blurPickCallback);
                } else if (position == 1) {
                    // color picker
                    afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment colorPickerDialog = afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    // Shows the picker in the light AppCompat dialog style; the chosen color
                    // arrives in onColorSelected and a dismissal arrives in onDialogDismissed.
                    colorPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    colorPickerDialog.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Group 1: each thumbnail is paired with the full image at the same index, so
                    // backgroundGroup1Thumbs and backgroundGroup1Images must be the same length.
                    for (int index2 = 0; index2 < DrawableIds.backgroundGroup1Thumbs.length; index2++) {
                        layoutSubItem = new CollageItem();
                        layoutSubItem.setPath("0");
                        layoutSubItem.setEnabled(true);
                        layoutSubItem.setThumbId(DrawableIds.backgroundGroup1Thumbs[index2]);
                        layoutSubItem.setImageId(DrawableIds.backgroundGroup1Images[index2]);
                        layoutSubItems.add(layoutSubItem);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), layoutSubItems));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Group 2: pairs thumbnails with images by index, like group 1, and switches
                    // from the category grid to the item grid with the back button shown.
                    for (int index2 = 0; index2 < DrawableIds.backgroundGroup2Thumbs.length; index2++) {
                        layoutSubItem = new CollageItem();
                        layoutSubItem.setPath("1");
                        layoutSubItem.setEnabled(true);
                        layoutSubItem.setEnabled(true);
                        layoutSubItem.setThumbId(DrawableIds.backgroundGroup2Thumbs[index2]);
                        layoutSubItem.setImageId(DrawableIds.backgroundGroup2Images[index2]);
                        layoutSubItems.add(layoutSubItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), layoutSubItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // A tapped item's full image becomes the background drawable; a background color from the
        // picker stays set behind it, because only the image is replaced.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (layoutSubItems.get(position).isEnabled()) {
                    blurImageView.setImageDrawable(null);
                    blurImageView.setImageResource(layoutSubItems.get(position).getImageId());

                }

            }
        });
    }

    /**
     * Fills the category grid with overlay categories. Position 0 removes the overlay, and 1 and 2
     * open drawable groups. It also replaces the item grid's listener with one that sets
     * overlayImageView from overlaySubItems.
     */
    private void setupOverlayCategories() {
        overlayItems.clear();
        overlaySubItems.clear();
        for (int index = 0; index < DrawableIds.overlayCategoryIds.length; index++) {
            overlayCategory = new ThemeItem();
            overlayCategory.setImageId(DrawableIds.overlayCategoryIds[index]);
            overlayCategory.setEnabled(true);
            overlayCategory.setPath(index + "");
            overlayItems.add(overlayCategory);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), overlayItems));
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                overlaySubItems.clear();
                // The "none" category sets the none drawable in place of the current overlay.
                if (position == 0) {
                    overlayImageView.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    // Overlay group 1: thumbnails and full images are paired by index, so both
                    // arrays must be the same length.
                    for (int index2 = 0; index2 < DrawableIds.overlayGroup1Thumbs.length; index2++) {
                        overlaySubItem = new CollageItem();
                        overlaySubItem.setPath("0");
                        overlaySubItem.setEnabled(true);
                        overlaySubItem.setThumbId(DrawableIds.overlayGroup1Thumbs[index2]);
                        overlaySubItem.setImageId(DrawableIds.overlayGroup1Images[index2]);
                        overlaySubItems.add(overlaySubItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlaySubItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int index2 = 0; index2 < DrawableIds.overlayGroup2Thumbs.length; index2++) {
                        overlaySubItem = new CollageItem();
                        overlaySubItem.setPath("1");
                        overlaySubItem.setEnabled(true);
                        overlaySubItem.setEnabled(true);
                        overlaySubItem.setThumbId(DrawableIds.overlayGroup2Thumbs[index2]);
                        overlaySubItem.setImageId(DrawableIds.overlayGroup2Images[index2]);
                        overlaySubItems.add(overlaySubItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlaySubItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Sets the overlay image from the tapped entry; the grid position indexes overlaySubItems
        // directly, so the adapter must be showing that same list.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (overlaySubItems.get(position).isEnabled()) {
                    overlayImageView.setImageResource(overlaySubItems.get(position).getImageId());
                }

            }
        });
    }

    /**
     * Fills the category grid with the two sticker groups and replaces the item grid's listener
     * with one that adds a new sticker for each tap.
     */
    private void setupStickerCategories() {
        stickerItems.clear();
        stickerSubItems.clear();
        for (int index = 0; index < DrawableIds.stickerCategoryIds.length; index++) {
            stickerCategory = new ThemeItem();
            stickerCategory.setImageId(DrawableIds.stickerCategoryIds[index]);
            stickerCategory.setEnabled(true);
            stickerCategory.setPath(index + "");
            stickerItems.add(stickerCategory);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), stickerItems));
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                stickerSubItems.clear();
                if (position == 0) {
                    // Sticker group 1: thumbnails and images paired by index, shown in the item
                    // grid with the back button.
                    for (int index2 = 0; index2 < DrawableIds.stickerGroup1Thumbs.length; index2++) {
                        stickerSubItem = new CollageItem();
                        stickerSubItem.setPath("0");
                        stickerSubItem.setEnabled(true);
                        stickerSubItem.setThumbId(DrawableIds.stickerGroup1Thumbs[index2]);
                        stickerSubItem.setImageId(DrawableIds.stickerGroup1Images[index2]);
                        stickerSubItems.add(stickerSubItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerSubItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                } else if (position == 1) {
                    for (int index2 = 0; index2 < DrawableIds.stickerGroup2Thumbs.length; index2++) {
                        stickerSubItem = new CollageItem();
                        stickerSubItem.setPath("1");
                        stickerSubItem.setEnabled(true);
                        stickerSubItem.setThumbId(DrawableIds.stickerGroup2Thumbs[index2]);
                        stickerSubItem.setImageId(DrawableIds.stickerGroup2Images[index2]);
                        stickerSubItems.add(stickerSubItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerSubItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });

        // Each tap adds a separate sticker, so tapping the same item twice places two independent
        // stickers.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                clearStickerFocus();
                // The new sticker fills stickerLayout and is aligned to its top and bottom edges;
                // it is added to the list after the others, so it is checked last in
                // dispatchTouchEvent.
                StickerView mCurrentView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                rl.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(mCurrentView, rl);
                // Decodes the full-resolution drawable for the tapped entry and hands it to the
                // sticker view.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerSubItems.get(position).getImageId().intValue());
                mCurrentView.setWaterMark(bitmap);
                stickers.add(mCurrentView);
                // Keeps the list in step with the screen: a sticker deleted from its own control
                // is dropped from stickers, so later focus passes and touch checks skip it.
                mCurrentView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView stickerView) {
                        if (stickers.contains(stickerView))
                            stickers.remove(stickerView);
                    }
                });
            }
        });
    }

    /**
     * Marks every listed sticker not focusable. Touch handling then re-marks at most the touched
     * one, and saving calls this before capture.
     */
    private void clearStickerFocus() {
        for (StickerView stickerView : stickers) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the view's width and
     * height; the view must already be measured and laid out.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        // Wrapping the bitmap in a BitmapDrawable and reading it back returns the same bitmap that
        // was drawn into.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    /**
     * Launches the text editor for a result under request code 1, which onActivityResult turns
     * into a sticker.
     */
    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);
        // Replaces the default activity transition with a fade in and fade out.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Nothing to undo when the picker is dismissed; the background keeps whatever it showed
     * before.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Removes the background image so the chosen color fills the whole background view, and
     * records that color as the current background.
     */
    @Override
    public void onColorSelected(int dialogId, int newColor) {
        blurImageView.setImageDrawable(null);
        blurImageView.setBackgroundColor(newColor);
        selectedColor = newColor;
        colorChanged = true;
    }

    /**
     * Long-press menu for slot option (0 to 3). The chosen entry index selects the action: 0 Edit,
     * 1 Change, 2 Set as blur background, 3 Delete, 4 Rotate. The list order must match the switch
     * cases below.
     */
    public void showEditMenu(final int option) {
        List<String> optionList = new ArrayList<>();
        optionList.add("Edit");
        optionList.add("Change");
        optionList.add("Set as blur background");
        optionList.add("Delete");
        optionList.add("Rotate");
        CharSequence[] charSequences = optionList.toArray(new String[optionList.size()]);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FourCollageFrame.this);
        alertDialogBuilder.setTitle("Choose Option");
        alertDialogBuilder.setItems(charSequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    // Edit opens the filter screen on the slot's temp file, using request codes 11
                    // to 14 for slots 0 to 3; onActivityResult copies the result back into that
                    // file.
                    case 0:
                        if (option == 0) {
                            intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[0]);
                            startActivityForResult(intent, 11);
                        } else if (option == 1) {
                            intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[1]);
                            startActivityForResult(intent, 12);
                        } else if (option == 2) {
                            intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[2]);
                            startActivityForResult(intent, 13);
                        } else if (option == 3) {
                            intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[3]);
                            startActivityForResult(intent, 14);
                        }
                        break;
                    // Change reopens the gallery with the slot's own request code, so
                    // slotPickCallback overwrites that slot's temp file and reloads the view.
                    case 1:
                        if (option == 0) {
                            gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestId1, galleryOptions, slotPickCallback);
                        } else if (option == 1) {
                            gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestId2, galleryOptions, slotPickCallback);
                        } else if (option == 2) {
                            gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestId3, galleryOptions, slotPickCallback);
                        } else if (option == 3) {
                            gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestId4, galleryOptions, slotPickCallback);
                        }
                        break;
                    // Loads a blurred copy of the slot's temp file into the background. The memory
                    // cache is skipped because the same temp path holds different photos after
                    // each change or edit.
                    case 2:
                        blurImageView.setImageDrawable(null);
                        Picasso.with(getApplicationContext())
                                .load(new File(tempImagePaths[option]))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(blurImageView);
                        break;
                    // Delete only hides the slot view and shows the picker placeholder again; the
                    // temp file stays on disk and is overwritten by the next pick.
                    case 3:
                        if (option == 0) {
                            mainImage1.setVisibility(View.GONE);
                            selectImage1.setVisibility(View.VISIBLE);
                        } else if (option == 1) {
                            mainImage2.setVisibility(View.GONE);
                            selectImage2.setVisibility(View.VISIBLE);
                        } else if (option == 2) {
                            mainImage3.setVisibility(View.GONE);
                            selectImage3.setVisibility(View.VISIBLE);
                        } else if (option == 3) {
                            mainImage4.setVisibility(View.GONE);
                            selectImage4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        rotateSlot(option);
                        break;
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Before normal dispatch, finds stickers under a finger-down point and focuses them. Touches
     * elsewhere are passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int movedXleft = 0;
            // Assumes stickerLayout is centered vertically on the screen and starts at the left
            // edge. For example, with a screen height of 1920 and a layout height of 1080, the top
            // offset is 960 - 540 = 420, so a touch at y = 500 maps to 80 inside the layout.
            int movedYtop = screenHeight / 2 - (stickerLayout.getHeight() / 2);
            int xCord = (int) ev.getX() - movedXleft;
            int yCord = (int) ev.getY() - movedYtop;
            // Every sticker whose content rectangle holds the point is focused in turn, and each
            // clears the others first. Where stickers overlap, the one latest in the list ends up
            // focused and on top.
            for (StickerView stickerView : stickers) {
                Rect rect = stickerView.getContentRect();
                if (rect.contains(xCord, yCord)) {
                    clearStickerFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }
        // Always continues normal dispatch, so the focused sticker and the slot views still
        // receive the same touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Routes results by request code: 1 is the text editor, 10 sets the background from an
     * "ImageUri" extra, and 11 to 14 are filtered slot images. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    clearStickerFocus();
                    // The text editor returns its rendered text as encoded image bytes under
                    // "Bitmap"; a null decode adds no sticker, but the bar and grids are still
                    // reset below.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bitmap != null) {
                        StickerView mCurrentView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        rl.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerLayout.addView(mCurrentView, rl);
                        mCurrentView.setWaterMark(bitmap);
                        stickers.add(mCurrentView);
                        mCurrentView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView stickerView) {
                                if (stickers.contains(stickerView))
                                    stickers.remove(stickerView);
                            }
                        });
                    }
                    // Returns the bottom bar to the all-closed state and empties every category
                    // list, matching the state onResume also sets.
                    cardUnselect1.setVisibility(View.VISIBLE);
                    cardUnselect2.setVisibility(View.VISIBLE);
                    cardUnselect3.setVisibility(View.VISIBLE);
                    cardUnselect4.setVisibility(View.VISIBLE);
                    layoutSubItems.clear();
                    layoutItems.clear();
                    overlaySubItems.clear();
                    overlayItems.clear();
                    stickerSubItems.clear();
                    stickerItems.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                }
            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    blurImageView.setImageDrawable(null);
                    blurImageView.setImageURI(uri);
                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    // Treats the returned URI as a local file path; only its path component is
                    // used.
                    File source = new File(uri.getPath());
                    File dest = new File(tempImagePaths[0]);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainImage1.setImage(ImageSource.uri(tempImagePaths[0]));
                }
            } else if (requestCode == 12) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    File source = new File(uri.getPath());
                    File dest = new File(tempImagePaths[1]);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainImage2.setImage(ImageSource.uri(tempImagePaths[1]));
                }
            } else if (requestCode == 13) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    File source = new File(uri.getPath());
                    File dest = new File(tempImagePaths[2]);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainImage3.setImage(ImageSource.uri(tempImagePaths[2]));
                }
            } else if (requestCode == 14) {
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    File source = new File(uri.getPath());
                    File dest = new File(tempImagePaths[3]);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainImage4.setImage(ImageSource.uri(tempImagePaths[3]));
                }
            }
        }
    }

    /**
     * While saved is false, back shows a save-or-exit dialog instead of closing. When saved is
     * true the press is consumed with no action, since super.onBackPressed() is not called.
     */
    @Override
    public void onBackPressed() {

        if (!saved) {
            new SweetAlertDialog(FourCollageFrame.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // Save runs the same capture and write steps as saveCollage, but then
                            // asks whether to share instead of going straight to the share screen.
                            clearStickerFocus();
                            Bitmap returnedBitmap = captureView(fullImageLayout);
                            Date date = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            final String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + formatter.format(date) + ".jpeg";
                            FileOutputStream out = null;
                            // Creates the PIPCollage folder first so that opening the output
                            // stream does not fail on a fresh device.
                            new File(path).getParentFile().mkdirs();
                            try {
                                out = new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                                return;
                            }
                            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File outputFile = new File(path);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(outputFile);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                            Toast.makeText(FourCollageFrame.this.getApplicationContext(), "Image Saved in " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            // Turns the same dialog into a success dialog. "Share" opens the share
                            // screen with the saved path, and "Not now" simply finishes; both
                            // close this activity.
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            sDialog.cancel();
                                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            intent.putExtra("ImagePath", path);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).setCancelText("Not now").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // Exit finishes without saving; the temp slot files are left on disk.
                    finish();
                }
            }).show();
        }
    }

    /**
     * Builds the screen in a fixed order. Window flags come first, then the layout chosen by
     * "Position", view binding and listeners, ads, copying the input photos in the background,
     * request codes, picker configuration and animations. Finally it wires the slot placeholders
     * and the long-press menus.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these two calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Chooses one of the eight layouts; when the extra is missing, the first is used, and a
        // value outside 0 to 7 throws.
        int framePosition = getIntent().getIntExtra("Position", 0);
        setContentView(frameLayouts[framePosition]);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        bindViews();
        setClickListeners();
        // Once InitListener has set SelectionState to 2, later launches only load and show the
        // "bootup" interstitial. Until then, the mediation adapters are registered and the SDK is
        // initialized with the placements listed below.
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new InterstitialListener());
        } else {
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

            List<TapdaqPlacement> placements = new ArrayList<>();
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));

            TapdaqConfig config = new TapdaqConfig(this);
            config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));

            // Initialization reports success through InitListener, which records it in
            // SelectionState for the next launch.
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new InitListener());
        }
        // Loads a banner into the layout's adView with a default request.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Must be read before LoadImagesTask runs its background step, which copies these paths; a
        // missing extra leaves it null.
        inputPaths = getIntent().getStringArrayExtra("Path");
        blurBackground.setImageResource(DrawableIds.blurBackground);

        /**
         * get screen height*
         */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Records the display height for the sticker hit-test offset in dispatchTouchEvent.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        blurBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });
        // The task captures the slot views when it is constructed, so it must be created after
        // bindViews. Its copy and load steps complete later, on the background thread and then the
        // main thread.
        new LoadImagesTask().execute();
        // Slot request codes; these values must stay distinct from 150 and from each other,
        // because the callbacks use them to choose the slot.
        requestId1 = 1000;
        requestId2 = 2000;
        requestId3 = 3000;
        requestId4 = 4000;
        galleryPhotos = new ArrayList<>();
        galleryPhotos.clear();
        // Starts with every tab closed; onResume repeats this whenever the activity returns to the
        // front.
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);


        // Gallery appearance passed into every picker session built below.
        galleryTheme = new ThemeConfig.Builder()
                .a(getApplicationContext().getResources().getDrawable(R.drawable.background_image)).b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent).d(R.color.transpent).b(R.color.transpent).a(R.color.white)
                .g(R.color.transpent).c(Color.BLACK).a();
        imageLoader = new GlideImageLoader();
        // Kept in a field, but each picker session passes a new ImageRequestLifecycle with the
        // same arguments.
        pauseOnScrollListener = new ImageRequestLifecycle(false, true);
        // Picker options shared by every session; the same object is passed both to the
        // configuration and to each openGallerySingle call.
        galleryOptions = new FunctionConfig.Builder().d(true).a(true).b(true).c(true).h(true).f(false).e(false).g(false).a();
        stickerAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_jump);
        cardAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_jump);
        backgroundAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_jump);
        // Tapping a slot's empty placeholder opens the gallery with that slot's request code;
        // slotPickCallback then fills the slot.
        selectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestId1, galleryOptions, slotPickCallback);
            }
        });
        selectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestId2, galleryOptions, slotPickCallback);
            }
        });
        selectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestId3, galleryOptions, slotPickCallback);

            }
        });
        selectImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme).a(galleryOptions).a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestId4, galleryOptions, slotPickCallback);

            }
        });
        // One detector per slot, so a long press opens the edit menu for that slot's index only.
        final GestureDetector gestureDetector0 = new GestureDetector(FourCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showEditMenu(0);
            }
        });
        final GestureDetector gestureDetector1 = new GestureDetector(FourCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showEditMenu(1);
            }
        });
        final GestureDetector gestureDetector2 = new GestureDetector(FourCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showEditMenu(2);
            }
        });
        final GestureDetector gestureDetector3 = new GestureDetector(FourCollageFrame.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showEditMenu(3);
            }
        });
        // Passes each touch on the slot to its detector. When the detector returns false, the
        // view's own touch handling, such as pan and zoom, still runs.
        mainImage1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector0.onTouchEvent(event);
            }
        });
        mainImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });
        mainImage3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });
        mainImage4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector3.onTouchEvent(event);
            }
        });
        // Sets the same back behavior as setClickListeners; this later registration is the one
        // that stays on the button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupLayoutCategories();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupOverlayCategories();
                } else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    setupStickerCategories();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save menu, whose item triggers saveCollage.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                saveCollage();
                // Saving finishes this activity on success, and false reports the menu event as
                // not consumed.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Collapses every tab and empties the grid lists whenever another screen (gallery, filter,
     * text editor, share) covers this one.
     */
    @Override
    protected void onPause() {
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        layoutSubItems.clear();
        layoutItems.clear();
        overlaySubItems.clear();
        overlayItems.clear();
        stickerSubItems.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Reapplies the all-closed state on return, so the bar never reopens with a stale grid whose
     * list was cleared in onPause.
     */
    @Override
    protected void onResume() {
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);

        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        layoutSubItems.clear();
        layoutItems.clear();
        overlaySubItems.clear();
        overlayItems.clear();
        stickerSubItems.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Copies the input photos into the slot temp files off the main thread while a gear animation
     * covers the screen, then shows each filled slot.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built from the fields at construction time; the parallel arrays map index n to slot n
         * for both the zoomable view and its placeholder.
         */
        SubsamplingScaleImageView[] mainImageViews = {mainImage1, mainImage2, mainImage3, mainImage4};
        ImageView[] selectImageViews = {selectImage1, selectImage2, selectImage3, selectImage4};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the processing layer with the big and small gears turning in opposite
            // directions until the last slot image finishes loading.
            processLayout.setVisibility(View.VISIBLE);
            Animation rotation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation rotation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearView.startAnimation(rotation1);
            smallGearView.startAnimation(rotation2);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Source index n goes to slot n. A failed copy is logged and its stale temp file
            // removed, so that slot shows no earlier photo.
            for (int index = 0; index < inputPaths.length; index++) {
                // Each input path is paired with the temp file of the same index, so a fifth path
                // would run past tempImagePaths.
                String from = inputPaths[index];
                File source = new File(from);
                String to = tempImagePaths[index];
                File dest = new File(to);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                    dest.delete();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // For example, with three input paths, slots 0 to 2 show their photos and slot 3 keeps
            // its placeholder for a later gallery pick.
            for (int index = 0; index < selectImageViews.length; index++) {
                if (index < inputPaths.length) {
                    // Loads from the temp file rather than the original, so a slot whose copy
                    // failed shows a load error instead of a stale photo.
                    mainImageViews[index].setImage(ImageSource.uri(tempImagePaths[index]));
                    mainImageViews[index].setVisibility(View.VISIBLE);
                    selectImageViews[index].setVisibility(View.GONE);
                    // Only the last loaded slot gets the listener whose onImageLoaded() or
                    // onImageLoadError() hides the overlay. With no input paths no listener is set
                    // and the overlay stays visible.
                    if (index == inputPaths.length - 1) {
                        mainImageViews[index].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoaded() {
                                // Stops both gears and hides the processing layer once the last
                                // filled slot has loaded, or failed to load.
                                bigGearView.clearAnimation();
                                smallGearView.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                bigGearView.clearAnimation();
                                smallGearView.clearAnimation();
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
    }

    /**
     * Marks SDK initialization as done in SelectionState, which makes onCreate take the
     * interstitial-only branch on later launches.
     */
    public class InitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }

    /**
     * Shows the "bootup" interstitial as soon as it has loaded; failure, display, close and click
     * need no handling here.
     */
    public class InterstitialListener extends TMAdListener {
        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            // Checks readiness for the same placement tag before showing it, so the show call is
            // made only when an ad is ready.
            boolean ready = Tapdaq.getInstance()
                    .isInterstitialReady(FourCollageFrame.this,
                            "bootup");
            if (ready) {
                Tapdaq.getInstance().showInterstitial(FourCollageFrame.this,
                        "bootup", new AdShownCallback());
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
