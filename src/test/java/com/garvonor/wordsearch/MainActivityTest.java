/*
 * Exercises the main game screen through GameScreen. It covers the generated 10x10 puzzle and the
 * running clock. It tests finding words by dragging in either direction or by two taps, and that a
 * crooked drag finds nothing. It also covers New Game's question, the hint mark and its cooldown,
 * and that the clock does not count while paused. Touches are dispatched as real MotionEvents, and
 * canvases are recorded or overridden to see what each view draws.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvonor.wordsearch.arithmetic.LetterMatrix;
import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the clock text shown on the game screen.
     */
    private static String time(GameScreen game) {
        return ((TextView) game.activity.findViewById(R.id.TextView_Main_Time)).getText().toString();
    }

    @Test
    public void showsA10x10PuzzleWhoseWordsAreAllInTheGridAndTheTimeTicks() {
        GameScreen game = new GameScreen();
        Puzzle puzzle = game.puzzle();
        LetterMatrix matrix = puzzle.getMatrix();

        // The default settings give a 10x10 grid and at most 12 words.
        assertEquals(10, matrix.getSize());
        assertTrue(puzzle.getWords().length > 0 && puzzle.getWords().length <= 12);
        for (Word w : puzzle.getWords()) {
            String cells = matrix.getString(w.getStartX(), w.getStartY(), w.getEndX(), w.getEndY());
            String word = w.getValue();
            // A word may be placed backwards, so the cells read in either direction must spell it.
            assertTrue(word, cells.equals(word) || new StringBuilder(cells).reverse().toString().equals(word));
        }
        assertSame(puzzle, ((GridView) game.activity.findViewById(R.id.View_Main_Grid)).getPuzzle());
        assertSame(puzzle, ((WordView) game.activity.findViewById(R.id.View_Main_Words)).getPuzzle());
        // A grid draw makes 100 text calls, one letter for each cell of the 10x10 grid.
        assertEquals(100, shadowOf(GameScreen.draw(game.activity.findViewById(R.id.View_Main_Grid))).getTextHistoryCount());

        // Polls for up to ten seconds until the stopwatch thread has shown one second.
        GameScreen.until(() -> time(game).equals("00:01"));
        assertEquals("00:01", time(game));
    }

    @Test
    public void draggingAcrossAWordBackwardsFindsItAsSoonAsTheDragSpansIt() throws Exception {
        GameScreen game = new GameScreen();
        Puzzle puzzle = game.puzzle();
        Word word = puzzle.getWords()[0];
        // The drag starts on the word's end cell and runs toward its start, which is the reverse
        // of how it was placed.
        Point from = GameScreen.end(word), to = GameScreen.start(word);
        // signum turns the span into a unit step, so a diagonal word gives plus or minus 1 on both
        // axes.
        int dx = Integer.signum(to.x - from.x), dy = Integer.signum(to.y - from.y);
        TextView tip = game.activity.findViewById(R.id.View_Main_Tip);

        PointF p = game.touch.toPixPosition(from);
        GameScreen.touch(game.touch, MotionEvent.ACTION_DOWN, p.x, p.y);
        // After one step, the tip shows the two letters under the finger, and the word is not yet
        // found.
        p = game.touch.toPixPosition(from.x + dx, from.y + dy);
        GameScreen.touch(game.touch, MotionEvent.ACTION_MOVE, p.x, p.y);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(puzzle.getMatrix().getString(from.x, from.y, from.x + dx, from.y + dy), tip.getText().toString());
        assertFalse(word.isFinished());

        // From the first cell, length minus 1 steps reach the far end; step 1 was already taken
        // above, so the loop starts at 2.
        int steps = word.getValue().length() - 1;
        for (int i = 2; i <= steps; i++) {
            p = game.touch.toPixPosition(from.x + dx * i, from.y + dy * i);
            GameScreen.touch(game.touch, MotionEvent.ACTION_MOVE, p.x, p.y);
        }
        // A MOVE that spans the whole word finds it before the finger lifts.
        assertTrue("found before the finger is lifted", word.isFinished());
        GameScreen.touch(game.touch, MotionEvent.ACTION_UP, p.x, p.y);
        // Lifting hides the tip.
        assertEquals(View.INVISIBLE, tip.getVisibility());

        // The answered layer now draws at least one path, for the found word.
        assertTrue(shadowOf(GameScreen.draw(game.activity.findViewById(R.id.View_Main_Answered))).getPathPaintHistoryCount() > 0);
        // WordView greys a found word: the colour each word is drawn in, at the time it is drawn
        final Map<String, Integer> colours = new HashMap<>();
        View words = game.activity.findViewById(R.id.View_Main_Words);
        // An overridden canvas records the paint colour used for each word's text at the moment it
        // is drawn.
        words.draw(new Canvas(Bitmap.createBitmap(words.getWidth(), words.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.put(text, paint.getColor());
            }
        });
        for (Word w : puzzle.getWords()) {
            // Found words are drawn in grey and the others in white.
            assertEquals(w.getValue(), w.isFinished() ? 0xFF6D706E : 0xFFFFFFFF, (int) colours.get(w.getValue()));
        }

        // Finding a word starts the ding.
        assertEquals(ShadowMediaPlayer.State.STARTED, game.ding());
    }

    @Test
    public void aDragThatIsNotStraightFindsNothing() {
        GameScreen game = new GameScreen();
        int remaining = game.puzzle().remaining();
        // From (0,0) to (1,2) the helper steps through (0,1) and then (1,2), which is not a
        // straight line, so nothing is found.
        game.drag(new Point(0, 0), new Point(1, 2));
        assertEquals(remaining, game.puzzle().remaining());
    }

    @Test
    public void tappingTheFirstThenTheLastLetterFindsTheWord() {
        GameScreen game = new GameScreen();
        Word word = game.puzzle().getWords()[0];
        // A single tap on the first letter does not find the word; the second tap on the last
        // letter completes it.
        game.tap(GameScreen.start(word));
        assertFalse(word.isFinished());
        game.tap(GameScreen.end(word));
        assertTrue(word.isFinished());
    }

    @Test
    public void newGameWithWordsLeftAsksFirstAndCancelKeepsThePuzzle() {
        GameScreen game = new GameScreen();
        Puzzle puzzle = game.puzzle();
        GameScreen.press(game.activity.findViewById(R.id.Button_Main_NewGame));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Cancel closes the question and leaves the same puzzle in place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameScreen.pass(200);
        assertFalse(ask.isShowing());
        assertSame(puzzle, game.puzzle());
    }

    @Test
    public void hintMarksTheFirstLetterOfAWordNotYetFoundUntilItIsFound() {
        // The theme is saved before the game is built, so the game starts in it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.PREFERENCE_NAME, 0).edit()
                .putString(Settings.PREFERENCE_KEY_STYLE_THEME, "com.garvonor.wordsearch.theme.Christmas").commit();
        GameScreen game = new GameScreen();
        Puzzle puzzle = game.puzzle();
        View button = game.activity.findViewById(R.id.Button_Main_Hint);
        HintView hint = game.activity.findViewById(R.id.View_Main_Hint);
        Word first = puzzle.getWords()[0];
        // The first word is found first, so the hint has to pick another word.
        game.drag(GameScreen.start(first), GameScreen.end(first));

        GameScreen.press(button);
        // The hint button hides after use.
        assertEquals(View.GONE, button.getVisibility());
        ShadowCanvas drawn = shadowOf(GameScreen.draw(hint));
        assertEquals(1, drawn.getCirclePaintHistoryCount());
        ShadowCanvas.CirclePaintHistoryEvent mark = drawn.getDrawnCircle(0);
        // The ring uses the Christmas theme's colour, not the view's default.
        assertEquals("the Christmas hint is seen", 0xFFFFFF00, mark.paint.getColor());
        // The ring's centre is mapped back to a cell, and that cell must hold the first letter of
        // an unfound word at either of its ends.
        Point cell = hint.toMatrixPosition(mark.centerX, mark.centerY);
        Word hinted = null;
        for (Word w : puzzle.getWords()) {
            if (!w.isFinished() && (cell.equals(GameScreen.start(w)) || cell.equals(GameScreen.end(w)))
                    && puzzle.getMatrix().getChar(cell.x, cell.y) == w.getValue().charAt(0)) {
                hinted = w;
            }
        }
        assertTrue("the mark is on the first letter of a word not yet found", hinted != null);

        game.drag(GameScreen.start(hinted), GameScreen.end(hinted));
        // Finding the hinted word invalidates the hint view.
        assertTrue("redrawn once the word is found", hint.isDirty());
        // Once the word is found, no ring is drawn.
        assertEquals(0, shadowOf(GameScreen.draw(hint)).getCirclePaintHistoryCount());

        // Advances the main looper thirty seconds, after which the hint button shows again.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void leavingTheGamePausesTheTime() {
        GameScreen game = new GameScreen();
        // While paused, real time passes but the clock stays at 00:00.
        game.controller.pause();
        GameScreen.pass(1500);
        assertEquals("00:00", time(game));

        game.controller.resume();
        GameScreen.pass(100);
        // 100 ms after resume, the paused 1.5 s has not been added.
        assertEquals("the pause is not counted", "00:00", time(game));
        GameScreen.until(() -> time(game).equals("00:01"));
        assertEquals("00:01", time(game));
    }
}
