package com.garvonor.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StopwatchTest {
    @Test
    public void minuteStyleTruncatesSecondsAndKeepsLongMinutes() {
        assertEquals("00:00", Stopwatch.toMinuteStyle(999));
        assertEquals("02:05", Stopwatch.toMinuteStyle(125999));
        assertEquals("100:00", Stopwatch.toMinuteStyle(6000000));
    }
}
