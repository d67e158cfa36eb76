/*
 * Stand-in for the support library's FragmentTransaction, handing the work on to the framework's
 * android.app.FragmentTransaction.
 */
package android.support.v4.app;

/**
 * Offers only replace, setTransition, addToBackStack and commit; the support library's class also
 * has add, remove and others.
 */
public final class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction setTransition(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
