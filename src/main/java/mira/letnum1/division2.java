/*
 * Runs a long-division puzzle in which each digit 0 to 9 is shown as a random letter, and the
 * player drags digit cards onto the letters to decode them. Shuffle picks a letter key, a dividend
 * and a divisor, and draw_screen works out the long division step by step and prints each row as
 * letter cards. Every board cell keeps its current card name in its view tag, which one_card
 * writes and get_card reads, so the views themselves hold the game state. Dropping a digit goes
 * through onTouch, onDrag, move_card and put_numbers and replaces every cell of one letter at
 * once; hints reveal digits in pink, and chk_finish compares each row with the computed values.
 * The game is stored in private SharedPreferences when the screen is paused, left or destroyed,
 * and is read back on resume and on the first draw.
 */
package mira.letnum1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is its own click, touch and drag listener. Board cells are ImageViews with ids
 * letters_RR_C, where RR is the row 01..14 and C the column 1..6; column 6 takes the first
 * character of a row's six-place string and column 1 the last.
 */
public class division2 extends AppCompatActivity  implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * Pool of 23 capital letters that shuffle_letters shuffles to draw the ten-letter key.
     */
    ArrayList<String> lettersArr = new ArrayList<String>();
    /**
     * The digits "0" to "9" in shuffled order; show_hint reveals them in this order, starting at
     * nextHint.
     */
    ArrayList<String> hintsArr = new ArrayList<String>();
    int Width =0;
    int Height =0;
    /**
     * Row that holds the remainder, which is also the last used row. chk_finish checks rows up to
     * it, save_data stores them, and draw_screen paints the rows after it as unused.
     */
    int remainderLine = 0;
    /**
     * Expected value of each row, indexed by row number: 1 is the dividend, 2 the divisor, 3 the
     * quotient, then from row 5 the partial dividends and products, and last the remainder.
     */
    int[] numbers = new int[20];
    /**
     * Each printed row as a six-character string padded with trailing spaces; character k belongs
     * to column 6-k, which is how clear_num gives a cell its letter back.
     */
    String[] lettersLine = new String[20];
    /**
     * Each printed row's letters without the trailing padding; clear_screen redraws the board from
     * them and save_data stores them.
     */
    String[] lettersStr = new String[20];
    /**
     * Stays 1 until the first draw_screen ends; while it is 1, Shuffle loads the saved game over
     * the new one. The shuffle button sets it to 0 so that its new puzzle is kept.
     */
    int firstIn= 1;
    /**
     * Difficulty 1..4; get_level turns it into the dividend's digit count at the next shuffle.
     */
    int level =4;
    /**
     * Index into hintsArr where show_hint starts its search.
     */
    int nextHint =0;
    int firstTouch =1;
    /**
     * Left and right screen x bounds of each board column's drop zone, measured in getXY.
     */
    int[] X1 = new int[15];
    int[] X2 = new int[15];
    ImageView hint;
    String touchedName;
    int spaceX;
    ImageView hintClear;
    /**
     * Ten-letter lowercase key: the character at index d is the letter shown for digit d.
     */
    String Letters;
    Button fini;
    ImageView undoBut;
    Button Shuffle;
    ImageView division;
    ImageView plus;
    /**
     * Dividend; number2 is the divisor and number3 the quotient.
     */
    int number1;
    int number2;
    int number3;
    Button smiley;
    /**
     * Column x bounds for the divisor row, which sits beside the dividend and has its own spacing.
     */
    int[] X21 = new int[15];
    int[] X22 = new int[15];
    ImageView levelBut;
    /**
     * Upper and lower screen y bounds of each row's drop zone.
     */
    int[] Y1 = new int[15];
    int[] Y2 = new int[15];
    /**
     * Per digit, "pink" once a hint or the question icon has revealed it; such digits can't be
     * tapped off or overwritten by a drop.
     */
    String[] pinkArr = new String[12];
    int pink =0;
    /**
     * Stack of the last five placed digits in slots 1..5, with the newest in slot 5; -1 marks an
     * empty slot.
     */
    int[] undo = new int[12];
    /**
     * Background color name per row; each partial dividend shares its color with the product under
     * it.
     */
    String[] colorLine = new String[20];
    /**
     * numLetter[i] holds the letter of digit i-1, filled by shuffle_letters.
     */
    String[] numLetter = new String[12];
    ImageView quest_hint;


    /**
     * Wires listeners on the tray digits, the buttons and the board cells, sets the icons, and
     * ends with Shuffle, which draws a new puzzle or, because firstIn is still 1, the saved one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The window feature is requested before the content view is set, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.division2);

        colorLine[1]= "darkYellow";
        colorLine[2]= "darkYellow";

        colorLine[3]= "colorAccent";
        colorLine[14]= "colorAccent";

        colorLine[4]= "violet2";
        colorLine[5]= "violet2";

        colorLine[8]= "violet4";
        colorLine[9]= "violet4";

        colorLine[6]= "violet3";
        colorLine[7]= "violet3";

        colorLine[10]= "violet5";
        colorLine[11]= "violet5";

        colorLine[12]= "violet6";
        colorLine[13]= "violet6";

        // Tray digits no_0..no_9 can be dragged. Their root view gets the drag listener, so one
        // listener receives every drop on the screen.
        int resID = 0;
        ImageView Box = null;
        for (int ii = 0; ii < 10; ++ii) {
            String no_ = "no_" + ii;
            resID = getResources().getIdentifier(no_, "id", getPackageName());
            Box = findViewById(resID);
            if (Box != null) {
                Box.setOnTouchListener (this);
                Box.getRootView().setOnDragListener(this);
            }
        }

        levelBut = findViewById(R.id.level);
        if (null != levelBut) {
            levelBut.setOnClickListener(this);
            levelBut.setSoundEffectsEnabled(false);
        }

        // The question icon can be dragged too; dropping it on a cell reveals that cell's digit
        // through show_quest.
        quest_hint = findViewById(R.id.quest_hint);
        if (null != quest_hint) {
            quest_hint.setOnTouchListener(this);
            quest_hint.getRootView().setOnDragListener(this);
        }


        hintClear =findViewById(R.id.hint_clear);
        if (null != hintClear) {
            hintClear.setOnClickListener(this);
            hintClear.setSoundEffectsEnabled(false);
        }

        hint =findViewById(R.id.hint);
        if (null != hint) {
            hint.setOnClickListener(this);
            hint.setSoundEffectsEnabled(false);
        }

        undoBut =findViewById(R.id.undo);
        if (null != undoBut) {
            undoBut.setOnClickListener(this);
            undoBut.setSoundEffectsEnabled(false);
        }


        Shuffle =findViewById(R.id.shuffle);
        if (null != Shuffle) {
            Shuffle.setOnClickListener(this);
            Shuffle.setSoundEffectsEnabled(false);
        }

        fini =findViewById(R.id.finish);
        if (null != fini) {
            fini.setOnClickListener( this);
            fini.setSoundEffectsEnabled(false);
        }

        smiley =findViewById(R.id.smiley);
        if (null != smiley) {
            smiley.setOnClickListener(this);
            smiley.setVisibility(View.INVISIBLE);
        }

        // Every board cell is clickable, so tapping a placed digit sends it back to the tray.
        Box = null;
        for (int ii = 1; ii < 15; ++ii) {
            String lineno = get_line_no(ii);
            for (int jj = 1; jj < 11; ++jj) {
                String no = lineno + "_" + jj;
                resID = getResources().getIdentifier("letters_" + no, "id", getPackageName());
                Box = findViewById(resID);
                if (Box != null) {
                    Box.setOnClickListener(this);
                    Box.setSoundEffectsEnabled(false);
                }
            }
        }

        one_card("level1","level","");

        for (int ii = 0; ii < 10; ++ii) {
            String no = "temp_"+ii;
            one_card("empty", no, "white");
        }
        one_card("clear","hint_clear","");
        one_card("hint","hint","");

        // Level 4 is the default; a saved level replaces it when Shuffle loads the stored game.
        level = 4;
        one_card("level4","level","" );

        Shuffle();
    }

    @Override
    public void onClick(View v) {

        // The shuffle button clears firstIn first, so Shuffle keeps the fresh puzzle instead of
        // reloading the saved one.
        if (v.getId() == R.id.shuffle) {
            firstIn = 0;
            Shuffle();
            return;
        }
        if (v.getId() == R.id.undo) {
            undo();
            return;
        }
        // A hint may complete the board, so the result is checked at once.
        if (v.getId() == R.id.hint) {
            show_hint();
            chk_finish();
            return;
        }
        // Puts every row back to letters, refills the digit tray, empties the undo stack and
        // forgets all hints.
        if (v.getId() == R.id.hint_clear) {
            clear_screen();
            smiley.setVisibility(View.INVISIBLE);
            return;
        }

        // The game is stored before the activity closes.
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

        // Level cycles 1, 2, 3, 4, 1 and only changes the icon and the field; the new digit count
        // takes effect at the next shuffle.
        if (v.getId() == R.id.level) {
            String Card = get_card("level");
            // Acts only while the icon holds a six-character levelN card.
            if (Card.length() == 6 && Card.substring(0, 5).equals("level")) {
                level++;
                if (level == 5) {
                    level = 1;
                }
                one_card("level" + level, "level", "");
                return;
            }
            return;
        }


        // Any other view is matched against the board cells by id name; tapping a digit the player
        // placed returns it to the tray.
        for (int ii = 1; ii < 15; ++ii) {
            String lineNo = get_line_no(ii);
            for (int jj = 1; jj < 11; ++jj) {
                String cellName = "letters_" + lineNo + "_" + jj;

                int resID = getResources().getIdentifier(cellName, "id", getPackageName());
                if (v.getId() == resID) {
                    String Card = get_card(cellName);
                    int no = get_no(Card);
                    if (no >= 0) {
                        // hint numbers stay in place
                        if (pinkArr[no] != null && pinkArr[no].equals("pink")) {
                            return;
                        }
                        if (Card.length() == 2 && Card.substring(0, 1).equals("n")) {
                            clear_num(Card);
                            return;
                        }
                    }

                }
            }
        }
    }


    /**
     * Takes digit card Card off the board: tray slot no_d gets the card back, and every cell
     * tagged with Card gets its letter again from lettersLine. For example, "n4" on row 5, column
     * 3 is replaced by character 3 of lettersLine[5]. Cells at row 3 column 1 and row 2 column 2
     * are left as they are, and any card other than n followed by one character does nothing.
     */
    public void clear_num(String Card) {
        if (Card.length() == 2 && Card.substring(0, 1).equals("n")) {
            String digit = Card.substring(1, 2);
            one_card(Card, "no_" + digit, "white");

            for (int ii = 1; ii < 15; ++ii) {
                String lineNo = get_line_no(ii);

                for (int jj = 0; jj < 11; ++jj) {
                    if ((ii == 3 && jj == 1) || (ii == 2 && jj == 2)) {
                        continue;
                    }
                    String lineno1 = "letters_" + lineNo + "_" + jj;
                    String Card2 = get_card(lineno1);
                    if (Card2.equals(Card)) {
                        // Index 6-jj is this column's character in the row's padded string.
                        one_card(lettersLine[ii].substring((7 - jj) - 1, 7 - jj), lineno1, "");
                    }
                }
            }
        }
    }

    /**
     * The first touch measures drop zones once the layout has real sizes. touchedName remembers the
     * touched view's id name so that onDrag knows which card is being dragged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (firstTouch == 1) {
            getXY();
        }
        // The id name selects the view and is also the key onDrag uses to find the dragged card;
        // the touched views are the tray digits no_d and quest_hint.
        touchedName = v.getResources().getResourceEntryName(v.getId());
        int resID = getResources().getIdentifier(touchedName, "id", getPackageName());
        ImageView Box = null;
        Box = findViewById(resID);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The view serves as both the shadow and the local state of the drag; after the
                // break the method returns true, so the rest of the gesture is still delivered
                // here.
                if (v.startDrag(null, new View.DragShadowBuilder(v), v, 0)) {
                    String Card = touchedName;
                    // Tray digits are hidden while they are dragged; the hint icon and a used slot,
                    // which holds no card, stay visible.
                    if (Card.length() > 1 && Card.substring(0, 1).equals("n") && get_card(Card).length() == 2) {
                        Box.setVisibility(View.INVISIBLE);
                    }
                    break;
                } else {
                    // If the drag can't start, the view is shown again and the touch is consumed.
                    Box.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            // A finger lifted without a drag counts as a click.
            case MotionEvent.ACTION_UP: {
                v.performClick();
                return true;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Listens on the root view, so it sees drags anywhere on the screen. Returning true, including
     * for the drag's start event, is what makes Android deliver the later drop to this listener.
     */
    @Override
    public boolean onDrag(final View v, final DragEvent event) {
        String Card = "";
        // The dragged card is found through touchedName from onTouch, not through the event's
        // local state.
        int resID = getResources().getIdentifier(touchedName, "id", getPackageName());
        Card = get_card(touchedName);

        ImageView cardView = findViewById(resID);
        if (cardView == null) {
           return false;
        }

        int[] location = new int[2];
        cardView.getLocationOnScreen(location);
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                // The drop point is matched to a row by the Y1/Y2 bands and to a column by the
                // X1/X2 bands, both from getXY. For example, with row 7's band at 400..490 and
                // column 3's band at 200..297, a drop at (250, 430) targets letters_07_3.
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                int jj = 0;
                int ii = 0;
                for (int ii1 = 1; ii1 < 15; ++ii1) {
                    if (currentY > Y1[ii1] && currentY < Y2[ii1]) {
                        ii = ii1;
                        break;
                    }
                }
                // the top row shares its height with the divisor row
                if (ii == 1) {
                    for (int jj1 = 2; jj1 < 7; ++jj1) {
                        if (currentX > X21[jj1] && currentX < X22[jj1]) {
                            jj = jj1;
                            ii = 2;
                            break;
                        }
                    }
                }
                // If no divisor column matched, the ordinary columns are tried; for a drop on the
                // top band this makes it the dividend row.
                if (jj == 0) {
                    for (int jj1 = 1; jj1 < 7; ++jj1) {
                        if (currentX > X1[jj1] && currentX < X2[jj1]) {
                            jj = jj1;
                            break;
                        }
                    }
                }
                if (jj > 0 && ii > 0) {
                    // The question icon reveals the target cell's digit instead of moving a card.
                    if (Card.equals("quest_hint")) {
                        show_quest(ii, jj);
                        chk_finish();
                    }
                    else {
                        move_card(Card, jj, ii);
                    }
                 }
                else {
                    // A drop outside every cell puts the card back on its own slot with a white
                    // background.
                    one_card(Card, touchedName, "white");
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles a digit card dropped on column CardJj of row CardIi. It records the digit for undo,
     * turns every cell that shows the target's letter or digit into the dropped digit, and checks
     * whether the board is finished.
     */
    public void move_card(String Card, int CardJj, int CardIi){
        String lineNo = get_line_no(CardIi);
        String Card2 = "letters_" + lineNo + "_" + CardJj;
        String Card1 = get_card(Card2);
        int No;

        // An unused cell, or a hinted digit, which stays in place, sends the card back.
        if (Card1.equals("empty") || get_no(Card1) > -1 && "pink".equals(pinkArr[get_no(Card1)])) { // remove number back to numbers area
            String digit = Card.substring(1, 2);
            one_card(Card, "no_" + digit, "");
            return;
        }
        // Only two-character digit cards are placed; other cards leave the board unchanged.
        if (Card.length() == 2) {
             No = get_no(Card);
        }
        else {
            return;
        }

        // Shifts the undo stack down, dropping slot 1, and pushes the digit onto slot 5. For
        // example, slots -1,-1,-1,3,8 with digit 2 become -1,-1,3,8,2.
        undo[1] = undo[2];
        undo[2] = undo[3];
        undo[3] = undo[4];
        undo[4] = undo[5];
        undo[5] = No;
        put_numbers(Card, "", Card1);
        chk_finish();
    }

    /**
     * Writes digit card Num on every board cell whose tag equals Card1, so one drop decodes every
     * place of that letter. For example, Num "n7" with Card1 "k" turns every k into 7 and empties
     * tray slot no_7. If Card1 was itself a digit such as "n2", that digit goes back to no_2.
     */
    public void put_numbers(String Num, String Mode, String Card1) {
        int find = 0;
        // White and pink pass through one_card unchanged on board cells, while any other Mode
        // would be replaced by the row's color.
        if (Mode == "") {
            Mode="white";
        }

        for (int ii = 1; ii < 15; ++ii) {
            for (int jj = 0; jj < 11; ++jj) {
                if (get_card("letters_"+get_line_no(ii)+"_"+jj).equals(Card1)) {
                    if (Mode.equals("")) {
                        pinkArr[get_no(Num)]="";
                    }
                    one_card(Num, "letters_"+get_line_no(ii)+"_"+jj, Mode);
                    find = 1;
                }
            }
        }
        // The tray slot shows the white card once the digit is on the board.
        if (find == 1) {
            one_card("white", "no_" + Num.substring(1,2), "white");
        }

        if (Card1.length()==2 && Card1.substring(0,1).equals("n")) {
            one_card(Card1, "no_"+Card1.substring(1,2), "white");
        }
    }

    /**
     * Returns a number with exactly Digits digits: it retries until the value is at least
     * 10^(Digits-1). Example: Digits 3 gives 100..999.
     */
    public int get_random_num( int Digits){
        int Num = 0;
        int Digits1 = (int)Math.pow(10, Digits);

        // Num starts at 0, so at least one draw is made; Math.random() times 10^Digits gives
        // 0..10^Digits-1.
        while (Num< Digits1/10) {
            Num= (int)(Math.random()*Digits1);
        }
        return  Num;
    }

    /**
     * Maps level to digit counts, returned as {0, dividend digits, second count}: level 1 gives 3
     * and 2, level 2 gives 4 and 3, level 3 gives 5 and 2, level 4 gives 6 and 4, and any other
     * value 6 and 3. The else branch supplies that default before the later ifs override it.
     */
    public int  [] get_level() {
        int Base=0;
        int Digits;
        int Digits2;

        if (level==1) {
            Digits=3;
            Digits2=2;
        }
        else {
            Digits=6;
            Digits2=3;
        }
        if (level==2) {
            Digits=4;
            Digits2=3;
        }
        if (level==3) {
            Digits=5;
            Digits2=2;
        }
        if (level==4) {
            Digits=6;
            Digits2=4;
        }
        int[] Arr = new int[3];
        Arr[0] = Base;
        Arr[1] = Digits;
        Arr[2] = Digits2;

        return  Arr;
    }

    /**
     * Puts drawable card into view noTag and sets the tag to card; the tag is the board state that
     * get_card reads back. Ids or drawables that don't resolve leave the view unchanged.
     */
    public void one_card(String card, String noTag, String Mode) {
        // On board cells, a Mode other than white or pink is replaced by the row's color:
        // colorLine for rows above the remainder, colorAccent on the remainder row, and unchanged
        // below it. For example, letters_07_2 with Mode "" gets colorLine[7], which is violet3.
        if (noTag.length()>8 && noTag.substring(0,7).equals("letters")) {
            if (!Mode.equals("white") && !Mode.equals("pink")) {
                int line = get_number(noTag.substring(8, 10));
                if (line < remainderLine) {
                    Mode = colorLine[get_number(noTag.substring(8, 10))];
                }
                else if (line == remainderLine) {
                    Mode = "colorAccent";
                }
            }
        }

        int resID = getResources().getIdentifier(noTag, "id", getPackageName());
        if (resID==0) {
            return;
        }
        ImageView Box = null;
        Box = findViewById(resID);
        if (Box != null) {
            int res = 0;
            res = getResources().getIdentifier("drawable/" + card, null, getPackageName());
            // A card name with no drawable leaves the image, tag and background as they were.
            if (res > 0) {
                Object Before = Box.getTag();
                Box.setImageResource(res);
                Box.setTag(card);
                Box.setVisibility(View.VISIBLE);

                // A hinted digit keeps its pink background where it is put on a cell that showed
                // that digit's letter.
                if (card.length() == 2 && card.substring(0, 1).equals("n")) {
                    int No = get_number(card.substring(1, 2));
                    if (No >= 0) {
                       if (pinkArr[No] != null && pinkArr[No].equals("pink") && Letters.substring(No,No+1).equals(Before))  {
                            Mode = "pink";
                        }
                    }
                }

                // Mode "" or "empty" keeps the current background.
                if (Mode != null && !Mode.equals("") && !Mode.equals("empty")) {
                    Box.setBackgroundColor(getResources().getColor(getResources().getIdentifier(Mode, "color", getPackageName())));
                }
            }
            // quotient digits are shown as labels beside the division lines
            int jj=6;
            // Pairs quotient column jj 6..2 with label rows 5, 7, 9, 11 and 13 and positions 1..5.
            // For example, letters_03_4 updates the label of row 9 as the third quotient digit.
            for (int ii = 5; ii <= 13; ii=ii+2) {
                if (noTag.equals("letters_" + "03" + "_" + jj)) {
                    set_v(noTag,ii,7-jj);
                    return;
                }
                jj=jj-1;
            }
        }
    }

    /**
     * Rewrites label let_RR for quotient position jj as "jj/" followed by the cell's letter in
     * capitals, or "jj/" alone once a digit card is on the cell. For example, position 2 showing
     * "k" reads "2/K". Tags of three or more characters, such as "empty", leave the label as it
     * is.
     */
    public void set_v(String noTag, int ii, int jj) {
        int res = 0;
        res = getResources().getIdentifier( "let_"+get_line_no(ii), "id", getPackageName());
        TextView Box = findViewById(res);

        if (Box != null) {
            if (get_card(noTag).length() <3) {
                Box.setText("");
                Box.setText("" + jj + "/");

                if (!get_card(noTag).substring(0, 1).equals("n")) {
                    Box.setText("" + jj + "/" + get_card(noTag).toUpperCase());
                }
            }
        }
    }

    /**
     * Reveals one digit. Starting at nextHint, it walks the shuffled hintsArr to the first digit
     * whose letter still shows on the board, takes that digit off wherever the player put it, and
     * writes it in pink on every cell of its letter. For example, with hint order 4, 1, … and
     * digit 4's letter already decoded, it skips to 1 and reveals that.
     */
    public void show_hint(){
        String Card2 = "";
        String No1 = "";
        String No = "";
        String no = "";
        String lineNo = "";
        int Ltr = -1;
        boolean rc = false;


        int ii = nextHint;
        // The search covers rows 1..14 and columns 1..6; a digit whose letter no longer shows
        // anywhere is skipped.
        for (  ; ii < 10; ++ii) {
            No=hintsArr.get(ii);
            Ltr=Integer.parseInt(No);
            no = Letters.substring(Ltr, Ltr + 1);
            rc =false;
            for (int ii1 = 1; ii1 < 15; ++ii1) {
                lineNo = get_line_no(ii1);
                for (int jj1 = 1; jj1 < 7; ++jj1) {
                    Card2 = get_card("letters_" + lineNo + "_" + jj1);
                    if (Card2.equals(no)) {rc= true; break;}
                }
                if (rc) {break;}
            }
            if (rc) {
                break;
            }
        }

       // nextHint stays at the found index; on the next call this digit no longer shows, so it is
       // passed at once.
       if (rc) {
           nextHint = ii;
       }

       if (rc) {
           for (int ii1 = 1; ii1 < 15; ++ii1) {
               lineNo = get_line_no(ii1);
               for (int jj1 = 0; jj1 < 11; ++jj1) {
                   if (get_card("letters_" + lineNo + "_" + jj1).equals(no)) {
                       No1 = "n"+ lettersLine[ii1].substring((7 - jj1) - 1, 7 - jj1);
                       if (No1.length() == 2) {
                           if (!no.equals("n"+No1.substring(1,2)) ) {
                               one_card("n"+No1.substring(1, 2), "no_" + No1.substring(1, 2), "");
                           }
                           break;
                       }
                   }
               }
           }
       }

       // The digit is cleared from the board first and its tray slot emptied. It is then written
       // in pink on every cell of its letter and marked in pinkArr, so taps and drops leave it
       // alone.
       if (rc) {
           String temp =  "n" + Ltr;
           clear_num(temp);
           one_card("empty", "no_" + Ltr, "white");
           put_numbers(temp, "pink",no);
           pinkArr[get_no(temp)]="pink";
           pink=pink+1;
       }
       else {
           // With no letter left to reveal, nextHint moves on by one, up to 9.
           if (nextHint < 9)  {nextHint = nextHint + 1;}
       }
    }

    /**
     * Reveals the digit of the cell at row ii, column jj, chosen by dropping the question icon. A
     * digit the player placed there goes back first so the cell's letter can be read. The letter's
     * index in Letters is the digit, which is then written in pink on every cell of that letter.
     */
    public void show_quest(int ii, int jj) {
        String letter = get_card("letters_" + get_line_no(ii) + "_" + jj);
        if (letter.substring(0,1).equals("n")) {
            clear_num(letter);
            letter = get_card("letters_" + get_line_no(ii) + "_" + jj);
        }

        // If the cell holds no letter of Letters (for example "empty"), digit is -1. The get_no
        // guard below then leaves pinkArr alone, but pink still counts up.
        int digit= Letters.indexOf(letter);
        String No = "n"+digit;
        clear_num(No);
        one_card("empty", "no_" + digit,"white" );
        put_numbers(No, "pink", letter);
        if (get_no(No) >-1) {
            pinkArr[get_no(No)]="pink";
        }
        pink=pink+1;
        return;
    }

    /**
     * Takes back the newest placed digit: clear_num returns it to the tray and restores its
     * letters, and the stack shifts up with slot 1 emptied. For example, -1,-1,-1,3,8 becomes
     * -1,-1,-1,-1,3 and digit 8 leaves the board. With slot 5 at -1, nothing happens.
     */
    public void undo(){
        if (undo[5]>=0) {
            String n5 ="n"+undo[5];
            clear_num(n5);
            undo[5]=undo[4];
            undo[4]=undo[3];
            undo[3]=undo[2];
            undo[2]=undo[1];
            undo[1]=-1;
        }
        return;
    }

    /**
     * Shows the result once every used row holds the right digits. For each row from 1 to
     * remainderLine except row 4, the digit cards are read from column 6 down to column 1 into a
     * string and compared with numbers. Cells still showing letters add nothing, so that string is
     * too short to match. For example, a dividend of 7452 needs n7, n4, n5 and n2 in columns 6..3
     * of row 1.
     */
    public void chk_finish(){
        String bigNum = "";
        String No = "";
        String Card = "";

        // Runs first so that digits no longer on the board are back in the tray before the count
        // below.
        chk_disappear();
        for (int ii1 = 1; ii1 < remainderLine + 1; ++ii1) {
            if (ii1 != 4) {
                bigNum = "";
                for (int jj1 = 6; jj1 >= 1; --jj1) {
                    Card = get_card("letters_" + get_line_no(ii1) + "_" + jj1);
                    if (Card.length() == 2 && Card.substring(0, 1).equals("n")) {
                        No = Card.substring(1, 2);
                        bigNum = bigNum + No;
                    }
                }

                if (!bigNum.equals("" + numbers[ii1])) {
                    return;
                }
            }
        }

        // remaining counts tray slots without a digit card, that is, digits in use on the board;
        // hinted digits are subtracted to give the guesses. For example, 7 digits in use with 2
        // hinted shows 5 guesses and 2 hints.
        int remaining = 10;
        int Pinks = 0;
        for (int ii1 = 0; ii1 < 10; ++ii1) {
            if (pinkArr[ii1].equals("pink")) {
                Pinks= Pinks+1;
            }
            if (get_card("no_"+ii1).substring(0,1).equals("n")) {
                remaining=remaining-1;
            }
        }
        smiley.setVisibility(View.VISIBLE);
        smiley.setText(remaining-Pinks + " Guesses \n" + Pinks +" Hints");
    }

    /**
     * Finds which digits appear on the board in columns 1..6 and puts every other digit card back
     * on its tray slot, so a digit whose cells were all overwritten can be used again.
     */
    public void chk_disappear() {
        String Card;
        int no;
        String Cards[] = new String[11];

        for (int ii1 = 1; ii1 < 15; ++ii1) {
            String lineNo = get_line_no(ii1);
            for (int jj1 = 6; jj1 >= 1; --jj1) {
                Card = get_card("letters_" + lineNo + "_" + jj1);
                if (Card.length() == 2) {
                    no = get_number(Card.substring(1, 2));
                    if (no > -1) {
                        Cards[get_number(Card.substring(1, 2))] = Card;
                    }
                }
            }
        }

        for (int ii1 = 0; ii1 < 11; ++ii1) {
            if (Cards[ii1] == null) {
                one_card("n"+ii1, "no_" + ii1, "white");
            }
        }
    }

    /**
     * Reads the card name from a view's tag; an unknown id, a missing view or a view with no tag
     * all give "".
     */
    public String get_card(String Card) {
        int resID = getResources().getIdentifier(Card, "id", getPackageName());
        if (resID == 0) {
            return "";
        }
        ImageView Box = null;
        String Tag = "";
        Box = findViewById(resID);

        if (Box != null) {
            Tag = (String) Box.getTag();
        }
        if (null==Tag) {return "";}
        else {return Tag;}
    }

    /**
     * Returns d for a card "nd" and -1 otherwise; only the second character is read, so "n12"
     * gives 1 and "nk" gives -1.
     */
    public int get_no(String Card) {
        int no = -1;
        if (Card.length()<2){return  -1;}
        if (!Card.substring(0,1).equals("n")){return  -1;}
        if (!TextUtils.isDigitsOnly((Card.substring(1, 2)))) {return -1;}
        no = Integer.parseInt(Card.substring(1, 2));
        return no;
    }

    /**
     * Replaces the stored game. The file is cleared and committed first; then the numbers, level,
     * next hint, key, hint order, hinted digits, and each used row's letters and placed digits are
     * written. Nothing is written while Letters is empty.
     */
    public void save_data() {
        Context context = getApplicationContext();
        SharedPreferences data = context.getSharedPreferences("division2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = data.edit();
        data.edit().clear().commit();
        if (Letters.length() > 0) {
            editor.putInt("exists", 1);
            editor.putInt("number1", number1);
            editor.putInt("number2", number2);
            editor.putInt("number3", number3);
            editor.putInt("hints", nextHint);
            editor.putInt("level", level);

            String S="";
            // Each row becomes six characters, from column 1 to column 6: the digit of a placed
            // card, or a space. For example, row 1 with only n2 in column 3 is stored as "  2   ".
            for (int ii = 1; ii <= remainderLine;ii++) {
                S = "";
                for (int jj = 1; jj <= 6; jj++) {
                    String no = "letters_" + get_line_no(ii) + "_" + jj;
                    String Card = get_card(no);

                    if (Card.length() == 2 && Card.substring(0, 1).equals("n"))  {
                        S = S + Card.substring(1, 2);
                    } else     {
                        S = S+" ";
                    }
                }
                editor.putString("numbersStr" + "_" + get_line_no(ii), "" + S);
                editor.putString("lettersStr" + "_" + get_line_no(ii), lettersStr[ii]);
            }
            // Stored in the list's toString form, such as "[3, 0, 7, ...]"; get_data strips the
            // brackets and separators.
            editor.putString("hintsArr","" + hintsArr);

            for (int ii = 1; ii < 11; ii++) {
                    editor.putString("n0"+ "_" + ii, get_card("n0_"+ii));
            }

            editor.putString("Letters", "" + Letters);
            for (int ii = 0; ii < 10; ii++) {
                editor.putString("pinkArr" + "_" + ii, pinkArr[ii]);
            }

            editor.commit();
            editor.apply();
       }
    }

    /**
     * Does nothing unless a game was saved. Both modes load the numbers, next hint, level and key.
     * Mode 0 then resets the board to letters, restores the hint order, row letters and hinted
     * digits, and replays the saved digits.
     */
    public void get_data(int type) {  // 1 loads only the saved numbers and letters, 0 also restores the board
        String S = "";
        Context context = getApplicationContext();

        SharedPreferences data = context.getSharedPreferences("division2", Context.MODE_PRIVATE);
        if ( data.getInt("exists", 0) > 0) {
            if (data.getString("Letters", "").length() > 0) {
                number1 = data.getInt("number1", 0);
                number2 = data.getInt("number2", 0);
                number3 = data.getInt("number3", 0);
                nextHint = data.getInt("hints", 0);

                level  =  data.getInt("level", 0);
                one_card("level"+ level , "level", "");

                Letters = data.getString("Letters", "");
                if (type == 1) {
                    return;
                }

                one_card("clear", "hint_clear", "");
                one_card(  "hint","hint", "");
                one_card("undo","undo", "");

                clear_screen();
                // clear_screen sets nextHint to 0, so the saved one is read again.
                nextHint = data.getInt("hints", 0);

                S = data.getString("hintsArr", "");
                // Turns "[3, 0, 7, ...]" into "307..."; only a full ten-digit string replaces
                // hintsArr.
                S = S.substring(1, ("" + S).length() -  1).replaceAll(", ","");
                if (S.length() == 10) {
                    String s = S;
                    s = s.substring(0,10);
                    s = s.toLowerCase();
                    hintsArr.clear();
                    for(int i =0; i < 10; i++) {
                        hintsArr.add( s.substring(i, i + 1));
                    }
                }
                for (int ii = 1; ii < 15; ii++) {
                    lettersStr[ii] = data.getString("lettersStr" + "_" + get_line_no(ii), "");
                    if (data.getString("pinkArr" + "_" + get_line_no(ii), "") != "") {
                        pinkArr[ii] = data.getString("pinkArr" + "_" + get_line_no(ii), "");
                    }
                }

                for (int ii = 0; ii < 10; ii++) {
                    pinkArr[ii] = data.getString("pinkArr" + "_" + ii, "");
                }
            }
            // numbers data
            if (type == 0) {
                // Saved character jj goes onto column jj of its row, pink when its digit was
                // hinted, and that digit's tray slot is emptied. Spaces find no card drawable, so
                // their cells stay as they are.
                for (int ii = 1; ii <= 14; ii++) {
                    S = data.getString("numbersStr" + "_" + get_line_no(ii), "");
                    for (int jj = 1; jj <= S.length(); jj++) {
                        String no = S.substring(jj - 1, jj);
                        if (no != " ") {
                            String mode = "white";
                            if (get_number(no) > -1) {
                                if (pinkArr[get_number(no)].equals("pink")) {
                                    mode = "pink";
                                }
                            }
                            one_card("n" + no, "letters_" + get_line_no(ii) + "_" + jj, mode);
                            one_card("empty", "no_" + no, "white" );
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a new puzzle: a new letter key, all cells blank, a freshly shuffled hint order and
     * new numbers, then the board is drawn. While firstIn is 1, the saved game's numbers and key
     * replace the new ones before drawing, which is how a stored game comes back at start.
     */
    public void Shuffle(){
        smiley.setVisibility(View.INVISIBLE);
        shuffle_letters();
        remainderLine = 0;
        hintsArr.clear();

        for (int ii = 0; ii < 10; ++ii) {
            hintsArr.add(ii+"");
        }

        for (int ii = 1; ii < 15; ii++) {
            String lineNo = get_line_no(ii);
            for (int jj= 1; jj < 11; jj++){
                String no = "letters_" + lineNo + "_" +jj;
                one_card("empty", no, "");
            }
        }
        Collections.shuffle(hintsArr);

        pick_numbers();
        nextHint = 0;
        if ( firstIn == 1) {
            get_data(1);
        }
        draw_screen();
        return;
    }

    /**
     * Lays the puzzle out as a long division: rows 1 to 3 hold the dividend, divisor and quotient,
     * row 4 stays empty, and from row 5 each step writes a partial dividend and its product, with
     * the remainder on the last row. It then paints row and line colors, labels the quotient
     * digits and refills the tray. For example, 7452 / 6 fills rows 5..11 with 6, 14, 12, 25, 24,
     * 12, 12 and puts remainder 0 on row 12.
     */
    public void draw_screen(){
        for (int ii = 1; ii < 15; ii++) {
                for (int jj = 1; jj < 7; ++jj) {
                    one_card("empty", "letters_" + get_line_no(ii) + "_" + jj, colorLine[ii]);
                }
        }

        // Integer division; the loop below rebuilds the remainder step by step.
        number3 = number1 / number2;
        String number1String ="" + number1;
        spaceX= 0;
		clear_screen();

		print_letters(number1, 0, 1);
		print_letters(number2, 0, 2);
		print_letters(number3, 0, 3);

        // Labels let_1..let_5 number the quotient's digits; places beyond its length are blank.
        for (int ii = 1; ii <= 5; ii++) {
            int res = getResources().getIdentifier("let_" + ii, "id", getPackageName());
            TextView let = findViewById(res);
            if (ii >= ("" + number3).length() + 1) {
                let.setText("");
            }
            else {
                let.setText("" + ii);
            }
        }

        // long division, one partial dividend and product per step
        String partialDividend = "";
        String quotientString = "";
        int lines = 4;
        int jj = 4;
        int Remainder=0;

        // Walks the dividend one digit at a time, building partialDividend. Rows are
        // only written once the running quotient string stops being all zeros, so leading zero
        // quotient digits produce no product row.
        for (int ii = 0; ii < number1String.length(); ++ii) {

            String no = number1String.substring(ii, ii + 1);
            partialDividend = partialDividend + no;
            int current = get_number(partialDividend);

            // For example, 123 / 45 gives quotient digits 0, 0, 2. The first two let
            // partialDividend grow through "1", "12" and "123", and only then is a row written.
            int quotientDigit = current / number2;
            quotientString = quotientString + quotientDigit;
            if (chk_zero(quotientString) == 0) {
                // The first written step writes no partial dividend, because it is the start of
                // the dividend in row 1; later steps write theirs above their product. In the 123
                // / 45 example, only product 90 goes on row 5 and remainder 33 on row 6.
                if (lines>4) {
                    jj=jj + 1;
                    numbers[jj] = current;
                    print_letters(current, ii + spaceX, lines);
                }
                int product = (current / number2) * number2;
                lines = lines + 1;
                jj = jj + 1;
                numbers[jj] = product;
                print_letters(product, ii + spaceX, lines);
                lines = lines + 1;
                Remainder= current - product;
                partialDividend =""+ Remainder;
            }
        }

        // The remainder row is one past the last product; it gets the accent color and the
        // remainder aligned under the dividend's last digit.
        jj=jj + 1;
        numbers[jj] = Remainder;
        for (int jj1 = 1; jj1 < 7; ++jj1) {
            one_card("empty", "letters_" + get_line_no(lines) + "_" + jj1, "colorAccent");
        }

        print_letters(Remainder, number1String.length()-1, lines);
        remainderLine = lines;

        // Resets the board and the stacks after drawing; on the first entry, the saved digits are
        // then put back.
        clear_screen();
        if ( firstIn == 1) {
            get_data(0);
        }

        firstIn = 0;

        // Rows 5..14 get their line backgrounds in the same pairs as colorLine, and every blue_
        // separator gets a weight of 0.05.
        for (int ii1 = 5; ii1 < 15; ii1++) {
            int res = getResources().getIdentifier( "line_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout line = findViewById(res);
            if (line != null) {
                if (ii1 == 12 || ii1 == 13) {
                    line.setBackgroundColor(getResources().getColor(R.color.violet6));
                }
                if (ii1 == 10 || ii1 == 11) {line.setBackgroundColor(getResources().getColor(R.color.violet5));
                }
                if (ii1 == 8 || ii1 == 9) {
                    line.setBackgroundColor(getResources().getColor(R.color.violet4));
                }
                if (ii1 == 6 || ii1 == 7) {
                    line.setBackgroundColor(getResources().getColor(R.color.violet3));
                }
                if (ii1 == 4 || ii1 == 5) {
                    line.setBackgroundColor(getResources().getColor(R.color.violet2));
                }
            }
            //blue
            int res1 = getResources().getIdentifier( "blue_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout blue = findViewById(res1);
            LinearLayout.LayoutParams contentParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.05f);
            if (blue != null) {
                blue.setLayoutParams(contentParams3);
            }
        }
//-------------------------NumbersColor-----------------------------------
        for (int ii1 = 5; ii1 < 15; ii1++) {
            int res = getResources().getIdentifier( "nline_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout nline = findViewById(res);
            if (nline != null) {
                if (ii1 == 12 || ii1 == 13) {
                    nline.setBackgroundColor(getResources().getColor(R.color.violet6));
                }
                if (ii1 == 10 || ii1 == 11) {nline.setBackgroundColor(getResources().getColor(R.color.violet5));
                }
                if (ii1 == 8 || ii1 == 9) {
                    nline.setBackgroundColor(getResources().getColor(R.color.violet4));
                }
                if (ii1 == 6 || ii1 == 7) {
                    nline.setBackgroundColor(getResources().getColor(R.color.violet3));
                }
                if (ii1 == 4 || ii1 == 5) {
                    nline.setBackgroundColor(getResources().getColor(R.color.violet2));
                }
            }
            //blue
            int res1 = getResources().getIdentifier( "blue_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout blue = findViewById(res1);
            LinearLayout.LayoutParams contentParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.05f);
            if (blue != null) {
                blue.setLayoutParams(contentParams3);
            }
        }

        LinearLayout.LayoutParams contentParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f);
//-----------------------------divide marks
        TextView Box = null;
        int res = 0;
        // Labels beside rows 5, 7, …, 13 show each quotient position and its letter, for as many
        // positions as the quotient has digits.
        for (int ii1 = 5; ii1 <= 13 ; ii1=ii1+2) {
            res = getResources().getIdentifier("let_" + get_line_no(ii1), "id", getPackageName());
            Box = findViewById(res);
            if (Box != null) {
                if (ii1 == 5) {
                    Box.setText("");
                    if (("" + number3).length() > 0){
                    Box.setText("1/"+get_card("letters_03_6").toUpperCase());
                    }
                }
                if (ii1 == 7){
                    Box.setText("");
                    if (("" + number3).length() > 1){
                        Box.setText("2/"+get_card("letters_03_5").toUpperCase());}
                }
                if (ii1 == 9){
                    Box.setText("");
                    if (("" + number3).length() > 2){
                    Box.setText("3/"+get_card("letters_03_4").toUpperCase());}
                }
                if (ii1 == 11){
                    Box.setText("");
                    if (("" + number3).length() > 3){
                    Box.setText("4/"+get_card("letters_03_3").toUpperCase());}
                }
                if (ii1 == 13){
                    Box.setText("");
                    if (("" + number3).length() > 4){
                        Box.setText("5/"+get_card("letters_03_2").toUpperCase());}
                }

            }
        }

        // rows below the remainder are unused
        for (int ii1 = remainderLine+1; ii1 < 15; ii1++) {
            // Rows after the remainder get lightBlue cells and lines, and their blue_ separators
            // shrink to weight 0.
            for (int jj1 = 1; jj1 < 7; ++jj1) {
                one_card("empty", "letters_" + get_line_no(ii1) + "_" + jj1, "lightBlue");
            }
            int res1 = getResources().getIdentifier( "line_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout line = findViewById(res1);
            if (line != null) {line.setBackgroundColor(getResources().getColor(R.color.lightBlue));}

            res1 = getResources().getIdentifier( "blue_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout blue = findViewById(res1);
            if (blue != null) {blue.setLayoutParams(contentParams3);}
        }

        for (int ii1 = remainderLine+1; ii1 < 15 ; ii1++) {
            int resa = getResources().getIdentifier( "nline_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout nline = findViewById(resa);
            if (nline != null) {
                nline.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            }
            int res1a = getResources().getIdentifier( "blue_"+get_line_no(ii1), "id", getPackageName());
            LinearLayout blue = findViewById(res1a);
            if (blue != null) {blue.setLayoutParams(contentParams3);}
        }

//-------------------------ACCENTCOLOR-----------------------------------

        if (remainderLine > 14 ) {remainderLine = 14;}
        // The remainder row's line gets the accent color, except when the remainder row would be
        // row 4.
        int res2 = getResources().getIdentifier( "line_"+get_line_no(remainderLine), "id", getPackageName());
        LinearLayout line = findViewById(res2);
        if (line != null) {
            if (remainderLine != 4) {
                line.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        int res3 = getResources().getIdentifier( "nline_"+get_line_no(remainderLine), "id", getPackageName());
        LinearLayout nline1 = findViewById(res3);
        if (nline1 != null) {
            if (remainderLine != 4) {
                nline1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        // Puts the button images back and all ten digits in the tray.
        one_card("clear", "hint_clear", "");
        one_card( "hint","hint", "");
        one_card("undo","undo", "");

        for (int ii = 0; ii < 10; ii ++) {
            one_card("n"+ ii,"no_"+ii, "white");
        }
        return;
    }

    /**
     * Draws a dividend with the level's digit count, then tries up to 99 times for a divisor of 1
     * to 3 digits that is above 1, is not 10, 100 or 1000, is shorter than the dividend and gives
     * a quotient under six digits. Draws of 4 to 10 are skipped. If no try passes, number2 keeps
     * the last value drawn, or 1. For example, 483920 and 57 pass with quotient 8489.
     */
    public void pick_numbers() {
        int Digits = get_level()[1];
        number1= get_random_num(Digits);
        number2 = 1;
        int Digits2=0;
        for (int ii2 = 1; ii2 < 100; ++ii2) {
            Digits2 = (int) (Math.random() * 10) + 1;
            if (Digits2 >= 1 && Digits2 < 4) {
                number2 = get_random_num(Digits2);
                if (("" + number1 / number2).length() < 6) {
                    if (number2 != 10 && number2 !=100 &&number2 != 1000) {
                        if (("" + number2).length() < ("" + number1).length()) {
                            if (number2 > 1) {
                                if (("" + number2).length() < 6) {break;}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes newNumber as letters on row line, stores it in numbers, lettersStr and lettersLine,
     * and aligns its last digit under dividend place space. For example, 25 with space 2 gets one
     * leading blank, " 25", so 2 lands in column 5 and 5 in column 4, under the dividend's second
     * and third digits.
     */
    public void print_letters(int newNumber, int space, int line) {
        String Number = ""+newNumber;
        String AND = "             ";
        numbers[line] = newNumber;
        // space1 is the number of leading blanks; a value of zero or below, as for the dividend at
        // space 0, means none.
        int space1 = (space-Number.length())+1;

        String Blank ="";
        if (space1>0) {
            Blank = "      ";
            Blank = Blank.substring(0, space1);
        }
        // A six-digit number is never padded.
        if (space1>0 && Number.length() !=6) {
            Number = Blank +Number;
        }

        String lineNo = get_line_no(line);
        String no = "";
        String Print = "";
        String Ltr = "";
        String noTag="";
        int Count1 = Number.length();
        for (int ii =0; ii < Count1; ++ii) {
            no = Number.substring(ii, ii + 1);
            if (no.equals(" ")) { Print = Print + " "; }
            else {
                no = Number.substring(ii, ii + 1);
                int n= Integer.parseInt(no);
                // Digit n is shown as the n-th character of Letters.
                Ltr = Letters.substring(n, n + 1);

                Print =Print + Ltr;
            }
        }
        lettersStr[line] = Print;
        AND = Print+"              ";
        AND = AND.substring(0,6);
        lettersLine[line] = AND;
        int i = 0;
        if (AND != null) {
            // Column c receives character 6-c of the padded string, and blanks become empty cells.
            for (int ii = i; ii < 6 ; ii++) {
                noTag= "letters_" + lineNo+ "_" + (ii + 1);
                if (!AND.substring(6-ii-1, 6-ii ).equals(" ")) {
                    one_card(AND.substring(6-ii-1, 6-ii ).toLowerCase(), noTag, "" );
                }
                else {
                    one_card("empty", noTag, "");
                }
            }
        }

    }

    /**
     * Returns 1 if Num is empty or all zeros, else 0; "002" gives 0 and "00" gives 1.
     */
    public int chk_zero(String Num){
        String no = "";

        int count1 = Num.length();
        for (int ii = 0; ii < count1; ++ii) {
            no = Num.substring(ii, ii + 1);
            if (!no.equals("0")) { return 0; }
        }
        return 1;
    }

    /**
     * Puts all ten digits back in the tray and rewrites rows 1..remainderLine from lettersStr with
     * their row colors. It then empties the undo stack, sets nextHint to 0 and forgets every hint.
     */
    public void clear_screen(){
        for (int ii= 0; ii < 10; ii++) {
            String no = ii + "";
            String nos = "n"+no;
            one_card(nos,"no_" + no,"white");
        }

        String cardLetters = "";
        String jj2 ="";
        for (int ii = 1; ii < remainderLine+1;ii ++) {
            String AND = (lettersStr[ii]+"      ").substring(0,6);
            // Row 4 is never printed, so its lettersStr stays null and is skipped.
            if (lettersStr[ii] != null) {
                for (int jj = 0; jj < 6; ++jj) {
                    cardLetters = AND.substring(6 - jj - 1, 6 - jj);
                    jj2 = "" + (jj + 1);
                    one_card(cardLetters, "letters_" + get_line_no(ii) + "_" + jj2, "");
                }
            }
        }
        ImageView Box = findViewById(R.id.undo);
        Box.setClickable(true);
        undo[5] =-1;
        undo[4] =-1;
        undo[3] =-1;
        undo[2] =-1;
        undo[1] =-1;
        nextHint = 0;
        for (int ii = 0; ii < 10; ii++) {
            pinkArr[ii] = "";
        }

    }

    /**
     * Parses a string made only of digits; an empty string or any other string gives -1. For
     * example, "07" gives 7.
     */
    public int get_number (String No) {
        if (No.length() > 0 && TextUtils.isDigitsOnly(No)) {
            return Integer.parseInt(No);
        }
        return -1;
    }

    /**
     * Two-digit row name used in view ids: 5 gives "05" and 12 gives "12".
     */
    public String get_line_no(int No) {
        String No3="";
        if (No < 10) {No3 = "0" + No;}
        else if (No >= 10) {No3 = "" + No;}
        else {No3 = "";}
        return No3;
    }


    /**
     * Measures drop zones from the laid-out views' screen positions. The row pitch Height1 is the
     * vertical distance from a row 5 cell to a row 6 cell, and each row's band runs from its top
     * plus Height1/8 to its top plus three quarters of Height1. For example, a pitch of 120 gives
     * a band from top+15 to top+90, and hh is 15.
     */
    public void getXY(){
        ImageView letters = null;

        letters = findViewById(R.id.letters_01_1);
        Height = letters.getHeight();
        Width = letters.getWidth();
        int resIDS = getResources().getIdentifier("letters_05_1", "id", getPackageName());
        ImageView Box = findViewById(resIDS);
        ImageView Box2;

        int[] location = new int[2];
        Box.getLocationOnScreen(location);
        int Top1=location[1];

        int res = getResources().getIdentifier("letters_06_1", "id", getPackageName());
        Box2 = findViewById(res);
        Box2.getLocationOnScreen(location);
        int Bottom1 =location[1];
        int Height1= Bottom1-Top1;
        int hh=Height1/8;

        // vertical drop zones per row
        for  (int ii = 1; ii < 15; ++ii) {
            String lno = get_line_no(ii);
            int resID = getResources().getIdentifier( "letters_"+lno + "_"+2, "id", getPackageName());
            Box2 = findViewById(resID);
            // Row 4 gets no band, so no drop is ever placed on it.
            if (ii==4) {continue;}

            Box2.getLocationOnScreen(location);
            Y1[ii]= location[1] + Height1/8;
            Y2[ii]= location[1] + Height1/2 + Height1/4;
        }
        // Row 2 copies row 1's band, so a drop at that height is first taken as row 1, and onDrag
        // tells the two rows apart by column.
        Y1[2] = Y1[1];
        Y2[2] = Y2[1];

        // horizontal drop zones per column
        for  (int jj= 1; jj < 7; ++jj) {
            // Column bounds come from row 11. Each zone starts at the cell's left edge and is
            // about 1.08 cell widths wide; for example, a width of 90 gives left edge plus 97.
            int res1 = getResources().getIdentifier( "letters_" +get_line_no(11)+"_"+jj, "id", getPackageName());

            Box2 = findViewById(res1);
            if (Box2 != null) {
                Box2.getLocationOnScreen(location);
                X1[jj] = location[0];
                X2[jj] =location[0] + Width/2 + Width/4 + Width/3;
            }
        }

        // columns of the divisor row, which sits beside the dividend
        int difWidth= X1[1]- X1[2];

        X21[7] = X1[1];
        for  (int jj= 6; jj > 1; --jj) {
            X21[jj] = X21[2] + difWidth ;
            X22[jj] =X21[1] + Width/2 + Width/4 + Width/3;
        }

        // Divisor columns start one column pitch past column 1, and each following column moves by
        // the pitch less hh. Their zones are two thirds of a cell wide, and column 6's is three
        // quarters.
        X21[6] = X1[1] +difWidth;
        X22[6] =X21[6] + Width/2 + Width/4;

        X21[5] = X21[6] +difWidth- hh;
        X22[5] =X21[5] + Width/2 + Width/6;

        X21[4] = X21[5] +difWidth- hh;
        X22[4] =X21[4] + Width/2 + Width/6;

        X21[3] = X21[4] +difWidth- hh;
        X22[3] =X21[3] + Width/2 + Width/6;

        X21[2] = X21[3] +difWidth- hh;
        X22[2] =X21[2] + Width/2 + Width/6;
    }


    /**
     * Builds the digit key: 23 capitals are shuffled, joined from the list's toString form, cut to
     * the first ten and lowercased, so the ten digits always get different letters. Hint marks are
     * cleared and numLetter is refilled.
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
        lettersArr.add("J");
        lettersArr.add("K");
        lettersArr.add("L");
        lettersArr.add("M");
        lettersArr.add("N");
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
        String Str = "" + lettersArr;
        String str = Str.substring(1, ("" + lettersArr).length() - 1);
        str = str.replaceAll(", ","");
        Letters = str.substring(0, 10);
        Letters = Letters.toLowerCase();

        String str1 = "";
        for (int ii = 0; ii < 10; ++ii) {
            pinkArr[ii] = "";
        }

        for (int ii = 1; ii < 11; ++ii) {
            str1 = Letters.substring(ii - 1, ii);
            numLetter[ii] = str1;
        }
    }

    /**
     * Reloads the stored game on each resume: mode 1 and then mode 0 restore the numbers, key and
     * placed digits over the current board.
     */
    @Override
    public void onResume(){
        super.onResume();

        get_data(1);
        get_data(0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves at each pause, so the game survives leaving the screen.
     */
    @Override
    public void onPause(){
        super.onPause();

        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        save_data();
        //turn off screen no lock
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

}
