/*
 * Plays queued lists of Timing as a 16-bit mono sine tone through an AudioTrack at 8000 Hz.
 * enqueue puts a list on a blocking queue and, on its first call, starts one daemon thread that
 * runs play. play takes lists in order, turns each element into PCM with samples, whose length
 * comes from getDuration and the shared KeyerSettings, and calls the listener after each list.
 * stop sets a flag, empties the queue and interrupts the thread, which then releases the track.
 * The flag never resets, so play takes no list after stop.
 */
package app.training.adapter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * Keys Morse streams as a sine tone on a thread of its own, one stream after another.
 */
public final class Keyer {
    public interface Listener {
        /** Called on the keyer's thread each time a stream has been played. */
        void onKeyed(Keyer keyer);
    }

    private static final int SAMPLE_RATE = 8000;

    /**
     * Read on the keyer's thread after each list and may be null, in which case nothing is
     * reported; setting it before the first enqueue makes it visible to the thread through
     * Thread.start.
     */
    public Listener listener;

    private final KeyerSettings settings;
    /**
     * Unbounded, so enqueue never blocks, while play waits in take until a list arrives.
     */
    private final LinkedBlockingQueue<List<Timing>> queue = new LinkedBlockingQueue<>();
    private Thread thread;
    /**
     * Volatile because stop writes it on the caller's thread while play reads it on the keyer's
     * thread between elements.
     */
    private volatile boolean stopped;

    public Keyer(KeyerSettings settings) {
        this.settings = settings;
    }

    /** Queues a stream to be played after those before it; the first call starts the thread. */
    public synchronized void enqueue(List<Timing> stream) {
        queue.add(stream);
        // Both methods hold the instance lock, so concurrent first calls start only one thread; as
        // a daemon it never keeps the process alive.
        if (thread == null) {
            thread = new Thread(this::play, "Keyer");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Ends playing and drops what is queued; the keyer plays nothing after it. */
    public synchronized void stop() {
        stopped = true;
        queue.clear();
        // The interrupt wakes play from queue.take; a list already playing is cut at its next
        // element by the flag check.
        if (thread != null) { thread.interrupt(); }
    }

    /** How long the stream plays, in seconds. */
    public double getDuration(List<Timing> stream) {
        double seconds = 0;
        for (Timing timing : stream) {
            seconds += getDuration(timing);
        }
        return seconds;
    }

    /**
     * A dot lasts 1.2 s / characterSpeed (PARIS). With a lower effectiveSpeed the letter and word
     * gaps are stretched (Farnsworth) so that PARIS, 31 units of characters and 19 of gaps, takes
     * 60 s / effectiveSpeed.
     */
    private double getDuration(Timing timing) {
        double dot = 1.2 / settings.characterSpeed;
        // With characterSpeed 20 and effectiveSpeed 10, dot is 0.06 s and gap is (6 − 31 × 0.06) /
        // 19 ≈ 0.218 s, so a letter space lasts about 0.65 s instead of 0.18 s; when
        // effectiveSpeed is not lower, gap equals dot and PARIS takes 50 dots, 3 s at 20.
        double gap = settings.effectiveSpeed < settings.characterSpeed
                ? (60.0 / settings.effectiveSpeed - 31 * dot) / 19 : dot;
        switch (timing) {
            // Gaps inside a character keep the character speed; only letter and word gaps stretch.
            case DOT: case SYMBOL_SPACE: return dot;
            case DASH: return 3 * dot;
            case LETTER_SPACE: return 3 * gap;
            default: return 7 * gap;
        }
    }

    private void play() {
        // Smallest buffer the platform accepts for this format; each blocking write then waits
        // until the track has room.
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        track.play();
        try {
            while (!stopped) {
                // Blocks until a list is queued; the interrupt from stop throws here and leaves
                // the loop.
                List<Timing> stream = queue.take();
                for (Timing timing : stream) {
                    if (stopped) { break; }
                    byte[] samples = samples(timing);
                    track.write(samples, 0, samples.length);
                }
                // Also reached for an empty list, so every list taken is reported once unless stop
                // came during it; calling stop from the listener ends the loop through the flag.
                if (!stopped && listener != null) { listener.onKeyed(this); }
            }
        } catch (InterruptedException e) {
            // stop() ends the thread.
        } finally {
            // Runs on every exit, including the interrupt, so the thread that made the track
            // always releases it.
            track.pause();
            track.flush();
            track.release();
        }
    }

    /** 16-bit little-endian PCM: the tone for a dot or dash, silence for a gap. */
    private byte[] samples(Timing timing) {
        // At 8000 samples per second a 0.06 s dot gives 480 samples, 960 bytes.
        int count = (int) Math.round(getDuration(timing) * SAMPLE_RATE);
        byte[] samples = new byte[2 * count];
        // Gaps return the zero-filled array, which plays as silence of the right length.
        if (timing == Timing.DOT || timing == Timing.DASH) {
            for (int i = 0; i < count; i++) {
                // Amplitude is 80% of full scale, and the phase restarts at 0 for every tone, so
                // each tone begins at a zero sample.
                short sample = (short) (Short.MAX_VALUE * 0.8
                        * Math.sin(2 * Math.PI * settings.toneFrequency * i / SAMPLE_RATE));
                // Low byte first, then the high byte from the arithmetic shift.
                samples[2 * i] = (byte) sample;
                samples[2 * i + 1] = (byte) (sample >> 8);
            }
        }
        return samples;
    }
}
