/*
 * Parameterized Robolectric tests run once each on division1 and division2, the screens whose
 * single per-cell view letters_RR_C shows a letter that a dropped card replaces with its tag, n
 * and the digit. Private fields number1, number2 and Letters are read by reflection. expected
 * builds the written long division as six-character row strings, also used by Division3Test, and
 * assertPuzzle compares each board row and row colour with it. Several checks skip row 4.
 */
package mira.letnum1;

import static mira.letnum1.Play.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The jobs of the two division screens whose letters are the answer cells: division1, division2. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DivisionTest {

    /**
     * The {0} name labels each run with its screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {{division1.class}, {division2.class}});
    }

    private final Class<? extends Activity> screen;

    public DivisionTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    /**
     * Reads a field declared on the screen's own class, private ones included; a reflection
     * failure becomes an AssertionError so the test fails instead of throwing a checked exception.
     */
    private static Object field(Activity a, String name) {
        try {
            java.lang.reflect.Field f = a.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int number(Activity a, String name) {
        return (Integer) field(a, name);
    }

    private static String letters(Activity a) {
        return (String) field(a, "Letters");
    }

    private static String cell(int row, int col) {
        return String.format("letters_%02d_%d", row, col);
    }

    /** Row r as six characters, column 6 first: a digit for a letter or a placed card, "." for unused. */
    private static String row(Activity a, int r) {
        StringBuilder s = new StringBuilder();
        for (int c = 6; c >= 1; c--) {
            String t = tag(a, cell(r, c));
            // A placed card's tag writes its digit and a letter writes its Letters index; the
            // plain letter n is not n followed by a digit, so it stays a letter.
            s.append(t.equals("empty") ? "." : t.matches("n\\d") ? t.substring(1) : "" + letters(a).indexOf(t));
        }
        return s.toString();
    }

    /**
     * Right-aligns value so its last digit sits at index lastIndex, then pads with dots to six:
     * at(23, 2) gives .23... A value with more than lastIndex + 1 digits makes substring throw.
     */
    private static String at(long value, int lastIndex) {
        String v = "" + value;
        String s = "......".substring(0, lastIndex + 1 - v.length()) + v;
        return (s + "......").substring(0, 6);
    }

    /** The written long division, row by row, as rows 1..14 of the board should read. */
    static String[] expected(int dividend, int divisor) {
        // Index 0 carries the remainder's row number; rows 1 to 14 are the board.
        String[] rows = new String[15];
        Arrays.fill(rows, "......");
        String d = "" + dividend;
        rows[1] = at(dividend, d.length() - 1);
        rows[2] = at(divisor, ("" + divisor).length() - 1);
        rows[3] = at(dividend / divisor, ("" + dividend / divisor).length() - 1);
        // line starts at 4 and the first partial dividend is not written, so row 4 stays dots and
        // the first product lands in row 5.
        int current = 0, line = 4;
        boolean started = false;
        // Brings down one digit per step; leading digits whose partial quotient is 0 are skipped
        // until the first nonzero one.
        for (int i = 0; i < d.length(); i++) {
            current = current * 10 + (d.charAt(i) - '0');
            int q = current / divisor;
            started |= q > 0;
            if (!started)
                continue;
            // Each later partial dividend is written with its last digit under the digit just
            // brought down.
            if (line > 4)
                rows[line] = at(current, i);
            // The product q * divisor goes one row below, and the difference carries into the next
            // step.
            rows[++line] = at((long) q * divisor, i);
            line++;
            current -= q * divisor;
        }
        // Trace for 1234 / 5: rows 1 to 3 read 1234.., 5....., 246...; then 10.... in row 5,
        // .23... and .20... in rows 6 and 7, ..34.. and ..30.. in rows 8 and 9, and the remainder
        // ...4.. in row 10, so rows[0] is 10. A dividend below the divisor never starts, leaving
        // itself as the remainder in row 4.
        rows[line] = at(current, d.length() - 1);
        rows[0] = "" + line;
        return rows;
    }

    private void assertPuzzle(Activity a, int size) {
        int dividend = number(a, "number1"), divisor = number(a, "number2");
        assertEquals(size, ("" + dividend).length());
        assertTrue(divisor > 1 && divisor != 10 && divisor != 100 && divisor != 1000);
        assertTrue(("" + divisor).length() <= 3 && ("" + divisor).length() < size);
        assertTrue(("" + dividend / divisor).length() <= 5);
        String[] rows = expected(dividend, divisor);
        int remainder = Integer.parseInt(rows[0]);
        for (int r = 1; r <= 14; r++)
            assertEquals("row " + r, rows[r], row(a, r));
        // Letters is ten distinct lowercase letters, none of them i, o or u.
        assertTrue(letters(a).matches("[a-hj-np-tv-z]{10}"));
        assertEquals(10, letters(a).chars().distinct().count());
        // Cell colours by row: dividend and divisor rows darkYellow, the quotient row colorAccent,
        // then violet steps; the remainder row is colorAccent and rows after it lightBlue. The
        // remainder row is at least 4, since line starts there and only grows, so rows 1 to 3
        // always take their table entry.
        String[] colours = {null, "darkYellow", "darkYellow", "colorAccent", null, "violet2", "violet3",
            "violet3", "violet4", "violet4", "violet5", "violet5", "violet6", "violet6"};
        for (int r = 1; r <= 14; r++) {
            if (r == 4)
                continue;
            String colour = r > remainder ? "lightBlue" : r == remainder ? "colorAccent" : colours[r];
            int id = a.getResources().getIdentifier(colour, "color", a.getPackageName());
            for (int c = 1; c <= 6; c++)
                assertEquals("row " + r, a.getResources().getColor(id), background(a, cell(r, c)));
        }
        String quotient = "" + dividend / divisor;
        for (int k = 1; k <= 5; k++) {
            assertEquals(k <= quotient.length() ? "" + k : "", text(a, "let_" + k));
            // let_(3 + 2k) shows k, a slash and the uppercase letter of the k-th quotient digit:
            // with quotient 246 and m at index 4 of Letters, label 2 reads 2/M.
            String label = k <= quotient.length()
                    ? k + "/" + letters(a).substring(quotient.charAt(k - 1) - '0').substring(0, 1).toUpperCase() : "";
            assertEquals(label, text(a, String.format("let_%02d", 3 + 2 * k)));
        }
        assertTrue(trayFull(a));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    @Test
    public void opensAtLevelFourAndLevelsCycleWithTheirSizes() {
        Activity a = open(screen).get();
        assertEquals("level4", tag(a, "level"));
        assertPuzzle(a, 6);
        String before = letters(a) + number(a, "number1") + "/" + number(a, "number2");
        tap(a, "shuffle");
        assertNotEquals(before, letters(a) + number(a, "number1") + "/" + number(a, "number2"));
        // The shuffled board at level4 is checked too.
        assertPuzzle(a, 6);
        for (int level : new int[] {1, 2, 3, 4}) {
            tap(a, "level");
            assertEquals("level" + level, tag(a, "level"));
            tap(a, "shuffle");
            assertPuzzle(a, level + 2);
        }
    }

    private static String[][] tags(Activity a) {
        String[][] t = new String[15][7];
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                t[r][c] = tag(a, cell(r, c));
        return t;
    }

    /** Every cell that showed "from" now shows "to", every other cell is as it was. */
    private static void assertReplaced(Activity a, String[][] before, String from, String to) {
        // Row 4 is skipped; callers pass from and to as empty strings to check that nothing
        // changed.
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (r != 4)
                    assertEquals(cell(r, c), before[r][c].equals(from) ? to : before[r][c], tag(a, cell(r, c)));
    }

    @Test
    public void aCardDroppedOnAnyUsedCellReplacesItsLetter() {
        Activity a = open(screen).get();
        String[][] before = tags(a);
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++) {
                String l = before[r][c];
                if (r == 4 || l.equals("empty"))
                    continue;
                // Spreads digits over cells: row 2, column 3 gives 17 % 10 = 7.
                int d = (r * 7 + c) % 10;
                drag(a, "no_" + d, cell(r, c));
                assertReplaced(a, before, l, "n" + d);
                assertNotEquals("n" + d, tag(a, "no_" + d));
                tap(a, "hint_clear");
            }
    }

    /** The first used cell of row r, counted from column 1. */
    private static String used(Activity a, int r) {
        for (int c = 1; c <= 6; c++)
            if (!tag(a, cell(r, c)).equals("empty"))
                return cell(r, c);
        throw new AssertionError("row " + r + " is empty");
    }

    /** The first cell, counted from row 1 and column 1, that shows tag t, or null. */
    private static String showing(Activity a, String t) {
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (r != 4 && tag(a, cell(r, c)).equals(t))
                    return cell(r, c);
        return null;
    }

    /** The last cell, counted from row 14 and column 1, that still shows a letter. */
    private static String lastLetter(Activity a) {
        for (int r = 14; r >= 1; r--)
            for (int c = 1; c <= 6; c++)
                if (r != 4 && tag(a, cell(r, c)).matches("[a-z]"))
                    return cell(r, c);
        throw new AssertionError("no letter is left");
    }

    @Test
    public void cardsGoBackToTheTrayAndTapsUndoAndClearBringLettersBack() {
        Activity a = open(screen).get();
        // a tap on a letter, the one-letter tag n too, changes nothing
        String n;
        // Shuffles until some cell shows the letter n, so a tap is tried on a letter that begins
        // like a card tag.
        while ((n = showing(a, "n")) == null)
            tap(a, "shuffle");
        String[][] before = tags(a);
        tap(a, n);
        assertReplaced(a, before, "", "");
        String target = used(a, 1);
        String l = tag(a, target);
        drag(a, "no_3", target);
        // The second drop lands on card 3 and replaces it: every cell of letter l shows n4 and
        // card 3 returns.
        drag(a, "no_4", target);
        assertReplaced(a, before, l, "n4");
        assertEquals("n3", tag(a, "no_3"));
        // The divisor has at most three digits and starts at column 6, so row 2's column 1 is
        // unused and the card stays on the tray.
        drag(a, "no_5", cell(2, 1));
        assertEquals("n5", tag(a, "no_5"));
        assertEquals(View.VISIBLE, view(a, "no_5").getVisibility());
        // Drops at x = 5 at card 0's height, off the board.
        drag(a, "no_5", 5, centre(view(a, "no_0"))[1]);
        assertEquals("n5", tag(a, "no_5"));
        assertEquals(View.VISIBLE, view(a, "no_5").getVisibility());
        // A tap on a placed card brings its letter back.
        tap(a, target);
        assertReplaced(a, before, "", "");
        assertTrue(trayFull(a));

        drag(a, "no_4", target);
        String[][] once = tags(a);
        // A second card on another letter, which the first undo takes off.
        drag(a, "no_7", lastLetter(a));
        tap(a, "undo");
        assertReplaced(a, once, "", "");
        tap(a, "undo");
        tap(a, "undo");
        assertReplaced(a, before, "", "");
        assertTrue(trayFull(a));
        drag(a, "no_2", used(a, 3));
        drag(a, "no_8", used(a, 2));
        tap(a, "hint_clear");
        assertReplaced(a, before, "", "");
        assertTrue(trayFull(a));
    }

    private static int pink(Activity a) {
        return a.getResources().getColor(R.color.pink);
    }

    /** The digits shown in pink, each once. */
    private static String pinkDigits(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++) {
                String t = tag(a, cell(r, c));
                // Tags are appended whole, so the result is a run of card tags such as n3n7.
                if (t.matches("n\\d") && background(a, cell(r, c)) == pink(a) && s.indexOf(t) < 0)
                    s.append(t);
            }
        return s.toString();
    }

    @Test
    public void hintsRevealDigitsInPinkThatATapLeaves() {
        Activity a = open(screen).get();
        String[] rows = expected(number(a, "number1"), number(a, "number2"));
        tap(a, "hint");
        String shown = pinkDigits(a);
        // One hint shows exactly one digit in pink; that digit's letter is gone everywhere and the
        // board still decodes to the written division.
        assertEquals(2, shown.length());
        int d = shown.charAt(1) - '0';
        String l = letters(a).substring(d, d + 1);
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                assertNotEquals(l, tag(a, cell(r, c)));
        for (int r = 1; r <= 14; r++)
            if (r != 4)
                assertEquals(rows[r], row(a, r));
        // A tap on a hinted cell leaves its digit.
        String pinned = showing(a, shown);
        tap(a, pinned);
        assertEquals(shown, tag(a, pinned));

        String target = lastLetter(a);
        int digit = letters(a).indexOf(tag(a, target));
        // The hint card on a letter reveals its digit in pink.
        drag(a, "quest_hint", target);
        assertEquals("n" + digit, tag(a, target));
        assertEquals(pink(a), background(a, target));
        String[][] before = tags(a);
        // A hint dropped on an unused cell changes nothing.
        drag(a, "quest_hint", cell(2, 1));
        assertReplaced(a, before, "", "");
    }

    /** Places every letter's right digit, but "wrong" one too high. */
    private static void solve(Activity a, int wrong) {
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++) {
                String t = tag(a, cell(r, c));
                // Only cells still showing a letter are dropped on; a drop replaces every cell of
                // that letter, so each letter gets one card.
                if (r != 4 && t.matches("[a-z]")) {
                    int d = letters(a).indexOf(t);
                    drag(a, "no_" + (d == wrong ? (d + 1) % 10 : d), cell(r, c));
                }
            }
    }

    @Test
    public void aSolvedBoardShowsGuessesAndHints() {
        Activity a = open(screen).get();
        tap(a, "hint");
        // Collects the distinct digits shown, hinted ones included; guesses are that count less
        // one, e.g. eight digits give 7 Guesses.
        StringBuilder digits = new StringBuilder();
        for (int r = 1; r <= 14; r++)
            for (char ch : row(a, r).toCharArray())
                if (r != 4 && ch != '.' && digits.indexOf("" + ch) < 0)
                    digits.append(ch);
        solve(a, -1);
        Button smiley = (Button) view(a, "smiley");
        assertEquals(View.VISIBLE, smiley.getVisibility());
        assertTrue(smiley.getText().toString(),
                smiley.getText().toString().matches((digits.length() - 1) + " Guesses ?\n1 Hints"));
        tap(a, "smiley");
        assertEquals(View.INVISIBLE, smiley.getVisibility());

        // Clear takes the hint marks off too, so a board then solved counts no hint.
        tap(a, "shuffle");
        tap(a, "hint");
        tap(a, "hint_clear");
        solve(a, -1);
        assertTrue(smiley.getText().toString(), smiley.getText().toString().matches("\\d+ Guesses ?\n0 Hints"));
        tap(a, "hint_clear");
        // The first used cell's letter gets a wrong card, so the smiley stays hidden.
        solve(a, letters(a).indexOf(tag(a, used(a, 1))));
        assertEquals(View.INVISIBLE, view(a, "smiley").getVisibility());
    }

    private static String snapshot(Activity a) {
        StringBuilder s = new StringBuilder(number(a, "number1") + "/" + number(a, "number2") + " " + letters(a));
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (r != 4)
                    s.append(' ').append(tag(a, cell(r, c))).append(background(a, cell(r, c)) == pink(a) ? "*" : "");
        return s.toString();
    }

    @Test
    public void theGameIsKeptAcrossFinishAndLeaving() {
        ActivityController<? extends Activity> first = open(screen);
        Activity a = first.get();
        tap(a, "level");
        tap(a, "shuffle");
        tap(a, "hint");
        String target = used(a, 1);
        // The first used cell may already hold a hinted card, which is left alone.
        if (tag(a, target).matches("[a-z]"))
            drag(a, "no_" + letters(a).indexOf(tag(a, target)), target);
        String board = snapshot(a);
        tap(a, "finish");
        first.pause().stop().destroy();

        Activity again = open(screen).get();
        assertEquals("level1", tag(again, "level"));
        assertEquals(board, snapshot(again));

        ActivityController<? extends Activity> left = open(screen);
        // Leaving without finish must keep a fresh hint too.
        tap(left.get(), "hint");
        board = snapshot(left.get());
        left.pause().stop().destroy();
        assertEquals(board, snapshot(open(screen).get()));
    }
}
