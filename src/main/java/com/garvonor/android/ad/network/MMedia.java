/*
 * Wraps a Millennial Media banner view as an Advertisement. The constructor reads the app id from
 * the manifest meta-data, builds the view with this object as its listener, and requests the first
 * ad at once. next() asks for more ads only after a waiting period that doubles with each request.
 * The listener callbacks log events, and the success and failure callbacks report through the
 * inherited ready(). onShow and onHide switch the view's visibility.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdView.MMAdListener;
import com.millennialmedia.android.MMAdViewSDK;
import com.garvonor.android.ad.Advertisement;

public class MMedia extends Advertisement implements MMAdListener {
	private static final String LOGCAT_TAG = MMedia.class.getCanonicalName();
    /**
     * Time of the last ad request. It starts at construction, so next() calls within the first
     * interval after the constructor's own request are ignored.
     */
    private long _timestamp = System.currentTimeMillis();
    /**
     * Milliseconds that must pass between requests made by next(). It doubles after each request,
     * up to MAX_REFRESH_INTERVAL.
     */
    private long _interval = 80000;
    private static final long MAX_REFRESH_INTERVAL = 36000000; // ten hours
    MMAdView _adview;
	public MMedia(Activity activity){
		String appId = null;
		String crossPlatformToolkit = "MMBannerAdTop";	// Banner AdSize
		try {
			// Any exception in these two lines is only logged, which leaves appId null or
			// untrimmed. Trimming drops the first three characters of the meta-data value.
			appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MMEDIA_APP_ID");
			appId = appId.substring(3);
			Log.d(LOGCAT_TAG, "appId=" + appId);
		} catch (Exception e) {
			Log.e(LOGCAT_TAG, "failed to get MMedia AppId");
		}
		// Test mode replaces the app id with a fixed one and raises the SDK log level.
		if (_testMode) {
			MMAdViewSDK.logLevel = 9;
			appId = "15062";
			crossPlatformToolkit = "MMBannerAdTop";	// Banner AdSize
		}
		_adview = new MMAdView(activity, appId, crossPlatformToolkit, -1);
		_adview.setId(1897808289);
		_adview.setListener(this);
	   // request a new ad
		_adview.callForAd();
	}

	@Override
	protected View getView(){
		return _adview;
	}

	@Override
	public void setKeywords(String keywords) {
    	Log.d(LOGCAT_TAG, "setKeywords: " + keywords);
	}

	@Override
	protected void next() {
		Log.d(LOGCAT_TAG, "next ad");
		long current = System.currentTimeMillis();
		// Example: starting from 80000 ms, a call 90000 ms after the last request passes, requests
		// an ad and doubles the gap to 160000. After the ninth such request the doubled 40960000
		// exceeds the cap and becomes 36000000.
		if( current - _timestamp > _interval ){
			_timestamp = current;
	        Log.d(LOGCAT_TAG, "REQUEST fresh ad");
			_adview.callForAd();
			_interval += _interval;
			if(_interval > MAX_REFRESH_INTERVAL)
				_interval = MAX_REFRESH_INTERVAL;
		        Log.d(LOGCAT_TAG, "next refresh in "+ _interval);
		}else {
	        Log.d(LOGCAT_TAG, "IGNORE fresh requesting");
		}
	}

	@Override
	protected void onHide() {
    	Log.d(LOGCAT_TAG,"onHide");
	   // hide the adview
		_adview.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onShow() {
    	Log.d(LOGCAT_TAG,"onShow");
	   // show the adview
		_adview.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
    	Log.d(LOGCAT_TAG,"onDestroy");
	}

	@Override
	public void MMAdCachingCompleted(MMAdView adview, boolean newAd) {
		Log.d(LOGCAT_TAG, "Millennial Ad MMAdCachingCompleted " + (newAd? "OK" : "failed"));
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad clicked, new browser launched");
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad Clicked to overlay");
	}

	@Override
	public void MMAdFailed(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad View Failed");
		// Reports the failed request to the base class.
		ready(false);
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad Overlay Launched");
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad MMAdRequestIsCaching");
	}

	@Override
	public void MMAdReturned(MMAdView adview) {
		Log.d(LOGCAT_TAG, "Millennial Ad View Success");
		// Reports the loaded ad to the base class.
		ready(true);
	}
}
