package peter.parker.birthdaywidget.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost / ShadowTabSpec (which only record tab specs and never
 * start the Intent's activity) with shadows that implement nothing, so the real TabHost,
 * TabSpec and LocalActivityManager code runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {}
}
