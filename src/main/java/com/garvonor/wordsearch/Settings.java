/*
 * Holds the game's user settings in one shared instance: the word list file, letter case, sound
 * switch, difficulty level, theme object and screen size. reload reads each value from the private
 * "settings" SharedPreferences file and falls back to a default when a key is absent; load simply
 * delegates to it. updateDictionary and savePlayer write values back to the same file with commit.
 * The title and value arrays are parallel, so the summary methods find a stored value's position
 * and read the label at that index. The theme starts as null, so getTheme and getThemeSummary
 * depend on a prior load or reload.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvonor.wordsearch.theme.Blackboard;
import com.garvonor.wordsearch.theme.BlueSky;
import com.garvonor.wordsearch.theme.Christmas;
import com.garvonor.wordsearch.theme.Customized;
import com.garvonor.wordsearch.theme.Parchment;
import com.garvonor.wordsearch.theme.Theme;
import com.garvonor.wordsearch.theme.WritingPaper;

// a simple class to manage Settings.
public class Settings {
	/**
	 * Each flag is a separate bit (1, 2, 4, 32 and 64), so flags can be OR-ed into one mask and
	 * tested with AND; bits 3 and 4 are not used, and PREFERENCE_UPDATED_FLAG_ALL works out to
	 * 103.
	 */
	public static final int PREFERENCE_UPDATED_FLAG_NONE = 0;
	public static final int PREFERENCE_UPDATED_FLAG_OPTIONS_SOUND = 1;
	public static final int PREFERENCE_UPDATED_FLAG_LETTER_CASE = 1 << 1;
	public static final int PREFERENCE_UPDATED_FLAG_OPTIONS_LEVEL = 1 << 5;
	public static final int PREFERENCE_UPDATED_FLAG_DICTIONARY = 1 << 2;
	public static final int PREFERENCE_UPDATED_FLAG_STYLE_THEME = 1 << 6;
	public static final int PREFERENCE_UPDATED_FLAG_ALL = PREFERENCE_UPDATED_FLAG_OPTIONS_SOUND
			| PREFERENCE_UPDATED_FLAG_LETTER_CASE
			| PREFERENCE_UPDATED_FLAG_OPTIONS_LEVEL 
			| PREFERENCE_UPDATED_FLAG_DICTIONARY
			| PREFERENCE_UPDATED_FLAG_STYLE_THEME;

	/**
	 * Keys into the "settings" preference file; reload and the save methods must use the same
	 * strings or stored values will not be found.
	 */
	public static final String PREFERENCE_KEY_OPTIONS_SOUND = "sound";

	public static final String PREFERENCE_NAME = "settings";
	public static final String PREFERENCE_KEY_OPTIONS_LETTER_CASE = "letter_case";
	public static final String PREFERENCE_KEY_PLAYER = "player";
	public static final String DEFAULT_PLAYER = "Player";
	public static final String PREFERENCE_KEY_DICTIONARY = "dictionary";
	public static final String PREFERENCE_KEY_OPTIONS_LEVEL = "level";
	public static final String PREFERENCE_KEY_STYLE_THEME = "theme";
	public static final String PREFERENCE_KEY_SHOW_RATE_US = "rate_us";
	public static final String PREFERENCE_KEY_SHOW_UPGRADE = "upgrade";
	
	/**
	 * Parallel with VALUE_ARRAY_LETTER_CASE: a stored "0" means upper case and "1" means lower
	 * case.
	 */
	public static final String[] TITLE_ARRAY_LETTER_CASE = { "Upper Case",
			"Lower Case" };
	public static final String[] VALUE_ARRAY_LETTER_CASE = { "0", "1" };
	/**
	 * There are 29 labels, and each one must stay at the same index as its file name in
	 * VALUE_ARRAY_DICTIONARY, because getDictionarySummary and getDictionaryTitle pair them by
	 * position.
	 */
	public static final CharSequence[] TITLE_ARRAY_DICTIONARY = { 
			"English", 
			"Basic English",
			"Animals", 
			"Food & Drink", 
			"Fruit & Vegetable",
			"Flowers", 
			"Family", 
			"Boy Names",
			"Girl Names",
			"Body Parts", 
			"Colors",
			"Clothes",
			"Famous Brands", 
			"Music & Instruments",
			"Sports",
			"Football Players", 
			"Transport", 
			"Weapons",
			"Weather", 
			"World Countries",
			"SAT Vocabulary",
			"GRE Vocabulary",
			"IELTS Vocabulary",
			"TOEFL Vocabulary",
			"GMAT Vocabulary",
			"French", 
			"German", 
			"Italian",
			"Spanish"};
	
	public static final String[] VALUE_ARRAY_DICTIONARY = { 
			"en.txt",
			"basicen.txt",
			"animal.txt", 
			"food.txt",
			"fruit.txt",
			"flower.txt", 
			"family.txt",
			"boy.txt",
			"girl.txt",
			"body.txt", 
			"color.txt",
			"cloth.txt",
			"brand.txt",
			"music.txt",
			"sports.txt",
			"football.txt",
			"transport.txt",
			"weapon.txt",
			"weather.txt",
			"country.txt",
			"sat.txt",
			"gre.txt",
			"ielts.txt",
			"toefl.txt",
			"gmat.txt",
			"fr.txt",
			"de.txt", 
			"it.txt",
			"es.txt"};
	
	public static final String[] TITLE_ARRAY_THEME = { 
			"Christmas",
			"Blue Sky", 
			"Blackboard",
			"Parchment", 
			"Note Paper",
			"Customized" };
	
	/**
	 * reload compares the stored string against these entries by index 0 to 5 and builds the
	 * matching theme class, so reordering this array means reordering that if/else chain too.
	 */
	public static final String[] VALUE_ARRAY_THEME = { 
			"com.garvonor.wordsearch.theme.Christmas",
			"com.garvonor.wordsearch.theme.BlueSky", 
			"com.garvonor.wordsearch.theme.Blackboard",
			"com.garvonor.wordsearch.theme.Parchment",
			"com.garvonor.wordsearch.theme.WritingPaper",
			"com.garvonor.wordsearch.theme.Customized" };

	public static final String[] TITLE_ARRAY_OPTIONS_LEVEL = { "Easy",
			"Normal", "Hard" };

	/**
	 * Levels are stored as strings and turned into ints with Integer.parseInt in reload.
	 */
	public static final String[] VALUE_ARRAY_OPTIONS_LEVEL = { "1", "2", "3" };

	/**
	 * Index 2 selects the Blackboard entry, which is used when no theme has been stored yet.
	 */
	public static final int DEFAULT_THEME_INDEX = 2;

	public enum LETTER_CASE {
		UPPER, LOWER
	};

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static Settings me = new Settings();

	/**
	 * These initial values apply until reload runs: en.txt, upper case, sound on and level 2
	 * (Normal).
	 */
	private String dictionary = VALUE_ARRAY_DICTIONARY[0];

	private LETTER_CASE lettercase = LETTER_CASE.UPPER;

	private boolean soundable = true;

	private int level = 2;

	private Theme theme = null;

	/**
	 * These stay 0 until setScreen is called; nothing in this class sets them otherwise.
	 */
	private int width;
	private int height;

	private Settings() {
	}

	public static Settings getInstance() {
		return me;
	}

	public String getDictionary() {
		return dictionary;
	}

	/**
	 * Uses a linear search, and an unmatched file name falls back to 0, the English entry. For
	 * example, "gre.txt" gives 21.
	 */
	public int getDictionaryIndex() {
		int index = 0;
		for (int i = 0; i < VALUE_ARRAY_DICTIONARY.length; i++) {
			if (VALUE_ARRAY_DICTIONARY[i].equals(dictionary)) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Returns true only for the four foreign-language lists: French, German, Italian and Spanish.
	 */
	public boolean notEnglish() {
		return dictionary.equals("fr.txt") || dictionary.equals("de.txt")
				|| dictionary.equals("it.txt") || dictionary.equals("es.txt");
	}

	public LETTER_CASE getLettercase() {
		return lettercase;
	}

	public boolean isSoundable() {
		return soundable;
	}

	public int getLevel() {
		return level;
	}

	public Theme getTheme() {
		return theme;
	}

	public void load(Context context) {
		reload(context);
	}

	/**
	 * Returns DEFAULT_PLAYER if no name has been saved yet.
	 */
	public String loadPlayer(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				Settings.PREFERENCE_NAME, Context.MODE_PRIVATE);

		return preference.getString(Settings.PREFERENCE_KEY_PLAYER,
				Settings.DEFAULT_PLAYER);
	}

	/**
	 * A null or whitespace-only name is stored as DEFAULT_PLAYER, so "   " becomes "Player". A
	 * name with content is stored untrimmed, and commit writes it synchronously.
	 */
	public void savePlayer(Context context, final String player) {
		String who = player;

		if (who == null || who.trim().length() == 0) {
			who = DEFAULT_PLAYER;
		}

		SharedPreferences preference = context.getSharedPreferences(
				Settings.PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putString(Settings.PREFERENCE_KEY_PLAYER, who);
		editor.commit();
	}

	public void updateDictionary(Context context, final int index) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);

		// The index must be in 0..28. Otherwise the array access throws before either the field or
		// the file changes.
		dictionary = VALUE_ARRAY_DICTIONARY[index];

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(PREFERENCE_KEY_DICTIONARY, dictionary);
		editor.commit();
	}

	public void setScreen(final int w, final int h) {
		width = w;
		height = h;
	}

	public void reload(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);

		/* dictionary */
		dictionary = preference.getString(PREFERENCE_KEY_DICTIONARY,
				VALUE_ARRAY_DICTIONARY[0]);

		/* letter case */
		String letter_case = preference.getString(PREFERENCE_KEY_OPTIONS_LETTER_CASE,
						VALUE_ARRAY_LETTER_CASE[0]);

		// Only the stored value "0" gives UPPER; any other string, including a value that is not
		// recognised, gives LOWER.
		if (letter_case.equalsIgnoreCase(VALUE_ARRAY_LETTER_CASE[0])) {
			lettercase = LETTER_CASE.UPPER;
		} else {
			lettercase = LETTER_CASE.LOWER;
		}

		/* sound */
		soundable = preference.getBoolean(PREFERENCE_KEY_OPTIONS_SOUND,
				true);

		/* theme */
		String name = preference.getString(PREFERENCE_KEY_STYLE_THEME,
				VALUE_ARRAY_THEME[DEFAULT_THEME_INDEX]);

		// When the stored name matches none of the six entries, the theme keeps its previous
		// value, which is null on the first load. Each reload creates a new Theme object.
		if (name.equals(VALUE_ARRAY_THEME[0]))
			this.theme = new Christmas(context);
		else if (name.equals(VALUE_ARRAY_THEME[1]))
			theme = new BlueSky(context);
		else if (name.equals(VALUE_ARRAY_THEME[2]))
			theme = new Blackboard(context);
		else if (name.equals(VALUE_ARRAY_THEME[3]))
			theme = new Parchment(context);
		else if (name.equals(VALUE_ARRAY_THEME[4]))
			theme = new WritingPaper(context);
		else if (name.equals(VALUE_ARRAY_THEME[5]))
			theme = new Customized(context);

		// The default is "2". A stored string that is not numeric makes parseInt throw
		// NumberFormatException.
		level = Integer.parseInt(preference.getString(PREFERENCE_KEY_OPTIONS_LEVEL,
				VALUE_ARRAY_OPTIONS_LEVEL[1]));
	}

	public String getLevelSummary() {
		String levelSummary = "Current Level: ";
		// Any level outside 1..3 is reported as Normal.
		switch (level) {
		case 1:
			levelSummary += "Easy";
			break;
		case 2:
			levelSummary += "Normal";
			break;
		case 3:
			levelSummary += "Hard";
			break;
		default:
			levelSummary += "Normal";
			break;
		}

		return levelSummary;
	}

	/**
	 * The label is looked up at the file name's index; a file name not in the list reports
	 * "Unknown".
	 */
	public String getDictionarySummary() {
		String dictionarySummary = "Current Word List: ";

		for (int i = 0; i < VALUE_ARRAY_DICTIONARY.length; i++) {
			if (dictionary.equals(VALUE_ARRAY_DICTIONARY[i])) {
				return dictionarySummary + TITLE_ARRAY_DICTIONARY[i];
			}
		}

		return dictionarySummary + "Unknown";
	}

	/**
	 * Gives a bracketed label, for example "[ Colors ]" for color.txt, or "[ Unknown ]" when there
	 * is no match.
	 */
	public String getDictionaryTitle() {
		String dictionaryTitle = "[ ";
		for (int i = 0; i < VALUE_ARRAY_DICTIONARY.length; i++) {
			if (dictionary.equals(VALUE_ARRAY_DICTIONARY[i])) {
				return dictionaryTitle + TITLE_ARRAY_DICTIONARY[i] + " ]";
			}
		}

		return dictionaryTitle + "Unknown ]";
	}

	public String getLetterCaseSummary() {
		String letterCaseSummary = "Current Letter Case: ";
		if (lettercase == LETTER_CASE.LOWER) {
			letterCaseSummary += "Lower Case";
		} else {
			letterCaseSummary += "Upper Case";
		}

		return letterCaseSummary;
	}

	public String getThemeSummary() {
		// theme must be non-null here, so reload has to have set a theme first.
		return "Current Theme: " + theme.getName();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
