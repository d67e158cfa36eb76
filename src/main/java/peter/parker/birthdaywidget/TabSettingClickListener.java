/*
 * Handles a tap on the setting tab using static state shared with the other tab listeners. The
 * fields currentTab, lastTab and isTabReset decide whether the tab's new intent gets
 * FLAG_ACTIVITY_CLEAR_TOP, and the TabHost is then moved to index 1.
 */
package peter.parker.birthdaywidget;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

final class TabSettingClickListener implements View.OnClickListener {
    final MainFragmentsActivity activity;
    private final TabHost tabHost;

    TabSettingClickListener(MainFragmentsActivity activity, TabHost host) {
        this.activity = activity;
        tabHost = host;
    }

    @Override
    public final void onClick(View view) {
        if (MainFragmentsActivity.currentTab == 1 && MainFragmentsActivity.isTabReset) {
            return;
        }
        MainFragmentsActivity.currentTab = 1;
        activity.settingIntent = new Intent(activity.context, TabSettingFragmentActivity.class);
        // Tapping the tab already shown (lastTab 1) adds CLEAR_TOP and sets isTabReset, so a
        // further tap returns early until another tab is chosen.
        if (MainFragmentsActivity.currentTab == MainFragmentsActivity.lastTab) {
            activity.settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainFragmentsActivity.isTabReset = true;
        } else {
            MainFragmentsActivity.isTabReset = false;
        }
        activity.settingTabSpec.setContent(activity.settingIntent);
        tabHost.setCurrentTabByTag(activity.supportTabSpec.getTag());
        tabHost.setCurrentTabByTag(activity.settingTabSpec.getTag());
        tabHost.setCurrentTab(1);
        MainFragmentsActivity.lastTab = MainFragmentsActivity.currentTab;
    }
}
