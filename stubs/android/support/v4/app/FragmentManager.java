// Stand-in for the support library's FragmentManager: hands on to the framework android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    // A new transaction
    public aj a() {
        return new aj(manager);
    }

    // The fragment added under this tag, or null
    public Fragment a(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
