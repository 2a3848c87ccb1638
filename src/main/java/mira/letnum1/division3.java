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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens for its own clicks, tile touches and drops on the root view, so one instance handles
 * every input of the puzzle screen.
 */
public class division3 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
/**
 * Pool of 25 capital letters, without U, that shuffle_letters shuffles each round to draw the key.
 */
ArrayList<String> lettersArr= new ArrayList<>();
    /**
     * Digits "0" to "9" in shuffled order; show_hint walks this list from nextHint to pick which
     * digit to reveal next.
     */
    ArrayList<String> hintsArr= new ArrayList<>();

	/**
	 * Ten-letter lower-case key: the letter at index d stands for digit d, so print_letters
	 * encodes digits with it and Letters.indexOf decodes a letter back to its digit.
	 */
	String Letters;
	/**
	 * firstIn is 1 until the first draw_screen and makes Shuffle and draw_screen restore the saved
	 * game; level runs 1 to 4 and picks operand lengths in get_level; nextHint is the index into
	 * hintsArr where show_hint starts searching.
	 */
	int number1, number2, Height,Width=0,firstIn=1,level=4,nextHint=0,firstTouch=1,Diff=0;
    /**
     * Per-column horizontal offset between a letter cell and its answer cell in row 01, filled by
     * getXY for columns 1 to 6, so a drop over either cell picks that column.
     */
    int[] diff = new int[20];
    ImageView levelBut, undoBut, hint, hintClear,division,plus, quest_hint;
	Button fini,Shuffle,smiley;
	/**
	 * Column bands X1..X2 and row bands Y1..Y2 in screen pixels, filled by getXY; only indices 1
	 * to 6 of the X arrays and 1 to 14 of the Y arrays are set, the rest stay 0.
	 */
	double[] X1= new double[15];
    double[] X2= new double[15];
    double[] Y1= new double[15];
    double[] Y2= new double[15];
    /**
     * touchedName links onTouch to the later onDrag; pinkArr[d] is "pink" while digit d was
     * revealed by a hint, which pins its cells and counts toward the hint score.
     */
    String touchedName, pinkArr[]=new String[12];
    /**
     * undo holds the last five placed digits in slots 1 to 5, newest in slot 5, with -1 for an
     * empty slot; slot 0 is not used.
     */
    int pink=0,undo[]=new int[12];
    String numLetter[]=new String[12];
    int spaceX;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);// full screen
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// full screen

	      
	    setContentView(R.layout.division3);
	    int i=0;

            // Each tray tile no_0 to no_9 starts a drag on touch; the drop listener goes on the
            // root view so a drop anywhere on the screen reaches onDrag.
            for (i = 0; i < 10; i++) {
                int no_id = getResources().getIdentifier("no_"+ i, "id", getPackageName());
                ImageView im = findViewById(no_id);
                if (im != null) {
                    im.setOnTouchListener(this);
                    View v = im.getRootView();
                    v.setOnDragListener(this);
                }

            }

        levelBut = findViewById(R.id.level);
        if (levelBut != null) {
            levelBut.setOnClickListener(this);
            levelBut.setSoundEffectsEnabled(false);
        }
        quest_hint = findViewById(R.id.quest_hint);
        if (quest_hint != null) {
            quest_hint.setOnTouchListener(this);
            View v = quest_hint.getRootView();
            v.setOnDragListener(this);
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
        // The score badge starts hidden; chk_finish shows it and a tap on it hides it again.
        smiley = findViewById(R.id.smiley);
        if (smiley != null) {
            smiley.setOnClickListener(this);
            smiley.setVisibility(View.INVISIBLE);
        }
        division = findViewById(R.id.division);
        plus = findViewById(R.id.plus);

        // Answer cells in rows 01 to 14, columns 1 to 6, react to taps, which onClick uses to take
        // a placed tile off.
        for (i = 1; i < 15; i++) {
            String ln = get_line_no(i);
            for (int i2 = 1; i2 < 7; i2++) {
                int n_id = getResources().getIdentifier("numbers_" + ln + "_" + i2, "id", getPackageName());
                ImageView im = findViewById(n_id);
                if (im != null) {
                    im.setOnClickListener(this);
                    im.setSoundEffectsEnabled(false);
                }

            }
        }

        one_card("level1", "level","");

        for (i = 0; i < 10; i++) {
            one_card("empty", "temp_" + i,"white");
        }
        one_card("clear", "hint_clear","");
        one_card("hint", "hint","");
        // Level 4 is set before the first Shuffle, so pick_numbers draws level-4 operands; when a
        // saved game exists, get_data then replaces them and the level.
        level =4;
        one_card("level" + level, "level","");
        Shuffle();
	}

    public void onClick(View v) {
                    // Clearing firstIn first makes Shuffle deal a new puzzle instead of reloading
                    // the saved one.
                    if (v.getId() == R.id.shuffle) {
                        firstIn = 0;

                        Shuffle();
                        return;
                    }
                    if (v.getId() == R.id.undo) {
                        undo();
                        return;
                    }
                    // A hint can complete the board, so the finish check runs right after it.
                    if (v.getId() == R.id.hint) {
                        show_hint();
                        chk_finish();
                        return;
                    }

                    if (v.getId() == R.id.hint_clear) {
                        clear_screen();
                        smiley.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Saves before finish() so the puzzle reopens where it was left.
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

        // Changes level only when the level view's tag has the form levelN; the value cycles 1, 2,
        // 3, 4, 1 and is read only by pick_numbers, so it shows on the next Shuffle.
        if (v.getId() == R.id.level) {
            String lvl = get_card("level");
            if ((lvl.length() != 6) || (!lvl.substring(0, 5).equals("level")))
                return;

            level++;
            if (level == 5) level = 1;

            one_card("level" + level, "level","");

            return;
        }

        // Finds the tapped answer cell by rebuilding each cell's id and comparing it with the
        // view's id.
        for (int i = 1; i < 15; i++) {
            String ln = get_line_no(i);
            for (int i2 = 1; i2 < 7; i2++) {
                int n_id = getResources().getIdentifier("numbers_" + ln + "_" +i2, "id", getPackageName());

                if (v.getId() == n_id) {
                    String temp = get_card("numbers_" + ln + "_" + i2);
                    int no = get_no(temp);

                    if (no >= 0) {
                        ImageView im = findViewById(n_id);
                        // A white background reads as -1 from getColor and any other fully opaque
                        // color as a smaller signed value, so a pink hinted cell returns here and
                        // cannot be cleared by tapping.
                        int  col = ((ColorDrawable)im.getBackground()).getColor();
                        if (col < -1) return;

                        // Only a cell holding a digit tile "nD" is cleared, and clearing removes
                        // that digit from every cell with the same letter.
                        if ((temp.length() == 2) && (temp.substring(0, 1).equals("n"))) {
                            clear_num(temp);
                            return;
                        }

                    }
                }
            }
        }
    }
    /**
     * Takes digit tile nn off the board: its tray slot no_D shows the tile again and every answer
     * cell holding nn becomes an open white cell. Tags other than "n" plus one character are
     * ignored.
     */
    public void clear_num(String nn){
        if ((nn.length() == 2) && (nn.substring(0, 1).equals("n"))) {
            String no = nn.substring(1, 2);
            one_card(nn, "no_" + no, "white");

                for (int i = 1; i < 15; i++) {
                    String ln = get_line_no(i);
                    for (int i2 = 0; i2 < 7; i2++) {
                        // Skips the two sign cells, row 03 column 1 and row 02 column 2, which
                        // hold the equals and division signs rather than answers.
                        if (((i !=3)||(i2 !=1)) && ((i !=2)||(i2 !=2))) {
                            String temp = get_card("numbers_" + ln + "_" + i2);
                            if (temp.equals(nn)) one_card("white", "numbers_" + ln + "_" + i2, "white");
                        }
                    }
                }
            }

    }
@Override
    public boolean onTouch(View v, MotionEvent e) {
	/* Drag the card */
	if(firstTouch==1) {
        // The hit bands depend on laid-out screen positions, so they are measured at touch time
        // rather than when the activity is created.
        getXY();
    }
        // touchedName keeps the name of the dragged view, because onDrag gets the drop position but
        // not the source.
        touchedName = v.getResources().getResourceEntryName(v.getId());
		
		int pic_id = getResources().getIdentifier(touchedName, "id", getPackageName());
		ImageView pic = findViewById(pic_id);
           if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // The touched view is passed as the drag's local state and shadow, but onDrag
                // finds the source through the name saved above.
                if (v.startDrag(null, new View.DragShadowBuilder(v), v,
                        0)) {
                    // Only digit tiles (names starting with "n", like no_3) are hidden while
                    // dragged; quest_hint and a used slot, which holds no tile, stay visible.
                    if((touchedName.length()>1)&&(touchedName.substring(0,1).equals("n"))&&(get_card(touchedName).length()==2)) pic.setVisibility(View.INVISIBLE);

                } else {
                    // If the drag could not start, the tile is made visible again.
                    pic.setVisibility(View.VISIBLE);
                }



                    return true;

                }
        return true;
      }

@Override
    public boolean onDrag(View v, DragEvent e) {
        /*Drop the card */
        String OldTag="";
        int x = 0, y = 0;
        // The dragged view is found again through touchedName, so this relies on onTouch having run
        // first.
        int pic_id=getResources().getIdentifier(touchedName, "id", getPackageName());
        // The dragged view's tag decides below whether this drop is a digit tile or the hint
        // marker.
        OldTag = get_card(touchedName);

        ImageView im = findViewById(pic_id);
        if (im == null) return false;

        // The dragged view's own screen position, used only to tell whether quest_hint was dropped
        // back near where it started.
        int[] coordinates = new int[2];
        im.getLocationOnScreen(coordinates);
        int left = coordinates[0];
        int up = coordinates[1];

        // Only the drop acts; every other drag event returns true so the root view keeps receiving
        // the drag.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            int X = (int) e.getX();
            int Y = (int) e.getY();

            // Dropping quest_hint within about two thirds of a cell of its start asks for the next
            // hint in order; with Width 90 that is 90/2 + 90/6 = 60 pixels either way.
            if ((OldTag.equals("quest_hint")) && (Math.abs(left - X) <  Width/2+Width/6)&& (Math.abs(up - Y) < Height/2+Height/6)) {
                show_hint();
                chk_finish();
                return true;
            }

            // A drop counts for column x when it lies in that answer column's band or, shifted
            // back by diff[x], in the band of its letter cell; columns 7 to 14 have zero bands and
            // never match, so a miss leaves x at 15, which becomes 0.
            for (x = 1; x < 15; x++) {
                if ((X  > X1[x]) && (X  <X2[x])) break;
                else if ((X - diff[x] > X1[x]) && (X - diff[x] < X2[x])) break;
            }

            if (x >= 15) x = 0;

            for (y = 1; y < 15; y++) {
                if ((X - diff[y] > X1[y]) && (X - diff[y] < X2[y])) break;
            }
            y = 0;
            // Takes the first row band that contains Y; setting i2 to 999 ends the loop, and y
            // stays 0 when no band matches.
            for (int i2 = 1; i2 < 15; i2++) {
                if ((Y  > Y1[i2]) && (Y  <Y2[i2])) {
                    y = i2;
                    i2 = 999;
                }
            }

            // A drop inside the grid either reveals the letter under quest_hint or places the
            // dragged tile; a drop outside redraws the tile in its own slot.
            if ((x > 0) && (y > 0)) {
                if (OldTag.equals("quest_hint")) {
                    show_quest(y, x);
                    chk_finish();
                    return true;
                }
                move_card(OldTag,   x, y);

            }



            else one_card(OldTag, touchedName, "white");
        return true;
        }
        return true;

    }

/**
 * Places digit tile NewTag on the letter at column x of row y and on every other cell showing the
 * same letter.
 */
public void move_card(String NewTag,  int x, int y) {

    String ln = get_line_no(y);
    String letters = get_card("letters_" + ln + "_" + x);
    String crd = get_card("numbers_" + ln + "_" + x);

    // An unused cell, a sign cell ("division", "equale") or a hinted digit, which stays in place,
    // sends the card back to the tray.
    if (letters.length() != 1 || get_no(crd) > -1 && "pink".equals(pinkArr[get_no(crd)])) {
        one_card(NewTag, "no_" + NewTag.substring(1, 2), "");
        return;
    }
    // Only a two-character tag, a digit tile such as n7, is placed; its digit is pushed onto the
    // undo history and the oldest of the five entries is dropped.
    if ((NewTag.length() == 2)) {
        int no = get_no(NewTag);
        undo[1] = undo[2];
        undo[2] = undo[3];
        undo[3] = undo[4];
        undo[4] = undo[5];
        undo[5] = no;

        put_numbers(NewTag, "", letters);

        // The tray slot of the placed digit is emptied, and a tile the cell held before, such as
        // n3, goes back to slot no_3 before the finish check.
        one_card("empty", "no_" + NewTag.substring(1, 2), "white");
        if ((crd != null) && (crd.length() == 2)) {
            one_card(crd, "no_" + crd.substring(1, 2), "white");
        }
        chk_finish();
    }

}

/**
 * Writes tile crd with the given background color onto every answer cell whose letter equals
 * letters, scanning rows 01 to 14 and columns 0 to 6; an empty color means white. Example: crd n4
 * with letters "k" puts n4 under each k on the board.
 */
public void put_numbers(String crd, String color, String letters) {

	if(color=="") color="white";
    int no = get_no(crd);

    for (int i = 1; i < 15; i++) {
        String l = get_line_no(i);
        for (int j = 0; j < 7; j++) {

            String temp = get_card("letters_" + l + "_" + j);
            if (temp.equals(letters)) {
                if (color.equals("")) {
                    pinkArr[get_no(crd)] = "";
                }
                one_card("n" + no, "numbers_" + get_line_no(i) + "_" + j, color);
            }
        }
    }
}

    /**
     * Returns a random number with exactly len digits. Example len=3: d=1000; values below 100 are
     * drawn again, so the result is 100..999.
     */
    public int get_random_num(int len) {
        int res = 0;

        int d = (int) Math.pow(10, len);
        while (res < d / 10) {
            res = (int) (Math.random() * d);
        }
        return res;
    }
    /**
     * Returns {0, digits of number1, a second length}; pick_numbers reads only index 1. Levels 1
     * to 4 give 3, 4, 5 and 6 digits, and any other level value falls to the else branch, 6 and 3.
     */
    public int[] get_level() {
        int num1,num2;
        if(level==1) {num1=3;num2=2;}
        else  {num1=6;num2=3;}
    	if(level==2) {num1=4;num2=3;}
    	if(level==3) {num1=5;num2=2;}
    	if(level==4) {num1=6;num2=4;}
    	return new int[] {0,num1,num2};

    }

/**
 * Shows drawable NewTag in the view named pic_name and stores NewTag as its tag; reverse, when not
 * empty, names a color resource for the background. A name with no view or no drawable changes
 * nothing.
 */
public void one_card(String NewTag, String pic_name, String reverse) {
	
	int pic_id = getResources().getIdentifier(pic_name, "id", getPackageName());
	if(pic_id==0) return;
	ImageView pic = findViewById(pic_id);
        if (pic != null) {
            // An answer cell set to "empty" is tagged and hidden without needing a drawable, which
            // marks it as outside the puzzle.
            if ((NewTag.equals("empty"))&&((pic_name.length() > 7)&&(pic_name.substring(0, 7).equals("numbers")))) {
                pic.setTag(NewTag);
                pic.setVisibility(View.INVISIBLE);
                return;
            }
            int no = getResources().getIdentifier("drawable/" + NewTag, null, getPackageName());

            if (no > 0) {
                pic.setImageResource(no);
                pic.setTag(NewTag);
                pic.setVisibility(View.VISIBLE);

                // A digit tile on an answer cell is drawn pink while its digit is hinted and the
                // cell's letter is the right one for that digit, even when the caller asked for
                // white; the letter cell is found by swapping "numbers" for "letters" in the name.
                if((NewTag.length()==2)&&(NewTag.substring(0, 1).equals("n"))){
                int n_no=get_number(NewTag.substring(1, 2));

                    if( (n_no>=0) && (pinkArr[n_no] != null) && (pinkArr[n_no].equals("pink")
                        && (get_card(pic_name.replace("numbers", "letters")).equals(Letters.substring(n_no,n_no+1)))
                ) ) reverse = "pink";
                }

                if (!reverse.equals("") && !reverse.equals("empty")) {
                    // The color is looked up by name, so reverse must name a color resource such
                    // as white or pink.
                    pic.setBackgroundColor(this.getResources().getColor(getResources().getIdentifier(reverse, "color", getPackageName())));
                }
            }
        }
}

    /**
     * Reveals one digit: walks hintsArr from nextHint to the first digit whose letter appears on
     * the board in a cell not already holding that digit, then puts that digit in pink on every
     * cell of the letter. If none qualifies, nextHint only moves forward by one, up to 9.
     */
    public void show_hint() {
        int i = nextHint;
        int ok = 0;
        String let=""  ;
        int p=-1;

        for (; i < 10; i++) {
            p = Integer.parseInt( hintsArr.get(i));
            let = Letters.substring(p, p+1);
            ok = 0;
            loop:
            for (int i2 = 1; i2 < 15; i2++) {
                String ln = get_line_no(i2);
                for (int i3 = 1; i3 < 7; i3++) {
                    // A cell already holding the right digit needs no hint, so it is skipped.
                    if  (get_card("numbers_" + ln + "_" + i3).equals("n"+Letters.indexOf(let))) continue;
                    if (get_card("letters_" + ln + "_" + i3).equals(let)) {

                        ok = 1;
                        break loop;
                    }
                }
            }

            if (ok == 1) break;
        }
        if (ok == 1) {

            // nextHint stays on this entry; the next call passes over it because the letter is
            // then solved.
            nextHint = i;

            // A tile that the first cell with this letter held goes back to its tray slot before
            // being overwritten; the break ends only the column loop, so later rows are still
            // searched.
            for (int i2 = 1; i2 < 15; i2++) {
                String ln = get_line_no(i2);
                for (int i3 = 0; i3 < 7; i3++) {
                    if (get_card("letters_" + ln + "_" + i3).equals(let)) {
                        String no = get_card("numbers_" + ln + "_" + i3);
                        if (((no.length() == 2))) {
                            if (!let.equals("n" + no.substring(1, 2))) {
                                one_card("n" + no.substring(1, 2), "no_" + no.substring(1, 2), "");
                            }
                            break;
                        }
                    }
                }
            }

                    // The hinted digit p is taken off any other letter it was placed on, its tray
                    // slot is emptied, and it is drawn pink on the letter's cells and marked in
                    // pinkArr, which one_card later uses to keep it pink.
                    String nn = "n" + p;
                    clear_num(nn);
                    one_card("empty", "no_" + p, "white");
                    put_numbers(nn, "pink", let);
                    pinkArr[get_no(nn)] = "pink";

                    pink++;
            } else
          if (nextHint < 9) nextHint++;
    }
    /**
     * Reveals the digit of the letter at grid cell (x, y) where quest_hint was dropped. A cell
     * with no letter (unused, or a sign) has indexOf -1 and reveals nothing.
     */
    public void show_quest( int y, int x){
        String ln = get_line_no(y);
        String let = get_card("letters_" + ln + "_" + x);
        int p=Letters.indexOf(let);
        if (p < 0) return;
        String nn = "n" + p;

        // Same reveal as in show_hint; tiles that the letter's cells held are overwritten here and
        // come back to the tray through chk_disappear in the following chk_finish.
        clear_num(nn);
        one_card("empty", "no_" + p, "white");
        put_numbers(nn, "pink", let);
        pinkArr[get_no(nn)] = "pink";
        pink++;

        return;
    }
    /**
     * Takes the newest placed digit off the board through clear_num and shifts the history up, so
     * up to five placements can be undone; slot 5 below 0 means nothing is left. Example: history
     * -1, -1, -1, 2, 7 undoes 7 and becomes -1, -1, -1, -1, 2.
     */
    public void undo(){
        if (undo[5]>=0){

            clear_num("n" + undo[5]);
            undo[5] = undo[4];
            undo[4] = undo[3];
            undo[3] = undo[2];
            undo[2] = undo[1];
            undo[1] = -1;

        }

    }

    /**
     * Returns tiles missing from the board to the tray, then scores only when every answer cell
     * holds a tile and each tile's letter matches the key.
     */
    public void chk_finish() {
        chk_disappear();

        String list="";
        for (int i = 1; i < 15; i++) {
            String ln = get_line_no(i);
            for (int i2 = 6; i2 >= 1; i2--) {
                String Lname = "numbers_" + ln + "_" + i2;
                String no = get_card(Lname);
                // Any open white cell means the board is not complete yet.
                if (no.equals("white")) return;

                String let = get_card("letters_" + ln + "_" + i2);

                if (!let.equals("empty")) {
                    String crd = get_card("numbers_" + ln + "_" + i2);
                    // Sign cells and hidden cells hold no digit tile and are not checked.
                    if (crd.length() != 2) continue;

                    int p = get_number(get_card("numbers_" + ln + "_" + i2).substring(1, 2));
                    // A tile whose digit maps to a different letter ends the check without a
                    // score.
                    if (!Letters.substring(p, p + 1).equals(let)) {
                        return;
                    } else if (list.indexOf(let) < 0) {
                        list = list + let;
                    }

                }

            }
        }
        // Guesses are the distinct letters solved minus the hinted digits. Example: 8 distinct
        // letters with 3 digits in pink shows 5 Guesses and 3 Hints.
        int guess=list.length();
        int hint=0;
        for (int i=0;i<10;i++){
            if(pinkArr[i].equals("pink"))hint++;
       }

       smiley.setVisibility(View.VISIBLE);
       smiley.setText(""+(guess-hint)+" Guesses \n"+hint+" Hints");

    }
    /**
     * Collects which digit tiles sit on the board, indexed by the digit in the tag's second
     * character, and redraws each missing one in its tray slot; tags such as "white" or "empty"
     * give -1 and are ignored.
     */
    public void chk_disappear(){
        String arr[]=new String[11];
        for (int i = 1; i < 15; i++) {
            String l = get_line_no(i);
            for (int j = 6; j >= 1; j--) {
                String temp= get_card("numbers_" + l + "_" + j);
                int no= get_number(temp.substring(1,2));
                if(no>-1) arr[no]=temp;
            }
        }
        for(int i=0;i<11;i++){
            if(arr[i]==null) one_card("n"+i,"no_" + i,"white");
        }

    }


/**
 * Returns the tag of the view named crd, or "" when there is no such view or it has no tag; every
 * board check reads state this way.
 */
public String get_card(String crd) {
	String tag="";

	int pic_id = getResources().getIdentifier(crd, "id", getPackageName());
	if(pic_id==0) return "";

	ImageView pic = findViewById(pic_id);
if (pic != null) tag= (String) pic.getTag();

	if(tag==null) return "";
	else return tag;
}

/**
 * Digit of a tile tag: "n7" gives 7, and an empty tag or one not starting with n gives -1. Only
 * the second character is read.
 */
public int get_no(String crd) {
if(crd.length()==0) return -1;
	if(!crd.substring(0,1).equals("n")) return -1;
	return Integer.parseInt(crd.substring(1,2));
}

/**
 * Writes the puzzle to the "division3" preferences, replacing what was there; nothing is written
 * while Letters is empty. Letter cells are not saved, because draw_screen rebuilds them from
 * number1, number2 and Letters.
 */
public void save_data() {
    Context context = getApplicationContext();
    SharedPreferences prefs = context.getSharedPreferences("division3", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // The clear is committed through its own editor before the new values, which go through the
    // editor taken above.
    prefs.edit().clear().commit();

    if(Letters.length()>0){
        editor.putInt("exists", 1);
        editor.putInt("number1", number1);
        editor.putInt("number2", number2);
        editor.putInt("hints", nextHint);
        editor.putInt("level", level);
        // hintsArr is stored as the list's text, such as "[3, 0, 7, ...]", which get_data parses
        // back.
        editor.putString("hintsArr", ""+hintsArr);
        for (int index = 1; index < 11; index++) {
            editor.putString("n0_"+index, get_card("n0_"+index));
        }

        editor.putString("Letters", ""+Letters);

        for (int i = 1; i < 15; i++) {
            String l = get_line_no(i);
            for (int j = 0; j < 7; j++) {
                editor.putString("numbers_" + l + "_" + j, get_card("numbers_" + l + "_" + j));
            }
        }
        // The hint mark of each digit is saved so hinted tiles come back pink.
        for (int i = 0; i < 10; i++) {
            editor.putString("pinkArr_"+i , pinkArr[i]);
        }
        editor.commit();
        editor.apply();
    }
}

/**
 * Restores the saved game when one exists. With nn 1 it only sets number1, number2, nextHint,
 * level and Letters, which Shuffle needs before draw_screen encodes the rows; with any other nn it
 * goes on to clear the board, restore the hint order and redraw every saved answer cell with its
 * color, hiding the tray slot of each placed digit.
 */
public void get_data( int nn) {
    Context context = getApplicationContext();
    SharedPreferences prefs = context.getSharedPreferences("division3", Context.MODE_PRIVATE);
    int ex=prefs.getInt("exists", 0);
        if( (ex>0)&&( prefs.getString("Letters", "").length()>0) ) {
            number1=prefs.getInt("number1",0);
            number2=prefs.getInt("number2",0);
            nextHint=prefs.getInt("hints",0);
            level=prefs.getInt("level",0);
            one_card("level" + level,"level","");
            Letters=prefs.getString("Letters","");
            if(nn==1) return;

            one_card("clear","hint_clear","");
            one_card("hint","hint","");
            one_card("undo","undo","");
            clear_screen();
            // clear_screen sets nextHint to 0, so the saved one is read again.
            nextHint=prefs.getInt("hints",0);

            String str = prefs.getString("hintsArr" ,"");
            // Strips the brackets and the ", " separators from the saved list text; ten digits
            // then take the place of the order that Shuffle drew.
            str=(""+str).substring(1,(""+str).length()-1).replaceAll(", ","");

            // Example: "[3, 0, 7, 1, 9, 2, 8, 4, 6, 5]" becomes "3071928465"; any other length
            // leaves the shuffled order in place.
            if(str.length()==10){
                str=str.substring(0,10).toLowerCase();
                hintsArr.clear();
                for (int i = 0; i < 10; i++) {
                    hintsArr.add( str.substring(i,i+1));
                }
            }

            for (int i = 0; i < 15; i++) {
                String l = get_line_no(i);
                for (int j = 0; j < 7; j++) {
                    // A cell with no saved entry keeps its current tag.
                    String no = prefs.getString("numbers_" + l + "_" + j, get_card("numbers_" + l + "_" + j));
                    int num = get_no(no);
                    String color = "";
                    if(num > -1 ) {
                        // The digit's saved mark becomes the cell color: "pink" for a hinted
                        // digit, while an empty mark leaves the background as it is.
                        color = prefs.getString("pinkArr_" + num, "");
                        pinkArr[get_no(no)] = color;
                    }

                    one_card(no, "numbers_" + l + "_" + j,color);
                    if(no.length()==2) {
                        one_card("empty", "no_" + no.substring(1,2), "");
                    }
                }
            }

        }
    }

/**
 * Starts a round: a new letter key, every cell emptied, a new hint order and new operands, then
 * draw_screen. While firstIn is 1 the saved operands and key replace the new ones before drawing.
 */
public void Shuffle() {
shuffle_letters();
  smiley.setVisibility(View.INVISIBLE);


hintsArr.clear();
for (int i = 0; i < 10; i++) {
    hintsArr.add(""+i );
}
               for (int i = 1; i < 15; i++) {
                    String l = get_line_no(i);
                   for (int j = 1; j < 7; j++) {
                    one_card("empty","numbers_" + l + "_" + j,"");
                       one_card("empty","letters_" + l + "_" + j,"");
                }
                }

    Collections.shuffle(hintsArr);
    pick_numbers();
    nextHint=0;
    if(firstIn ==1) get_data(1);
    draw_screen();
}


    /**
     * Lays out the encoded long division: row 01 the dividend, 02 the divisor, 03 the quotient and
     * 04 the dividend again, then from row 05 each quotient digit after the leading zeros adds its
     * partial dividend and product, and last comes the remainder.
     */
    public void draw_screen() {


        int quotient = number1 / number2;
        String number1String = "" + number1;
        spaceX = 0;
        String partialDividend = "";
        String quotientString = "";
        int remainder = 0;
        clear_screen();
        print_letters(number1, 0, 1);
        print_letters(number2, 0, 2);
        print_letters(quotient, 0, 3);
        print_letters(number1, 0, 4);
        one_card("equale", "letters_03_1", "");
        one_card("division", "letters_02_2", "");
        one_card("empty", "numbers_03_1", "");
        one_card("equale", "numbers_03_1", "");
        one_card("division", "numbers_02_2", "");
        int i = 0;
        int i2 = 4;
        // long division: one subtraction pair of lines per non-leading-zero quotient digit
        for (i = 0; i < number1String.length(); i++) {

            // Example 845 / 7: step 8 gives 1 and puts product 7 on row 05; step 14 gives 2, so
            // rows 06 and 07 get 14 and 14; step 05 gives 0, so rows 08 and 09 get 5 and 0; the
            // remainder 5 lands on row 10.
            String digit = number1String.substring(i, i + 1);

            partialDividend = partialDividend + digit;
            int current = get_number(partialDividend);

            int z = current / number2;


            quotientString = quotientString + z;

            // Leading zeros of the quotient write no rows and leave the digits gathering in
            // partialDividend; with 123 / 45 the first rows come at the third digit.
            if(chk_zero(quotientString)==0) {

                    // The first step's partial dividend is already shown as part of row 04, so
                    // only later steps print it.
                    if (i2 > 4) print_letters(current, i + spaceX, i2);
                    i2++;

                    int product = z * number2;

                    print_letters(product, i + spaceX, i2);

                    i2++;
                    remainder = current - product;

                    partialDividend = "" + remainder;

            }
        }

        // The remainder is aligned with the dividend's last digit.
        print_letters(remainder, number1String.length() - 1, i2);


        // Labels run from 1 up to the quotient's digit count and are blank beyond it.
        for (int k = 1; k < 6; k++) {//num1
            String lineNo = get_line_no(k);
            TextView tv = findViewById(getResources().getIdentifier("num1_" + lineNo, "id", getPackageName()));
            if (k <= ("" + quotient).length()) tv.setText("" + k);
            else tv.setText("");
        }
        for (int k = 1; k < 6; k++) {//let
            String lineNo = get_line_no(k);
            TextView tv2 = findViewById(getResources().getIdentifier("let1_" + lineNo, "id", getPackageName()));
            if (k <= ("" + quotient).length()) tv2.setText("" + k);
            else tv2.setText("");
        }
        // clear_screen turns every letter cell into an open white answer cell, and on the first
        // draw get_data(0) then puts the saved tiles back.
        clear_screen();
        if(firstIn ==1) get_data(0);
		
		firstIn =0;
        // Rows 05 to 14 get paired background bands and a thin separator; rows past the last used
        // one are recolored below.
        for (int k = 5; k < 15; k++) {
            String lineNo = get_line_no(k);

            int linearLayout_id = getResources().getIdentifier("line_" + lineNo, "id", getPackageName());
            LinearLayout bg = findViewById(linearLayout_id);
            if (bg != null) {
                if ((k == 12) || (k == 13)) bg.setBackgroundColor(getResources().getColor(R.color.violet6));
                if ((k == 10) || (k == 11)) bg.setBackgroundColor(getResources().getColor(R.color.violet5));
                if ((k == 8) || (k == 9)) bg.setBackgroundColor(getResources().getColor(R.color.violet4));
                if ((k == 6) || (k == 7)) bg.setBackgroundColor(getResources().getColor(R.color.violet3));
                if ((k == 4) || (k == 5)) bg.setBackgroundColor(getResources().getColor(R.color.violet2));

            }
            linearLayout_id = getResources().getIdentifier("blue_" + lineNo, "id", getPackageName());
            LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.05f);
            LinearLayout lay = findViewById(linearLayout_id);
            if (lay != null) {
                lay.setLayoutParams(lap);
            }
        }

            LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f);
            // Step k's product sits on row 5 + 2(k-1), so the odd rows 05 to 13 get labels 1 to 5,
            // each shown only when the quotient has that many digits.
            for (int y = 5; y <= 13; y += 2) {//num1
                int num_id = getResources().getIdentifier("num_" + get_line_no(y), "id", getPackageName());
                int let_id = getResources().getIdentifier("let_" + get_line_no(y), "id", getPackageName());
                TextView tv1 = findViewById(num_id);
                TextView tv2 = findViewById(let_id);

                if (y == 5) {
                    tv1.setText("");
                    tv2.setText("");
                    if (("" + quotient).length() > 0) {
                        tv1.setText("1");
                        tv2.setText("1");
                    }
                }
                if (y == 7) {
                    tv1.setText("");
                    tv2.setText("");
                    if (("" + quotient).length() > 1) {
                        tv1.setText("2");
                        tv2.setText("2");
                    }
                }
                if (y == 9) {
                    tv1.setText("");
                    tv2.setText("");
                    if (("" + quotient).length() > 2) {
                        tv1.setText("3");
                        tv2.setText("3");
                    }
                }
                if (y == 11) {
                    tv1.setText("");
                    tv2.setText("");
                    if (("" + quotient).length() > 3) {
                        tv1.setText("4");
                        tv2.setText("4");
                    }
                }
                if (y == 13) {
                    tv1.setText("");
                    tv2.setText("");
                    if (("" + quotient).length() > 4) {
                        tv1.setText("5");
                        tv2.setText("5");
                    }
                }

            }

        // Rows after the remainder row are unused: light blue with zero-weight separators.
        for (int k = i2 + 1; k < 15; k++) {
            String lineNo = get_line_no(k);

            int linearLayout_id = getResources().getIdentifier("line_" + lineNo, "id", getPackageName());
            LinearLayout bg = findViewById(linearLayout_id);
            if (bg != null) bg.setBackgroundColor(getResources().getColor(R.color.lightBlue));

            linearLayout_id = getResources().getIdentifier("blue_" + lineNo, "id", getPackageName());
            LinearLayout lay = findViewById(linearLayout_id);
            if (lay != null) lay.setLayoutParams(lap);

        }
        // The remainder row, capped at 14, is highlighted with the accent color.
        if (i2 > 14) i2 = 14;
        int linearLayout_id = getResources().getIdentifier("line_" + get_line_no(i2), "id", getPackageName());
        LinearLayout bg = findViewById(linearLayout_id);
        if ((bg != null) && (i2 != 4)) bg.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        one_card("clear","hint_clear","");
        one_card("hint","hint","");
        one_card("undo","undo","");
       for (i2 = 0; i2 < 10; i2++) {
            one_card("n"+i2,"no_" + i2, "white");
        }
     }
/**
 * Draws the dividend with the level's digit count, then up to 99 tries for a divisor: a random
 * length from 1 to 10 of which only 1 to 3 is used, accepted when the divisor is above 1, not 10,
 * 100 or 1000, shorter than the dividend, and leaves a quotient under 6 digits. If no try passes,
 * number2 keeps its last drawn value, or 1 if no length was usable.
 */
public void pick_numbers() {
        number1 = get_random_num(get_level()[1]);
        String number1String = "" + number1;
        number2 = 1;
        int len = 1;

        for (int index = 1; index < 100; index++) {
            len = 1 + (int) (Math.random() * 10);
            if ((len < 1) || (len >= 4)) continue;
            number2 = get_random_num(len);
            int quotient = number1 / number2;
            String quotientString = "" + quotient;
            if ((quotientString.length() < 6) && (number2 != 10) && (number2 != 100) && (number2 != 1000) && (("" + number2).length() < ("" + number1String).length()) && (number2 > 1) && ("" + number2).length() < 6) {
                return;
            }
        }
                return;
    }

/**
 * Writes number no as letters on line lineNumber, right-aligned so that its last digit falls at
 * column sp+1 when counted from the right. Each letter cell gets a white answer cell; blank places
 * get "empty".
 */
public void print_letters(int no,  int sp, int lineNumber) {

	    String Number = "" + no;
	    int len = Number.length();
	    // Pads on the left so the last digit lands at string index sp; for no 42 and sp 3, t is 2
	    // and the text becomes "  42". A number already longer than sp+1 gets no padding.
	    int t = sp - len + 1;
	    String t1 = "";

	    if ((t > 0) && (Number.length() != 6)) t1 = "      ".substring(0, t);

	    Number = t1 + Number;

	    String Num_Let = "";	        

	    for (int n1 = 0; n1 < Number.length(); n1++) {
	        if (Number.substring(n1, n1 + 1).equals(" ")) Num_Let = Num_Let + " ";
	        else {
	            int a1 = Integer.parseInt(Number.substring(n1, n1 + 1));
	            Num_Let = Num_Let + Letters.substring(a1, a1 + 1);
	        }
	    }

	    // The text is padded or cut to 6 places and read from the right: string index 5 goes to
	    // column _1 and index 0 to column _6, so "  xy  " fills columns 3 and 4 and leaves 1, 2, 5
	    // and 6 empty.
	    Num_Let = (Num_Let + "              ").substring(0, 6);
	    String lineNo = get_line_no(lineNumber);

	    for (int n2 = 0; n2 < Num_Let.length(); n2++) {

	        if (!Num_Let.substring( Num_Let.length() - n2 - 1, Num_Let.length() - n2).equals(" ")) {
	            String letter = Num_Let.substring(Num_Let.length() - n2 - 1, Num_Let.length() - n2).toLowerCase();
	            one_card(letter, "letters_" + lineNo + "_" + (n2 + 1),"");
	            // Each letter cell gets its matching answer cell opened as white.
	            one_card("white", "numbers_" + lineNo + "_" + (n2 + 1),"white");
                    }
	        else one_card("empty", "letters_" + lineNo + "_" + (n2 + 1),"");
	        }

    }

/**
 * Returns 1 when digits is all zeros or empty, else 0.
 */
public int chk_zero(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            if (!digits.substring(i, i + 1).equals("0")) return 0;

        }
        return 1;
    }
/**
 * Empties the board: every tray tile returns, each answer cell under a letter becomes open white
 * and each one under a blank or sign is hidden, the sign cards are redrawn, and the undo history,
 * hint marks and hint position are reset. The letter cells themselves are kept.
 */
public void clear_screen()
    {
    for (int i = 0; i < 10; i++) {
        one_card("n"+i,"no_" + i, "white");
    }
        for (int i = 1; i < 15; i++) {
             String iwMudris = get_line_no(i);
            for (int i2 = 1; i2 < 7; i2++) {
                one_card("empty","numbers_" + iwMudris + "_" + i2, "");
            }
        }
        one_card("empty","numbers_03_1", "");

        for (int i = 1; i < 15; i++) {
            String iwMudris = get_line_no(i);
            for (int i2 = 1; i2 < 7; i2++) {

                // The two sign positions are left out, so their answer cells show the signs rather
                // than open cells.
                if (!get_card("letters_" + iwMudris + "_" + i2).equals("empty") && ((i != 3) || (i2 != 1)) && ((i != 2) || (i2 != 2))) {
                    one_card("white","numbers_" + iwMudris + "_" + i2, "white");
                } else one_card("empty","numbers_" + iwMudris + "_" + i2, "");

            }

        }
        one_card("equale","letters_03_1", "");
        one_card("division","letters_02_2", "");
        one_card("empty","numbers_03_1", "");
        one_card("equale","numbers_03_1", "");
        one_card("division","numbers_02_2", "");

        ImageView undoBut = findViewById(R.id.undo);
        undoBut.setClickable(true);
		
        // A cleared board also clears the undo history and the hint marks, and starts hints from
        // the first entry again.
        undo[5] = -1;
        undo[4] = -1;
        undo[3] = -1;
        undo[2] = -1;
        undo[1] = -1;
        nextHint = 0;
        for (int i = 0; i < 10; i++) pinkArr[i] = "";
}

    /**
     * Parses a string of digits, so "05" gives 5; an empty or non-digit string gives -1, which
     * callers use to tell a digit from a card name.
     */
    public int get_number(String number) {
        if ((number.length() > 0) && (TextUtils.isDigitsOnly(number))) {
            return Integer.parseInt(number);
        }
        return -1;
    }

/**
 * Two-digit row name used in view ids: 3 gives "03" and 12 gives "12".
 */
public String get_line_no(int i) {
	if (i < 10) return "0" + i;
    else if (i >= 10) return "" + i;
    return "";
}

/**
 * Measures drop targets from the laid-out cells: each row band from that row's column 1 cell, each
 * column band from row 11's cells, and the letter-to-answer offset from row 01. The size of
 * numbers_01_1 is used for every cell.
 */
public void getXY() {
    ImageView iView=null;
    String Nums;
	int id = getResources().getIdentifier("numbers_01_1", "id", getPackageName());
	iView  = findViewById(id);

	Height = iView.getHeight();
    Width = iView.getWidth();
               for(int i=1;i<15;i++) {
                   Nums = get_line_no(i) + "_1";
                   id = getResources().getIdentifier("numbers_" + Nums, "id", getPackageName());
                   iView = findViewById(id);
                   int[] location = new int[2];
                   iView.getLocationOnScreen(location);
                   // With a cell height of 90 the band runs from 6 to 75 pixels below the cell's
                   // top: 90/15, then 45 + 30.
                   Y1[i] = (location[1] + Height / 15);
                   Y2[i] = (location[1] + Height / 2 + Height / 3);

               }
               for(int i=1;i<7;i++) {
                   Nums = get_line_no(11) + "_"+i;
                   id = getResources().getIdentifier("numbers_" + Nums, "id", getPackageName());
                   iView = findViewById(id);
                   int[] location = new int[2];
                   iView.getLocationOnScreen(location);
                   // The column band starts at the cell's left edge and runs a little past one
                   // cell width; with width 90 that is 45 + 22 + 30 = 97 pixels.
                   X1[i] = (location[0]);
                   X2[i] = (location[0] + Width / 2 + Width / 4+ Width / 3);
               }             


        int id_n =getResources().getIdentifier("letters_01_6", "id", getPackageName());


        for(int i=1;i<7;i++) {
            id_n =getResources().getIdentifier("letters_01_"+i, "id",  getPackageName());
            iView = findViewById(id_n);
            int[] location = new int[2];
            iView.getLocationOnScreen(location);
            int l1=location[0];

            id_n =getResources().getIdentifier("numbers_01_"+i, "id",  getPackageName());
            iView = findViewById(id_n);
            iView.getLocationOnScreen(location);
            int l2=location[0];
            Diff=l1-l2;
            diff[i]=Diff;
        }

}

/**
 * Shuffles the 25 capital letters, joins them through the list's text form and keeps the first ten
 * in lower case as the key, so each digit gets a distinct letter; hint marks are reset and
 * numLetter[1..10] gets the key's letters in order.
 */
public void shuffle_letters() {

    lettersArr.clear();
		lettersArr.add("A");    //0
		lettersArr.add("B");     //1
		lettersArr.add("C");     //2
		lettersArr.add("D");  //3
		lettersArr.add("E");   //4
		lettersArr.add("F");    //5
		lettersArr.add("G");  //6
		lettersArr.add("H");  //7
		lettersArr.add("I");  //8
		lettersArr.add("J");   //9
		lettersArr.add("K");//10
		lettersArr.add("L");   //11
		lettersArr.add("M");   //12
		lettersArr.add("N"); //13
		lettersArr.add("O");    //14
		lettersArr.add("P");   //15
		lettersArr.add("Q");    //16
		lettersArr.add("R");   //17
		lettersArr.add("S"); //18
		lettersArr.add("T"); //19
		lettersArr.add("V");   //20
		lettersArr.add("W");//21
		lettersArr.add("X");   //22
		lettersArr.add("Y");   //23
		lettersArr.add("Z"); //24
		Collections.shuffle(lettersArr);
                              String t=""+lettersArr;
                              int len=(""+lettersArr).length();
                              String t1=t.substring(1,len-1);
                              t1=t1.replaceAll(", ","");
        Letters=t1.substring(0,10).toLowerCase();
                            for(int i=0;i<10;i++){pinkArr[i]="";}
                            for(int i=1;i<11;i++){
                               String  temp=Letters.substring(i-1,i);
                                numLetter[i]=temp;
                            }

                            }
	    /**
	     * Returns stray tiles to the tray, then reloads the saved operands and key and after them
	     * the board, so the screen shows the last saved state.
	     */
	    @Override
	    public void onResume() {  
	        super.onResume();
		    chk_disappear();

            get_data(1);
            get_data(0);
	   		    		   		  
	        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
 
	    /**
	     * Saves on every pause, so leaving the screen keeps the game.
	     */
	    @Override
	    public void onPause() 
	    {  
	        super.onPause();
	        save_data();
	       
	   			  
	        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }  
		@Override
		public void onDestroy() {
    super.onDestroy();  
		    save_data();

    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		/**
		 * super.onBackPressed finishes the activity first; the state is still saved afterwards.
		 */
		@Override
		public void onBackPressed (){
			super.onBackPressed() ;
			save_data();
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		@Override
		public void onStop() {
    super.onStop();

    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
}

    @Override
    public void onStart() {
        super.onStart();
    }

}
