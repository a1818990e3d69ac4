// Stand-in for the support library's FragmentTransaction: hands on to the framework's.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    // Like the support library's, the transaction does not reorder: the framework reorders for apps
    // targeting above 25 and then drops a detach followed by an attach of the same fragment.
    FragmentTransaction(android.app.FragmentManager manager) {
        this.transaction = manager.beginTransaction().setReorderingAllowed(false);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    // The fragment's view is destroyed
    public FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    // The fragment's view is made again
    public FragmentTransaction attach(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
