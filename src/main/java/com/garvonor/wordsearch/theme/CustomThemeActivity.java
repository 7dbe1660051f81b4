/*
 * Settings screen for the customised theme, built in code. Its two preferences, a picked
 * background image and a colour solution, are stored under the keys in Keys. They go in the
 * shared-preferences file named by Customized.PREFERENCE_NAME, which is the same file and keys
 * that Customized.reload reads. Tapping the image preference starts an image picker, and its
 * result is persisted through ImagePickPreference.setImageUri. Any preference change sets
 * RESULT_CODE_THEME_CHANGED as this activity's result for the activity that launched it.
 */
package com.garvonor.wordsearch.theme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.garvonor.wordsearch.R;
import com.garvonor.wordsearch.theme.Customized.ColorSolution;

public class CustomThemeActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ImagePickPreference.OnClickListener {
	public static final String EXTRAS_KEY_CUSTOMIZABLE = "KEY_CUSTOMIZABLE";
	public static final int RESULT_CODE_THEME_CHANGED = 1;
	
	/**
	 * Identifies the picker's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_PHOTO_PICKED=0x00FF00F1;
	
	static final class Keys {	
		public static String Background="bg";
		public static String ColorSolution="cs";
	}
	
	/**
	 * Parallel to VALUE_ARRAY_COLOR_SOLUTION: entry i shows this title and stores the value at
	 * index i, an enum name that ColorSolution.valueOf parses back.
	 */
	private static final String[] TITLE_ARRAY_COLOR_SOLUTION = {
			ColorSolution.Grid.getTitle(),
			ColorSolution.ClearLight.getTitle(),
			ColorSolution.ClearDark.getTitle()
		};
	private static final String[] VALUE_ARRAY_COLOR_SOLUTION = {
			ColorSolution.Grid.toString(),
			ColorSolution.ClearLight.toString(),
			ColorSolution.ClearDark.toString()
		};
			
	private ListPreference colors = null;
	private ImagePickPreference background=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// Must run before any preference is created or read, so that all of them use the
			// customised theme's file.
			getPreferenceManager().setSharedPreferencesName(Customized.PREFERENCE_NAME);
			PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
			screen.setTitle(Customized.SCREEN_TITLE);
	
			background=new ImagePickPreference(this);
			background.setKey(Keys.Background);
			background.setTitle(R.string.txt_selectBackground);
			background.setSummary(R.string.txt_summarySelectBackground);
			background.setOnClickListener(this);
			screen.addPreference(background);
			
			colors=new ListPreference(this);
			colors.setTitle(R.string.txt_selectColorSolution);
			colors.setKey(Keys.ColorSolution);
			colors.setDialogTitle(R.string.txt_selectColorSolution);
			
			colors.setEntries(TITLE_ARRAY_COLOR_SOLUTION);
			colors.setEntryValues(VALUE_ARRAY_COLOR_SOLUTION);
			colors.setDefaultValue(VALUE_ARRAY_COLOR_SOLUTION[0]);
			
			// Builds the summary from the stored value, defaulting to Grid. A stored string that
			// is not an enum name makes valueOf throw, and the catch below then closes the screen.
			ColorSolution sol = ColorSolution.valueOf(getPreferenceManager().getSharedPreferences().getString(Keys.ColorSolution, VALUE_ARRAY_COLOR_SOLUTION[0]));
			colors.setSummary(getString(R.string.txt_currentSolution_) + sol.getTitle());
			screen.addPreference(colors);
	
			setPreferenceScreen(screen);
			// Registered here and unregistered in onDestroy; each change is reported to
			// onSharedPreferenceChanged.
			screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		try{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}catch(Exception ex){
			
		}
		
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals(Keys.ColorSolution)){
			ColorSolution sol = ColorSolution.valueOf(sharedPreferences.getString(Keys.ColorSolution, VALUE_ARRAY_COLOR_SOLUTION[0]));
			colors.setSummary(getString(R.string.txt_currentSolution_) + sol.getTitle());
		}
		
		// Set for every key, including the background image key, not only for the colour solution.
		setResult(RESULT_CODE_THEME_CHANGED);
	}

	public void onClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKED);
	}
 
	// invoked when image was selected
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the picker request is handled; a reply without a data URI is ignored and the stored
		// image stays as it was.
		if(requestCode == REQUEST_CODE_PHOTO_PICKED)
		{
			if(data!=null)
			{
				Uri originalUri = data.getData();
				if(originalUri != null){
					background.setImageUri(originalUri);
				}
			}
		}
	}
}
