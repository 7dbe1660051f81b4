/*
 * Draws the letter grid. Each matrix position gets a filled cell in gridColor, inset half a pixel,
 * with its letter centred in fontColor. Letters are upper or lower case according to the Settings
 * letter case. The text size comes from the WordView styleable attribute, and init adds the
 * baseline offset that centres the text vertically.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.garvonor.wordsearch.arithmetic.LetterMatrix;
import com.garvonor.wordsearch.arithmetic.Puzzle;

public class GridView extends GameView {

    private Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float _top;
    private int gridColor;
    private int fontColor;
    private boolean _isUpperCase;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _p.setStyle(Paint.Style.FILL);
        _p.setTextAlign(Paint.Align.CENTER);
        gridColor = 0x7FFFFFFF;
        // A fontColor of 0 is fully transparent, so letters stay invisible until setFontColor is
        // called.
        fontColor = 0;
        _isUpperCase = true;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WordView);
        // Reads the first attribute of the WordView styleable, falling back to 16 px when it is
        // absent.
        int textSize = typedArray.getDimensionPixelSize(0, 16);
        typedArray.recycle();
        _p.setTextSize(textSize);
    }

    public void setLettercase(Settings.LETTER_CASE letterCase) {
        _isUpperCase = Settings.LETTER_CASE.UPPER == letterCase;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setFont(Typeface typeface) {
        _p.setTypeface(typeface);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    protected void init() {
        super.init();
        // Gives the baseline offset from a cell's top that centres the text box. With a 48 px
        // step, ascent -30 and descent 8, the text height is 38, so top = 30 + (48 - 38) / 2 = 35.
        _top = -_p.ascent() + (_vStep - (_p.descent() - _p.ascent())) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Puzzle pzl = getPuzzle();
        if (isInEditMode() || pzl == null) {
            return;
        }

        ensureInited();

        LetterMatrix lmt = pzl.getMatrix();
        for (int x = 0; x < _mSize; x ++) {
            for (int y = 0; y < _mSize; y ++) {
                _p.setColor(gridColor);

                // 间隔
                float L = x * _hStep + 0.5f;
                float T = y * _vStep + 0.5f;
                float R = (x + 1) * _hStep - 0.5f;
                float B = (y+1) * _vStep - 0.5f;
                canvas.drawRect(L, T, R, B, _p);

                _p.setColor(fontColor);
                char c = lmt.getChar(x, y);
                String s = _isUpperCase ?
                        Character.toString(Character.toUpperCase(c)):
                        Character.toString(Character.toLowerCase(c));
                // The x value is the cell centre because the paint is centre-aligned; the y value
                // is the baseline computed in init.
                canvas.drawText(
                    s,
                    (L + R) / 2,
                    T + _top,
                    _p
                );
            }
        }
    }
}
