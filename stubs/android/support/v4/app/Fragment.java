// Stand-in for the support library's Fragment: a framework android.app.Fragment, whose callbacks and members
// the code uses as they are. The framework's getActivity(), getChildFragmentManager() and getParentFragment()
// are final and give framework types, so the support ones stay under the short names the code calls.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    // The host activity
    public final FragmentActivity r() {
        return (FragmentActivity) getActivity();
    }

    // The fragment manager for child fragments
    public final FragmentManager v() {
        // This stub makes a new wrapper on each call, unlike the support library, which returns
        // the same child manager every time.
        return new FragmentManager(getChildFragmentManager());
    }

    // The parent fragment, or null
    public final Fragment x() {
        android.app.Fragment parent = getParentFragment();
        return parent instanceof Fragment ? (Fragment) parent : null;
    }
}
