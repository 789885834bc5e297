/*
 * Runs a two-photo collage editor screen. onCreate picks one of eight layouts from the "Position"
 * extra and binds its views. A background task copies the incoming photo paths into two fixed temp
 * JPEGs, which the two zoomable slots then display. Four toolbar cards switch one shared pair of
 * category and item grids between background, overlay and sticker choices, or open a text screen
 * whose returned bitmap becomes a sticker. Long-pressing a slot offers edit, replace,
 * blur-as-background, delete and rotate, and gallery and filter results are written back over the
 * same temp files. Saving draws the whole collage layout into a bitmap, writes it as a JPEG under
 * PIPCollage and hands its path to the share screen.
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
import android.support.v7.app.AlertDialog;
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
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.io.FileUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pip.collage.photoa.AdShownCallback;
import pip.collage.photoa.R;
import pip.collage.photoa.ShareActivitySingle;
import pip.collage.photoa.TextFormatActivity;
import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;
import pip.collage.photoa.sticker.StickerView;
import pip.collage.photoa.theme.CollageAdapter;
import pip.collage.photoa.theme.CollageItem;
import pip.collage.photoa.theme.DrawableIds;
import pip.collage.photoa.theme.ThemeAdapter;
import pip.collage.photoa.edit.FilterActivity;

/**
 * Also acts as the colour picker dialog's listener, so a picked colour arrives in onColorSelected
 * on this activity.
 */
public class TwoCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * Display height in pixels, read once in onCreate. dispatchTouchEvent uses it to map raw touch
     * coordinates into the vertically centred sticker layer.
     */
    int screenHeight;
    /**
     * This instance's slot placeholders, bound in bindViews.
     */
    private ImageView mainSelectImageView1,mainSelectImageView2;
    LinearLayout bannerAdLayout;
    /**
     * Each tool has a select and an unselect card, and only one card of each pair is visible at a
     * time: 1 is background, 2 overlay, 3 stickers, 4 text. A visible select card marks the tool
     * whose grid is open, and the back button reads exactly that to decide which category list to
     * rebuild.
     */
    LinearLayout cardSelect1,cardSelect2,cardSelect3,cardSelect4, cardUnselect1, cardUnselect2, cardUnselect3, cardUnselect4;
    RelativeLayout backgroundLayout;
    ImageView backgroundBlurLayer;
    /**
     * Source paths from the "Path" extra. Entry i is copied into savedImagePaths[i], which has two
     * entries, so at most two paths can be passed. A single path leaves the second slot on its
     * placeholder.
     */
    String[] imagePaths;
    FrameLayout textLayout;
    ImageView imageWithoutTextSticker;
    ImageView imageWithTextSticker;
    ImageView imageWithoutTextBackground;
    ImageView imageWithTextBackground;
    ImageView imageWithoutTextOverlay;
    ImageView imageWithTextOverlay;
    /**
     * Six separate instances of the same jump animation. cardAnim gets a listener from the text
     * card, so it is kept apart from the instances played on the tool icons.
     */
    Animation stickerAnim;
    Animation cardAnim;
    Animation backgroundAnim;
    Animation overlayAnim;
    Animation spareAnim1;
    Animation spareAnim2;
    /**
     * Loading overlay with two gears. LoadImagesTask shows it before copying and hides it when the
     * last filled slot reports its image loaded or failed.
     */
    RelativeLayout processLayout;
    ImageView bigGear;
    ImageView smallGear;
    /**
     * Rebuilt and passed to GalleryFinal.init before every gallery open, from the theme, loader
     * and function config built once in onCreate.
     */
    CoreConfig gallerySession;
    /**
     * Set to 1000 and 2000 in onCreate. imageCallbackSlot compares the returned request code
     * against these to decide which slot and which temp file a picked photo goes to.
     */
    Integer requestCode1;
    Integer requestCode2;
    ThemeConfig galleryTheme;
    ImageLoader imageLoader;
    FunctionConfig galleryConfig;
    /**
     * The view captured by captureView on both save paths, so everything that should appear in the
     * saved JPEG must be drawn inside it.
     */
    RelativeLayout fullImageLayout;
    pip.collage.photoa.theme.ThemeItem categoryModel;
    pip.collage.photoa.theme.ThemeItem overlayCategoryModel;
    pip.collage.photoa.theme.ThemeItem stickerCategoryModel;
    CollageItem frameItem;
    CollageItem overlayItem;
    CollageItem stickerItem;
    /**
     * Zoomable slot views. Each shows its temp file from savedImagePaths and receives long presses
     * through its own gesture detector set up in onCreate.
     */
    SubsamplingScaleImageView mainImage1;
    SubsamplingScaleImageView mainImage2;
    TextView idText;
    Toolbar toolBar;
    /**
     * Request code for a background photo pick. Gallery results under this code go to
     * imageCallbackBlur rather than the slot callback.
     */
    private static int blurRequestCode = 150;
    private ImageView blurImageView,overlayImageView;
    private ImageView backButton;
    private AdView adView;
    private List<PhotoInfo> galleryPhotos;
    private TwoWayGridView categoryGrid, itemGrid;
    /**
     * Indexed directly by the "Position" extra, which defaults to 0. positionFlags uses the same
     * index, so both arrays must keep the same eight entries in the same order.
     */
    public Integer[] layoutResIds = new Integer[]{
            R.layout.two_collage_frame1,
            R.layout.two_collage_frame2,
            R.layout.two_collage_frame3,
            R.layout.two_collage_frame4,
            R.layout.two_collage_frame5,
            R.layout.two_collage_frame6,
            R.layout.two_collage_frame7,
            R.layout.two_collage_frame8,
    };
    /**
     * Last colour picked for the background, and whether a colour is the current background
     * choice. onColorSelected sets the flag true, and a photo picked for the background sets it
     * false.
     */
    int currentColor = 0;
    Boolean colorChanged = false;
    /**
     * Copied from positionFlags for the chosen layout. The long-press handlers read it to choose
     * between the two edit menus.
     */
    Boolean allowEdit;
    /**
     * Read by onBackPressed. While it is true a back press does nothing, because
     * super.onBackPressed is never called.
     */
    Boolean isSaving = false;
    /**
     * Backing lists for the two shared grids. Each show*Options method clears and refills its own
     * category and item lists. onPause, onResume and the text result clear all six.
     */
    private ArrayList<pip.collage.photoa.theme.ThemeItem> blurCategories = new ArrayList<>();
    private ArrayList<CollageItem> blurOptions = new ArrayList<>();
    private ArrayList<pip.collage.photoa.theme.ThemeItem> overlayCategories = new ArrayList<>();
    private ArrayList<CollageItem> overlayOptions = new ArrayList<>();
    private ArrayList<pip.collage.photoa.theme.ThemeItem> stickerCategories = new ArrayList<>();
    private ArrayList<CollageItem> stickerOptions = new ArrayList<>();
    /**
     * Fixed temp copies for slot 1 and slot 2 in a hidden folder on external storage. The initial
     * copy, a gallery replace and a filter result all overwrite the same file. The edit menus pass
     * these same paths to the filter screen and the blur step.
     */
    String[] savedImagePaths = {
            Environment.getExternalStorageDirectory() + File.separator +".pipcollagetemp"+File.separator+"IMG1.jpeg",
            Environment.getExternalStorageDirectory() + File.separator +".pipcollagetemp"+File.separator+"IMG2.jpeg"
    };
    /**
     * One flag per layout. True shows the background layer and makes a long press offer the blur
     * option. Positions 0 to 2 are false and 3 to 7 are true; for example, Position 4 loads
     * two_collage_frame5 with the background layer shown.
     */
    Boolean[] positionFlags = {false,false,false,true,true,true,true,true};
    /**
     * Stickers on the sticker layer, in the order they were added. A sticker removes itself from
     * this list through its delete listener. dispatchTouchEvent walks this list to move focus
     * between stickers.
     */
    List<StickerView> stickers = new ArrayList<>();
    FrameLayout stickerLayout;

    /**
     * Handles photo picks for the two slots. The first picked photo is decoded and re-encoded as a
     * full-quality JPEG into that slot's temp file. The slot view is then shown in place of its
     * placeholder and loaded from that file.
     */
    private GalleryFinal.OnHanlderResultCallback imageCallbackSlot =  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure, whether reported by the gallery or raised below for an unreadable file,
            // only shows a toast; the slot keeps whatever it showed before.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> photos) {
            // galleryPhotos is shared with the background callback and refilled on each pick. Only
            // its first entry is used.
            galleryPhotos.clear();
            galleryPhotos.addAll(photos);
            String imagePath = galleryPhotos.get(0).getPhotoPath();
            if (requestCode == requestCode1) {
                if (photos != null) {
                    // Decoding first sends files BitmapFactory cannot read through the failure
                    // toast before any temp file is opened for writing.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap == null) {
                        onHanlderFailure(requestCode, "Can't open this photo");
                        return;
                    }
                    FileOutputStream out = null;
                    String pipDirectoryPath = Environment.getExternalStorageDirectory() + File.separator +".pipcollagetemp";
                    File pipTempDir = new File(pipDirectoryPath);
                    // mkdir creates only the last folder, so this relies on the external storage
                    // root already existing.
                    if (!pipTempDir.exists()) {
                        pipTempDir.mkdir();
                    }
                    // This is the same path as savedImagePaths[0], so the slot view reloads
                    // exactly the file just written.
                    File imageFile = new File(pipDirectoryPath+File.separator+"IMG1.jpeg");
                    try {
                        out = new FileOutputStream(imageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        onHanlderFailure(requestCode, "Can't open this photo");
                        return;
                    }
                    // Quality 100 re-encodes the photo as JPEG whatever its source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The placeholder is hidden and the zoomable view shown, undoing what the
                    // Delete menu item does.
                    mainSelectImageView1.setVisibility(View.GONE);
                    mainImage1.setVisibility(View.VISIBLE);
                    // recycle releases the previously shown image before setImage loads the new
                    // file.
                    mainImage1.recycle();
                    mainImage1.setImage(ImageSource.uri(savedImagePaths[0]));
                }
            } else if (requestCode == requestCode2) {
                // Same steps as slot 1, writing IMG2.jpeg, which matches savedImagePaths[1].
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null) {
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                FileOutputStream out = null;
                String pipDirectoryPath = Environment.getExternalStorageDirectory() + File.separator +".pipcollagetemp";
                File pipTempDir = new File(pipDirectoryPath);
                if (!pipTempDir.exists()) {
                    pipTempDir.mkdir();
                }
                File imageFile = new File(pipDirectoryPath+File.separator+"IMG2.jpeg");
                try {
                    out = new FileOutputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onHanlderFailure(requestCode, "Can't open this photo");
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mainSelectImageView2.setVisibility(View.GONE);
                mainImage2.setVisibility(View.VISIBLE);
                mainImage2.recycle();
                mainImage2.setImage(ImageSource.uri(savedImagePaths[1]));

            }
        }
    };
    /**
     * Handles a photo picked as the background. Picasso loads the file straight into the
     * background view, skipping its memory cache, and colorChanged drops back to false because a
     * photo now replaces any picked colour.
     */
    private GalleryFinal.OnHanlderResultCallback imageCallbackBlur =  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> photos) {
            galleryPhotos.clear();
            galleryPhotos.addAll(photos);
            String imagePath = galleryPhotos.get(0).getPhotoPath();
            if (requestCode == blurRequestCode) {
                if (photos != null) {
                    Picasso.with(getApplicationContext())
                            .load(new File(imagePath))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(blurImageView);
                    colorChanged = false;
                }
            }
        }
    };

    /**
     * Turns slot 0 or 1 a quarter turn by adding 90 to its orientation modulo 360. For example,
     * 270 + 90 = 360 wraps to 0. The position must be 0 or 1, since it indexes a two-element
     * array.
     */
    private void rotateImage(int position) {
        SubsamplingScaleImageView[] imageViews = {mainImage1, mainImage2};
        imageViews[position].setOrientation((imageViews[position].getOrientation() +90)%360);
    }

    /**
     * Wires the back button and the eight tool cards. An unselect card opens its tool: it shows
     * and fills the category grid and resets the other tools to their unselect cards. A select
     * card closes its tool and hides both grids.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from an item grid returns to the category grid of whichever tool is open.
                // It rebuilds that tool's categories and resets both grid listeners.
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showBlurOptions();
                } else if (cardSelect2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showOverlayOptions();
                } else if (cardSelect3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    showStickerOptions();
                }
            }
        });

        // Closes the background tool: the unselect cards become visible and every grid is hidden.
        cardSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextBackground.startAnimation(backgroundAnim);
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
        cardSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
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
        cardSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextSticker.startAnimation(stickerAnim);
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

        // Opens the background tool. If the overlay or sticker tool was open, its jump animation
        // plays first, because that tool is being closed here.
        cardUnselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }

                imageWithTextBackground.startAnimation(backgroundAnim);
                cardUnselect1.setVisibility(View.GONE);
                cardSelect1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                // showBlurOptions sets the adapter and both grid listeners. From here on, item
                // taps change the background until another tool rebuilds the grids.
                showBlurOptions();
                cardUnselect2.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect2.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                // Focus is cleared so no sticker stays focused while a tool grid is in use.
                clearStickerFocus();
            }
        });
        // Opens the overlay tool and closes any other open tool in the same way as the background
        // card.
        cardUnselect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (cardSelect3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextOverlay.startAnimation(overlayAnim);
                cardUnselect2.setVisibility(View.GONE);
                cardSelect2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                showOverlayOptions();
                cardUnselect1.setVisibility(View.VISIBLE);
                cardUnselect3.setVisibility(View.VISIBLE);
                cardUnselect4.setVisibility(View.VISIBLE);
                cardSelect1.setVisibility(View.GONE);
                cardSelect3.setVisibility(View.GONE);
                cardSelect4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // Opens the sticker tool. From then on, each item tap adds a new sticker.
        cardUnselect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWithTextSticker.startAnimation(stickerAnim);
                if (cardSelect1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (cardSelect2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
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
        // The text card acts only when its jump animation ends. It closes the other tools and
        // opens the text screen.
        cardUnselect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardUnselect4.startAnimation(cardAnim);
                // The listener is set on the shared cardAnim object, so each tap replaces the
                // previous listener rather than adding another one.
                cardAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // If both grids are somehow visible at once, the state is folded back to
                        // the category grid.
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
                        // The text screen starts with request code 1, and its bitmap comes back
                        // through onActivityResult.
                        openTextFormat();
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
     * Looks up every view the activity uses in the layout set by onCreate, so it must run after
     * setContentView. Each of the eight layouts needs all these ids. findViewById returns null for
     * a missing id, and setupClickListeners or a later use would then throw.
     */
    private void bindViews() {
        mainImage1 = (SubsamplingScaleImageView) findViewById(R.id.img_main1);
        mainImage2 = (SubsamplingScaleImageView) findViewById(R.id.img_main2);
        blurImageView = (ImageView) findViewById(R.id.img_blur);
        mainSelectImageView1 = (ImageView) findViewById(R.id.img_main_select1);
        mainSelectImageView2 = (ImageView) findViewById(R.id.img_main_select2);
        overlayImageView = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        cardSelect1 = (LinearLayout)findViewById(R.id.card_view_select1);
        cardSelect2 = (LinearLayout)findViewById(R.id.card_view_select2);
        cardSelect3 = (LinearLayout)findViewById(R.id.card_view_select3);
        cardSelect4 = (LinearLayout)findViewById(R.id.card_view_select4);
        cardUnselect1 = (LinearLayout)findViewById(R.id.card_view_unselect1);
        cardUnselect2 = (LinearLayout)findViewById(R.id.card_view_unselect2);
        cardUnselect3 = (LinearLayout)findViewById(R.id.card_view_unselect3);
        cardUnselect4 = (LinearLayout)findViewById(R.id.card_view_unselect4);
        backgroundLayout = (RelativeLayout)findViewById(R.id.rlout_background);
        backgroundBlurLayer = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Interstitial load listener. Once the "bootup" placement has loaded, it is shown at once if
     * the SDK reports it ready. The other callbacks do nothing.
     */
    public class AdListener2 extends TMAdListener {
        @Override
        public void didLoad() {
            Log.i("NATIVE-SAMPLE", "didLoad");
            // The ready check guards showInterstitial, so a load that arrives after the placement
            // is no longer ready shows nothing.
            if(Tapdaq.getInstance().isInterstitialReady(TwoCollageFrame.this,"bootup")){
                Tapdaq.getInstance().showInterstitial(TwoCollageFrame.this , "bootup", new AdShownCallback());
            }
        }

        @Override
        public void didFailToLoad(TMAdError error) {}

        @Override
        public void didDisplay() {}

        @Override
        public void didClick() {}

        @Override
        public void didClose() {}
    }

    /**
     * Menu save path. It clears sticker focus and draws fullImageLayout into a bitmap. The bitmap
     * is written as a full-quality JPEG and the media scanner is asked to index it. The share
     * screen then opens with the path, and this activity closes.
     */
    private void saveCollage() {
        clearStickerFocus();
        try {
            // The layout must already be measured, because Bitmap.createBitmap rejects a zero
            // width or height.
            Bitmap bitmap=captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            OutputStream outputStream = null;
            // The name has one-second resolution, so two saves within the same second write to the
            // same file. A missing PIPCollage folder is made first; if the file still can't be
            // opened, a toast says so and the activity stays open.
            String savedImagePath = Environment.getExternalStorageDirectory()+ "/PIPCollage/" + df.format(date) + ".jpeg";
            new File(savedImagePath).getParentFile().mkdirs();
            outputStream = new FileOutputStream(savedImagePath);
            // Quality 100 means the collage is stored with the least JPEG loss the encoder offers.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            File file =new File(savedImagePath);

            // The scan broadcast asks the system to index the new file so gallery apps can list
            // it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            this.sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image Saved in "+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath",savedImagePath );
            startActivity(shareIntent);
            // finish runs right after startActivity, so back from the share screen does not return
            // to this editor.
            finish();


        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Fills the shared category grid with background categories and points both grids at
     * background handling. Category 0 opens the gallery for a background photo and 1 opens the
     * colour picker. Categories 2 and 3 list their drawable groups in the item grid; any other
     * position does nothing.
     */
    private void showBlurOptions() {
        blurCategories.clear();
        blurOptions.clear();
        for (int i=0; i< DrawableIds.backgroundCategoryIds.length; i++) {
            categoryModel = new pip.collage.photoa.theme.ThemeItem();
            categoryModel.setImageId(DrawableIds.backgroundCategoryIds[i]);
            categoryModel.setEnabled(true);
            // Path holds the category index as text; for example, the third category gets "2".
            categoryModel.setPath("" + i);
            blurCategories.add(categoryModel);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), blurCategories));
        // This replaces any category listener set by another tool, so the tool that filled the
        // grid last decides what a tap does.
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                blurOptions.clear();
                // The pick returns to imageCallbackBlur under blurRequestCode, not to the slot
                // callback.
                if (position == 0) {
                    gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                            .a(galleryConfig)
                            .a(new ImageRequestLifecycle(false, true))
                            .a();
                    GalleryFinal.init(gallerySession);
                    GalleryFinal.openGallerySingle(blurRequestCode, galleryConfig, imageCallbackBlur);
                } else if (position == 1) {
                    // Dialog id 0 with black as the starting colour. The picked colour is applied
                    // in onColorSelected below.
                    ColorPickerDialogFragment colorPickerDialog = ColorPickerDialogFragment.newInstance(
                            0, null, null, Color.BLACK, true);
                    colorPickerDialog.setStyle(0, R.style.Theme_AppCompat_Light_Dialog);
                    colorPickerDialog.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Items carry path "0" for group 1 or "1" for group 2; only the thumb and
                    // image ids differ between them.
                    for (int j=0; j< DrawableIds.backgroundGroup1Thumbs.length; j++) {
                        frameItem = new CollageItem();
                        frameItem.setPath("" + 0);
                        frameItem.setEnabled(true);
                        frameItem.setThumbId(DrawableIds.backgroundGroup1Thumbs[j]);
                        frameItem.setImageId(DrawableIds.backgroundGroup1Images[j]);
                        blurOptions.add(frameItem);
                    }
                    // The category grid is swapped for the item grid and the back button is shown,
                    // so back can return to the categories.
                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), blurOptions));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    for (int j=0; j< DrawableIds.backgroundGroup2Thumbs.length; j++) {
                        frameItem = new CollageItem();
                        frameItem.setPath("" + 1);
                        frameItem.setEnabled(true);
                        frameItem.setThumbId(DrawableIds.backgroundGroup2Thumbs[j]);
                        frameItem.setImageId(DrawableIds.backgroundGroup2Images[j]);
                        blurOptions.add(frameItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), blurOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Item taps index blurOptions, which the category tap filled with the current group only,
        // so a position maps straight to that group's image.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (blurOptions.get(position).isEnabled()) {
                    // The old drawable is cleared before the resource is set. A colour set by
                    // onColorSelected stays as the view's background behind the new image.
                    blurImageView.setImageDrawable(null);
                    blurImageView.setImageResource(blurOptions.get(position).getImageId());
                }
            }
        });
    }

    /**
     * Same pattern as showBlurOptions for the overlay layer. Category 0 sets the overlay to the
     * none drawable, categories 1 and 2 list their groups, and an item tap sets the overlay image.
     */
    private void showOverlayOptions() {
        overlayCategories.clear();
        overlayOptions.clear();
        for (int i=0; i< DrawableIds.overlayCategoryIds.length; i++) {
            overlayCategoryModel = new pip.collage.photoa.theme.ThemeItem();
            overlayCategoryModel.setImageId(DrawableIds.overlayCategoryIds[i]);
            overlayCategoryModel.setEnabled(true);
            overlayCategoryModel.setPath("" + i);
            overlayCategories.add(overlayCategoryModel);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), overlayCategories));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                overlayOptions.clear();
                if (position == 0) {
                    overlayImageView.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    for (int j=0; j< DrawableIds.overlayGroup1Thumbs.length; j++) {
                        overlayItem = new CollageItem();
                        overlayItem.setPath("" + 0);
                        overlayItem.setEnabled(true);
                        overlayItem.setThumbId(DrawableIds.overlayGroup1Thumbs[j]);
                        overlayItem.setImageId(DrawableIds.overlayGroup1Images[j]);
                        overlayOptions.add(overlayItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlayOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int j=0; j< DrawableIds.overlayGroup2Thumbs.length; j++) {
                        overlayItem = new CollageItem();
                        overlayItem.setPath("" + 1);
                        overlayItem.setEnabled(true);
                        overlayItem.setEnabled(true);
                        overlayItem.setThumbId(DrawableIds.overlayGroup2Thumbs[j]);
                        overlayItem.setImageId(DrawableIds.overlayGroup2Images[j]);
                        overlayOptions.add(overlayItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), overlayOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Only enabled items apply; every item built above is enabled, so each tap sets
                // the overlay.
                if (overlayOptions.get(position).isEnabled()) {
                    overlayImageView.setImageResource(overlayOptions.get(position).getImageId());
                }
            }
        });
    }

    /**
     * Same pattern for stickers. Categories 0 and 1 list their groups in the item grid. Each item
     * tap adds a new sticker rather than replacing one, so tapping the same item twice gives two
     * stickers.
     */
    private void showStickerOptions() {
        stickerCategories.clear();
        stickerOptions.clear();
        for (int i=0; i< DrawableIds.stickerCategoryIds.length; i++) {
            stickerCategoryModel = new pip.collage.photoa.theme.ThemeItem();
            stickerCategoryModel.setImageId(DrawableIds.stickerCategoryIds[i]);
            stickerCategoryModel.setEnabled(true);
            stickerCategoryModel.setPath("" + i);
            stickerCategories.add(stickerCategoryModel);
        }
        categoryGrid.setAdapter(new ThemeAdapter(getApplicationContext(), stickerCategories));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                idText = (TextView) view.findViewById(R.id.IDText);
                stickerOptions.clear();
                if (position == 0) {
                    for (int j=0; j< DrawableIds.stickerGroup1Thumbs.length; j++) {
                        stickerItem = new CollageItem();
                        stickerItem.setPath("" + 0);
                        stickerItem.setEnabled(true);
                        stickerItem.setThumbId(DrawableIds.stickerGroup1Thumbs[j]);
                        stickerItem.setImageId(DrawableIds.stickerGroup1Images[j]);
                        stickerOptions.add(stickerItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1","1");
                    }
                } else if (position == 1) {
                    for (int j=0; j< DrawableIds.stickerGroup2Thumbs.length; j++) {
                        stickerItem = new CollageItem();
                        stickerItem.setPath("" + 1);
                        stickerItem.setEnabled(true);
                        stickerItem.setThumbId(DrawableIds.stickerGroup2Thumbs[j]);
                        stickerItem.setImageId(DrawableIds.stickerGroup2Images[j]);
                        stickerOptions.add(stickerItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new CollageAdapter(getApplicationContext(), stickerOptions));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2","2");
                    }
                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Existing stickers lose focus before the new one is added.
                clearStickerFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                // Match-parent params make each sticker view span the whole sticker layer.
                // dispatchTouchEvent therefore hit-tests getContentRect rather than the view
                // bounds.
                RelativeLayout.LayoutParams stickerLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                stickerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                stickerLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(stickerView, stickerLayoutParams);
                // The drawable is decoded into a full bitmap from resources on every tap.
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), stickerOptions.get(position).getImageId()));
                stickers.add(stickerView);
                // The delete listener keeps the stickers list in step with the views. The contains
                // check turns a repeated delete into a no-op.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView stickerView) {
                        if (stickers.contains(stickerView)) {
                            stickers.remove(stickerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks every sticker unfocusable. The tool, touch, text and save paths call this before
     * giving one sticker focus or capturing the collage.
     */
    private void clearStickerFocus() {
        for (StickerView sticker:stickers) {
            sticker.setFocusable(false);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, at four bytes per pixel; for
     * example, a 1080 by 1080 layout takes 1080 × 1080 × 4 = 4,665,600 bytes. Wrapping the bitmap
     * in a BitmapDrawable and reading it back returns that same bitmap.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }

    /**
     * Opens the text screen with request code 1 and a fade transition. overridePendingTransition
     * comes after startActivityForResult so the fade applies to this launch.
     */
    public void openTextFormat() {
        Intent textIntent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(textIntent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Applies a picked colour as the background. The image is cleared so the view's background
     * colour shows, and the flag records that a colour is now current.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        blurImageView.setImageDrawable(null);
        blurImageView.setBackgroundColor(color);
        currentColor = color;
        colorChanged = true;
    }

    /**
     * Long-press menu for layouts that show the background layer. Switch cases follow the list
     * order, so case 2 here is the blur option while in showEditDialog case 2 is Delete. Adding or
     * reordering items means updating the switch to match.
     */
    public void showEditDialogWithBlur(final int imageIndex) {
        List<String> itemList = new ArrayList<>();
        itemList.add("Edit");
        itemList.add("Change");
        itemList.add("Set as blur background");
        itemList.add("Delete");
        itemList.add("Rotate");

        CharSequence[] items = itemList.toArray(new String[itemList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        if (imageIndex == 0) {
                            // Filter results come back as request code 10 for slot 1 and 11 for
                            // slot 2. onActivityResult copies them over the matching temp file.
                            Intent FilterActivityintent = new Intent(getApplicationContext(), FilterActivity.class);
                            FilterActivityintent.putExtra("image",savedImagePaths[0]);
                            startActivityForResult(FilterActivityintent,10);
                        } else {
                            Intent FilterActivityintent = new Intent(getApplicationContext(), FilterActivity.class);
                            FilterActivityintent.putExtra("image",savedImagePaths[1]);
                            startActivityForResult(FilterActivityintent, 11);
                        }
                        break;
                    case 1:
                        if (imageIndex == 0) {
                            // Replace reopens the gallery with the slot's request code, so
                            // imageCallbackSlot writes the right temp file.
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode1, galleryConfig, imageCallbackSlot);
                        } else {
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode2, galleryConfig, imageCallbackSlot);
                        }
                        break;
                    case 2:
                        // Loads the slot's temp file through a blur transformation into the
                        // background view. Skipping Picasso's memory cache means a temp file
                        // rewritten since an earlier load is decoded afresh.
                        blurImageView.setImageDrawable(null);
                        Picasso.with(getApplicationContext())
                                .load(new File(savedImagePaths[imageIndex]))
                                .transform(new BlurTransformation(getApplicationContext(), 5,5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(blurImageView);
                        break;
                    case 3:
                        // Delete only hides the slot view and brings back its placeholder. The
                        // temp file stays on disk, and tapping the placeholder picks a new photo.
                        if (imageIndex == 0) {
                            mainImage1.setVisibility(View.GONE);
                            mainSelectImageView1.setVisibility(View.VISIBLE);
                        } else {
                            mainImage2.setVisibility(View.GONE);
                            mainSelectImageView2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // Rotation changes only the view's display orientation; the temp file on
                        // disk is not rewritten.
                        rotateImage(imageIndex);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Long-press menu for layouts without the background layer. It offers the same actions minus
     * the blur option, so Delete is item 2 and Rotate is item 3 here.
     */
    public void showEditDialog(final int imageIndex) {
        List<String> itemList = new ArrayList<>();
        itemList.add("Edit");
        itemList.add("Change");
        itemList.add("Delete");
        itemList.add("Rotate");

        CharSequence[] items = itemList.toArray(new String[itemList.size()]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        if (imageIndex == 0) {
                            Intent FilterActivityintent = new Intent(getApplicationContext(), FilterActivity.class);
                            FilterActivityintent.putExtra("image",savedImagePaths[0]);
                            startActivityForResult(FilterActivityintent,10);
                        } else {
                            Intent FilterActivityintent = new Intent(getApplicationContext(), FilterActivity.class);
                            FilterActivityintent.putExtra("image",savedImagePaths[1]);
                            startActivityForResult(FilterActivityintent, 11);
                        }
                        break;
                    case 1:
                        if (imageIndex == 0) {
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode1, galleryConfig, imageCallbackSlot);
                        } else {
                            gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                                    .a(galleryConfig)
                                    .a(new ImageRequestLifecycle(false, true))
                                    .a();
                            GalleryFinal.init(gallerySession);
                            GalleryFinal.openGallerySingle(requestCode2, galleryConfig, imageCallbackSlot);
                        }
                        break;
                    case 2:
                        if (imageIndex == 0) {
                            mainImage1.setVisibility(View.GONE);
                            mainSelectImageView1.setVisibility(View.VISIBLE);
                        } else {
                            mainImage2.setVisibility(View.GONE);
                            mainSelectImageView2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        rotateImage(imageIndex);
                        break;
                    default:
                        break;
                }
            }
        });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Before normal dispatch, a finger-down over a sticker's content gives that sticker focus and
     * brings it to the front. The touch y is shifted by the gap above a vertically centred sticker
     * layer. For example, with a 1920-pixel screen and a 1080-pixel layer, y 600 becomes 600 −
     * (960 − 540) = 180.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            // shift the touch point into the vertically centred sticker layer
            int y = (int) ev.getY() - (screenHeight/2 - stickerLayout.getHeight()/2);
            // Every sticker under the point is visited in list order. When several overlap, the
            // last one in the list ends up with focus.
            for(StickerView stickerView:stickers) {
                if (stickerView.getContentRect().contains(x, y)) {
                    clearStickerFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }
        // The event still goes to super, so stickers and the views below receive it as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Copies the incoming photos to the temp files off the main thread, then shows them in the
     * slots. The view arrays are captured when the task object is created, so it must be created
     * after bindViews.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        SubsamplingScaleImageView[] imageViews = {mainImage1, mainImage2};
        ImageView[] placeholderViews = {mainSelectImageView1,mainSelectImageView2};

        protected Void doInBackground(Void... params) {
            // Each source file is copied byte for byte. Unlike a gallery pick, it is not
            // re-encoded, so its format is kept under the .jpeg name.
            for (int i = 0; i < imagePaths.length; i++) {
                String imagePath = imagePaths[i];
                File imageFile = new File(imagePath);

                File savedFile = new File(savedImagePaths[i]);
                try {
                    // A failure here is logged and the stale temp file removed, so the slot
                    // shows no earlier photo.
                    FileUtils.copy(imageFile,savedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    savedFile.delete();
                }
            }
            return null;
        }
        /**
         * Runs on the main thread after the copies finish. Each slot with a path gets its image
         * and loses its placeholder. With one path, slot 0 also gets the listener (0 == 1 − 1) and
         * slot 1 keeps its placeholder.
         */
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);

            for (int i = 0; i < placeholderViews.length; i++) {
                if(i < imagePaths.length) {
                    imageViews[i].setImage(ImageSource.uri(savedImagePaths[i]));
                    imageViews[i].setVisibility(View.VISIBLE);
                    placeholderViews[i].setVisibility(View.GONE);
                    // Only the last filled slot gets the listener. The loading overlay disappears
                    // when that slot calls onImageLoaded() or onImageLoadError(), even if the
                    // other slot is still loading.
                    if (i == imagePaths.length-1) {
                        imageViews[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {
                            }

                            @Override
                            public void onImageLoaded() {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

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
        /**
         * Shows the loading overlay and spins the two gears in opposite directions until the last
         * slot's load ends.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation rotateForward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(rotateForward);
            smallGear.startAnimation(rotateBackward);
        }
    }

    /**
     * Handles the text screen (1) and the filter screen for slot 1 (10) and slot 2 (11). Any
     * result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        clearStickerFocus();
                        // The text screen returns its rendered text as encoded image bytes under
                        // "Bitmap". Bytes that do not decode add no sticker, but the tool reset
                        // below still runs.
                        byte[] b = data.getByteArrayExtra("Bitmap");
                        Bitmap bitmapFromText1 = BitmapFactory.decodeByteArray(b, 0, b.length);
                        if (bitmapFromText1 != null) {
                            StickerView stickerView = new StickerView(getApplicationContext());
                            RelativeLayout.LayoutParams stickerLayoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            stickerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                            stickerLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                            stickerLayout.addView(stickerView, stickerLayoutParams);
                            stickerView.setWaterMark(bitmapFromText1);
                            stickers.add(stickerView);
                            stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                                @Override
                                public void onStickerDelete(StickerView stickerView) {
                                    if (stickers.contains(stickerView)) {
                                        stickers.remove(stickerView);
                                    }
                                }
                            });
                        }
                        // Returns the toolbar to its closed state with all grids hidden and their
                        // lists emptied.
                        cardUnselect1.setVisibility(View.VISIBLE);
                        cardUnselect2.setVisibility(View.VISIBLE);
                        cardUnselect3.setVisibility(View.VISIBLE);
                        cardUnselect4.setVisibility(View.VISIBLE);
                        blurOptions.clear();
                        blurCategories.clear();
                        overlayOptions.clear();
                        overlayCategories.clear();
                        stickerOptions.clear();
                        stickerCategories.clear();
                        itemGrid.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        categoryGrid.setVisibility(View.GONE);
                    }
                    break;
                case 10:
                    if (resultCode == RESULT_OK) {
                        // The filter screen returns a URI string, and its path is copied over the
                        // slot's temp file. A failed copy is only logged, and the slot then
                        // reloads the old temp file.
                        String filePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                        File imageFile = new File(filePath);
                        File savedFile = new File(savedImagePaths[0]);
                        try {
                            FileUtils.copy(imageFile,savedFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mainImage1.setImage(ImageSource.uri(savedImagePaths[0]));
                    }
                    break;
                case 11:
                    if (resultCode == RESULT_OK) {
                        String filePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                        File imageFile = new File(filePath);
                        File savedFile = new File(savedImagePaths[1]);
                        try {
                            FileUtils.copy(imageFile,savedFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reloading from the fixed temp path makes the slot show the filtered copy
                        // just written.
                        mainImage2.setImage(ImageSource.uri(savedImagePaths[1]));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back asks whether to save. Save repeats the menu save with per-step error handling, then
     * turns the dialog into a success prompt offering to share or leave. Exit closes the editor
     * without saving.
     */
    @Override
    public void onBackPressed() {
        if (!isSaving) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            clearStickerFocus();
                            Bitmap bitmap=captureView(fullImageLayout);
                            Date date = new Date();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            OutputStream outputStream = null;
                            // Same one-second file name as saveCollage, in the same PIPCollage
                            // folder, created first if missing.
                            final String savedImagePath = Environment.getExternalStorageDirectory()+ "/PIPCollage/" + df.format(date) + ".jpeg";
                            new File(savedImagePath).getParentFile().mkdirs();
                            try {
                                outputStream = new FileOutputStream(savedImagePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // A file that cannot be opened stops the save and leaves the
                                // dialog open.
                                Toast.makeText(getApplicationContext(), "Image can't be saved", Toast.LENGTH_LONG).show();
                                return;
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            try {
                                // A close failure is only logged, and the file is still reported
                                // as saved.
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File file =new File(savedImagePath);

                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);

                            Toast.makeText(getApplicationContext(), "Image Saved in "+file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                            // The same dialog is reused: its title, buttons and listeners are
                            // replaced, and its type is switched to success.
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            // The dialog is cancelled before the share screen
                                            // starts and this activity finishes.
                                            sDialog.cancel();
                                            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            shareIntent.putExtra("ImagePath",savedImagePath );
                                            startActivity(shareIntent);
                                            finish();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Not now leaves without sharing; the saved file stays
                                            // in PIPCollage.
                                            finish();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Sets up the editor. The window feature and fullscreen flag come before super.onCreate and
     * setContentView, because requestWindowFeature must be called before content is set. The
     * "Position" extra picks both the layout and allowEdit. bindViews must follow setContentView
     * and come before setupClickListeners and every view use below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(layoutResIds[getIntent().getIntExtra("Position", 0)]);
        // Position must be 0 to 7. Both arrays are indexed directly, so any other value throws
        // ArrayIndexOutOfBoundsException.
        allowEdit = positionFlags[getIntent().getIntExtra("Position", 0)];
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("Photo Collage");
        bindViews();
        setupClickListeners();
        // Starts loading the "bootup" interstitial; AdListener2 shows it once it has loaded.
        Tapdaq.getInstance().loadInterstitial(this, "bootup", new AdListener2());
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full display height in pixels, used for dispatchTouchEvent's offset.
        screenHeight = metrics.heightPixels;
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });

        imagePaths = getIntent().getStringArrayExtra("Path");
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);
        // Layouts whose flag is false hide the background layer entirely.
        if (!(positionFlags[getIntent().getIntExtra("Position", 0)])) {
            backgroundLayout.setVisibility(View.GONE);
        }
        // galleryPhotos is created here, before any gallery callback can run. Both callbacks clear
        // and refill it.
        galleryPhotos = new ArrayList<PhotoInfo>();
        galleryPhotos.clear();
        // The copy task starts before the request codes and gallery config are set. Those are read
        // only when the user later picks a photo.
        new LoadImagesTask().execute();
        requestCode1 = 1000;
        requestCode2 = 2000;
        // All select cards start hidden, so every tool begins closed; onResume repeats this reset.
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        // The gallery theme, loader and function config are built once here and reused for every
        // gallery open.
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
        imageLoader = new GlideImageLoader();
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

        stickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        cardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        spareAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        spareAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // Tapping an empty slot's placeholder opens the gallery for that slot's request code.
        mainSelectImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode1, galleryConfig, imageCallbackSlot);
            }
        });
        mainSelectImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallerySession = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                        .a(galleryConfig)
                        .a(new ImageRequestLifecycle(false, true))
                        .a();
                GalleryFinal.init(gallerySession);
                GalleryFinal.openGallerySingle(requestCode2, galleryConfig, imageCallbackSlot);
            }
        });

        // A long press on slot 1 or slot 2 opens the edit menu for that slot index, and allowEdit
        // picks the menu variant with the blur option.
        final GestureDetector leftDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                if(allowEdit) {
                    showEditDialogWithBlur(0);
                } else {
                    showEditDialog(0);
                }
            }
        });

        final GestureDetector rightDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {
                if(allowEdit) {
                    showEditDialogWithBlur(1);
                } else {
                    showEditDialog(1);
                }
            }
        });

        // Each slot feeds its touches to its own detector, so a long press maps to the correct
        // slot index.
        mainImage1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return leftDetector.onTouchEvent(e);
            }
        });
        mainImage2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return rightDetector.onTouchEvent(e);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save, menu);
        return true;
    }

    /**
     * Save runs saveCollage, which finishes the activity when it succeeds. Other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.save:
                saveCollage();
                consume = false;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    /**
     * Resets the toolbar to all tools closed, empties the grid lists and hides the grids when the
     * activity leaves the foreground. This way the gallery, filter or text screens return to a
     * closed toolbar.
     */
    @Override
    protected void onPause() {
        Log.i("ON_PAUSE","CALLED-------------------------");
        cardUnselect1.setVisibility(View.VISIBLE);
        cardUnselect2.setVisibility(View.VISIBLE);
        cardUnselect3.setVisibility(View.VISIBLE);
        cardUnselect4.setVisibility(View.VISIBLE);
        cardSelect1.setVisibility(View.GONE);
        cardSelect2.setVisibility(View.GONE);
        cardSelect3.setVisibility(View.GONE);
        cardSelect4.setVisibility(View.GONE);
        blurOptions.clear();
        blurCategories.clear();
        overlayOptions.clear();
        overlayCategories.clear();
        stickerOptions.clear();
        stickerCategories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Repeats the same reset on return, so the closed toolbar state holds however the activity
     * came back.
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
        blurOptions.clear();
        blurCategories.clear();
        overlayOptions.clear();
        overlayCategories.clear();
        stickerOptions.clear();
        stickerCategories.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }
}
