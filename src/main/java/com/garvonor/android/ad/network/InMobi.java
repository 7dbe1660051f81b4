/*
 * Adapts an InMobi ad view to Advertisement by acting as its delegate: the delegate methods supply
 * the site id and the test flag, and adRequestCompleted and adRequestFailed set the shared ready
 * flag. The targeting methods return null, zero or false, so they supply no user data. next()
 * reloads on a doubling timer and, as the base request() checks the ready flag first, runs only
 * while no ad is ready.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.garvonor.android.ad.Advertisement;

import java.util.Date;

public class InMobi extends Advertisement implements InMobiAdDelegate
{
	private static final long MAX_REFRESH_INTERVAL = 36000000;
	private final static String LOGCAT_TAG = InMobi.class.getCanonicalName();
	private InMobiAdView _adview = null;
	private Activity _context = null;
	private long _interval;
	private long _timestamp;

	public InMobi(Activity activity)
	{
		_context = null;
		_adview = null;
		_timestamp = System.currentTimeMillis();
		// Starting wait is 90 s; it doubles with each reload, 180 s, 360 s and so on, until after
		// the ninth reload 46,080,000 ms is cut to the 36,000,000 ms cap.
		_interval = 90000;

		_context = activity;
		// This object is passed as the delegate, and loadNewAd starts the first request straight
		// away, before any show().
		_adview = InMobiAdView.requestAdUnitWithDelegate(activity, this,
				activity, 9);
		_adview.loadNewAd();
	}

	@Override
	public void adRequestCompleted(InMobiAdView adview)
	{
		Log.d(LOGCAT_TAG, "success to receive ad");
		ready(true);
	}

	@Override
	public void adRequestFailed(InMobiAdView adview)
	{
		Log.d(LOGCAT_TAG, "failed to receive ad");
		ready(false);
	}

	/**
	 * The targeting methods from here on return null, 0 or false, so no such data is provided.
	 */
	@Override
	public int age()
	{
		return 0;
	}

	@Override
	public String areaCode()
	{
		return null;
	}

	@Override
	public Location currentLocation()
	{
		return null;
	}

	@Override
	public Date dateOfBirth()
	{
		return null;
	}

	@Override
	public EducationType education()
	{
		return null;
	}

	@Override
	public EthnicityType ethnicity()
	{
		return null;
	}

	@Override
	public GenderType gender()
	{
		return null;
	}

	@Override
	protected View getView()
	{
		return _adview;
	}

	@Override
	public int income()
	{
		return 0;
	}

	@Override
	public String interests()
	{
		return null;
	}

	@Override
	public boolean isLocationInquiryAllowed()
	{
		return false;
	}

	@Override
	public boolean isPublisherProvidingLocation()
	{
		return false;
	}

	@Override
	public String keywords()
	{
		return null;
	}

	@Override
	protected void next()
	{
		Log.d(LOGCAT_TAG, "next ad");
		long now = System.currentTimeMillis();
		// No reload is allowed until 90 s have passed since construction; calls within the window
		// only log and leave the wait unchanged.
		if (now - _timestamp > _interval)
		{
			_timestamp = now;
			Log.d(LOGCAT_TAG, "REQUEST fresh ad");
			_adview.loadNewAd();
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
	protected void onHide()
	{
		Log.d(LOGCAT_TAG, "onHide");
		_adview.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onShow()
	{
		Log.d(LOGCAT_TAG, "onShow");
		_adview.setVisibility(View.VISIBLE);
	}

	@Override
	public String postalCode()
	{
		return null;
	}

	@Override
	public String searchString()
	{
		return null;
	}

	@Override
	public String siteId()
	{
		// The manifest is read on every call rather than cached; a missing INMOBI_APP_ID key gives
		// null, and a missing meta-data bundle throws into the catch, which also gives null.
		String appId = null;
		try
		{
			ApplicationInfo app = _context.getPackageManager()
					.getApplicationInfo(_context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			appId = bundle.getString("INMOBI_APP_ID");
			Log.d(LOGCAT_TAG, "appId=" + appId);
		}
		catch (Exception e)
		{
			Log.e(LOGCAT_TAG, "failed to get InMobi appId");
		}
		return appId;
	}

	@Override
	public boolean testMode()
	{

		// The static flag is read on every call, so setTestMode after construction still changes
		// the value returned here.
		return _testMode;
	}
}
