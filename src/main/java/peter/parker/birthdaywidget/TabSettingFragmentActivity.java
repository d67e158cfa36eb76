/*
 * Gives TabFragmentActivity its three hooks for the Settings tab: SettingsFragment as the hosted
 * screen, plus the listeners for the exit dialog's Exit and Cancel buttons.
 */
package peter.parker.birthdaywidget;

import android.app.Fragment;
import android.content.DialogInterface;

import peter.parker.birthdaywidget.setting.SettingsFragment;

/**
 * The Setting tab: hosts SettingsFragment.
 */
public final class TabSettingFragmentActivity extends TabFragmentActivity {

    @Override
    Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    DialogInterface.OnClickListener exitListener() {
        return new SettingExitDialogListener(this);
    }

    @Override
    DialogInterface.OnClickListener dismissListener() {
        return new SettingDismissDialogListener(this);
    }
}
