package pip.collage.photoa.theme;

import pip.collage.photoa.R;

/**
 * The drawables of the editors' panels and the screens' blurred background. Each category array
 * is read by position: the editor decides what a position does, so the order matters. Each
 * Thumbs array is as long as its Images array; the item strip shows the thumb and a tap applies
 * the image at the same index.
 */
public class DrawableIds {

    /** Behind the screens' content. */
    public static final int blurBackground = R.drawable.blur_background;

    /** Background categories: 0 a photo from the gallery, 1 a colour, 2 set 1, 3 set 2. */
    public static final int[] backgroundCategoryIds = {
            R.drawable.cat_bg_gallery, R.drawable.cat_bg_colour,
            R.drawable.cat_bg_set1, R.drawable.cat_bg_set2};
    public static final int[] backgroundGroup1Thumbs = {
            R.drawable.bg1_thumb_1, R.drawable.bg1_thumb_2, R.drawable.bg1_thumb_3};
    public static final int[] backgroundGroup1Images = {
            R.drawable.bg1_image_1, R.drawable.bg1_image_2, R.drawable.bg1_image_3};
    public static final int[] backgroundGroup2Thumbs = {
            R.drawable.bg2_thumb_1, R.drawable.bg2_thumb_2, R.drawable.bg2_thumb_3};
    public static final int[] backgroundGroup2Images = {
            R.drawable.bg2_image_1, R.drawable.bg2_image_2, R.drawable.bg2_image_3};

    /** Overlay categories: 0 no overlay, 1 set 1, 2 set 2. The overlays are see-through frames. */
    public static final int[] overlayCategoryIds = {
            R.drawable.cat_overlay_none, R.drawable.cat_overlay_set1, R.drawable.cat_overlay_set2};
    public static final int[] overlayGroup1Thumbs = {
            R.drawable.overlay1_thumb_1, R.drawable.overlay1_thumb_2, R.drawable.overlay1_thumb_3};
    public static final int[] overlayGroup1Images = {
            R.drawable.overlay1_image_1, R.drawable.overlay1_image_2, R.drawable.overlay1_image_3};
    public static final int[] overlayGroup2Thumbs = {
            R.drawable.overlay2_thumb_1, R.drawable.overlay2_thumb_2, R.drawable.overlay2_thumb_3};
    public static final int[] overlayGroup2Images = {
            R.drawable.overlay2_image_1, R.drawable.overlay2_image_2, R.drawable.overlay2_image_3};

    /**
     * Sticker categories: 0 set 1, 1 set 2. A sticker is decoded as a bitmap, so its image is a
     * PNG, and it serves as its own thumb.
     */
    public static final int[] stickerCategoryIds = {
            R.drawable.cat_sticker_set1, R.drawable.cat_sticker_set2};
    public static final int[] stickerGroup1Thumbs = {
            R.drawable.sticker1_1, R.drawable.sticker1_2, R.drawable.sticker1_3};
    public static final int[] stickerGroup1Images = stickerGroup1Thumbs;
    public static final int[] stickerGroup2Thumbs = {
            R.drawable.sticker2_1, R.drawable.sticker2_2, R.drawable.sticker2_3};
    public static final int[] stickerGroup2Images = stickerGroup2Thumbs;
}
