/*
 * Checks that settings reach the game. Level, letter case, theme and sound are changed on
 * SettingActivity, and their summaries update. After the menu's NEW_GAME result, the next puzzle
 * has fewer words, Parchment drawables and colours, lowercase letters in the theme's font, and no
 * ding. A second test picks the custom theme and feeds it a red PNG as the picked background. It
 * then checks the stored Uri, the thumbnail, the colour-solution summary, and that the resumed
 * game's background shows the picture.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.wordsearch.arithmetic.Word;
import com.garvonor.wordsearch.theme.CustomThemeActivity;
import com.garvonor.wordsearch.theme.Customized;
import com.garvonor.wordsearch.theme.ImagePickPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Holds the PNG written to stand in as the picked image.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What a list preference's dialog does with the entry the user picks. */
    private static void choose(ListPreference preference, String value) {
        // A listener returning false vetoes the change; only an accepted value is stored, as the
        // dialog would do.
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    /** Back opens the menu; the settings screen is opened from it. */
    private static ShadowActivity.IntentForResult openMenu(GameScreen game) {
        // Back starts the menu for a result; its intent is later used to answer the game.
        game.activity.onBackPressed();
        return shadowOf(game.activity).getNextStartedActivityForResult();
    }

    @Test
    public void changedSettingsShowInTheirSummariesAndInTheNextGame() throws Exception {
        GameScreen game = new GameScreen();
        ShadowActivity.IntentForResult menu = openMenu(game);
        // The settings screen is built directly rather than through the menu's button.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ListPreference level = (ListPreference) settings.findPreference("level");
        // Level value "1" is Easy, which the next puzzle shows as at most 8 words.
        choose(level, "1");
        assertEquals("Current Level: Easy", level.getSummary());
        ListPreference lettercase = (ListPreference) settings.findPreference("letter_case");
        // Letter case value "1" is lower case, which the letters of the next grid show.
        choose(lettercase, "1");
        assertEquals("Current Letter Case: Lower Case", lettercase.getSummary());
        ListPreference theme = (ListPreference) settings.findPreference("theme");
        choose(theme, "com.garvonor.wordsearch.theme.Parchment");
        assertEquals("Current Theme: Parchment", theme.getSummary());
        ((CheckBoxPreference) settings.findPreference("sound")).setChecked(false);

        // The NEW_GAME answer makes the game build its next puzzle with the new settings.
        game.controller.pause();
        shadowOf(game.activity).receiveResult(menu.intent, MainActivity.NEW_GAME, null);
        game.controller.resume();
        game.waitForPuzzle(game.puzzle());

        assertTrue(game.puzzle().getWords().length <= 8);
        // The theme's drawables are checked by the resource each was created from.
        assertEquals(R.drawable.theme_parchment_bg,
                shadowOf(game.activity.findViewById(R.id.RelativeLayout_Main_Bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.theme_parchment_new,
                shadowOf(((ImageView) game.activity.findViewById(R.id.Button_Main_NewGame)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.theme_parchment_hint,
                shadowOf(((ImageView) game.activity.findViewById(R.id.Button_Main_Hint)).getDrawable()).getCreatedFromResId());
        assertEquals(0xff864b04, ((TextView) game.activity.findViewById(R.id.TextView_Main_Time)).getCurrentTextColor());

        View grid = game.activity.findViewById(R.id.View_Main_Grid);
        final StringBuilder letters = new StringBuilder();
        final Paint[] font = new Paint[1];
        // An overridden canvas records every letter and the paint it was drawn with.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                letters.append(text);
                font[0] = paint;
            }
        });
        assertEquals(letters.toString().toLowerCase(), letters.toString());
        // The grid's typeface is the same object as the theme's font.
        assertSame(Settings.getInstance().getTheme().getFont(), font[0].getTypeface());

        Word word = game.puzzle().getWords()[0];
        game.drag(GameScreen.start(word), GameScreen.end(word));
        // With sound off, finding a word does not start the ding.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, game.ding());
    }

    /**
     * Native graphics mode makes bitmap pixels real, so the colours read below are the ones drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCustomThemeShowsThePickedImageOverTheBundledOne() throws Exception {
        GameScreen game = new GameScreen();
        openMenu(game);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListPreference theme = (ListPreference) settings.findPreference("theme");
        // Choosing Customized starts CustomThemeActivity for a result.
        choose(theme, "com.garvonor.wordsearch.theme.Customized");
        ShadowActivity.IntentForResult custom = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CustomThemeActivity.class.getName(), custom.intent.getComponent().getClassName());

        CustomThemeActivity customize = Robolectric.buildActivity(CustomThemeActivity.class, custom.intent).setup().get();
        // Clicking the first entry starts a content picker.
        customize.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(customize).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 100x100 all-red PNG is written into the temporary folder.
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked Uri is saved under "bg" in the Customized preferences.
        shadowOf(customize).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Uri.fromFile(png).toString(),
                customize.getSharedPreferences(Customized.PREFERENCE_NAME, 0).getString("bg", null));
        ImagePickPreference background = (ImagePickPreference) customize.findPreference("bg");
        ImageView thumbnail = background.getView(null, customize.getListView()).findViewById(R.id.ImageView_Preference_Image_Picker);
        Bitmap thumb = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The thumbnail bitmap is scaled to the image view's layout width.
        assertEquals(thumbnail.getLayoutParams().width, thumb.getWidth());
        assertEquals(Color.RED, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

        ListPreference colours = (ListPreference) customize.findPreference("cs");
        // ClearDark shows as Light Text and sets the theme-changed result on the customize screen.
        choose(colours, "ClearDark");
        assertEquals("Current Solution: Light Text", colours.getSummary());
        assertEquals(CustomThemeActivity.RESULT_CODE_THEME_CHANGED, shadowOf(customize).getResultCode());

        // Delivering that result to settings updates the theme summary to Customized.
        shadowOf(settings).receiveResult(custom.intent, CustomThemeActivity.RESULT_CODE_THEME_CHANGED, null);
        assertEquals("Current Theme: Customized", theme.getSummary());

        // A pause and resume makes the game reload its theme.
        game.controller.pause().resume();
        GameScreen.idle();
        Bitmap board = ((BitmapDrawable) game.activity.findViewById(R.id.RelativeLayout_Main_Bg).getBackground()).getBitmap();
        // A point near the corner keeps another colour, while the centre of the area below the top
        // 48 pixel rows is the picked red.
        assertEquals(0xFFC9D6E3, board.getPixel(5, 5));
        assertEquals(Color.RED, board.getPixel(board.getWidth() / 2, 48 + (board.getHeight() - 48) / 2));
        // Light Text draws the clock in white.
        assertEquals(Color.WHITE, ((TextView) game.activity.findViewById(R.id.TextView_Main_Time)).getCurrentTextColor());
    }
}
