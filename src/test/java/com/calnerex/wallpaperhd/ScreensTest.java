/*
 * Tests naadir, the result screen, and pleasant, the more-apps screen: their texts, the links and
 * share they start, closing, tile layout, and pleasant's own preload ad. Setup launches once so
 * that prefs hold the strings each check compares against by key.
 */
package com.calnerex.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private SharedPreferences prefs;

    @Before
    public void loadSettings() throws Exception {
        App.launch();
        prefs = App.prefs();
    }

    @After
    public void clearRemote() {
        App.clearRemote();
    }

    private String key(String name) {
        return prefs.getString(name, "?");
    }

    /**
     * Reads a TextView's text as a String, for comparing with pref values.
     */
    private static String text(pleasant screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheMessageAndLeadsToMoreApps() {
        // naadir shows whatever is stored under "mahith".
        prefs.edit().putString("mahith", key("orgies")).commit();
        naadir result = Robolectric.buildActivity(naadir.class).setup().get();
        assertEquals(key("orgies"), ((TextView) result.findViewById(R.id.message)).getText().toString());
        result.findViewById(R.id.more).performClick();
        assertEquals(pleasant.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsFillsItsTilesOpensLinksSharesAndCloses() {
        pleasant screen = Robolectric.buildActivity(pleasant.class).setup().get();
        assertEquals(key("isaivalan"), text(screen, R.id.brendan));
        assertEquals(key("payouts"), text(screen, R.id.taksheel));
        assertEquals(key("ramp"), text(screen, R.id.sukhdev));
        // All eight of these tiles show the same "scrap" text.
        for (int id : new int[] {R.id.rfid, R.id.fourth, R.id.eliminate, R.id.davenport, R.id.thunder, R.id.blend, R.id.mandy, R.id.counselors}) {
            assertEquals(key("scrap"), text(screen, id));
        }
        // Opening pleasant with no ad rule leaves "electoral" at the "hebrews" value.
        assertEquals(key("hebrews"), prefs.getString("electoral", ""));

        // No app handles the link: the store link opens.
        screen.findViewById(R.id.echo).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link joins the "storesshop" prefix and the "malaga" value.
        assertEquals(Uri.parse(key("storesshop") + key("malaga")), store.getData());

        // The app stored under "philips" handles it: the link opens there.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(key("legends") + key("intl")));
        // Registers a resolver result so that the package manager reports a handler for the link,
        // and the screen targets that package.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.name = "StoreActivity";
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        handler.activityInfo.applicationInfo.packageName = key("philips");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(link, handler);
        screen.findViewById(R.id.giorgio).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(key("philips"), opened.getComponent().getPackageName());
        assertEquals(link.getData(), opened.getData());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the store prefix plus the app's own package name, typed with the
        // "subsidies" value.
        assertEquals(key("storesshop") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(key("subsidies"), share.getType());

        // Both the chat button and the last tile finish the screen; a fresh screen is built for
        // the second check.
        screen.findViewById(R.id.chat).performClick();
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(pleasant.class).setup().get();
        ViewGroup tiles = screen.findViewById(R.id.mainLL);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsShowsEveryTileAndBothButtonsWithoutOverlap() {
        // visible() attaches the window and runs layout, so the views have real sizes and
        // positions.
        pleasant screen = Robolectric.buildActivity(pleasant.class).setup().visible().get();
        View content = screen.findViewById(android.R.id.content);
        Rect area = new Rect();
        content.getGlobalVisibleRect(area);
        ViewGroup tiles = screen.findViewById(R.id.mainLL);
        Rect[] shown = new Rect[tiles.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            View view = tiles.getChildAt(i);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Built from the on-screen position and full size rather than the visible rect, so a
            // tile cut off at an edge fails the containment check.
            shown[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            assertTrue(view + " " + shown[i] + " outside " + area, view.getHeight() > 0 && area.contains(shown[i]));
            // Pairwise check: each tile against every earlier one.
            for (int j = 0; j < i; j++) {
                assertFalse(view + " covers " + tiles.getChildAt(j), Rect.intersects(shown[i], shown[j]));
            }
        }
    }

    @Test
    public void moreAppsRuleLoadsItsOwnPreloadAd() throws Exception {
        AdConfig config = App.cachedConfig();
        // kulbhushan41 is the rule for pleasant; its shows count under the "openly" key.
        config.kulbhushan41 = App.rule("strengthen", "unit-more", 0);
        App.cache(config);
        App.launch();
        pleasant screen = Robolectric.buildActivity(pleasant.class).setup().get();
        assertEquals(1, AdController.showsToday(screen, key("openly")));
        assertEquals(key("nayath"), prefs.getString("electoral", ""));

        // No cached config, as on a fresh install: the screen still opens and loads no ad.
        prefs.edit().remove("treat").commit();
        screen = Robolectric.buildActivity(pleasant.class).setup().get();
        // The count stays at 1, so without a cached config the screen loads no ad.
        assertEquals(1, AdController.showsToday(screen, key("openly")));
    }
}
