package mira.letnum1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a phone's launcher would: it asks the package manager for
 * the launcher activity, opens it and prints the words of the buttons that the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Gives null when the manifest names no launcher activity, and the next line then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mira.letnum1");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent lets the screen see what a launcher would send.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden and gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof Button)
            System.out.println("[" + ((Button) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
