/*
 * Holds a table from characters to dot-dash strings and uses it in textToSymbols to build the
 * Timing list that Keyer plays: a symbol space between tones, a letter space after each character
 * and word spaces for blanks. symbolsToText turns such a list back into printed dots and dashes.
 * Characters without a code are lost on the way in.
 */
package morse.code.text.util;

import app.training.adapter.Timing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Converts text to Morse streams and streams to their dots and dashes.
 */
public final class Morse {
    /**
     * Keys are uppercase letters, digits and five punctuation marks only; lowercase letters find
     * no code and are dropped.
     */
    private static final Map<Character, String> CODES = new HashMap<>();

    static {
        String[] table = {
                "A.-", "B-...", "C-.-.", "D-..", "E.", "F..-.", "G--.", "H....", "I..", "J.---",
                "K-.-", "L.-..", "M--", "N-.", "O---", "P.--.", "Q--.-", "R.-.", "S...", "T-",
                "U..-", "V...-", "W.--", "X-..-", "Y-.--", "Z--..",
                "0-----", "1.----", "2..---", "3...--", "4....-", "5.....", "6-....", "7--...",
                "8---..", "9----.", "..-.-.-", ",--..--", "?..--..", "/-..-.", "=-...-",
        };
        for (String entry : table) {
            // The first character of an entry is the key and the rest its code, so "..-.-.-" maps
            // '.' to ".-.-.-".
            CODES.put(entry.charAt(0), entry.substring(1));
        }
    }

    private Morse() {}

    public static List<Timing> asList(Timing... timings) {
        return Arrays.asList(timings);
    }

    /**
     * Each character with a code gives its tones followed by a letter space; a space turns the
     * letter space before it into a word space. Characters without a code give nothing.
     */
    public static List<Timing> textToSymbols(String text) {
        List<Timing> symbols = new ArrayList<>();
        for (char c : text.toCharArray()) {
            String code = CODES.get(c);
            if (c == ' ') {
                // Keeps a single gap at a word break; a second blank in a row finds a WORD_SPACE,
                // not a letter space, and adds another.
                if (!symbols.isEmpty() && symbols.get(symbols.size() - 1) == Timing.LETTER_SPACE) {
                    symbols.remove(symbols.size() - 1);
                }
                symbols.add(Timing.WORD_SPACE);
            } else if (code != null) {
                for (int i = 0; i < code.length(); i++) {
                    // SYMBOL_SPACE goes only between tones, so "A" gives DOT, SYMBOL_SPACE, DASH
                    // and then its LETTER_SPACE.
                    if (i > 0) { symbols.add(Timing.SYMBOL_SPACE); }
                    symbols.add(code.charAt(i) == '.' ? Timing.DOT : Timing.DASH);
                }
                symbols.add(Timing.LETTER_SPACE);
            }
        }
        return symbols;
    }

    /** The dots and dashes of a stream, letters apart and words split by a slash. */
    public static String symbolsToText(List<Timing> symbols) {
        StringBuilder text = new StringBuilder();
        for (Timing timing : symbols) {
            switch (timing) {
                case DOT: text.append('.'); break;
                case DASH: text.append('-'); break;
                case LETTER_SPACE: text.append(' '); break;
                case WORD_SPACE: text.append(" / "); break;
                // Symbol spaces print nothing, so a character's tones stay together.
                default: break;
            }
        }
        // For "A 2#" the builder holds ".- / ..--- ", and trim drops the space left by the last
        // letter space.
        return text.toString().trim();
    }
}
