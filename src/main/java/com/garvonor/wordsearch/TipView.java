/*
 * Draws a centred, rounded tip bubble with one line of text near the bottom of the view, or
 * nothing. drawTip() and drawNone() set the text and trigger a redraw.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TipView extends View {
	private static final int BACKGROUND_COLOR = 0xEEEEEEEE;
	/**
	 * Static, so the attribute constructor's value applies to every TipView.
	 */
	private static float FONT_SIZE = 20.0f;

	private char text[] = null;

	public TipView(Context context) {
		super(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);

        // The layout must supply fontSize as an integer string, because parseInt throws on a
        // missing or non-numeric value.
        FONT_SIZE = Integer.parseInt(attrs.getAttributeValue(null, "fontSize"));
	}

	public void drawNone() {
		text = null;
		invalidate();
	}

	public void drawTip(char word[]) {
		text = word;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(BACKGROUND_COLOR);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(FONT_SIZE);
			int len = text.length;
			// Integer arithmetic places the bubble at 440/480 of the height. For a height of 800,
			// this gives 352000 / 480 = 733.
			float top =  getHeight() * 440/480;
			//height is driven from fontSize
			float width  = paint.measureText(text, 0, len) + 20f;
			float height = FONT_SIZE + 10f;
			float x = (getWidth() - width)/2f;
			canvas.drawRoundRect(new RectF(x, top, x + width, top + height), 5, 5, paint);

                paint.setColor(0xFF000000);
                // Ascent is negative, so this moves the baseline to centre the text's
                // ascent-to-descent box in the bubble.
                float y = top + height/2f + ( (paint.getFontMetrics().descent - paint.getFontMetrics().ascent)/2f - paint.getFontMetrics().descent);
                canvas.drawText(text, 0, len, x+10, y, paint);
		}
	}

}
