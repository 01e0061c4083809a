/*
 * Tests the main gallery screen, workgroup: the state a launch writes into prefs, the thumbnails
 * and decoded preview, setting the wallpaper, saving into Downloads and sharing through the
 * FileProvider. Images come from two parallel string arrays, "colleges" for thumbnails and
 * "density" for full images, whose names resolve to drawable ids. Set and save both store a
 * message under "mahith" and open naadir, which is how these tests reach the result screen.
 */
package com.calnerex.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @After
    public void clearRemote() {
        App.clearRemote();
    }

    /**
     * Resolves a name from the array to a drawable id; getIdentifier returns 0 when no drawable
     * has that name.
     */
    private static int drawable(workgroup activity, int arrayId, int position) {
        String name = activity.getResources().getStringArray(arrayId)[position];
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the resource stream after it is read.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void startLoadsSettingsResetsCountersAndCachesDefaults() throws Exception {
        workgroup activity = App.launch();
        SharedPreferences prefs = App.prefs();
        // "dresden" is the number of slots; every stop slot must fall between 1 and it.
        long slots = Long.parseLong(prefs.getString("dresden", ""));
        // "beating" counts launches and is 1 after the first.
        assertEquals(1, prefs.getLong("beating", 0));
        assertEquals(prefs.getString("kern", "?"), prefs.getString("realtors", ""));
        assertEquals(prefs.getString("spanish", "?"), prefs.getString("electoral", ""));
        // Each key names a stored string; "stop" plus that string holds the slot for that ad.
        for (String key : new String[] {"trade", "jairaj", "inevitable", "thereafter", "overlay", "stockings", "openly", "weekends"}) {
            long stop = prefs.getLong("stop" + prefs.getString(key, ""), 0);
            assertTrue(key, stop >= 1 && stop <= slots);
        }
        assertEquals(slots, prefs.getLong("concise", 0));
        AdConfig cached = new Gson().fromJson(prefs.getString("treat", ""), AdConfig.class);
        assertEquals(prefs.getString("conscious", "?"), cached.seaside);
        assertEquals(Long.parseLong(prefs.getString("baby", "")), cached.mohnish);
        assertEquals("", cached.kulbhushan22);
        Gallery gallery = activity.findViewById(R.id.sega);
        assertEquals(activity.getResources().getStringArray(R.array.colleges).length, gallery.getCount());

        // A second launch keeps a cached config, counts the launch and restarts the per-launch counters.
        cached.mohnish = 99;
        App.cache(cached);
        // "lots" and "exposures" count sets and saves within one launch, and a launch resets them
        // to 0.
        prefs.edit().putLong("lots", 5).putLong("exposures", 5).commit();
        App.launch();
        assertEquals(2, prefs.getLong("beating", 0));
        assertEquals(0, prefs.getLong("lots", -1));
        assertEquals(0, prefs.getLong("exposures", -1));
        assertEquals(99, new Gson().fromJson(prefs.getString("treat", ""), AdConfig.class).mohnish);
    }

    @Test
    public void browsingShowsThumbnailsAndDecodesTheSelectedFullImage() throws Exception {
        // Runs AsyncTask work inline, so the full image is decoded on the calling thread and
        // idling delivers the result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        workgroup activity = App.launch();
        Gallery gallery = activity.findViewById(R.id.sega);
        for (int i = 0; i < gallery.getCount(); i++) {
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(drawable(activity, R.array.colleges, i), shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }

        // Selecting item 2 decodes density[2]; width and one pixel are compared against a direct
        // decode.
        gallery.setSelection(2);
        shadowOf(activity.getMainLooper()).idle();
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.brewery)).getDrawable()).getBitmap();
        Bitmap full = BitmapFactory.decodeResource(activity.getResources(), drawable(activity, R.array.density, 2));
        assertEquals(full.getWidth(), preview.getWidth());
        assertEquals(full.getPixel(1, 1), preview.getPixel(1, 1));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheResult() throws Exception {
        workgroup activity = App.launch();
        ((Gallery) activity.findViewById(R.id.sega)).setSelection(1);
        activity.findViewById(R.id.electron).performClick();

        // The system wallpaper must hold the density[1] image selected above.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap full = BitmapFactory.decodeResource(activity.getResources(), drawable(activity, R.array.density, 1));
        assertEquals(full.getPixel(1, 1), wallpaper.getPixel(1, 1));
        SharedPreferences prefs = App.prefs();
        // One set raises both "lots" and "truly" to 1.
        assertEquals(1, prefs.getLong("lots", 0));
        assertEquals(1, prefs.getLong("truly", 0));
        assertEquals(prefs.getString("orgies", "?"), prefs.getString("mahith", ""));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(naadir.class.getName(), next.getComponent().getClassName());
        naadir result = Robolectric.buildActivity(naadir.class, next).setup().get();
        assertEquals(prefs.getString("orgies", "?"), ((TextView) result.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageIntoDownloads() throws Exception {
        workgroup activity = App.launch();
        // Without storage permission, the first save only requests it.
        activity.findViewById(R.id.liter).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granted results are passed by hand, since the shadow does not call back by itself.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        SharedPreferences prefs = App.prefs();
        // The file name wraps the density[0] name in four stored strings, two before and two
        // after.
        String name = prefs.getString("gardening", "") + prefs.getString("watertown", "")
                + activity.getResources().getStringArray(R.array.density)[0] + prefs.getString("skilled", "") + prefs.getString("sauce", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        byte[] image = bytes(activity.getResources().openRawResource(drawable(activity, R.array.density, 0)));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals(prefs.getString("devised", "") + name, prefs.getString("mahith", ""));
        assertEquals(1, prefs.getLong("exposures", 0));
        assertEquals(1, prefs.getLong("bakhtawar", 0));
        assertEquals(naadir.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(prefs.getString("parked", "") + "/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));

        // With the permission held, a second save goes straight through and leaves one copy.
        activity.findViewById(R.id.liter).performClick();
        // Same bytes after the second save, and the save count reaches 2.
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals(2, prefs.getLong("exposures", 0));
    }

    @Test
    public void shareWritesAPngAndOffersItThroughTheFileProvider() throws Exception {
        workgroup activity = App.launch();
        activity.findViewById(R.id.nephew).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(App.prefs().getString("chapters", "?"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The FileProvider authority equals the package name.
        assertEquals("com.calnerex.wallpaperhd", uri.getAuthority());
        SharedPreferences prefs = App.prefs();
        // The shared file lies under the cache-dir folder named by "backup", with a name joined
        // from three stored strings.
        String name = prefs.getString("parked", "") + prefs.getString("skilled", "") + prefs.getString("kashinath", "");
        assertEquals(name, uri.getLastPathSegment());
        Bitmap shared = BitmapFactory.decodeFile(new File(new File(activity.getCacheDir(), prefs.getString("backup", "")), name).getPath());
        Bitmap full = BitmapFactory.decodeResource(activity.getResources(), drawable(activity, R.array.density, 0));
        assertEquals(full.getWidth(), shared.getWidth());
        assertEquals(full.getPixel(1, 1), shared.getPixel(1, 1));
    }
}
