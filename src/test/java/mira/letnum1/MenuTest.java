/*
 * Robolectric tests of the two menus: the launcher intent must open MainActivity, whose question
 * mark toggles a help text, and each menu button must start the screen it names, which follow
 * builds from the started intent.
 */
package mira.letnum1;

import static mira.letnum1.Play.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mira.letnum1");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Built with the launch intent, as the launcher would start it.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Multiplication", ((Button) view(main, "multiplication")).getText().toString());
        assertEquals("Division", ((Button) view(main, "divisionall")).getText().toString());
        assertEquals("?", ((Button) view(main, "quest")).getText().toString());
        assertEquals(View.VISIBLE, view(main, "quest").getVisibility());
        assertEquals(View.INVISIBLE, view(main, "help").getVisibility());
    }

    @Test
    public void questionMarkTogglesTheHelpAndATapHidesIt() {
        Activity main = open(MainActivity.class).get();
        tap(main, "quest");
        assertEquals(View.VISIBLE, view(main, "help").getVisibility());
        assertTrue(((Button) view(main, "help")).getText().length() > 20);
        tap(main, "quest");
        assertEquals(View.INVISIBLE, view(main, "help").getVisibility());
        tap(main, "quest");
        // With the help showing, a tap on the help text itself closes it as well.
        tap(main, "help");
        assertEquals(View.INVISIBLE, view(main, "help").getVisibility());
    }

    /** Taps the button, builds the activity that the started intent names, and checks it is drawn. */
    private static void assertOpens(Activity from, String button, Class<?> screen, String letterCell) {
        tap(from, button);
        Activity opened = follow(from);
        assertEquals(screen, opened.getClass());
        // A null letterCell skips the board check, for screens such as the division menu that have
        // no cells.
        if (letterCell != null) {
            assertTrue(tag(opened, letterCell).matches("[a-z]"));
            assertTrue(trayFull(opened));
        }
    }

    @Test
    public void mainMenuOpensBothScreens() {
        Activity main = open(MainActivity.class).get();
        // The multiplication board names cells without zero padding, letters_1_1, while the
        // division boards use letters_01_1.
        assertOpens(main, "multiplication", multiplication.class, "letters_1_1");
        assertOpens(main, "divisionall", DivisionAll.class, null);
    }

    @Test
    public void divisionMenuOpensTheThreePuzzlesAndFinishCloses() {
        Activity menu = open(DivisionAll.class).get();
        assertOpens(menu, "division1", division1.class, "letters_01_1");
        assertOpens(menu, "division2", division2.class, "letters_01_1");
        assertOpens(menu, "division3", division3.class, "letters_01_1");
        tap(menu, "finish");
        // isFinishing shows that the menu's finish button ended it.
        assertTrue(menu.isFinishing());
    }
}
