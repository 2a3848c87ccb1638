package mira.letnum1;

import static mira.letnum1.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
        tap(main, "help");
        assertEquals(View.INVISIBLE, view(main, "help").getVisibility());
    }

    private static void assertBoardDrawn(Activity screen, String letterCell) {
        assertTrue(tag(screen, letterCell).matches("[a-z]"));
        assertTrue(trayFull(screen));
    }

    @Test
    public void mainMenuOpensBothScreens() {
        Activity main = open(MainActivity.class).get();
        tap(main, "multiplication");
        Activity multi = follow(main);
        assertTrue(multi instanceof multiplication);
        assertBoardDrawn(multi, "letters_1_1");
        tap(main, "divisionall");
        Activity menu = follow(main);
        assertTrue(menu instanceof DivisionAll);
    }

    @Test
    public void divisionMenuOpensTheThreePuzzlesAndFinishCloses() {
        Activity menu = open(DivisionAll.class).get();
        tap(menu, "division1");
        Activity one = follow(menu);
        assertTrue(one instanceof division1);
        assertBoardDrawn(one, "letters_01_1");
        tap(menu, "division2");
        Activity two = follow(menu);
        assertTrue(two instanceof division2);
        assertBoardDrawn(two, "letters_01_1");
        tap(menu, "division3");
        Activity three = follow(menu);
        assertTrue(three instanceof division3);
        assertBoardDrawn(three, "letters_01_1");
        tap(menu, "finish");
        assertTrue(menu.isFinishing());
    }
}
