/*
 * Receives the result of an inventory query. When the query did not fail, it marks the user as
 * free unless one of the three support SKUs shows a purchase. The flag is stored in a static field
 * of MainFragmentsActivity and also passed to the activity's purchase handler.
 */
package peter.parker.birthdaywidget;

import peter.parker.birthdaywidget.d.SupportFragment;
import peter.parker.birthdaywidget.exception.QueryInventoryListener;
import peter.parker.birthdaywidget.exception.BillingResult;
import peter.parker.birthdaywidget.exception.Inventory;

final class InventoryPurchaseListener implements QueryInventoryListener
{
	final MainFragmentsActivity activity;

	InventoryPurchaseListener( MainFragmentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished( BillingResult billingResult, Inventory inventory )
	{
		// On failure nothing is changed, so isFreeUser keeps whatever value it already had.
		if ( !billingResult.isFailure() )
		{
			boolean isCoffeeBought = inventory.getPurchase( SupportFragment.SKU_COFFEE ) != null;
			boolean isBeerBought = inventory.getPurchase( SupportFragment.SKU_BEER ) != null;
			boolean isWineBought = inventory.getPurchase( SupportFragment.SKU_WINE ) != null;
			// a user without any purchase counts as a free user
			MainFragmentsActivity.isFreeUser = !isCoffeeBought && !isBeerBought && !isWineBought;
			activity.purchaseHandler.setFreeUser( MainFragmentsActivity.isFreeUser );
		}
	}
}
