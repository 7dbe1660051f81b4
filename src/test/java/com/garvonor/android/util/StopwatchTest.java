/*
 * Checks Stopwatch's millisecond-to-minutes formatting, and that cancelling and then restarting
 * leaves only the new run ticking.
 */
package com.garvonor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    @Test
    public void minuteStyleTruncatesSecondsAndKeepsLongMinutes() {
        // Fractions of a second are dropped: 999 ms gives 0 s, and 125999 ms gives 125 s, which is
        // 2 min 5 s.
        assertEquals("00:00", Stopwatch.toMinuteStyle(999));
        assertEquals("02:05", Stopwatch.toMinuteStyle(125999));
        // 6000000 ms is 100 minutes, so the minutes field grows past two digits.
        assertEquals("100:00", Stopwatch.toMinuteStyle(6000000));
    }

    @Test
    public void startingRightAfterCancelTicksOncePerInterval() throws Exception {
        final int[] ticks = {0};
        Stopwatch watch = new Stopwatch(100, 0);
        watch.setListener((gone, used, idle, remaining) -> ticks[0]++);
        watch.start();
        Thread.sleep(50);
        watch.cancel();
        watch.start();
        Thread.sleep(1000);
        watch.cancel();
        // Runs the ticks posted to the main looper before counting them; the bound allows one tick
        // per start plus about ten intervals.
        shadowOf(Looper.getMainLooper()).idle();
        // one tick at each start, then one each 100 ms
        assertTrue(ticks[0] + " ticks", ticks[0] <= 13);
    }
}
