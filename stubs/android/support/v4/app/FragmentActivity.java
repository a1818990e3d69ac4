// Stand-in for the support library's FragmentActivity: a framework Activity whose j() hands out its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    // The fragment manager of this activity (the framework one, wrapped)
    public FragmentManager j() {
        return new FragmentManager(getFragmentManager());
    }
}
