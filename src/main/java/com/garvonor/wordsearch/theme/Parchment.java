/*
 * Supplies the parchment look for the word search: a font loaded from the app's assets, background
 * and button drawables, and fixed ARGB colours. An image request maps a target/state pair to a
 * drawable resource id, then resolves it through the Context kept by Theme.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.garvonor.wordsearch.R;

public class Parchment extends Theme {

	public Parchment(Context context) {
		super(context);
	}
		
	/**
	 * Stays null until the first getFont call, then is reused so the asset font is built once per
	 * instance.
	 */
	private Typeface font = null;
	
	public String getName() {
		return "Parchment";
	}
	public Typeface getFont() {
		if (font == null) {
			font = Typeface.createFromAsset(super.getContext().getAssets(), "fonts/font_parchment.ttf");
		}
		return font;
	}
	/**
	 * Background ignores state, and any pair that matches no branch, such as a null state for
	 * HintButton, falls through to 0, which is not a valid resource id.
	 */
	private int getImageResourceId(ImageTarget target, ImageState state) {
		if (target == ImageTarget.Background)
			return R.drawable.theme_parchment_bg;
		
		else if (target == ImageTarget.NewgameButton) {
			if (state == ImageState.Normal)
				return R.drawable.theme_parchment_new;
			else if (state == ImageState.Clicked)
				return R.drawable.theme_parchment_new2;
			else if (state == ImageState.Disabled)
				return R.drawable.theme_parchment_new3;
		}
		
		else if (target == ImageTarget.HintButton) {
			if (state == ImageState.Normal)
				return R.drawable.theme_parchment_hint;
			else if (state == ImageState.Clicked)
				return R.drawable.theme_parchment_hint2;
			else if (state == ImageState.Disabled)
				return R.drawable.theme_parchment_hint3;
		}
		return 0;
	}
	// Returns null when no drawable exists for the target/state pair
	public Drawable getImage(ImageTarget target, ImageState state) {
		Drawable icon = null;		
		// When the id is 0, getDrawable throws and the empty catch leaves icon null.
		try {icon = super.getContext().getResources().getDrawable(this.getImageResourceId(target, state));}
		catch(Exception e) {}
		return icon;
	}
	public int getGridColor() {return Color.TRANSPARENT;}
	public int getFontColor() {return 0xff864b04;}
	/**
	 * ARGB packed: alpha 0x4c is 76/255, about 30% opacity, so this line is drawn mostly
	 * transparent.
	 */
	public int getValidSelectionLineColor() {return 0x4c774911;}
	public int getInvalidSelectionLineColor() {return 0x99ff0000;}
	public int getHintLineColor() {return Color.WHITE;}
	public int getAnsweredFontColor() {return 0xffd19956;}
	public int getAnsweredLineColor() {return 0x99ef8200;}
}
