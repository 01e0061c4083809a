/*
 * Robolectric tests that drive AdController through real app launches. Each test edits the
 * AdConfig that App.cachedConfig returns, stores it with App.cache and then relaunches the
 * launcher activity, because a launch reads the cached config. It then checks the per-day counters
 * that AdController reports and the state string the app keeps under "electoral". The show-later
 * ad sits in a static field of AdController, so setup clears it. Teardown deletes the remote node
 * so that each test starts from the defaults.
 */
package com.calnerex.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private SharedPreferences prefs;
    private AdConfig config;

    @Before
    public void loadSettings() throws Exception {
        // The first launch writes the settings and the default config into prefs; before it,
        // cachedConfig has nothing to parse and key() finds nothing.
        App.launch();
        prefs = App.prefs();
        config = App.cachedConfig();
        // The held show-later ad outlives a launch, so a leftover instance would decide the null
        // checks below whatever this test's rules say.
        AdController.laterAdmobInterstitial = null;
    }

    @After
    public void clearRemote() {
        App.clearRemote();
    }

    /**
     * Falls back to "?" rather than "", so a missing key fails an equality check instead of
     * matching another missing value.
     */
    private String key(String name) {
        return prefs.getString(name, "?");
    }

    @Test
    public void preloadRuleShowsItsAdWithinTheDailyCap() throws Exception {
        // Fields: showsPerDay 1, clicksPerDay 5, startFrom 0, interval 1, maxPerDay 1000, wait 0.
        // The cap of one show per day is what leaves the second launch with nothing to load.
        config.kulbhushan21 = key("strengthen") + ";unit-preload;1;5;0;1;1000;0";
        App.cache(config);
        workgroup activity = App.launch();
        assertEquals(1, AdController.showsToday(activity, key("inevitable")));
        assertEquals(key("nayath"), prefs.getString("electoral", ""));

        // Today's one show is spent: the next launch loads nothing.
        activity = App.launch();
        assertEquals(1, AdController.showsToday(activity, key("inevitable")));
        assertEquals(key("spanish"), prefs.getString("electoral", ""));
    }

    @Test
    public void matchingSeasideOrASlotOutsideCommitStopsTheAds() throws Exception {
        // The rule itself allows five shows, so only seaside can be what stops this one.
        config.kulbhushan21 = App.rule("strengthen", "unit-preload", 0);
        config.seaside = key("whiskey");
        App.cache(config);
        workgroup activity = App.launch();
        assertTrue(prefs.getBoolean("polls", false));
        assertEquals(0, AdController.showsToday(activity, key("inevitable")));

        // Restores the default seaside, then sets commit to 0, which is below every stop slot
        // (those run from 1 to the "dresden" count), so both "polls" and "downward" end up false
        // and still no ad shows.
        config.seaside = key("conscious");
        config.commit = 0;
        App.cache(config);
        activity = App.launch();
        assertFalse(prefs.getBoolean("polls", true));
        assertFalse(prefs.getBoolean("downward", true));
        assertEquals(0, AdController.showsToday(activity, key("inevitable")));
    }

    @Test
    public void showLaterRuleLoadsItsAdWithoutShowing() throws Exception {
        App.launch();
        // The default config's show-later rule is "", so a plain launch holds no ad.
        assertNull(AdController.laterAdmobInterstitial);

        config.kulbhushan22 = App.rule("strengthen", "unit-later", 0);
        App.cache(config);
        workgroup activity = App.launch();
        assertTrue(AdController.laterAdmobInterstitial.isLoaded());
        assertEquals(key("thereafter"), AdController.laterAdKey);
        assertTrue(AdController.isLaterAdLoaded(activity));
        // The show-later ad is loaded but not shown, so "electoral" keeps the not-shown value.
        assertEquals(key("spanish"), prefs.getString("electoral", ""));
    }

    @Test
    public void browsingPastTheCountShowsTheLoadedAdAfterTheWait() throws Exception {
        config.kulbhushan22 = App.rule("strengthen", "unit-later", 700);
        App.cache(config);
        workgroup activity = App.launch();
        Gallery gallery = activity.findViewById(R.id.sega);
        // Each getView call counts as browsing; mohnish plus six views goes past the configured
        // count and triggers the held ad.
        for (int i = 0; i < config.mohnish + 6; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }

        // The ad is not shown directly: the wait screen peeyush is started for a result, carrying
        // the rule's wait of 700 ms and the "kern" text.
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(peeyush.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(700, wait.intent.getLongExtra("isabella", 0));
        assertEquals(key("kern"), wait.intent.getStringExtra("realtors"));
        // The show is counted as soon as the wait screen starts, before any result comes back.
        assertEquals(1, AdController.showsToday(activity, key("thereafter")));

        // A cancelled result leaves the ad unshown; only RESULT_OK, which peeyush returns after
        // its wait, shows it and moves "electoral" to the "nayath" value.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_CANCELED, null);
        assertEquals(key("spanish"), prefs.getString("electoral", ""));
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, null);
        assertEquals(key("nayath"), prefs.getString("electoral", ""));
    }

    @Test
    public void aLaterResumeReloadsTheShowLaterAdUnlessHeldForTheSameKey() throws Exception {
        config.kulbhushan22 = App.rule("strengthen", "unit-later", 0);
        App.cache(config);
        ActivityController<? extends Activity> controller = App.launcher();
        InterstitialAd first = AdController.laterAdmobInterstitial;

        // A resume with the same key keeps the instance that is already held.
        controller.pause().resume();
        assertSame(first, AdController.laterAdmobInterstitial);

        // A held key that differs from the rule's key makes the resume load a new ad and reset the
        // key.
        AdController.laterAdKey = "another key";
        controller.pause().resume();
        assertNotSame(first, AdController.laterAdmobInterstitial);
        assertEquals(key("thereafter"), AdController.laterAdKey);

        // With nothing held, a resume loads one as well.
        AdController.laterAdmobInterstitial = null;
        controller.pause().resume();
        assertNotNull(AdController.laterAdmobInterstitial);
    }

    @Test
    public void networksAreChosenByNameAndReleasedOnDestroy() throws Exception {
        // The network field is the value stored under the given key, so the rule picks its network
        // by that stored name.
        config.kulbhushan21 = App.rule("boing", "game#placement-preload", 0);
        config.kulbhushan22 = App.rule("rational", "facebook-later", 0);
        App.cache(config);
        ActivityController<? extends Activity> controller = App.launcher();
        Activity activity = controller.get();
        // Unity showed the preload ad as soon as its placement was ready, and its finish counts.
        assertEquals(1, AdController.clicksToday(activity, key("inevitable")));
        assertEquals(1, AdController.clicksToday(activity, key("mudita")));
        // Facebook holds the show-later ad until the screen is destroyed.
        assertTrue(AdController.isLaterAdLoaded(activity));
        controller.pause().stop().destroy();
        assertFalse(AdController.isLaterAdLoaded(activity));

        // An empty rule gives zero caps (see AdRule), so there is no preload ad this time.
        config.kulbhushan21 = "";
        config.kulbhushan22 = App.rule("strengthen", "unit-later", 0);
        App.cache(config);
        controller = App.launcher();
        assertNotNull(AdController.laterAdmobInterstitial);
        controller.pause().stop().destroy();
        assertNull(AdController.laterAdmobInterstitial);

        // A network name that matches none loads nothing, and no AdMob instance is created.
        config.kulbhushan22 = "unknown;unit-later;5;5;0;1;1000;0";
        App.cache(config);
        assertFalse(AdController.isLaterAdLoaded(App.launch()));
        assertNull(AdController.laterAdmobInterstitial);
    }

    @Test
    public void waitScreenShowsItsTextThenReturnsOk() {
        // Wait of 1500 ms. The checks at 1400 ms and 1500 ms show that the Handler delay is
        // exactly the "isabella" extra.
        Intent intent = new Intent().putExtra("isabella", 1500L).putExtra("realtors", key("kern"));
        peeyush wait = Robolectric.buildActivity(peeyush.class, intent).setup().get();
        assertEquals(key("kern"), ((TextView) wait.findViewById(R.id.wait)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(wait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
    }
}
