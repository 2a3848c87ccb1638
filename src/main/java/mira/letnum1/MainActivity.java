/*
 * Runs a portrait, full-screen start screen with buttons leading to a multiplication activity and
 * to the division menu, plus a help view. The two navigation buttons use anonymous listeners and
 * start their activities with request code 10. The quest and help buttons share this activity's
 * onClick, which only changes the help view's visibility.
 */
package mira.letnum1;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Button multiplication, division, question, help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the title bar is removed before any content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Intent multi = new Intent(this, multiplication.class);
        // Reordering to front reuses an existing instance in the task, so repeated taps do not
        // pile up copies of the screen.
        multi.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        multiplication = findViewById(R.id.multiplication);
        multiplication.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(multi, 10);

            }

        });

        final Intent div = new Intent(this, DivisionAll.class);
        div.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        division = findViewById(R.id.divisionall);
        division.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(div, 10);

            }

        });

        question = findViewById(R.id.quest);
        if (question != null) {
            question.setOnClickListener(this);
            question.setSoundEffectsEnabled(false);
        }
        help = findViewById(R.id.help);
        if (help != null) {
            help.setOnClickListener(this);
            help.setSoundEffectsEnabled(false);
        }
    }
    /**
     * Tapping quest flips help between VISIBLE and INVISIBLE, so two taps restore the first state;
     * tapping help itself only hides it. INVISIBLE keeps the view's layout space, so other views
     * do not shift.
     */
    public void onClick(View v) {
        if ((v.getId() == R.id.quest)) {
            if(help.getVisibility()==View.VISIBLE)help.setVisibility(View.INVISIBLE);
            else  help.setVisibility(View.VISIBLE);
        }
        else  if ((v.getId() == R.id.help)) {
            help.setVisibility(View.INVISIBLE);
        }
    }
}
