/*
 * Checks that Settings.reload picks up letter case, theme and level from the preferences file
 * named by Settings.PREFERENCE_NAME. Each case writes one string through the reload helper and
 * then reads the same settings object back through its getters.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvonor.wordsearch.theme.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Settings settings = Settings.getInstance();

    private void reload(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously, so the reload right
        // after it sees the new value.
        context.getSharedPreferences(Settings.PREFERENCE_NAME, 0).edit().putString(key, value).commit();
        settings.reload(context);
    }

    @Test
    public void reloadReadsLetterCaseThemeAndLevel() {
        // The stored string is not read as the enum's name: "0" yields UPPER while "upper" yields
        // LOWER.
        reload("letter_case", "0");
        assertEquals(Settings.LETTER_CASE.UPPER, settings.getLettercase());
        reload("letter_case", "upper");
        assertEquals(Settings.LETTER_CASE.LOWER, settings.getLettercase());

        reload("theme", "com.garvonor.wordsearch.theme.BlueSky");
        Theme blueSky = settings.getTheme();
        assertEquals("BlueSky", blueSky.getName());
        // A theme class that cannot be found keeps the previous theme, the very same object.
        reload("theme", "com.garvonor.wordsearch.theme.Unknown");
        assertSame(blueSky, settings.getTheme());

        reload("level", "3");
        assertEquals(3, settings.getLevel());
        // A level that does not parse as an int surfaces from reload as NumberFormatException.
        try {
            reload("level", "Hard");
            fail("a level that is not a number");
        } catch (NumberFormatException expected) {
        }
    }
}
