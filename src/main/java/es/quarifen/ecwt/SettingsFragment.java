package es.quarifen.ecwt;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/*
 * Settings fragment for user input.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Loads the preference screen and adds no behaviour of its own.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
