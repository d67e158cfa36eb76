package peter.parker.birthdaywidget.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity.getParent() returns a field that only a test sets
 * (shadowOf(a).setParent(..)), so an activity embedded by LocalActivityManager sees null.
 * Fall back to the real Activity.mParent that Activity.attach() stored. Its onBackPressed() only
 * finishes and its finish() only marks the activity: as on a device, Back first pops the fragment
 * back stack, and an embedded activity's finish() finishes its parent (Activity.finishFromChild).
 */
@Implements(Activity.class)
public class ParentAwareShadowActivity extends ShadowActivity {
    @RealObject private Activity real;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : ReflectionHelpers.getField(real, "mParent");
    }

    @Implementation
    @Override
    protected void onBackPressed() {
        if (!real.getFragmentManager().popBackStackImmediate()) {
            real.finish();
        }
    }

    @Implementation
    @Override
    protected void finish() {
        super.finish();
        Activity parent = getParent();
        if (parent != null) {
            parent.finish();
        }
    }
}
