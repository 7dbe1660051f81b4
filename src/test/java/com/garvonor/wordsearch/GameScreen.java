package com.garvonor.wordsearch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.Word;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the game screen as a player meets it. It waits for each puzzle the generator
 * thread hands over, draws a frame as the device does, and drags or taps cells with real
 * MotionEvents.
 */
final class GameScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final TouchView touch;

    GameScreen() {
        this(null);
    }

    GameScreen(Intent intent) {
        // The host's media engine: without its answer MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        touch = activity.findViewById(R.id.View_Main_Touch);
        waitForPuzzle(null);
    }

    Puzzle puzzle() {
        return touch.getPuzzle();
    }

    Puzzle waitForPuzzle(Puzzle old) {
        until(() -> puzzle() != null && puzzle() != old);
        assertNotNull(puzzle());
        assertNotSame(old, puzzle());
        frame();
        return puzzle();
    }

    /**
     * Lets real time pass, then runs what other threads handed the main thread: the generator,
     * the stopwatch and the splash's fade run on threads of their own.
     */
    static void pass(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Lets time pass until done holds, for ten seconds at most. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            pass(5);
        }
    }

    /** The state of the game's ding. */
    ShadowMediaPlayer.State ding() throws ReflectiveOperationException {
        Field sound = MainActivity.class.getDeclaredField("sound");
        sound.setAccessible(true);
        return shadowOf((MediaPlayer) sound.get(activity)).getState();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the whole screen once, as the device does before the player touches it. */
    void frame() {
        idle();
        draw(activity.getWindow().getDecorView());
    }

    static Canvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases a view, as the New Game and Hint buttons are used. */
    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Drags from one cell to another, entering each cell on the way in turn. */
    void drag(Point from, Point to) {
        PointF p = touch.toPixPosition(from);
        touch(touch, MotionEvent.ACTION_DOWN, p.x, p.y);
        int dx = to.x - from.x, dy = to.y - from.y;
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int i = 1; i <= steps; i++) {
            p = touch.toPixPosition(from.x + dx * i / steps, from.y + dy * i / steps);
            touch(touch, MotionEvent.ACTION_MOVE, p.x, p.y);
        }
        touch(touch, MotionEvent.ACTION_UP, p.x, p.y);
    }

    void tap(Point cell) {
        PointF p = touch.toPixPosition(cell);
        touch(touch, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(touch, MotionEvent.ACTION_UP, p.x, p.y);
    }

    static Point start(Word w) {
        return new Point(w.getStartX(), w.getStartY());
    }

    static Point end(Word w) {
        return new Point(w.getEndX(), w.getEndY());
    }

    /** Finds every word still hidden, each by one drag. */
    void findAll() {
        for (Word w : puzzle().getWords()) {
            if (!w.isFinished()) {
                drag(start(w), end(w));
            }
        }
        idle();
    }
}
