/*
 * Robolectric tests of the multiplication screen, a 7-row by 9-column board: rows 1 and 2 hold the
 * two factors, rows 3 to 6 the partial products and row 7 the product, each cell with letters_R_C
 * and numbers_R_C halves named without zero padding. Tests drive it with Play's tap and drag and
 * read tags and colours; levels 1 to 4 set the factor lengths, and the last test needs the game to
 * outlive one activity instance.
 */
package mira.letnum1;

import static mira.letnum1.Play.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MultiplicationTest {

    private static final int WHITE = 0xFFFFFFFF;

    /** The digits that row r shows as letters, decoded, with "." for an unused cell. */
    private static String row(multiplication m, int r) {
        StringBuilder s = new StringBuilder();
        for (int c = 9; c >= 1; c--) {
            String l = tag(m, "letters_" + r + "_" + c);
            s.append(l.equals("empty") ? "." : "" + m.Letters.indexOf(l));
        }
        // Leading dots are stripped so the row compares with the plain number, while trailing dots
        // of a shifted partial product stay: 1234 x 56 gives 7404 in row 3 and 6170. in row 4.
        return s.toString().replaceAll("^\\.+", "");
    }

    private static String dots(int n) {
        return ".........".substring(0, n);
    }

    private static void assertPuzzle(multiplication m, int size1, int size2) {
        String a = "" + m.number1, b = "" + m.number2;
        assertEquals(size1, a.length());
        assertEquals(size2, b.length());
        assertEquals(a, row(m, 1));
        assertEquals(b, row(m, 2));
        for (int k = 0; k < 4; k++) {
            // Partial product k uses the k-th digit of number2 from the right, shifted k places;
            // rows past number2's length are empty.
            String expected = k < size2 ? m.number1 * (b.charAt(size2 - 1 - k) - '0') + dots(k) : "";
            assertEquals(expected, row(m, 3 + k));
        }
        assertEquals("" + (long) m.number1 * m.number2, row(m, 7));
        assertEquals(10, m.Letters.chars().distinct().count());
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++)
                if (!tag(m, "letters_" + r + "_" + c).equals("empty")) {
                    assertEquals("white", tag(m, "numbers_" + r + "_" + c));
                    assertEquals(WHITE, background(m, "numbers_" + r + "_" + c));
                }
        assertTrue(trayFull(m));
        // Unused partial product rows 5 and 6 are collapsed to zero height: a two-digit number2
        // collapses both, three digits only row 6, four digits neither.
        int collapsed = size2 < 3 ? 2 : size2 < 4 ? 1 : 0;
        assertEquals(collapsed >= 2, view(m, "numbers_5").getHeight() == 0);
        assertEquals(collapsed >= 1, view(m, "numbers_6").getHeight() == 0);
    }

    @Test
    public void opensOnLevelOneAndLevelsCycleWithTheirSizes() {
        multiplication m = open(multiplication.class).get();
        assertEquals("level1", tag(m, "level"));
        assertPuzzle(m, 4, 2);
        String before = m.Letters + m.number1 + "x" + m.number2;
        tap(m, "shuffle");
        assertNotEquals(before, m.Letters + m.number1 + "x" + m.number2);
        // Factor lengths after each level tap: level2 4 by 3, level3 5 by 3, level4 5 by 4, then
        // back to level1 at 4 by 2.
        int[][] sizes = {{4, 3}, {5, 3}, {5, 4}, {4, 2}};
        for (int i = 0; i < 4; i++) {
            tap(m, "level");
            // Level numbers wrap from 4 back to 1.
            assertEquals("level" + (i + 2 > 4 ? 1 : i + 2), tag(m, "level"));
            tap(m, "shuffle");
            assertPuzzle(m, sizes[i][0], sizes[i][1]);
        }
    }

    /** Every cell that shows letter l holds digit d, and only those. */
    private static void assertPlaced(multiplication m, String l, int d) {
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++) {
                boolean mine = tag(m, "letters_" + r + "_" + c).equals(l);
                assertEquals(mine, tag(m, "numbers_" + r + "_" + c).equals("n" + d));
            }
        // On this screen a card off the tray leaves its slot tagged empty.
        assertEquals("empty", tag(m, "no_" + d));
    }

    @Test
    public void aCardDroppedOnAnyUsedCellFillsItsLetterAtEveryLevel() {
        multiplication m = open(multiplication.class).get();
        for (int level = 1; level <= 4; level++) {
            for (int r = 1; r <= 7; r++)
                for (int c = 1; c <= 9; c++) {
                    String l = tag(m, "letters_" + r + "_" + c);
                    if (l.equals("empty"))
                        continue;
                    // Row 2, column 3 gives card 5.
                    int d = (r + c) % 10;
                    drag(m, "no_" + d, "numbers_" + r + "_" + c);
                    assertPlaced(m, l, d);
                    // Clear resets the board before the next drop.
                    tap(m, "hint_clear");
                }
            // Moves on to the next level and deals a board of its sizes.
            tap(m, "level");
            tap(m, "shuffle");
        }
    }

    @Test
    public void cardsGoBackToTheTrayAndUndoAndClearTakeDigitsOff() {
        multiplication m = open(multiplication.class).get();
        String l = tag(m, "letters_1_1");
        drag(m, "no_3", "numbers_1_1");
        // A second drop on the same cell replaces card 3, which returns to the tray.
        drag(m, "no_4", "numbers_1_1");
        assertPlaced(m, l, 4);
        assertEquals("n3", tag(m, "no_3"));
        // an unused cell, and a point off the board
        drag(m, "no_5", "numbers_1_9");
        assertEquals("n5", tag(m, "no_5"));
        assertEquals(View.VISIBLE, view(m, "no_5").getVisibility());
        drag(m, "no_5", 5, centre(view(m, "no_0"))[1]);
        assertEquals("n5", tag(m, "no_5"));
        assertEquals(View.VISIBLE, view(m, "no_5").getVisibility());
        tap(m, "numbers_1_1");
        assertEquals("white", tag(m, "numbers_1_1"));
        assertTrue(trayFull(m));

        drag(m, "no_4", "numbers_1_1");
        String other = null;
        // Finds the first white used cell, which is not of letter l since all those hold 4.
        for (int r = 1; r <= 7 && other == null; r++)
            for (int c = 1; c <= 9 && other == null; c++)
                if (!tag(m, "letters_" + r + "_" + c).equals("empty") && tag(m, "numbers_" + r + "_" + c).equals("white"))
                    other = "numbers_" + r + "_" + c;
        drag(m, "no_7", other);
        // One undo takes back only the 7.
        tap(m, "undo");
        assertPlaced(m, l, 4);
        tap(m, "undo");
        tap(m, "undo");
        assertTrue(trayFull(m));
        drag(m, "no_2", "numbers_1_2");
        tap(m, "hint_clear");
        assertTrue(trayFull(m));
        assertEquals("white", tag(m, "numbers_1_2"));
    }

    /**
     * Counts cells whose numbers half is not tagged empty and is painted pink, the mark of a
     * hinted digit.
     */
    private static int pinkCells(multiplication m) {
        int n = 0;
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++)
                if (!tag(m, "numbers_" + r + "_" + c).equals("empty")
                        && background(m, "numbers_" + r + "_" + c) == m.getResources().getColor(R.color.pink))
                    n++;
        return n;
    }

    /** The digit that is right for the letter of cell r, c. */
    private static int right(multiplication m, int r, int c) {
        return m.Letters.indexOf(tag(m, "letters_" + r + "_" + c));
    }

    @Test
    public void hintsRevealDigitsInPinkThatATapLeaves() {
        multiplication m = open(multiplication.class).get();
        tap(m, "hint");
        assertTrue(pinkCells(m) > 0);
        String placed = null;
        for (int r = 1; r <= 7 && placed == null; r++)
            for (int c = 1; c <= 9 && placed == null; c++)
                if (tag(m, "numbers_" + r + "_" + c).startsWith("n")) {
                    placed = "numbers_" + r + "_" + c;
                    assertEquals("n" + right(m, r, c), tag(m, placed));
                }
        // A tap on a hinted cell leaves its digit.
        tap(m, placed);
        assertTrue(tag(m, placed).startsWith("n"));

        int before = pinkCells(m);
        // Finds the first white cell of the product row; it is written as 7_c and its row and
        // column are read back from chars 0 and 2, which holds because c is one digit.
        int c = 1;
        while (!tag(m, "numbers_7_" + c).equals("white"))
            c++;
        String open = "7_" + c;
        drag(m, "quest_hint", "numbers_" + open);
        assertEquals("n" + right(m, open.charAt(0) - '0', open.charAt(2) - '0'), tag(m, "numbers_" + open));
        assertTrue(pinkCells(m) > before);
        before = pinkCells(m);
        // The hint card dropped on itself gives one more hint.
        drag(m, "quest_hint", "quest_hint");
        assertTrue(pinkCells(m) > before);
        before = pinkCells(m);
        // A hint dropped on the unused cell numbers_1_9 changes nothing.
        drag(m, "quest_hint", "numbers_1_9");
        assertEquals(before, pinkCells(m));
    }

    /**
     * Drops each white letter cell's right card, but card (d + 1) % 10 for digit wrong; a drop
     * fills all cells of a letter, so each letter is dropped once.
     */
    private static void solve(multiplication m, int wrong) {
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++)
                if (!tag(m, "letters_" + r + "_" + c).equals("empty")
                        && tag(m, "numbers_" + r + "_" + c).equals("white")) {
                    int d = right(m, r, c);
                    drag(m, "no_" + (d == wrong ? (d + 1) % 10 : d), "numbers_" + r + "_" + c);
                }
    }

    @Test
    public void aSolvedBoardShowsGuessesAndHints() {
        multiplication m = open(multiplication.class).get();
        tap(m, "hint");
        int used = 0;
        StringBuilder letters = new StringBuilder();
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++) {
                String l = tag(m, "letters_" + r + "_" + c);
                if (!l.equals("empty") && letters.indexOf(l) < 0)
                    letters.append(l);
            }
        solve(m, -1);
        Button smiley = (Button) view(m, "smiley");
        assertEquals(View.VISIBLE, smiley.getVisibility());
        // Guesses are the letter count less one: eight letters with one hint give 7 Guesses, then
        // 1 Hints.
        assertTrue(smiley.getText().toString().matches((letters.length() - 1) + " Guesses ?\n1 Hints"));
        tap(m, "smiley");
        assertEquals(View.INVISIBLE, smiley.getVisibility());

        tap(m, "shuffle");
        // The letter of cell 1, 1 gets a wrong card, so no smiley.
        solve(m, right(m, 1, 1));
        assertEquals(View.INVISIBLE, view(m, "smiley").getVisibility());
    }

    @Test
    public void theGameIsKeptAcrossFinishAndLeaving() {
        ActivityController<multiplication> first = open(multiplication.class);
        multiplication m = first.get();
        tap(m, "level");
        tap(m, "shuffle");
        tap(m, "hint");
        int d = right(m, 1, 1);
        if (tag(m, "numbers_1_1").equals("white"))
            drag(m, "no_" + d, "numbers_1_1");
        // Also records the fields hintsArr and nextHint, so they must come back with the board.
        String board = snapshot(m) + " hints " + m.hintsArr + " from " + m.nextHint;
        int pink = pinkCells(m);
        tap(m, "finish");
        first.pause().stop().destroy();

        multiplication again = open(multiplication.class).get();
        // One tap from level1 gave level2.
        assertEquals("level2", tag(again, "level"));
        assertEquals(board, snapshot(again) + " hints " + again.hintsArr + " from " + again.nextHint);
        // snapshot holds no colours, so pink cells are compared as a count.
        assertEquals(pink, pinkCells(again));

        ActivityController<multiplication> left = open(multiplication.class);
        tap(left.get(), "hint");
        board = snapshot(left.get());
        left.pause().stop().destroy();
        // Leaving without finish must keep a fresh hint too.
        assertEquals(board, snapshot(open(multiplication.class).get()));
    }

    private static String snapshot(multiplication m) {
        StringBuilder s = new StringBuilder(m.number1 + "x" + m.number2 + " " + m.Letters);
        for (int r = 1; r <= 7; r++)
            for (int c = 1; c <= 9; c++)
                s.append(' ').append(tag(m, "letters_" + r + "_" + c)).append('=').append(tag(m, "numbers_" + r + "_" + c));
        return s.toString();
    }
}
