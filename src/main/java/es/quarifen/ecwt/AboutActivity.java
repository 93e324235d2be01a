package es.quarifen.ecwt;

import android.os.Bundle;

import b.b.k.j;

/*
 * ECWT Activity showing the 'About' page.
 */
public final class AboutActivity extends j {
    /**
     * Only shows the about layout and keeps no state of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
