// Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
// platform Activity with the one member this app calls beyond it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public boolean supportRequestWindowFeature(int featureId) {
        // Goes straight to the platform window, not AppCompat's delegate.
        return requestWindowFeature(featureId);
    }
}
