/*
 * Loads and shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, picking the
 * branch whose name, read by init from the "chemically" preferences, equals the lowercased name
 * given to setNetwork. Two independent slots exist: the preload ad, which gets shown as soon as it
 * loads, and the later ad, which is held until showLaterAd. The load methods store the calling
 * activity and an event key in static fields, and the listeners and showLoadedAd read those fields
 * later, so the latest call decides what a pending callback uses. Counters in the same preferences
 * are keyed by a prefix, the current date with its dashes removed, and an event key: "autonomous"
 * counts show requests and "scores" counts clicks or finished Unity ads. A show request either
 * calls showLoadedAd directly or opens peeyush and waits for onActivityResult.
 */
package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static, single-slot ad controller for three networks. Each role keeps one ad in a static field,
 * so a new request for the same role replaces the earlier ad and its listener. init and
 * setNetwork must run before the other methods, because the network names, separators and request
 * code are only set there.
 */
public class AdController {
    /**
     * The preload AdMob ad. Each AdMob loadPreloadAd call replaces it, and release nulls it, so a
     * load that finishes after release is not shown.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * The later AdMob ad, filled only by loadLaterAd. isLaterAdLoaded and showLoadedAd read it,
     * and release nulls it.
     */
    public static com.google.android.gms.ads.InterstitialAd laterAdmobInterstitial;
    private static com.facebook.ads.InterstitialAd laterFacebookInterstitial;
    /**
     * Shared by both load methods. Each AdMob load builds a new default request before calling
     * loadAd.
     */
    private static AdRequest adRequest;
    /**
     * network is set by setNetwork. The three network names and errorTag come from init, and
     * errorTag is appended to logged and toasted error text.
     */
    private static String network, errorTag, facebookNetwork, admobNetwork, unityNetwork;
    /**
     * Parsed once by init. It is passed to startActivityForResult and compared again in
     * onActivityResult.
     */
    private static int adRequestCode;
    /**
     * Selects which ad showLoadedAd shows: true for the one loaded by loadPreloadAd and handed to
     * showPreloadAd, false for the one loaded by loadLaterAd and handed to showLaterAd.
     */
    private static boolean showPreload;
    /**
     * toastContext is the activity of the last load call. appContext is assigned only in
     * showLaterAd, so toasts in isLaterAdLoaded, showLoadedAd and the later-ad paths use whatever
     * showLaterAd last stored.
     */
    private static Context toastContext, appContext;
    /**
     * activity is the activity of the most recent loadPreloadAd or loadLaterAd call. hostActivity
     * is the activity of the most recent showLaterAd call.
     */
    private static Activity activity, hostActivity;
    /**
     * Counts load requests of both kinds; isLaterAdLoaded reports nothing ready while it is zero.
     * Only init zeroes it, and only on its first run.
     */
    private static int loadCount;
    /**
     * Removed from the java.sql.Date text, so a day key holds eight digits in year, month and day
     * order and changes at local midnight.
     */
    private static String dashSeparator;
    private static String emptyString, defaultRequestCode;
    /**
     * A single handle that almost every method and listener reassigns. Callbacks therefore read
     * and write through whatever handle was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * preloadAdKey and laterAdKey select which click counters the listeners bump. shownKey is
     * written by both show methods. lastLoadKey is written by both load methods.
     */
    public static String laterAdKey, shownKey, preloadAdKey, lastLoadKey;
    /**
     * The Unity ids start empty, and a Unity load only fills them when its id has the form
     * "game#placement".
     */
    public static String laterUnityGameId = "";
    public static String laterUnityPlacementId = "";
    public static String preloadUnityGameId = "";
    public static String preloadUnityPlacementId = "";

    /**
     * Network names are matched with equals after lowercasing, so the names loaded by init
     * must be lowercase to match. A null argument throws.
     */
    public static void setNetwork(String network) {
        AdController.network = network.toLowerCase();
    }

    /**
     * The facebookNetwork null check lets only the first call read the preferences. getString
     * returns the empty default instead of null, so later calls change nothing even if the stored
     * values change. Every other method needs this state, because the day-key separator and the
     * network names stay null until init runs.
     */
    public static void init(final Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

            loadCount = 0;
            emptyString = "";
            errorTag = prefs.getString("dheeman", emptyString);
            defaultRequestCode = prefs.getString("loose", emptyString);
            facebookNetwork = prefs.getString("rational", emptyString);
            admobNetwork = prefs.getString("strengthen", emptyString);
            unityNetwork = prefs.getString("boing", emptyString);
            // "suparna" falls back to the text stored under "loose". Integer.parseInt throws
            // NumberFormatException when the resulting text is not an integer, which leaves
            // dashSeparator unset.
            adRequestCode = Integer.parseInt(prefs.getString("suparna", defaultRequestCode));
            dashSeparator = "-";
        }
    }

    /**
     * Returns today's count under the "autonomous" prefix for eventKey, as written by showLaterAd
     * and showPreloadAd; 0 when nothing was recorded today.
     */
    public static long showsToday(Activity activity, String eventKey) {
        // java.sql.Date prints as year-month-day in the default time zone. Removing dashSeparator
        // gives the eight-digit day part of the key, so this throws if init has not set the
        // separator.
        Date now = new Date(System.currentTimeMillis());
        String dateForKey = now.toString().replace(dashSeparator, emptyString);
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        // The key has the form "autonomous" + yyyymmdd + eventKey, which is exactly the key that
        // showLaterAd and showPreloadAd increment.
        String countKey = "autonomous" + dateForKey + eventKey;
        return prefs.getLong(countKey, 0);

    }


    /**
     * Returns today's click count for eventKey from the "scores" keys. AdMob onAdLeftApplication,
     * Facebook onAdClicked, and a Unity finish with COMPLETED or ERROR each raise that count. It
     * is 0 when nothing was recorded today.
     */
    public static long clicksToday(Activity activity, String eventKey) {
        Date now = new Date(System.currentTimeMillis());
        String dateForKey = now.toString().replace(dashSeparator, emptyString);
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        String countKey = "scores" + dateForKey + eventKey;
        return prefs.getLong(countKey, 0);

    }

    /**
     * Counts one call for scenario and decides whether this call may show an ad. The count
     * persists under "apnic" + scenario with no date in the key, so it never resets by day, and it
     * grows even when the answer is false. Unboxing a null argument throws NullPointerException,
     * and interval 0 throws ArithmeticException at the modulo.
     */
    public static Boolean shouldShow(Activity activity, String scenario, Long startFrom, Long interval, Long maxPerDay) {
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        String countKey = "apnic" + scenario;
        Long count = prefs.getLong(countKey, 0);
        // Increments before testing, so the first call tests count 1. The local value is used, so
        // apply finishing later does not matter.
        ed.putLong(countKey, ++count);
        ed.apply();

        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        // "stop" + scenario is only read in this method. It also has no date in its key, so
        // maxPerDay is compared against a count that never resets by day.
        Long stopCount = prefs.getLong("stop" + scenario, 0);

        // Shifts the count so that the first call after startFrom gives 0. With startFrom 2 and
        // interval 3, calls 3, 6 and 9 give 0, 3 and 6 and pass the modulo test, while calls 1, 2,
        // 4 and 5 fail.
        Long countFromStart = count - startFrom - 1;

        return (count > startFrom && countFromStart % interval == 0 && stopCount < maxPerDay);
    }


    /**
     * Loads the preload ad. AdMob hands off to showPreloadAd once loaded, Facebook shows as soon as
     * it loads, and Unity shows when the placement reports ready. Errors are printed, and they are
     * also toasted when the "polls" flag is set.
     */
    public static void loadPreloadAd(String adUnitId, final Activity activity, final Long waitMillis, final String scenario) {

        // Taken before the try so that the catch block can read the "polls" flag.
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        try {
            AdController.activity = activity;
            toastContext = activity;
            // Click counters read preloadAdKey when the event fires, so a newer loadPreloadAd call
            // moves later clicks of an older ad to the newer scenario.
            AdController.preloadAdKey = scenario;
            AdController.lastLoadKey = scenario;

            // Any load, even one that fails later, makes loadCount non-zero, which is what
            // isLaterAdLoaded checks first.
            loadCount++;

            // Throws NullPointerException, which the catch below handles, if setNetwork was never
            // called. A name that matches none of the three networks loads nothing and shows no
            // message here.
            if (network.equals(admobNetwork)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitId);


                adRequest = new AdRequest.Builder()

                        .build();

                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Reads the static field when the load finishes. If release has nulled the
                        // field in the meantime, nothing is shown.
                        if (admobInterstitial != null) {
                            // Reads the static activity when the load finishes, and a later
                            // loadPreloadAd or loadLaterAd call may have replaced it by then.
                            showPreloadAd(AdController.activity, waitMillis, scenario);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Prints the numeric AdMob error code with errorTag appended. The toast
                        // appears only when "polls" is true.
                        System.out.println(i + errorTag);
                        if (prefs.getBoolean("polls", false))
                            Toast.makeText(toastContext, i + errorTag, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // AdMob reports leaving the app, which usually means a click. The click is
                        // counted twice: under the scenario's "scores" key and under the day total
                        // keyed by the value stored as "mudita".
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String countKey = "scores" + dateForKey + AdController.preloadAdKey;
                        ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                        // If "mudita" is missing, the total key becomes "scores" plus the date
                        // alone.
                        String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                        ed.apply();
                        // Swaps prefs for the handle of the activity from the last load call,
                        // which every later reader then uses.
                        prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                    }
                });


                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Facebook takes the placement id in the constructor. Its listener shows the ad
                // directly on load instead of going through showPreloadAd, so no "autonomous"
                // count or peeyush wait happens on this path.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("polls", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows immediately on every successful load. Release destroys the
                        // Facebook ad but leaves the field non-null, so this check does not stop a
                        // late show.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same double "scores" increment as the AdMob click path, keyed by
                        // preloadAdKey as it stands when the click fires.
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String countKey = "scores" + dateForKey + AdController.preloadAdKey;
                        ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                        String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                        ed.apply();
                        prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();


            } else if (network.equals(unityNetwork)) {
                // Initialize the Ads and placements
                String[] gamePlacementIds = adUnitId.split("#");
                // Cleared before parsing, so a rejected id leaves both fields empty instead of
                // keeping the ids from the last Unity load.
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                // Only an exact two-part split passes. For example, "g#p" yields game "g" and
                // placement "p", while "g", "g#" (trailing empty parts are dropped, giving one
                // part) and "a#b#c" all fall through to the "casualties" toast.
                if (gamePlacementIds.length == 2) {
                    preloadUnityGameId = gamePlacementIds[0];
                    preloadUnityPlacementId = gamePlacementIds[1];

                    // A placement that is already ready skips initialize, so nothing is shown
                    // here. showLoadedAd can still show it later through preloadUnityPlacementId.
                    if (!UnityAds.isReady(preloadUnityPlacementId)) {
                        // The last argument is Unity's test-mode flag, so the "polls" flag also
                        // switches test mode on.
                        UnityAds.initialize(AdController.activity, preloadUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(final String placementId) {
                                // Unity reports readiness once per placement, so only the
                                // placement parsed from this call is shown.
                                if (placementId.equals(preloadUnityPlacementId)) {
                                    UnityAds.show(AdController.activity, preloadUnityPlacementId);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, final String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("polls", false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onUnityAdsStart(final String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
                                // A COMPLETED or an ERROR finish adds to both "scores" counters,
                                // while SKIPPED leaves them as they are.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String countKey = "scores" + dateForKey + AdController.preloadAdKey;
                                    ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                                    String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                                    ed.apply();
                                    prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //We do nothing
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String countKey = "scores" + dateForKey + AdController.preloadAdKey;
                                    ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                                    String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                                    ed.apply();
                                    prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                }
                            }
                        }, prefs.getBoolean("polls", false));

                    }

                } else {
                    // Shown only when "polls" is true, so a malformed Unity id fails silently
                    // otherwise.
                    String message = prefs.getString("casualties", emptyString);
                    if (prefs.getBoolean("polls", false)) Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {
            // Catches every failure in this method, including a missing network name or a null
            // adUnitId. It prints the message and toasts it only when "polls" is true.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("polls", false)) Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the ad that showLaterAd shows later; unlike loadPreloadAd, none of its listeners show
     * the ad on load. It uses its own fields (laterAdmobInterstitial, laterFacebookInterstitial,
     * laterUnityGameId, laterUnityPlacementId), so it can be held at the same time as the preload
     * ad.
     */
    public static void loadLaterAd(String adUnitId, final Activity activity, final String eventKey) {
        // Taken before the try so that the catch block can read "polls". The listeners below read
        // the handle as it stands when they fire.
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        try {
            AdController.activity = activity;
            toastContext = activity;
            laterAdKey = eventKey;
            // Both load methods overwrite lastLoadKey, so it holds the key of the most recent load
            // of either kind.
            AdController.lastLoadKey = eventKey;

            // Shares the counter with loadPreloadAd, so a preload alone also satisfies the
            // loadCount check in isLaterAdLoaded.
            loadCount++;

            if (network.equals(admobNetwork)) {
                laterAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                laterAdmobInterstitial.setAdUnitId(adUnitId);


                adRequest = new AdRequest.Builder()

                        .build();

                laterAdmobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Nothing happens on load. Readiness is polled through isLaterAdLoaded and the
                    // show happens in showLaterAd.
                    @Override
                    public void onAdLoaded() {


                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Unlike the preload path, failures of the later ad are written to the log
                        // under the "securely" tag.
                        Log.e("securely", i + errorTag);
                        if (prefs.getBoolean("polls", false))
                            Toast.makeText(toastContext, i + errorTag, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts the click under laterAdKey instead of preloadAdKey, with the same
                        // day-total increment as the preload listeners.
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String countKey = "scores" + dateForKey + AdController.laterAdKey;
                        ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                        String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                        ed.apply();
                        prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                    }
                });


                laterAdmobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                laterFacebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                laterFacebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("securely", adError.getErrorMessage() + errorTag);

                        if (prefs.getBoolean("polls", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    }

                    // Left empty so that the loaded ad waits for showLaterAd. isLaterAdLoaded
                    // checks it with isAdLoaded.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String countKey = "scores" + dateForKey + AdController.laterAdKey;
                        ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                        String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                        ed.apply();
                        prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                laterFacebookInterstitial.loadAd();


            } else if (network.equals(unityNetwork)) {
                // Initialize the Ads and placements
                String[] gamePlacementIds = adUnitId.split("#");
                // Reset first, so isLaterAdLoaded then asks Unity about an empty placement id when
                // the split is rejected.
                laterUnityGameId = "";
                laterUnityPlacementId = "";
                // A malformed id here leaves laterUnityGameId and laterUnityPlacementId empty and
                // shows no toast.
                if (gamePlacementIds.length == 2) {
                    laterUnityGameId = gamePlacementIds[0];
                    laterUnityPlacementId = gamePlacementIds[1];

                    // A ready placement needs no initialize, and isLaterAdLoaded and showLoadedAd
                    // can use it directly.
                    if (!UnityAds.isReady(laterUnityPlacementId)) {
                        // The listener differs from the preload one only in ignoring readiness and
                        // in counting finishes under laterAdKey.
                        UnityAds.initialize(AdController.activity, laterUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(final String placementId) {
                                //We do nothing.
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, final String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("polls", false))
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onUnityAdsStart(final String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR finishes of the later ad raise both "scores"
                                // counters, while SKIPPED leaves them as they are.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String countKey = "scores" + dateForKey + AdController.laterAdKey;
                                    ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                                    String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                                    ed.apply();
                                    prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //We do nothing
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String countKey = "scores" + dateForKey + AdController.laterAdKey;
                                    ed.putLong(countKey, 1 + prefs.getLong(countKey, 0));
                                    String totalKey = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(totalKey, 1 + prefs.getLong(totalKey, 0));
                                    ed.apply();
                                    prefs = AdController.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                }
                            }
                        }, prefs.getBoolean("polls", false));
                    }


                }

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, toastContext.getSharedPreferences("chemically", Context.MODE_PRIVATE).getString("casualties", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Unlike loadPreloadAd, this both prints the message and logs it with errorTag.
            System.out.println(ex.getMessage());
            Log.e("securely", ex.getMessage() + errorTag);

            if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True only when the ad loaded by loadLaterAd is ready and the caller is the same activity class
     * that requested it. The preload ad is never checked.
     */
    public static boolean isLaterAdLoaded(Activity activity) {


        // True needs a prior load call, because that call stores the activity compared below.
        if (AdController.activity == null) return false;

        if (activity == null) return false;

        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        // Compares class names only, so a new instance of the same activity class passes. An ad
        // requested from one screen is not reported ready on another.
        if (!AdController.activity.getLocalClassName().equals(activity.getLocalClassName())) return false;

        try {
            // Zero until a load method has run once after init.
            if (loadCount == 0) return false;
            if (network.equals(admobNetwork)) {
                if (laterAdmobInterstitial == null) return false;
                return laterAdmobInterstitial.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                // Checks that the later Facebook ad object exists before asking it whether it has
                // loaded.
                if (laterFacebookInterstitial == null) return false;
                return laterFacebookInterstitial.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // As a side effect this clears the preload placement ids; only
                // laterUnityPlacementId is checked.
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                // True only when Unity reports the later placement ready. An empty id from a
                // rejected split is passed through unchanged.
                return UnityAds.isReady(laterUnityPlacementId);

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, prefs.getString("casualties", emptyString), Toast.LENGTH_LONG).show();
            // Reached for a network name that matches none of the three, after the optional toast.
            return false;
        } catch (Exception ex) {
            Log.e("securely", ex.getMessage() + errorTag);

            if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }


    }

    /**
     * Counts a tap for eventKey, then either shows the later ad at once (waitMillis 0) or first
     * opens peeyush and waits for onActivityResult. Reads the activity stored by an earlier
     * loadPreloadAd or loadLaterAd call, so one of those must have run.
     */
    public static void showLaterAd(Activity hostActivity, long waitMillis, String eventKey) {
        prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        // Set before the try, so even the early return below leaves showLoadedAd selecting the
        // later ad.
        showPreload = false;

        try {
            AdController.hostActivity = hostActivity;
            // From here on, toasts in this class and in isLaterAdLoaded and showLoadedAd use this
            // application context.
            appContext = hostActivity.getApplicationContext();

            // Throws NullPointerException, which the catch logs, if no load has stored an
            // activity. A different activity class is refused with the "classic" message and
            // counts nothing.
            if (!activity.getLocalClassName().equals(AdController.hostActivity.getLocalClassName())) {

                if (prefs.getBoolean("polls", false))
                    Toast.makeText(appContext, prefs.getString("classic", emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            AdController.shownKey = eventKey;

            //increase today's counters
            SharedPreferences.Editor ed = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            String dateForKey = now.toString().replace(dashSeparator, emptyString);
            // Counts the show request itself, not a real impression. It is counted before the ad
            // is shown and even if no ad is ready.
            String countKey = "autonomous" + dateForKey + eventKey;
            long count = prefs.getLong(countKey, 0);

            ed.putLong(countKey, 1 + count);

            // The same tap also counts under the key stored as "mudita", which gives a per-day
            // total beside the per-eventKey count.
            String totalKey = "autonomous" + dateForKey + prefs.getString("mudita", emptyString);
            long total = prefs.getLong(totalKey, 0);

            ed.putLong(totalKey, 1 + total);

            ed.apply();

            // Re-fetches the same preferences file from hostActivity, so later reads go through
            // this handle.
            prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);


            if (waitMillis != 0) {
                // peeyush receives the wait in "isabella" and the stored "realtors" text. It is
                // started from hostActivity, so the result goes back to that activity.
                Intent intent = new Intent(appContext, peeyush.class);
                intent.putExtra("isabella", waitMillis);
                intent.putExtra("realtors", prefs.getString("realtors", emptyString));

                // The result comes back with adRequestCode; onActivityResult shows the ad only for
                // that code together with RESULT_OK.
                AdController.hostActivity.startActivityForResult(intent, adRequestCode);
            } else showLoadedAd();
        } catch (Exception ex) {
            // Logs with errorTag appended and toasts the message only when "polls" is true.
            Log.e("securely", ex.getMessage() + errorTag);
            if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like showLaterAd but for the preload ad. It skips the activity check, and showPreload
     * makes showLoadedAd pick admobInterstitial, facebookInterstitial or preloadUnityPlacementId.
     */
    public static void showPreloadAd(Activity hostActivity, long waitMillis, String eventKey) {
        // Called from the AdMob onAdLoaded of loadPreloadAd with the stored activity, or directly
        // by callers.
        prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        showPreload = true;

        try {
            // Overwritten by every show request of either kind.
            AdController.shownKey = eventKey;
            SharedPreferences.Editor ed = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            String dateForKey = now.toString().replace(dashSeparator, emptyString);
            // Uses the same "autonomous" day keys as showLaterAd, so showsToday counts preload and
            // later requests together for an equal eventKey.
            String countKey = "autonomous" + dateForKey + eventKey;
            long count = prefs.getLong(countKey, 0);

            ed.putLong(countKey, 1 + count);

            String totalKey = "autonomous" + dateForKey + prefs.getString("mudita", emptyString);
            long total = prefs.getLong(totalKey, 0);

            ed.putLong(totalKey, 1 + total);

            ed.apply();

            // Re-fetches the same preferences file from hostActivity, so later reads go through
            // this handle.
            prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

            // A zero wait shows straight away through showLoadedAd. Any other value opens peeyush
            // first.
            if (waitMillis != 0) {
                // The value stored under "drink" is copied to "electoral" before peeyush opens;
                // showLoadedAd overwrites it with the "nayath" value when the ad is shown.
                prefs.edit().putString("electoral", prefs.getString("drink", emptyString)).apply();
                // Builds the intent from toastContext and starts it from the activity of the last
                // load call, not from the hostActivity argument, so the result returns to that
                // stored activity.
                Intent intent = new Intent(toastContext, peeyush.class);
                intent.putExtra("isabella", waitMillis);
                intent.putExtra("realtors", prefs.getString("realtors", emptyString));
                AdController.activity.startActivityForResult(intent, adRequestCode);
            } else showLoadedAd();
        } catch (Exception ex) {
            // Only toasts, and only when "polls" is true. Nothing is printed or logged.
            if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * For AdMob it only drops the references. For Facebook it destroys both ads but leaves them in
     * their fields. For Unity it does nothing. A null network, meaning setNetwork was never
     * called, skips everything, and the activity argument is used only for toasts.
     */
    public static void release(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (laterAdmobInterstitial != null) {
                        laterAdmobInterstitial = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (laterFacebookInterstitial != null) laterFacebookInterstitial.destroy();

                    if (facebookInterstitial != null) facebookInterstitial.destroy();

                } else if (!network.equals(unityNetwork) && prefs.getBoolean("polls", false))
                    Toast.makeText(activity, prefs.getString("casualties", emptyString), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            Log.e("securely", ex.getMessage());

            if (prefs.getBoolean("polls", false)) Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the selected ad only when peeyush comes back with adRequestCode and RESULT_OK. Any
     * other code or result, including a cancel, is dropped without a message.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }


    /**
     * Shows the ad that showPreload selects. "electoral" is set to the "nayath" value just before
     * each show, and a missing AdMob or Facebook object shows nothing. Unity shows on the activity
     * stored by the last load call.
     */
    static void showLoadedAd() {
        // Relies on prefs, network and the ad fields stored by earlier calls. A network name that
        // matches none of the three only produces the optional "casualties" toast.
        try {
            // Each branch below stores this value under "electoral" just before calling show,
            // replacing the "drink" copy made by showPreloadAd.
            String eventKey = prefs.getString("nayath", emptyString);
            if (network.equals(admobNetwork)) {
                if (showPreload) {
                    // A preload ad that was never created is skipped silently, while "electoral"
                    // keeps its earlier value.
                    if (admobInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (laterAdmobInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        laterAdmobInterstitial.show();

                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (showPreload) {
                    // Shows the preload Facebook ad only when its object exists.
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (laterFacebookInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        laterFacebookInterstitial.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                // No readiness check is made for Unity: the stored placement id is passed to show
                // as it is, even when it is empty.
                if (showPreload) {
                    prefs.edit().putString("electoral", eventKey).apply();
                    // Uses the activity from the last load call, not the one that asked for the
                    // show.
                    UnityAds.show(activity, preloadUnityPlacementId);
                } else {
                    prefs.edit().putString("electoral", eventKey).apply();
                    UnityAds.show(activity, laterUnityPlacementId);
                }

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, prefs.getString("casualties", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.e("securely", ex.getMessage());

            if (prefs.getBoolean("polls", false)) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
