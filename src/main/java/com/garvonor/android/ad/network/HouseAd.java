/*
 * Serves the app's own image ads: one PNG per ad id is cached in the app's files directory, while
 * the current ad id, target app id, click and impression counts and the impression limit live in a
 * private SharedPreferences file. The constructor restores those values and calls loadAd, which
 * marks the ad ready when its image exists and the limits are not reached, then lets checkNewAd
 * decide whether a day has passed since the last update. A new ad is fetched on a background
 * thread that posts the outcome to a Handler, which saves the new values and reloads the view.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.garvonor.android.ad.Advertisement;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HouseAd extends Advertisement
{
	private static final String AD_URL = "market://search?q=pname:";
	private static final String SERVER_URL = "http://adserver.example/ads/ads.php?os=3&ad=%1$d&exc=%2$s";

	/**
	 * One click retires the current ad, because loadAd requires the click count to stay below this
	 * value.
	 */
	private static final int CLICK_COUNT_MAX = 1;
	private static final int DISPLAY_COUNT_MAX = 1000;
	// time span between two ads updates is one day
	private static final long UPDATE_INTERVAL = 86400000;
	private static final String FILE = "file://";
	private static final String FILENAME = "filename=";
	private static final String SPLIT = "/";

	private static final String PREFERENCE_NAME = "adSettings";
	private static final String PREFERENCE_KEY_LAST_UPDATE = "lastUpdate";
	private static final String PREFERENCE_KEY_AD_ID = "adId";
	private static final String PREFERENCE_KEY_APP_ID = "appId";
	private static final String PREFERENCE_KEY_CLICK_COUNT = "clickCount";
	private static final String PREFERENCE_KEY_DISPLAY_COUNT = "displayCount";
	private static final String PREFERENCE_KEY_DISPLAY_COUNT_MAX = "displayCountMax";

	private static final int MSG_AD_DOWNLOADED = 1001;
	private static final int MSG_AD_UPTODATE = 1002;
	private static final int MSG_AD_SERVER_ERROR = 1003;

	final static String LOGCAT_TAG = HouseAd.class.getCanonicalName();

	private ImageView _adview = null;
	Context _context = null;
	SharedPreferences _pref = null;
	String _rootPath = null;
	int _adId = 0;
	String _appId = null;
	int _clickCount = 0;
	int _displayCount = 0;
	int _displayCountMax = HouseAd.DISPLAY_COUNT_MAX;
	long _lastUpdate = 0;

	/**
	 * Removes the cached image for the given id; a failed delete only returns false, which is
	 * ignored.
	 */
	final void deleteAd(int id)
	{
		Log.d(LOGCAT_TAG, "deleteAd " + id);
		try
		{
			File f = new File(_rootPath + SPLIT + id + ".png");
			f.delete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * download results are applied on that thread.
	 */
	Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any server reply, even up to date, stamps the update time, so checkNewAd waits a
			// full day; after a server error the old stamp stays and the next check requests
			// again.
			if (msg.what != MSG_AD_SERVER_ERROR)
			{
				SharedPreferences.Editor editor = _pref.edit();
				_lastUpdate = System.currentTimeMillis();
				editor.putLong(PREFERENCE_KEY_LAST_UPDATE, _lastUpdate);
				editor.commit();
			}

			switch (msg.what)
			{
			case MSG_AD_DOWNLOADED:
				Log.i(LOGCAT_TAG, " - MSG_AD_DOWNLOADED");
				// The download thread has already swapped the fields, so they are persisted before
				// loadAd, whose checkNewAd call then sees the fresh stamp and sends no second
				// request.
				saveSettings();
				loadAd();
				break;

			case MSG_AD_UPTODATE:
				Log.i(LOGCAT_TAG, " - MSG_AD_UPTODATE");
				break;

			default:
				Log.i(LOGCAT_TAG, " - MSG_AD_SERVER_ERROR");
				break;
			}
		}
	};

	public HouseAd(Activity activity)
	{
		_context = activity;
		_pref = activity.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		_rootPath = activity.getFilesDir().getPath();
		_adview = new ImageView(activity);
		_adview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		_adview.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The click is counted and stored before the market search opens, so after one
				// click loadAd no longer marks this ad ready.
				_clickCount++;
				// save click count
				SharedPreferences.Editor editor = _pref.edit();
				editor.putInt(PREFERENCE_KEY_CLICK_COUNT, _clickCount);
				editor.commit();

				// visit market
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(AD_URL + _appId));
				_context.startActivity(intent);
			}
		});

		// load ads into view
		loadSettings();
		loadAd();
	}

	private void loadSettings()
	{
		_adId = _pref.getInt(PREFERENCE_KEY_AD_ID, 0);
		_appId = _pref.getString(PREFERENCE_KEY_APP_ID, "");
		_clickCount = _pref.getInt(PREFERENCE_KEY_CLICK_COUNT, 0);
		_displayCount = _pref.getInt(PREFERENCE_KEY_DISPLAY_COUNT, 0);
		_displayCountMax = _pref.getInt(PREFERENCE_KEY_DISPLAY_COUNT_MAX,
				DISPLAY_COUNT_MAX);
		_lastUpdate = _pref.getLong(PREFERENCE_KEY_LAST_UPDATE, 0);
	}

	private void requestNewAd()
	{
		Log.i(LOGCAT_TAG, "requestNewAd");
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					// The query carries the current ad id, which is 0 when no ad is stored, and
					// the current app id.
					String url = String.format(SERVER_URL, _adId,
							_appId != null ? _appId : "");
					Log.d(LOGCAT_TAG, "loading ad from server: ad=" + _adId);
					URL u = new URL(url);
					HttpURLConnection urlConnection = (HttpURLConnection) u
							.openConnection();
					urlConnection.connect();
					// get file name
					String name = urlConnection
							.getHeaderField("Content-Disposition");
					// No Content-Disposition header means the server has nothing newer, and
					// MSG_AD_UPTODATE is posted.
					if (null != name)
					{
						// The text after filename= is split on underscores: for attachment;
						// filename=42_pkg_500 the new ad id is 42, the app id is pkg and the limit
						// is 500. A name that fails to parse throws into the catch, which posts a
						// server error.
						name = name.substring(name.indexOf(FILENAME)
								+ FILENAME.length());
						// file name parts: ad id, app id, max impressions
						String[] parts = name.split("_");

						int newAdId = Integer.parseInt(parts[0]);
						String fileName = _rootPath + SPLIT + newAdId + ".png";
						Log.d(LOGCAT_TAG, " - downloading new ad: " + fileName);
						InputStream in = new BufferedInputStream(
								urlConnection.getInputStream(), 8 * 1024);
						OutputStream out = new FileOutputStream(fileName);
						int b = 0;
						while ((b = in.read()) != -1)
						{
							out.write(b);
						}
						out.close();
						in.close();
						urlConnection.disconnect();

						File file = new File(fileName);
						// getContentLength returns -1 when the length is unknown, so such a
						// download fails this check as a short one does; the file is deleted and
						// no field changes.
						if (file.length() == urlConnection.getContentLength())
						{
							Log.d(LOGCAT_TAG, " - ad downloaded");
							// The old image is deleted and the counters reset here on the
							// background thread; the handler persists them afterwards.
							deleteAd(_adId);
							_adId = newAdId;
							_appId = parts[1];
							_displayCountMax = Integer.parseInt(parts[2]);
							_clickCount = 0;
							_displayCount = 0;

							_handler.sendEmptyMessage(MSG_AD_DOWNLOADED);
						}
						else
						{
							file.delete();
							_handler.sendEmptyMessage(MSG_AD_SERVER_ERROR);
						}
					}
					else
					{
						_handler.sendEmptyMessage(MSG_AD_UPTODATE);
						urlConnection.disconnect();
					}
				}
				catch (Exception e)
				{
					_handler.sendEmptyMessage(MSG_AD_SERVER_ERROR);
					e.printStackTrace();
				}
			}
		};

		t.start();
	}

	final void saveSettings()
	{
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt(PREFERENCE_KEY_AD_ID, _adId);
		editor.putString(PREFERENCE_KEY_APP_ID, _appId);
		editor.putInt(PREFERENCE_KEY_CLICK_COUNT, _clickCount);
		editor.putInt(PREFERENCE_KEY_DISPLAY_COUNT, _displayCount);
		editor.putInt(PREFERENCE_KEY_DISPLAY_COUNT_MAX, _displayCountMax);
		Log.i(LOGCAT_TAG, "saveSettings ad=" + _adId + ", app=" + _appId
				+ ", impressionMax=" + _displayCountMax);
		editor.commit();
	}

	public void checkNewAd()
	{
		Log.i(LOGCAT_TAG, "checkNewAd");
		// With the default stamp of 0 the first call requests at once; after that a request goes
		// out only when 86,400,000 ms have passed since the last stamp.
		if (_lastUpdate + UPDATE_INTERVAL < System.currentTimeMillis())
		{
			requestNewAd();
		}
	}

	@Override
	protected View getView()
	{
		return _adview;
	}

	public void loadAd()
	{
		Log.i(LOGCAT_TAG, "loadAd ad=" + _adId + ", clicks=" + _clickCount
				+ ", impression=" + _displayCount + ", impressionMax="
				+ _displayCountMax);

		// All three checks must pass and the PNG must exist, otherwise the ready flag is left as
		// it was; for example, with a limit of 1000 and 1000 recorded shows the ad is skipped.
		if (_adId > 0 && _clickCount < CLICK_COUNT_MAX
				&& _displayCount < _displayCountMax)
		{
			String fileName = _rootPath + SPLIT + _adId + ".png";
			Log.d(LOGCAT_TAG, "ad " + fileName);
			if (new File(fileName).exists())
			{
				_adview.setImageURI(Uri.parse(FILE + fileName));
				ready(true);
			}
		}

		// Runs even when the ad was shown, so a stale ad can be replaced in the background.
		checkNewAd();
	}

	@Override
	protected void next()
	{
		/*
		 * we don't allow to load any other ads from internet for house ads, so
		 * do nothing here
		 */
		Log.d(LOGCAT_TAG, "next ad - IGNORE");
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

		// update impression
		_displayCount++;
		// save impression count
		SharedPreferences.Editor editor = _pref.edit();
		editor.putInt(PREFERENCE_KEY_DISPLAY_COUNT, _displayCount);
		editor.commit();
	}
}
