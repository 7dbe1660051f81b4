/*
 * Walks the menu that Back opens over the game. Word List and Settings start their screens. New
 * Game and Exit finish the menu with MainActivity's result codes. Replaying those results to the
 * game yields a fresh puzzle for New Game and finishing for Exit.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvonor.wordsearch.arithmetic.Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void backOpensTheMenuWhoseButtonsLeadOnOrAnswerTheGame() {
        GameScreen game = new GameScreen();
        game.activity.onBackPressed();
        ShadowActivity.IntentForResult menu = shadowOf(game.activity).getNextStartedActivityForResult();
        // The menu is started with request code 1 and the INDEX extra set true.
        assertEquals(1, menu.requestCode);
        assertTrue(menu.intent.getBooleanExtra("INDEX", false));
        assertEquals(IndexActivity.class.getName(), menu.intent.getComponent().getClassName());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, menu.intent).setup().get();
        index.findViewById(R.id.Button_Index_WordList).performClick();
        // These buttons start screens without finishing the menu, so the same instance is used for
        // the next click.
        assertEquals(DictionaryActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        index.findViewById(R.id.Button_Index_Settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        // New Game ends the menu with the NEW_GAME code for the game to act on.
        index.findViewById(R.id.Button_Index_NewGame).performClick();
        assertTrue(index.isFinishing());
        assertEquals(MainActivity.NEW_GAME, shadowOf(index).getResultCode());
        Puzzle old = game.puzzle();
        // The result is delivered while the game is paused, then it resumes and builds the next
        // puzzle.
        game.controller.pause();
        shadowOf(game.activity).receiveResult(menu.intent, MainActivity.NEW_GAME, null);
        game.controller.resume();
        game.waitForPuzzle(old);

        // The first menu has finished, so a new one is built for the Exit path.
        index = Robolectric.buildActivity(IndexActivity.class, menu.intent).setup().get();
        index.findViewById(R.id.Button_Index_Exit).performClick();
        assertEquals(MainActivity.EXIT, shadowOf(index).getResultCode());
        shadowOf(game.activity).receiveResult(menu.intent, MainActivity.EXIT, null);
        // The game finishes itself when the menu answers EXIT.
        assertTrue(game.activity.isFinishing());
    }
}
