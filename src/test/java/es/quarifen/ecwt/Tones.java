/*
 * Registers itself with Robolectric's ShadowAudioTrack, so every byte any AudioTrack writes is
 * appended to one buffer. await polls read, which scans the buffer for runs of non-zero samples
 * and turns each run's length into a dot, a dash or '?'. It turns each silence between runs into
 * nothing, a letter space or a word slash. Writes and reads share the instance lock, as the keyer
 * thread writes while the test thread reads.
 */
package es.quarifen.ecwt;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;

/*
 * Test helper: records the 16-bit PCM written to AudioTrack and reads the tones back as dots and
 * dashes, letters apart and words split by a slash.
 */
public final class Tones implements ShadowAudioTrack.OnAudioDataWrittenListener {
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private int sampleRate;

    public Tones() {
        ShadowAudioTrack.addAudioDataListener(this);
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        pcm.write(data, 0, data.length);
        // The rate of the latest write, which read needs to turn seconds into samples; it is 0
        // until anything is written.
        sampleRate = format.getSampleRate();
    }

    /**
     * Waits up to two seconds for the recording to read as expected and returns what it reads.
     * A tone within a tenth of a dot or a dash is one; any other reads '?'.
     */
    public String await(String expected, double dotSeconds) throws InterruptedException {
        String heard = "";
        // Up to 200 polls 10 ms apart; it returns the last reading even if that never matches, so
        // the assertion shows what was heard.
        for (int i = 0; i < 200 && !(heard = read(dotSeconds)).equals(expected); i++) {
            Thread.sleep(10);
        }
        return heard;
    }

    private synchronized String read(double dotSeconds) {
        byte[] data = pcm.toByteArray();
        double dot = dotSeconds * sampleRate;
        StringBuilder text = new StringBuilder();
        int start = -1;
        int last = -1;
        for (int i = 0; i < data.length / 2; i++) {
            // A sample counts as silent only when both bytes are zero; zero crossings inside a
            // tone are bridged by the half-dot rule below.
            if (data[2 * i] == 0 && data[2 * i + 1] == 0) { continue; }
            if (start < 0) {
                start = i;
            } else if (i - last > dot / 2) {
                text.append(tone(last + 1 - start, dot));
                // Measured from the last loud sample: 5 dots or more is a word break, 2 or more a
                // letter break, and less a gap between tones, so equal-speed letter and word
                // spaces of 3 and 7 dots fall clearly in their bands.
                text.append(i - last >= 5 * dot ? " / " : i - last >= 2 * dot ? " " : "");
                start = i;
            }
            last = i;
        }
        // No loud sample at all reads as the empty string; otherwise the last run, never closed by
        // a following gap, is added here.
        return start < 0 ? "" : text.append(tone(last + 1 - start, dot)).toString();
    }

    private static String tone(int length, double dot) {
        // A tone counts only within a tenth of a dot of 1 or 3 dots: for a 480-sample dot,
        // strictly between 432 and 528 samples.
        return Math.abs(length - dot) < dot / 10 ? "." : Math.abs(length - 3 * dot) < dot / 10 ? "-" : "?";
    }
}
