/*
 * Builds a fixed, unmodifiable list of lessons from KOCH_ORDER once, when the class loads. Each
 * KochLesson holds only its zero-based number and derives its characters from the order string on
 * demand.
 */
package es.quarifen.ecwt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * The Koch lessons: the first brings two characters, each next one brings one more.
 */
public final class KochLessonDefinitions {
    /** The characters in the order the lessons bring them in. */
    public static final String KOCH_ORDER = "KMURESNAPTLWI.JZ=FOY,VG5/Q92H38B?47C1D60X";

    public static final List<KochLesson> LESSONS;

    static {
        List<KochLesson> lessons = new ArrayList<>();
        // The first lesson takes two characters, so a string of n characters yields n − 1 lessons.
        for (int number = 0; number < KOCH_ORDER.length() - 1; number++) {
            lessons.add(new KochLesson(number));
        }
        LESSONS = Collections.unmodifiableList(lessons);
    }

    private KochLessonDefinitions() {}

    public static final class KochLesson {
        /** Zero-based. */
        public final int number;

        KochLesson(int number) {
            this.number = number;
        }

        /** The characters this lesson brings in. */
        public String symbols() {
            // Lesson 0 gives indexes 0 and 1, "KM"; lesson n ≥ 1 gives the single character at
            // index n + 1, so lesson 3 gives index 4, "E".
            return number == 0 ? KOCH_ORDER.substring(0, 2) : KOCH_ORDER.substring(number + 1, number + 2);
        }

        @Override
        public String toString() {
            return symbols();
        }
    }
}
