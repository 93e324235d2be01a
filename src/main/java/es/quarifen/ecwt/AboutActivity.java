/*
 * Shows the About screen by inflating its layout when the activity is created, with no other
 * behaviour.
 */
package es.quarifen.ecwt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/*
 * ECWT Activity showing the 'About' page.
 */
public final class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
