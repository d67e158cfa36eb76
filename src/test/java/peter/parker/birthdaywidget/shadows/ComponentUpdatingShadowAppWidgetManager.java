package peter.parker.birthdaywidget.shadows;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric 4.18.1's ShadowAppWidgetManager implements updateAppWidget(int/int[], RemoteViews)
 * but not updateAppWidget(ComponentName, RemoteViews): the real method goes to a null service
 * and the widget views never change. Route it to every widget id of that provider. Robolectric
 * also keeps the widgets per AppWidgetManager instance (one per context), where a device has one
 * service: the update goes to the application's manager, on which tests create their widgets.
 */
@Implements(AppWidgetManager.class)
public class ComponentUpdatingShadowAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
    }
}
