/*
 * Draws a translucent highlight over each finished word of the puzzle, using the cell geometry
 * from GameView. Each word's path is built once, from the centres of its start and end cells, and
 * is then cached by the word's text.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.Word;

import java.util.HashMap;

public class AnsweredView extends GameView {

    private Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by word text, so words with equal values share one path. Cached paths keep the pixel
     * positions they were built with, and clearCache is the only way to drop them.
     */
    private HashMap<String, Path> _pathCache = new HashMap<String, Path>(16);

    public AnsweredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _p.setStyle(Paint.Style.FILL);
        // Clearing the top bit of the alpha byte roughly halves the opacity: alpha 0xFF becomes
        // 0x7F.
        _p.setColor(Color.GREEN & 0x7FFFFFFF);
    }

    public AnsweredView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _p.setStyle(Paint.Style.FILL);
        _p.setColor(Color.GREEN & 0x7FFFFFFF);
    }

    public void setColor(int color) {
        _p.setColor(color);
    }

    private Path getPath(Word word) {
        String value = word.getValue();
        Path path = _pathCache.get(value);
        if (path == null) {
            PointF ps = toPixPosition(word.getStartX(), word.getStartY());
            PointF pe = toPixPosition(word.getEndX(), word.getEndY());

            path = buildHighLightPath(ps, pe);
            _pathCache.put(value, path);
        }

        return path;
    }

    public void clearCache() {
        _pathCache.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Puzzle pzl = getPuzzle();
        if (isInEditMode() || pzl == null) {
            return;
        }

        // The cell steps must be set before getPath converts cells to pixels.
        ensureInited();

        Word[] wds = pzl.getWords();
        for (int i = 0; i < wds.length; i++) {
            Word w = wds[i];
            if (!w.isFinished()) {
                continue;
            }
            canvas.drawPath(getPath(w), _p);
        }
    }
}
