/*
 * Shows the preference screen from R.xml.preference. It also offers static helpers over the
 * default shared preferences for the sound switch and the warning time. The warning time is stored
 * as text, and getWarningTime parses it; when parsing fails it writes the default 15 back so the
 * next read succeeds.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.jaldalio.g.R;

/**
 * 用户首选项页面.
 */
public class SettingActivity extends PreferenceActivity {

    public static void setWarningTime(Context context, int value) {
        // Stores the number as text so it matches how the warning time is read back. commit writes
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("warning_time", Integer.toString(value))
                .commit();
    }

    public static boolean isSoundEnabled(Context context) {
        // Sound counts as on unless the user has turned it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sounds", true);
    }

    public static int getWarningTime(Context context) {
        final int DEFAULT_WARNING_TIME = 15;
        final String KEY = "warning_time";
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY,
                Integer.toString(DEFAULT_WARNING_TIME));
        // The default is also the result whenever the stored text cannot be parsed.
        int result = DEFAULT_WARNING_TIME;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Example: a stored "abc" fails to parse, so the method returns 15 and "15" replaces
            // the bad value.
            setWarningTime(context, DEFAULT_WARNING_TIME);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);
    }
}
