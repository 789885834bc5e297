package pip.collage.photoa;

import android.os.Bundle;

/**
 * Share screen for the one picture an editor has just saved ("ImagePath"): ShareActivity's pager
 * and share actions on that picture alone.
 */
public class ShareActivitySingle extends ShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareActivity's "ImagePath" branch appends the saved picture to "FilePathStrings",
        // which the editors don't send: the list starts empty here.
        if (!getIntent().hasExtra("FilePathStrings")) {
            getIntent().putExtra("FilePathStrings", new String[0]);
        }
        super.onCreate(savedInstanceState);
    }
}
