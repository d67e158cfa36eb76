/*
 * Handles a tap on the contact tab using static state shared with the other tab listeners. The
 * fields currentTab, lastTab and isTabReset decide whether the tab's new intent gets
 * FLAG_ACTIVITY_CLEAR_TOP, and the TabHost is then moved to index 0.
 */
package peter.parker.birthdaywidget;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

final class TabContactClickListener implements View.OnClickListener {
    final MainFragmentsActivity activity;
    private final TabHost tabHost;

    TabContactClickListener(MainFragmentsActivity activity, TabHost host) {
        this.activity = activity;
        tabHost = host;
    }

    @Override
    public final void onClick(View view) {
        if (MainFragmentsActivity.currentTab == 0 && MainFragmentsActivity.isTabReset) {
            return;
        }
        MainFragmentsActivity.currentTab = 0;
        activity.contactIntent = new Intent(activity.context, TabContactFragmentActivity.class);
        // Tapping the tab already shown (lastTab 0) adds CLEAR_TOP and sets isTabReset, so a
        // further tap returns early until another tab is chosen.
        if (MainFragmentsActivity.currentTab == MainFragmentsActivity.lastTab) {
            activity.contactIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainFragmentsActivity.isTabReset = true;
        } else {
            MainFragmentsActivity.isTabReset = false;
        }
        activity.contactTabSpec.setContent(activity.contactIntent);
        tabHost.setCurrentTabByTag(activity.settingTabSpec.getTag());
        tabHost.setCurrentTabByTag(activity.contactTabSpec.getTag());
        tabHost.setCurrentTab(0);
        MainFragmentsActivity.lastTab = MainFragmentsActivity.currentTab;
    }
}
