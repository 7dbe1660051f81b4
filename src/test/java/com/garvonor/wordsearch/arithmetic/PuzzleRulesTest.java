/*
 * Checks Puzzle.answer and LetterMatrix.getChars on boards filled by hand, then generates real
 * puzzles from bundled dictionaries. The generated puzzles are checked for what each level
 * produces and for the null returned when the words cannot fit. The word helper gives a Word the
 * same start and end cells as the matching fill call, so answer can compare a drawn line against
 * both.
 */
package com.garvonor.wordsearch.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The finding rules the game screen rests on: Puzzle.answer, LetterMatrix.getChars, Generator. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {

    /**
     * Start and end are given as x then y, in the same order fill and answer take them.
     */
    private static Word word(String value, int sx, int sy, int ex, int ey) {
        Word w = new Word(value);
        w.setStartX(sx);
        w.setStartY(sy);
        w.setEndX(ex);
        w.setEndY(ey);
        return w;
    }

    @Test
    public void answerTakesAWordForwardOrBackwardOnlyOnce() {
        LetterMatrix m = new LetterMatrix(10);
        // Writes "cat" along row 0 from (0, 0) to (2, 0), and "dog" diagonally from (9, 9) back up
        // to (7, 7).
        m.fill("cat", 0, 0, 2, 0);
        m.fill("dog", 9, 9, 7, 7);
        Word cat = word("cat", 0, 0, 2, 0), dog = word("dog", 9, 9, 7, 7);
        Puzzle p = new Puzzle(m, new Word[] {cat, dog});

        // (0, 0) to (3, 0) spans four cells, one more than "cat".
        assertFalse("a wrong length", p.answer(0, 0, 3, 0));
        // x = 10 lies past the last column of a size-10 board.
        assertFalse("outside the grid", p.answer(8, 0, 10, 0));
        assertTrue(p.answer(0, 0, 2, 0));
        assertTrue(cat.isFinished());
        // The same cells read backwards are rejected because cat is already finished.
        assertFalse("already found", p.answer(2, 0, 0, 0));
        // dog was placed from (9, 9) to (7, 7), so this line from (7, 7) to (9, 9) is its reverse
        // and still counts.
        assertTrue("backward", p.answer(7, 7, 9, 9));
        assertEquals(0, p.remaining());
    }

    @Test
    public void getCharsReadsTheEightDirectionsAndRefusesCellsOutside() {
        LetterMatrix m = new LetterMatrix(10);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                // Each cell gets its own character, '0' plus 10y + x, so any misread cell changes
                // the string.
                m.setChar((char) ('0' + 10 * y + x), x, y);
            }
        }
        int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};
        for (int[] d : directions) {
            // The expected string is built one step at a time with getChar: the centre, then one
            // and two steps along d.
            String expected = "" + m.getChar(5, 5) + m.getChar(5 + d[0], 5 + d[1]) + m.getChar(5 + 2 * d[0], 5 + 2 * d[1]);
            assertEquals(expected, m.getChars(5, 5, 5 + 2 * d[0], 5 + 2 * d[1]));
        }
        // The end runs past the right edge, the start lies left of column 0, and the end lies
        // above row 0.
        int[][] outside = {{8, 0, 10, 0}, {-1, 0, 1, 0}, {0, 1, 0, -1}};
        for (int[] o : outside) {
            try {
                m.getChars(o[0], o[1], o[2], o[3]);
                fail("read outside the grid");
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void generatedWordsSpellFromStartToEndWithinTheLevelsLimit() throws Exception {
        Dictionary dict = Dictionary.newInstance(RuntimeEnvironment.getApplication(), "dict/en.txt",
                w -> w.length() >= 3 && w.length() <= 10);
        // Indexed by level, so index 0 is a placeholder and levels 1 to 3 find their own maximum.
        int[] limits = {0, Puzzle.EASY_LEVEL_ANSWERS_MAX, Puzzle.NORMAL_LEVEL_ANSWERS_MAX, Puzzle.HARD_LEVEL_ANSWERS_MAX};
        for (int level = 1; level <= 3; level++) {
            Puzzle p = Generator.getInstance().generatePuzzle(dict, 10, level);
            assertTrue(p.getWords().length > 0 && p.getWords().length <= limits[level]);
            for (Word w : p.getWords()) {
                String cells = p.getMatrix().getString(w.getStartX(), w.getStartY(), w.getEndX(), w.getEndY());
                // A word may be placed in either direction, so the cells read from start to end
                // must spell it forwards or backwards.
                assertTrue(w.getValue(), cells.equals(w.getValue())
                        || new StringBuilder(cells).reverse().toString().equals(w.getValue()));
                // Every placed word must be one the dictionary holds.
                assertTrue(dict.matchWord(w.getValue()) >= 0);
            }
        }
    }

    @Test
    public void generatingFailsOnceNoQuotaOfSeedsFits() throws Exception {
        // Words with no letter in common cannot cross, so a 3 x 3 board holds three of them at most.
        List<String> apart = Arrays.asList("act", "bed", "fly", "gun", "how");
        // The filter keeps only those five words from the basic list, more than the three the 3 x
        // 3 board can hold.
        Dictionary dict = Dictionary.newInstance(RuntimeEnvironment.getApplication(), "dict/basicen.txt", apart::contains);
        // off the test's thread, as the game does, so that a search that never ends fails the test
        FutureTask<Puzzle> making = new FutureTask<>(() -> Generator.getInstance().generatePuzzle(dict, 3, 1));
        Thread thread = new Thread(making);
        // As a daemon, a search that never ends does not keep the JVM alive after the test has
        // failed.
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException if the generator has not returned within 20 seconds; to
        // pass, it must return null in time.
        assertNull(making.get(20, TimeUnit.SECONDS));
    }
}
