/*
 * Robolectric tests of the sounder screen in both send modes. With auto-send every typed character
 * is keyed and moved out of the input. With it off the text waits for the IME send action, which
 * disables the field until the keyer is done. keyAll alternates sleeping for the keyer thread with
 * running the main looper's queued work.
 */
package es.quarifen.ecwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SounderActivityTest {
    /**
     * Dot length at the default 20 wpm, for Tones to read against.
     */
    private static final double DOT = 1.2 / 20;

    @Test
    public void autoSendKeysEachCharacterAsTyped() throws Exception {
        Tones tones = new Tones();
        SounderActivity sounder = Robolectric.setupActivity(SounderActivity.class);
        sounder.keyboardInput.setText("ab c");
        keyAll(sounder);
        // "ab c" gives a, b, a word break, then c, in the order typed.
        assertEquals(".- -... / -.-.", tones.await(".- -... / -.-.", DOT));
        // Afterwards keyedText shows "-.-.", the code of c, and sentText holds the text as typed.
        assertEquals("-.-.", sounder.keyedText.getText().toString());
        assertEquals("ab c", sounder.sentText.getText().toString().trim());
    }

    @Test
    public void manualSendWaitsForSendAndDisablesTheFieldUntilSent() throws Exception {
        Tones tones = new Tones();
        SounderActivity sounder = Robolectric.setupActivity(SounderActivity.class);
        sounder.<CheckBox>findViewById(R.id.autoSendCheck).setChecked(false);
        sounder.keyboardInput.setText("et");
        keyAll(sounder);
        // With auto-send off nothing has been written to the track, and the text stays in the
        // field.
        assertEquals("", tones.await("", DOT));
        assertEquals("et", sounder.keyboardInput.getText().toString());

        sounder.keyboardInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Disabled at once by the send action, before any tone is keyed.
        assertFalse(sounder.keyboardInput.isEnabled());
        keyAll(sounder);
        assertEquals(". -", tones.await(". -", DOT));
        assertTrue(sounder.keyboardInput.isEnabled());
    }

    /** Lets the keyer and the UI thread run until no typed text is left to send. */
    private static void keyAll(SounderActivity sounder) throws InterruptedException {
        // Gives up after at most 200 rounds of 10 ms, about 2 s, and ends early once the field is
        // empty and sounder.idle is set.
        for (int i = 0; i < 200 && (sounder.keyboardInput.length() > 0 || !sounder.idle); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
