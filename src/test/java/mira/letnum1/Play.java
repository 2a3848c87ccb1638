/*
 * Test helper that drives the app's screens under Robolectric as a player would: it opens screens,
 * follows the screen a tap starts, finds views by resource name, reads their tags and colours,
 * taps, and drags cards onto the board. Every action ends by idling the main looper, so work
 * posted by click and drop handlers has run before a test checks the result.
 */
package mira.letnum1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

/** Plays a screen the way a player does: taps, and drags a card to a point of the board. */
class Play {

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller;
    }

    /** The activity that the screen's last startActivity call names, built from that intent. */
    static Activity follow(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> next =
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is passed to the new activity, so any extras it carries reach
            // that screen.
            Activity screen = Robolectric.buildActivity(next, started).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(Activity a, String name) {
        // Views are looked up by their id name at run time, so tests can use names such as "no_3"
        // without the generated R class.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    static String tag(Activity a, String name) {
        Object tag = view(a, name).getTag();
        // A view with no tag reads as an empty string, so callers can compare with equals without
        // a null check.
        return tag == null ? "" : (String) tag;
    }

    static int background(Activity a, String name) {
        // Works only while the background is a plain colour drawable; any other drawable makes the
        // cast throw.
        return ((android.graphics.drawable.ColorDrawable) view(a, name).getBackground()).getColor();
    }

    static void tap(Activity a, String name) {
        view(a, name).performClick();
        idle();
    }

    static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // A view at (100, 200) that is 50 wide and 31 high gives (125, 215), as integer division
        // drops the half pixel.
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** Touches the card and drops it on the centre of the target view. */
    static void drag(Activity a, String card, String target) {
        // Idling first lets pending layout finish, so the target's position and size are final
        // before its centre is taken.
        idle();
        int[] at = centre(view(a, target));
        drag(a, card, at[0], at[1]);
    }

    static void drag(Activity a, String card, int x, int y) {
        idle();
        ImageView from = (ImageView) view(a, card);
        // The down touch at (1, 1) inside the card goes through the card's own touch handling
        // before the drag events reach the window.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View root = a.getWindow().getDecorView();
        // Sending the events to the decor view passes them down the whole view tree, so each view
        // listening for drags first sees the drag start and then the drop at x, y.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(x).setY(y).build());
        idle();
    }

    /** True when every tray card shows its digit. */
    static boolean trayFull(Activity a) {
        // Checks the cards no_0 to no_9 and returns false at the first one whose tag is not "n"
        // plus its digit or that is not visible.
        for (int d = 0; d < 10; d++)
            if (!tag(a, "no_" + d).equals("n" + d) || view(a, "no_" + d).getVisibility() != View.VISIBLE)
                return false;
        return true;
    }
}
