/*
 * Sends typed text as Morse one character at a time. onKeyed is the single path that takes a
 * character: it runs when the keyer reports finishing, when the input text changes while idle, and
 * when Enter is pressed in manual mode. The idle flag stops a second character from being taken
 * before the first is queued, and lastInputMillis decides whether a word space is shown. In manual
 * mode Enter disables the field until it has been drained. The keyer is rebuilt in onResume and
 * dropped in onPause.
 */
package es.quarifen.ecwt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.training.adapter.Keyer;
import app.training.adapter.KeyerSettings;
import app.training.adapter.Timing;

import morse.code.text.util.Morse;

import java.util.List;

/*
 * ECWT Sounder Activity.
 */
public final class SounderActivity extends AppCompatActivity implements Keyer.Listener {
    public Keyer keyer;

    public boolean autoSend = true;
    /**
     * True when no character taken from the input is waiting on the keyer.
     */
    public boolean idle = true;
    public boolean enterPressed;

    /**
     * Pause longer than this counts as a word break when the next character is shown.
     */
    public long wordGapMillis;
    public long lastInputMillis;

    public TextView sentText;
    public TextView keyedText;
    public EditText keyboardInput;

    @Override
    public void onKeyed(Keyer source) {
        // Stamps the end of a character that was actually in flight, not of an idle call.
        if (!idle) { lastInputMillis = System.currentTimeMillis(); }
        idle = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (autoSend || enterPressed) {
                    // idle is rechecked on the UI thread because another queued run may already
                    // have taken a character.
                    if (keyboardInput.getText().length() > 0 && idle) {
                        idle = false;

                        // Only the first character is sent; the rest stays in the field for later
                        // calls.
                        String typed = keyboardInput.getText().subSequence(0, 1).toString();

                        keyboardInput.setText(keyboardInput.getText().replace(0, 1, ""));
                        keyboardInput.setSelection(keyboardInput.getText().length());

                        String text = typed;
                        // A lowercase letter such as 'a' becomes "A" for conversion, while
                        // sentText still shows the character as typed.
                        if (typed.length() > 0 && Character.isLowerCase(typed.charAt(0))) {
                            text = typed.substring(0, 1).toUpperCase() + typed.substring(1);
                        }

                        List<Timing> stream = Morse.textToSymbols(text);
                        long timeDiff = (System.currentTimeMillis() - lastInputMillis);
                        // For example, with wordGapMillis 300 and 450 ms since the last character,
                        // newWord is true and a space is shown before it.
                        boolean newWord = timeDiff > wordGapMillis;
                        String spacing = newWord ? " " : "";

                        if (keyedText != null) { keyedText.setText(Morse.symbolsToText(stream)); }

                        // Keep only about the last 20 characters of the sent text
                        int charsToCull = Math.max(0,
                                sentText.getText().length() - 20
                                        - spacing.length() - typed.length());

                        // With 25 characters shown, a space and one typed character, charsToCull
                        // is 3, so 22 old characters are kept and 24 are shown.
                        if (sentText != null) {
                            sentText.setText(sentText.getText()
                                    .subSequence(charsToCull, sentText.getText().length())
                                    .toString() + spacing + typed);
                        }

                        // In manual mode the field is unlocked only once the whole line has been
                        // taken.
                        if (enterPressed) {
                            if (keyboardInput.getText().length() == 0) {
                                keyboardInput.setEnabled(true);
                                keyboardInput.requestFocus();
                                enterPressed = false;
                            }
                        }

                        // Each later onKeyed call takes the next character from the field.
                        if (keyer != null) { keyer.enqueue(stream); }
                    }
                }
            }
        });
    }

    private class SounderTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable text) {
            // Edits start sending only from idle; while busy, the next onKeyed picks them up.
            if (idle && keyer != null) { onKeyed(keyer); }
        }
    }

    public final SounderTextWatcher textWatcher = new SounderTextWatcher();

    public final void createKeyer() {
        Keyer newKeyer = new Keyer(new KeyerSettings(this));
        // The listener is set before the keyer is stored so its callbacks reach this activity.
        newKeyer.listener = this;
        // One letter space duration, scaled by 1000 to match the millisecond fields.
        wordGapMillis = (long) (newKeyer.getDuration(Morse.asList(Timing.LETTER_SPACE)) * 1000);
        keyer = newKeyer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounder);
        sentText = findViewById(R.id.sentText);
        keyedText = findViewById(R.id.keyedText);
        keyboardInput = findViewById(R.id.sounderInput);
        if (keyboardInput != null) { keyboardInput.addTextChangedListener(textWatcher); }
        if (keyboardInput != null) { keyboardInput.requestFocus(); }
        if (keyboardInput != null) {
            keyboardInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (!autoSend) {
                        // && binds tighter than ||, so event is read only for
                        // IME_ACTION_UNSPECIFIED.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            enterPressed = true;
                            keyboardInput.setEnabled(false);
                            if (idle && keyer != null) { onKeyed(keyer); }
                        }
                    }
                    // In auto mode the action is consumed; in manual mode false leaves default
                    // handling in place.
                    return autoSend;
                }
            });
        }
        CheckBox autoSendCheck = findViewById(R.id.autoSendCheck);
        autoSendCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                autoSend = compoundButton.isChecked();
            }
        });
        autoSendCheck.setChecked(autoSend);
        createKeyer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (keyer != null) { keyer.stop(); }
        keyer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after every onPause as well, since onPause sets keyer to null; new settings are
        // picked up here.
        createKeyer();
    }
}
