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
 * so a new request for the same role replaces the earlier ad and its listener. culinary and
 * lutheran must run before the other methods, because the network names, separators and request
 * code are only set there.
 */
public class diplomatic {
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static com.google.android.gms.ads.InterstitialAd snyder;
    private static com.facebook.ads.InterstitialAd facebookInterstitialEnforced;
    private static AdRequest adRequest;
    private static String network, errorTag, facebookNetwork, admobNetwork, unityNetwork;
    private static int adRequestCode;
    /**
     * Selects which ad espn shows: true for the one loaded by claimant and handed to grower, false
     * for the one loaded by enforced and handed to conferred.
     */
    private static boolean fromGrower;
    private static Context toastContext, appContext;
    private static Activity activity, hostActivity;
    /**
     * Counts load requests of both kinds; praver reports nothing ready while it is zero. Only
     * culinary zeroes it, and only on its first run.
     */
    private static int loadCount;
    private static String dashSeparator;
    private static String emptyString, defaultRequestCode;
    private static SharedPreferences prefs;
    private static String pendingKey;
    public static String canon, emule, explorer, favour;
    public static String handhelds = "";
    public static String bhaumik = "";
    public static String voyuer = "";
    public static String bipolar = "";

    /**
     * Network names are matched with equals after lowercasing, so the names loaded by culinary
     * must be lowercase to match. A null argument throws.
     */
    public static void lutheran(String network) {
        diplomatic.network = network.toLowerCase();
    }

    /**
     * Loads configuration once per process. facebookNetwork is null only until the first run,
     * since getString falls back to a non-null empty string.
     */
    public static void culinary(final Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

            loadCount = 0;
            emptyString = "";
            errorTag = prefs.getString("dheeman", emptyString);
            defaultRequestCode = prefs.getString("loose", emptyString);
            facebookNetwork = prefs.getString("rational", emptyString);
            admobNetwork = prefs.getString("strengthen", emptyString);
            unityNetwork = prefs.getString("boing", emptyString);
            // The stored value, or defaultRequestCode when absent, must be a decimal integer, or
            // parseInt throws. The fields after it then stay unset, and because facebookNetwork is
            // already filled, a later call does not retry.
            adRequestCode = Integer.parseInt(prefs.getString("suparna", defaultRequestCode));
            dashSeparator = "-";
        }
    }

    /**
     * Returns today's count under the "autonomous" prefix for eventKey, as written by conferred
     * and grower; 0 when nothing was recorded today.
     */
    public static long notions(Activity cad, String eventKey) {
        Date now = new Date(System.currentTimeMillis());
        // java.sql.Date prints yyyy-mm-dd in the default time zone. Dropping the dashes gives an
        // eight-digit day stamp, so every key built this way starts a fresh count each local day.
        String dateForKey = now.toString().replace(dashSeparator, emptyString);
        prefs = cad.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        String classifierKey = "autonomous" + dateForKey + eventKey;
        Long clicks = prefs.getLong(classifierKey, 0);
        return clicks;

    }


    /**
     * Returns today's count under the "scores" prefix. The ad listeners raise it on clicks and on
     * Unity views that finish or fail.
     */
    public static long appraisal(Activity cad, String eventKey) {
        Date now = new Date(System.currentTimeMillis());
        String dateForKey = now.toString().replace(dashSeparator, emptyString);
        prefs = cad.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        String classifierKey = "scores" + dateForKey + eventKey;
        Long clicks = prefs.getLong(classifierKey, 0);
        return clicks;

    }

    /**
     * Raises the call counter for scenario, then decides whether this call should show an ad. With
     * startFrom 2 and interval 3 it answers true on calls 3, 6, 9 and so on, as long as the stop
     * count stays below maxPerDay.
     */
    public static Boolean nguyen(Activity cad, String scenario, Long startFrom, Long interval, Long maxPerDay) {
        prefs = cad.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        String classifierKey = "apnic" + scenario;
        Long count = prefs.getLong(classifierKey, 0);
        // The counter is stored before the check, so every call counts even when the answer is
        // false. Its key has no date, so it never starts over with the day.
        ed.putLong(classifierKey, ++count);
        ed.apply();

        prefs = cad.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        // This key carries no date and is only read here; whatever writes it decides when it
        // resets.
        Long stopCount = prefs.getLong("stop" + scenario, 0);

        Long countFromStart = count - startFrom - 1;

        // count > startFrom is tested first, so an interval of 0 throws ArithmeticException only
        // once count passes startFrom. A null boxed argument throws on unboxing.
        return (count > startFrom && countFromStart % interval == 0 && stopCount < maxPerDay);
    }


    /**
     * Loads the preload ad. AdMob hands off to grower once loaded, Facebook shows as soon as it
     * loads, and Unity shows when the placement reports ready. Errors are printed, and they are
     * also toasted when the "polls" flag is set.
     */
    public static void claimant(String adUnitId, final Activity activity, final Long vendorId, final String scenario) {

        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        try {
            diplomatic.activity = activity;
            toastContext = activity;
            // Click counters read explorer when the event fires, so a newer claimant call moves
            // later clicks of an older ad to the newer scenario.
            diplomatic.explorer = scenario;
            diplomatic.favour = scenario;
            diplomatic.pendingKey = diplomatic.pendingKey;

            // Raised before the network match, so an unrecognised network still counts as a load.
            loadCount++;

            if (network.equals(admobNetwork)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitId);


                adRequest = new AdRequest.Builder()

                        .build();

                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobInterstitial != null) {
                            // Reads the static activity when the load finishes, and a later
                            // claimant or enforced call may have replaced it by then.
                            grower(diplomatic.activity, vendorId, scenario);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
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
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        // Each click counts twice for the day: once under the scenario and once
                        // under the key stored as "mudita".
                        String classifierKey = "scores" + dateForKey + diplomatic.explorer;
                        ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                        String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                        ed.apply();
                        prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                    }
                });


                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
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
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String classifierKey = "scores" + dateForKey + diplomatic.explorer;
                        ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                        String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                        ed.apply();
                        prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();


            } else if (network.equals(unityNetwork)) {
                // Initialize the Ads and placements
                String[] gamePlacementIds = adUnitId.split("#");
                voyuer = "";
                bipolar = "";
                // Unity ids arrive as "gameId#placementId". Any other number of parts leaves both
                // fields empty and only toasts the "casualties" message.
                if (gamePlacementIds.length == 2) {
                    voyuer = gamePlacementIds[0];
                    bipolar = gamePlacementIds[1];

                    // A placement that is already ready skips initialize, so nothing is shown
                    // here. espn can still show it later through bipolar.
                    if (!UnityAds.isReady(bipolar)) {
                        UnityAds.initialize(diplomatic.activity, voyuer, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(final String placementId) {
                                if (placementId.equals(bipolar)) {
                                    UnityAds.show(diplomatic.activity, bipolar);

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
                                // COMPLETED and ERROR both raise the scores counters; SKIPPED
                                // leaves them unchanged.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String classifierKey = "scores" + dateForKey + diplomatic.explorer;
                                    ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                                    String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                                    ed.apply();
                                    prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //We do nothing
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String classifierKey = "scores" + dateForKey + diplomatic.explorer;
                                    ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                                    String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                                    ed.apply();
                                    prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                }
                            }
                        }, prefs.getBoolean("polls", false));

                    }

                } else {
                    String message = prefs.getString("casualties", emptyString);
                    if (prefs.getBoolean("polls", false)) Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("polls", false)) Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the ad that conferred shows later; unlike claimant, none of its listeners show the ad
     * on load. It uses its own fields (snyder, facebookInterstitialEnforced, handhelds, bhaumik),
     * so it can be held at the same time as the preload ad.
     */
    public static void enforced(String adUnitId, final Activity activity, final String eventKey) {
        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
        try {
            diplomatic.activity = activity;
            toastContext = activity;
            diplomatic.pendingKey = diplomatic.pendingKey;
            canon = eventKey;
            diplomatic.favour = eventKey;

            loadCount++;

            if (network.equals(admobNetwork)) {
                snyder = new com.google.android.gms.ads.InterstitialAd(activity);
                snyder.setAdUnitId(adUnitId);


                adRequest = new AdRequest.Builder()

                        .build();

                snyder.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {


                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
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
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String classifierKey = "scores" + dateForKey + diplomatic.canon;
                        ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                        String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                        ed.apply();
                        prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                    }
                });


                snyder.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                facebookInterstitialEnforced = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookInterstitialEnforced.setAdListener(new com.facebook.ads.InterstitialAdListener() {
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

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor ed = prefs.edit();
                        Date now = new Date(System.currentTimeMillis());
                        String dateForKey = now.toString().replace(dashSeparator, emptyString);
                        String classifierKey = "scores" + dateForKey + diplomatic.canon;
                        ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                        String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                        ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                        ed.apply();
                        prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitialEnforced.loadAd();


            } else if (network.equals(unityNetwork)) {
                // Initialize the Ads and placements
                String[] gamePlacementIds = adUnitId.split("#");
                handhelds = "";
                bhaumik = "";
                // A malformed id here leaves handhelds and bhaumik empty and shows no toast.
                if (gamePlacementIds.length == 2) {
                    handhelds = gamePlacementIds[0];
                    bhaumik = gamePlacementIds[1];

                    if (!UnityAds.isReady(bhaumik)) {
                        UnityAds.initialize(diplomatic.activity, handhelds, new IUnityAdsListener() {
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
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String classifierKey = "scores" + dateForKey + diplomatic.canon;
                                    ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                                    String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                                    ed.apply();
                                    prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //We do nothing
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ed = prefs.edit();
                                    Date now = new Date(System.currentTimeMillis());
                                    String dateForKey = now.toString().replace(dashSeparator, emptyString);
                                    String classifierKey = "scores" + dateForKey + diplomatic.canon;
                                    ed.putLong(classifierKey, 1 + prefs.getLong(classifierKey, 0));
                                    String classifierKey1 = "scores" + dateForKey + prefs.getString("mudita", emptyString);
                                    ed.putLong(classifierKey1, 1 + prefs.getLong(classifierKey1, 0));
                                    ed.apply();
                                    prefs = diplomatic.activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

                                }
                            }
                        }, prefs.getBoolean("polls", false));
                    }


                }

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, toastContext.getSharedPreferences("chemically", Context.MODE_PRIVATE).getString("casualties", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("securely", ex.getMessage() + errorTag);

            if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True only when the ad loaded by enforced is ready and the caller is the same activity class
     * that requested it. The preload ad is never checked.
     */
    public static boolean praver(Activity activity) {


        if (diplomatic.activity == null) return false;

        if (activity == null) return false;

        prefs = activity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        // Activities are compared by local class name, so a new instance of the same screen still
        // matches.
        if (!diplomatic.activity.getLocalClassName().equals(activity.getLocalClassName())) return false;

        try {
            if (loadCount == 0) return false;
            if (network.equals(admobNetwork)) {
                if (snyder == null) return false;
                return snyder.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if (facebookInterstitialEnforced == null) return false;
                return facebookInterstitialEnforced.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // As a side effect this clears the preload placement ids; only bhaumik is checked.
                voyuer = "";
                bipolar = "";
                return UnityAds.isReady(bhaumik);

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, prefs.getString("casualties", emptyString), Toast.LENGTH_LONG).show();
            return false;
        } catch (Exception ex) {
            Log.e("securely", ex.getMessage() + errorTag);

            if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }


    }

    /**
     * Counts a tap for classifier, then either shows the enforced ad at once (uniqueId 0) or first
     * opens peeyush and waits for ihit. Reads the activity stored by an earlier claimant or
     * enforced call, so one of those must have run.
     */
    public static void conferred(Activity hostActivity, long uniqueId, String classifier) {
        prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        fromGrower = false;

        try {
            diplomatic.hostActivity = hostActivity;
            appContext = hostActivity.getApplicationContext();

            // A tap from a different screen than the one that loaded the ad is refused before
            // anything is counted.
            if (!activity.getLocalClassName().equals(diplomatic.hostActivity.getLocalClassName())) {

                if (prefs.getBoolean("polls", false))
                    Toast.makeText(appContext, prefs.getString("classic", emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            diplomatic.emule = classifier;

            //increase today's counters
            SharedPreferences.Editor ed = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            String dateForKey = now.toString().replace(dashSeparator, emptyString);
            String classifierKey = "autonomous" + dateForKey + classifier;
            long clicks = prefs.getLong(classifierKey, 0);

            ed.putLong(classifierKey, 1 + clicks);

            // The same tap also counts under the key stored as "mudita", which gives a per-day
            // total beside the per-classifier count.
            String classifierKey2 = "autonomous" + dateForKey + prefs.getString("mudita", emptyString);
            long clicks2 = prefs.getLong(classifierKey2, 0);

            ed.putLong(classifierKey2, 1 + clicks2);

            ed.apply();

            prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);


            if (uniqueId != 0) {
                Intent intent = new Intent(appContext, peeyush.class);
                intent.putExtra("isabella", uniqueId);
                intent.putExtra("realtors", prefs.getString("realtors", emptyString));

                // The result comes back with adRequestCode; ihit shows the ad only for that code
                // together with RESULT_OK.
                diplomatic.hostActivity.startActivityForResult(intent, adRequestCode);
            } else espn();
        } catch (Exception ex) {
            Log.e("securely", ex.getMessage() + errorTag);
            if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like conferred but for the preload ad. It skips the activity check, and fromGrower
     * makes espn pick admobInterstitial, facebookInterstitial or bipolar.
     */
    public static void grower(Activity hostActivity, long uniqueId, String classifier) {
        prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

        fromGrower = true;

        try {
            diplomatic.emule = classifier;
            SharedPreferences.Editor ed = prefs.edit();
            Date now = new Date(System.currentTimeMillis());
            String dateForKey = now.toString().replace(dashSeparator, emptyString);
            String classifierKey = "autonomous" + dateForKey + classifier;
            long clicks = prefs.getLong(classifierKey, 0);

            ed.putLong(classifierKey, 1 + clicks);

            String classifierKey2 = "autonomous" + dateForKey + prefs.getString("mudita", emptyString);
            long clicks2 = prefs.getLong(classifierKey2, 0);

            ed.putLong(classifierKey2, 1 + clicks2);

            ed.apply();

            prefs = hostActivity.getSharedPreferences("chemically", Context.MODE_PRIVATE);

            if (uniqueId != 0) {
                // The value stored under "drink" is copied to "electoral" before peeyush opens;
                // espn overwrites it with the "nayath" value when the ad is shown.
                prefs.edit().putString("electoral", prefs.getString("drink", emptyString)).apply();
                Intent intent = new Intent(toastContext, peeyush.class);
                intent.putExtra("isabella", uniqueId);
                intent.putExtra("realtors", prefs.getString("realtors", emptyString));
                // Started from the activity stored by the last load call, not from hostActivity.
                diplomatic.activity.startActivityForResult(intent, adRequestCode);
            } else espn();
        } catch (Exception ex) {
            if (prefs.getBoolean("polls", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Releases the held ads: AdMob references are dropped, Facebook ads are destroyed but stay
     * referenced, and Unity holds nothing to release. A null network does nothing.
     */
    public static void model(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (snyder != null) {
                        snyder = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (facebookInterstitialEnforced != null) facebookInterstitialEnforced.destroy();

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
     * Any other request code or result drops the pending ad without showing it.
     */
    static void ihit(int requestCode, int resultCode, Intent data) {
        if (requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            espn();
        }
    }


    /**
     * Shows the ad that fromGrower selects. "electoral" is set to the "nayath" value just before
     * each show, and a missing AdMob or Facebook object shows nothing. Unity shows on the activity
     * stored by the last load call.
     */
    static void espn() {
        try {
            String eventKey = prefs.getString("nayath", emptyString);
            if (network.equals(admobNetwork)) {
                if (fromGrower) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (snyder != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        snyder.show();

                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (fromGrower) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialEnforced != null) {
                        prefs.edit().putString("electoral", eventKey).apply();
                        facebookInterstitialEnforced.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                if (fromGrower) {
                    prefs.edit().putString("electoral", eventKey).apply();
                    UnityAds.show(activity, bipolar);
                } else {
                    prefs.edit().putString("electoral", eventKey).apply();
                    UnityAds.show(activity, bhaumik);
                }

            } else if (prefs.getBoolean("polls", false))
                Toast.makeText(appContext, prefs.getString("casualties", emptyString), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.e("securely", ex.getMessage());

            if (prefs.getBoolean("polls", false)) Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
