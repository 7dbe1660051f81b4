/*
 * Supplies the blue-sky look: the platform default font, drawables chosen per target and per
 * state, and fixed ARGB colours. Unlike the asset-font themes, it declares no fields of its own.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.garvonor.wordsearch.R;

public class BlueSky extends Theme {
	
	public BlueSky(Context context) {
		super(context);
	}

	public Typeface getFont() {
		return Typeface.DEFAULT;
	}

	/**
	 * Resolves a target and state to a drawable id. The background has one image for every state,
	 * while a target or state outside the listed cases yields 0.
	 */
	private int getImageResourceId(ImageTarget target,ImageState state){
		if(target==ImageTarget.Background){
			return R.drawable.theme_bluesky_bg;
		}else if(target==ImageTarget.NewgameButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_bluesky_new;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_bluesky_new2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_bluesky_new3;
			}
		}else if(target==ImageTarget.HintButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_bluesky_hint;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_bluesky_hint2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_bluesky_hint3;
			}
		}
		
		return 0;
	}
	
	@Override
	public Drawable getImage(ImageTarget target, ImageState state) {
		// Wraps the lookup so that an unresolved id gives the caller null rather than an
		// exception.
		try{
			return getContext().getResources().getDrawable(getImageResourceId(target,state));
		}catch(Exception e){
			return null;
		}
	}
	
	public String getName() {
		return "BlueSky";
	}

	public int getFontColor() {
		return 0xFF044360;
	}

	public int getValidSelectionLineColor() {
		return 0x9900B38A;
	}

	public int getInvalidSelectionLineColor() {
		return 0x99FF0000;
	}

	public int getAnsweredLineColor() {
		return 0x6600338E;
	}

	public int getAnsweredFontColor() {
		return 0x33044360;
	}

	public int getHintLineColor() {
		return 0xFFE8E700;
	}

	public int getGridColor() {
		return 0x66FFFFFF;
	}
}
