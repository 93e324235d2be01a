package app.training.adapter;

/*
 * The elements of a Morse stream: the two tones and the three gaps.
 */
public enum Timing {
    /** A tone of one unit. */
    DOT,
    /** A tone of three units. */
    DASH,
    /** The one-unit gap between the tones of one character. */
    SYMBOL_SPACE,
    /** The three-unit gap that follows each character. */
    LETTER_SPACE,
    /** The seven-unit gap between words. */
    WORD_SPACE
}
