package peter.parker.birthdaywidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget: BirthdayWidgetUpdater draws every instance of this provider, on the
 * system's update and on ContactFragment.refreshWidgets, which sends its ids under
 * "mywidgetproviderwidgetids".
 */
public class BirthdayWidget4Provider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("mywidgetproviderwidgetids")) {
            onUpdate(context, AppWidgetManager.getInstance(context),
                    intent.getIntArrayExtra("mywidgetproviderwidgetids"));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        new BirthdayWidgetUpdater(context, appWidgetManager, new ComponentName(context, getClass()));
    }
}
