/*
 * Wraps an AdMob banner as an Advertisement: the constructor reads the app id from manifest
 * meta-data, builds one AdRequest that every reload reuses, and starts a load. The onReceiveAd and
 * onFailedToReceiveAd callbacks set the shared ready flag. The base request() calls next() only
 * while no ad is ready, so next() works as a retry with a doubling wait between reloads.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.garvonor.android.ad.Advertisement;

public class Admob extends Advertisement implements AdListener
{
	/**
	 * Cap on the refresh wait in milliseconds; 36,000,000 ms is ten hours.
	 */
	private static final long MAX_REFRESH_INTERVAL = 36000000;
	private final static String LOGCAT_TAG = Admob.class.getCanonicalName();

	private AdView _adview = null;
	private AdRequest _req = null;
	private long _interval;
	private long _timestamp;

	public Admob(Activity activity)
	{
		_adview = null;
		_req = null;
		_timestamp = System.currentTimeMillis();
		_interval = 60000;
		String appId = null;
		// With no meta-data the bundle is null and the lookup throws; the catch leaves appId null
		// and construction still goes on with it.
		try
		{
			ApplicationInfo app = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			appId = bundle.getString("ADMOB_APP_ID");
			Log.d(LOGCAT_TAG, "appId=" + appId);
		}
		catch (Exception e)
		{
			Log.e(LOGCAT_TAG, "failed to get admob AppId");
		}

		_adview = new AdView(activity, AdSize.BANNER, appId);
		_adview.setAdListener(this);

		_req = new AdRequest();
		// Test devices are added only if setTestMode ran before this constructor, since the flag
		// is read just once here.
		if (_testMode)
		{
			_req.addTestDevice(AdRequest.TEST_EMULATOR);
			_req.addTestDevice("8865547C7282610C51AEFBB1A7F931B5");
			_req.addTestDevice("87213A36C23CF888D0184C9A827DAA52");
			_req.addTestDevice("B20F3ABD0351672F285FBFE45D412FD6");
		}
		_adview.loadAd(_req);
	}

	@Override
	protected View getView()
	{
		return _adview;
	}

	@Override
	protected void next()
	{
		Log.d(LOGCAT_TAG, "next ad");
		long now = System.currentTimeMillis();
		// The first wait counts from construction, and calls inside the window only log. Each
		// reload doubles the wait, 60 s, 120 s, 240 s and so on, until after the tenth reload
		// 61,440,000 ms exceeds the cap and is cut to 36,000,000.
		if (now - _timestamp > _interval)
		{
			_timestamp = now;
			Log.d(LOGCAT_TAG, "REQUEST fresh ad");
			_adview.loadAd(_req);

			_interval += _interval;
			if (_interval > MAX_REFRESH_INTERVAL)
			{
				_interval = MAX_REFRESH_INTERVAL;
			}
			Log.d(LOGCAT_TAG, "next refresh in " + _interval);
		}
		else
		{
			Log.d(LOGCAT_TAG, "IGNORE fresh requesting");
		}
	}

	@Override
	protected void onDestroy()
	{
		Log.d(LOGCAT_TAG, "onDestroy");
	}

	@Override
	public void onDismissScreen(Ad ad)
	{
		Log.d(LOGCAT_TAG, "onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode code)
	{
		Log.d(LOGCAT_TAG, "failed to receive ad err=" + code);
		ready(false);
	}

	@Override
	protected void onHide()
	{
		Log.d(LOGCAT_TAG, "onHide");
		_adview.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
		Log.d(LOGCAT_TAG, "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad)
	{
		Log.d(LOGCAT_TAG, "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		Log.d(LOGCAT_TAG, "success to receive ad");
		ready(true);
	}

	@Override
	protected void onShow()
	{
		Log.d(LOGCAT_TAG, "onShow");
		_adview.setVisibility(View.VISIBLE);
	}
}
