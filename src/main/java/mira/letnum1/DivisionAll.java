/*
 * Shows a full-screen menu of three buttons, each opening its own activity with request code 10,
 * plus a finish button that closes this screen. onCreate wires every button: the three menu
 * buttons get anonymous listeners, and only the finish button is routed to this activity's
 * onClick.
 */
package mira.letnum1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class DivisionAll extends AppCompatActivity implements View.OnClickListener {
    Button division1, division2, division3, fini;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // otherwise Android throws, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.division_all);

        // Only this button is null-checked; when present, it is handled by this activity's onClick
        // and its click sound is turned off.
        fini = findViewById(R.id.finish);
        if (fini != null) {
            fini.setOnClickListener(this);
            fini.setSoundEffectsEnabled(false);
        }

        final Intent div1 = new Intent(this, division1.class);
        // REORDER_TO_FRONT brings an already running instance of the target activity forward
        // instead of stacking a new copy.
        div1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        division1 = findViewById(R.id.division1);
        division1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(div1, 10);

            }

        });

        final Intent div2 = new Intent(this, division2.class);
        div2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        division2 = findViewById(R.id.division2);
        division2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(div2, 10);

            }

        });

        final Intent div3 = new Intent(this, division3.class);
        div3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        division3 = findViewById(R.id.division3);
        division3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(div3, 10);

            }

        });

    }


    /**
     * Clicks from any view other than finish do nothing here.
     */
    public void onClick(View v) {
        if ((v.getId() == R.id.finish)) {
            finish();
        }
    }
}
