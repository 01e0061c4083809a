/*
 * Builds a screen of eight image tiles whose headings, captions and link targets all come from the
 * private preferences file "chemically", and may start an ad preload. onCreate reads the stored
 * strings once into fields, fills the views and attaches click listeners. A tile click passes its
 * stored link suffix to openLink, which prefers an activity from targetPackage and otherwise opens
 * the store-prefixed URI. The ad path parses a JSON config into an AdRule and asks AdController
 * whether today's counters allow a preload. The share menu item and the activity results also
 * depend on the fields and on AdController.
 */
package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

public class pleasant extends Activity {

	/**
	 * Assigned in onCreate and read again later by the tile listeners, so it must be set before
	 * any tile can be clicked.
	 */
	SharedPreferences prefs;
	/**
	 * Read once in onCreate with an empty-string default; openLink uses legendsPrefix, storePrefix
	 * and targetPackage, and the share action uses storePrefix and shareType.
	 */
	String hebrewsValue, adKey, legendsPrefix, storePrefix, mainlyValue, waahidValue, targetPackage, shareType, emptyString, fabricsValue;

	
	/**
	 * Ends the activity, as the close button's listener also does.
	 */
	public void exits(View view) { finish();	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.clouds);
		Button closeButton = findViewById(R.id.chat);
		
		closeButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { finish();} });

		prefs = getSharedPreferences("chemically", MODE_PRIVATE);


		emptyString = "";
		// The values are captured once, so preference changes made later are only seen when
		// onCreate runs again.
		hebrewsValue = prefs.getString("hebrews", emptyString);
		adKey = prefs.getString("openly", emptyString);
		legendsPrefix = prefs.getString("legends", emptyString);
		storePrefix = prefs.getString("storesshop", emptyString);
		mainlyValue = prefs.getString("mainly", emptyString);
		waahidValue = prefs.getString("waahid", emptyString);
		targetPackage = prefs.getString("philips", emptyString);
		shareType = prefs.getString("subsidies", emptyString);
		fabricsValue = prefs.getString("watertown", emptyString);

		// Copies the "hebrews" value into the "electoral" key of the same file; apply writes it
		// asynchronously.
		this.getSharedPreferences("chemically", MODE_PRIVATE).edit().putString("electoral", hebrewsValue).apply();

		((TextView) findViewById(R.id.brendan)).setText(prefs.getString("isaivalan", emptyString));

		((TextView) findViewById(R.id.taksheel)).setText(prefs.getString("payouts", emptyString));

		ImageView tile1Image = findViewById(R.id.echo);

		TextView tile1Caption = findViewById(R.id.rfid);
		// Every tile's caption reads the same "scrap" key, so all eight captions show one text,
		// while each heading above a tile has its own key.
		tile1Caption.setText(prefs.getString("scrap", emptyString));

		// The link suffix is read at click time rather than in onCreate, so a "malaga" value
		// stored after the screen opened is still used.
		tile1Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {	openLink(pleasant.this, prefs.getString("malaga", emptyString)); } });

		((TextView) findViewById(R.id.argue)).setText(prefs.getString("stratford", emptyString));

		ImageView tile2Image = findViewById(R.id.giorgio);

		TextView tile2Caption = findViewById(R.id.fourth);
		tile2Caption.setText(prefs.getString("scrap", emptyString));

		tile2Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("intl", emptyString)); } });

		((TextView) findViewById(R.id.electrical)).setText(prefs.getString("chaturbhuj", emptyString));

		ImageView tile3Image = findViewById(R.id.xbox);

		TextView tile3Caption = findViewById(R.id.eliminate);
		tile3Caption.setText(prefs.getString("scrap", emptyString));

		tile3Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("began", emptyString)); } });

		((TextView) findViewById(R.id.witches)).setText(prefs.getString("jules", emptyString));

		ImageView tile4Image = findViewById(R.id.operated);

		TextView tile4Caption = findViewById(R.id.davenport);
		tile4Caption.setText(prefs.getString("scrap", emptyString));

		tile4Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("acalendra", emptyString)); } });

		((TextView) findViewById(R.id.cubes)).setText(prefs.getString("anadi", emptyString));

		ImageView tile5Image = findViewById(R.id.lighted);

		TextView tile5Caption = findViewById(R.id.thunder);
		tile5Caption.setText(prefs.getString("scrap", emptyString));

		tile5Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("pinkworld", emptyString)); } });

		((TextView) findViewById(R.id.collier)).setText(prefs.getString("forwards", emptyString));

		ImageView tile6Image = findViewById(R.id.buggy);

		TextView tile6Caption = findViewById(R.id.blend);
		tile6Caption.setText(prefs.getString("scrap", emptyString));

		tile6Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("aries", emptyString)); } });

		((TextView) findViewById(R.id.panties)).setText(prefs.getString("hierarchy", emptyString));

		ImageView tile7Image = findViewById(R.id.dell);

		TextView tile7Caption = findViewById(R.id.mandy);
		tile7Caption.setText(prefs.getString("scrap", emptyString));

		tile7Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("wars", emptyString)); } });

		((TextView) findViewById(R.id.sukhdev)).setText(prefs.getString("ramp", emptyString));

		ImageView tile8Image = findViewById(R.id.sudeep);

		TextView tile8Caption = findViewById(R.id.counselors);
		tile8Caption.setText(prefs.getString("scrap", emptyString));

		tile8Image.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { openLink(pleasant.this, prefs.getString("organism", emptyString)); } });

		// The root layout gets a black background regardless of what the layout file sets.
		findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);

		Gson gson = new Gson();
		// Gson returns null for an empty string, the default while no config is cached, so an
		// empty config stands in for it.
		AdConfig config = gson.fromJson(prefs.getString("treat", emptyString), AdConfig.class);
		if (config == null) config = new AdConfig();
		// Null is normalised to an empty string so that AdRule always receives a non-null value.
		if (config.kulbhushan41 == null) config.kulbhushan41 = "";


		// Initialises AdController before the counter queries and preload below use it.
		AdController.init(this);

		// The rule fields used by the checks below (daily limits, start, interval, network, unit
		// id, wait) all come from this one config string.
		AdRule rule = new AdRule(config.kulbhushan41);


		// A preload needs all of the following. Shows today must be below showsPerDay and clicks
		// today below clicksPerDay. The "castle" count must be below 1, which an absent key (0)
		// passes. The "downward" flag must be true, which an absent key (false) blocks. Finally,
		// shouldShow must agree. For example, with showsPerDay 3 and 3 shows already today,
		// nothing is loaded.
		if (AdController.showsToday(this, adKey) < rule.showsPerDay) {
			if( AdController.clicksToday(this, adKey) < rule.clicksPerDay
					&& prefs.getLong("castle", 0L) < 1L
					&& prefs.getBoolean("downward", false))
				if (AdController.shouldShow(this, adKey, rule.startFrom,
						rule.interval, rule.maxPerDay)) {
					// The network is set before the preload call that uses it.
					AdController.setNetwork(rule.network);
					AdController.loadPreloadAd(rule.adUnitId, this,
							rule.waitMillis, adKey);
				}
		}
	}

	

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.filing, menu);
			// The menu is inflated from R.menu.filing, which supplies the share item handled
			// below.
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			if (id == R.id.action_share) {
				Intent sendIntent = new Intent();
				sendIntent.setAction("android.intent.action.SEND");
				// The shared text is storePrefix followed by this app's package name; with both
				// prefix and type unset, only the package name is sent, with an empty type.
				sendIntent.putExtra("android.intent.extra.TEXT", storePrefix+getPackageName());
				sendIntent.setType(shareType);
				startActivity(sendIntent);
				return true;
			}
			// Items other than share fall through to the default handling.
			return super.onOptionsItemSelected(item);
		}

		@Override
		protected void onPause() {	super.onPause();	}

		@Override
		protected void onResume() {	super.onResume();	}
	
		// Opens the link in the target package's app if installed, otherwise via the store prefix
		public void openLink(Context context, String linkSuffix) {
			// The URI is legendsPrefix plus the suffix; with an empty prefix the suffix alone is
			// parsed.
			Intent intentNormal = new Intent(Intent.ACTION_VIEW, Uri.parse(legendsPrefix+linkSuffix));
			PackageManager packageManager = context.getPackageManager();
			boolean started = false;
			// Of all activities able to view the URI, only the first one belonging to
			// targetPackage is used, and it is made explicit through its component name.
			for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intentNormal, 0)) {
				if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
					ActivityInfo activity = resolveInfo.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					// NEW_TASK lets the start work from a Context that may not be an Activity; the
					// other two flags reuse and clear an existing task of that app.
					intentNormal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentNormal.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intentNormal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentNormal.setComponent(name);
					context.startActivity(intentNormal);
					// The break stops the loop after the first launch, so at most one activity
					// starts.
					started = true;	break;
				}
			}
			// With no matching activity, a second view intent is sent to storePrefix plus the same
			// suffix, and the system chooses the handler.
			if (!started) {
				Intent intentPlayStore = new Intent(Intent.ACTION_VIEW,
						Uri.parse(storePrefix+linkSuffix));
				context.startActivity(intentPlayStore);
			}
		}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional
	 * data from it.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to AdController.onActivityResult unchanged, whatever its request code.
		AdController.onActivityResult(requestCode, resultCode, data);
	}
}
