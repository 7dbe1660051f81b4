package com.garvonor.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.Word;

/**
 * Rings the cell where one word not yet found begins. The ring stays until that word is found or
 * a new puzzle is set.
 */
public class HintView extends GameView {

    private Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Word _hinted = null;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _p.setStyle(Paint.Style.STROKE);
        _p.setStrokeWidth(4);
        _p.setColor(0xFFE8E700);
    }

    public void setColor(int color) {
        _p.setColor(color);
    }

    @Override
    public void setPuzzle(Puzzle puzzle) {
        super.setPuzzle(puzzle);
        _hinted = null;
        invalidate();
    }

    /**
     * Keeps the word hinted before while it is still unfound; otherwise takes the first unfound one.
     */
    public void hint() {
        Puzzle pzl = getPuzzle();
        if (pzl != null && (_hinted == null || _hinted.isFinished())) {
            _hinted = null;
            for (Word w : pzl.getWords()) {
                if (!w.isFinished()) {
                    _hinted = w;
                    break;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Puzzle pzl = getPuzzle();
        if (isInEditMode() || pzl == null || _hinted == null || _hinted.isFinished()) {
            return;
        }

        ensureInited();

        // A word placed backwards runs from its end cell, so the first letter may be at either end.
        int x = _hinted.getStartX();
        int y = _hinted.getStartY();
        if (pzl.getMatrix().getChar(x, y) != _hinted.getValue().charAt(0)) {
            x = _hinted.getEndX();
            y = _hinted.getEndY();
        }

        PointF center = toPixPosition(x, y);
        canvas.drawCircle(center.x, center.y, Math.min(_hStep, _vStep) / 2 - 2, _p);
    }
}
