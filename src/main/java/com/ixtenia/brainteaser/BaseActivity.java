/*
 * Gives every activity that extends it the same four-item options menu and the same exit dialog.
 * The menu opens settings or about, runs an update check, or asks to exit. The back key raises the
 * same dialog as the menu's exit item, but with a different pair of listeners. onConfirm writes
 * the guess screen's position through beforeExit before it calls finish, so GuessActivity can read
 * that position back on its next start.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.utils.AutoUpdate;

/**
 * Base of the tab screens and About: the options menu, the exit dialogs, and saving the guess
 * page on exit.
 */
public class BaseActivity extends Activity {

    /**
     * The ids are consecutive from Menu.FIRST and must stay distinct, because
     * onOptionsItemSelected switches on them and the tests click menu items by these constants.
     */
    static final int MENU_SETTING = Menu.FIRST;
    static final int MENU_ABOUT = Menu.FIRST + 1;
    static final int MENU_UPDATE = Menu.FIRST + 2;
    static final int MENU_EXIT = Menu.FIRST + 3;

    /**
     * The dialog is shown at once. The caller picks what OK and Cancel do, so the menu and the
     * back key share the dialog's text but not its behaviour.
     */
    private void showExitDialog(DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit)
                .setMessage(R.string.exitMessage)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .show();
    }

    /**
     * Saves the guess page and its first visible row, which GuessActivity reads back on its next
     * start.
     */
    void beforeExit() {
        // A file named after the package plus "_preferences" in private mode is the file that
        // getDefaultSharedPreferences uses, so settings code sees these keys. commit() writes
        // synchronously.
        getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit()
                .putInt("oldPageIndex", GuessActivity.pageIndex)
                .putInt("oldPagePosition", GuessActivity.getFirstVisibleIndex())
                .commit();
    }

    /**
     * The save must come before finish(), while the guess list can still report its first visible
     * row.
     */
    void onConfirm() {
        beforeExit();
        finish();
    }

    /**
     * Returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SETTING, 0, R.string.setting);
        menu.add(0, MENU_ABOUT, 0, R.string.aboutTitle);
        menu.add(0, MENU_UPDATE, 0, R.string.updateDialogTitle);
        menu.add(0, MENU_EXIT, 0, R.string.exit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_SETTING:
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        case MENU_ABOUT:
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        case MENU_UPDATE:
            new AutoUpdate(this).checkForUpdate();
            return true;
        case MENU_EXIT:
            showExitDialog(new BaseDialogExitListener(this), new BaseDialogDismissListener(this));
            return true;
        }
        // Any item id other than the four above goes to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over. Returning true stops the default back action, which
        // would finish the activity without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(new BaseDialogOkListener(this), new BaseDialogCancelListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
