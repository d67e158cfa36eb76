/*
 * Stand-in for the in-app billing client's inventory: the items the user owns.
 */
package peter.parker.birthdaywidget.exception;

import java.util.Set;

public final class Inventory {
    private final Set<String> ownedSkus;

    Inventory(Set<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    /** The purchase of the item, or null when it is not owned. */
    public String getPurchase(String sku) {
        return ownedSkus.contains(sku) ? sku : null;
    }
}
