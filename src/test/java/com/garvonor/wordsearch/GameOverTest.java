/*
 * Covers both endings of a finished game. When the score reaches the top ten, a congratulations
 * dialog takes a name and opens HighScoreActivity. When ten better scores already exist, a plain
 * AlertDialog summary appears instead. GameScreen drags real touches across the grid, and the
 * looper is idled so that dialog and activity changes take effect.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.wordsearch.arithmetic.Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Test
    public void aTopTenGameSavesThePlayerAndListsIt() {
        GameScreen game = new GameScreen();
        // The second game, started through New Game's question: dismissing its game-over dialog
        // takes the interstitial path.
        Puzzle first = game.puzzle();
        // With words left, New Game asks first; the positive button confirms it.
        GameScreen.press(game.activity.findViewById(R.id.Button_Main_NewGame));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The generator hands over a new puzzle on another thread, so the test waits for it.
        game.waitForPuzzle(first);
        int words = game.puzzle().getWords().length;

        // past one second, so that the score is above nothing
        GameScreen.pass(1100);
        // One drag per unfound word, then idle, so the game-over handling runs.
        game.findAll();
        assertEquals(0, game.puzzle().remaining());
        // The grid stops taking touches once nothing remains.
        assertFalse(game.touch.isTouchable());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.TextView_Congratulations_Message)).getText().toString();
        // The table is empty in a fresh test, so this game ranks 1.
        assertTrue(message, message.contains("Rank: 1\n" + words + " words in "));
        ((EditText) dialog.findViewById(R.id.EditText_Congratulations_Name)).setText(" ");
        // A blank name is submitted; the table row below shows it stored as "Player".
        dialog.findViewById(R.id.Button_Congratulations_Submit).performClick();
        // Runs the posted work that dismisses the dialog and starts the score screen.
        GameScreen.idle();
        assertFalse(dialog.isShowing());

        Intent next = shadowOf(game.activity).getNextStartedActivity();
        // Submitting opens HighScoreActivity, which is built from that same intent.
        assertEquals(HighScoreActivity.class.getName(), next.getComponent().getClassName());
        HighScoreActivity scores = Robolectric.buildActivity(HighScoreActivity.class, next).setup().get();
        ListAdapter list = ((ListView) scores.findViewById(R.id.ListView_HighScore)).getAdapter();
        assertEquals(1, list.getCount());
        assertTrue((String) list.getItem(0), ((String) list.getItem(0)).startsWith("1. Player: " + words + " words in "));

        scores.findViewById(R.id.Button_HighScore_Clear).performClick();
        // Clear refills the same adapter in place, so the held reference sees zero rows.
        assertEquals(0, list.getCount());

        // with no word left, New Game starts at once
        Puzzle done = game.puzzle();
        // With no word remaining, New Game asks nothing and starts at once.
        GameScreen.press(game.activity.findViewById(R.id.Button_Main_NewGame));
        game.waitForPuzzle(done);
        assertNotSame(done, game.puzzle());
    }

    @Test
    public void aGamePastTheTopTenGetsAPlainSummary() {
        GameScreen game = new GameScreen();
        for (int i = 0; i < 10; i++) {
            // Ten scores at speed 0 fill the table with the best possible speed; lower seconds per
            // word ranks higher, so this game ranks 11.
            HighScore.getInstance().updateScore("Fast", 8, 0, 0f);
        }
        game.findAll();

        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(summary.isShowing());
        // The plain summary uses the game-over title string.
        assertEquals(game.activity.getString(R.string.alert_gameove_title), shadowOf(summary).getTitle().toString());
        assertTrue(shadowOf(summary).getMessage().toString().startsWith("All hidden words have been found."));
    }
}
