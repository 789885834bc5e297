package pip.collage.photoa;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The rows of the Settings screen, from res/xml/setting_preferences.xml: each is an mPreference
 * whose tap starts the intent given there.
 */
public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_preferences);
    }
}
