/*
 * Robolectric tests for the conversion in Morse and for Keyer: PARIS timing at equal and lower
 * effective speeds, and playback that reports each queued list and stops from the listener. Tones,
 * made before the keyer, records the PCM the keyer writes so the sound can be checked as dots and
 * dashes.
 */
package app.training.adapter;

import static app.training.adapter.Timing.DASH;
import static app.training.adapter.Timing.DOT;
import static app.training.adapter.Timing.LETTER_SPACE;
import static app.training.adapter.Timing.SYMBOL_SPACE;
import static app.training.adapter.Timing.WORD_SPACE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.quarifen.ecwt.Tones;

import morse.code.text.util.Morse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyerTest {
    @Test
    public void morseConvertsLettersDigitsAndSpacesAndSkipsCharactersWithoutCode() {
        assertEquals(Morse.asList(DOT, SYMBOL_SPACE, DASH, LETTER_SPACE), Morse.textToSymbols("A"));
        assertEquals(Morse.asList(DOT, WORD_SPACE, DOT, LETTER_SPACE), Morse.textToSymbols("E E"));
        // '#' has no code and vanishes, the blank's word space prints as " / ", and the trailing
        // letter space is trimmed.
        assertEquals(".- / ..---", Morse.symbolsToText(Morse.textToSymbols("A 2#")));
    }

    @Test
    public void durationFollowsParisAndStretchesGapsForLowerEffectiveSpeed() {
        KeyerSettings settings = new KeyerSettings(null);
        assertEquals(20, settings.characterSpeed);
        assertEquals(20, settings.effectiveSpeed);
        assertEquals(600, settings.toneFrequency);
        List<Timing> paris = Morse.textToSymbols("PARIS ");
        // At equal speeds PARIS with its word space is 50 dots of 0.06 s, 3 s.
        assertEquals(60.0 / 20, new Keyer(settings).getDuration(paris), 1e-9);

        settings.effectiveSpeed = 10;
        // The keyers share this settings object, so lowering effectiveSpeed to 10 stretches the
        // gaps until PARIS takes 6 s.
        assertEquals(60.0 / 10, new Keyer(settings).getDuration(paris), 1e-9);
        // Tones keep the character speed.
        assertEquals(1.2 / 20, new Keyer(settings).getDuration(Morse.asList(DOT)), 1e-9);
    }

    @Test
    public void emptyStreamIsReportedAndStopDropsTheQueue() throws Exception {
        Tones tones = new Tones();
        Keyer keyer = new Keyer(new KeyerSettings(null));
        // Two reports are expected, the empty list and "E"; the second one stops the keyer from
        // its own thread.
        CountDownLatch keyed = new CountDownLatch(2);
        keyer.listener = k -> {
            keyed.countDown();
            // stop clears the queue before "T" is taken, so only one dot should reach the track.
            if (keyed.getCount() == 0) { k.stop(); }
        };
        keyer.enqueue(Collections.emptyList());
        keyer.enqueue(Morse.textToSymbols("E"));
        keyer.enqueue(Morse.textToSymbols("T"));
        assertTrue(keyed.await(2, TimeUnit.SECONDS));
        // A single dot at 20 wpm; a dash after it would read ". -".
        assertEquals(".", tones.await(".", 1.2 / 20));
    }
}
