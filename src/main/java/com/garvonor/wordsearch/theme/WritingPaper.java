/*
 * Supplies the theme named "Note Paper", built the same way as the parchment theme: a font loaded
 * from the app's assets and cached, drawables chosen by target and state, and fixed ARGB colours
 * for grid, letters, selection, hint and answered words.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.garvonor.wordsearch.R;

public class WritingPaper extends Theme {

	public WritingPaper(Context context) {
		super(context);
	}
	
	/**
	 * Null until the first getFont call, then reused so the asset font is created only once per
	 * instance.
	 */
	private Typeface font = null;
	
	public String getName() {
		return "Note Paper";
	}
	public Typeface getFont() {
		if (font == null) {
			font = Typeface.createFromAsset(super.getContext().getAssets(), "fonts/font_blackboard.ttf");
		}
		return font;
	}
	/**
	 * Background returns the same drawable for every state; target/state pairs matching no branch
	 * reach the final 0.
	 */
	private int getImageResourceId(ImageTarget target, ImageState state) {
		if (target == ImageTarget.Background)
			return R.drawable.theme_writingpaper_bg;
		
		else if (target == ImageTarget.NewgameButton) {
			if (state == ImageState.Normal)
				return R.drawable.theme_writingpaper_new;
			else if (state == ImageState.Clicked)
				return R.drawable.theme_writingpaper_new2;
			else if (state == ImageState.Disabled)
				return R.drawable.theme_writingpaper_new3;
		}
		
		else if (target == ImageTarget.HintButton) {
			if (state == ImageState.Normal)
				return R.drawable.theme_writingpaper_hint;
			else if (state == ImageState.Clicked)
				return R.drawable.theme_writingpaper_hint2;
			else if (state == ImageState.Disabled)
				return R.drawable.theme_writingpaper_hint3;
		}
		return 0;
	}
	// Returns null when no drawable exists for the target/state pair
	public Drawable getImage(ImageTarget target, ImageState state) {
		Drawable icon = null;
		// If the id is 0, getDrawable throws and the catch discards the exception, so icon stays
		// null.
		try {icon = super.getContext().getResources().getDrawable(this.getImageResourceId(target, state));}
		catch(Exception e) {}
		return icon;
	}
	public int getGridColor() {return Color.TRANSPARENT;}
	public int getFontColor() {return 0xff044360;}
	public int getValidSelectionLineColor() {return 0x7f777777;}
	public int getInvalidSelectionLineColor() {return 0xa8ff0000;}
	public int getHintLineColor() {return 0xff00afff;}
	/**
	 * Same RGB as getFontColor but with alpha 0x33, about 20% opacity, so answered letters are
	 * drawn as a faint version of the normal letter colour.
	 */
	public int getAnsweredFontColor() {return 0x33044360;}
	public int getAnsweredLineColor() {return 0x66044360;}
}
