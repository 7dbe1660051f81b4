/*
 * Builds the settings screen in code over the shared-preferences file named by Settings, with
 * preferences for level, sound, letter case and theme. Each stored change reloads Settings,
 * refreshes the matching summary and ORs one bit into flag, which is passed to setResult so the
 * caller can reload only the changed groups. Picking the last theme entry opens the custom theme
 * screen instead of storing the value, and onActivityResult handles what that screen returns.
 */
package com.garvonor.wordsearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.garvonor.wordsearch.theme.CustomThemeActivity;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public static final int REQUEST_CODE_CUSTOMIZED_THEME_FLAG = 0xFF00FF;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Reset on each creation so the result reports only changes made during this visit.
		flag = 0;
		
		// The preference file name must be set before preferences are created so they read and
		// write the same file as Settings.
		getPreferenceManager().setSharedPreferencesName(Settings.PREFERENCE_NAME);
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle(R.string.main_menu_settings);
								
		PreferenceCategory gameCategory = new PreferenceCategory(this);
		gameCategory.setTitle(R.string.settings_categry_game);
		root.addPreference(gameCategory);
		
		// setup "level"
		{
			level = new ListPreference(this);
			level.setKey(Settings.PREFERENCE_KEY_OPTIONS_LEVEL);
			level.setEntries(Settings.TITLE_ARRAY_OPTIONS_LEVEL);
			level.setEntryValues(Settings.VALUE_ARRAY_OPTIONS_LEVEL);
			level.setTitle(R.string.settings_level_title);
			level.setDialogTitle(R.string.settings_level_dialog_title);
			// The second entry is the default, used when no level is stored yet.
			level.setDefaultValue(Settings.VALUE_ARRAY_OPTIONS_LEVEL[1]);
			gameCategory.addPreference(level);
		}
		
		PreferenceCategory optionCategory = new PreferenceCategory(this);
		optionCategory.setTitle(R.string.settings_categry_options);
		root.addPreference(optionCategory);

		// setup "sound"
		{
			sound = new CheckBoxPreference(this);
			sound.setDefaultValue(true);
			sound.setTitle(R.string.settings_sound_title);
			sound.setKey(Settings.PREFERENCE_KEY_OPTIONS_SOUND);
			optionCategory.addPreference(sound);
		}

		// setup "lettercase"
		{
			lettercase = new ListPreference(this);
			lettercase.setKey(Settings.PREFERENCE_KEY_OPTIONS_LETTER_CASE);
			lettercase.setEntries(Settings.TITLE_ARRAY_LETTER_CASE);
			lettercase.setEntryValues(Settings.VALUE_ARRAY_LETTER_CASE);
			lettercase.setTitle(R.string.settings_lettercase_title);
			lettercase.setDialogTitle(R.string.settings_lettercase_dialog_title);
			lettercase.setDefaultValue(Settings.VALUE_ARRAY_LETTER_CASE[0]);
			optionCategory.addPreference(lettercase);
		}
		
		// setup "theme"
		{
			theme = new ListPreference(this);
			theme.setKey(Settings.PREFERENCE_KEY_STYLE_THEME);
			theme.setEntries(Settings.TITLE_ARRAY_THEME);
			theme.setEntryValues(Settings.VALUE_ARRAY_THEME);
			theme.setTitle(R.string.settings_theme_title);
			theme.setDialogTitle(R.string.settings_theme_dialog_title);
			theme.setDefaultValue(Settings.VALUE_ARRAY_THEME[Settings.DEFAULT_THEME_INDEX]);
			theme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// The last entry is the custom theme; returning false keeps the old value
					// until the custom screen returns.
					if(newValue.equals(Settings.VALUE_ARRAY_THEME[Settings.VALUE_ARRAY_THEME.length - 1]))
					{
						Intent intent = new Intent(SettingActivity.this, CustomThemeActivity.class);
						startActivityForResult(intent, REQUEST_CODE_CUSTOMIZED_THEME_FLAG);
						return false;
					}
					return true;
				}
			});
			optionCategory.addPreference(theme);
		}
		
		level.setSummary(Settings.getInstance().getLevelSummary());
		lettercase.setSummary(Settings.getInstance().getLetterCaseSummary());
		theme.setSummary(Settings.getInstance().getThemeSummary());
		
		setPreferenceScreen(root);
		// Registered once the screen is set and unregistered in onDestroy.
		root.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	protected void onDestroy()
	{
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Settings is reloaded first so the summaries below show the new values.
		Settings.getInstance().load(this);

		if(key.equals(Settings.PREFERENCE_KEY_OPTIONS_LETTER_CASE))
		{
			flag |= Settings.PREFERENCE_UPDATED_FLAG_LETTER_CASE;
			lettercase.setSummary(Settings.getInstance().getLetterCaseSummary());
		}
		else if(key.equals(Settings.PREFERENCE_KEY_OPTIONS_SOUND))
		{
			flag |= Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_SOUND;
		}
		else if(key.equals(Settings.PREFERENCE_KEY_OPTIONS_LEVEL))
		{
			flag |= Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_LEVEL;
			level.setSummary(Settings.getInstance().getLevelSummary());
		}
		else if(key.equals(Settings.PREFERENCE_KEY_STYLE_THEME))
		{
			flag |= Settings.PREFERENCE_UPDATED_FLAG_STYLE_THEME;
			theme.setSummary(Settings.getInstance().getThemeSummary());
		}
		
		// The result code carries the accumulated bits; changing letter case and then theme gives
		// 2 | 64 = 66.
		setResult(flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_CUSTOMIZED_THEME_FLAG)
		{
			int index = Settings.VALUE_ARRAY_THEME.length - 1;
			
			// If the custom theme was already selected, RESULT_CODE_THEME_CHANGED marks the theme as
			// changed.
			// Otherwise the custom entry is stored here; setValueIndex does not call the change
			// listener, so the custom screen is not reopened.
			if(theme.getValue().equals(Settings.VALUE_ARRAY_THEME[index]))
			{
				if(resultCode == CustomThemeActivity.RESULT_CODE_THEME_CHANGED)
				{
					flag |= Settings.PREFERENCE_UPDATED_FLAG_STYLE_THEME;
					setResult(flag);
				}
			}
			else
			{
				// Writing the custom value fires onSharedPreferenceChanged, which adds the theme
				// bit and updates the result.
				theme.setValueIndex(index);
			}
		}
	}

	private ListPreference level = null;
	private CheckBoxPreference sound = null;
	private ListPreference lettercase = null;
	private ListPreference theme = null;
	/**
	 * Bits of changed setting groups collected since onCreate.
	 */
	private int flag = 0;
}
