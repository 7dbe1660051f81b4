/*
 * Runs the word-search game screen: it loads a length-filtered dictionary, applies theme and
 * option settings to the game views, generates puzzles on a worker thread and turns touch gestures
 * into answers. A single Puzzle object is handed to every view in setPuzzle, and touchView's copy
 * is then read as the current game. The flags _updateSettings and _startNewGame are set in
 * onCreate, onBackPressed and onActivityResult and acted on only in onResume, so settings reload
 * and new games happen when the screen comes back to the front. A Stopwatch times each game, and
 * onGameOver turns its elapsed time into a seconds-per-word score that is checked against the high
 * score table.
 */
package com.garvonor.wordsearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.garvonor.ads.MyAdmob;
import com.garvonor.android.util.Stopwatch;
import com.garvonor.wordsearch.arithmetic.Dictionary;
import com.garvonor.wordsearch.arithmetic.Generator;
import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.WordFilter;
import com.garvonor.wordsearch.theme.Theme;

import java.io.IOException;

public class MainActivity extends AppCompatActivity
		implements TouchView.OnGestureListener, Stopwatch.OnIntervalListener
{
	/**
	 * Result codes the index screen can return: EXIT finishes this activity, and NEW_GAME makes
	 * the next onResume generate a fresh puzzle.
	 */
	public static final int EXIT = 2;
	public static final int NEW_GAME = 3;

	// how long the hint button stays hidden after a hint is shown
	private static final int HINT_DISMISS_TIME = 30 * 1000;
	
	/**
	 * Side length of the letter grid given to the generator; it also caps word length in the
	 * dictionary filter and selects the high score table.
	 */
	private static final int MATRIX_SIZE = 10;
	private static final int KEY_INDEX = 1;

	private static final String LOG_TAG = "MainActivity";
	
	/**
	 * Stays null until update runs with the dictionary bit set; the first onResume does that with
	 * all flags before newgameEx generates a puzzle from it.
	 */
	private Dictionary dictionary = null;
	
	// UI components
	private GridView gridView = null;
	private TextView tipView = null;
	private TouchView touchView = null;
	private AnsweredView answeredView = null;
	private WordView wordView = null;
	private HintView hintView = null;
	private TextView time = null;
	private ImageView newgameButton;
	private ImageView hintButton;

	private MediaPlayer sound = null;
	/**
	 * Read from settings in update; while false, correct answers are silent.
	 */
	private boolean playsound = false;
	
	/**
	 * Replaced for each new puzzle, paused and resumed with the activity, and read in onGameOver
	 * for the elapsed time.
	 */
	private Stopwatch stopwatch = null;
	
	/**
	 * Builds a new dictionary from "dict/" plus fileName; on IOException it returns false and
	 * leaves the previous dictionary in place.
	 */
	private boolean loadDictionary(final String fileName)
	{
		try
		{
			String filePathName = "dict/" + fileName;
			WordFilter filter = new WordFilter()
			{
				@Override
				public boolean isUseful(String word)
				{
					// Keeps words of 3 to MATRIX_SIZE letters so each can fit in one grid line;
					// with size 10, "cat" and a 10-letter word pass, while a 2-letter or 11-letter
					// word is dropped.
					int len = word.length();
					return len >= 3 && len <= MATRIX_SIZE;
				}
			};
			dictionary = Dictionary.newInstance(this, filePathName, filter);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		newgameButton = (ImageView)findViewById(R.id.Button_Main_NewGame);
		hintButton = (ImageView)findViewById(R.id.Button_Main_Hint);
		
		gridView = (GridView)findViewById(R.id.View_Main_Grid);
		answeredView = (AnsweredView)findViewById(R.id.View_Main_Answered);
		wordView = (WordView)findViewById(R.id.View_Main_Words);
		touchView = (TouchView)findViewById(R.id.View_Main_Touch);
		tipView = (TextView)findViewById(R.id.View_Main_Tip);
		hintView = (HintView)findViewById(R.id.View_Main_Hint);
		time = (TextView)findViewById(R.id.TextView_Main_Time);
		
		// Every gesture on the grid comes back to this activity through the listener callbacks
		// below.
		touchView.setOnGestureListener(this);
		
		// initialize high score storage
		HighScore.getInstance().init(this);
		
		sound = MediaPlayer.create(this, R.raw.ding);
		sound.setLooping(false);
		sound.setVolume(300, 300);
		
		// Both flags make the first onResume reload all settings before starting a game, so the
		// views are themed and the dictionary is loaded before the first puzzle is generated.
		_updateSettings = true;
		_startNewGame = true;
		
		// Ads are set up only under this check, and onDestroy tears them down under the same
		// check.
		if(isFreeVersion())
		{
			Log.d(LOG_TAG, "is free version");
			MyAdmob.inst().init(this, (AdView)this.findViewById(R.id.ad_view));
		}
	}
	
	@Override
	public void onDestroy()
	{
		if(isFreeVersion())
		{
			MyAdmob.inst().destroy();
		}
		if(sound != null)
		{
			sound.release();
		}
		// Cancelling stops the interval callbacks that write to the time view.
		if(stopwatch != null)
		{
			stopwatch.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Each bit of flag reloads one group of settings: 1 sound, 2 letter case, 4 dictionary, 32
	 * level, 64 theme. These match the bits SettingActivity puts in its result.
	 */
	public void update(int flag)
	{
		// Clearing the flag means onResume reloads settings only once, until onBackPressed sets it
		// again.
		_updateSettings = false;
		
		Settings settings = Settings.getInstance();
		
		settings.reload(this);
		
		Display display = this.getWindowManager().getDefaultDisplay();
		// The screen size is stored on every call, whatever bits are set.
		settings.setScreen(display.getWidth(), display.getHeight());
		
		if((flag & Settings.PREFERENCE_UPDATED_FLAG_DICTIONARY) == Settings.PREFERENCE_UPDATED_FLAG_DICTIONARY)
		{
			loadDictionary(settings.getDictionary());
		}

		if((flag & Settings.PREFERENCE_UPDATED_FLAG_LETTER_CASE) == Settings.PREFERENCE_UPDATED_FLAG_LETTER_CASE)
		{
			gridView.setLettercase(settings.getLettercase());
			gridView.invalidate();
		}

		if((flag & Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_SOUND) == Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_SOUND)
		{
			playsound = settings.isSoundable();
		}

		if((flag & Settings.PREFERENCE_UPDATED_FLAG_STYLE_THEME) == Settings.PREFERENCE_UPDATED_FLAG_STYLE_THEME)
		{
			final Theme theme = settings.getTheme();

			findViewById(R.id.RelativeLayout_Main_Bg).setBackgroundDrawable(theme.getImage(Theme.ImageTarget.Background, Theme.ImageState.Normal));
			newgameButton.setImageDrawable(theme.getImage(Theme.ImageTarget.NewgameButton, Theme.ImageState.Normal));
			hintButton.setImageDrawable(theme.getImage(Theme.ImageTarget.HintButton, Theme.ImageState.Normal));

			// These listeners are rebuilt on each theme change so they capture the current theme
			// for the pressed and normal images. ACTION_DOWN must return true for the button to
			// receive the ACTION_UP that starts the game.
			newgameButton.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							newgameButton.setImageDrawable(theme.getImage(Theme.ImageTarget.NewgameButton, Theme.ImageState.Clicked));
							return true;
						case MotionEvent.ACTION_UP:
							newgameButton.setImageDrawable(theme.getImage(Theme.ImageTarget.NewgameButton, Theme.ImageState.Normal));
							newGame();
							return true;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_MOVE:
						default:
							return true;
					}
				}
			});

			hintButton.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							hintButton.setImageDrawable(theme.getImage(Theme.ImageTarget.HintButton, Theme.ImageState.Clicked));
							return true;
						case MotionEvent.ACTION_UP:
							hintButton.setImageDrawable(theme.getImage(Theme.ImageTarget.HintButton, Theme.ImageState.Normal));
							hintView.hint();
							// The button is hidden while a hint is showing, and the delayed
							// runnable brings it back after HINT_DISMISS_TIME.
							hintButton.setVisibility(View.GONE);
							hintButton.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									hintButton.setVisibility(View.VISIBLE);
								}
							}, HINT_DISMISS_TIME);
							return true;

						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_MOVE:
						default:
							return true;
					}
				}
			});
			wordView.setResolvedColor(theme.getAnsweredFontColor());
			wordView.setUnresolvedColor(theme.getFontColor());
			wordView.setGridColor(theme.getGridColor());
			answeredView.setColor(theme.getAnsweredLineColor());

			// A theme with this exact name falls back to the default typeface when settings report
			// a non-English setting; every other case uses the theme's font.
			if (settings.notEnglish() && theme.getName().equals("Christmas"))
			{
				gridView.setFont(Typeface.DEFAULT);
			}
			else
			{
				gridView.setFont(theme.getFont());
			}

			gridView.setFontColor(theme.getFontColor());
			gridView.setGridColor(theme.getGridColor());
			hintView.setColor(theme.getHintLineColor());
			touchView.setValidLineColor(theme.getValidSelectionLineColor());
			touchView.setInvalidLineColor(theme.getInvalidSelectionLineColor());

			wordView.invalidate();
			answeredView.invalidate();
			gridView.invalidate();
			touchView.invalidate();
			time.setTextColor(theme.getFontColor());
		}
		
		if((flag & Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_LEVEL) == Settings.PREFERENCE_UPDATED_FLAG_OPTIONS_LEVEL)
		{
			// Stored here and passed to the generator in newgameEx.
			level = settings.getLevel();
		}
	}
	
	/**
	 * Gives the same puzzle to every view, so answers recorded through touchView's puzzle appear
	 * in the other views once they are invalidated. It also clears the answered-line cache,
	 * re-enables touch, clears any selection and starts a fresh stopwatch whose onInterval updates
	 * the clock.
	 */
	private void setPuzzle(Puzzle puzzle)
	{
		answeredView.setPuzzle(puzzle);
		wordView.setPuzzle(puzzle);
		gridView.setPuzzle(puzzle);
		touchView.setPuzzle(puzzle);
		hintView.setPuzzle(puzzle);
		gridView.invalidate();
		wordView.invalidate();
		answeredView.clearCache();
		answeredView.invalidate();
		touchView.setTouchable(true);
		touchView.drawNone();
		
		// The old stopwatch is cancelled first so that only one stopwatch keeps updating the time
		// view.
		if(stopwatch != null)
		{
			stopwatch.cancel();
		}
		
		stopwatch = new Stopwatch(1000, 0);
		stopwatch.setListener(this);
		stopwatch.start();
	}
	
	/**
	 * Generates the puzzle off the UI thread while a modal, non-cancelable progress dialog is
	 * shown, then applies the result on the UI thread through runOnUiThread. Clearing
	 * _startNewGame keeps a later onResume from starting a second game.
	 */
	private void newgameEx()
	{
		Log.d(LOG_TAG, "newgameEx");
		_startNewGame = false;
		
		final ProgressDialog dialog_wait = new ProgressDialog(this);
		dialog_wait.setMessage(getString(R.string.msg_loadding));
		dialog_wait.setIndeterminate(true);
		dialog_wait.setCancelable(false);

		Thread newgameTask = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Generator generator = Generator.getInstance();
				final Puzzle puzzle = generator.generatePuzzle(dictionary, MATRIX_SIZE, level);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						setPuzzle(puzzle);
						++_gameCount;

						// Flags an interstitial after games 2, 6 and 10, then after every later
						// game whose count mod 4 is 2 (14, 18, 22 and so on). The flag is used and
						// cleared when the game-over dialog is dismissed.
						if(_gameCount == 2 || _gameCount == 6 || _gameCount == 10 || (_gameCount > 10 && _gameCount%4 == 2))
							MainActivity.this._showInterstitial = true;
					}
				});
				
				dialog_wait.dismiss();
			}
		});
		newgameTask.start();
		dialog_wait.show();
	}
	
	private void newGame()
	{
		// Confirmation is asked only while the current puzzle still has words left; with no puzzle
		// or a finished one, the new game starts at once.
		Puzzle puzzle = touchView.getPuzzle();
		if(puzzle != null && puzzle.remaining() > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_newgame_title);
			builder.setMessage(R.string.alert_newgame_message);
			builder.setPositiveButton(R.string.main_menu_newgame, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					newgameEx();
				}
			});
			builder.setNegativeButton(R.string.alert_gameover_button_cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else
		{
			newgameEx();
		}
	}
	
	/**
	 * Returns letters only for horizontal, vertical or exact diagonal lines: (1,1)-(4,4) passes,
	 * while (1,1)-(4,3) gives null. Any exception also yields null, which onDragging passes to
	 * tipView.setText as is.
	 */
	private String getSelectedText(Point start, Point stop)
	{
		String text = null;

		try
		{
			float xDelta = Math.abs(stop.x - start.x);
			float yDelta = Math.abs(stop.y - start.y);
			
			if(xDelta == 0 || yDelta ==0 || xDelta == yDelta)
			{
				text = touchView.getPuzzle().getMatrix().getChars(start.x, start.y, stop.x, stop.y);
			}
		}
		catch (Exception e)
		{
		}
		
		return text;
	}
	
	/**
	 * Applies the same straight-line test, then lets puzzle.answer decide whether the cells spell
	 * a word. On a match it refreshes the views, plays the sound if enabled and ends the game when
	 * no words remain. Returns true only for an accepted word.
	 */
	private boolean answer(Point start, Point stop)
	{
		boolean val = false;

		float xDelta = Math.abs(stop.x - start.x);
		float yDelta = Math.abs(stop.y - start.y);

		if(xDelta == 0 || yDelta ==0 || xDelta == yDelta)
		{
			Puzzle puzzle = touchView.getPuzzle();

			if(puzzle.answer(start.x, start.y, stop.x, stop.y))
			{
				val = true;
				answeredView.invalidate();
				wordView.invalidate();
				hintView.invalidate();
				if(playsound)
				{
					sound.start();
				}
				if(puzzle.remaining() <= 0)
				{
					onGameOver();
				}
			}
		}
		
		return val;
	}
	
	/**
	 * Ranks the game by seconds per word, and a rank from 1 to 10 opens a name-entry dialog
	 * instead of the plain summary. Both dialogs show any pending interstitial when they are
	 * dismissed.
	 */
	private void onGameOver()
	{
		onCanceled();		
		touchView.setTouchable(false);
		stopwatch.cancel();
		
		final int counts = touchView.getPuzzle().getWords().length;
		final int seconds = (int)(stopwatch.used()/1000);
		// The score is rounded to one decimal: 95 seconds for 12 words gives 95/12*10 = 79.17,
		// plus 0.5 is 79.67, truncated to 79, divided by 10 gives 7.9.
		final float score = (int)(((double)seconds/counts*10)+0.5f)/10.0f;
		
		final int rank = HighScore.getInstance().getRank(MATRIX_SIZE, score);
		
		if(rank > 0 && rank <= 10)
		{
			final Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.alert_gameover_congratulations);
			dialog.setContentView(R.layout.dialog_congratulations);
			
			TextView message = (TextView)dialog.findViewById(R.id.TextView_Congratulations_Message);
			final EditText edit = (EditText)dialog.findViewById(R.id.EditText_Congratulations_Name);
			edit.setText(Settings.getInstance().loadPlayer(this));
			
			message.setText("You hit the scoreboard!\nRank: " + rank + "\n" + counts + " words in " + seconds + " seconds");
			
			Button submit = (Button)dialog.findViewById(R.id.Button_Congratulations_Submit);
			submit.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v)
				{
					String player = edit.getText().toString();
					// A blank name becomes "Player"; the name is saved and filled in as the
					// default next time.
					if(player == null || player.trim().equals(""))
					{
						player = "Player";
					}
					Settings.getInstance().savePlayer(MainActivity.this, player);
					// The high score is recorded only when the player presses submit, not when the
					// dialog is dismissed any other way.
					HighScore.getInstance().updateScore(player, counts, seconds, score);
					dialog.dismiss();
					Intent highscore = new Intent(MainActivity.this, HighScoreActivity.class);
					startActivity(highscore);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface arg0)
				{
					if(MainActivity.this._showInterstitial)
					{
						MainActivity.this._showInterstitial=false;
						MyAdmob.inst().showInterstitial();
					}
				}
			});
			dialog.show();
		}
		else
		{
			AlertDialog dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.alert_gameove_title)
					.setMessage("All hidden words have been found.\n" + counts + " words in " + seconds + " seconds")
					.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface arg0)
						{
							if(MainActivity.this._showInterstitial)
							{
								MainActivity.this._showInterstitial=false;
								MyAdmob.inst().showInterstitial();
							}
						}
					})
					.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.create();
			dialog.show();
		}
	}
	
	@Override
	public void onCanceled()
	{
		touchView.drawNone();
		tipView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDragReleased(Point start, Point stop)
	{
		touchView.drawNone();
		tipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each drag step tries to answer, so a word is accepted as soon as the line covers it, without
	 * waiting for release.
	 */
	@Override
	public void onDragging(Point start, Point stop)
	{
		tipView.setText(getSelectedText(start, stop));
		tipView.setVisibility(View.VISIBLE);
		touchView.drawHighlight(start, stop);
		answer(start, stop);
	}

	@Override
	public void onTapped(Point point)
	{
		touchView.drawPoint(point);
		tipView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTappedTwice(Point start, Point stop)
	{
		tipView.setVisibility(View.INVISIBLE);

		return answer(start, stop);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// KEY_INDEX is the request code of the index screen opened from onBackPressed.
		if(requestCode == KEY_INDEX)
		{
			// Result codes other than EXIT and NEW_GAME leave the game as it is.
			if(resultCode == EXIT)
			{
				finish();
			}
			else if(resultCode == NEW_GAME)
			{
				_startNewGame = true;
			}
		}
	}
	
	@Override
	public void onInterval(long gone, long used, long idle, long remaining)
	{
		time.setText(Stopwatch.toMinuteStyle(used));
	}

	@Override
	public void onPause()
	{
		if(stopwatch != null)
		{
			stopwatch.pause();
		}
		super.onPause();
	}

	/**
	 * Settings are applied before a new game starts, so the generator gets the current dictionary
	 * and level.
	 */
	@Override
	public void onResume()
	{
		if(stopwatch != null)
		{
			stopwatch.resume();
		}
		
		if(_updateSettings)
		{
			this.update(Settings.PREFERENCE_UPDATED_FLAG_ALL);
		}
		if(_startNewGame)
		{
			this.newgameEx();
		}
		
		super.onResume();
	}
	public void finishSelf()
	{
		finish();
	}
	/**
	 * Back opens the index screen for a result instead of leaving; setting _updateSettings makes
	 * every return from it reload all settings.
	 */
	@Override
	public void onBackPressed()
	{
		Intent index = new Intent(this, IndexActivity.class);
		index.putExtra("INDEX", true);
		this.startActivityForResult(index, KEY_INDEX);
		_updateSettings = true;
	}
	
	/**
	 * Only this exact package name counts as free; any other package name means no ads.
	 */
	public boolean isFreeVersion()
	{
		return this.getPackageName().equals("com.garvonor.wordsearch");
	}
	
	public String getBuyUrl()
	{
		// A store name of "amazon" selects that store's product page; any other name selects the
		// market details link.
		String url = this.getStoreName().equals("amazon") ?
				"http://www.amazon.com/gp/product/B004K4P2IC" :
				"market://details?id=com.garvonor.wordsearch";

		return url;
	}
	
	/**
	 * Reads STORE_NAME from the manifest metadata and falls back to "market" when it is missing or
	 * empty, or when the lookup throws, including a null metaData bundle.
	 */
	public String getStoreName()
	{
		String store = "market";
		
		try
		{
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String s = ai.metaData.getString("STORE_NAME");

			if(s != null && !s.equals(""))
			{
				store = s;
			}
		}
		catch(Exception e)
		{

		}

		return store;
	}
	
	/**
	 * Prompts only when the installed versionCode is below latestVersion. A failed package lookup
	 * means no prompt.
	 */
	private void checkForceUpgrade(int latestVersion)
	{
		boolean upgrade = false;
		
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if(packageInfo.versionCode < latestVersion)
			{
				upgrade = true;
			}
		}
		catch (Exception e)
		{
		}
		
		if(upgrade)
		{
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.force_upgrade);
			dialog.setTitle(R.string.force_upgrade_title);

			Button update = (Button)dialog.findViewById(R.id.Button_Upgrade);
			update.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens a market search for the app's package so the user can install the
					// newer version.
					Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.garvonor.wordsearch"));
					startActivity(rate);
					dialog.dismiss();
				}
			});
			
			Button later = (Button)dialog.findViewById(R.id.Button_Later);
			later.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Difficulty passed to the generator; 1 until update reads the saved level.
	 */
	private int level = 1;
	private boolean _startNewGame = false;
	private boolean _updateSettings = false;
	/**
	 * Counts puzzles applied so far and drives the interstitial schedule in newgameEx.
	 */
	private int _gameCount = 0;
	private boolean _showInterstitial = false;
}
