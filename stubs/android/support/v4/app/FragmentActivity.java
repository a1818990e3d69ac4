// Stand-in for the support library's FragmentActivity: a framework Activity that hands out its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    // The framework one, wrapped
    public FragmentManager getSupportFragmentManager() {
        // This stub gives a new wrapper on each call, unlike the support library's single manager.
        return new FragmentManager(getFragmentManager());
    }
}
