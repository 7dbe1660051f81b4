/*
 * Drives a word-list change end to end. The game opens its menu and the list screen saves the
 * third entry. The game then gets the menu's NEW_GAME answer, and the test checks that every word
 * of the new puzzle is a line of dict/animal.txt.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvonor.wordsearch.arithmetic.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    @Test
    public void pickingAListSavesItAndTheNextPuzzleHasOnlyItsWords() throws Exception {
        GameScreen game = new GameScreen();
        // Back starts the menu for a result; its intent is replayed later as the menu's answer.
        game.activity.onBackPressed();
        ShadowActivity.IntentForResult menu = shadowOf(game.activity).getNextStartedActivityForResult();

        DictionaryActivity lists = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        ListView view = lists.findViewById(R.id.lv_main);
        ListAdapter adapter = view.getAdapter();
        // One row for each title in the dictionary table.
        assertEquals(29, adapter.getCount());
        CheckedTextView english = (CheckedTextView) adapter.getView(0, null, view);
        assertEquals("English", english.getText().toString());
        // A fresh test has no saved choice, so index 0, English, is checked.
        assertTrue(english.isChecked());
        CheckedTextView animals = (CheckedTextView) adapter.getView(2, null, view);
        assertFalse(animals.isChecked());
        // The click saves index 2 and finishes the list screen.
        animals.performClick();
        assertTrue(lists.isFinishing());

        // The result is delivered between pause and resume, in the order the platform uses when a
        // started activity returns.
        game.controller.pause();
        shadowOf(game.activity).receiveResult(menu.intent, MainActivity.NEW_GAME, null);
        game.controller.resume();
        // Waits for a puzzle instance other than the current one.
        game.waitForPuzzle(game.puzzle());

        Set<String> animal = new HashSet<>();
        // Each line of the asset is one word, collected into a set for lookup.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(game.activity.getAssets().open("dict/animal.txt"), "ISO-8859-1"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                animal.add(line);
            }
        }
        for (Word w : game.puzzle().getWords()) {
            // The word is the failure message, so a mismatch names it.
            assertTrue(w.getValue(), animal.contains(w.getValue()));
        }
    }
}
