/*
 * Preference row that shows a thumbnail of a chosen image and persists the image's URI as its
 * string value. A click is forwarded to the registered listener. In CustomThemeActivity, that
 * listener launches a picker whose result comes back through setImageUri. setImageUri saves the
 * string, flags the thumbnail as stale and asks for a rebind, and onBindView then decodes and
 * scales the image again.
 */
package com.garvonor.wordsearch.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garvonor.wordsearch.R;

import java.io.InputStream;

public class ImagePickPreference extends Preference {

	public interface OnClickListener{
		void onClick();
	}
	
	private OnClickListener listener=null;
	private Context context=null;
	private Bitmap bmp=null;
	/**
	 * Set by setImageUri and cleared only after a successful decode, so a failed reload is retried
	 * on the next bind.
	 */
	private boolean needReload=false;
	
	public ImagePickPreference(Context c) {
		this(c, null);
	}

	public ImagePickPreference(Context c, AttributeSet attrs) {
		this(c, attrs, 0);
	}

	public ImagePickPreference(Context c, AttributeSet attrs, int defStyleAttr) {
		super(c, attrs, defStyleAttr);

		context=c;
		this.setWidgetLayoutResource(R.layout.preference_image_picker);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		ImageView img = (ImageView)view.findViewById(R.id.ImageView_Preference_Image_Picker);
		
		if(bmp==null || needReload==true){
			try{
				// Clearing first means a failed decode leaves no old bitmap cached.
				bmp=null;
				String uri = getPersistedString(null);
				if(uri!=null){
					Uri originalUri = Uri.parse(uri);
					Bitmap src;
					try(InputStream in = context.getContentResolver().openInputStream(originalUri)){
						src = ((BitmapDrawable)Drawable.createFromStream(in, null)).getBitmap();
					}
					 float sw=src.getWidth();
					 float sh=src.getHeight();		 
					 // Scales to the ImageView's layout width and keeps the aspect ratio: a width
					 // of 100 and a 400x300 image give a ratio of 0.25 and a 100x75 thumbnail.
					 float ratio = img.getLayoutParams().width/sw;
					 int w = img.getLayoutParams().width;
					 int h = (int)(ratio*sh);
					 
					 bmp = Bitmap.createScaledBitmap(src, w, h, true);
					 src=null;
					 img.setImageBitmap(bmp);
					 needReload=false;
				}
			}catch(Exception e){
				
			}
		}else{
			img.setImageBitmap(bmp);
		}
	}
	
	@Override
	protected void onClick() {
		super.onClick();

		if(listener!=null){
			listener.onClick();
		}
	}

	public void setOnClickListener(OnClickListener l){
		listener=l;
	}

	public void setImageUri(Uri uri){
		persistString(uri.toString());
		needReload=true;
		notifyChanged();
	}
}
