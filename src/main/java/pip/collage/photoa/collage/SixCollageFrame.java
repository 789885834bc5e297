/*
 * Runs a six-photo collage editor screen. It inflates one of eight frame layouts chosen by the
 * Position extra, copies the photos named in the Path extra into six fixed temp JPEG files on a
 * background task, and shows each copy in a zoomable image slot. Per-slot pick, filter, blur,
 * delete and rotate all act on those temp files, keyed by slot index 0 to 5, by gallery codes 1000
 * to 6000 and by filter codes 11 to 16. A bottom card bar switches one shared pair of grids
 * between backgrounds, overlays and stickers, and a fourth card opens a text editor whose result
 * comes back as a sticker. Saving draws the full image layout into a bitmap, writes a timestamped
 * JPEG under PIPCollage, asks the media scanner to index it and hands the path to a share screen.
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

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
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
 * Hosts one collage screen with six photo slots. Implementing the colour picker dialog's listener
 * lets the picker opened from background category 1 hand its colour to onColorSelected and its
 * dismissal to onDialogDismissed.
 */
public class SixCollageFrame extends AppCompatActivity implements afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.ColorPickerDialogListener {
    /**
     * Layer behind the photo slots that shows the chosen background. Gallery photos, preset
     * resources, blurred slot photos and URI results all replace its drawable. A picked colour
     * goes on its view background instead, which shows only once the drawable is cleared.
     */
    private ImageView blurView;
    /**
     * Request code for the one-photo gallery pick behind background category 0.
     * backgroundPickCallback acts only on this code, and it sits apart from the 1000 to 6000 codes
     * used for the slots.
     */
    private static int backgroundRequestCode = 150;
    Toolbar toolbar;
    private AdView adView;
    RelativeLayout processLayout;
    ImageView bigGearView, smallGearView;
    LinearLayout bannerAdLayout;
    LinearLayout selectCard1, selectCard2, selectCard3, selectCard4;
    LinearLayout unselectCard1, unselectCard2, unselectCard3, unselectCard4;
    FrameLayout stickerLayout, textLayout;
    private TwoWayGridView categoryGrid, itemGrid;
    ImageView textBackgroundIconView, backgroundIconView, textOverlayIconView, overlayIconView;
    ImageView textStickerIconView, stickerIconView;
    TextView idText;
    CollageItem stickerOption;
    ThemeItem stickerItem;
    CollageItem backgroundOption;
    ThemeItem backgroundItem;
    CollageItem overlayOption;
    ThemeItem overlayItem;
    RelativeLayout fullImageLayout;
    private ImageView pickButton1;
    private ImageView pickButton2;
    private ImageView pickButton3;
    private ImageView pickButton4;
    private ImageView pickButton5;
    private ImageView pickButton6;
    /**
     * Four jump animations loaded from the same resource in onCreate, one per card. jumpAnimation4
     * also gets a fresh end listener on each click of the fourth card, and that listener is what
     * opens the text editor.
     */
    Animation jumpAnimation1, jumpAnimation2, jumpAnimation3, jumpAnimation4;
    /**
     * Rebuilt before each gallery open from imageLoader, themeConfig and galleryConfig, then
     * passed to GalleryFinal.init. Those three must therefore be set in onCreate before any pick
     * button or menu option can be used.
     */
    cn.finalteam.galleryfinal.CoreConfig coreConfig;
    ImageLoader imageLoader;
    ImageRequestLifecycle pauseOnScrollListener;
    ThemeConfig themeConfig;
    FunctionConfig galleryConfig;
    SubsamplingScaleImageView mainImage1, mainImage2, mainImage3, mainImage4, mainImage5, mainImage6;
    ImageView backgroundBlurLayer;
    private ImageView overlayView;
    private ImageView backButton;
    /**
     * Frame layouts chosen by the Position extra in onCreate. A Position of 0 to 7 picks one of
     * the eight; any other value throws ArrayIndexOutOfBoundsException before a view exists. Each
     * layout needs every id that initViews and onCreate look up, or the first call on a missing
     * view throws NullPointerException.
     */
    public Integer[] layoutIds = new Integer[]{
            R.layout.six_collage_frame1,
            R.layout.six_collage_frame2,
            R.layout.six_collage_frame3,
            R.layout.six_collage_frame4,
            R.layout.six_collage_frame5,
            R.layout.six_collage_frame6,
            R.layout.six_collage_frame7,
            R.layout.six_collage_frame8
    };
    /**
     * Source photos from the Path extra. CopyImagesTask copies entry i into tempImagePaths[i], so
     * the order of this array is the order of the slots.
     */
    String[] imagePaths;
    /**
     * Gallery request codes for slots 1 to 6, set to 1000, 2000 and so on in onCreate.
     * imagePickCallback compares its int code with these; the comparison unboxes each Integer, so
     * equal values match even though they are objects.
     */
    Integer pickRequest1, pickRequest2, pickRequest3, pickRequest4, pickRequest5, pickRequest6;
    int backgroundColor = 0;
    Boolean colorChanged = false;
    /**
     * Full display height in pixels, read in onCreate. dispatchTouchEvent uses it to turn a screen
     * y into a stickerLayout y.
     */
    int screenHeight;
    /**
     * onBackPressed shows its save-or-exit dialog only while this is false.
     */
    Boolean saved = false;
    /**
     * Backing lists for the shared category and item grids. Each show method clears and refills
     * its own pair. onResume, onPause and the text editor result clear all six, so no list from an
     * earlier section lingers.
     */
    private ArrayList<ThemeItem> backgroundItems = new ArrayList<>();
    private ArrayList<CollageItem> backgroundOptions = new ArrayList<>();
    /**
     * Created empty in onCreate. Each gallery callback swaps its whole content for the newest
     * result list, then reads the first entry as the picked photo.
     */
    private List<cn.finalteam.galleryfinal.model.PhotoInfo> selectedImages;
    private ArrayList<ThemeItem> overlayItems = new ArrayList<>();
    private ArrayList<CollageItem> overlayOptions = new ArrayList<>();
    private ArrayList<ThemeItem> stickerItems = new ArrayList<>();
    private ArrayList<CollageItem> stickerOptions = new ArrayList<>();

    /**
     * Fixed working copies, one per slot, in a hidden .pipcollagetemp folder under external
     * storage. Index i belongs to mainImage(i+1), pickRequest(i+1) and filter request code 11+i.
     * Every pick, filter result and initial copy overwrites the same file, so each slot keeps only
     * its latest photo on disk. The views load from these paths, not from the source photos.
     */
    String[] tempImagePaths = new String[]{
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG1" + ".jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG2" + ".jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG3" + ".jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG4" + ".jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG5" + ".jpeg",
            Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG6" + ".jpeg"
    };
    /**
     * Every sticker placed on stickerLayout, whether from the item grid or the text editor, in the
     * order added. Focus handling and touch hit-testing walk this list. A sticker leaves it only
     * through its own delete listener.
     */
    List<StickerView> stickerViews = new ArrayList<>();
    /**
     * Handles gallery results for the six slots. The request code picks the slot, and the first
     * photo is decoded and re-encoded as a JPEG into that slot's temp file. The slot's pick button
     * is then swapped for its image view, which loads the temp file.
     */
    private GalleryFinal.OnHanlderResultCallback imagePickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // Also reached from onHanlderSuccess when a photo can't be decoded or its temp file
            // can't be opened. Those failures end in this toast and leave the slot unchanged.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultlist) {
            // Declared once and reused by whichever branch runs; each branch opens and closes its
            // own stream.
            FileOutputStream fileOutputStream = null;
            selectedImages.clear();
            selectedImages.addAll(resultlist);
            // Only the first photo of the result is used; the gallery is opened in single-pick
            // mode.
            String imagePath = selectedImages.get(0).getPhotoPath();
            if (reqeustCode == pickRequest1) {
                if (resultlist != null) {
                    // Decoding first rejects files that aren't readable images before the temp
                    // file is touched. Re-encoding makes the temp copy a JPEG whatever format was
                    // picked.
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    // mkdir creates only the last folder. That is enough here because the parent
                    // is the external storage root.
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    // The name must match tempImagePaths[0], since the view below loads that path
                    // rather than this File.
                    File imgFile = new File(dir + File.separator + "IMG1" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    // Quality 100 keeps as much detail as JPEG allows. This temp copy is the image
                    // the slot then shows, filters and blurs.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Swaps the placeholder for the image view. Delete in showImageOptions
                    // reverses exactly these two visibility changes.
                    pickButton1.setVisibility(View.GONE);
                    mainImage1.setVisibility(View.VISIBLE);
                    // recycle drops the image the view holds before the same path is set again
                    // with the new file content.
                    mainImage1.recycle();
                    mainImage1.setImage(ImageSource.uri(tempImagePaths[0]));
                }
            } else if (reqeustCode == pickRequest2) {
                if (resultlist != null) {
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File imgFile = new File(dir + File.separator + "IMG2" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pickButton2.setVisibility(View.GONE);
                    mainImage2.setVisibility(View.VISIBLE);
                    mainImage2.recycle();
                    mainImage2.setImage(ImageSource.uri(tempImagePaths[1]));
                }
            } else if (reqeustCode == pickRequest3) {
                if (resultlist != null) {
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File imgFile = new File(dir + File.separator + "IMG3" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pickButton3.setVisibility(View.GONE);
                    mainImage3.setVisibility(View.VISIBLE);
                    mainImage3.recycle();
                    mainImage3.setImage(ImageSource.uri(tempImagePaths[2]));
                }
            } else if (reqeustCode == pickRequest4) {
                if (resultlist != null) {
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File imgFile = new File(dir + File.separator + "IMG4" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pickButton4.setVisibility(View.GONE);
                    mainImage4.setVisibility(View.VISIBLE);
                    mainImage4.recycle();
                    mainImage4.setImage(ImageSource.uri(tempImagePaths[3]));
                }
            } else if (reqeustCode == pickRequest5) {
                if (resultlist != null) {
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File imgFile = new File(dir + File.separator + "IMG5" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pickButton5.setVisibility(View.GONE);
                    mainImage5.setVisibility(View.VISIBLE);
                    mainImage5.recycle();
                    mainImage5.setImage(ImageSource.uri(tempImagePaths[4]));
                }
            } else if (reqeustCode == pickRequest6) {
                if (resultlist != null) {
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    if (photo == null) {
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File imgFile = new File(dir + File.separator + "IMG6" + ".jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(imgFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(reqeustCode, "Can't open this photo");
                        return;
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pickButton6.setVisibility(View.GONE);
                    mainImage6.setVisibility(View.VISIBLE);
                    mainImage6.recycle();
                    mainImage6.setImage(ImageSource.uri(tempImagePaths[5]));
                }
            }
        }
    };
    /**
     * Handles the gallery result for background category 0 by loading the picked file straight
     * into blurView. No temp copy is made, so the background reads the original file.
     */
    private GalleryFinal.OnHanlderResultCallback backgroundPickCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultlist) {
            selectedImages.clear();
            selectedImages.addAll(resultlist);
            String imagePath = selectedImages.get(0).getPhotoPath();
            if (reqeustCode == backgroundRequestCode) {
                if (resultlist != null) {
                    // MemoryPolicy.NO_CACHE makes Picasso skip its memory cache lookup, so a file
                    // at a path loaded earlier is still read afresh. Setting colorChanged to false
                    // records that a photo, not a colour, is now the background.
                    Picasso.with(getApplicationContext()).load(new File(imagePath)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurView);
                    colorChanged = false;
                }
            }
        }
    };


    /**
     * Turns a slot a quarter turn clockwise on screen by stepping its orientation through 0, 90,
     * 180, 270 and back. From 270, 270 + 90 = 360 and 360 % 360 = 0. The temp file is not changed,
     * so only a saved capture of the layout carries the rotation. The index must be 0 to 5.
     */
    private void rotateImage(int index) {
        SubsamplingScaleImageView[] mainImages = new SubsamplingScaleImageView[]{mainImage1, mainImage2, mainImage3, mainImage4, mainImage5, mainImage6};
        mainImages[index].setOrientation((mainImages[index].getOrientation() + 90) % 360);
    }

    /**
     * Wires the card bar. The first three cards each have a selected and an unselected form, and
     * whichever selected card is visible tells the back button which section the grids belong to.
     * Clicking an unselected card selects it, hides the other selected cards, fills categoryGrid
     * through its show method and clears sticker focus. Clicking the selected background card
     * folds the bar back to unselected cards with both grids hidden.
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes from the item grid back to the category grid of the selected section. The
                // show method runs again because it rebuilds the adapter and reattaches both grid
                // listeners. With no selected card visible, the click does nothing.
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    //Updating grid view with backgrounds
                    showBackgrounds();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    //Updating grid view with overlays
                    showOverlays();

                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    //Updating grid view with stickers
                    showStickers();
                }
            }
        });
        // Folds the background section: all four unselected cards show, and both grids and the
        // back button hide, leaving no section open.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icon and showing the unselected cards
                backgroundIconView.startAnimation(jumpAnimation1);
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
        selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icon and showing the unselected cards
                overlayIconView.startAnimation(jumpAnimation2);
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
        selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icon and showing the unselected cards
                stickerIconView.startAnimation(jumpAnimation3);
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
        unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icons and showing the selected card
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayIconView.startAnimation(jumpAnimation2);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerIconView.startAnimation(jumpAnimation3);
                }
                textBackgroundIconView.startAnimation(jumpAnimation1);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Updating grid view with backgrounds
                showBackgrounds();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                // Clears sticker focus so that switching sections leaves no sticker focused.
                clearStickerFocus();
            }
        });
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icons and showing the selected card
                overlayIconView.startAnimation(jumpAnimation2);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundIconView.startAnimation(jumpAnimation1);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerIconView.startAnimation(jumpAnimation3);
                }
                textOverlayIconView.startAnimation(jumpAnimation2);
                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Updating grid view with overlays
                showOverlays();
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animating the icons and showing the selected card
                textStickerIconView.startAnimation(jumpAnimation3);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundIconView.startAnimation(jumpAnimation1);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayIconView.startAnimation(jumpAnimation2);
                }
                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                //Updating grid view with stickers
                showStickers();
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        unselectCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text editor opens when the bounce ends rather than on the tap. Each click
                // sets a new listener on jumpAnimation4 that replaces the earlier one, so one
                // bounce leads to one editor launch.
                unselectCard4.startAnimation(jumpAnimation4);
                jumpAnimation4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Showing original interface
                        if ((itemGrid.getVisibility() == View.VISIBLE) && (categoryGrid.getVisibility() == View.VISIBLE)) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }
                        // Shows all three unselected cards and hides their selected forms before
                        // the editor opens, so the bar is folded when the result returns.
                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);
                        // Starts TextFormatActivity with request code 1. Its result arrives in
                        // onActivityResult and becomes a new sticker.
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
     * Must run after setContentView, because each lookup searches the current layout. It must also
     * run before initListeners and the wiring in onCreate, which call methods on these fields.
     */
    private void initViews() {
        mainImage1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        mainImage2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        mainImage3 = (SubsamplingScaleImageView) findViewById(R.id.img_main3);
        mainImage4 = (SubsamplingScaleImageView) findViewById(R.id.img_main4);
        mainImage5 = (SubsamplingScaleImageView) findViewById(R.id.img_main5);
        mainImage6 = (SubsamplingScaleImageView) findViewById(R.id.img_main6);
        blurView = (ImageView) findViewById(R.id.img_blur);
        pickButton1 = (ImageView) findViewById(R.id.img_main_select1);
        pickButton2 = (ImageView) findViewById(R.id.img_main_select2);
        pickButton3 = (ImageView) findViewById(R.id.img_main_select3);
        pickButton4 = (ImageView) findViewById(R.id.img_main_select4);
        pickButton5 = (ImageView) findViewById(R.id.img_main_select5);
        pickButton6 = (ImageView) findViewById(R.id.img_main_select6);
        overlayView = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGearView = (ImageView) findViewById(R.id.bigGear);
        smallGearView = (ImageView) findViewById(R.id.smallGear);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
        stickerIconView = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        textStickerIconView = (ImageView) findViewById(R.id.ImageWithTextSticker);
        backgroundIconView = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        textBackgroundIconView = (ImageView) findViewById(R.id.ImageWithTextBackground);
        overlayIconView = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        textOverlayIconView = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Draws fullImageLayout into a bitmap and writes it as a JPEG at quality 100 under PIPCollage.
     * It then asks the media scanner to index the file, opens the share screen with the file path
     * and finishes this activity. Sticker focus is cleared first so no sticker is in its focused
     * state while the layout is drawn.
     */
    private void saveImage() {
        clearStickerFocus();
        try {
            Bitmap bitmap = captureView(fullImageLayout);
            Date todaysDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The file name has one-second resolution, so two saves in the same second write the
            // same file. A missing PIPCollage directory is made first; if the file still can't be
            // opened, a toast says nothing was saved.
            String imagePath = Environment.getExternalStorageDirectory() + "/" + "PIPCollage/" + dateFormat.format(todaysDate) + ".jpeg";
            new File(imagePath).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File finalImage = new File(imagePath);
            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the system media scanner to
            // add the new image, so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(finalImage);
            intent.setData(contentUri);
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + finalImage.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // The share screen gets the path in the ImagePath extra. finish then removes this
            // editor from the back stack, so Back from the share screen does not return here.
            Intent shareImageIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareImageIntent.putExtra("ImagePath", imagePath);
            startActivity(shareImageIntent);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills categoryGrid with one ThemeItem per background category, with the category index as
     * text for its path, and sets listeners on both grids. Category 0 opens the gallery for a
     * background photo and category 1 opens a colour picker. Categories 2 and 3 load a preset
     * group into itemGrid and swap the grids.
     */
    private void showBackgrounds() {
        backgroundItems.clear();
        backgroundOptions.clear();
        for (int i = 0; i < DrawableIds.backgroundCategoryIds.length; i++) {
            backgroundItem = new ThemeItem();
            backgroundItem.setImageId(DrawableIds.backgroundCategoryIds[i]);
            backgroundItem.setEnabled(true);
            backgroundItem.setPath("" + i);
            backgroundItems.add(backgroundItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), backgroundItems));
        // Each category tap clears backgroundOptions first, so itemGrid holds only one group at a
        // time.
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                backgroundOptions.clear();
                // Position 0 needs no item grid, because the gallery result goes to
                // backgroundPickCallback, which sets the photo itself.
                if (position == 0) {
                    // GalleryFinal.init is called again before every open, each time with a fresh
                    // CoreConfig built from the same loader, theme and function settings.
                    coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                            .a(galleryConfig)
                            .a(new ImageRequestLifecycle(false, true)).a();
                    GalleryFinal.init(coreConfig);
                    GalleryFinal.openGallerySingle(backgroundRequestCode, galleryConfig, backgroundPickCallback);

                } else if (position == 1) {
                    // The colour picker reports back through onColorSelected, since this activity
                    // implements its listener interface.
                    afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment colorPickerDialog = afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    colorPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    colorPickerDialog.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Each preset pairs a thumbnail id for the grid with a full image id that the
                    // item listener applies. The Images array must be at least as long as Thumbs,
                    // or the lookup throws ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < DrawableIds.backgroundGroup1Thumbs.length; i++) {
                        backgroundOption = new CollageItem();
                        backgroundOption.setPath("" + 0);
                        backgroundOption.setEnabled(true);
                        backgroundOption.setThumbId(DrawableIds.backgroundGroup1Thumbs[i]);
                        backgroundOption.setImageId(DrawableIds.backgroundGroup1Images[i]);
                        backgroundOptions.add(backgroundOption);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), backgroundOptions));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    for (int i = 0; i < DrawableIds.backgroundGroup2Thumbs.length; i++) {
                        backgroundOption = new CollageItem();
                        // Group 2 entries carry the path 1, which sets them apart from group 1's
                        // path 0.
                        backgroundOption.setPath("" + 1);
                        backgroundOption.setEnabled(true);
                        backgroundOption.setThumbId(DrawableIds.backgroundGroup2Thumbs[i]);
                        backgroundOption.setImageId(DrawableIds.backgroundGroup2Images[i]);
                        backgroundOptions.add(backgroundOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), backgroundOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Applies the tapped preset's full image. Clearing the drawable first drops the old one
        // before the resource is decoded. A colour set by onColorSelected stays on the view
        // background behind it.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (backgroundOptions.get(position).isEnabled()) {
                    blurView.setImageDrawable(null);
                    blurView.setImageResource(backgroundOptions.get(position).getImageId());
                }
            }
        });
    }

    /**
     * Builds the overlay section on the shared grids the same way showBackgrounds builds the
     * background section. Category 0 changes overlayView straight away, while 1 and 2 load a
     * preset group into itemGrid and swap the grids.
     */
    private void showOverlays() {
        overlayItems.clear();
        overlayOptions.clear();
        for (int i = 0; i < DrawableIds.overlayCategoryIds.length; i++) {
            overlayItem = new ThemeItem();
            overlayItem.setImageId(DrawableIds.overlayCategoryIds[i]);
            overlayItem.setEnabled(true);
            overlayItem.setPath("" + i);
            overlayItems.add(overlayItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), overlayItems));
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                overlayOptions.clear();
                if (position == 0) {
                    // Sets the none drawable on overlayView and leaves itemGrid closed.
                    overlayView.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    for (int i = 0; i < DrawableIds.overlayGroup1Thumbs.length; i++) {
                        overlayOption = new CollageItem();
                        overlayOption.setPath("" + 0);
                        overlayOption.setEnabled(true);
                        overlayOption.setThumbId(DrawableIds.overlayGroup1Thumbs[i]);
                        overlayOption.setImageId(DrawableIds.overlayGroup1Images[i]);
                        overlayOptions.add(overlayOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlayOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    }
                } else if (position == 2) {
                    for (int i = 0; i < DrawableIds.overlayGroup2Thumbs.length; i++) {
                        overlayOption = new CollageItem();
                        overlayOption.setPath("" + 1);
                        overlayOption.setEnabled(true);
                        overlayOption.setEnabled(true);
                        overlayOption.setThumbId(DrawableIds.overlayGroup2Thumbs[i]);
                        overlayOption.setImageId(DrawableIds.overlayGroup2Images[i]);
                        overlayOptions.add(overlayOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlayOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Overlay taps replace overlayView's image, so one overlay shows at a time, whereas
        // stickers pile up.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (overlayOptions.get(position).isEnabled()) {
                    overlayView.setImageResource(overlayOptions.get(position).getImageId());
                }
            }
        });
    }

    /**
     * Builds the sticker section on the shared grids. Both categories load a preset group into
     * itemGrid; unlike the other two sections, no category acts directly.
     */
    private void showStickers() {
        stickerItems.clear();
        stickerOptions.clear();
        for (int i = 0; i < DrawableIds.stickerCategoryIds.length; i++) {
            stickerItem = new ThemeItem();
            stickerItem.setImageId(DrawableIds.stickerCategoryIds[i]);
            stickerItem.setEnabled(true);
            stickerItem.setPath("" + i);
            stickerItems.add(stickerItem);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), stickerItems));
        categoryGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                stickerOptions.clear();
                if (position == 0) {
                    for (int i = 0; i < DrawableIds.stickerGroup1Thumbs.length; i++) {
                        stickerOption = new CollageItem();
                        stickerOption.setPath("" + 0);
                        stickerOption.setEnabled(true);
                        stickerOption.setThumbId(DrawableIds.stickerGroup1Thumbs[i]);
                        stickerOption.setImageId(DrawableIds.stickerGroup1Images[i]);
                        stickerOptions.add(stickerOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    for (int i = 0; i < DrawableIds.stickerGroup2Thumbs.length; i++) {
                        stickerOption = new CollageItem();
                        stickerOption.setPath("" + 1);
                        stickerOption.setEnabled(true);
                        stickerOption.setThumbId(DrawableIds.stickerGroup2Thumbs[i]);
                        stickerOption.setImageId(DrawableIds.stickerGroup2Images[i]);
                        stickerOptions.add(stickerOption);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Each tap adds a new StickerView on top of stickerLayout with the preset decoded at full
        // size, so tapping an item twice gives two stickers. Focus is cleared first, and the new
        // sticker itself is not set focusable here.
        itemGrid.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                clearStickerFocus();
                final StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                // The sticker is added to the view tree before its image is set. It is then
                // recorded in stickerViews so focus and touch code can reach it.
                stickerLayout.addView(stickerView, params);
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), stickerOptions.get(position).getImageId()));
                stickerViews.add(stickerView);
                // Keeps stickerViews in step when the user deletes a sticker. The contains check
                // makes a second delete call for the same sticker harmless.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView stickerView1) {
                        if (stickerViews.contains(stickerView1)) {
                            stickerViews.remove(stickerView1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks every sticker not focusable. dispatchTouchEvent then sets one back, while saving and
     * section switches call this so nothing stays focused.
     */
    private void clearStickerFocus() {
        for (StickerView stickerView : stickerViews) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap at its current size, four bytes per
     * pixel. A 1080 by 1080 layout needs 1080 × 1080 × 4 = 4,665,600 bytes, about 4.7 MB. A view
     * not yet laid out has width or height 0, and createBitmap then throws
     * IllegalArgumentException. The BitmapDrawable wrapper hands back the same bitmap.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    /**
     * Request code 1 ties the editor's result to the sticker branch of onActivityResult. The fade
     * transition replaces the default activity animation.
     */
    public void openTextEditor() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Required by the picker's listener interface. Dismissing the picker without a colour leaves
     * the background as it was.
     */
    @Override
    public void onDialogDismissed(int id) {

    }

    /**
     * Clears any drawable so the colour on the view background becomes visible. It then records
     * the colour and marks that a colour, not a photo, is the background.
     */
    @Override
    public void onColorSelected(int id, int color) {
        blurView.setImageDrawable(null);
        blurView.setBackgroundColor(color);
        backgroundColor = color;
        colorChanged = true;
    }

    /**
     * Shows the long-press menu for slot index 0 to 5. The order of choices fixes the which values
     * below: 0 Edit, 1 Change, 2 blur background, 3 Delete, 4 Rotate. Inserting or reordering an
     * entry shifts every case.
     */
    public void showImageOptions(final int index) {
        List<String> choices = new ArrayList<>();
        choices.add("Edit");
        choices.add("Change");
        choices.add("Set as blur background");
        choices.add("Delete");
        choices.add("Rotate");
        final String[] choicesAsArray = choices.toArray(new String[choices.size()]);
        // Show Dialog Box
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(choicesAsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Edit sends the slot's temp file to FilterActivity under request code 11
                        // + index. Slot index 2, for example, uses 13, which onActivityResult maps
                        // back to tempImagePaths[2] and mainImage3.
                        if (index == 0) {

                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[0]);
                            startActivityForResult(intent, 11);
                        } else if (index == 1) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[1]);
                            startActivityForResult(intent, 12);
                        } else if (index == 2) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[2]);
                            startActivityForResult(intent, 13);
                        } else if (index == 3) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[3]);
                            startActivityForResult(intent, 14);
                        } else if (index == 4) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[4]);
                            startActivityForResult(intent, 15);
                        } else if (index == 5) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", tempImagePaths[5]);
                            startActivityForResult(intent, 16);
                        }
                        break;
                    case 1:

                        // Change opens the gallery with the slot's pick request code, so
                        // imagePickCallback overwrites that slot's temp file just as the pick
                        // button does.
                        if (index == 0) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest1, galleryConfig, imagePickCallback);

                        } else if (index == 1) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest2, galleryConfig, imagePickCallback);
                        } else if (index == 2) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest3, galleryConfig, imagePickCallback);
                        } else if (index == 3) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest4, galleryConfig, imagePickCallback);
                        } else if (index == 4) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest5, galleryConfig, imagePickCallback);
                        } else if (index == 5) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true)).a();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(pickRequest6, galleryConfig, imagePickCallback);
                        }
                        break;
                    case 2:
                        // Blurs the slot's temp file into blurView. NO_CACHE skips Picasso's
                        // memory cache, so a temp file rewritten at the same path is read again
                        // rather than taken from an earlier load.
                        blurView.setImageDrawable(null);
                        Picasso.with(getApplicationContext()).load(new File(tempImagePaths[index])).transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurView);
                        break;
                    case 3:
                        // Delete hides the image view and brings back the pick button. The temp
                        // file stays on disk and is overwritten by the next pick for that slot.
                        if (index == 0) {
                            mainImage1.setVisibility(View.GONE);
                            pickButton1.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            mainImage2.setVisibility(View.GONE);
                            pickButton2.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            mainImage3.setVisibility(View.GONE);
                            pickButton3.setVisibility(View.VISIBLE);
                        } else if (index == 3) {
                            mainImage4.setVisibility(View.GONE);
                            pickButton4.setVisibility(View.VISIBLE);
                        } else if (index == 4) {
                            mainImage5.setVisibility(View.GONE);
                            pickButton5.setVisibility(View.VISIBLE);
                        } else if (index == 5) {
                            mainImage6.setVisibility(View.GONE);
                            pickButton6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Rotate changes only the on-screen orientation; rotateImage does the
                        // stepping.
                        rotateImage(index);
                        break;

                }
            }
        });
        AlertDialog optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * On every finger-down, before normal dispatch, finds the stickers whose content rect holds
     * the touch point. x is used as is, and y is shifted by half the gap between the screen and
     * stickerLayout heights, as if the layout were vertically centred. With a 1920 pixel screen
     * and a 1080 pixel layout the shift is 960 − 540 = 420, so a touch at y 600 is tested at 180.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Focus the stickers lying under the touch point
            int x = (int) ev.getX();
            int y = (int) ev.getY() - (screenHeight / 2 - stickerLayout.getHeight() / 2);
            // Each match clears all focus, then focuses and raises itself. When several stickers
            // overlap the point, the last one in the list ends up focused and on top.
            for (StickerView stickerView : stickerViews) {
                if (stickerView.getContentRect().contains(x, y)) {
                    clearStickerFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }
        // The event still goes through normal dispatch, so the focused sticker and the views under
        // it receive it as well.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles results only when RESULT_OK, so a cancelled editor or filter screen leaves
     * everything unchanged. Code 1 is the text editor, 10 a background image URI, and 11 to 16 the
     * filter screen for slot indexes 0 to 5.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    clearStickerFocus();
                    // The editor returns its text as encoded image bytes in the Bitmap extra, and
                    // a missing extra makes bytes.length throw. Bytes that don't decode give null;
                    // then no sticker is added, but the bar below is still reset.
                    byte[] bytes = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        // Built exactly like an item-grid sticker, so text and image stickers
                        // share the same delete listener and stickerViews bookkeeping.
                        final StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerLayout.addView(stickerView, params);
                        stickerView.setWaterMark(bitmap);
                        stickerViews.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView stickerView1) {
                                if (stickerViews.contains(stickerView1)) {
                                    stickerViews.remove(stickerView1);
                                }
                            }
                        });
                    }
                    // Folds the card bar and empties all grid lists, much as onResume does, since
                    // the grids were in use before the editor opened.
                    unselectCard1.setVisibility(View.VISIBLE);
                    unselectCard2.setVisibility(View.VISIBLE);
                    unselectCard3.setVisibility(View.VISIBLE);
                    unselectCard4.setVisibility(View.VISIBLE);
                    backgroundOptions.clear();
                    backgroundItems.clear();
                    overlayOptions.clear();
                    overlayItems.clear();
                    stickerOptions.clear();
                    stickerItems.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                }

            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    // Replaces the background with the image at the returned URI string. Clearing
                    // the drawable first drops the old image.
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    blurView.setImageDrawable(null);
                    blurView.setImageURI(imageUri);
                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    // The filter screen returns a URI string. Its path part is read as a local
                    // file and copied over the slot's temp file, and the view then reloads that
                    // path. A failed copy is only logged, and the view reloads the unchanged temp
                    // file.
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[0];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage1.setImage(ImageSource.uri(tempImagePaths[0]));


                }
            } else if (requestCode == 12) {
                // Codes 12 to 16 repeat the same copy and reload for tempImagePaths[1] to [5] and
                // mainImage2 to mainImage6.
                if (resultCode == RESULT_OK) {
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[1];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage2.setImage(ImageSource.uri(tempImagePaths[1]));


                }
            } else if (requestCode == 13) {
                if (resultCode == RESULT_OK) {
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[2];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage3.setImage(ImageSource.uri(tempImagePaths[2]));


                }
            } else if (requestCode == 14) {
                if (resultCode == RESULT_OK) {
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[3];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage4.setImage(ImageSource.uri(tempImagePaths[3]));


                }
            } else if (requestCode == 15) {
                if (resultCode == RESULT_OK) {
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[4];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage5.setImage(ImageSource.uri(tempImagePaths[4]));


                }
            } else if (requestCode == 16) {
                if (resultCode == RESULT_OK) {
                    String imageUriAsString = data.getStringExtra("ImageUri");
                    Uri imageUri = Uri.parse(imageUriAsString);
                    String srInitPath = imageUri.getPath();
                    File sourceFile = new File(srInitPath);
                    String desInitPath = tempImagePaths[5];
                    File destFile = new File(desInitPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    mainImage6.setImage(ImageSource.uri(tempImagePaths[5]));


                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. While saved is false it shows a dialog:
        // Save writes the image and turns the same dialog into a share prompt, and Exit finishes
        // without saving.
        if (!saved) {
            SweetAlertDialog pDialog = new SweetAlertDialog(SixCollageFrame.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Are you sure?");
            pDialog.setContentText("Won't be able to recover this file!");
            pDialog.setConfirmText("Save");
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    // Same capture and write as saveImage, except that a stream that can't be
                    // opened shows the toast and returns, leaving this dialog open.
                    clearStickerFocus();
                    Bitmap bitmap = captureView(fullImageLayout);
                    Date todaysDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    FileOutputStream out = null;
                    final String imagePath = Environment.getExternalStorageDirectory() + "/" + "PIPCollage/" + dateFormat.format(todaysDate) + ".jpeg";
                    new File(imagePath).getParentFile().mkdirs();
                    try {
                        out = new FileOutputStream(imagePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File finalImage = new File(imagePath);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(finalImage);
                    intent.setData(contentUri);
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + finalImage.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    // Reuses the open dialog: changeAlertType turns it into a success dialog whose
                    // confirm now shares and whose cancel finishes. imagePath is final so these
                    // inner listeners can read it.
                    sweetAlertDialog.setTitleText("Image Saved")
                            .setContentText("Share Image?")
                            .setConfirmText("Share")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    // Closes the dialog, then hands the path to the share screen
                                    // and finishes this editor.
                                    sweetAlertDialog.cancel();
                                    Intent shareImageIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                    shareImageIntent.putExtra("ImagePath", imagePath);
                                    startActivity(shareImageIntent);
                                    finish();
                                }
                            })
                            .setCancelText("Not now")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    // Not now leaves without sharing; the file is already saved.
                                    finish();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }

            });
            // Exit finishes without saving, and the temp files stay on disk.
            pDialog.setCancelText("Exit");
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                }
            });
            pDialog.show();
        }
    }

    /**
     * requestWindowFeature must come before setContentView; here it and the fullscreen flag are
     * set even before super.onCreate. initViews then fills the view fields and initListeners wires
     * them, and both need the layout chosen from the Position extra. CopyImagesTask reads the view
     * fields when it is constructed, so it is created only after initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Position defaults to 0, the first frame layout, when the extra is absent.
        int position = intent.getIntExtra("Position", 0);
        setContentView(layoutIds[position]);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        initViews();
        initListeners();
        // Index 2 is what TapdaqInitListener stores once initialisation reports success, so a
        // later visit only loads the bootup interstitial. Otherwise the adapters and placement
        // tags are registered and the SDK is initialised, and the interstitial is not requested on
        // that pass.
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadInterstitial(this, "bootup", new TapdaqAdListener());


        } else {

            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
            Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));
            ArrayList<TapdaqPlacement> myPlacements = new ArrayList<TapdaqPlacement>();
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
            myPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));

            TapdaqConfig tapDaqConfig = new TapdaqConfig(this);
            tapDaqConfig.withPlacementTagSupport(myPlacements.toArray(new TapdaqPlacement[myPlacements.size()]));
            Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", tapDaqConfig, new TapdaqInitListener());
        }

        // Loads a banner ad into the layout's AdView with a default request.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        imagePaths = intent.getStringArrayExtra("Path");
        // The blur layer gets the fixed background drawable. Tapping it clears sticker focus, so a
        // tap away from every sticker unfocuses them all.
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Height of the whole display, not of this window's content area; the offset in
        // dispatchTouchEvent is based on it.
        screenHeight = displaymetrics.heightPixels;
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });
        // Starts copying the incoming photos. The progress overlay stays up until the last filled
        // slot finishes loading or fails.
        new CopyImagesTask().execute();
        // The codes are spaced 1000 apart and stay clear of backgroundRequestCode 150 and the
        // activity request codes 1 and 10 to 16.
        pickRequest1 = 1000;
        pickRequest2 = 2000;
        pickRequest3 = 3000;
        pickRequest4 = 4000;
        pickRequest5 = 5000;
        pickRequest6 = 6000;

        selectedImages = new ArrayList<cn.finalteam.galleryfinal.model.PhotoInfo>();
        selectedImages.clear();
        // All selected cards start hidden, so the bar opens folded with no section chosen.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        // Built once and reused by every gallery open through coreConfig.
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
        imageLoader = new GlideImageLoader();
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
        // Loaded before any card can be tapped, because the card listeners set up in initListeners
        // start these animations.
        jumpAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        jumpAnimation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        jumpAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        jumpAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        // Each pick button opens the gallery with its slot's request code. The result lands in
        // imagePickCallback, which fills the matching temp file.
        pickButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest1, galleryConfig, imagePickCallback);
            }
        });
        pickButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest2, galleryConfig, imagePickCallback);
            }
        });
        pickButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest3, galleryConfig, imagePickCallback);
            }
        });
        pickButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest4, galleryConfig, imagePickCallback);
            }
        });
        pickButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest5, galleryConfig, imagePickCallback);
            }
        });
        pickButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true)).a();

                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(pickRequest6, galleryConfig, imagePickCallback);
            }
        });

        // One detector per slot, so a long press passes that slot's index to showImageOptions.
        final GestureDetector detector0 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(0);
            }
        });
        final GestureDetector detector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(1);
            }
        });
        final GestureDetector detector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(2);
            }
        });
        final GestureDetector detector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(3);
            }
        });
        final GestureDetector detector4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(4);
            }
        });
        final GestureDetector detector5 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showImageOptions(5);
            }
        });
        // Returns the detector's result. When a touch listener returns false, the view's own
        // onTouchEvent still runs, which keeps pan and zoom working. SimpleOnGestureListener's
        // default handlers return false.
        mainImage1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector0.onTouchEvent(event);
            }
        });
        mainImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector1.onTouchEvent(event);
            }
        });
        mainImage3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector2.onTouchEvent(event);
            }
        });
        mainImage4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector3.onTouchEvent(event);
            }
        });
        mainImage5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector4.onTouchEvent(event);
            }
        });
        mainImage6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector5.onTouchEvent(event);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        // Returning true shows the menu with its save item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean save;
        int id = item.getItemId();

        // The save item runs saveImage; any other item gets the default handling.
        if (id == R.id.save) {
            saveImage();
            save = false;
        } else {
            save = super.onOptionsItemSelected(item);
        }
        return save;
    }

    /**
     * Copies the Path extra's photos to the temp files off the main thread. onPreExecute shows the
     * spinning gears, doInBackground copies, and onPostExecute loads each filled slot on the main
     * thread. The two arrays are read from the view fields when the task object is created.
     */
    public class CopyImagesTask extends AsyncTask<Void, Void, Void> {
        SubsamplingScaleImageView mainImages[] = new SubsamplingScaleImageView[]{mainImage1, mainImage2, mainImage3, mainImage4, mainImage5, mainImage6};
        ImageView selectImages[] = new ImageView[]{pickButton1, pickButton2, pickButton3, pickButton4, pickButton5, pickButton6};

        protected Void doInBackground(Void... voids) {
            // Copies each incoming path to the temp file of the same slot, so the collage always
            // works on copies. The Path extra must be present and hold at most six entries; a
            // seventh has no temp path and throws. A failed copy is logged and its stale temp file
            // removed, so the slot shows no earlier photo.
            for (int i = 0; i < imagePaths.length; i++) {
                String srInitPath = imagePaths[i];
                File sourceFile = new File(srInitPath);
                String desInitPath = tempImagePaths[i];
                File destFile = new File(desInitPath);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    destFile.delete();
                }
            }
            return null;
        }

        /**
         * Slots below imagePaths.length show their temp file and lose the pick button; the rest
         * keep the state the layout gave them. With four paths, indexes 0 to 3 load images while 4
         * and 5 stay as pick buttons.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            for (int i = 0; i < selectImages.length; i++) {
                if (i < imagePaths.length) {
                    mainImages[i].setImage(ImageSource.uri(tempImagePaths[i]));
                    mainImages[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    // Only the last filled slot gets this listener, so the progress overlay and
                    // gear animations are cleared from its onImageLoaded or onImageLoadError. With an
                    // empty Path array no listener is attached, and nothing here hides processLayout.
                    if (i == imagePaths.length - 1) {
                        mainImages[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onImageLoaded() {
                                bigGearView.clearAnimation();
                                smallGearView.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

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

        /**
         * Runs on the main thread before copying starts: the overlay shows while the two gears
         * spin in opposite directions.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation clockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation anticlockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearView.startAnimation(clockwise);
            smallGearView.startAnimation(anticlockwise);
        }
    }

    /**
     * Folds the card bar and empties the grid lists whenever the screen leaves the foreground, for
     * example when the gallery, filter screen or text editor opens. Selected cards are hidden in
     * onResume, not here.
     */
    @Override
    protected void onPause() {
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        backgroundOptions.clear();
        backgroundItems.clear();
        overlayOptions.clear();
        overlayItems.clear();
        stickerOptions.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resets the bar fully on return, so coming back from any other screen shows four
        // unselected cards with both grids hidden.
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        backgroundOptions.clear();
        backgroundItems.clear();
        overlayOptions.clear();
        overlayItems.clear();
        stickerOptions.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Called by the SDK once initialisation succeeds. Storing index 2 makes onCreate skip the
     * setup and load the bootup interstitial instead.
     */
    public class TapdaqInitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            SelectionState.setIndex(2);
        }
    }

    /**
     * Shows the bootup interstitial as soon as one loads, if the SDK reports it ready. Load
     * failures, display, close and click are ignored.
     */
    public class TapdaqAdListener extends TMAdListener {

        @Override
        public void didLoad() {
            // Logs each load under the NATIVE-SAMPLE tag before the ready check.
            Log.i("NATIVE-SAMPLE", "didLoad");
            if (Tapdaq.getInstance().isInterstitialReady(SixCollageFrame.this, "bootup")) {
                Tapdaq.getInstance().showInterstitial(SixCollageFrame.this, "bootup", new AdShownCallback());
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
