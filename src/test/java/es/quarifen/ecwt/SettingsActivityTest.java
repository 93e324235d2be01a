/*
 * Robolectric test that the settings screen keys a sample only when a keying preference changes.
 * An unrelated preference leaves keyer null, and a character speed change plays a sample and
 * creates the keyer. A further unrelated change keeps that same instance, and pausing the activity
 * clears it.
 */
package es.quarifen.ecwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import app.training.adapter.Keyer;
import app.training.adapter.KeyerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void speedChangePlaysCqOtherChangesNothingAndPauseStops() throws Exception {
        Tones tones = new Tones();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);

        PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt("other", 1).commit();
        assertNull(settings.keyer);

        ((SeekBarPreference) fragment.findPreference(KeyerSettings.CHARACTER_SPEED)).setValue(15);
        // At 15 wpm a dot is 0.08 s; effectiveSpeed stays at 20, which is not lower, so Keyer keys
        // dot-length gaps and Tones reads its letter spaces as three dots.
        assertEquals("-.-. --.-", tones.await("-.-. --.-", 1.2 / 15));
        Keyer sample = settings.keyer;
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt("other", 2).commit();
        // assertSame, not just non-null: the unrelated change must not replace the keyer.
        assertSame(sample, settings.keyer);

        controller.pause();
        assertNull(settings.keyer);
    }
}
