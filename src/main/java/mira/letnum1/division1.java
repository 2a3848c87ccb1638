/*
 * Runs a long-division puzzle in which ten shuffled letters stand for the digits 0 to 9. A random
 * dividend and divisor are worked out as a full long division, and every row is drawn in letters
 * on a grid of image cells. The player decodes the letters by dragging digit cards from a tray
 * onto the cells. Each ImageView's tag holds the name of the card it shows: "empty", a lowercase
 * letter, "n" plus a digit, or a tool name. Game state is read and written through those tags with
 * one_card and get_card. Shuffle and draw_screen build a puzzle; drops, taps and hints go through
 * move_card, put_numbers, clear_num, show_hint and show_quest; chk_finish compares each row with
 * numbers[]; save_data and get_data keep a game in SharedPreferences across lifecycle calls.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class division1 extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener,View.OnDragListener {

    /**
     * Resource entry name of the view the latest touch started on. onDrag reads the dragged card
     * from it, so it relies on onTouch having run first.
     */
    String touchedName;

    ImageView hintClear,levelBut,hint,quest_hint,undoBut;
    ImageView division,plus;

    Button  Shuffle,fini;
    Button smiley;

    /**
     * Cell size, measured by getXY from letters_01_1. Width sets how wide each horizontal drop
     * band is.
     */
    int Width=0;
    int Height=0;
    /**
     * Ten lowercase letters; the character at index d is the letter that stands for digit d. It is
     * drawn by shuffle_letters or restored by get_data.
     */
    String Letters;

    /**
     * Row of the final remainder, which is the last row in play; rows below it are collapsed. It
     * is 0 between Shuffle and the end of draw_screen.
     */
    int remainderLine=0;
    /**
     * Dividend, divisor and quotient; draw_screen sets number3 to number1 / number2 with integer
     * division.
     */
    int number1,number2,number3;
    /**
     * Expected value of each row, indexed by row number. print_letters and draw_screen fill it,
     * and chk_finish compares the player's digits against it.
     */
    int [] numbers=new int [20];
    /**
     * Letters of each row, padded or cut to six characters. Column c of a row shows the character
     * at index 6 - c, so column 1 is the rightmost position. clear_num restores letters from here.
     */
    String [] lettersLine=new String[20];
    /**
     * Letters of each row without the trailing padding; clear_screen redraws from it and save_data
     * stores it per row.
     */
    String [] lettersStr=new String[20];

    /**
     * Extra column offset for the long-division steps; draw_screen sets it to 0.
     */
    int spaceX;
    /**
     * Stays 1 until the first draw_screen ends. While it is 1, Shuffle and draw_screen load the
     * saved game over the freshly drawn one.
     */
    int firstIn=1;
    /**
     * Difficulty from 1 to 4; get_level turns it into the number of dividend digits.
     */
    int level=4;

    /**
     * Index in hintsArr where show_hint starts its search.
     */
    int nextHint=0;
    int firstTouch=1;

    /**
     * Screen X of black_01. A drop right of it in the band of row 1 or row 5 is sent to row 2 or
     * row 3.
     */
    int blackX=0;
    /**
     * Horizontal drop bands: X1/X2 for columns 1..6 of the left rows, and X21/X22 for the rows
     * right of blackX. getXY fills them.
     */
    int []X1=new int[15]; int []X2=new int[15];
    int []X21=new int[15];int [] X22=new int[15];
    /**
     * Vertical drop band of each row, indexed by row number and filled by getXY.
     */
    int [] Y1=new int [15];int []Y2=new int [15];
    /**
     * pinkArr[d] is "pink" once a hint has revealed digit d. Such a card cannot be moved onto or
     * removed by a tap. shuffle_letters and clear_screen reset it to "".
     */
    String [] pinkArr=new String[12];
    /**
     * Counts hints given. chk_finish counts pinkArr itself instead.
     */
    int pink=0;

    /**
     * The last five digits placed by dragging, newest in undo[5]; -1 marks an empty slot.
     */
    int [] undo=new int [12];
    /**
     * Background color resource name for each row 1..14. Every row in that range gets a value in
     * onCreate, which one_card relies on when passed colorLine[i].
     */
    String [] colorLine=new String [20];

    /**
     * numLetter[d + 1] holds the letter for digit d.
     */
    String [] numLetter=new String[12];

    /**
     * Pool of 23 capital letters that shuffle_letters draws from.
     */
    ArrayList<String> lettersArr=new ArrayList<String>();
    /**
     * The digits "0".."9" in shuffled order, which is the order in which show_hint reveals them.
     */
    ArrayList<String> hintsArr=new ArrayList<String>();


    /**
     * Hooks up the tray cards, tools and board cells, sets the tool images, and starts a puzzle
     * through Shuffle. Shuffle loads any saved game because firstIn is still 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.division1);

        // Rows come in pairs that share a color, matching the divider colors in draw_screen; rows
        // 3 and 14 use colorAccent.
        colorLine[1]="darkYellow";colorLine[2]="darkYellow";colorLine[3]="colorAccent";colorLine[14]="colorAccent";
        colorLine[4]="violet2";colorLine[5]="violet2";
        colorLine[8]="violet4";colorLine[9]="violet4";
        colorLine[6]="violet3";colorLine[7]="violet3";
        colorLine[10]="violet5";colorLine[11]="violet5";
        colorLine[12]="violet6";colorLine[13]="violet6";


        ImageView MyView=null;

        // Tray cards no_0..no_9 start drags. The drag listener goes on the root view so that a
        // drop anywhere on the screen reaches onDrag.
        for(int i = 0; i < 10; i++) {
            int id = getResources().getIdentifier("no_" + i, "id", getPackageName());
            MyView = findViewById(id);
            if (MyView!=null) {
                MyView.setOnTouchListener(this);
                MyView.getRootView().setOnDragListener(this);
            }
        }

        levelBut=findViewById(R.id.level);
        if(levelBut != null){
            levelBut.setOnClickListener(this);
            levelBut.setSoundEffectsEnabled(false);
        }

        quest_hint=findViewById(R.id.quest_hint);
        if(quest_hint != null){
            quest_hint.setOnTouchListener(this);
            quest_hint.getRootView().setOnDragListener(this);
        }

        hintClear=findViewById(R.id.hint_clear);
        if(hintClear != null){
            hintClear.setOnClickListener(this);
            hintClear.setSoundEffectsEnabled(false);
        }

        hint=findViewById(R.id.hint);
        if(hint != null){
            hint.setOnClickListener(this);
            hint.setSoundEffectsEnabled(false);
        }

        undoBut=findViewById(R.id.undo);
        if(undoBut != null){
            undoBut.setOnClickListener(this);
            undoBut.setSoundEffectsEnabled(false);
        }

        Shuffle=findViewById(R.id.shuffle);
        if(Shuffle != null){
            Shuffle.setOnClickListener(this);
            Shuffle.setSoundEffectsEnabled(false);
        }

        fini=findViewById(R.id.finish);
        if(fini != null){
            fini.setOnClickListener(this);
            fini.setSoundEffectsEnabled(false);
        }

        smiley=findViewById(R.id.smiley);
        if(smiley != null){
            smiley.setOnClickListener(this);
            smiley.setVisibility(View.INVISIBLE);
        }

        // Every board cell is clickable, so a placed digit can be removed by tapping it.
        for(int i=1;i<15;i++){
            String k=get_line_no(i);
            for(int j=1;j<11;j++) {
                int id = getResources().getIdentifier("letters_"+k+"_"+j, "id", getPackageName());
                MyView = findViewById(id);
                if (MyView!=null) {
                    MyView.setOnClickListener(this);
                    MyView.setSoundEffectsEnabled(false);
                }
            }
        }

        one_card("level1","level","");

        for(int i=0;i<10;i++) {
            one_card("empty", "temp_"+i, "white");
        }

        one_card("clear","hint_clear","");

        one_card("hint","hint","");

        // The level is reset to 4 before the first Shuffle. get_data(1) inside Shuffle can replace
        // it with the saved level.
        level=4;one_card("level4","level","");

        Shuffle();
    }


    /**
     * Handles taps on tools and cells, matching each by view id. Each branch returns once it has
     * handled its tap.
     */
    @Override
    public void onClick(View v) {

        // Clearing firstIn makes Shuffle draw a fresh puzzle instead of reloading the saved one.
        if (v.getId()==R.id.shuffle){
            firstIn=0;
            Shuffle();
            return;
        }
        if (v.getId()==R.id.undo){
            undo();
            return;
        }

        // A revealed digit can complete the board, so chk_finish follows the hint.
        if (v.getId()==R.id.hint){
            show_hint();
            chk_finish();
            return;
        }
        if (v.getId()==R.id.hint_clear){
            clear_screen();
            smiley.setVisibility(View.INVISIBLE);
            return;
        }

        // The game is saved before the activity closes.
        if (v.getId()==R.id.finish){
            smiley.setVisibility(View.INVISIBLE);
            save_data();
            finish();
            return;
        }

        if (v.getId()==R.id.smiley){
            smiley.setVisibility(View.INVISIBLE);
            return;
        }

        // Cycles the level 4, 1, 2, 3, 4 while the button's tag has the form "levelN". The new
        // level only takes effect at the next Shuffle, through pick_numbers.
        if (v.getId()==R.id.level){
            String s=get_card("level");
            if(s.length()==6 && s.substring(0,5).equals("level")){
                level++;
                if(level==5)
                    level=1;
                one_card("level"+level,"level","");
            }
            return;
        }


        // Finds the tapped cell. A hinted digit ignores the tap, a tap on a letter does nothing,
        // and a tap on a guessed digit removes that digit from every cell.
        for(int m=1;m<15;m++) {
            String k=get_line_no(m);
            for(int n=1;n<11;n++) {

                int id = getResources().getIdentifier("letters_"+k+"_"+n, "id", getPackageName());
                if (v.getId() == id) {
                    String s=get_card("letters_"+k+"_"+n);
                    int i=get_no(s);
                    if(i<0)
                        continue;
                    if(pinkArr[i]!=null && pinkArr[i].equals("pink"))
                        return;
                    if(s.length()==2 && s.substring(0,1).equals("n")){
                        clear_num(s);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Takes digit card s ("n" plus a digit) off every cell that shows it, puts back the letter
     * from lettersLine, and returns the card to its tray slot. For example, "n3" in column 2 of
     * row 5 gives p = 5, so the cell gets lettersLine[5].charAt(4). Cells in column 1 of row 3 and
     * column 2 of row 2 are skipped.
     */
    public void clear_num(String s){

        int i;

        if(s.length()!=2 || !s.substring(0,1).equals("n"))
            return;

        String q=s.substring(1,2);

        one_card(s,"no_"+q,"white");

        for(int b=1;b<15;b++){
            String h=get_line_no(b);
            for(i=0;i<11;i++) {
                if(b==3 && i==1 || b==2 && i==2)
                    continue;
                String s1 = get_card("letters_" + h + "_" + i);
                if(s1.equals(s)) {
                    int p=7-i;
                    one_card(lettersLine[b].substring(p-1,p), "letters_" + h + "_" + i, "");
                }
            }
        }
    }

    /**
     * Starts a drag from a tray card or from quest_hint and records which view it came from.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // firstTouch is only ever 1 in this class, so the drop bands are measured again at each
        // touch, when the layout has its final positions.
        if(firstTouch==1)
            getXY();

        touchedName=v.getResources().getResourceEntryName(v.getId());

        ImageView myView=findViewById(getResources().getIdentifier(touchedName, "id", getPackageName()));

        if(event.getAction() == MotionEvent.ACTION_DOWN) {

            // The touched view itself is passed as the drag's local state, and its image serves as
            // the shadow.
            boolean dragStarted = v.startDrag(null, new View.DragShadowBuilder(v), v, 0);

            // A digit tray card is hidden while it is dragged. onDrag shows it again on an invalid
            // drop. A used slot, which holds no card, stays in view.
            if (dragStarted) {
                if (touchedName.length() > 1 && touchedName.substring(0, 1).equals("n") && get_card(touchedName).length() == 2)
                    myView.setVisibility(View.INVISIBLE);
            }
            else {
                myView.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return true;
    }

    /**
     * Handles the drop. The drop point is mapped to a row and a column through the bands from
     * getXY, and the card is then placed, the quest hint applied, or the card sent back to its
     * tray slot.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        String s;

        int A=0;
        int B=0;

        int i;

        // The dragged card is read again from the view named in touchedName, so the drop uses the
        // card that was there when the drag began.
        int MyViewId=getResources().getIdentifier(touchedName, "id", getPackageName());
        s = get_card(touchedName);

        ImageView myView=findViewById(MyViewId);
        if(myView == null)
            return false;

        int [] location = new int[2];
        myView.getLocationOnScreen(location);

        // Every other drag event returns true; a listener has to accept ACTION_DRAG_STARTED to
        // receive the drop.
        if(event.getAction( ) == DragEvent.ACTION_DROP) {

            A=(int) event.getX();
            B=(int) event.getY();

            // find the row under the drop point; rows 2 and 3 share the Y range of rows 1 and 5
            for(i=1;i<15;i++){
                if(i==2||i==3)
                    continue;
                if(B>Y1[i]&& B<Y2[i])
                    break;
            }
            // No band matched, and row 0 marks a miss.
            if(i==15)
                i=0;

            if(i==1 || i==5){
                if(i==1&& A>blackX) i=2;
                if(i==5&& A>blackX) i=3;
            }

            int j=0;

            // Columns in rows 2 and 3 are tested against the right-side bands 2..7. If none
            // matches, the left-side bands 1..6 are tried.
            if(i==2||i==3) {
                for (int c = 2; c <= 7; c++) {
                    if (A > X21[c] && A < X22[c]) {
                        j = c;
                        break;
                    }
                }
            }

            if(j==0) {
                for (int c = 1; c < 7; c++) {
                    if (A > X1[c] && A < X2[c]) {
                        j = c;
                        break;
                    }
                }
            }

            // The cell is used only when both a row and a column were found.
            if(j>0 && i>0){
                if(s.equals("quest_hint")){
                    show_quest(i,j);
                    chk_finish();
                    return true;
                }
                move_card(s,j,i);
            }
            else {
                // A miss shows the card again in its own slot. one_card sets the view visible,
                // undoing the hiding done in onTouch.
                one_card(s, touchedName, "white");
            }
            return true;
        }
        return true;
    }

    /**
     * Puts digit card s on the cell at column j of row i. Every other cell that shows the same
     * card is filled too, through put_numbers.
     */
    public void move_card(String s, int j,int i) {

        String k=get_line_no(i);

        String targetCard = get_card("letters_"+k+"_"+j);

        // Dropping onto an empty cell, or onto a hinted digit, which stays in place, is rejected
        // and the card goes back to its tray slot.
        if(targetCard.equals("empty") || get_no(targetCard)>-1 && "pink".equals(pinkArr[get_no(targetCard)])) {

            String n=s.substring(1,2);
            one_card(s,"no_"+n,"");
            return;
        }

        // Only a two-character digit card goes on. Anything else is dropped without change.
        if(s.length()!=2)
            return;

        int no= get_no(s);

        // Shifts the undo history one place, dropping undo[1], and records the new digit as the
        // newest entry.
        undo[1]=undo[2];undo[2]=undo[3];undo[3]=undo[4];undo[4]=undo[5];undo[5]=no;

        put_numbers(s,"",targetCard);

        chk_finish();
   }

   /**
    * Places firstCard on every cell whose card equals targetCard, with the given background color,
    * which defaults to white. For example, dropping "n7" on a cell showing "q" turns every "q"
    * into "n7". The tray slot for 7 then shows "white", and if targetCard was an earlier guess
    * such as "n2", that card returns to slot no_2.
    */
   public void put_numbers(String firstCard,String color,String targetCard){

        int i,j,no;
        boolean found=false;
       if(color=="")
            color="white";

        for(i=1;i<15;i++) {
            String k = get_line_no(i);
            for (j = 0; j < 11; j++) {
                String s=get_card("letters_"+k+"_"+j);
                if(s.equals(targetCard)) {

                    if(color.equals("")){
                        no= get_no(firstCard);
                        pinkArr[no]="";
                    }
                    one_card(firstCard,"letters_"+k+"_"+j,color);
                    found=true;
                }
            }
        }

        // The tray slot shows the "white" card while the digit is on the board; chk_finish counts
        // such slots as used.
        if(found==true)
            one_card("white","no_"+firstCard.substring(1,2),"white");

        if(targetCard.length()==2 && targetCard.substring(0,1).equals("n"))
            one_card(targetCard,"no_"+targetCard.substring(1,2),"white");

    }

    /**
     * Draws a random number with exactly `level` digits by rejection.
     */
    public int get_random_num(int level) {

        int delta = 0;
        int min = (int) Math.pow(10, level);

        while (true) {
            // Returns a value in [min/10, min). Example: level 2 gives min=100, so the result lies
            // in 10..99.
            int number = (int) (min * Math.random()) + delta;
            if (number < min / 10)
                continue;
            return number;
        }
    }

    /**
     * Maps the level to {0, dividend digits, max}: level 1 gives 3 digits, 2 gives 4, 3 gives 5,
     * and 4 or any other value gives 6. pick_numbers reads only index 1.
     */
    public int[] get_level() {

        int no = 6;
        int max = 3;

        if (level == 1) {
            no = 3;
            max = 2;
        }
        if (level == 2) {
            no = 4;
            max = 3;
        }
        if (level == 3) {
            no = 5;
            max = 2;
        }
        if (level == 4) {
            no = 6;
            max = 4;
        }

        int ret[] = {0, no, max};
        return ret;
    }

    /**
     * Shows card on the view whose id name is id: it sets the drawable named after the card,
     * stores the card name as the view's tag, and colors the background. Nothing happens if no
     * view has that id. If no drawable has that name, the tag and image stay as they were.
     */
    public void one_card(String card,String id,String color){

        int k;

        // For a board cell id such as "letters_05_3", characters 8..9 give the row, here 5. Unless
        // white or pink was asked for, rows above remainderLine take their row color and the
        // remainder row takes colorAccent.
        if(id.length()>8 && id.substring(0,7).equals("letters") && !color.equals("white") && !color.equals("pink")) {
            k=get_number(id.substring(8,10));
            if(k<remainderLine)
                color = colorLine[get_number(id.substring(8, 10))];
            else if(k==remainderLine)
                color="colorAccent";
        }

        int imageResource=0;

        int ResourceId=getResources().getIdentifier(id,"id",getPackageName());

        if(ResourceId==0){
            return;
        }

        ImageView myView=findViewById(ResourceId);

        int j=1;
        if(myView!=null) {
            imageResource = getResources().getIdentifier("drawable/" + card, null, getPackageName());
            if(imageResource>0){
                // The old tag is read before it is overwritten, so the pink test below can check
                // which letter the cell showed before.
                Object was=myView.getTag();
                myView.setImageResource(imageResource);
                myView.setTag(card);
                myView.setVisibility(View.VISIBLE);

                if(card.length()==2 && card.substring(0,1).equals("n")) {
                    k = get_number(card.substring(1, 2));
                    // A hinted digit card is pink when it is put on a cell that showed that digit's
                    // letter.
                    if (k >= 0 && pinkArr[k]!=null && pinkArr[k].equals("pink") && Letters.substring(k, k + 1).equals(was))
                        color = "pink";
                }

                // An empty color, or "empty", leaves the background unchanged.
                if(color!=null && !color.equals("") && !color.equals("empty")) {
                    myView.setBackgroundColor(getResources().getColor(getResources().getIdentifier(color, "color", getPackageName())));
                }
            }

            // quotient cells letters_03_6..letters_03_2 map to the labels let_05..let_13
            int d=6;
            for(int i=5;i<=13;i+=2){
                if(id.equals("letters_03_"+d)){
                    set_v(id,i,j);
                    return;
                }
                d--;
                j++;
            }
        }
    }

    /**
     * Sets label let_<i> to "j/" followed by the uppercase letter of quotient cell id. The letter
     * is left off when that cell holds a digit card.
     */
    public void set_v(String id,int i,int j){

        TextView letters =null;

        int id1=getResources().getIdentifier("let_" + get_line_no(i),"id",getPackageName());

        letters=findViewById(id1);

        if(letters!=null){
            if(get_card(id).length()<3){
                letters.setText("");
                letters.setText(j+"/");
                if(!get_card(id).substring(0,1).equals("n"))
                    letters.setText(j+"/"+get_card(id).toUpperCase());
            }
        }
    }
    /**
     * Reveals the next digit in hintsArr order whose letter still appears on the board. The search
     * starts at nextHint and, for each digit, scans columns 1..6 of every row for its letter.
     */
    public void show_hint(){

        int i,j=-1,k,b,n=nextHint;

        String s1="";
        boolean found=false;

        String h="";
        for(i=n;i<10;i++){
            String s=hintsArr.get(i);
            j=Integer.parseInt(s);
            s1=Letters.substring(j,j+1);
            found=false;
            for(k=1;k<15;k++){
                h=get_line_no(k);
                for(b=1;b<7;b++) {
                    String s2 = get_card("letters_" + h + "_" + b);
                    if (s2.equals(s1)) {
                        found = true;
                        break;
                    }
                }
                if (found==true)
                    break;
            }
            if (found==true)
                break;
        }

        // The hinted digit is first removed wherever it was guessed, its tray slot emptied, and
        // then it is placed in pink on every cell with its letter and marked in pinkArr.
        if(found==true){
            nextHint=i;
            for(k=1;k<15;k++){
                String f=get_line_no(k);
                for(i=0;i<11;i++) {
                    String s2 = get_card("letters_"+f+"_"+i);
                    if(s2.equals(s1)) {
                        int p=7-i;
                        String s3 = "n"+lettersLine[k].substring(p-1,p);
                        int s3Len=s3.length();
                        if(s3Len==2){
                            String t = "n" + s3.substring(1, 2);
                            if(!s1.equals(t))
                                one_card(t, "no_" + s3.substring(1, 2), "");
                            break;
                        }
                    }
                }
            }

            String x="n"+j;
            clear_num(x);
            one_card("empty","no_"+j,"white");
            put_numbers(x,"pink",s1);
            pinkArr[get_no(x)]="pink";
            pink++;
    }
    else{
            // No digit left to reveal moves the start of the search on by one, up to index 9.
            if(nextHint<9)
                nextHint++;
        }
    }


    /**
     * Reveals the digit under the cell at row i, column j, where a quest_hint drop landed. If that
     * cell holds a guessed digit, the guess is removed first so the letter beneath can be looked
     * up. The letter's index in Letters is its digit.
     */
    public void show_quest(int i,int j){
        String x,s;
        int p;

        s= get_card("letters_"+get_line_no(i)+"_"+j);

        if(s.substring(0,1).equals("n")){
            clear_num(s);
            s= get_card("letters_"+get_line_no(i)+"_"+j);
        }

        p = Letters.indexOf(s);

        x="n"+p;

        clear_num(x);

        one_card("empty","no_"+p,"white");
        put_numbers(x,"pink",s);

        // A cell with no letter gives p = -1. get_no("n-1") is then -1, so pinkArr is not written.
        if(get_no(x)>-1)
            pinkArr[get_no(x)]="pink";
        pink++;
    }
    /**
     * Removes every copy of the digit most recently placed by dragging and shifts the history
     * back.
     */
    public void undo(){

        if(undo[5]<0)
            return;
        clear_num("n"+undo[5]);
        undo[5]=undo[4];undo[4]=undo[3];undo[3]=undo[2];undo[2]=undo[1];undo[1]=-1;
    }

    /**
     * Shows the result once every row from 1 to remainderLine, except row 4, spells numbers[row]
     * in the digit cards placed on it.
     */
    public void chk_finish(){

        chk_disappear();

        String n="";

        for(int i=1;i<=remainderLine;i++){
            if(i==4)
                continue;
            n="";
            // Digits are read from column 6 down to 1, which is left to right. A cell still
            // showing a letter adds nothing, so a partly solved row cannot match. For example,
            // "n1" in column 5 and "n2" in column 4 give "12".
            for(int j=6;j>=1;j--){
                String card=get_card("letters_"+get_line_no(i)+"_"+j);
                int L=card.length();
                if(L==2 && card.substring(0,1).equals("n")){
                    n+=card.substring(1,2);
                }
            }
            if(!n.equals(numbers[i]+""))
                return;
        }

        // A tray slot whose card starts with "n" is still unused. The digits used, minus those
        // given by hints, count as the player's guesses.
        int remaining=10;
        int totalPink=0;

        for(int i=0;i<10;i++){
            if(pinkArr[i].equals("pink"))
                totalPink++;
            if(get_card("no_"+i).substring(0,1).equals("n"))
                remaining--;
        }

        smiley.setVisibility(View.VISIBLE);
        smiley.setText((remaining-totalPink) +" Guesses \n"+totalPink+" Hints");
    }

    /**
     * Collects the digits found on any board cell and puts every other digit card back in its tray
     * slot.
     */
    public void chk_disappear(){

        String buf[]=new String[11];

        for(int i=1;i<15;i++){
            String h=get_line_no(i);
            for(int j=6;j>=1;j--) {
                String card = get_card("letters_" + h + "_" + j);
                int L=card.length();
                if(L!=2)
                    continue;
                int val=get_number(card.substring(1,2));
                if(val>-1)
                    buf[val]=card;
           }
        }

        for(int i=0;i<11;i++){
            if(buf[i]==null){
                one_card("n"+i,"no_"+i,"white");
            }
        }
    }

    /**
     * Returns the tag of the view with id name id, or "" when there is no such id, view or tag.
     */
    public String get_card(String id){

        int ResourceId=getResources().getIdentifier(id,"id",getPackageName());
        if(ResourceId==0){
            return "";
        }
        ImageView myView=findViewById(ResourceId);
        String s="";
        if(myView!=null)
            s=(String)myView.getTag();
        if(s==null)
            return "";
        return s;
    }

    /**
     * Returns d for a card named "n" followed by the digit d, and -1 for anything else, including
     * "no_3" and "n-1".
     */
    public int get_no(String s){
        int i;
        if(s.length()<2)
            return -1;
        String k=s.substring(0,1);
        if(!k.equals("n"))
            return -1;
        k=s.substring(1,2);
        if(!TextUtils.isDigitsOnly(k))
            return -1;
        i=Integer.parseInt(k);
        return i;

    }

    /**
     * Clears the "division1" preferences and then writes the current game. Nothing is written
     * while Letters is empty.
     */
    public void save_data(){

        String card=null;
        int i,j;

        Context context=getApplicationContext();
        SharedPreferences data=context.getSharedPreferences("division1", Context.MODE_PRIVATE);
        // This editor is taken before the clear is committed. Its puts are applied after the
        // clear.
        SharedPreferences.Editor edit=data.edit();
        SharedPreferences.Editor editor=data.edit().clear();
        editor.commit();
        if(Letters.length()>0) {
            edit.putInt("exists", 1);
            edit.putInt("number1", number1);
            edit.putInt("number2", number2);
            edit.putInt("number3", number3);
            edit.putInt("hints", nextHint);
            edit.putInt("level", level);
            // Each row becomes a six-character string whose index j-1 holds the digit in column j,
            // or a space. get_data reads it back in the same order.
            for(i=1;i<=remainderLine;i++) {
                String str = "";
                String h=get_line_no(i);
                for (j=1;j<=6;j++) {
                    card= get_card("letters_"+h+"_" + j);
                    if(card.length()==2 && card.substring(0,1).equals("n")){
                        card=card.substring(1,2);
                        str+=card;
                    }
                    else
                        str+=" ";
                }
                edit.putString("numbersStr_" + get_line_no(i), str);
                edit.putString("lettersStr_" + get_line_no(i), lettersStr[i]);
            }
            // hintsArr is stored as its list text, e.g. "[3, 0, 7, ...]"; get_data removes the
            // brackets and separators again.
            edit.putString("hintsArr", hintsArr+"");
            for(i=1;i<11;i++){
                edit.putString("n0_"+i,get_card("n0_"+i));
            }
            edit.putString("Letters",Letters+"");
            for(i=0;i<10;i++){
                edit.putString("pinkArr_"+i, pinkArr[i]);
            }
            edit.commit();
            edit.apply();
        }
    }

    /**
     * Loads a saved game. Mode 1 restores only the numbers, level and Letters, which is enough for
     * draw_screen to rebuild the board. Mode 0 also restores hints, pink marks and the digits
     * placed on each row.
     */
    public void get_data(int mode){

        int i,k,j;

        SharedPreferences data=getApplicationContext().getSharedPreferences("division1", Context.MODE_PRIVATE);

        i=data.getInt("exists",0);

        // Without the "exists" flag from save_data there is nothing to load.
        if(i<=0)
            return;

        String letters=data.getString("Letters","");
        if(letters.length()>0){

            number1=data.getInt("number1",0);
            number2=data.getInt("number2",0);
            number3=data.getInt("number3",0);
            nextHint=data.getInt("hints",0);
            level=data.getInt("level",0);

            one_card("level"+level,"level","");

            Letters=data.getString("Letters","");

            if(mode==1)
                return;

            one_card("clear","hint_clear","");

            one_card("hint","hint","");

            one_card("undo","undo","");

            // clear_screen redraws all letters and resets the tray, undo history and pink marks
            // before the saved state is applied on top.
            clear_screen();
            // clear_screen sets nextHint to 0, so the saved one is read again.
            nextHint=data.getInt("hints",0);

            String h="";

            h=data.getString("hintsArr","");

            // The first and last characters are the brackets of the list text.
            h=h.substring(1,h.length()-1);
            // With the brackets and the ", " separators removed, a ten-digit list is 10 characters
            // long, and it takes the place of the order that Shuffle drew.
            h=h.replaceAll(", ","");
            if(h.length()==10) {

                h=h.substring(0,10);
                h=h.toLowerCase();
                hintsArr.clear();
                for(i=0;i<10;i++) {
                    k=i+1;
                    hintsArr.add(h.substring(i,k));
                }
            }

            for(i=1;i<15;i++) {
                lettersStr[i] = data.getString("lettersStr_" + get_line_no(i), "");
                if (data.getString("pinkArr_" + get_line_no(i), "")!="")
                    pinkArr[i] = data.getString("pinkArr_" + get_line_no(i), "");
            }
            for(i=0;i<10;i++)
                pinkArr[i]=data.getString("pinkArr_"+i,"");
        }


        // Each saved digit goes back on its cell, pink if it was hinted, and its tray slot is
        // emptied.
        if(mode==0){

            for(i=1;i<=14;i++) {
                String h=data.getString("numbersStr_"+get_line_no(i),"");
                for(j=1;j<=h.length();j++) {
                    String q=h.substring(j - 1, j);
                    if(q!=" ") {
                        String color="white";
                        k=get_number(q);
                        if(k>-1 && pinkArr[k].equals("pink"))
                            color="pink";
                        one_card("n" + q, "letters_" + get_line_no(i) + "_" + j, color);
                        one_card("empty", "no_" + q, "white");
                    }
                }
            }
        }
    }

    /**
     * Starts a new puzzle: it draws letters, clears all cells, shuffles the hint order and picks
     * numbers, then draws. When firstIn is 1, get_data(1) first replaces the numbers, level and
     * letters with the saved ones.
     */
    public void Shuffle(){

        smiley.setVisibility(View.INVISIBLE);

        shuffle_letters();

        int i,j;

        remainderLine = 0;
        hintsArr.clear();

        for (i = 0; i < 10; i++)
            hintsArr.add(i + "");

        for (i=1;i<15;i++){
            String f=get_line_no(i);
            for(j=1;j<11;j++){
                one_card("empty","letters_"+f+"_"+j,"");
            }
        }

        Collections.shuffle(hintsArr);

        pick_numbers();

        nextHint = 0;

        if(firstIn==1)
            get_data(1);

        draw_screen();
    }

    /**
     * Prints the whole long division in letters and records the expected value of every row in
     * numbers[]. It then colors and collapses the row dividers, sets the quotient labels and
     * refills the tray. Rows 1 to 3 hold the dividend, divisor and quotient; row 4 is never
     * printed.
     */
    public void draw_screen(){

        int i,j;
        String partialDividend="";
        int remainder=0;
        String quotientString="";
        String h="";

            for(i=1;i<15;i++) {
                h=get_line_no(i);
                for (j = 1; j < 7; j++) {
                    one_card("empty", "letters_" + h+ "_" + j, colorLine[i]);
                }
            }

            number3=number1/number2;

            String number1String=number1+"";

            spaceX = 0;

            // remainderLine is still 0 from Shuffle here, so this clear only resets the tray, undo
            // history and hints.
            clear_screen();

            print_letters(number1,0,1);
            print_letters(number2,0,2);
            print_letters(number3,0,3);

            TextView letters = null;

            // Labels let_1..let_5 number the quotient digits; labels beyond the quotient's length
            // are blanked.
            for (i = 1; i <= 5; i++) {
                letters = findViewById(getResources().getIdentifier("let_" + i, "id", getPackageName()));
                if (i >= (number3+"").length()+1)
                    letters.setText("");
                else
                    letters.setText("" + i);
            }

            int lineNumbers=4;
            int q=4;
            int n = 0;

            // long division: a product line and a remainder line for every non-leading quotient digit
            for(i=0;i<number1String.length();i++){
                partialDividend +=number1String.substring(i, i + 1);
                int current=get_number(partialDividend);
                j = current / number2;
                quotientString+=(j+"");
                // Steps stay silent while every quotient digit so far is 0. For 125 / 5, the first
                // step has "1" / 5 = 0 and nothing is printed.
                if (chk_zero(quotientString) == 0) {
                    // Every step after the first prints the brought-down partial dividend on its
                    // own row above the product. For 125 / 5, step two puts product 10 on row 5
                    // with remainder 2, and step three puts 25 on row 6 and product 25 on row 7.
                    if(lineNumbers>4){
                        q++;
                        numbers[q]=current;
                        print_letters(current,i+spaceX,lineNumbers);
                    }
                    n = j * number2;
                    lineNumbers++;
                    q++;
                    numbers[q]=n;
                    print_letters(n, i+spaceX, lineNumbers);
                    lineNumbers++;
                    // The remainder becomes the start of the next partial dividend; e.g.
                    // current=12 and n=10 leave partialDividend="2".
                    remainder = current - n;
                    partialDividend = remainder+"";
                }
            }
            // The remainder goes on the row after the last product, aligned under the last
            // dividend digit; in the 125 / 5 example, 0 goes on row 8.
            q++;
            numbers[q]=remainder;
            for(i=1;i<7;i++){
                one_card("empty","letters_"+get_line_no(lineNumbers)+"_"+i,"colorAccent");
            }
            print_letters(remainder,number1String.length()-1,lineNumbers);
            remainderLine=lineNumbers;

            // Now that remainderLine is known, the letters of every row in play are drawn again.
            clear_screen();

            if(firstIn==1)
                get_data(0);

            firstIn=0;

        LinearLayout lineView=null;
        LinearLayout blueView=null;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.05f );

        // Row dividers from 5 on get the same pair colors as the cells, and every blue_ spacer
        // gets weight 0.05.
        for (i=5;i<15;i++) {
            lineView = findViewById(getResources().getIdentifier("line_" + get_line_no(i), "id", getPackageName()));
            if (lineView != null) {
                if (i == 12 || i == 13)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet6));

                if (i == 10 || i == 11)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet5));
                if (i == 8 || i == 9)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet4));
                if (i== 6 || i == 7)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet3));
            }
            blueView = findViewById(getResources().getIdentifier("blue_" + get_line_no(i), "id", getPackageName()));
            lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.05f );
            if(blueView!=null)
                blueView.setLayoutParams(lp);
        }
        for (i=5;i<15;i++) {
            lineView = findViewById(getResources().getIdentifier("nline_" + get_line_no(i), "id", getPackageName()));
            if (lineView != null) {
                if (i== 12 || i == 13)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet6));

                if (i == 10 || i == 11)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet5));
                if (i == 8 || i == 9)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet4));
                if (i== 6 || i == 7)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet3));
                if (i== 4 || i == 5)
                    lineView.setBackgroundColor(getResources().getColor(R.color.violet2));
            }
            blueView = findViewById(getResources().getIdentifier("blue_" + get_line_no(i), "id", getPackageName()));
            lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.05f );
            if(blueView!=null)
                blueView.setLayoutParams(lp);
        }
        lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f );

        // Label on each product row (5, 7, ..., 13) names the quotient digit that row belongs to,
        // read from quotient cells letters_03_6 down to letters_03_2.
        for (i=5;i<=13;i+=2) {

            letters = findViewById(getResources().getIdentifier("let_" + get_line_no(i), "id", getPackageName()));

            if (letters != null) {
               if(i==5){
                   letters.setText("");
                   if((number3+"").length()>0)
                       letters.setText("1/"+get_card("letters_03_6").toUpperCase());
               }
               if(i==7) {
                   letters.setText("");
                   if ((number3 + "").length() > 1) {
                       letters.setText("2/"+get_card("letters_03_5").toUpperCase());
                   }
               }
               if(i==9){
                   letters.setText("");
                   if((number3+"").length()>2)
                       letters.setText("3/"+get_card("letters_03_4").toUpperCase());
               }
               if(i==11){
                   letters.setText("");
                   if((number3+"").length()>3)
                       letters.setText("4/"+get_card("letters_03_3").toUpperCase());
               }
               if(i==13){
                   letters.setText("");
                   if((number3+"").length()>4)
                       letters.setText("5/"+get_card("letters_03_2").toUpperCase());
               }
           }
        }
        // Rows below the remainder are emptied, tinted light blue, and their spacers get weight 0.
        for(i=remainderLine+1;i<15;i++){
            for(j=1;j<7;j++){
                one_card("empty","letters_"+get_line_no(i)+"_"+j,"lightBlue");
            }
            lineView = findViewById(getResources().getIdentifier("line_" + get_line_no(i), "id", getPackageName()));
            if(lineView != null)
                lineView.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            blueView = findViewById(getResources().getIdentifier("blue_" + get_line_no(i), "id", getPackageName()));
            if(blueView!=null)
                blueView.setLayoutParams(lp);
        }
        for (i=remainderLine+1;i<15;i++) {
            lineView = findViewById(getResources().getIdentifier("nline_" + get_line_no(i), "id", getPackageName()));
            if(lineView != null)
                lineView.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            blueView = findViewById(getResources().getIdentifier("blue_" + get_line_no(i), "id", getPackageName()));
            if(blueView!=null)
                blueView.setLayoutParams(lp);
        }

        if(remainderLine>14)
            remainderLine=14;

        // The remainder row's dividers take colorAccent, except when remainderLine is 4.
        lineView = findViewById(getResources().getIdentifier("line_" + get_line_no(remainderLine), "id", getPackageName()));

        if(lineView != null && remainderLine!=4)
            lineView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
         lineView = findViewById(getResources().getIdentifier("nline_" + get_line_no(remainderLine), "id", getPackageName()));
        if(lineView != null && remainderLine!=4)
            lineView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        one_card("clear","hint_clear","");
        one_card("hint","hint","");
        one_card("undo","undo","");

        for (i = 0; i < 10; i++)
            one_card("n" + i, "no_" + i, "white");

    }

    /**
     * Picks a dividend with get_level()[1] digits and tries up to 99 times to find a divisor with
     * 1 to 3 digits. A divisor is kept if it is above 1, is not 10, 100 or 1000, is shorter than
     * the dividend and gives a quotient under six digits. If no try passes, number2 keeps the last
     * value drawn, or 1 if none was drawn.
     */
    public void pick_numbers(){

        number1=get_random_num(get_level()[1]);
        number2=1;

        for (int j = 1; j < 100; j++) {
            int r = (int) (Math.random() * 10);
            r = r + 1;
            if (r >= 1 && r < 4) {
                number2 = get_random_num(r);
                if(((number1/number2)+"").length()<6 && number2!=10 && number2!=100 && number2!=1000  && ((number2+"").length()<((number1+"").length())) && number2>1 && ((number2+"").length()<6))
                    break;
            }
        }
    }

    /**
     * Writes n in letters on row lineNumbers so that its last digit sits at index start of the
     * row's six positions, and records n in numbers[]. For example, n = 12 with start 2 gives
     * shiftLen = 1 and " 12", so the 2 lines up under the dividend's third digit.
     */
    public void print_letters(int n,int start,int lineNumbers){

        int index=0;
        String shift="";
        String remainderString=n+"";

        numbers[lineNumbers]=n;

        int shiftLen=start-remainderString.length()+1;

        if(shiftLen>0)
            shift="      ".substring(0,shiftLen);

        // A six-digit value gets no shift.
        if(shiftLen>0 && remainderString.length()!=6)
            remainderString=shift+remainderString;

        String k=get_line_no(lineNumbers);

        String lettersString="";

        for(int i=0;i<remainderString.length();i++) {
            if (remainderString.substring(i, i + 1).equals(" "))
                lettersString+=" ";
            else {
                index = Integer.parseInt(remainderString.substring(i, i + 1));
                lettersString += Letters.substring(index, index + 1);
            }
        }

        lettersStr[lineNumbers]=lettersString;

        lettersString=lettersString+"              ";
        lettersString=lettersString.substring(0,6);

        lettersLine[lineNumbers]=lettersString;

        int L=lettersString.length();

        // Column j+1 takes the character at index 5 - j, so "ab    " puts a in column 6, b in
        // column 5 and leaves columns 1..4 empty.
        for(int j=0;j<L;j++) {
            int p=L-j;
            if (!lettersString.substring(p - 1, p).equals(" "))
                one_card(lettersString.substring(p - 1, p).toLowerCase(), "letters_" + k + "_" + (j + 1), "");
            else
                one_card("empty", "letters_" + k + "_" + (j + 1), "");
        }
    }

    /**
     * Returns 1 when q has only '0' characters (or is empty) and 0 otherwise.
     */
    public int chk_zero(String q){

        for (int b = 0; b < q.length(); b++) {
            if (!q.substring(b, b + 1).equals("0"))
                return 0;
        }
        return 1;
    }

    /**
     * Puts every card back in the tray, redraws the letters of rows 1..remainderLine over any
     * placed digits, and resets the undo history, hint position and pink marks.
     */
    public void clear_screen(){

        int i,j;
        for(i=0;i<10;i++)
            one_card("n"+i,"no_"+i,"white");
        for(i=1;i<remainderLine+1;i++) {
            String s=lettersStr[i]+"       ";
            s=s.substring(0,6);
            // Row 4 is never printed, so its lettersStr stays null and is skipped.
            if(lettersStr[i]!=null) {
                for (j = 1; j <= 6; j++) {
                    int n=6-j;
                    one_card(s.substring(n, n + 1), "letters_" + get_line_no(i) + "_" + j, "");
                }
            }
        }

        ImageView myView=findViewById(R.id.undo);
        myView.setClickable(true);

        undo[5]=undo[4]=undo[3]=undo[2]=undo[1]=-1;

        nextHint=0;
        for(i=0;i<10;i++)
            pinkArr[i]="";

    }

    /**
     * Parses a string of digits; an empty or non-digit string gives -1.
     */
    public int get_number(String s) {

        int no = -1;

        if (s.length() > 0) {
            if (TextUtils.isDigitsOnly(s)) {
                no = Integer.parseInt(s);
            }
        }
        return no;
    }

    /**
     * Zero-pads row numbers below 10 to two characters, so 5 gives "05", as the view ids expect.
     */
    public String get_line_no(int no) {
        if (no < 10)
            return "0" + no;
        else if (no >= 10)
            return "" + no;
            else
        return "";
    }

    /**
     * Measures the drop bands from the views' current screen positions. It has to run after
     * layout, which is why onTouch calls it.
     */
    public void getXY(){

        int i;

        ImageView imageView=null;
        TextView letters=null;

        int imageViewId=R.id.letters_01_1;
        imageView=findViewById(imageViewId);
        Height=imageView.getHeight();
        Width=imageView.getWidth();

        imageViewId = getResources().getIdentifier("letters_05_1", "id", getPackageName());
        imageView=findViewById(imageViewId);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int Y1= location[1];

        int blackId = getResources().getIdentifier("letters_06_1","id",getPackageName());
        imageView=findViewById(blackId);
        int []location60=new int [2];
        imageView.getLocationOnScreen(location60);
        // Row pitch, measured from the top of row 5 to the top of row 6.
        int Y2= location60[1]-Y1;

        int temp_01_id = getResources().getIdentifier("black_01","id",getPackageName());
        letters = findViewById(temp_01_id);
        int[] locationX = new int[2];
        letters.getLocationOnScreen(locationX);
        blackX=locationX[0];

        // Each row's band runs from pitch/16 to 3/4 of a pitch below its top. With a pitch of 100,
        // that is 6 to 75 pixels below the top.
        for (i = 1; i < 15; i++) {
            int id = getResources().getIdentifier("letters_" + get_line_no(i)+"_2", "id", getPackageName());
            int []pos=new int[2];
            if(i==4)
                continue;
            imageView=findViewById(id);
            imageView.getLocationOnScreen(pos);
            this.Y1[i]=pos[1]+Y2/16;
            this.Y2[i]=pos[1]+Y2/2+Y2/4;
        }

        // Rows 2 and 3 share the bands of rows 1 and 5, and blackX tells them apart in onDrag.
        this.Y1[2]=this.Y1[1];this.Y2[2]=this.Y2[1];

        this.Y1[3]=this.Y1[5];this.Y2[3]=this.Y2[5];


        // Left-side column bands come from the cells of row 11. Each is Width/2 + Width/4 +
        // Width/3 wide, so a width of 120 gives 60 + 30 + 40 = 130.
        for (i = 1; i < 7; i++) {
            int id = getResources().getIdentifier("letters_11_"+i, "id", getPackageName());
            imageView=findViewById(id);
            if(imageView !=null){
                int []pos=new int[2];
                imageView.getLocationOnScreen(pos);
                X1[i]=pos[0];
                X2[i]=pos[0]+Width/2+Width/4+Width/3;
            }
        }
        // Distance between adjacent columns; it is positive because column 1 lies to the right of
        // column 2.
        int difWidth=X1[1]-X1[2];
        X21[7]=X1[1];
        for(i=6;i>1;i--){
            X21[i]=X21[2]+difWidth;
            X22[i]=X21[1]+Width/2+Width/4+Width/3;
        }
        // Right-side columns start one pitch right of column 1 and step right from column 6 to
        // column 2, each step shortened by Y2/6. Each band is Width/2 + Width/4 + Width/6 wide.
        X21[6]=X1[1]+difWidth;X22[6]=X21[6]+Width/2+Width/4+Width/6;X21[5]=X21[6]+difWidth-Y2/6;X22[5]=X21[5]+Width/2+Width/4+Width/6;
        X21[4]=X21[5]+difWidth-Y2/6;X22[4]=X21[4]+Width/2+Width/4+Width/6;X21[3]=X21[4]+difWidth-Y2/6;X22[3]=X21[3]+Width/2+Width/4+Width/6;
        X21[2]=X21[3]+difWidth-Y2/6;X22[2]=X21[2]+Width/2+Width/4+Width/6;

        // The band of column 2 reaches 1000 pixels further right, so drops past the last cell
        // still land there.
        X22[2]=X21[2]+1000;

    }


    /**
     * Draws ten distinct letters from the 23 in lettersArr and makes them the digit key in
     * Letters. It also clears the pink marks.
     */
    public void shuffle_letters(){

        int i,j;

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

        // The list text "[Q, A, ...]" loses its brackets and ", " separators, leaving the shuffled
        // letters in one string.
        String d=lettersArr+"";
        d=d.substring(1,(lettersArr+"").length()-1);
        d=d.replaceAll(", ","");

        Letters=d.substring(0,10);

        Letters=Letters.toLowerCase();

        for(i=0;i<10;i++)
            pinkArr[i]="";

        for(i=1;i<11;i++) {
            j = i - 1;
            String s=Letters.substring(j,j+1);
            numLetter[i]=s;
        }
    }

    /**
     * Restores the saved game each time the activity comes to the front: first the numbers and
     * key, then the placed digits.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_data(1);
        get_data(0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The game is saved each time the activity leaves the front.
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
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
