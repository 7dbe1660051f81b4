/*
 * Base for a splash screen that fades a logo in on a SurfaceView and then moves on. Subclasses
 * supply the logo resource, the background color and the Intent to start. When the surface is
 * created, a worker thread repaints the background and the logo, raising alpha by 5 about every 10
 * ms until it passes 255, and then clears running. A Handler waits for running to go false, then
 * starts the next Intent if there is one and finishes this activity.
 */
package com.garvonor.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class GradualSplashActivity extends Activity implements SurfaceHolder.Callback {
    private SurfaceView view = null;
    protected abstract int getLogoImageResourceId();
    protected abstract int getBackgroundColor();
    protected abstract Intent getNextIntent();

    public static final String LOG_CAT = "GradualSplashActivity";
    /**
     * volatile because it is written by the drawing thread and polled by the handler's thread.
     */
    private volatile boolean running = false;

    @Override
    public void onCreate(Bundle bundle) {
        Log.d(LOG_CAT, "onCreate");
        super.onCreate(bundle);
        view = new SurfaceView(this);
        setContentView(view);
        view.getHolder().addCallback(this);
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_CAT, "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        running = true;
        // Bound to the looper of the thread that calls surfaceCreated, so dispatchMessage runs on
        // that thread, not on the drawing thread.
        final Handler handler = new Handler() {
            public void dispatchMessage(Message msg) {
                // Polls every 10 ms until the drawing thread clears running after the last frame.
                while (running == true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {}
                }
                Intent it = getNextIntent();
                if (it != null) {
                    startActivity(it);
                }
                finish();
            }
        };

        new Thread(new Runnable() {
            public void run() {
                // Sent before any drawing, so the handler is already waiting while the fade runs.
                handler.sendEmptyMessage(0);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), getLogoImageResourceId());

                Canvas canvas = null;
                Paint p = new Paint();
                // Alpha steps through 0, 5, ... 255, which is 52 frames of at least 10 ms each, so
                // at least about 520 ms. Reaching 260 ends the loop.
                int alpha = 0; // 完全透明
                while (running == true) {
                    canvas = holder.lockCanvas();
                    // The whole canvas is refilled every frame, so earlier frames do not build up
                    // under the new alpha.
                    p.setColor(getBackgroundColor());
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawRect(
                        0, 0, canvas.getWidth(), canvas.getHeight(), p
                    );

                    p.setAlpha(alpha);
                    canvas.drawBitmap(bmp, null, getRect(canvas, bmp), p);
                    holder.unlockCanvasAndPost(canvas);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {}
                    alpha += 5;
                    if (alpha > 255) {
                        break;
                    }
                }
                running = false;
            }
        }).start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }

    /** 图标显示位置 */
    private Rect getRect(Canvas canvas, Bitmap bmp) {
        // Scales the bitmap by the larger of the two size ratios, never below 1, and centres it.
        // Example: a 1080x1920 canvas with a 540x540 logo gives ratios 2 and about 3.56, so the
        // rect runs from -420 to 1500 horizontally and is cropped at both sides.
        Rect rect = new Rect();
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();

        float scale = Math.max(cw * 1.0f / bw, ch * 1.0f / bh);

        scale = scale >= 1.0f ? scale : 1.0f;
        int ow = (int) (cw / 2 - bw * scale / 2);
        int oh = (int) (ch / 2 - bh * scale / 2);
        return new Rect(
            ow, oh,
            (int) (cw / 2 + bw * scale / 2),
            (int) (ch / 2 + bh * scale / 2)
        );
    }

    /**
     * Finishes this activity whenever a result comes back to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(LOG_CAT, "onActivityResult");
        finish();
    }
}
