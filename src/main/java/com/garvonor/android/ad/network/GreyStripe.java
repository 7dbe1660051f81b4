/*
 * Adapts the Greystripe SDK to Advertisement: the constructor reads the GS_APP_ID manifest value
 * and makes the SDK calls, the received and failed callbacks set the shared ready flag, and next()
 * repeats the SDK call on a doubling timer. The base request() checks the ready flag first, so
 * next() runs only while no ad is ready.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.greystripe.android.sdk.b;
import com.greystripe.android.sdk.c;
import com.greystripe.android.sdk.f;
import com.garvonor.android.ad.Advertisement;

public class GreyStripe extends Advertisement implements b
{
	private static final long MAX_REFRESH_INTERVAL = 36000000;
	private final static String LOGCAT_TAG = GreyStripe.class.getCanonicalName();
	private c _adview = null;
	private long _interval;
	private long _timestamp;

	public GreyStripe(Activity activity)
	{
		String appId = null;
		_adview = null;
		_timestamp = System.currentTimeMillis();
		// Starting wait is 70 s; doubling gives 140 s, 280 s and so on, until after the tenth
		// reload 71,680,000 ms is cut to the 36,000,000 ms cap.
		_interval = 70000;

		// A missing meta-data bundle throws inside the try, and appId then reaches the SDK call as
		// null.
		try
		{
			ApplicationInfo app = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			appId = bundle.getString("GS_APP_ID");
			Log.d(LOGCAT_TAG, "appId=" + appId);
		}
		catch (Exception e)
		{
			Log.e(LOGCAT_TAG, "failed to get Greystripe AppId");
		}

		f.a(activity, appId);
		_adview = new c(activity);
		_adview.a(this);
		_adview.a();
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
		// Calls within the wait window only log and leave the timestamp and the wait unchanged.
		if (now - _timestamp > _interval)
		{
			_timestamp = now;
			Log.d(LOGCAT_TAG, "REQUEST fresh ad");
			_adview.a();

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
	public void onFailedToReceiveAd(c adview)
	{
		Log.d(LOGCAT_TAG, "failed to receive ad");
		ready(false);
	}

	@Override
	protected void onHide()
	{
		Log.d(LOGCAT_TAG, "onHide");
		_adview.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onReceivedAd(c adview)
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
