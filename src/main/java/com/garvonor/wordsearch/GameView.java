/*
 * Base view that maps between pixels and cells of the current puzzle's square letter matrix, and
 * builds the capsule-shaped highlight path for a word. init runs once through ensureInited on the
 * first draw and divides the view's width and height by the matrix size to get per-cell steps. The
 * highlight width and radius are static, so every view shares them.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.garvonor.wordsearch.arithmetic.Puzzle;

public class GameView extends View {
    private Puzzle puzzle = null;

    protected static float WIDTH_ANSWER;
    protected static float RADIUS_ANSWER;


    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(Puzzle puzzle) {
        this.puzzle = puzzle;
    }

    protected Path buildHighLightPath(PointF s, PointF e) {
        return buildHighLightPath(
                s.x, s.y, e.x, e.y
        );
    }

    /**
     * Builds a band of width WIDTH_ANSWER along the segment, capped by circles of RADIUS_ANSWER at
     * both ends. Example: s=(0,0), e=(30,40), width 20 gives S=50, FX=8, FY=-6 and corners (-8,6),
     * (22,46), (38,34), (8,-6).
     */
    protected Path buildHighLightPath(float sx, float sy, float ex, float ey) {
        // W: half the highlight width; (FX, FY) is perpendicular to the segment with length W
        float W = WIDTH_ANSWER / 2;
        float X = ex - sx;
        float Y = ey - sy;

        float S = (float) Math.sqrt(X * X + Y * Y);
        float FX = Y / S * W;
        float FY = -(X / S * W);

        Path p = new Path();
        // WINDING fill paints the overlapping circles and band as one solid shape.
        p.setFillType(Path.FillType.WINDING);
        p.addCircle(sx, sy, RADIUS_ANSWER, Path.Direction.CCW);
        p.addCircle(ex, ey, RADIUS_ANSWER, Path.Direction.CCW);
        p.moveTo(sx - FX, sy - FY);
        p.lineTo(ex - FX, ey - FY);
        p.lineTo(ex + FX, ey + FY);
        p.lineTo(sx + FX, sy + FY);

        return p;
    }

    protected int _mSize;
    protected float _hStep;
    protected float _vStep;

    /**
     * Truncates pixels to cell indices and clamps each index to 0.._mSize-1, so positions past an
     * edge map to the border cell. Example: 10 cells of 48 px, x=500 gives 10, which is clamped to
     * 9.
     */
    public Point toMatrixPosition(float x, float y) {
        int mx = (int) (x / _hStep);
        int my = (int) (y / _vStep);

        if (mx < 0) {
            mx = 0;
        } else if (mx >= _mSize) {
            mx = _mSize - 1;
        }

        if (my < 0) {
            my = 0;
        } else if (my >= _mSize) {
            my = _mSize - 1;
        }

        return new Point(mx, my);
    }

    public PointF toPixPosition(Point point) {
        return toPixPosition(point.x, point.y);
    }

    /**
     * Returns the centre of the cell; with a 48 px step, index 2 maps to 120.
     */
    public PointF toPixPosition(int x, int y) {
        return new PointF(
            (0.5f + x) * _hStep, 
            (0.5f + y) * _vStep
        );
    }

    /**
     * init runs only on the first call and needs a non-null puzzle and a laid-out view size.
     */
    private boolean _inited = false;
    protected final void ensureInited() {
        if (!_inited) {
            init();
            _inited = true;
        }
    }

    /**
     * Overrides call super.init first, so the steps are set before they use them.
     */
    protected void init() {
        _mSize = puzzle.getMatrix().getSize();
        _hStep = getWidth() / (float) _mSize;
        _vStep = getHeight() / (float) _mSize;
    }
}
