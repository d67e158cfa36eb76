package peter.parker.birthdaywidget.shadows;

import android.app.AlarmManager;
import android.app.PendingIntent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Robolectric keeps alarms per AlarmManager instance (one per context), where a device has one
 * service: alarms set from one activity could not be cancelled from another. Every instance hands
 * set and cancel to the application's AlarmManager, which tests read.
 */
@Implements(AlarmManager.class)
public class SharedShadowAlarmManager extends ShadowAlarmManager {
    @RealObject private AlarmManager real;

    private AlarmManager shared() {
        AlarmManager shared = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        return shared == real ? null : shared;
    }

    @Implementation
    @Override
    protected void set(int type, long triggerAtTime, PendingIntent operation) {
        if (shared() != null) shared().set(type, triggerAtTime, operation);
        else super.set(type, triggerAtTime, operation);
    }

    @Implementation
    @Override
    protected void cancel(PendingIntent operation) {
        if (shared() != null) shared().cancel(operation);
        else super.cancel(operation);
    }
}
