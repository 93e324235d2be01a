/*
 * Previews keyer settings while the user edits them. Each preference change builds a fresh
 * KeyerSettings, compares it with the last one kept, and on a speed or tone difference stops any
 * running keyer and plays a short sample through a new one. The listener is registered only
 * between onResume and onPause, and onPause also stops and drops the keyer.
 */
package es.quarifen.ecwt;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.training.adapter.KeyerSettings;
import app.training.adapter.Keyer;
import app.training.adapter.Timing;

import morse.code.text.util.Morse;

import kotlin.collections.CollectionsKt;

/*
 * ECWT Activity to show user settings. Listens for changes and plays a sample
 * with a keyer built from the new settings.
 */
public final class SettingsActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public KeyerSettings settings = new KeyerSettings(null);
    public Keyer keyer;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        KeyerSettings newSettings = new KeyerSettings(this);

        // Only these three values trigger a sample, so other preference changes neither replay nor
        // update the stored settings.
        if (newSettings.characterSpeed != settings.characterSpeed
                || newSettings.effectiveSpeed != settings.effectiveSpeed
                || newSettings.toneFrequency != settings.toneFrequency) {
            // Stops the previous sample so two keyers never sound at once.
            if (keyer != null) { keyer.stop(); }
            keyer = new Keyer(newSettings);
            // The sample is a letter space followed by the symbols of "CQ", joined with Kotlin's
            // list plus.
            keyer.enqueue(CollectionsKt.plus(Morse.asList(Timing.LETTER_SPACE), Morse.textToSymbols("CQ")));
            settings = newSettings;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw_settings);
        // Gives the first change a baseline taken from the current preferences.
        settings = new KeyerSettings(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        if (keyer != null) {
            keyer.stop();
        }
        keyer = null;
        super.onPause();
    }
}
