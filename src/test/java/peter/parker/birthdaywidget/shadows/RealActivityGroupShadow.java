package peter.parker.birthdaywidget.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's ShadowActivityGroup (whose getCurrentActivity() returns a test-set field)
 * with one that implements nothing, so ActivityGroup's real code runs.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ParentAwareShadowActivity {}
