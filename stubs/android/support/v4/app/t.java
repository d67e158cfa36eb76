/*
 * Stand-in for the support library's fragment transaction (shortened to t), handing the work on
 * to the framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public final class t {
    private final FragmentTransaction transaction;

    t(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Shows the fragment in the activity's content, in place of the one shown. */
    public t a(Fragment fragment) {
        transaction.replace(android.R.id.content, fragment);
        return this;
    }

    /** Sets the transition, e.g. 4097 (open). */
    public t a(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    /** Adds the transaction to the back stack. */
    public t a() {
        transaction.addToBackStack(null);
        return this;
    }

    /** Commits the transaction. */
    public int b() {
        return transaction.commit();
    }
}
