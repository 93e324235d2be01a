/*
 * Holds the character speed, effective speed and tone frequency, filled once from the app's
 * default SharedPreferences when constructed. Keyer reads these fields each time it times or
 * builds a tone, so changing them later affects a keyer already made.
 */
package app.training.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/*
 * The keying speeds and tone, as the settings screen keeps them in the default preferences.
 */
public final class KeyerSettings {
    /**
     * The settings screen's preferences are found under these names, so they must match the keys
     * that screen writes.
     */
    public static final String CHARACTER_SPEED = "character_speed";
    public static final String EFFECTIVE_SPEED = "effective_speed";
    public static final String TONE_FREQUENCY = "tone_frequency";

    /** Words per minute at which each character is keyed. */
    public int characterSpeed = 20;
    /** Words per minute overall, with the gaps between characters and words stretched. */
    public int effectiveSpeed = 20;
    /** Tone in Hz. */
    public int toneFrequency = 600;

    /**
     * Reads the settings of the given context, keeping the defaults without a context or for
     * values not set.
     */
    public KeyerSettings(Context context) {
        // A null context keeps 20, 20 and 600.
        if (context == null) { return; }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each read falls back to the field's current default; a value stored under the key as
        // another type makes getInt throw ClassCastException.
        characterSpeed = preferences.getInt(CHARACTER_SPEED, characterSpeed);
        effectiveSpeed = preferences.getInt(EFFECTIVE_SPEED, effectiveSpeed);
        toneFrequency = preferences.getInt(TONE_FREQUENCY, toneFrequency);
    }
}
