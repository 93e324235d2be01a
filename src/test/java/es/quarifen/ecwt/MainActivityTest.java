/*
 * Robolectric tests of the launcher and About screens: the menu starts each other activity in
 * order, a lesson click stores the training level and rebuilds the list headed by that lesson, and
 * About shows its two texts. They drive the app through Start, which launches the manifest's
 * launcher activity and fills its options menu.
 */
package es.quarifen.ecwt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherMenuOpensEachScreen() throws Exception {
        // Launching through the manifest also checks that MainActivity is the launcher.
        Activity main = Start.launch();
        assertEquals(MainActivity.class, main.getClass());
        MenuBuilder menu = Start.menu(main);
        List<Class<? extends Activity>> screens =
                List.of(SounderActivity.class, SettingsActivity.class, AboutActivity.class);
        assertEquals(screens.size(), menu.size());
        for (int i = 0; i < screens.size(); i++) {
            // Acts as a tap and starts the item's intent, which the shadow records instead of
            // opening.
            menu.performItemAction(menu.getItem(i), 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Each started screen is also set up with its intent, so a screen that throws while
            // starting fails the test.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }

    @Test
    public void lessonClickMakesItTheLevelHeadingTheList() throws Exception {
        AppCompatActivity main = (AppCompatActivity) Start.launch();
        RecyclerView list = lessons(main);
        assertEquals(KochLessonDefinitions.LESSONS.size(), list.getAdapter().getItemCount());
        // At level 0 the first row is lesson 0, shown as number 1 with its characters KM and their
        // code.
        assertRow(list.getChildAt(0), "1", "KM", "-.- --");

        list.getChildAt(3).performClick();
        // Runs the fragment transaction posted by the click, so the replacement fragment exists
        // before the list is looked up again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main)
                .getInt(TrainingLevelFragment.TRAINING_LEVEL, 0));
        // Fetched again because the click replaced the fragment and its view.
        list = lessons(main);
        // With level 3 the list holds one more row: lesson 3 heading it, then every lesson from
        // the first.
        assertEquals(KochLessonDefinitions.LESSONS.size() + 1, list.getAdapter().getItemCount());
        assertRow(list.getChildAt(0), "4", "E", ".");
        assertRow(list.getChildAt(1), "1", "KM", "-.- --");
    }

    @Test
    public void aboutShowsTheAppAndWhatItIs() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        LinearLayout page = (LinearLayout) about.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(about.getString(R.string.about_text), ((TextView) page.getChildAt(1)).getText().toString());
    }

    private static RecyclerView lessons(AppCompatActivity main) {
        // The fragment's view is the RecyclerView itself, as TrainingLevelFragment returns it from
        // onCreateView.
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /**
     * Checks a row's three text views: the one-based number, the lesson's characters and their
     * Morse.
     */
    private static void assertRow(View row, String number, String content, String symbols) {
        assertEquals(number, ((TextView) row.findViewById(R.id.item_number)).getText().toString());
        assertEquals(content, ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(symbols, ((TextView) row.findViewById(R.id.symbols)).getText().toString());
    }
}
