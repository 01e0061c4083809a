/*
 * Helpers that every suite shares. launcher resolves the launch intent from the manifest and
 * builds that activity through create, start and resume. prefs opens the "chemically" file where
 * the app keeps its settings. cachedConfig and cache read and write the JSON AdConfig under
 * "treat" with Gson. remotePath joins the "kathryn" and "fall" values into the Firebase node path,
 * and clearRemote deletes that node. Each of these except launcher depends on the app having been
 * launched once, since only a launch fills those keys.
 */
package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a device's launcher does, and reaches the settings it loaded. */
final class App {

    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher entry in the manifest; launch() casts it to workgroup,
        // so it throws if another activity becomes the entry point.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static workgroup launch() throws ClassNotFoundException {
        return (workgroup) launcher().get();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file that naadir reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("chemically", 0);
    }

    static String remotePath() {
        return prefs().getString("kathryn", "") + prefs().getString("fall", "");
    }

    /** The cached config with commit at the top of the random range, so that "downward" stays set. */
    static AdConfig cachedConfig() {
        AdConfig config = new Gson().fromJson(prefs().getString("treat", ""), AdConfig.class);
        // Gson returns null for an empty "treat" and parseLong throws on an empty "dresden", so
        // this method needs a launch to have run first.
        config.commit = Long.parseLong(prefs().getString("dresden", ""));
        return config;
    }

    static void cache(AdConfig config) {
        // commit() writes synchronously, so the next launch reads the new config.
        prefs().edit().putString("treat", new Gson().toJson(config)).commit();
    }

    /** network;adUnitId;showsPerDay;clicksPerDay;startFrom;interval;maxPerDay;wait, passing shouldShow on every call. */
    static String rule(String networkKey, String adUnitId, long wait) {
        // For example, rule(k, "unit", 700) gives "<value under k>;unit;5;5;0;1;1000;700".
        return prefs().getString(networkKey, "") + ";" + adUnitId + ";5;5;0;1;1000;" + wait;
    }

    static void clearRemote() {
        // Setting null deletes the node, so the next launch finds none and uploads the defaults.
        FirebaseDatabase.getInstance().getReference(remotePath()).setValue(null);
    }
}
