/*
 * A Robolectric test class that runs the app headless and helps the other tests start it. launch
 * resolves the launcher from the package manager's launch intent and builds that activity through
 * its full setup. start then prints every visible TextView under the window's decor view, followed
 * by the titles of the options menu that menu collects.
 */
package es.quarifen.ecwt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Starts the app as a user does, with Robolectric as the host: launches the manifest's launcher
 * activity and prints what its screen shows. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        print(activity.getWindow().getDecorView());
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    /** Launches the activity that the manifest names as the launcher. */
    static Activity launch() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the tests follow any
        // change of launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the activity visible, so its
        // fragments are in place.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The options menu as the action bar builds it; its items act as a tap on them does. */
    static MenuBuilder menu(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Calls onCreateOptionsMenu directly with a fresh MenuBuilder, so no action bar is needed;
        // the items keep their intents, which performItemAction starts.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void print(View view) {
        // Depth-first over the view tree, printing only TextViews that are shown along with all
        // their ancestors.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
