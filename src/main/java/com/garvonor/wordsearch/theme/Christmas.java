/*
 * Supplies the Christmas look: a font read from an asset the first time it is asked for,
 * background and button images chosen by target and state, and constant ARGB colours for each
 * drawing role.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.garvonor.wordsearch.R;

public class Christmas extends Theme {

	/**
	 * Stays null until getFont first runs, then holds the loaded Typeface for reuse.
	 */
	private Typeface font = null;
	public Christmas(Context context) {
		super(context);
	}

	public Typeface getFont() {
		if (font == null){
			font = Typeface.createFromAsset(getContext().getAssets(),"fonts/font_xmas.ttf");
		}
		
		return font;
	}
	
	/**
	 * The background returns the same id whatever the state; unmatched target and state pairs
	 * return 0.
	 */
	private int getImageResourceId(ImageTarget target,ImageState state){
		if(target==ImageTarget.Background){
			return R.drawable.theme_xmas_bg;
		}else if(target==ImageTarget.NewgameButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_xmas_new;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_xmas_new2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_xmas_new3;
			}
		}else if(target==ImageTarget.HintButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_xmas_hint;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_xmas_hint2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_xmas_hint3;
			}
		}
		
		return 0;
	}
	
	@Override
	public Drawable getImage(ImageTarget target, ImageState state) {
		// Any exception from the resource lookup, such as for id 0, is swallowed and null is
		// returned, so callers must handle a missing image.
		try{
			return getContext().getResources().getDrawable(getImageResourceId(target,state));
		}catch(Exception e){
			return null;
		}
	}

	public String getName() {
		return "Christmas";
	}

	public int getFontColor() {
		return Color.WHITE;
	}

	public int getValidSelectionLineColor() {
		return 0x99FF9933;
	}

	public int getInvalidSelectionLineColor() {
		return 0x99FF0000;
	}

	public int getAnsweredLineColor() {
		return 0x99009900;
	}

	public int getAnsweredFontColor() {
		return 0xFF333333;
	}

	public int getHintLineColor() {
		return 0xFFFFFF00;
	}

	public int getGridColor() {
		return 0x66000000;
	}
}
