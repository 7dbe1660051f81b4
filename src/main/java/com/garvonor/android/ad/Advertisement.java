/*
 * Base for ad sources shown in an AdvertisementRotatingView: subclasses report load results
 * through ready(), and show() asks for a new ad through next() while none is ready, then attaches
 * the subclass view once and raises it. The static test flag is shared by every subclass, and the
 * Admob constructor reads it, so setTestMode must run before such an instance is built.
 */
package com.garvonor.android.ad;

import android.util.Log;
import android.view.View;

public abstract class Advertisement
{
	public interface Listener
	{
		public void onAdReady(Advertisement advertisement);
	}

	private final static String LOGCAT_TAG = Advertisement.class
			.getCanonicalName();
	private Listener _listener = null;
	private boolean added = false;
	protected boolean isReady = false;
	protected static boolean _testMode = false;

	public static void setTestMode()
	{
		Log.d(LOGCAT_TAG, "setTestMode");
		_testMode = true;
	}

	protected abstract View getView();

	protected abstract void next();

	protected abstract void onDestroy();

	protected abstract void onHide();

	protected abstract void onShow();

	/**
	 * Only a true value reaches the listener; false just clears the flag, so the next show() calls
	 * next() again.
	 */
	protected synchronized void ready(boolean ready)
	{
		isReady = ready;
		if (isReady && null != _listener)
		{
			_listener.onAdReady(this);
		}
	}

	public void request()
	{
		if (!isReady)
		{
			next();
		}
	}

	public void setKeywords(String keywords)
	{
	}

	public void setListener(Listener listener)
	{
		_listener = listener;
	}

	/**
	 * Returns false without touching the view when no ad is ready after request(); the added flag
	 * limits addView to one call per instance.
	 */
	final synchronized boolean show(AdvertisementRotatingView rotatingView)
	{
		boolean displayed = false;
		request();
		if (isReady)
		{
			View v = getView();
			if (!added)
			{
				rotatingView.addView(v);
				added = true;
			}
			rotatingView.bringChildToFront(v);
			rotatingView.invalidate();
			onShow();
			displayed = true;
		}
		return displayed;
	}
}
