// Stand-in for the support library's fragment transaction (aj in the code): hands on to android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class aj {

    private final FragmentTransaction transaction;

    // Like the support library's, the transaction does not reorder: the framework reorders for apps
    // targeting above 25 and then drops a detach followed by an attach of the same fragment.
    aj(android.app.FragmentManager manager) {
        this.transaction = manager.beginTransaction().setReorderingAllowed(false);
    }

    // add
    public aj a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    // add with a tag
    public aj a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    // remove
    public aj a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    // detach: the fragment's view is destroyed
    public aj d(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    // attach: the fragment's view is made again
    public aj e(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    // commit
    public int h() {
        return transaction.commit();
    }

    // commit allowing state loss
    public int i() {
        return transaction.commitAllowingStateLoss();
    }
}
