/*
 * Sets up the launcher's tab host with three tabs, each an activity started from its TabSpec's
 * intent, and puts its own click listener on each tab indicator. It then starts the billing setup.
 * The static fields are shared across the app and outlive any one activity instance, which is why
 * onCreate resets the tab state every time. SupportFragment reads purchaseHandler when it builds
 * its view.
 */
package peter.parker.birthdaywidget;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import peter.parker.birthdaywidget.d.PurchaseHandler;
import peter.parker.birthdaywidget.exception.BillingHelper;

/**
 * The launcher: three tabs, Contacts, Settings and Support, each an activity started through its
 * TabSpec's intent. At start the billing setup runs and the owned items are queried.
 */
public class MainFragmentsActivity extends TabActivity {
    /**
     * Tab state kept in statics, so onCreate sets it back to the Contacts tab each time a new
     * launcher instance is created.
     */
    static int currentTab = 0;
    static int lastTab = 0;
    static boolean isTabReset = false;
    static boolean isFreeUser = true;
    static BillingHelper billingHelper;
    static InventoryPurchaseListener inventoryListener;
    /**
     * Public so SupportFragment, in another package, can hand it its view. A new handler replaces
     * the old one on every onCreate.
     */
    public static PurchaseHandler purchaseHandler;

    Context context;
    Intent contactIntent, settingIntent, supportIntent;
    TabHost.TabSpec contactTabSpec, settingTabSpec, supportTabSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = this;

        // The app opens on the Contacts tab.
        currentTab = 0;
        lastTab = 0;
        isTabReset = false;

        TabHost tabHost = getTabHost();
        contactIntent = new Intent(context, TabContactFragmentActivity.class);
        contactTabSpec = tabHost.newTabSpec("contact").setIndicator("Contacts").setContent(contactIntent);
        tabHost.addTab(contactTabSpec);
        settingIntent = new Intent(context, TabSettingFragmentActivity.class);
        settingTabSpec = tabHost.newTabSpec("setting").setIndicator("Settings").setContent(settingIntent);
        tabHost.addTab(settingTabSpec);
        supportIntent = new Intent(context, TabSupportFragmentActivity.class);
        supportTabSpec = tabHost.newTabSpec("support").setIndicator("Support").setContent(supportIntent);
        tabHost.addTab(supportTabSpec);
        // Tab 0 is Contacts, which matches currentTab = 0 above.
        tabHost.setCurrentTab(0);

        TabWidget tabs = tabHost.getTabWidget();
        // The getChildAt indexes follow the addTab order above: 0 Contacts, 1 Settings, 2 Support.
        // Reordering the tabs means changing these indexes too.
        tabs.getChildAt(0).setOnClickListener(new TabContactClickListener(this, tabHost));
        tabs.getChildAt(1).setOnClickListener(new TabSettingClickListener(this, tabHost));
        tabs.getChildAt(2).setOnClickListener(new TabSupportClickListener(this, tabHost));

        // These exist before startSetup is called, so they are already in place whenever the setup
        // listener runs.
        purchaseHandler = new PurchaseHandler();
        inventoryListener = new InventoryPurchaseListener(this);
        billingHelper = new BillingHelper();
        billingHelper.startSetup(new BillingSetupListener(this));
    }
}
