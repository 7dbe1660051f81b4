/*
 * Wraps one banner AdView and one interstitial ad behind a lazily created singleton. init reads
 * the publisher and interstitial unit ids from the application's manifest meta-data, initializes
 * MobileAds, and loads the banner. It then creates and loads the first interstitial. Each
 * interstitial is replaced by a fresh, loading instance after it closes, and also when
 * showInterstitial finds none loaded. init must run before showInterstitial or destroy, because
 * both use fields that init sets.
 */
package com.garvonor.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MyAdmob {
    private static final String LOG_TAG = "MyAdmob";
    private static MyAdmob _inst = null;

    private static final String TEST_OPPO_1 = "864412031015474";
    private static final String TEST_OPPO_2 = "864320030930694";

    private Context _context = null;
    private AdView _adview = null;
    private InterstitialAd _interstitialAd = null;
    private boolean _testMode = false;

    private String _publisherId = null;
    private String _interstitialId = null;

    /**
     * Creation is unsynchronized, so there is a single instance only when every call comes from
     * one thread.
     */
    public static MyAdmob inst() {
        if (_inst == null) {
            _inst = new MyAdmob();
        }
        return _inst;
    }

    public void init(Context context, AdView adview) {
        init(context, adview, false);
    }

    /**
     * testMode only chooses which AdRequest variant is built, both here and in loadInterstitial.
     */
    public void init(Context context, AdView adview, boolean testMode) {
        Log.d(LOG_TAG, "init");
        this._context = context;
        this._adview = adview;
        this._testMode = testMode;

        // A missing meta-data bundle is caught and only logged, and a missing key yields null. The
        // ids may then be null, or keep values from an earlier init, and are still passed on
        // below.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            _publisherId = ai.metaData.getString("ADMOB_PUBLISHER_ID");
            Log.d(LOG_TAG, "publisherId=" + _publisherId);
            _interstitialId = ai.metaData.getString("ADMOB_INTERSTITIAL_ID");
            Log.d(LOG_TAG, "interstitialId=" + _interstitialId);
        } catch (Exception e) {
            Log.e(LOG_TAG, "failed to get admob ids");
        }

        // Runs after the lookup, so it receives the publisher id read above.
        MobileAds.initialize(this._context, _publisherId);
        AdRequest adRequest = null;
        // The test variant names specific devices, so those devices receive test ads.
        if (testMode) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(TEST_OPPO_1)
                    .addTestDevice(TEST_OPPO_2)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        this._adview.loadAd(adRequest);

        // Must follow the assignments above, because newInterstitialAd reads _context and
        // _interstitialId.
        this._interstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    public void destroy() {
        this._adview.destroy();
    }

    /**
     * Builds an interstitial bound to the stored context and unit id. Its listener swaps in a new,
     * loading instance once the ad closes, so the next showInterstitial can find a fresh one.
     */
    private InterstitialAd newInterstitialAd() {
        Log.d(LOG_TAG, "newInterstitialAd");
        InterstitialAd interstitialAd = new InterstitialAd(_context);
        interstitialAd.setAdUnitId(_interstitialId);
        interstitialAd.setAdListener(
            new AdListener() {
                @Override
                public void onAdLoaded() {
                    // 广告网络请求成功。
                    Log.d(LOG_TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int err) {
                    // 广告网络请求失败。
                    Log.d(LOG_TAG, "onAdFailedToLoad err=" + err);
                }

                @Override
                public void onAdClosed() {
                    // 广告已关闭，用户返回运用程序。 鼓励使用该回调从您应用准备新的插页广告。
                    Log.d(LOG_TAG, "onAdClosed");
                    nextInterstitial();
                }
            }
        );

        return interstitialAd;
    }

    /**
     * When nothing is loaded, nothing is shown. The current instance is dropped and a new load
     * starts, so a later call may find one ready.
     */
    public void showInterstitial() {
        Log.d(LOG_TAG, "showInterstitial");
        if (this._interstitialAd != null &&
            this._interstitialAd.isLoaded()) { // 库存可用。
            this._interstitialAd.show();
        } else { // 无库存可用。
            Log.d(LOG_TAG, "ad is not ready");
            nextInterstitial();
        }
    }

    /**
     * Both variants set the same request agent; the test variant also names the test devices, just
     * as the banner request in init does.
     */
    private void loadInterstitial() {
        Log.d(LOG_TAG, "loadInterstitial");
        AdRequest adRequest = null;
        if (this._testMode) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(TEST_OPPO_1)
                    .addTestDevice(TEST_OPPO_2)
                    .setRequestAgent("android_studio:ad_template")
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template")
                    .build();
        }
        this._interstitialAd.loadAd(adRequest);
    }

    /**
     * Drops the current interstitial reference and starts loading a new one. It is reached from
     * the close callback and from showInterstitial when no ad is ready.
     */
    private void nextInterstitial() {
        this._interstitialAd = newInterstitialAd();
        loadInterstitial();
    }
}
