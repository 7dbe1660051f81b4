/*
 * Describes the blackboard look: a font loaded from an app asset, background and button images
 * picked by target and state, and fixed ARGB colours for text, selection lines, hints and the
 * grid.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.garvonor.wordsearch.R;

public class Blackboard extends Theme {

	private Typeface font = null;
	public Blackboard(Context context) {
		super(context);
	}

	public Typeface getFont() {
		// The asset is read only on the first call; later calls return the cached Typeface.
		if (font == null){
			font = Typeface.createFromAsset(getContext().getAssets(),"fonts/font_blackboard.ttf");
		}
		
		return font;
	}
	
	/**
	 * Maps a target and state to a drawable id. The background ignores state, and any other
	 * combination falls through to 0, which is not a valid resource id.
	 */
	private int getImageResourceId(ImageTarget target,ImageState state){
		if(target==ImageTarget.Background){
			return R.drawable.theme_blackboard_bg;
		}else if(target==ImageTarget.NewgameButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_blackboard_new;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_blackboard_new2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_blackboard_new3;
			}
		}else if(target==ImageTarget.HintButton){
			if(state==ImageState.Normal){
				return R.drawable.theme_blackboard_hint;
			}else if(state==ImageState.Clicked){
				return R.drawable.theme_blackboard_hint2;
			}else if(state==ImageState.Disabled){
				return R.drawable.theme_blackboard_hint3;
			}
		}
		
		return 0;
	}
	
	@Override
	public Drawable getImage(ImageTarget target, ImageState state) {
		// Failed lookups, including the id 0 case, come back as null instead of throwing.
		try{
			return getContext().getResources().getDrawable(getImageResourceId(target,state));
		}catch(Exception e){
			return null;
		}
	}

	public String getName() {
		return "Blackboard";
	}

	public int getFontColor() {
		return Color.WHITE;
	}

	public int getValidSelectionLineColor() {
		return 0x4CFFFFFF;
	}

	public int getInvalidSelectionLineColor() {
		return 0x99FF0000;
	}

	public int getAnsweredLineColor() {
		return 0x9977A222;
	}

	public int getAnsweredFontColor() {
		return 0xFF6D706E;
	}

	public int getHintLineColor() {
		return 0xFFEDE944;
	}

	public int getGridColor() {
		return Color.TRANSPARENT;
	}
}
