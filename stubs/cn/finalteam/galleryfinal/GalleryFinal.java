// Stand-in for GalleryFinal, the photo picker, which no registry serves: init keeps the
// CoreConfig; each open call starts PhotoPickerActivity for one photo or up to max, and the
// callback given with that call gets the ticked photos (or a failure message).
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    static CoreConfig coreConfig;
    static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Opens the picker for one photo. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback resultCallback) {
        open(requestCode, 1, resultCallback);
    }

    /** Opens the picker for one photo. */
    public static void openGallerySingle(int requestCode, FunctionConfig functionConfig, OnHanlderResultCallback resultCallback) {
        open(requestCode, 1, resultCallback);
    }

    /** Opens the picker for up to max photos. */
    public static void openGalleryMuti(int requestCode, int max, OnHanlderResultCallback resultCallback) {
        open(requestCode, max, resultCallback);
    }

    private static void open(int requestCode, int max, OnHanlderResultCallback resultCallback) {
        callback = resultCallback;
        // The Context may be an application context, which needs a new task to start an activity.
        Intent intent = new Intent(coreConfig.context, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX, max);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }
}
