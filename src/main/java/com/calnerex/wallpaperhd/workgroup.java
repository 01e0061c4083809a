/*
 * Shows a gallery of bundled wallpaper thumbnails with a large preview, and lets the user set,
 * share or save the selected full image, while ads are loaded and shown through AdController under
 * a remotely versioned config. onCreate first fills the "chemically" SharedPreferences from a
 * bundled raw resource and reads its settings back. It then compares the cached config version
 * with the one in Firebase Realtime Database, fetches the full config when they differ, and
 * finishes in applyConfig. The config JSON kept under "treat" is the shared state that
 * applyConfig, showAd, onResume and the adapter each parse again into AdConfig. Each gallery
 * selection starts a DecodeTask that decodes the full image off the UI thread into the preview.
 */
package com.calnerex.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the gallery's selection listener and as the click listener for the three action buttons
 * wired in setupViews.
 */
public class workgroup extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Resource ids of the gallery thumbnails, filled from the second string array in
     * collectResourceIds; the adapter's item count follows this list.
     */
    private ArrayList<Integer> thumbnailIds;
    private Gallery gallery;
    /**
     * Receives the full-size bitmap that DecodeTask decodes for the selected position.
     */
    private ImageView preview;

    /**
     * Not assigned in this class, so requests go out with the int default 0, and
     * onRequestPermissionsResult does not compare the code.
     */
    private int permissionRequestCode;

    /**
     * Remembers which button asked for storage permission, 1 for save and 2 for share, so
     * onRequestPermissionsResult can replay that action once permission is granted.
     */
    int pendingAction;
    private ArrayList<Integer> imageIds;
    /**
     * Bitmap now shown in the preview; DecodeTask recycles it before showing a new one, so no
     * other code may hold on to it afterwards.
     */
    private Bitmap currentBitmap;

    /**
     * Counts getView calls since the last ad attempt; ImageAdapter compares it with the config
     * thresholds and resets it after each showAd.
     */
    int adapterCalls = 0;

    /**
     * Each write goes through editor and apply(), after which prefs is fetched again from the same
     * "chemically" file.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String errorTag;
    String nayathValue;
    String drinkValue;
    String expectedSeaside;
    String defaultSeaside;

    String dirtValue;
    String surrenderValue;
    String renaultValue;
    String poundingValue;
    String pushingValue;
    String defaultString;

    String hebrewsValue;
    String requisiteKey;

    String moreAppsAdKey;
    String overlayKey;
    String ashleyKey;

    String electoralValue;
    String empty;
    String attendeesKey;
    String failureKey;
    String preloadAdKey;
    String laterAdKey;

    String databasePath;
    String fileName;
    String fileExtension;
    String appPrefix;
    String cacheDirName;
    String fileSuffix;
    String separator;
    String acalapatiValue;
    String folderName;

    String dataKey;
    String dateAddedKey;
    String mimeTypeKey;

    boolean liquidFlag;

    /**
     * Resource type passed to getIdentifier when image names are turned into ids.
     */
    String resourceType;

    boolean sessionsActive;

    String chooserTitle;

    long aroundValue;
    /**
     * Baseline config version from "dresden": stored with the default config and used when neither
     * a cached nor a remote version exists.
     */
    long defaultVersion;

    /**
     * Incremented in onResume and reset in onCreate, so it counts resumes of this instance only.
     */
    long resumeCount;

    /**
     * Upper bound of the random 1..maxSlots draws; shareWallpaper also passes it as the
     * compression quality.
     */
    int maxSlots;

    /**
     * Random draw compared with the config's commit value in applyConfig. With maxSlots 100 and
     * commit 30, draws 31 to 100 turn "downward" off, so about 30 percent of launches keep ads on.
     */
    long randomSlot;

    /**
     * Set by saveWallpaper and read by recordShareAndOpen, so a save must come before the record
     * call.
     */
    String resourceName;

    /**
     * Ads requested from the adapter; while it is 0 the first-ad threshold mohnish applies, and
     * after that organizing.
     */
    long adShownCount;

    /**
     * localVersion is the cached version from "concise"; remoteVersion is read from the database's
     * "wolves" child.
     */
    Long localVersion;
    Long remoteVersion;
    boolean dataLoaded;
    VersionedConfig localData;
    VersionedConfig remoteData;
    AdConfig newConfig;
    AdConfig currentConfig;
    AdConfig mLocalConfig;

    DatabaseReference versionRef;
    FirebaseDatabase database;

    /**
     * The decode in flight for the current selection; cleared by DecodeTask when it finishes and
     * cancelled on a new selection or destroy.
     */
    private DecodeTask imageTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Counters are reset per activity instance, so onResume and the adapter count from zero
        // after each create.
        resumeCount = 0;
        adShownCount = 0;

        prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the getString calls below, because they read the entries it stores.
        loadPrefsFromRaw();

        empty = "";
        // Fallback for the numeric entries parsed below.
        defaultString = prefs.getString("loose",empty);

        surrenderValue = prefs.getString("surrender",empty);
        poundingValue = prefs.getString("pounding",empty);
        attendeesKey = prefs.getString("trade", empty);
        failureKey = prefs.getString("jairaj", empty);
        electoralValue = prefs.getString("spanish", empty);
        preloadAdKey = prefs.getString("inevitable", empty);
        laterAdKey = prefs.getString("thereafter", empty);
        pushingValue = prefs.getString("pushing", empty);

        overlayKey = prefs.getString("overlay", empty);
        ashleyKey = prefs.getString("stockings",empty);
        hebrewsValue = prefs.getString("hebrews",empty);
        moreAppsAdKey = prefs.getString("openly",empty);
        requisiteKey = prefs.getString("weekends",empty);

        databasePath = prefs.getString("kathryn",empty);

        nayathValue = prefs.getString("nayath",empty);
        drinkValue = prefs.getString("drink",empty);
        expectedSeaside = prefs.getString("whiskey",empty);
        defaultSeaside = prefs.getString("conscious",empty);
        errorTag = prefs.getString("dheeman",empty);
        folderName = prefs.getString("parked",empty);
        cacheDirName = prefs.getString("backup",empty);
        fileSuffix = prefs.getString("skilled",empty);
        appPrefix = prefs.getString("watertown",empty);
        acalapatiValue = prefs.getString("acalapati",empty);
        separator = prefs.getString("todo",empty);
        fileName = prefs.getString("kashinath",empty);
        fileExtension = prefs.getString("sauce",empty);
        dataKey = prefs.getString("hotwire",empty);
        dateAddedKey = prefs.getString("became",empty);
        mimeTypeKey = prefs.getString("malaya",empty);

        dirtValue = prefs.getString("dirt",empty);

        resourceType = prefs.getString("vendors",empty);

        chooserTitle = prefs.getString("chapters",empty);

        // Long.parseLong throws NumberFormatException when "dresden" and the "loose" fallback are
        // both missing or not numeric, so onCreate depends on loadPrefsFromRaw having stored them.
        defaultVersion = Long.parseLong(prefs.getString("dresden",defaultString));
        aroundValue = Long.parseLong(prefs.getString("conrad",defaultString));

        maxSlots = Integer.parseInt(prefs.getString("dresden",defaultString));

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        adapterCalls = 0;

        AdController.init(workgroup.this);

        // nextInt(maxSlots) yields 0..maxSlots-1, so adding 1 gives 1..maxSlots; nextInt throws
        // when maxSlots is 0 or negative.
        randomSlot = (new Random()).nextInt(maxSlots)+1;

        // Each create increments the launch counter "beating" and resets the session counters
        // "lots", "exposures" and "arsenal".
        editor = prefs.edit();
        editor.putString("electoral", electoralValue);
        editor.putLong("beating", prefs.getLong("beating",0)+1);
        editor.putLong("lots", 0);
        editor.putLong("exposures", 0);
        editor.putLong("arsenal", 0);

        // Each ad key gets its own random point in 1..maxSlots, stored under "stop" plus the key.
        long attendeesPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+attendeesKey,attendeesPoint);

        long failurePoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+failureKey, failurePoint);

        long preloadAdPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+preloadAdKey, preloadAdPoint);

        long laterAdPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+laterAdKey, laterAdPoint);

        long overlayPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+overlayKey, overlayPoint);

        long ashleyPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+ashleyKey, ashleyPoint);

        long moreAppsAdPoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+moreAppsAdKey,moreAppsAdPoint);

        long requisitePoint = new Random().nextInt(maxSlots)+1;
        editor.putLong("stop"+requisiteKey, requisitePoint);

        // "downward" starts true, so ads stay allowed unless applyConfig's random draw turns them
        // off. "polls" starts false, so diagnostic toasts stay hidden unless the config matches
        // expectedSeaside.
        editor.putBoolean("downward", true);
        editor.putBoolean("polls", false);
        editor.putString("realtors", prefs.getString("kern",empty));
        editor.apply();
        prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);

            // Runs after the prefs are loaded because collectResourceIds needs resourceType.
            setupViews();

        Gson gson = new Gson();
        // Without cached JSON, localVersion stays 0 and the default config is written below.
        String json = prefs.getString("treat", empty);

        localData = new VersionedConfig();
        localVersion = 0L;
        if (!json.equals(empty)) {
            localData.kung = gson.fromJson(json,AdConfig.class);
            localVersion = prefs.getLong("concise",0);
            localData.wolves = localVersion;
        }

        // A missing cache, or one stored with version 0, is replaced by the default config under
        // defaultVersion. localVersion then equals defaultVersion, so each later "localVersion >=
        // defaultVersion" check passes.
        if (localVersion==0) {
            saveLocalConfig();
            localVersion = defaultVersion;
        }

        boolean connected = isNetworkConnected();

        if (connected) {
            try {

                    boolean playServicesAvailable = isPlayServicesAvailable(this);

                    if (playServicesAvailable) {
                        remoteVersion = null;
                        database = FirebaseDatabase.getInstance();
                        // Only the "wolves" child, the version, is read first; the full node under
                        // databasePath plus "fall" is fetched only when the versions differ.
                        versionRef = database.getReference(databasePath + prefs.getString("fall", empty)).child("wolves");
                        dataLoaded = false;

                        versionRef.addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Set in both callbacks to mark that the single read has
                                // completed.
                                dataLoaded = true;
                                remoteVersion = dataSnapshot.getValue(Long.class);

                                // A null version means the node has no data yet, so the default
                                // config is uploaded and its version is treated as the remote one.
                                if (remoteVersion == null) {
                                    uploadLocalConfig();
                                    remoteVersion = defaultVersion;
                                }

                                if (remoteVersion.equals(localVersion)) {
                                    applyConfig();
                                } else {

                                    // A remote value of 999 keeps the cached config whenever
                                    // localVersion is at least defaultVersion; with local 3 and
                                    // default 2 the cache is applied, while with local 1 the full
                                    // config is fetched.
                                    if (remoteVersion==999 && localVersion >= defaultVersion) {
                                        applyConfig();
                                    } else {

                                        // applyConfig then runs only after the full fetch
                                        // succeeds, inside loadRemoteData's callback.
                                        loadRemoteData();

                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                dataLoaded = true;

                                // Error toasts appear only when "polls" was turned on by a config
                                // match.
                                if (getSharedPreferences("chemically",Context.MODE_PRIVATE).getBoolean("polls", false))
                                    Toast.makeText(workgroup.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();

                                // On a failed read the cache is applied only when its version
                                // reaches the baseline.
                                if (localVersion >= defaultVersion)
                                    applyConfig();
                            }
                        });
                    } else {
                        if (getSharedPreferences("chemically",Context.MODE_PRIVATE).getBoolean("polls", false))
                            Toast.makeText(workgroup.this, "walnut", Toast.LENGTH_LONG).show();

                        if (localVersion >= defaultVersion)
                            applyConfig();
                    }
            } catch (Exception e) {
                if (getSharedPreferences("chemically",Context.MODE_PRIVATE).getBoolean("polls", false))
                    Toast.makeText(workgroup.this, e.getMessage(), Toast.LENGTH_LONG).show();

                if (localVersion >= defaultVersion)
                    applyConfig();
            }
        } else {

            // Offline launches rely on the cached config alone.
            if (localVersion >= defaultVersion)
                applyConfig();
        }

	}

    private void requestStoragePermission() {

        // The system's answer arrives in onRequestPermissionsResult, which checks only the first
        // grant result.
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * Builds the default AdConfig from prefs and writes it, paired with defaultVersion, as the
     * whole database node; onCreate calls it only when the remote version is missing.
     */
    private void uploadLocalConfig() {
        newConfig = new AdConfig();
        // These entries must hold numbers, since parsing the empty fallback throws
        // NumberFormatException.
        newConfig.commit = Long.parseLong(prefs.getString("bowel", empty));
        newConfig.layup = 0;
        newConfig.mohnish = Long.parseLong(prefs.getString("baby", empty));
        newConfig.organizing = Long.parseLong(prefs.getString("joining", empty));
        newConfig.jeeves = Long.parseLong(prefs.getString("designs", empty));
        newConfig.usability = prefs.getString("passing"    , empty);
        newConfig.legendary = prefs.getString("jacob"    , empty);
        newConfig.bazaar = prefs.getString("ramakanta"    , empty);
        newConfig.seaside = defaultSeaside;

        // All eight rule strings are empty, so the AdRule built from kulbhushan21 or kulbhushan22
        // receives "".
        newConfig.kulbhushan11 = empty;
        newConfig.kulbhushan12 = empty;
        newConfig.kulbhushan21 = empty;
        newConfig.kulbhushan22 = empty;

        newConfig.kulbhushan31 = empty;
        newConfig.kulbhushan32 = empty;

        newConfig.kulbhushan41 = empty;
        newConfig.kulbhushan42 = empty;
        VersionedConfig node = new VersionedConfig();
        node.wolves = defaultVersion;
        node.kung = newConfig;

        // Same path that onCreate reads, so the next launch finds this version under "wolves".
        DatabaseReference configRef = database.getReference(databasePath + prefs.getString("fall", empty));

        configRef.setValue(node);
    }

    /**
     * Builds the same default config as uploadLocalConfig and caches it locally as JSON under
     * "treat" with version "concise"; the two builders must be kept in step.
     */
    private void saveLocalConfig() {
        newConfig = new AdConfig();
        newConfig.commit = Long.parseLong(prefs.getString("bowel", empty));
        newConfig.layup = 0;
        newConfig.mohnish = Long.parseLong(prefs.getString("baby", empty));
        newConfig.organizing = Long.parseLong(prefs.getString("joining", empty));
        newConfig.jeeves = Long.parseLong(prefs.getString("designs", empty));
        newConfig.usability = prefs.getString("passing"    , empty);
        newConfig.legendary = prefs.getString("jacob"    , empty);
        newConfig.bazaar = prefs.getString("ramakanta"    , empty);
        newConfig.seaside = defaultSeaside;

        newConfig.kulbhushan11 = empty;
        newConfig.kulbhushan12 = empty;
        newConfig.kulbhushan21 = empty;
        newConfig.kulbhushan22 = empty;

        newConfig.kulbhushan31 = empty;
        newConfig.kulbhushan32 = empty;

        newConfig.kulbhushan41 = empty;
        newConfig.kulbhushan42 = empty;

        Gson gson = new Gson();

        String json = gson.toJson(newConfig);

        editor.putLong("concise", defaultVersion);
        editor.putString("treat",json);
        editor.apply();
        prefs = getSharedPreferences("chemically", MODE_PRIVATE);
    }

    /**
     * Reads the whole node as a VersionedConfig, caches its config and version, and only then
     * calls applyConfig.
     */
    private void loadRemoteData() {

        DatabaseReference configRef = database.getReference(databasePath + prefs.getString("fall", empty));

        configRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;

               remoteData = dataSnapshot.getValue(VersionedConfig.class);

                // A node missing or not mappable to VersionedConfig leaves the cache untouched and
                // skips applyConfig.
                if (remoteData != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteData.kung);
                    editor.putString("treat", json);
                    // Storing the remote version makes the next launch match it and skip this
                    // fetch.
                    editor.putLong("concise",remoteData.wolves);
                    editor.apply();
                    prefs = getSharedPreferences("chemically", MODE_PRIVATE);

                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only shows a toast; no config is applied for this launch.
                Toast.makeText(workgroup.this,"brennan",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the cached "treat" JSON, so "treat" must hold a config by the time this runs.
     */
    private void applyConfig() {

        String json = prefs.getString("treat",empty);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(json,AdConfig.class);

        // A draw above the commit value disables ads for this launch, for both the blocks below
        // and the later showAd and onResume checks.
        if (randomSlot > currentConfig.commit) {
            editor.putBoolean("downward", false);
            editor.apply();

            prefs = getSharedPreferences("chemically", Context.MODE_PRIVATE);
        }

        // A config whose seaside equals expectedSeaside turns on diagnostic toasts and skips
        // loading either ad here.
        if (currentConfig.seaside.equals(expectedSeaside)) {

            editor.putBoolean("polls", true);
            editor.apply();
            prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);

        } else {

            // An empty string is passed when the field is absent so that AdRule always receives a
            // non-null value.
            if (currentConfig.kulbhushan21 == null) {
                currentConfig.kulbhushan21 = "";
            }
            // The preload ad's limits, network, unit id and timings come from the kulbhushan21
            // rule string.
            AdRule preloadRule = new AdRule(currentConfig.kulbhushan21);

            // This block runs only while both counters for the key are below the rule's limits
            // and "castle" is below 1.
            if (AdController.showsToday(this,preloadAdKey)<preloadRule.showsPerDay && AdController.clicksToday(this,preloadAdKey)<preloadRule.clicksPerDay && prefs.getLong("castle",0)<1)
            {
                if (prefs.getBoolean("downward", false)) {
                    // Besides the daily limits and "downward", the preload ad is loaded only when
                    // shouldShow allows it for this key.
                    if (AdController.shouldShow(this,preloadAdKey,preloadRule.startFrom,preloadRule.interval,preloadRule.maxPerDay))
                    {
                        AdController.setNetwork(preloadRule.network);
                        AdController.loadPreloadAd(preloadRule.adUnitId, this, preloadRule.waitMillis, preloadAdKey);
                    }
                }
            }

            if (currentConfig.kulbhushan22 == null) {
                currentConfig.kulbhushan22 = "";
            }
            // The later ad's rule comes from kulbhushan22; showAd and onResume read the same
            // field.
            AdRule laterRule = new AdRule(currentConfig.kulbhushan22);

            if (AdController.showsToday(this,laterAdKey)<laterRule.showsPerDay && AdController.clicksToday(this,laterAdKey)<laterRule.clicksPerDay && prefs.getLong("castle",0)<1)
            {
                // Unlike the block above, this one does not also require shouldShow.
                if (prefs.getBoolean("downward", false)) {
                    AdController.setNetwork(laterRule.network);
                    AdController.loadLaterAd(laterRule.adUnitId, this, laterAdKey);
                }
            }
        }
    }

	/**
	 * The position indexes imageIds, while the gallery shows thumbnailIds. The two lists must
	 * line up one for one.
	 */
	private void setWallpaperFromIndex(int position) {
		// The result is set and the next screen opened only after setWallpaper returns without
		// IOException.
		try {
			InputStream stream = getResources().openRawResource(imageIds.get(position));
			setWallpaper(stream);
			stream.close();
			setResult(RESULT_OK);
            recordAndOpenNext();
		} catch (IOException e) {
			Log.e("truman", e.getMessage());
		}
	}

    /**
     * Shows the later ad when the daily limits, "downward", shouldShow and a loaded ad all allow
     * it; unlike onResume, it never starts a load. ImageAdapter calls it as thumbnails are drawn.
     */
    private void showAd() {

        String json = prefs.getString("treat",empty);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(json,AdConfig.class);

        if (currentConfig.kulbhushan22 == null) {
            currentConfig.kulbhushan22 = "";
        }
        AdRule laterRule = new AdRule(currentConfig.kulbhushan22);

        if (AdController.showsToday(this,laterAdKey)<laterRule.showsPerDay && AdController.clicksToday(this,laterAdKey)<laterRule.clicksPerDay && prefs.getLong("castle",0)<1)
        {
            if (prefs.getBoolean("downward", false)) {
                if (AdController.shouldShow(this,laterAdKey,laterRule.startFrom,laterRule.interval,laterRule.maxPerDay))
                {
                    if (AdController.isLaterAdLoaded(this)) {

                        AdController.showLaterAd(this, laterRule.waitMillis, laterAdKey);

                    }
                }
            }
        }
    }

	/**
	 * Names whose getIdentifier lookup returns 0 are skipped, so a missing name shortens its list
	 * and shifts every later position.
	 */
	private void collectResourceIds(Resources resources, String packageName, int imagesId, int iconsId) {

		String[] array = resources.getStringArray(imagesId);
		for (String imageName : array) {
			int id = resources.getIdentifier(imageName, resourceType, packageName);
			if (id != 0) {
				imageIds.add(id);
			}
		}
		array = resources.getStringArray(iconsId);
		for (String imageName : array) {
			int id = resources.getIdentifier(imageName, resourceType, packageName);
			if (id != 0) {
				thumbnailIds.add(id);
			}
		}
	}

	private void initResourceLists() {

        // 24 is only the starting capacity; the lists grow to the array lengths.
        thumbnailIds = new ArrayList<Integer>(24);
		imageIds = new ArrayList<Integer>(24);

		Resources resources = getResources();
		String packageName = getApplication().getPackageName();

		// R.array.density holds the full-image names, which saveWallpaper also reads by position,
		// and R.array.colleges holds the thumbnail names.
		collectResourceIds(resources, packageName, R.array.density, R.array.colleges);
	}

	/**
	 * Requests cancellation from BitmapFactory and from the task, so a decode for an older
	 * selection stops early.
	 */
	void cancelImageTask() {
		if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
			imageTask.cancelDecode();
		}
	}

    /**
     * Copies "orgies" into "mahith", counts the action in "lots" and "truly", then starts naadir.
     */
    public void recordAndOpenNext() {
        editor = prefs.edit();
        editor.putString("mahith",prefs.getString("orgies",empty));
        editor.putLong("lots", 1+prefs.getLong("lots",0) );
        editor.putLong("truly", 1+prefs.getLong("truly",0) );

        editor.apply();
        prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);

        Intent intent = new Intent(this, naadir.class);
        startActivity(intent);
    }

    public void recordShareAndOpen() {
        editor = prefs.edit();
        // Stores the saved file's name tail, built the same way as in saveWallpaper from the
        // current resourceName.
        editor.putString("mahith", prefs.getString("devised",empty)+prefs.getString("gardening",empty)+appPrefix+resourceName+fileSuffix+fileExtension);
        editor.putLong("exposures", 1+prefs.getLong("exposures",0));
        editor.putLong("bakhtawar", 1+prefs.getLong("bakhtawar",0) );
        editor.apply();
        prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);

        Intent intent = new Intent(this, naadir.class);
        startActivity(intent);
    }

	@Override
	public void onClick(View view) {

		// Each button acts on the gallery's currently selected position.
		switch (view.getId()) {
		case R.id.electron:
			setWallpaperFromIndex(gallery.getSelectedItemPosition());
			break;
		case R.id.nephew:

            // From API 23 on, storage permission is checked at run time; below that the action
            // runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {
                    shareWallpaper(gallery.getSelectedItemPosition());
                } else {
                    // Stored so the share can be repeated once permission is granted.
                    pendingAction = 2;
                    requestStoragePermission();
                }

            } else {
                shareWallpaper(gallery.getSelectedItemPosition());
            }

			break;
		case R.id.liter:

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission()) {
                    // The save is recorded only when saveWallpaper returns true.
                    if (saveWallpaper(gallery.getSelectedItemPosition()))
                        recordShareAndOpen();
                } else {
                    pendingAction = 1;
                    requestStoragePermission();
                }

            } else {
                if (saveWallpaper(gallery.getSelectedItemPosition()))
                    recordShareAndOpen();
            }

			break;
		}

	}

    /**
     * Only write access is checked; the request also asks for read access.
     */
    public boolean hasStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Decodes the full image, writes it as PNG under a folder in the app cache, and offers it
	 * through a chooser as a FileProvider content URI with read permission granted to the
	 * receiver.
	 */
	private void shareWallpaper(int position) {
		InputStream stream = getResources().openRawResource(imageIds.get(position));
		Bitmap bm = BitmapFactory.decodeStream(stream);

		try {
			stream.close();
			File file =new File(getCacheDir(), cacheDirName);
			file.mkdirs();

			// On an IOException nothing is shared; the method returns after logging.
			FileOutputStream outStream = new FileOutputStream(file+separator+folderName+fileSuffix+fileName);
			bm.compress(Bitmap.CompressFormat.PNG, maxSlots, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Must name the same file written above; both use cacheDirName and
		// folderName+fileSuffix+fileName.
		File file = new File(getCacheDir(), cacheDirName);
		File imageFile = new File(file, folderName+fileSuffix+fileName);

		// The authority must match the FileProvider authority the app registers, or getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(this, "com.calnerex.wallpaperhd", imageFile);
		if (uri == null) {
			return;
		}

		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, getContentResolver().getType(uri));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, chooserTitle));
	}

    @Override
	protected void onDestroy() {
        // Ads are released first; a decode still running is then cancelled and dropped.
        AdController.release(this);
        super.onDestroy();
        if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
            imageTask.cancel(true);
            imageTask = null;
        }
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each selection cancels the previous decode, so only the latest position reaches the
		// preview.
		cancelImageTask();
		// New decodes start only while sessionsActive is false, and it is not set in this class.
		if (!sessionsActive) {
			imageTask = new DecodeTask(this);
			imageTask.execute(position);
		}
	}

    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("chemically", MODE_PRIVATE);
        boolean addAd = false;
        // With this counter, any resume count of 2 or more sets addAd below.
        resumeCount+=1;

        // The first resume follows onCreate and is ignored
        if (resumeCount > 1) {

            if (resumeCount > 2) {
                addAd = true;
            } else if (resumeCount == 2) {
                addAd = true;
            }

            if (addAd) {

                // Relies on currentConfig having been set by applyConfig or by the adapter before
                // the user leaves and returns.
                if (currentConfig.kulbhushan22 == null) {
                    currentConfig.kulbhushan22 = "";
                }
                AdRule laterRule = new AdRule(currentConfig.kulbhushan22);

                if (AdController.showsToday(this,laterAdKey)<laterRule.showsPerDay && AdController.clicksToday(this,laterAdKey)<laterRule.clicksPerDay && prefs.getLong("castle",0)<1)
                {
                    if (prefs.getBoolean("downward", false)) {
                        // A loaded ad for another key is released and replaced by one for
                        // laterAdKey; with no ad loaded, one is loaded now.
                        if (AdController.isLaterAdLoaded(this)) {
                            // Nothing is shown again when AdController.laterAdKey already equals laterAdKey.
                            if (!AdController.laterAdKey.equals(laterAdKey)) {
                                AdController.release(this);

                                AdController.setNetwork(laterRule.network);
                                AdController.loadLaterAd(laterRule.adUnitId,this,laterAdKey);
                            }
                        } else {
                            AdController.setNetwork(laterRule.network);
                            AdController.loadLaterAd(laterRule.adUnitId,this,laterAdKey);
                        }
                    }
                }

            }

            if (!addAd) {
                finish();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // The pending action is repeated with the current gallery selection.
            if (pendingAction == 1) {
                if (saveWallpaper(gallery.getSelectedItemPosition()))
                    recordShareAndOpen();
            }

            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets AdController handle results of activities it started.
        AdController.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Copies the raw image named at the same position in R.array.density to the public Downloads
     * folder and returns true only when the copy finishes without IOException.
     */
    private boolean saveWallpaper(int position) {

        InputStream stream = getResources().openRawResource(imageIds.get(position));
        BitmapFactory.decodeStream(stream);

        resourceName = getResources().getStringArray(R.array.density)[position];
        // Path is Downloads plus separator plus "gardening", appPrefix, the image name, fileSuffix
        // and fileExtension; recordShareAndOpen rebuilds the same tail.
        String destinationFolderPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + separator + prefs.getString("gardening",empty)+appPrefix+resourceName+fileSuffix+fileExtension);

        File file = new File(destinationFolderPath);

        // The raw resource is opened again by name, so name and position must refer to the same
        // image.
        int sourceId = getResources().getIdentifier(resourceName, resourceType,
                getPackageName());
        InputStream in = getResources().openRawResource(sourceId);

        try {

            stream.close();
            writeStream(in, file);
            return true;

        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

    }

    /**
     * Creates the parent folders and the file, copies the stream in 1 KB chunks until read returns
     * 0 or less, closes both streams and registers the file with MediaStore.
     */
    public void writeStream(InputStream in,
                                   File destinationDirectory) throws IOException {

        destinationDirectory.getParentFile().mkdirs();
        destinationDirectory.createNewFile();
        // An existing file is overwritten, so saving the same wallpaper again leaves one copy.
        FileOutputStream out = new FileOutputStream(destinationDirectory);
        byte[] buff = new byte[1024];
        int read = 0;
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        in.close();
        out.close();
        registerMedia(destinationDirectory);
    }

    private void registerMedia(File destinationDirectory) {

        ContentValues values = new ContentValues();
        // Column names and the type prefix come from prefs, so the row is only meaningful when
        // those entries are present.
        values.put(appPrefix+dataKey, destinationDirectory.getAbsolutePath());
        values.put(mimeTypeKey, folderName+"/*");
        values.put(dateAddedKey, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and logs and returns false
     * otherwise.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }

        if (!file.mkdirs()) {
            Log.e("vauxhall :: ", "sacramento");
            return false;
        }

        return true;
    }

    void setCurrentBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
    }

    void setImageTask(DecodeTask task) {
        this.imageTask = task;
    }

    /**
     * Decodes one full image in the background and hands it to the preview on the UI thread,
     * unless it was cancelled meanwhile.
     */
    class DecodeTask extends AsyncTask<Integer,Void,Bitmap> {

        workgroup activity;
        BitmapFactory.Options options;

        DecodeTask(workgroup activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 quality without dithering.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode can stop a decode in progress, while cancel(true) marks the task so
         * onPostExecute discards its result.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... arg) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.imageIds.get(arg[0]), options);
            } catch (OutOfMemoryError error) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A bitmap that finishes after cancellation is recycled rather than shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old bitmap is recycled before the new one is set and stored, so at most one full
            // image is kept.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }

            ImageView view = activity.preview;

            view.setImageBitmap(bitmap);
            activity.setCurrentBitmap(bitmap);
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();

            // Clearing the field lets cancelImageTask skip a finished task.
            activity.setImageTask(null);
        }
    }

    /**
     * Any result other than SUCCESS, including one that needs an update, counts as unavailable and
     * sends onCreate to the cached config.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if(result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    // Decrypts the bundled raw resource and stores its key/value lines as preferences
    private String loadPrefsFromRaw() {
        BufferedReader input = null;
        try {
            InputStream dataFileInputStream = getResources().openRawResource(R.raw.shine);
            input = new BufferedReader(new InputStreamReader(dataFileInputStream));
            // Sizes the buffer from available() and fills it with a single read.
            char[] buffer = new char[dataFileInputStream.available()];
            input.read(buffer);
            input.close();
            input = null;
            String encrypted = new String(buffer);
            // The key is itself the hex output of encode over two fixed strings.
            encrypted = decode(encrypted, encode("com.calnerex.wallpaperhdgoogle", "dhrepapllaw.repapllawsiraprepapllaw.moc"));
            editor = prefs.edit();
            String[] lines = encrypted.split("\n");
            for (int lc = 0; lc < lines.length; lc++) {
                // Splitting on double quotes puts key and value at fields 1 and 3; "a" : "b"
                // becomes ["", "a", " : ", "b"] and stores a=b, while lines with fewer than four
                // fields are skipped.
                String[] sc = lines[lc].split("\"");
                if (sc.length > 3) {
                    editor.putString(sc[1],sc[3]);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("chemically",Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Always returns ""; callers use only the stored preferences.
        return "";

    }

    private void setupViews() {
        adapterCalls = 0;

        // Lists are filled before the adapter is set, since getCount reads thumbnailIds.
        initResourceLists();

        setContentView(R.layout.tops);

        gallery = findViewById(R.id.sega);

        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // No selection callbacks fire during a fling, so a decode starts only once the gallery
        // settles.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.electron).setOnClickListener(this);
        findViewById(R.id.liter).setOnClickListener(this);
        findViewById(R.id.nephew).setOnClickListener(this);

        preview = findViewById(R.id.brewery);
    }

    /**
     * Turns each pair of hex digits into one byte and XORs it with the key character at the same
     * index; with "4a" and key char 'A' (0x41), 0x4a ^ 0x41 gives 0x0b. The key is doubled until
     * it covers half the input, and an odd-length input makes substring throw.
     */
    private static String decode(String cyphertext,String key) {
        StringBuilder plaintext = new StringBuilder();
        int i;
        while (key.length() < cyphertext.length() / 2) {
            key += key;
        }
        for (i = 0; i < cyphertext.length(); i = i + 2) {
            int a = Integer.parseInt(cyphertext.substring(i, i + 2), 16);
            char b = key.charAt(i / 2);
            a = a ^ b;
            plaintext.append(Character.toString((char) a));
        }
        return plaintext.toString();
    }

    /**
     * Inverse of decode: each character is XORed with the key character at the same index and
     * written as lowercase hex padded to two digits. Results above 0xff give more digits, which
     * decode would not read back.
     */
    private static String encode(String plaintext,String key) {
        String cypher = "";
        int i, a, b;

        while (key.length() < plaintext.length()) {
            key += key;
        }
        for (i = 0; i < plaintext.length(); i++) {

            a = plaintext.charAt(i);
            b = key.charAt(i);
            a = a ^ b;
            String h = Integer.toHexString(a);
            if (h.length() < 2) h = "0" + h;
            if (i == 0) {
                cypher = h;
            } else {
                cypher = cypher + h;
            }
        }
        return cypher;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only for an active network that reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressWarnings("deprecation")
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
        workgroup activity;

		ImageAdapter(workgroup context) {
			this.activity = context;
			inflater = context.getLayoutInflater();
		}

		public int getCount() {
			// The gallery shows thumbnails, so its size follows thumbnailIds.
			return activity.thumbnailIds.size();
		}

		public Object getItem(int i) {
			// The item is the position itself; getItemId returns the same value.
			return i;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image;
            adapterCalls+=1;

            String json = prefs.getString("treat",empty);
            Gson gson = new Gson();
            currentConfig = gson.fromJson(json,AdConfig.class);

            if (currentConfig!=null) {

                // With mohnish 10 the first ad comes on the 16th call, since 16-5 > 10; with
                // organizing 20, later ads come on every 21st call after a reset.
                if (adShownCount==0) {
                    if (adapterCalls-5>currentConfig.mohnish) {
                        this.activity.showAd();
                        adapterCalls = 0;
                        adShownCount+=1;
                    }
                } else {
                    if (adapterCalls>currentConfig.organizing) {
                            this.activity.showAd();
                            adapterCalls = 0;
                            adShownCount+=1;
                    }
                }
            }
			// Recycled views are reused; otherwise an ImageView is inflated from the kappa layout.
			if (convertView == null) {
				image = (ImageView) inflater.inflate(R.layout.kappa, parent, false);
			} else {
				image = (ImageView) convertView;
			}

			int resId = activity.thumbnailIds.get(position);
			image.setImageResource(resId);
			Drawable drawable = image.getDrawable();
			if (drawable!=null) {
                drawable.setDither(true);
            } else {
                Log.e("knocked", String.format("balaravi", resId, position));
            }

			return image;
		}
	}
}
