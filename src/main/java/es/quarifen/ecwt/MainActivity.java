/*
 * Hosts TrainingLevelFragment in the window's content view and acts as its click listener. A click
 * stores the lesson number as the training level and replaces the fragment, which rereads the
 * level when it builds its list. The options menu starts the other screens through intents.
 */
package es.quarifen.ecwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/*
 * ECWT launcher Activity: the lesson list, with the other screens in its menu.
 */
public final class MainActivity extends AppCompatActivity
        implements TrainingLevelFragment.LessonClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already holds the fragment, so it is only placed on a fresh start.
        if (savedInstanceState == null) { showLessons(); }
    }

    /** Makes the lesson the current training level and shows the list headed by it. */
    @Override
    public void onLessonClick(KochLessonDefinitions.KochLesson lesson) {
        // apply updates the in-memory preferences at once, so the new fragment reads the new level
        // even before the write reaches disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(TrainingLevelFragment.TRAINING_LEVEL, lesson.number).apply();
        showLessons();
    }

    private void showLessons() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TrainingLevelFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selecting an item starts the activity its intent names; the order of the adds is the
        // menu's order.
        menu.add(R.string.sounder).setIntent(new Intent(this, SounderActivity.class));
        menu.add(R.string.settings).setIntent(new Intent(this, SettingsActivity.class));
        menu.add(R.string.about).setIntent(new Intent(this, AboutActivity.class));
        return true;
    }
}
