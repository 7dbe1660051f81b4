/*
 * Runs SplashActivity from launch until it hands off to MainActivity, then builds the game screen
 * from the intent it started. A holder of the test's own lets every frame the splash draws land in
 * one 320 x 470 bitmap. After the splash finishes, two pixels of its last frame are checked, and
 * the intent is checked for its target class and the board it leads to.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/** The app's start, as the launcher runs it: the splash fades its logo in, then the game opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void splashFadesInItsLogoThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The device's surface: the host's holder has no canvas to lock.
        final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Each lockCanvas call wraps the same bitmap, so every frame overwrites screen and only
        // the last one is checked below.
        splash.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        });
        // The pixel checks rely on this wait, since they read whatever frame was drawn last before
        // the activity began finishing.
        GameScreen.until(splash::isFinishing);

        // (160, 235) is the centre of the 320 x 470 bitmap and (0, 0) a corner; the centre must be
        // fully opaque, so the logo has finished fading in.
        assertEquals(0xFFFFB300, screen.getPixel(160, 235));
        assertEquals(0xFF1E3A5F, screen.getPixel(0, 0));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The game is built from the very intent the splash sent, so the size 10 board comes from
        // what the splash passed along.
        GameScreen game = new GameScreen(next);
        assertEquals(10, game.puzzle().getMatrix().getSize());
    }
}
