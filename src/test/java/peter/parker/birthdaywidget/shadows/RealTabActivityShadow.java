package peter.parker.birthdaywidget.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's ShadowTabActivity (whose getTabHost() returns a new detached TabHost)
 * with one that implements nothing, so TabActivity's real code runs.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {}
