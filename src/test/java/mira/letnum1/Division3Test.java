/*
 * Robolectric tests of the division3 screen, a 14-row by 6-column long-division board whose cells
 * have a letters half and a numbers half, named letters_RR_C and numbers_RR_C. Tests open the
 * activity with Play's open, drive it by tapping and dragging named views such as the cards no_0
 * to no_9, and read back tags and colours. The last test needs the game to outlive one activity
 * instance.
 */
package mira.letnum1;

import static mira.letnum1.Play.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Division3Test {

    /**
     * Row is zero-padded and column is not: letters(3, 5) gives letters_03_5.
     */
    private static String letters(int r, int c) {
        return String.format("letters_%02d_%d", r, c);
    }

    private static String numbers(int r, int c) {
        return String.format("numbers_%02d_%d", r, c);
    }

    /** Row r's letters half as six characters, column 6 first: a digit, a sign, or "." for unused. */
    private static String row(division3 a, int r) {
        StringBuilder s = new StringBuilder();
        for (int c = 6; c >= 1; c--) {
            String t = tag(a, letters(r, c));
            // Columns go from 6 down so the string reads like the written number; any tag other
            // than the three named ones is taken as a letter and written as its index in Letters,
            // the digit it stands for.
            s.append(t.equals("empty") ? "." : t.equals("division") ? "/" : t.equals("equale") ? "=" : "" + a.Letters.indexOf(t));
        }
        return s.toString();
    }

    private static boolean used(division3 a, int r, int c) {
        // Only one-letter lowercase tags count, so empty cells and the two signs are not used
        // cells.
        return tag(a, letters(r, c)).matches("[a-z]");
    }

    private static int colour(division3 a, String name) {
        return a.getResources().getColor(a.getResources().getIdentifier(name, "color", a.getPackageName()));
    }

    private static void assertPuzzle(division3 a, int size) {
        // The dividend has exactly size digits; the divisor is above 1, not a power of ten, at
        // most three digits and shorter than the dividend; the quotient has at most five digits.
        assertEquals(size, ("" + a.number1).length());
        assertTrue(a.number2 > 1 && a.number2 != 10 && a.number2 != 100 && a.number2 != 1000);
        assertTrue(("" + a.number2).length() <= 3 && ("" + a.number2).length() < size);
        String quotient = "" + a.number1 / a.number2;
        assertTrue(quotient.length() <= 5);
        String[] rows = DivisionTest.expected(a.number1, a.number2);
        // Index 4 of a row string is column 2, so this screen puts the division sign there after
        // the divisor and keeps column 1 unused, ends the quotient row with the equals sign, and
        // repeats the dividend in row 4; divisor 37 gives 37../.
        rows[2] = rows[2].substring(0, 4) + "/.";
        rows[3] = rows[3].substring(0, 5) + "=";
        rows[4] = rows[1];
        // rows[0] is the remainder's row number, which splits the line colours below.
        int remainder = Integer.parseInt(rows[0]);
        for (int r = 1; r <= 14; r++)
            assertEquals("row " + r, rows[r], row(a, r));
        assertEquals(10, a.Letters.chars().distinct().count());
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (used(a, r, c)) {
                    assertEquals("white", tag(a, numbers(r, c)));
                    assertEquals(0xFFFFFFFF, background(a, numbers(r, c)));
                }
        // Rows 5 to 13 take steps[r - 5], the remainder row colorAccent and later rows lightBlue;
        // expected cannot place the remainder past row 14, the last index of its array, so row 14
        // never needs a tenth entry. With the remainder in row 10, rows 5 to 9 read violet2,
        // violet3, violet3, violet4, violet4.
        String[] steps = {"violet2", "violet3", "violet3", "violet4", "violet4", "violet5", "violet5", "violet6", "violet6"};
        for (int r = 5; r <= 14; r++) {
            String expected = r > remainder ? "lightBlue" : r == remainder ? "colorAccent" : steps[r - 5];
            int line = ((ColorDrawable) view(a, String.format("line_%02d", r)).getBackground()).getColor();
            assertEquals("line " + r, colour(a, expected), line);
        }
        for (int k = 1; k <= 5; k++) {
            // Labels past the quotient's length are blank; for k = 2 the four views are num1_02,
            // let1_02, num_07 and let_07.
            String label = k <= quotient.length() ? "" + k : "";
            for (String name : new String[] {"num1_0" + k, "let1_0" + k, String.format("num_%02d", 3 + 2 * k), String.format("let_%02d", 3 + 2 * k)})
                assertEquals(name, label, ((TextView) view(a, name)).getText().toString());
        }
        assertTrue(trayFull(a));
    }

    @Test
    public void opensAtLevelFourAndLevelsCycleWithTheirSizes() {
        division3 a = open(division3.class).get();
        assertEquals("level4", tag(a, "level"));
        assertPuzzle(a, 6);
        String before = a.Letters + a.number1 + "/" + a.number2;
        tap(a, "shuffle");
        assertNotEquals(before, a.Letters + a.number1 + "/" + a.number2);
        // Each level tap steps up, wrapping from level4 to level1, and level L deals a dividend of
        // L + 2 digits.
        for (int level : new int[] {1, 2, 3, 4}) {
            tap(a, "level");
            assertEquals("level" + level, tag(a, "level"));
            tap(a, "shuffle");
            assertPuzzle(a, level + 2);
        }
    }

    /** Every answer cell of letter l holds digit d, no other one does, and d's card is off the tray. */
    private static void assertPlaced(division3 a, String l, int d) {
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                assertEquals(numbers(r, c), tag(a, letters(r, c)).equals(l), tag(a, numbers(r, c)).equals("n" + d));
        assertNotEquals("n" + d, tag(a, "no_" + d));
    }

    @Test
    public void aCardDroppedOnEitherHalfOfAnyUsedCellFillsItsLetter() {
        division3 a = open(division3.class).get();
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++) {
                if (!used(a, r, c))
                    continue;
                String l = tag(a, letters(r, c));
                // Spreads digits over cells: row 3, column 2 gives 23 % 10 = 3.
                int d = (r * 7 + c) % 10;
                drag(a, "no_" + d, letters(r, c));
                assertPlaced(a, l, d);
                // Clear resets the board before the next drop.
                tap(a, "hint_clear");
                drag(a, "no_" + d, numbers(r, c));
                assertPlaced(a, l, d);
                tap(a, "hint_clear");
            }
    }

    /** The last used cell, counted from row 14 and column 1, whose answer is still white: {row, column}. */
    private static int[] white(division3 a) {
        for (int r = 14; r >= 1; r--)
            for (int c = 1; c <= 6; c++)
                if (used(a, r, c) && tag(a, numbers(r, c)).equals("white"))
                    return new int[] {r, c};
        throw new AssertionError("no answer cell is white");
    }

    @Test
    public void cardsGoBackToTheTrayAndUndoAndClearEmptyTheCells() {
        division3 a = open(division3.class).get();
        String l = tag(a, letters(1, 6));
        // A second drop on the same cell replaces its card, and card 3 returns to the tray.
        drag(a, "no_3", numbers(1, 6));
        drag(a, "no_4", letters(1, 6));
        assertPlaced(a, l, 4);
        assertEquals("n3", tag(a, "no_3"));
        // an unused cell, both signs, and a point off the board
        for (String target : new String[] {numbers(14, 6), numbers(2, 2), letters(3, 1)}) {
            drag(a, "no_5", target);
            assertEquals(target, "n5", tag(a, "no_5"));
            assertFalse(tag(a, target).equals("n5"));
        }
        // Drops at x = 5 at the height of card 0's centre, off the board.
        drag(a, "no_5", 5, centre(view(a, "no_0"))[1]);
        assertEquals("n5", tag(a, "no_5"));
        assertEquals(View.VISIBLE, view(a, "no_5").getVisibility());
        tap(a, numbers(1, 6));
        assertEquals("white", tag(a, numbers(1, 6)));
        assertTrue(trayFull(a));

        drag(a, "no_4", numbers(1, 6));
        // Every cell of letter l holds 4 now, so this white cell belongs to another letter.
        int[] other = white(a);
        drag(a, "no_7", numbers(other[0], other[1]));
        // One undo takes back only the last drop.
        tap(a, "undo");
        assertPlaced(a, l, 4);
        tap(a, "undo");
        tap(a, "undo");
        assertTrue(trayFull(a));
        drag(a, "no_2", numbers(5, 1));
        drag(a, "no_8", numbers(2, 6));
        tap(a, "hint_clear");
        assertTrue(trayFull(a));
        assertEquals("white", tag(a, numbers(1, 6)));
        assertEquals("white", tag(a, numbers(2, 6)));
    }

    /**
     * Pink on a used cell's numbers half marks a digit shown by a hint.
     */
    private static int pinkCells(division3 a) {
        int n = 0;
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (used(a, r, c) && background(a, numbers(r, c)) == colour(a, "pink"))
                    n++;
        return n;
    }

    @Test
    public void hintsRevealDigitsInPinkThatATapLeaves() {
        division3 a = open(division3.class).get();
        tap(a, "hint");
        assertTrue(pinkCells(a) > 0);
        String pinned = null;
        for (int r = 1; r <= 14 && pinned == null; r++)
            for (int c = 1; c <= 6 && pinned == null; c++)
                if (tag(a, numbers(r, c)).matches("n\\d")) {
                    pinned = numbers(r, c);
                    assertEquals("n" + a.Letters.indexOf(tag(a, letters(r, c))), tag(a, pinned));
                }
        // Unlike a placed card, a hint's digit stays when its cell is tapped.
        tap(a, pinned);
        assertTrue(tag(a, pinned).matches("n\\d"));

        int[] open = white(a);
        int r = open[0], c = open[1];
        int before = pinkCells(a);
        drag(a, "quest_hint", letters(r, c));
        assertEquals("n" + a.Letters.indexOf(tag(a, letters(r, c))), tag(a, numbers(r, c)));
        assertTrue(pinkCells(a) > before);
        before = pinkCells(a);
        // The hint card dropped on itself gives one more hint.
        drag(a, "quest_hint", "quest_hint");
        assertTrue(pinkCells(a) > before);
        before = pinkCells(a);
        // Hint drops on an unused cell and on the division sign do nothing.
        drag(a, "quest_hint", numbers(14, 6));
        drag(a, "quest_hint", numbers(2, 2));
        assertEquals(before, pinkCells(a));
        assertEquals("division", tag(a, numbers(2, 2)));
    }

    /**
     * Card (d + 1) % 10 goes on digit wrong, so wrong = 9 uses card 0 and -1 gets every digit
     * right; a drop fills every cell of its letter, so each letter is dropped once.
     */
    private static void solve(division3 a, int wrong) {
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (used(a, r, c) && tag(a, numbers(r, c)).equals("white")) {
                    int d = a.Letters.indexOf(tag(a, letters(r, c)));
                    drag(a, "no_" + (d == wrong ? (d + 1) % 10 : d), numbers(r, c));
                }
    }

    @Test
    public void aSolvedBoardShowsGuessesAndHints() {
        division3 a = open(division3.class).get();
        tap(a, "hint");
        StringBuilder seen = new StringBuilder();
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                if (used(a, r, c) && seen.indexOf(tag(a, letters(r, c))) < 0)
                    seen.append(tag(a, letters(r, c)));
        solve(a, -1);
        Button smiley = (Button) view(a, "smiley");
        assertEquals(View.VISIBLE, smiley.getVisibility());
        // Guesses are the letter count less one: eight letters with one hint give 7 Guesses, then
        // 1 Hints on the next line.
        assertTrue(smiley.getText().toString(), smiley.getText().toString().matches((seen.length() - 1) + " Guesses ?\n1 Hints"));
        tap(a, "smiley");
        assertEquals(View.INVISIBLE, smiley.getVisibility());

        // Clear takes the hint marks off too, so a board then solved counts no hint.
        tap(a, "shuffle");
        tap(a, "hint");
        tap(a, "hint_clear");
        solve(a, -1);
        assertTrue(smiley.getText().toString(), smiley.getText().toString().matches("\\d+ Guesses ?\n0 Hints"));
        tap(a, "hint_clear");
        solve(a, a.Letters.indexOf(tag(a, letters(1, 6))));
        assertEquals(View.INVISIBLE, view(a, "smiley").getVisibility());
    }

    /**
     * Every cell's letters and numbers tags, with a star on pink used cells, so a restored board
     * must match both tags and hint marks.
     */
    private static String snapshot(division3 a) {
        StringBuilder s = new StringBuilder(a.number1 + "/" + a.number2 + " " + a.Letters);
        for (int r = 1; r <= 14; r++)
            for (int c = 1; c <= 6; c++)
                s.append(' ').append(tag(a, letters(r, c))).append('=').append(tag(a, numbers(r, c)))
                        .append(used(a, r, c) && background(a, numbers(r, c)) == colour(a, "pink") ? "*" : "");
        return s.toString();
    }

    @Test
    public void theGameIsKeptAcrossFinishAndLeaving() {
        ActivityController<division3> first = open(division3.class);
        division3 a = first.get();
        tap(a, "level");
        tap(a, "shuffle");
        tap(a, "hint");
        if (tag(a, numbers(1, 6)).equals("white"))
            drag(a, "no_" + a.Letters.indexOf(tag(a, letters(1, 6))), numbers(1, 6));
        String board = snapshot(a);
        tap(a, "finish");
        // Destroying the activity makes the next open build a new instance that must restore the
        // game.
        first.pause().stop().destroy();

        division3 again = open(division3.class).get();
        assertEquals("level1", tag(again, "level"));
        assertEquals(board, snapshot(again));

        // Leaving without finish must also keep the board and a hint given just before.
        ActivityController<division3> left = open(division3.class);
        tap(left.get(), "hint");
        board = snapshot(left.get());
        left.pause().stop().destroy();
        assertEquals(board, snapshot(open(division3.class).get()));
    }
}
