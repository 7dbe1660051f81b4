/*
 * Defines what every visual theme must provide: a display name, a font, state-dependent images and
 * a set of colours. The base class holds the Android Context, and subclasses reach it only through
 * getContext.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract class Theme {
	
	/**
	 * Each constant carries its declaration position (0, 1, 2), returned by value().
	 */
	public enum ImageState {
		Normal(0),
		Clicked(1),
		Disabled(2);		
		private int value = 0;
		private ImageState(int value) {
			this.value = value;
		}
		public int value() {return this.value;}
	};
	
	public enum ImageTarget {
		Background(0),
		NewgameButton(1),
		HintButton(2);
		private int value = 0;
		private ImageTarget(int value) {
			this.value = value;
		}
		public int value() {return this.value;}
	};

	/**
	 * Set once by the constructor; if it is null, subclass asset and resource lookups through
	 * getContext throw.
	 */
	private Context context = null;
	public Theme(Context context) {
		this.context = context;
	}
	protected final Context getContext() {
		return this.context;
	}
	// Must be implemented by subclass
	public abstract String getName();
	public abstract Typeface getFont();
	public abstract Drawable getImage(ImageTarget target, ImageState state);
	public abstract int getGridColor();
	public abstract int getFontColor();
	public abstract int getValidSelectionLineColor();
	public abstract int getInvalidSelectionLineColor();
	public abstract int getHintLineColor();
	public abstract int getAnsweredFontColor();
	public abstract int getAnsweredLineColor();
}
