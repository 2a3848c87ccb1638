/*
 * Runs a long multiplication puzzle in which letters stand for digits. Two random factors, their
 * partial products and the product are drawn as rows of letters, with each of ten letters standing
 * for one digit, and the player drags digit cards from a tray onto the letters to decode them. The
 * board is the game state: each cell and tray ImageView carries its card name as its tag, one_card
 * writes these tags and get_card reads them back. Shuffle builds a puzzle through shuffle_letters,
 * pick_numbers, print_letters and clear_screen. Drops pass through onTouch, onDrag and move_card,
 * and hints through show_hint or show_quest, and each of these paths ends in chk_finish. save_data
 * and get_data keep the game in the multiplication SharedPreferences across pause and resume.
 */
package mira.letnum1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

public class multiplication extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * touchedName holds the resource entry name of the view last touched, such as no_3 or
     * quest_hint, and onDrag reads it to learn which card is moving. Letters holds ten distinct
     * lowercase letters, and the letter at index d stands for digit d.
     */
    String touchedName, Letters; int number1, number2;

    ImageView hintClear,hint,undoBut,levelBut;
    ImageView plus,multiply;
    ImageView quest_hint;
    Button smiley,fini,Shuffle;

    /**
     * lettersArr is the pool of 25 capital letters that shuffle_letters shuffles to pick Letters.
     */
    ArrayList<String> lettersArr = new ArrayList<>();
    /**
     * Holds the digits 0 to 9 as strings, in the shuffled order in which hints reveal them.
     */
    ArrayList<String> hintsArr = new ArrayList<>();
    /**
     * Width and Height are the measured size of one board cell, set by getXY and used for drop
     * tolerances.
     */
    int Width=0, Height=0;
    /**
     * firstIn stays 1 until the first Shuffle has loaded the saved game. level runs from 1 to 4
     * and picks the factor sizes in get_level. nextHint is the index in hintsArr where the next
     * hint search begins.
     */
    int firstIn=1,level=1,nextHint=0,firstTouch=1;
    /**
     * Drop bounds for each board column, indexed 1 to 9 with column 1 the rightmost, and for each
     * row, indexed 1 to 7. getXY fills them and onDrag tests a drop point against them.
     */
    double[] colLeft = new double[12];
    double[] colRight = new double[12];
    double[] rowTop = new double[12];
    double[] rowBottom = new double[12];
    /**
     * pinkArr[d] is "pink" while digit d was placed by a hint. move_card refuses drops on such
     * cells, and chk_finish counts them as hints.
     */
    String[] pinkArr = new String[12];
    int pink=0;
    /**
     * undo[1] to undo[5] keep the last five placed digits, with the newest in undo[5]. A value of
     * -1 marks an empty slot.
     */
    int[] undo = new int[12];
    int viewX,viewY,viewX2,viewX3,viewHeight;
    /**
     * numI[r] is the expected digit string of board row r. Rows 1 and 2 are the factors, rows 3 to
     * 6 the partial products and row 7 the product, and a row the puzzle does not use holds an
     * empty string.
     */
    String[] numI = new String[12];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before setContentView, or Android rejects the
        // request.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.multiplication);

        ImageView img;
        // Each tray card no_0 to no_9 starts a drag on touch. Its root view gets the drag
        // listener, so a drop anywhere on the screen reaches onDrag.
        for (int z=0; z<10; z++) {
            img = findViewById(getResources().getIdentifier("no_"+z, "id", getPackageName()));
            if (img != null) {
                img.setOnTouchListener(this);
                View v1 = img.getRootView();
                v1.setOnDragListener(this);
            }
        }

        levelBut=findViewById(R.id.level);
        if (levelBut!=null) {
            levelBut.setOnClickListener(this);
            levelBut.setSoundEffectsEnabled(false);
        }

        quest_hint = findViewById(R.id.quest_hint);
        if (quest_hint != null) {
            quest_hint.setOnTouchListener(this);
            View v1 = quest_hint.getRootView();
            v1.setOnDragListener(this);
        }

        hintClear = findViewById(R.id.hint_clear);
        if (hintClear != null) {
            hintClear.setOnClickListener(this);
            hintClear.setSoundEffectsEnabled(false);
        }

        hint = findViewById(R.id.hint);
        if (hint != null) {
            hint.setOnClickListener(this);
            hint.setSoundEffectsEnabled(false);
        }

        undoBut = findViewById(R.id.undo);
        if (undoBut != null) {
            undoBut.setOnClickListener(this);
            undoBut.setSoundEffectsEnabled(false);
        }

        Shuffle = findViewById(R.id.shuffle);
        if (Shuffle != null) {
            Shuffle.setOnClickListener(this);
            Shuffle.setSoundEffectsEnabled(false);
        }

        fini = findViewById(R.id.finish);
        if (fini != null) {
            fini.setOnClickListener(this);
            fini.setSoundEffectsEnabled(false);
        }

        smiley = findViewById(R.id.smiley);
        if (smiley != null) {
            smiley.setOnClickListener(this);
            smiley.setVisibility(View.INVISIBLE);
        }

        multiply = findViewById(R.id.multiply);
        plus = findViewById(R.id.plus);

        // Board cells are named numbers_row_col for rows 1 to 7 and columns 1 to 9, and tapping
        // one can take a placed digit back off.
        for (int x=1; x<8; x++) {
            for (int r=1; r<10; r++) {
                img = findViewById(getResources().getIdentifier("numbers_" + x + "_" + r, "id", getPackageName()));
                if (img != null) {
                    img.setOnClickListener(this);
                    img.setSoundEffectsEnabled(false);
                }
            }
        }

        // The level image's tag, here level1, is what the level button checks before it cycles.
        one_card("level1", "level", "");

        for (int x=0; x<10; x++) {
           one_card("empty", "temp_" + x, "white");
        }
        // Builds a new puzzle. On this first call only, it then replaces the puzzle with any saved
        // game.
        Shuffle();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.finish) {
            save_data();
            finish();
            return;
        }
        if (v.getId() == R.id.shuffle) {
            Shuffle();
            return;
        }
        if (v.getId() == R.id.undo) {
            undo();
            return;
        }
        // A hint may fill the last open letter, so completion is checked right after it.
        if (v.getId() == R.id.hint) {
            show_hint();
            chk_finish();
            return;
        }

        if (v.getId() == R.id.hint_clear) {
            // clear_screen returns every digit to the tray and blanks the cells. Resetting
            // nextHint makes the next hint search start again at the first entry of hintsArr.
            clear_screen();
            nextHint = 0;
            smiley.setVisibility(View.INVISIBLE);
            return;
        }
        if (v.getId() == R.id.finish) {
            smiley.setVisibility(View.INVISIBLE);
            save_data();
            finish();
            return;
        }
        if (v.getId() == R.id.smiley) {
            smiley.setVisibility(View.INVISIBLE);
            return;
        }
        if (v.getId() == R.id.level) {
            String chk_level=get_card("level");
            // Cycling is allowed only when the level image's tag has six characters and starts
            // with level, such as level3.
            if (chk_level.length() != 6 || (chk_level.length()==6 && !chk_level.substring(0,5).equals("level")))
                return;
            // Levels wrap from 4 back to 1: level 4 becomes 5, which is reset to 1. The new sizes
            // take effect at the next Shuffle, which reads level through get_level.
            level++;
            if (level==5)
                level=1;
            one_card("level"+level, "level", "");
            return;
        }
        // tapping a placed (non-pink) number takes it back off the board
        for (int x=1; x<8; x++) {
            for (int r=1; r<10; r++) {
                int resID = getResources().getIdentifier("numbers_" + x + "_" + r, "id", getPackageName());
                if (v.getId() == resID) {
                    ImageView chk_colour = findViewById(resID);
                    int c = ((ColorDrawable) chk_colour.getBackground()).getColor();
                    if (c > -13057) {
                        String card = get_card("numbers_" + x + "_" + r);
                        // A placed digit's tag is n plus the digit, such as n7. Blank cells carry
                        // the tag white and are ignored here.
                        if (card.length() == 2 && card.substring(0, 1).equals("n")) {
                            clear_num(card);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes digit card card, such as n4, off the board. Its tray slot no_4 shows the card again on
     * white, and each cell in rows 1 to 7 holding n4 goes back to the blank white card. Tags of
     * any other form change nothing.
     */
    public void clear_num(String card) {
        if (card.length() == 2 && card.substring(0,1).equals("n")) {
            String digit=card.substring(1, 2);
            one_card(card, "no_" + digit, "white");
            for (int p =1; p<8; p++) {
                for (int q = 0; q < 10; q++) {
                    String n = get_card("numbers_" + p + "_" + q);
                    if (n.equals(card))
                        one_card("white", "numbers_" + p + "_" + q, "");
                }
            }
        }
    }

    /**
     * Starts a system drag of the touched tray card or hint marker, and consumes every touch
     * event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {

        // The board is measured here rather than in onCreate, because view positions are only
        // known after layout. The bounds must exist before the drop that follows.
        if (firstTouch == 1) {
            getXY();
        }

        // touchedName is kept in a field because onDrag runs on the root view and has no other way
        // to tell which card is moving.
        touchedName = v.getResources().getResourceEntryName(v.getId());

        int resID = getResources().getIdentifier(touchedName, "id", getPackageName());
        ImageView img = findViewById(resID);

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            boolean result = v.startDrag(null, shadowBuilder, v, 0);
            if (result) {
                // Tray cards ("no_..") hide while dragged so they look picked up. If the drag
                // fails to start, or the slot is used and holds no card, it stays visible.
                if (touchedName.length() > 1 && touchedName.substring(0, 1).equals("n") && get_card(touchedName).length() == 2) {
                    img.setVisibility(View.INVISIBLE);
                }
            }
            else {
                img.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Runs on the root view for every drag event, and only ACTION_DROP changes anything. Returning
     * true for the other events keeps the drop event coming.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        int resID = getResources().getIdentifier(touchedName, "id", getPackageName());
        String card = get_card(touchedName);
        ImageView img = findViewById(resID);

        int[] coordinates = new int[2];
        if (img == null)
            return false;

        // x0 and y0 are the dragged view's own screen position. They are used only to test whether
        // a hint marker was dropped back near where it started.
        img.getLocationOnScreen(coordinates);

        int x0 = coordinates[0];
        int y0 = coordinates[1];
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP: {

                // The drop point is in root view coordinates, while the bounds from getXY are
                // screen positions. Comparing them directly relies on the full-screen root view
                // starting at the screen corner.
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (card.equals("quest_hint")) {
                    // A hint marker dropped within two thirds of a cell of its start gives the
                    // next hint. For a 90-pixel cell, Width/2 + Width/6 is 45 + 15 = 60 pixels.
                    if (Math.abs(x0 - x) < Width / 2 + (Width / 6) && Math.abs(y0 - y) < Height / 2 + (Height / 6)) {
                        show_hint();
                        chk_finish();
                        return true;
                    }
                }

                // find the column and row the card was dropped on
                int u = 0;
                // Columns are tested from 9 down to 1, and each match overwrites u. Where two
                // bands overlap, the lower-numbered column wins, and a drop in a gap between bands
                // leaves u at 0.
                for (int h = 9; h>=1; h--) {
                    if (x > colLeft[h] && x < colRight[h]) {
                        u = h;
                    }
                }

                int t = 0;
                for (int h = 7; h>=1; h--) {
                    if (y > rowTop[h] && y < rowBottom[h]) {
                        t = h;
                    }
                }

                // A drop inside both a row band and a column band lands on that cell. A hint
                // marker goes to show_quest, which reveals that cell's letter, and a digit card
                // goes to move_card.
                if (u>0 && t>0) {

                    if (u==10) {
                        u=0;
                    }
                    if (card.equals("quest_hint")) {
                        show_quest(t, u);
                        chk_finish();
                        return true;
                    }
                    move_card(card, u, t);
                }

                else {
                    // Off the board, the card is drawn again in its own slot, and one_card makes
                    // it visible again after onTouch hid it.
                    one_card(card, touchedName, "white");
                    return true;
                }

                return true;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                break;
            }
            case DragEvent.ACTION_DRAG_STARTED: {
                break;
            }
        }

        return true;
    }

    /**
     * Places digit card "card" on the letter at row t, column u. The digit goes to every cell with
     * the same letter. Any digit already in the target cell returns to the tray.
     */
    public void move_card (String card, int u, int t) {

        String letters = get_card("letters_" + t + "_" + u);
        String numbers = get_card("numbers_" + t + "_" + u);

        // Dropping on an unused cell, or on a hinted digit, which stays in place, just restores
        // the card.
        if (letters.equals("empty") || get_no(numbers) > -1 && "pink".equals(pinkArr[get_no(numbers)])) {
            one_card(card, "no_" + card.substring(1, 2), "");
            return;
        }

        // Only a two-character digit card can be placed. A used tray slot carries the tag empty,
        // so dragging it changes nothing.
        if (card.length() != 2) {
            return;
        }

        // The placed digit is pushed onto the undo history: the entries shift toward index 1, the
        // oldest is dropped, and the new digit goes into undo[5].
        int a = get_no(card);
        undo[1] = undo[2];
        undo[2] = undo[3];
        undo[3] = undo[4];
        undo[4] = undo[5];
        undo[5] = a;

        // put_numbers writes the digit to all cells of this letter and clears the digit's hint
        // mark. The tray slot then shows the empty card.
        put_numbers(card, "", letters);
        one_card("empty", "no_" + card.substring(1, 2), "white");

        if (numbers != null && numbers.length() == 2)
            one_card(numbers, "no_" + numbers.substring(1, 2), "white");

        // Checking after every placement lets the last correct digit finish the puzzle.
        chk_finish();
    }

    /**
     * Writes digit card number, such as n3, into each cell of rows 1 to 7 whose letter tag equals
     * letter, using background colour col. An empty col keeps each cell's present colour and
     * clears the digit's pink mark, so the digit no longer counts as hinted.
     */
    public void put_numbers(String number, String col, String letter) {

        int d=get_no(number);
        for (int z = 1; z<8; z++) {
            for (int j = 0; j < 10; j++) {
                String cellLetter = get_card("letters_" + z + "_" + j);
                if (cellLetter.equals(letter)) {
                    if (col.equals(""))
                        pinkArr[get_no(number)] = "";
                    one_card("n"+ d, "numbers_" + z + "_" + j, col);
                }
            }
        }
    }

    /**
     * Starts a fresh puzzle: it resets the expected rows, the hint order and the letter key, then
     * picks factors for the current level and draws the board. The order matters, because
     * pick_numbers reads Letters and clear_screen reads the letters that print_letters drew.
     */
    public void Shuffle() {

        for (int r=1; r<8; r++) {
            // Rows left empty here are skipped by pick_numbers and match an empty row in
            // chk_finish.
            numI[r] = "";
        }
        hintsArr.clear();
        for (int l=0; l<10; l++) {
            hintsArr.add(""+l);
        }
        Collections.shuffle(hintsArr);
        nextHint=0;
        shuffle_letters();
        smiley.setVisibility(View.INVISIBLE);

        int[] arr = get_level();
        int num1size = arr[1] ;
        int num2size = arr[2] ;

        one_card("clear", "hint_clear", "");
        one_card("hint", "hint", "");
        one_card("undo", "undo", "");
        pick_numbers(num1size, num2size);
        clear_screen();

        // Only the first call, from onCreate, loads the saved game over the new one. Later calls
        // from the shuffle button keep the fresh puzzle.
        if (firstIn==1)
            get_data();
        firstIn=0;
    }

    public void pick_numbers(int num1size, int num2size) {

        // Up to 20 draws try to avoid a second factor ending in zeros, such as 40 or 300, which
        // would make the units partial product 0. After 20 failures the last draw is kept, and
        // four-digit second factors are not checked at all.
        for (int i = 0; i< 20; i++) {
            number1 = get_random_num(num1size);
            number2 = get_random_num(num2size);
            String x = "" + number2;
            if (!(x.length()==2 && x.substring(1,2).equals("0")) &&
                !(x.length()==3 && x.substring(1,2).equals("0") && x.substring(2,3).equals("0"))) {
                break;
            }
        }

        // start_screen sizes the rows from number2's digit count and clears every cell, so it must
        // run before the letters are drawn.
        start_screen();
        numI[1] = "" + number1;
        numI[2] = number2 + "";
        numI[7] = (number1 * number2) + "";

        // Partial products fill rows 3 upward, starting with number2's units digit. For example,
        // 1234 × 56 gives row 3 = 1234 × 6 = 7404, row 4 = 1234 × 5 = 6170 and row 7 = 69104.
        String n = "" + number2;
        for (int l=1; l<=(""+number2).length(); l++) {
            int digit = Integer.parseInt(n.substring((""+number2).length()-l, (""+number2).length()-l+1));
            int r = number1 * digit;
            numI[2 + l] = ""+r;
        }

        // Each used row is turned into letters after get_number parses its stored decimal string
        // back to an int.
        for (int l=1; l<8; l++) {
            if (!numI[l].equals("")) {
                int x = get_number(numI[l]);
                print_letters(x, l);
            }
        }
    }

    /**
     * Draws value x on board row y as letters, writing from the right so that column 1 holds the
     * units digit.
     */
    public void print_letters(int x, int y) {

        String x2 = ""+x;
        String l = "";

        for (int h=0; h<x2.length(); h++) {

            // Each decimal digit m selects the letter at index m of Letters.
            int m = get_number(x2.substring(h, h + 1));
            l = l + Letters.substring(m, m + 1);
        }

        // Rows 4, 5 and 6 get one, two and three trailing spaces, which shifts each partial
        // product one more column left, as in long multiplication. The spaces leave their cells as
        // start_screen set them.
        if (y==4)
            l = l + " ";
        if (y==5)
            l = l + "  ";
        if (y==6)
            l = l + "   ";

        int g = l.length();

        int z = 0;
        // Reads l from its end, with z + 1 as the column. For example, row 4 value 6170, spelled
        // with letters p q r s, becomes "pqrs ": column 1 stays empty and columns 2 to 5 get s, r,
        // q and p.
        for (int i = 0; i < g; i++) {

            int a = g - z;
            int b = a - 1;

            if (!l.substring(b, a).equals(" ")) {

                String letter = l.substring(b, a);
                letter = letter.toLowerCase();

                one_card(letter, "letters_" + y + "_" + (z + 1), "");
                // Each lettered cell gets the blank white card above it, which marks it as waiting
                // for a digit.
                one_card("white", "numbers_" + y + "_" + (z + 1), "");
            }
            z = z + 1;
        }
    }

    /**
     * Returns a random number with exactly leng digits. With leng 2, m is 100, a draw is 0..99 and
     * any draw below 10 is drawn again.
     */
    public int get_random_num(int leng) {

        int m = 10;
        for (int l=1; l<leng; l++) {
            m=m*10;
        }

        // draw again until the number has at least the requested count of digits
        int x=0;
        while (x < (m/10)) {
            x = (int) ((m) * Math.random());
        }
        return x;
    }

    /**
     * Returns {0, digits of number1, digits of number2}, with index 0 unused. Level 1 gives 4 by 2
     * digits, level 2 gives 4 by 3 and level 3 gives 5 by 3. Level 4, or any other value such as
     * 0, gives 5 by 4. The largest product, 99999 × 9999 = 999890001, has nine digits, one per
     * board column, and fits in an int.
     */
    public int[] get_level() {

        int num1size = 4;
        int num2size = 2;
        if (level == 1) {
            num1size = 4;
            num2size = 2;
        } else {
            num1size = 5;
            num2size = 4;
        }
        if (level == 2) {
            num1size = 4;
            num2size = 3;
        }
        if (level == 3) {
            num1size = 5;
            num2size = 3;
        }
        if (level == 4) {
            num1size = 5;
            num2size = 4;
        }

        int[] arr = new int[]{0, num1size, num2size};
        return arr;
    }

    /**
     * Shows card num on the view named nameID. It sets the drawable of the same name, stores num
     * as the view's tag and makes the view visible. Unless col is empty or "empty", it also paints
     * the background with the colour resource named col.
     */
    public void one_card(String num, String nameID, String col) {

        int resID = getResources().getIdentifier(nameID, "id", getPackageName());
        // Unknown view names are ignored, so callers can loop over ids the layout may not have.
        if (resID == 0) {
            return;
        }
        ImageView img = findViewById(resID);
        if (img != null) {
            // The empty card on a numbers cell hides the cell instead of drawing it, but keeps the
            // tag, so scans still read empty.
            if (num.equals("empty")) {
                if (nameID.length() > 7 && nameID.substring(0,7).equals("numbers")) {
                    img.setTag(num);
                    img.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            resID = getResources().getIdentifier("drawable/" + num, null, getPackageName());
            // With no drawable named num, nothing changes, not even the tag.
            if (resID > 0) {
                img.setImageResource(resID);
                img.setTag(num);
                img.setVisibility(View.VISIBLE);
                if (!(col.equals("")) && !(col.equals("empty")))
                    img.setBackgroundColor(getResources().getColor(getResources().getIdentifier(col, "color", getPackageName())));
            }
        }
    }

    /**
     * Reads a view's card name back from its tag. An unknown id, a missing view or an untagged
     * view all give an empty string, so callers can compare the result without null checks.
     */
    public String get_card(String nameID) {

        int resID = getResources().getIdentifier(nameID, "id", getPackageName());
        if (resID == 0) {
            return "";
        }
        ImageView img = findViewById(resID);

        String card;
        card="";

        if (img != null)
            card=(String)img.getTag();

        if (card==null) {
            card="";
        }

        return card;
    }

    /**
     * Maps a digit card to its digit, such as n7 to 7. Empty strings and tags not starting with n
     * give -1.
     */
    public int get_no(String card) {

        if (card.length()==0)
            return -1;

        if (card.substring(0,1).equals("n")) {
            String x=card.substring(1,2);
            int m=get_number(x);
            return m;
        }
        return -1;
    }

    /**
     * Parses a string of decimal digits. An empty string, or one containing any other character
     * such as the h of white, gives -1.
     */
    public int get_number(String p) {
        if (p.length()>0)
            if (TextUtils.isDigitsOnly(p)) {
                int n = Integer.parseInt(p);
                return n;
            }
        return -1;
    }

    /**
     * Reveals one letter in pink, taking digits from hintsArr in its shuffled order, starting at
     * nextHint.
     */
    public void show_hint() {

        int hint = nextHint;
        String letter="";
        boolean helpfound = false;

        int no=-1;

        // Skips digits whose letter is already decoded. A cell already showing the right digit is
        // passed over, and the first cell with the letter but other content ends the search. A
        // digit whose letter appears nowhere on the board is passed over too.
        while (hint<10) {
            no=get_number(hintsArr.get(hint));
            letter=Letters.substring(no, no+1);
            helpfound=false;

            for (int z = 1; z<8; z++) {
                for (int j = 1; j < 10; j++) {
                    if (get_card("numbers_"+z+"_"+j).equals("n"+Letters.indexOf(letter)))
                        continue;
                    if (get_card("letters_" + z + "_" + j).equals(letter)) {
                        helpfound = true;
                        break;
                    }
                }
                if (helpfound==true)
                    break;
            }
            if (helpfound==true)
                break;
            hint++;
        }

        if (helpfound==true) {
            // nextHint keeps the found index. Once that letter is filled, the next search passes
            // over it at once.
            nextHint=hint;

            // Before the hint is drawn, a digit the player had put on this letter goes back to the
            // tray. Only the first such cell in each row is handled.
            for (int z = 1; z<8; z++) {
                for (int j = 0; j < 10; j++) {
                    String cellLetter = get_card("letters_" + z + "_" + j);
                    if (cellLetter.equals(letter)) {
                        String numb = get_card("numbers_" + z + "_" + j);
                        if (numb.length()==2) {
                            if (!letter.equals("n"+numb.substring(1,2))) {
                                one_card("n" + numb.substring(1, 2), "no_" + numb.substring(1, 2), "");
                            }
                            break;
                        }
                    }
                }
            }
            // The hinted digit is then taken from wherever it sat, its tray slot is emptied and
            // the digit is painted pink on every cell of the letter. pinkArr then protects those
            // cells from drops.
            String n0 = "n" + no;
            clear_num(n0);
            one_card("empty", "no_"+no, "white");

            put_numbers(n0, "pink", letter);
            pinkArr[get_no(n0)]="pink";

            pink=pink+1;
        }
        else {
            // With no letter left to hint, nextHint still advances, up to 9 at most.
            if (nextHint <9)
                nextHint = nextHint + 1;
        }
    }

    /**
     * Reveals the letter at row j, column u in pink, the same way show_hint does but for a chosen
     * cell. The digit is the letter's index in Letters.
     */
    public void show_quest(int j, int u) {

        String letter=get_card("letters_"+j+"_"+u);
        int no=Letters.indexOf(letter);
        String n0 = "n" + no;

        clear_num(n0);
        one_card("empty", "no_"+no, "white");

        put_numbers(n0, "pink", letter);
        // An unused cell has no letter in Letters, so no gives -1 and no digit is marked.
        if (get_no(n0) > -1)
            pinkArr[get_no(n0)]="pink";

        pink=pink+1;
    }

    /**
     * Removes the most recently placed digit from the board and pops it from the history. With the
     * history empty, undo[5] is -1 and nothing happens. A digit that the undone move displaced
     * stays in the tray.
     */
    public void undo() {

        if (undo[5]>=0) {
            String a="n" + (undo[5]);
            clear_num(a);
            undo[5] = undo[4];
            undo[4] = undo[3];
            undo[3] = undo[2];
            undo[2] = undo[1];
            undo[1] = -1;
        }
    }

    /**
     * Shows the result only when every lettered cell holds a digit and each row reads as its
     * expected number.
     */
    public void chk_finish() {

        // chk_disappear first puts back in the tray any digit that is no longer on the board.
        chk_disappear();

        String r="";
        for (int x = 1; x < 8; x++) {

            String m = "";
            // Columns run from 9 down to 1, so m is built from the leftmost digit, in the same
            // order as numI. Unused cells are skipped.
            for (int y = 9; y >=1; y--) {
                if (get_card("letters_" + x + "_" + y).equals("empty"))
                    continue;
                // Any blank cell means the puzzle is unfinished.
                if (get_card("numbers_" + x + "_" + y).equals("white")) {
                    return;
                }
                m = m + get_card("numbers_" + x + "_" + y).substring(1, 2);
                String l = get_card("letters_" + x + "_" + y);
                int n=r.indexOf(l);
                if (n<0)
                    r=r+l;
            }
            // Rows the puzzle does not use give an empty m, which matches their empty numI entry.
            if (!m.equals(numI[x]))
                return;
        }
        // p counts the distinct letters on the board and q the digits revealed by hints. With 9
        // letters and 2 hints, the smiley reads 7 Guesses and 2 Hints.
        int p = r.length();
        int q=0;
        for (int t=0; t<10; t++) {
            if (pinkArr[t].equals("pink"))
                q=q+1;
        }
        smiley.setVisibility(View.VISIBLE);
        smiley.setText("" + (p-q) + " Guesses " + "\n" + q + " Hints");
    }

    /**
     * Finds which digits are present in rows 1 to 7, then redraws the tray card of each digit from
     * 0 to 10 that is absent. Ids the layout lacks are skipped by one_card.
     */
    public void chk_disappear() {

        int t;
        String[] chk = new String[11];
        for (int x = 1; x < 8; x++) {
            String m = "" + x;
            for (int y = 9; y >=1; y--) {
                String l = get_card("numbers_" + m + "_" + y);
                // Reads the second character of every cell tag, so each cell must carry a tag of
                // at least two characters, as the empty, white and digit cards do. For empty and
                // white that character is a letter, and get_number gives -1.
                t = get_number(l.substring(1,2));
                if (t>-1)
                    chk[t]=l;
            }
        }
        for (int z=0; z<11; z++) {
            if (chk[z]==null) {
                one_card("n"+z,"no_"+z, "white");
            }
        }
    }

    /**
     * Resets play without changing the puzzle. All ten digit cards return to the tray and every
     * cell is hidden. Cells under a letter then get the blank white card, and the undo history is
     * emptied.
     */
    public void clear_screen() {

        for (int i = 0; i < 10; i++) {
            one_card("n" + i, "no_" + i, "white");
        }
        for (int x = 1; x < 8; x++) {
            for (int y = 1; y < 10; y++) {
                one_card("empty", "numbers_"+x+"_"+y, "");
            }
        }
        // Because every cell was hidden first, columns with no letter, such as the spaces of rows
        // 4 to 6, stay hidden.
        for (int x = 1; x < 8; x++) {
            for (int y = 1; y < 10; y++) {
                if (!get_card("letters_"+x+"_"+y).equals("empty"))
                    one_card("white", "numbers_"+x+"_"+y, "white");
            }
        }

        ImageView discard = findViewById(R.id.undo);
        discard.setClickable(true);
        undo[5]=-1;
        undo[4]=-1;
        undo[3]=-1;
        undo[2]=-1;
        undo[1]=-1;
    }

    /**
     * Sizes the rows for number2's digit count and clears the whole grid.
     */
    public void start_screen() {

        int length = 4;
        float f=0;
        length = (""+number2).length();

        LinearLayout.LayoutParams z = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,0.0f);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,0.8f);


        LinearLayout lin = findViewById(R.id.numbers_6);
        lin.setLayoutParams(p);
        lin = findViewById(R.id.letters_6);
        lin.setLayoutParams(p);

        lin = findViewById(R.id.numbers_5);
        lin.setLayoutParams(p);
        lin = findViewById(R.id.letters_5);
        lin.setLayoutParams(p);

        // hide the rows not needed for a short second factor
        if (length <4) {
            lin = findViewById(R.id.numbers_6);
            lin.setLayoutParams(z);
            lin = findViewById(R.id.letters_6);
            lin.setLayoutParams(z);
            f = 1.6f;
        }
        if (length <3) {
            lin = findViewById(R.id.numbers_5);
            lin.setLayoutParams(z);
            lin = findViewById(R.id.letters_5);
            lin.setLayoutParams(z);
            f = 3.2f;
        }
        // The spacers share the weight the hidden rows gave up, half each; rows 5 and 6 each have
        // a numbers row and a letters row of weight 0.8. Three digits give f = 1.6 and spacers of
        // 0.8, two digits give f = 3.2 and spacers of 1.6, and four digits give spacers of 0.
        LinearLayout lin2 = findViewById(R.id.space2);
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, f/2);
        lin2.setLayoutParams(p);
        lin2.setVisibility(View.VISIBLE);

        lin2 = findViewById(R.id.space1);
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, f/2);
        lin2.setLayoutParams(p);
        lin2.setVisibility(View.VISIBLE);

        // All rows and columns 0 to 9 are reset: letter cells show the empty card and number cells
        // are hidden. Ids the layout lacks are skipped.
        for (int r=0; r<10; r++) {
            for (int h=0; h<10; h++) {
                one_card("empty", "letters_" + r + "_" + h, "");
                one_card("empty", "numbers_" + r + "_" + h, "");
            }
        }
    }

    // measures the board so drops can be mapped to a row and column
    public void getXY() {

        // numbers_1_9, the leftmost cell of row 1, gives the cell size and the left edge, and
        // numbers_1_8 beside it gives the column pitch.
        ImageView j = findViewById(R.id.numbers_1_9);
        int[] location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[1] = location[1];
        int tim = location[0];
        viewY = location[1];
        viewX = location[0];
        int Width1 = j.getWidth();
        viewHeight = j.getHeight();
        j = findViewById(R.id.numbers_1_8);
        location = new int[2];
        j.getLocationOnScreen(location);
        viewX2 = location[0];
        int tim2 = location[0];
        j = findViewById(R.id.numbers_1_3);
        location = new int[2];
        j.getLocationOnScreen(location);
        viewX3 = location[0];

        Width = Width1;
        Height = viewHeight;

        j = findViewById(R.id.numbers_1_9);
        j.getLocationOnScreen(location);
        // Each row band reaches from half a cell above the cell's top to its bottom. For example,
        // a cell at y 500 with Height 100 gives a band from 450 to 600.
        rowTop[1] = location[1] - Height/2;
        rowBottom[1] = (rowTop[1] + Height + Height/2);

        j = findViewById(R.id.numbers_2_9);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[2] = location[1]-Height/2;
        rowBottom[2] = (rowTop[2] + Height + Height/2);

        j = findViewById(R.id.numbers_3_9);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[3] = location[1]-Height/2;
        rowBottom[3] = (rowTop[3] + Height + Height/2);

        j = findViewById(R.id.numbers_4_9);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[4] = location[1]-Height/2;
        rowBottom[4] = (rowTop[4] + Height + Height/2);

        // Rows 5 and 6 are measured from their column 1 cell.
        j = findViewById(R.id.numbers_5_1);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[5] = location[1]-Height/2;
        rowBottom[5] = (rowTop[5] + Height + Height/2);

        j = findViewById(R.id.numbers_6_1);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[6] = location[1]-Height/2;
        rowBottom[6] = (rowTop[6] + Height + Height/2);

        j = findViewById(R.id.numbers_7_9);
        location = new int[2];
        j.getLocationOnScreen(location);
        rowTop[7] = location[1]-Height/2;
        rowBottom[7] = (rowTop[7] + Height + Height/2);

        int col = tim2-tim;    //width

        // Column bands start a quarter cell inside each cell and are 0.7 of a cell wide. For
        // example, x 20, Width 100 and pitch 110 give column 8 a band from 155 to 225 and start
        // column 7 at 265, so drops between 225 and 265 hit no column.
        colLeft[9] = tim+(Width/4);
        colLeft[8] = colLeft[9]+col;
        colLeft[7] = colLeft[9]+col*2;
        colLeft[6] = colLeft[9]+col*3;
        colLeft[5] = colLeft[9]+col*4;
        colLeft[4] = colLeft[9]+col*5;
        colLeft[3] = colLeft[9]+col*6;
        colLeft[2] = colLeft[9]+col*7;
        colLeft[1] = colLeft[9]+col*8;
        // Column 9 is then widened to run from -20 up to a quarter cell before column 8's band, so
        // drops left of the board still reach it. With the numbers above, that is -20 to 130.
        colLeft[9] = -20;

        colRight[8] = colLeft[8]+Width/2+Width/5;
        colRight[7] = colLeft[7]+Width/2+Width/5;
        colRight[6] = colLeft[6]+Width/2+Width/5;
        colRight[5] = colLeft[5]+Width/2+Width/5;
        colRight[4] = colLeft[4]+Width/2+Width/5;
        colRight[3] = colLeft[3]+Width/2+Width/5;
        colRight[2] = colLeft[2]+Width/2+Width/5;
        colRight[1] = colLeft[1]+Width/2+Width/5;
        colRight[9] = colLeft[8]-Width/4;
    }

    /**
     * Picks the letter key. The 25 capital letters are shuffled, and the list's text form [A, B,
     * ...] is stripped of brackets and separators into one 25-character string. Its first ten
     * letters, lowercased, become Letters. The pool has no repeats, so ten digits always get ten
     * different letters.
     */
    public void shuffle_letters() {

        lettersArr.clear();
        lettersArr.add("A");
        lettersArr.add("B");
        lettersArr.add("C");
        lettersArr.add("D");
        lettersArr.add("E");
        lettersArr.add("F");
        lettersArr.add("G");
        lettersArr.add("H");
        lettersArr.add("I");
        lettersArr.add("J");
        lettersArr.add("K");
        lettersArr.add("L");
        lettersArr.add("M");
        lettersArr.add("N");
        lettersArr.add("O");
        lettersArr.add("P");
        lettersArr.add("Q");
        lettersArr.add("R");
        lettersArr.add("S");
        lettersArr.add("T");
        lettersArr.add("V");
        lettersArr.add("W");
        lettersArr.add("X");
        lettersArr.add("Y");
        lettersArr.add("Z");

        Collections.shuffle(lettersArr);

        String a = "" + lettersArr;
        int b = ("" + lettersArr).length();

        a = a
                .substring(1, (b - 1)) //brackets
                .replaceAll(", ",""); //replace commas

        Letters = a.substring(0, 10);
        Letters = Letters.toLowerCase();

        // The hint marks belong to the old key, so all ten are cleared.
        for (int i=0; i<10; i++) {
            pinkArr[i]="";
        }
    }

    /**
     * Writes the current game to the multiplication preferences: the factors, the level, the hint
     * position and order, the letter key, every numbers cell tag for rows 1 to 7 and each digit's
     * hint mark.
     */
    public void save_data() {

        Context context = getApplicationContext();
        SharedPreferences me;
        me = context.getSharedPreferences("multiplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = me.edit();

        // The old keys are wiped first, so nothing from an earlier game is left behind. The writes
        // below go through the editor obtained before the wipe.
        me.edit().clear().commit();

        if (Letters.length()>0) {
            edit.putInt("exists", 1);
            edit.putInt("number1", number1);
            edit.putInt("number2", number2);
            edit.putInt("hints", nextHint);
            edit.putInt("level", level);
            // hintsArr is stored in its list text form, such as [3, 7, 0, ...], which get_data
            // takes apart again.
            edit.putString("hintsArr", "" + hintsArr);

            for (int x=1; x<11; x++) {
                String name = "n0_" + x;
                String answer = get_card(name);
                edit.putString(name, answer);
            }

            edit.putString("Letters", Letters + "");
            for (int x = 1; x < 8; x++) {
                for (int y = 0; y < 10; y++) {
                    String answer = get_card("numbers_" + x + "_" + y);
                    edit.putString("numbers_" + x + "_" + y, answer);
                }
            }
            for (int a=0; a<10; a++) {
                edit.putString("pinkArr_"+a,pinkArr[a]);
            }
            edit.commit();
            edit.apply();
        }
    }

    /**
     * Restores a saved game if one exists with a non-empty key. It redraws the board from number1,
     * number2 and Letters the same way pick_numbers does, then replays the saved cell tags.
     */
    public void get_data() {

        Context context = getApplicationContext();
        SharedPreferences me;
        me = context.getSharedPreferences("multiplication", Context.MODE_PRIVATE);
        int a;

        a = me.getInt("exists", 0);
        if (a > 0) {

            String s = me.getString("Letters", "");
            if (s ==null || s.length()==0)
                return;

            number1 = me.getInt("number1", 0);
            number2 = me.getInt("number2", 0);
            nextHint = me.getInt("hints", 0);
            // A missing level reads as 0, which get_level treats like level 4.
            level = me.getInt("level", 0);
            one_card("level"+level, "level", "");
            Letters = me.getString("Letters", "");
            start_screen();
            one_card("clear", "hint_clear", "");
            one_card("hint", "hint", "");
            one_card("undo", "undo", "");
            numI[1] = "" + number1;
            numI[2] = number2 + "";
            numI[7] = (number1 * number2) + "";
            String n = "" + number2;
            for (int l=1; l<=(""+number2).length(); l++) {
                int digit = Integer.parseInt(n.substring((""+number2).length()-l, (""+number2).length()-l+1));
                int r = number1 * digit;
                numI[2 + l] = ""+r;
            }

            for (int l = 1; l < 8; l++) {
                if (!numI[l].equals("")) {
                    int x = get_number(numI[l]);
                    print_letters(x, l);
                }
            }
            // clear_screen leaves each lettered cell blank before the saved digits are put back.
            clear_screen();

            String hintsArrS=me.getString("hintsArr","");
            // Brackets and separators are stripped. Only a result of exactly ten characters
            // replaces the hint order; otherwise the current order stays.
            hintsArrS=hintsArrS.substring(1,hintsArrS.length()-1).replaceAll(", ","");
            if (hintsArrS.length()==10) {
                hintsArrS = hintsArrS.substring(0,10).toLowerCase();
                hintsArr.clear();
                for (int x=0; x<10; x++) {
                    hintsArr.add(hintsArrS.substring(x, x+1));
                }
            }
            // Each cell takes its saved tag, or keeps its present one if none was saved. A digit
            // card is drawn pink if its saved mark says so, and its tray slot is then emptied.
            for (int z = 0; z < 10; z++) {
                for (int j = 0; j < 10; j++) {
                    String card = get_card("numbers_" + z + "_" + j);
                    card = me.getString("numbers_" + z + "_" + j, card);
                    int h = get_no(card);
                    String col = "";
                    if (h > -1) {
                        col = me.getString("pinkArr_" + h, "");
                        pinkArr[h] = col;
                    }
                    one_card(card, "numbers_" + z + "_" + j, col);
                    if (card.length() == 2) {
                        one_card("empty", "no_" + card.substring(1, 2), "");
                    }
                }
            }
        }
    }

    /**
     * Reloading here means the state saved by onPause is redrawn each time the activity returns to
     * the foreground. On first start, this follows the load already done in Shuffle.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_data();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Saving on every pause keeps the stored game current for the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        save_data();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * super.onBackPressed finishes the activity, and the game is saved after that call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
