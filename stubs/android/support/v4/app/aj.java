// Stand-in for the support library's fragment transaction (aj in the code): hands on to android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class aj {

    private final android.app.FragmentManager manager;
    // The framework drops a detach and attach of one fragment inside one transaction, so an attach
    // of a fragment detached before starts a transaction of its own: the view is then made again.
    // Like the support library's, these transactions do not reorder (the framework reorders, and so
    // drops a detach and attach, for apps targeting above 25).
    private final List<FragmentTransaction> transactions = new ArrayList<>();
    private final List<Fragment> detached = new ArrayList<>();

    aj(android.app.FragmentManager manager) {
        this.manager = manager;
        transactions.add(manager.beginTransaction().setReorderingAllowed(false));
    }

    private FragmentTransaction current() {
        return transactions.get(transactions.size() - 1);
    }

    // add
    public aj a(int containerViewId, Fragment fragment) {
        current().add(containerViewId, fragment);
        return this;
    }

    // add with a tag
    public aj a(int containerViewId, Fragment fragment, String tag) {
        current().add(containerViewId, fragment, tag);
        return this;
    }

    // remove
    public aj a(Fragment fragment) {
        current().remove(fragment);
        return this;
    }

    // detach: the fragment's view is destroyed
    public aj d(Fragment fragment) {
        current().detach(fragment);
        detached.add(fragment);
        return this;
    }

    // attach: the fragment's view is made again
    public aj e(Fragment fragment) {
        if (detached.remove(fragment)) {
            transactions.add(manager.beginTransaction().setReorderingAllowed(false));
        }
        current().attach(fragment);
        return this;
    }

    // commit
    public int h() {
        int id = 0;
        for (FragmentTransaction transaction : transactions) {
            id = transaction.commit();
        }
        return id;
    }

    // commit allowing state loss
    public int i() {
        int id = 0;
        for (FragmentTransaction transaction : transactions) {
            id = transaction.commitAllowingStateLoss();
        }
        return id;
    }
}
