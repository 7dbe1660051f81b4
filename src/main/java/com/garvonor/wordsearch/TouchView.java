/*
 * A grid view that turns touch events into cell-level gestures and draws selection feedback. Its
 * touch listener converts each event's pixels to a grid cell with toMatrixPosition and reports
 * drags, taps, double taps and cancels to the OnGestureListener. Events are ignored while
 * touchable is false. The listener's owner responds by calling drawHighlight, drawPoint or
 * drawNone, which store the shape in pixels and invalidate the view so that onDraw paints it. A
 * gesture listener must be set before touchable is turned on, because onTouch calls it without a
 * null check.
 */
package com.garvonor.wordsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// TouchView is very KEY and CORE component for touch view. 
public class TouchView extends GameView {
	/**
	 * Selects which shape onDraw paints: nothing, a dot on one cell, or a highlight path between
	 * two cells.
	 */
	private static enum DRAWING_TYPE {
		NONE, POINT, HIGHLIGHT
	};

	private DRAWING_TYPE drawing = DRAWING_TYPE.NONE;
	
	private View.OnTouchListener touch;

	private boolean touchable = false;

	private OnGestureListener gesture;
	
	private Paint paint;

	/**
	 * These are pixel positions set by the draw methods. Inside onTouch, the listener's own start
	 * field hides this one.
	 */
	private PointF start, end;
	private Path path;
	
	private int invalidLineColor;
	private int validLineColor;

	/**
	 * Set by drawHighlight and read by onDraw to choose between the valid and invalid colour.
	 */
	private boolean _isValidSelection;
	
	public TouchView(final Context context, AttributeSet attrs) {
		super(context,attrs);	
		
		gesture = null;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// These are ARGB values with alpha 0x4F, giving translucent blue for valid selections and
		// translucent white for invalid ones.
		validLineColor = 0x4F0000FF; // default
		invalidLineColor = 0x4FFFFFFF; //default
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TouchView);

		// If the layout does not set these attributes, they default to 12 and 8 pixels.
		WIDTH_ANSWER = array.getDimension(R.styleable.TouchView_lineWidth, 12);
		RADIUS_ANSWER = array.getDimension(R.styleable.TouchView_lineRadius, 8);
		array.recycle();
		
		this.setLongClickable(true);
		
		// initialize Drag/Drop related event.
		touch = new View.OnTouchListener() {
			// start is the cell where the press began, and old is the last cell reported while
			// dragging. saved is the cell of the previous tap, and twice is true when that tap can
			// pair with the next one.
			private Point start;
			private Point old;
			private boolean holding = false;
			private Point saved;
			private boolean twice = false;

			@Override
			public boolean onTouch(View v, MotionEvent evt) {
				if (touchable) {
					Point position = toMatrixPosition(evt.getX(), evt.getY());
					switch (evt.getAction()) {
					case MotionEvent.ACTION_DOWN:
						start = position;
						old = position;
						holding = true;
						break;
					case MotionEvent.ACTION_UP:
						if (holding) {
							// A release on a different cell from the press is a drag; a release on
							// the same cell is a tap.
							if (!start.equals(position)) {
								gesture.onDragReleased(start, position);
								twice = false;
							} else {
								// If the gesture listener accepts the pair, it is consumed.
								// Otherwise this tap becomes the new first tap. For example, taps
								// on (2,3) then (5,3) call onTappedTwice((2,3),(5,3)), and if that
								// returns false, saved becomes (5,3).
								if (twice) {
									if (gesture.onTappedTwice(saved, position))
										twice = false;
									else {
										twice = true;
										saved = position;
										gesture.onTapped(position);
									}
								} else {
									twice = true;
									saved = position;
									gesture.onTapped(position);
								}
							}
						}
						holding = false;
						break;
					case MotionEvent.ACTION_MOVE:
						// Reports only when the finger enters a new cell other than the start
						// cell, so there is one callback per cell change.
						if ((holding && !old.equals(position) && !start.equals(position))) {
							old = position;
							twice = false;
							gesture.onDragging(start, position);
						}
						break;
					// Any other action clears the press and the pending tap, then tells the
					// listener.
					default:
						holding = false;
						twice = false;
						gesture.onCanceled();
						break;
					}
				}
				// Returns true even when not touchable, so the view consumes every event.
				return true;
			}
		};	
		
		this.setOnTouchListener(touch);
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean able) {
		touchable = able;
	}

	public void drawHighlight(final Point selected, final Point current) {
		start = toPixPosition(selected);
		end = toPixPosition(current);		
		drawing = DRAWING_TYPE.HIGHLIGHT;

		// build the highlight shape from the start point to the end point.
		path = buildHighLightPath(start, end);
		
		// a selection is valid only along a row, a column or a diagonal.
		int x = selected.x - current.x; 
		int y = selected.y - current.y;
		// For example, from (1,1) to (4,4) gives x=-3 and y=-3, which is diagonal and valid; from
		// (1,1) to (3,4) gives -2 and -3, which is invalid.
		_isValidSelection = x == 0 || y == 0 || Math.abs(x) == Math.abs(y);
	  	  
		invalidate();
	}

	public void drawPoint(final Point position) {
		start = toPixPosition(position);
		drawing = DRAWING_TYPE.POINT;
		invalidate();
	}

	public void drawNone() {
		drawing = DRAWING_TYPE.NONE;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The layout editor and a view without a puzzle draw only the base view.
		if (isInEditMode())
			return;
		if (getPuzzle() == null)
			return;

		ensureInited();

		switch (drawing) {
		case HIGHLIGHT:
			if(_isValidSelection)
				paint.setColor(validLineColor);
			else
				paint.setColor(invalidLineColor);
			canvas.drawPath(path, paint);
			break;
		case POINT:
			// The single-cell dot always uses the valid colour, with radius RADIUS_ANSWER.
			paint.setColor(validLineColor);
			canvas.drawCircle(start.x, start.y, RADIUS_ANSWER, paint);
			break;
		default:
			break;
		}
	}

	public void setOnGestureListener(final OnGestureListener gesture) {
		this.gesture = gesture;
	}
	
	public void setValidLineColor(int validLineColor) {
		this.validLineColor = validLineColor;
	}

	public void setInvalidLineColor(int invalidLineColor) {
		this.invalidLineColor = invalidLineColor;
	}

	interface OnGestureListener {
		public void onDragging(final Point start, final Point position);

		public void onDragReleased(final Point start, final Point end);

		public void onTapped(final Point position);

		public boolean onTappedTwice(final Point first, final Point last);

		public void onCanceled();
	}
}
