/*
 * Draws the puzzle's word list as rows of centred text inside a rounded border, with found words
 * in a separate colour. init takes the view size minus padding, splits it into a 4 by 4 grid of
 * cells, shrinks the text until a sample string fits a cell, and computes the first baseline.
 * onDraw calls ensureInited, then places each word at its cell using those values.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garvonor.wordsearch.arithmetic.Puzzle;
import com.garvonor.wordsearch.arithmetic.Word;

public class WordView extends GameView {

	private float _top, _left;
	private RectF border;
	private Paint paint;
	private int unresolvedColor;
	private int resolvedColor;
	private int gridColor;
	/**
	 * Words wrap to a new row after every fourth word, and the height is divided into four rows.
	 */
	private static int WORDS_PER_LINE = 4;
	private static int WORD_MAX_LINES = 4; 
	
	public WordView(final Context context, AttributeSet attrs) {
		super(context,attrs);	
		
		unresolvedColor = 0xFF000000; // default
		resolvedColor = 0x99999999; // default
		gridColor = 0x99EEEEEE; // default
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WordView);
		// This is the starting text size, 14 pixels by default; init may reduce it.
		float text_max_size = array.getDimensionPixelSize(R.styleable.WordView_wordTextSize, 14);
		array.recycle();
		paint.setTextSize(text_max_size);
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setUnresolvedColor(int unresolvedColor) {
		this.unresolvedColor = unresolvedColor;
	}

	public void setResolvedColor(int resolvedColor) {
		this.resolvedColor = resolvedColor;
	}
	
	protected void init() {
		// Subtracting 1 keeps the right and bottom edges of the border inside the view.
		border = new RectF(0, 0, getWidth() - 1, getHeight() - 1);

		float actual_width = getWidth() - 1;
		float actual_height = getHeight() - 1;

		actual_width -= (getPaddingLeft() + getPaddingRight());
		actual_height -= (getPaddingTop() + getPaddingBottom());

		// For example, a width of 401 with no padding gives 400, which makes each column 100
		// pixels wide.
		_hStep = actual_width / WORDS_PER_LINE;
		_vStep = actual_height / WORD_MAX_LINES;

		// get a suitable text size, the text should not be out of bound.
		while (paint.measureText("hijklmnopq") > 0.95f * _hStep) {
			paint.setTextSize(paint.getTextSize() - 2f);
		}

		// The x-centre of the first column, because the text is drawn centre-aligned.
		_left = getPaddingLeft() + _hStep / 2;
		// ascent is negative, so this places the baseline so that the text's ascent-to-descent
		// height sits centred in the first row.
		_top = getPaddingTop() + -paint.ascent() + (_vStep - paint.descent() + paint.ascent()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		ensureInited();

		paint.setColor(gridColor);
		canvas.drawRoundRect(border, 10, 10, paint);
	
		Puzzle puzzle = getPuzzle();
		if(puzzle != null) {
			Word[] words = puzzle.getWords();
			
			float x = _left, y = _top;
			for (int idx = 0; idx < words.length; ++idx) {
				String w = words[idx].getValue();
				
				if (words[idx].isFinished()) {
					paint.setColor(resolvedColor);
				} else {
					paint.setColor(unresolvedColor);
				}

				canvas.drawText(w, x, y, paint);
				
				x += _hStep;
				// After the word at index 3, 7 and so on, x returns to the first column and y
				// moves down one row.
				if((idx + 1) % WORDS_PER_LINE == 0) {
					y += _vStep;
					x = _left;
				}
			}
		}
	}
}
