/*
 * Checks HighScore ordering by seconds per word, where lower ranks higher. A new score tying an
 * existing speed is placed after it, only the best ten are kept, and reading the table leaves its
 * order unchanged. Each test first binds the singleton to the Robolectric application.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    private final HighScore scores = HighScore.getInstance();

    @Before
    public void open() {
        scores.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rankPlacesTiesAfterEqualSpeedsAndIsElevenBehindTenFaster() {
        // In an empty table any score ranks 1.
        assertEquals(1, scores.getRank(10, 5f));
        scores.updateScore("a", 8, 8, 1f);
        scores.updateScore("b", 8, 16, 2f);
        scores.updateScore("c", 8, 16, 2f);
        // 1.5 beats b and c at 2 but not a at 1, so it ranks 2.
        assertEquals(2, scores.getRank(10, 1.5f));
        // 2 ties b and c and goes after them: a, b, c, then 4.
        assertEquals(4, scores.getRank(10, 2f));

        for (int i = 0; i < 7; i++) {
            scores.updateScore("d", 8, 8, 1f);
        }
        // Ten entries now sit at 2 or better, so both a slower score and a tying score fall to 11.
        assertEquals(11, scores.getRank(10, 3f));
        assertEquals(11, scores.getRank(10, 2f));
    }

    @Test
    public void scoresKeepOnlyTheBestTen() {
        scores.updateScore("slow", 8, 80, 10f);
        for (int i = 0; i < 10; i++) {
            // Speeds 1.0 to 1.9 all beat "slow" at 10, which is pushed out of the ten.
            scores.updateScore("p" + i, 8, 8 + i, 1f + i / 10f);
        }
        HighScore.Score[] best = scores.getScores(10);
        assertEquals("p0", best[0].getPlayer());
        assertEquals("p9", best[9].getPlayer());
        // the slower one is gone from the table too
        assertNull(scores.getScores(11)[10]);
    }

    @Test
    public void readingScoresKeepsTheSlowestOfThem() {
        // By speed the order is Cy at 5, Ann at 11.9, Ben at 12.1; it is read three times to show
        // that reads keep it.
        scores.updateScore("Ann", 8, 95, 11.9f);
        scores.updateScore("Ben", 8, 97, 12.1f);
        scores.updateScore("Cy", 8, 40, 5f);
        for (int reading = 0; reading < 3; reading++) {
            HighScore.Score[] best = scores.getScores(10);
            assertEquals("Cy", best[0].getPlayer());
            assertEquals("Ann", best[1].getPlayer());
            assertEquals("Ben", best[2].getPlayer());
        }
    }
}
