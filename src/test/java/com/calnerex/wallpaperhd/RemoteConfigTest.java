/*
 * Tests how a launch reconciles the cached config (JSON under "treat", version under "concise")
 * with the Firebase node at App.remotePath, which holds a VersionedConfig (version in wolves,
 * config in kung). publish writes that node and remote reads it back. launchApplies reports
 * whether the cached show-later rule took effect, which tells which config the launch ended up
 * using.
 */
package com.calnerex.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void clearRemote() {
        App.clearRemote();
    }

    /**
     * The single-value listener fires on the main looper; idling runs it, so the value is set
     * before return, and it stays null if the read is cancelled.
     */
    private static VersionedConfig remote() {
        final AtomicReference<VersionedConfig> node = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(App.remotePath()).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                node.set(snapshot.getValue(VersionedConfig.class));
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return node.get();
    }

    private static void publish(long version, AdConfig config) {
        VersionedConfig node = new VersionedConfig();
        node.wolves = version;
        node.kung = config;
        FirebaseDatabase.getInstance().getReference(App.remotePath()).setValue(node);
    }

    private static long defaultVersion() {
        // The "dresden" value is both the default version and the top of the stop-slot range.
        return Long.parseLong(App.prefs().getString("dresden", ""));
    }

    private static String cachedShowLaterRule() {
        return new Gson().fromJson(App.prefs().getString("treat", ""), AdConfig.class).kulbhushan22;
    }

    /** Launches with no show-later ad held, and tells whether the cached config's rule loaded one. */
    private static boolean launchApplies() throws Exception {
        // Clears the static held ad so that a load can only come from this launch.
        AdController.laterAdmobInterstitial = null;
        App.launch();
        return AdController.laterAdmobInterstitial != null;
    }

    @Test
    public void withoutANodeTheDefaultsAreUploadedAndTheCacheApplied() throws Exception {
        App.launch();
        VersionedConfig node = remote();
        assertEquals(defaultVersion(), node.wolves);
        assertEquals(App.prefs().getString("conscious", "?"), node.kung.seaside);

        AdConfig config = App.cachedConfig();
        config.kulbhushan22 = App.rule("strengthen", "unit-cached", 0);
        App.cache(config);
        App.clearRemote();
        assertTrue(launchApplies());
        assertEquals(App.prefs().getString("thereafter", "?"), AdController.laterAdKey);
        assertEquals("", remote().kung.kulbhushan22);
    }

    @Test
    public void anotherRemoteVersionIsDownloadedCachedAndApplied() throws Exception {
        App.launch();
        AdConfig config = App.cachedConfig();
        config.kulbhushan22 = App.rule("strengthen", "unit-remote", 0);
        // A version one above the cached one makes the launch download, cache and apply the remote
        // config.
        publish(defaultVersion() + 1, config);

        assertTrue(launchApplies());
        SharedPreferences prefs = App.prefs();
        // "concise" now records the downloaded version.
        assertEquals(defaultVersion() + 1, prefs.getLong("concise", 0));
        assertEquals(config.kulbhushan22, cachedShowLaterRule());
    }

    @Test
    public void version999OrNoNetworkKeepsTheCacheWhenItsVersionAllows() throws Exception {
        App.launch();
        AdConfig config = App.cachedConfig();
        config.kulbhushan22 = App.rule("strengthen", "unit-cached", 0);
        App.cache(config);
        AdConfig other = App.cachedConfig();
        other.kulbhushan22 = App.rule("strengthen", "unit-remote", 0);
        // A node at version 999 is not downloaded: the cache and its version stay as they were.
        publish(999, other);

        assertTrue(launchApplies());
        assertEquals(config.kulbhushan22, cachedShowLaterRule());
        assertEquals(defaultVersion(), App.prefs().getLong("concise", 0));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the cached config still applies.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(launchApplies());
        // With the cached version one below the default, the launch does not apply the cached
        // rule.
        App.prefs().edit().putLong("concise", defaultVersion() - 1).commit();
        assertFalse(launchApplies());
    }
}
