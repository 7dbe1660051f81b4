/*
 * Theme whose colours and background follow the choices saved by the customised-theme settings.
 * reload reads the colour solution and the background image URI from the PREFERENCE_NAME file, and
 * every colour getter switches on that solution. getImage builds the background at the size held
 * by Settings: the bundled image stretched over the whole area, then the picked image drawn over
 * it below a top band. Button images are plain bundled drawables.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.garvonor.wordsearch.R;
import com.garvonor.wordsearch.Settings;

import java.io.InputStream;

public class Customized extends Theme {

	public static final String SCREEN_TITLE = "Customize Theme";
	public static final String PREFERENCE_NAME = "customized_001";
	
	/**
	 * Each constant's int selects its title in getTitle; the settings screen stores the constant's
	 * name.
	 */
	public enum ColorSolution {
		Grid(0),
		ClearLight(1),		// Dark font
		ClearDark(2);		// Light font
		
		private int value=0;
		ColorSolution(int i){
			value = i;
		}
		
		public String getTitle(){
			switch(value){
			case 1:
				return "Dark Text";
			case 2:
				return "Light Text";
			case 0:
			default:
				return "White Grid";
			}
		}
	}
	
	private Context context=null;
	private ColorSolution solution=ColorSolution.Grid;
	private Uri bgUri=null;
	
	public Customized(Context context) {
		super(context);
		this.context = context;
		// Loads the saved choices at once; call reload again after they change.
		reload();
	}

	public void reload(){
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		try{
			// solution is assigned before bgUri. If the URI step fails, the new solution still
			// applies and bgUri keeps its earlier value; if valueOf fails, neither field changes.
			solution = ColorSolution.valueOf(settings.getString(CustomThemeActivity.Keys.ColorSolution, ColorSolution.Grid.toString()));
			bgUri = Uri.parse(settings.getString(CustomThemeActivity.Keys.Background, null));
		}catch(Exception e){
			
		}
	}
	
	public int getAnsweredFontColor() {
		switch(solution){
		case ClearLight:
			return 0x33044360;
		case ClearDark:
			return 0xFF6D706E;
		case Grid:
		default:
			return 0x33044360;
		}
	}
	
	public int getAnsweredLineColor() {
		switch(solution){
		case ClearLight:
			return 0x66044360;
		case ClearDark:
			return 0x9977A222;
		case Grid:
		default:
			return 0x6600338E;
		}
	}

	public Typeface getFont() {
		return Typeface.DEFAULT;
	}

	public int getFontColor() {
		switch(solution){
		case ClearLight:
			return 0xFF044360;
		case ClearDark:
			return Color.WHITE;
		case Grid:
		default:
			return 0xFF044360;
		}
	}
	
	public int getGridColor() {
		switch(solution){
		case ClearLight:
		case ClearDark:
			return Color.TRANSPARENT;
		case Grid:
		default:
			return 0x66FFFFFF;
		}
	}

	public int getValidSelectionLineColor() {
		switch(solution){
		case ClearLight:
			return 0x7F777777;
		case ClearDark:
			return 0x4CFFFFFF;
		case Grid:
		default:
			return 0x9900B38A;
		}
	}

	public int getInvalidSelectionLineColor() {
		switch(solution){
		case ClearLight:
			return 0xA8FF0000;
		case ClearDark:
			return 0x99FF0000;
		case Grid:
		default:
			return 0x99FF0000;
		}
	}

	public int getHintLineColor() {
		switch(solution){
		case ClearLight:
			return 0xFF00AFFF;
		case ClearDark:
			return 0xFFEDE944;
		case Grid:
		default:
			return 0xFFE8E700;
		}
	}

	@Override
	public Drawable getImage(ImageTarget target, ImageState state) {
		if(target==ImageTarget.Background){
			int w = Settings.getInstance().getWidth();
			int h = Settings.getInstance().getHeight();
			Drawable background=null;
			Bitmap bg=null;
			Canvas canvas;
			
			bg = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
			Bitmap src = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.theme_customized_bg);
					
			// The bundled image is stretched to exactly w by h, ignoring its aspect ratio, so it
			// fills the whole bitmap.
			Bitmap theBg = Bitmap.createScaledBitmap(src, w,h, true);
			canvas=new Canvas(bg);
	        canvas.drawBitmap(theBg,0,0,new Paint());
	        src = null;
	        theBg=null;
        
	        // the top 48 pixels are kept free for the buttons
	        h-=48;
			// Any failure while opening, decoding or scaling the picked image is printed, and only
			// the bundled background remains.
			try{
				try(InputStream in = getContext().getContentResolver().openInputStream(bgUri)){
					src = ((BitmapDrawable)BitmapDrawable.createFromStream(in, null)).getBitmap();
				}
				 float sw=src.getWidth();
				 float sh=src.getHeight();	
				 
				 // scale so that the image covers the whole area
				 if(sw>w || sh>h){
					 float ratio1 = sw/w;
					 float ratio2 = sh/h;
					 // Dividing both sides by the smaller ratio makes one side fit exactly and the
					 // other overshoot. Example: w=480, h=752 and a 960x1000 image give ratio1=2
					 // and ratio2≈1.33, so the image becomes about 722x752 and x≈-121 crops it
					 // evenly on both sides.
					 if(ratio1>ratio2){
						 sw = sw/ratio2;
						 sh = h;
					 }else{
						 sh = sh/ratio1;
						 sw = w;
					 }
					 
					 theBg = Bitmap.createScaledBitmap(src, (int)sw,(int)sh, true);
				}else{
					theBg=src;
				}
				 
				 float x =(w-theBg.getWidth())/2.0f;
				 float y =48+ (h-theBg.getHeight())/2.0f;
				 // After scaling, the image can be taller than h. The clamp pins its top at the
				 // band edge, so the excess is cut off at the bottom instead of reaching into the
				 // button band.
				 y= y<48?48:y;
				 canvas.drawBitmap(theBg,x,y,new Paint());
				 theBg=null;
			}catch(Exception e){
				e.printStackTrace();
			}
	         canvas.save(Canvas.ALL_SAVE_FLAG);
	         canvas.restore();

			background = new BitmapDrawable(bg); 
	        
			return background;
		}else if(target==ImageTarget.NewgameButton){
			if(state==ImageState.Normal){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_new);
			}else if(state==ImageState.Clicked){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_new2);
			}else if(state==ImageState.Disabled){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_new3);
			}
		}else if(target==ImageTarget.HintButton){
			if(state==ImageState.Normal){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_hint);
			}else if(state==ImageState.Clicked){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_hint2);
			}else if(state==ImageState.Disabled){
				return getContext().getResources().getDrawable(R.drawable.theme_customized_hint3);
			}
		}
		
		return null;
	}

	public String getName() {
		return "Customized";
	}
}
