/*
 * Handles a tap on the support tab using static state shared with the other tab listeners. The
 * fields currentTab, lastTab and isTabReset decide whether the tab's new intent gets
 * FLAG_ACTIVITY_CLEAR_TOP, and the TabHost is then moved to index 2.
 */
package peter.parker.birthdaywidget;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

final class TabSupportClickListener implements View.OnClickListener {
    final MainFragmentsActivity activity;
    private final TabHost tabHost;

    TabSupportClickListener(MainFragmentsActivity activity, TabHost host) {
        this.activity = activity;
        tabHost = host;
    }

    @Override
    public final void onClick(View view) {
        if (MainFragmentsActivity.currentTab == 2 && MainFragmentsActivity.isTabReset) {
            return;
        }
        MainFragmentsActivity.currentTab = 2;
        activity.supportIntent = new Intent(activity.context, TabSupportFragmentActivity.class);
        // Tapping the tab already shown (lastTab 2) adds CLEAR_TOP and sets isTabReset, so a
        // further tap returns early until another tab is chosen.
        if (MainFragmentsActivity.currentTab == MainFragmentsActivity.lastTab) {
            activity.supportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainFragmentsActivity.isTabReset = true;
        } else {
            MainFragmentsActivity.isTabReset = false;
        }
        activity.supportTabSpec.setContent(activity.supportIntent);
        tabHost.setCurrentTabByTag(activity.settingTabSpec.getTag());
        tabHost.setCurrentTabByTag(activity.supportTabSpec.getTag());
        tabHost.setCurrentTab(2);
        MainFragmentsActivity.lastTab = MainFragmentsActivity.currentTab;
    }
}
