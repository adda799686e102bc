/*
 * Shows a gallery of bundled images with a large preview, plus buttons to set the selected image
 * as wallpaper, save it to the Downloads folder or share it, and gates ads with a stored
 * configuration. onCreate first loads key/value settings from a raw resource into the "cathy"
 * preferences, reads them into fields, resets per-launch counters and builds the gallery with
 * setupViews. It then compares the stored config version ("mechanisms") with a "reign" value in
 * Firebase Realtime Database, keeps or replaces the local JSON config ("leisure"), and calls
 * applyConfig to decide whether ads may run on this launch. The adapter, onResume and maybeShowAd
 * later reread the same preferences and call AdManager with slot keys read in onCreate, so
 * onCreate's preference writes must come before them.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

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

public class pricing extends Activity
  implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
  /**
   * Parsed config used by applyConfig, maybeShowAd, onResume and the adapter; all but onResume
   * parse "leisure" again before use, and onResume relies on the last parse.
   */
  AppSettings settings;
  AppSettings newSettings;
  AppSettings mLocalConfig;
  private ImageLoadTask mTask;
  SettingsWrapper localWrapper;
  SettingsWrapper remoteWrapper;
  private Gallery mGallery;
  private ImageView mImageView;
  private Bitmap mBitmap;
  private ArrayList<Integer> mThumbIds;
  private ArrayList<Integer> mImageIds;
  String laceDefault;
  String ownKey;
  String hamaValue;
  String resourceType;
  String slotKey5;
  /**
   * Config version read from the "lace" preference; freshly built defaults get this version, and
   * it is the lowest local version that may be applied when the remote version can't be checked.
   */
  long initialReign;
  long resourceLimit;
  Long remoteReign;
  Long localReign;
  FirebaseDatabase database;
  DatabaseReference reignRef;
  boolean year;
  /**
   * Parsed from the same "lace" preference as initialReign, so both hold the same number; it
   * bounds the random slot draws and is the quality passed when compressing in shareImage.
   */
  int maxQuality;
  int permissionRequestCode;
  private SharedPreferences mPrefs;
  SharedPreferences.Editor editor;
  String slotKey1;
  String slotKey2;
  String slotKey3;
  String slotKey4;
  /**
   * Gallery views built since the adapter's last ad attempt; reset to 0 after each attempt.
   */
  int viewCount = 0;
  boolean dataLoaded = false;
  boolean skipPreview = false;
  String prefCanal = "";
  String hamaTarget = "";
  String prefMelbourne = "";
  String partFour = "";
  /**
   * Counts onResume calls for this activity instance; the first one, which follows onCreate, is
   * skipped.
   */
  long resumeCount = 0;
  /**
   * Stays 0 until the adapter's first ad attempt, which switches its threshold from bonsai to
   * griffith.
   */
  long scrollCount = 0;
  String housingPref;
  String lastReminder = "";
  String fileStem;
  String cacheDir;
  String expectedHama;
  String partThree;
  String itemName;
  String partOne;
  String titleColumn;
  String dateColumn;
  String mimeColumn;
  String patriotic;
  String digitalPref;
  String separator;
  String slotKey6;
  String slotKey7;
  String slotKey8;
  String partFive;
  String chooserTitle;
  String femmePref;
  String databaseRoot;
  String amplifierPref;
  /**
   * Remembers which button asked for storage permission, 1 for save and 2 for share, so
   * onRequestPermissionsResult can resume it.
   */
  int pendingAction = 0;
  /**
   * Random draw from 1 to maxQuality, made once per onCreate; applyConfig compares it with the
   * config's kern to switch ads off for this launch.
   */
  long randomSlot;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.resumeCount = 0L;
    this.scrollCount = 0L;
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    this.editor = this.mPrefs.edit();
    // Must run before the reads below, because it fills the preferences they read; a key it did
    // not write yields the empty default.
    loadPrefsFromRaw();
    String emptyString = "";

    laceDefault = mPrefs.getString("cerevisiae", emptyString);

    prefCanal = mPrefs.getString("honolulu", emptyString);

    expectedHama = mPrefs.getString("unmesh", emptyString);

    slotKey1 = mPrefs.getString("tactical", emptyString);
    slotKey2 = mPrefs.getString("fabricated", emptyString);
    hamaValue = mPrefs.getString("abduljaleel", emptyString);
    slotKey3 = mPrefs.getString("kelkoo", emptyString);
    slotKey4 = mPrefs.getString("needless", emptyString);
    patriotic = mPrefs.getString("patriotic", emptyString);
    slotKey5 = mPrefs.getString("dorado", emptyString);
    slotKey6 = mPrefs.getString("handle", emptyString);
    digitalPref = mPrefs.getString( "digital", emptyString);
    slotKey7 = mPrefs.getString("intervene", emptyString);
    slotKey8 = mPrefs.getString( "logged", emptyString);
    databaseRoot = mPrefs.getString( "reset", emptyString);
    amplifierPref = mPrefs.getString( "amplifier", emptyString);
    hamaTarget = mPrefs.getString( "housewives", emptyString);
    ownKey = mPrefs.getString( "shatrujit", emptyString);
    lastReminder = mPrefs.getString( "banning", emptyString);
    housingPref = mPrefs.getString( "grind", emptyString);
    fileStem = mPrefs.getString( "national", emptyString);
    cacheDir = mPrefs.getString( "learned", emptyString);
    partThree = mPrefs.getString( "laughter", emptyString);
    partOne = mPrefs.getString( "cursor", emptyString);
    femmePref = mPrefs.getString( "lies", emptyString);
    separator = mPrefs.getString( "karate", emptyString);
    partFour = mPrefs.getString( "monkey", emptyString);
    partFive = mPrefs.getString( "economics", emptyString);
    titleColumn = mPrefs.getString( "magellan", emptyString);
    dateColumn = mPrefs.getString( "radiation", emptyString);
    mimeColumn = mPrefs.getString( "thenappan", emptyString);
    prefMelbourne = mPrefs.getString( "melbourne", emptyString);
    resourceType = mPrefs.getString( "organising", emptyString);
    chooserTitle = mPrefs.getString("commentary", emptyString);

    // These parses need "lace" (or "cerevisiae" as its fallback) and "sterile" to hold decimal
    // numbers; an empty or non-numeric value throws NumberFormatException here.
    initialReign = Long.parseLong(mPrefs.getString("lace", laceDefault));
    resourceLimit = Long.parseLong(mPrefs.getString("sterile", laceDefault));
    maxQuality = Integer.parseInt(mPrefs.getString("lace", laceDefault));

    this.viewCount = 0;

    // AdManager is set up before applyConfig or the adapter call any of its methods.
    AdManager.init(this);
    // nextInt needs maxQuality above 0; with maxQuality 100 the draw is 1 to 100.
    this.randomSlot = (new Random().nextInt(this.maxQuality) + 1);
    this.editor = this.mPrefs.edit();
    this.editor.putString("hama", this.hamaValue);
    // The "marching" launch counter grows by one on each onCreate, while "guest", "giclee" and
    // "quinta" restart at 0; markSetAndOpen and saveAndOpenNext increment "guest" and "giclee"
    // during the session.
    this.editor.putLong("marching", this.mPrefs.getLong("marching", 0L) + 1L);
    this.editor.putLong("guest", 0L);
    this.editor.putLong("giclee", 0L);
    this.editor.putLong("quinta", 0L);

    // Each of the eight slot keys gets its own random value under "simon" plus the key; if two
    // keys are equal, the later write wins.
    int slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey1, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey2, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey3, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey4, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey5, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey6, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey7, slot);
    slot = new Random().nextInt(this.maxQuality) + 1;
    this.editor.putLong("simon" + this.slotKey8, slot);
    // Ads start enabled ("tertiary") and error toasts start disabled ("pneumatic"); applyConfig
    // may flip either.
    this.editor.putBoolean("tertiary", true);
    this.editor.putBoolean("pneumatic", false);
    this.editor.putString("enthusiast", this.mPrefs.getString("queue", emptyString));
    // apply() updates the in-memory preferences at once and writes to disk in the background, so
    // the reads that follow already see these values.
    this.editor.apply();
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);

    // The views are built before the config is checked, so the gallery works while the database
    // request is pending; the adapter skips its ad logic while no config parses.
    setupViews();

    Gson gson = new Gson();

    String localConfig = this.mPrefs.getString("leisure", emptyString);
    this.localWrapper = new SettingsWrapper();
    this.localReign = 0L;

    // An empty "leisure" means no config was ever stored, and localReign then stays 0.
    if (!localConfig.equals(emptyString))
    {
      // localWrapper only records the stored values; applyConfig parses "leisure" again itself.
      this.localWrapper.veto = gson.fromJson(localConfig, AppSettings.class);
      this.localReign = this.mPrefs.getLong("mechanisms", 0L);
      this.localWrapper.reign = this.localReign;
    }

    // A version of 0, from nothing stored or a stored "mechanisms" of 0, writes the built-in
    // defaults with version initialReign, so "leisure" is set before applyConfig reads it.
    if (this.localReign.longValue() == 0L) {
      saveLocalConfig();
      this.localReign = this.initialReign;
    }

    // With no network, no Play Services, or an exception from the database call, the stored config
    // is applied only when its version is at least initialReign.
    if (isNetworkAvailable())
    {
      try
      {
        if (isPlayServicesAvailable(this)) {
          this.remoteReign = null;
          this.database = FirebaseDatabase.getInstance();
          // The node path is the "reset" preference followed by the "hardwood" preference, and
          // only its "reign" child is read here.
          this.reignRef = this.database.getReference(this.databaseRoot + this.mPrefs.getString("hardwood", emptyString)).child("reign");
          this.dataLoaded = false;
          this.reignRef.addListenerForSingleValueEvent(new ValueEventListener()
          {
            public void onDataChange(DataSnapshot dataSnapshot) {
              pricing.this.dataLoaded = true;
              pricing.this.remoteReign = dataSnapshot.getValue(Long.class);
              // An empty node gets the defaults written to it and counts as version initialReign,
              // so a fresh install whose local version matches applies its local config.
              if (pricing.this.remoteReign == null) {
                pricing.this.createRemoteConfig();
                pricing.this.remoteReign = pricing.this.initialReign;
              }
              // With initialReign 3: remote 3 and local 3 applies the local copy; remote 999 with
              // local 3 or more also keeps the local copy; remote 4 with local 3 downloads the
              // full remote config, and fetchRemoteConfig applies it after storing it.
              if (pricing.this.remoteReign.longValue() == pricing.this.localReign.longValue()) {
                pricing.this.applyConfig();
              } else if (pricing.this.remoteReign.longValue() == 999L
                  && pricing.this.localReign >= pricing.this.initialReign) {
                pricing.this.applyConfig();
              } else {
                pricing.this.fetchRemoteConfig();
              }
            }

            public void onCancelled(DatabaseError databaseError)
            {
              pricing.this.dataLoaded = true;
              // Error toasts here and in the two fallbacks below appear only when "pneumatic" is
              // true, which applyConfig sets when the config's reminds value equals the
              // "shatrujit" preference.
              if (pricing.this.getSharedPreferences("cathy", MODE_PRIVATE).getBoolean("pneumatic", false))
              {
                Toast.makeText(pricing.this, 
                  databaseError.getMessage(), Toast.LENGTH_LONG).show();
              }
              if (pricing.this.localReign >= pricing.this.initialReign)
                pricing.this.applyConfig();
            }
          });
        }
        else
        {
          if (this.mPrefs.getBoolean("pneumatic", false))
          {
            Toast.makeText(this, 
              "fran", Toast.LENGTH_LONG)
              .show();
          }
          if (this.localReign >= this.initialReign) {
            applyConfig();
          }
        }
      }
      catch (Exception e)
      {
        if (this.mPrefs.getBoolean("pneumatic", false))
        {
          Toast.makeText(this, 
            e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (this.localReign >= this.initialReign)
          applyConfig();
      }
    }
    else
    {
      if (this.localReign >= this.initialReign)
        applyConfig();
    }
  }

  /**
   * The answer arrives in onRequestPermissionsResult, which checks only the first entry of the
   * result array.
   */
  private void requestStoragePermissions()
  {
    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, this.permissionRequestCode);
  }

  /**
   * Builds the same defaults as saveLocalConfig and writes them, wrapped with version
   * initialReign, to the node whose "reign" child onCreate reads, replacing whatever was there.
   * The "pacific", "generals", "teen" and "facts" preferences must parse as longs, and all eight
   * ballots lines are empty, so ConfigLine gets empty text until a remote config supplies them.
   */
  private void createRemoteConfig()
  {
    String placeHolderString = "";
    this.newSettings = new AppSettings();
    this.newSettings.kern = Long.parseLong(this.mPrefs.getString("pacific", placeHolderString));
    this.newSettings.airport = 0L;
    this.newSettings.bonsai = Long.parseLong(this.mPrefs.getString("generals", placeHolderString));
    this.newSettings.griffith = Long.parseLong(this.mPrefs.getString("teen", placeHolderString));
    this.newSettings.explosion = Long.parseLong(this.mPrefs.getString("facts", placeHolderString));
    this.newSettings.wilhelm = this.mPrefs.getString("endorse", placeHolderString);
    this.newSettings.deprecated = this.mPrefs.getString("specifics", placeHolderString);
    this.newSettings.relaxing = this.mPrefs.getString("benz", placeHolderString);
    this.newSettings.reminds = this.lastReminder;
    this.newSettings.ballots11 = placeHolderString;
    this.newSettings.ballots12 = placeHolderString;
    this.newSettings.ballots21 = placeHolderString;
    this.newSettings.ballots22 = placeHolderString;
    this.newSettings.ballots31 = placeHolderString;
    this.newSettings.ballots32 = placeHolderString;
    this.newSettings.ballots41 = placeHolderString;
    this.newSettings.ballots42 = placeHolderString;

    SettingsWrapper mWrapper = new SettingsWrapper();
    mWrapper.reign = this.initialReign;
    mWrapper.veto = this.newSettings;

    this.database.getReference(this.databaseRoot + this.mPrefs.getString("hardwood", placeHolderString)).setValue(mWrapper);
  }

  /**
   * Stores the built-in defaults as JSON under "leisure" and version initialReign under
   * "mechanisms", which applyConfig, maybeShowAd and the adapter read back; its field list should
   * stay in step with createRemoteConfig so local and remote defaults match.
   */
  private void saveLocalConfig() {
    String placeHolderString = "";

    this.newSettings = new AppSettings();
    this.newSettings.kern = Long.parseLong(this.mPrefs.getString("pacific", placeHolderString));
    this.newSettings.airport = 0L;
    this.newSettings.bonsai = Long.parseLong(this.mPrefs.getString("generals", placeHolderString));
    this.newSettings.griffith = Long.parseLong(this.mPrefs.getString("teen", placeHolderString));
    this.newSettings.explosion = Long.parseLong(this.mPrefs.getString("facts", placeHolderString));
    this.newSettings.wilhelm = this.mPrefs.getString("endorse", placeHolderString);
    this.newSettings.deprecated = this.mPrefs.getString("specifics", placeHolderString);
    this.newSettings.relaxing = this.mPrefs.getString("benz", placeHolderString);
    this.newSettings.reminds = this.lastReminder;
    this.newSettings.ballots11 = placeHolderString;
    this.newSettings.ballots12 = placeHolderString;
    this.newSettings.ballots21 = placeHolderString;
    this.newSettings.ballots22 = placeHolderString;
    this.newSettings.ballots31 = placeHolderString;
    this.newSettings.ballots32 = placeHolderString;
    this.newSettings.ballots41 = placeHolderString;
    this.newSettings.ballots42 = placeHolderString;

    Gson g = new Gson();
    String sJson = g.toJson(this.newSettings);

    this.editor.putLong("mechanisms", this.initialReign);
    this.editor.putString("leisure", sJson);
    this.editor.apply();
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
  }

  /**
   * Downloads the whole wrapper from the database node, replaces the local JSON and version with
   * it, and only then applies it; a null result leaves the stored config as it was and applyConfig
   * is not called.
   */
  private void fetchRemoteConfig()
  {
    this.database.getReference(this.databaseRoot + this.mPrefs.getString("hardwood", "")).addListenerForSingleValueEvent(new ValueEventListener()
    {
      public void onDataChange(DataSnapshot dataSnapshot)
      {
        pricing.this.remoteWrapper = dataSnapshot.getValue(SettingsWrapper.class);
        if (pricing.this.remoteWrapper != null) {
          pricing.this.editor = pricing.this.mPrefs.edit();
          Gson gson = new Gson();

          String sJson = gson.toJson(pricing.this.remoteWrapper.veto);
          pricing.this.editor.putString("leisure", sJson);
          pricing.this.editor.putLong("mechanisms", pricing.this.remoteWrapper.reign);
          pricing.this.editor.apply();
          pricing.this.mPrefs = pricing.this.getSharedPreferences("cathy", MODE_PRIVATE);
          pricing.this.applyConfig();
        }
      }

      public void onCancelled(DatabaseError databaseError) {
        // This toast is shown whatever "pneumatic" holds, and no config is applied afterwards.
        Toast.makeText(pricing.this, 
          "croatian", Toast.LENGTH_LONG)
          .show();
      }
    });
  }

  /**
   * Runs once per launch after the version decision, reading "leisure" again so it sees whichever
   * config was stored last. Every ad gate in this activity also needs "tertiary" true and "nambi"
   * below 1.
   */
  private void applyConfig()
  {
    String emptyString = "";

    Gson gson = new Gson();

    this.settings = gson.fromJson(this.mPrefs.getString("leisure", emptyString), AppSettings.class);

    // kern sets how many of the maxQuality draws keep ads on: with maxQuality 100 and kern 30,
    // draws 1 to 30 keep "tertiary" true and draws 31 to 100 clear it, so about 30 percent of
    // launches keep ads.
    if (this.randomSlot > this.settings.kern) {
      this.editor.putBoolean("tertiary", false);
      this.editor.apply();
      this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    }
    // A matching reminds value turns on error toasts and skips both ad steps below.
    if (this.settings.reminds.equals(this.ownKey)) {
      this.editor.putBoolean("pneumatic", true);
      this.editor.apply();
      this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    } else {
      // Null ballots become "" before being handed to ConfigLine.
      if (this.settings.ballots21 == null)
        this.settings.ballots21 = "";
      // ConfigLine turns one config text into the network, ad id, limits and timing values used in
      // the gate below.
      ConfigLine line = new ConfigLine(this.settings.ballots21);

      // All four conditions must pass, and then intervalReached, before setNetwork and loadAndShow
      // run for slotKey3.
      if ((AdManager.showsToday(this, this.slotKey3) < line.viewLimit) && (
        AdManager.clicksToday(this, this.slotKey3) < line.clickLimit) && 
        (this.mPrefs.getLong("nambi", 0L) < 1L) && (this.mPrefs.getBoolean("tertiary", false))) if ( AdManager.intervalReached(this, this.slotKey3, line.threshold, line.interval, line.drawLimit)){
        AdManager.setNetwork(line.network);
        AdManager.loadAndShow(line.adId, this, line.countdownMillis, this.slotKey3);
      }


      if (this.settings.ballots22 == null)
        this.settings.ballots22 = "";
      // This preloads an ad for slotKey4, which maybeShowAd shows and onResume refreshes later.
      ConfigLine preloadLine = new ConfigLine(this.settings.ballots22);

      // Same gate as above for slotKey4, but without the intervalReached check.
      if ((AdManager.showsToday(this, this.slotKey4) < preloadLine.viewLimit) && (
        AdManager.clicksToday(this, this.slotKey4) < preloadLine.clickLimit) && 
        (this.mPrefs.getLong("nambi", 0L) < 1L) && (this.mPrefs.getBoolean("tertiary", false))) {
        AdManager.setNetwork(preloadLine.network);
        AdManager.preload(preloadLine.adId, this, this.slotKey4);
      }
    }
  }

  /**
   * Checks write access only; the save and share handlers call it on Android 6.0 (M) and later,
   * where storage permission is granted at run time.
   */
  public boolean hasStoragePermission()
  {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
      PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Called by ImageLoadTask once its bitmap is shown, so the next result can recycle this one.
   */
  static void setCurrentBitmap(pricing activity, Bitmap bitmap) {
    activity.mBitmap = bitmap;
  }

  /**
   * ImageLoadTask sets this to null when its result is shown, so onItemSelected and onDestroy no
   * longer treat it as running.
   */
  static void setLoadTask(pricing activity, ImageLoadTask task) {
    activity.mTask = task;
  }

  /**
   * markSetAndOpen runs only after setWallpaper succeeded.
   */
  private void setAsWallpaper(int idx) {
    try {
      // idx is the gallery position and must be below mImageIds.size(); try-with-resources closes
      // the raw stream even when setWallpaper throws.
      try (InputStream wallpaper = getResources().openRawResource(this.mImageIds.get(idx))) {
        setWallpaper(wallpaper);
      }
      setResult(RESULT_OK);
      markSetAndOpen();
    } catch (IOException e) {
      // A failed set leaves the activity open without setting a result or updating counters.
      Log.e("urban", e.getMessage());
    }
  }

  /**
   * Parses the stored config again, then applies the slotKey4 gate plus intervalReached and
   * isPreloaded.
   */
  private void maybeShowAd()
  {
    String placeHolderString = "";
    Gson gson = new Gson();
    this.settings = gson.fromJson(this.mPrefs.getString("leisure", placeHolderString), AppSettings.class);

    if (this.settings.ballots22 == null)
      this.settings.ballots22 = "";
    ConfigLine line = new ConfigLine(this.settings.ballots22);

    if ((AdManager.showsToday(this, this.slotKey4) < line.viewLimit) && (
      AdManager.clicksToday(this, this.slotKey4) < line.clickLimit) && 
      (this.mPrefs.getLong("nambi", 0L) < 1L) && (this.mPrefs.getBoolean("tertiary", false))) if ( AdManager.intervalReached(this, this.slotKey4, line.threshold, line.interval, line.drawLimit)){
      // Nothing is shown when no ad has been preloaded, and this method does not preload one.
      if (AdManager.isPreloaded(this)) {
        AdManager.showPreloaded(this, line.countdownMillis, this.slotKey4);
      }
    }
  }

  /**
   * Looks up each name from the two string arrays as a resource of type resourceType in pkg and
   * keeps only ids that exist. A skipped name shifts all later positions, so gallery positions
   * match the names in R.array.conscience only when every name resolves, and saveImageToDownloads
   * relies on that match.
   */
  private void collectResIds(Resources res, String pkg, int imagesResId, int thumbsResId)
  {
    String[] images = res.getStringArray(imagesResId);
    for (String name : images) {
      int id = res.getIdentifier(name, this.resourceType, pkg);
      if (id != 0) {
        this.mImageIds.add(id);
      }
    }
    String[] thumbs = res.getStringArray(thumbsResId);
    for (String name : thumbs) {
      int id = res.getIdentifier(name, this.resourceType, pkg);
      if (id != 0)
        this.mThumbIds.add(id);
    }
  }

  /**
   * Both lists are rebuilt from scratch; the gallery's item count comes from mThumbIds while the
   * selected position indexes mImageIds, so the thumbnail array must not resolve to more entries
   * than the image array.
   */
  private void initResourceLists() {
    this.mThumbIds = new ArrayList<Integer>(24);
    this.mImageIds = new ArrayList<Integer>(24);

    Resources res = getResources();
    String pkg = getApplication().getPackageName();

    collectResIds(res, pkg, R.array.conscience, R.array.gras);
  }

  /**
   * Records a completed wallpaper set by copying "spanish" into "fuel" and incrementing the
   * "guest" and "predators" counters, then opens the invested activity.
   */
  public void markSetAndOpen()
  {
    this.editor = this.mPrefs.edit();
    this.editor.putString("fuel", this.mPrefs.getString("spanish", ""));
    this.editor.putLong("guest", this.mPrefs.getLong("guest", 0L) + 1L);
    this.editor.putLong("predators", this.mPrefs.getLong("predators", 0L) + 1L);
    this.editor.apply();
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    Intent intent = new Intent(this, invested.class);
    startActivity(intent);
  }

  public void saveAndOpenNext() {
    this.editor = this.mPrefs.edit();

    // itemName is set by saveImageToDownloads, so this must run after it; "fuel" gets the
    // "ownership" and "plotting" preferences plus the same name parts that make up the saved file
    // name.
    this.editor.putString("fuel", this.mPrefs.getString("ownership", "") + this.mPrefs.getString("plotting", "") + this.partOne + this.itemName + this.partThree + this.partFive);
    this.editor.putLong("giclee", this.mPrefs.getLong("giclee", 0L) + 1L);
    this.editor.putLong("korean", this.mPrefs.getLong("korean", 0L) + 1L);
    this.editor.apply();
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    Intent intent = new Intent(this, invested.class);
    startActivity(intent);
  }

  /**
   * All three buttons act on the gallery's selected position. On Android M and later, save and
   * share need write permission first; without it they record pendingAction and ask, and
   * onRequestPermissionsResult finishes the action. Setting the wallpaper needs no storage
   * permission.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.emacs:
        setAsWallpaper(this.mGallery.getSelectedItemPosition());
        break;
      case R.id.prasanna:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (hasStoragePermission()) {
            saveImageToDownloads(this.mGallery.getSelectedItemPosition());
            saveAndOpenNext();
          } else {
            this.pendingAction = 1;
            requestStoragePermissions();
          }
        } else {
          saveImageToDownloads(this.mGallery.getSelectedItemPosition());
          saveAndOpenNext();
        }

        break;
      case R.id.unnat:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (hasStoragePermission())
            shareImage(this.mGallery.getSelectedItemPosition());
          else {
            this.pendingAction = 2;
            requestStoragePermissions();
          }
        } else
          shareImage(this.mGallery.getSelectedItemPosition());
    }
  }

  /**
   * Writes the image as PNG into a subfolder of the app cache and shares it through FileProvider.
   * The write path is joined with separator, while the URI path uses new File(dir, name); both
   * name the same file only when separator is the path separator.
   */
  private void shareImage(int idx) {
    Bitmap icon = BitmapFactory.decodeStream(getResources().openRawResource(this.mImageIds.get(idx)));

    try
    {
      File cachePath = new File(getCacheDir(), this.cacheDir);
      cachePath.mkdirs();
      File file = new File(cachePath + this.separator + this.fileStem + this.partThree + this.partFour);
      FileOutputStream stream = new FileOutputStream(file);
      // PNG is lossless, so the quality argument does not change the output.
      icon.compress(Bitmap.CompressFormat.PNG, this.maxQuality, stream);
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
      // Without a written file there is nothing to share, so the chooser is not opened.
      return;
    }

    File imagePath = new File(getCacheDir(), this.cacheDir);
    // The authority must match a FileProvider declared in the manifest whose paths cover this
    // cache subfolder, or getUriForFile throws IllegalArgumentException.
    Uri imageUri = FileProvider.getUriForFile(this, "com.Jalsarix.wallpaper.image.background.wallpaper", new File(imagePath, this.fileStem + this.partThree + this.partFour));

    if (imageUri != null) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      // Lets the receiving app read the shared file.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      shareIntent.setDataAndType(imageUri, getContentResolver().getType(imageUri));
      shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
      startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
    }
  }

  /**
   * Releases AdManager's resources for this activity and cancels a preview decode still in
   * progress.
   */
  protected void onDestroy()
  {
    AdManager.release(this);
    super.onDestroy();
    if ((this.mTask != null) && 
      (this.mTask.getStatus() != AsyncTask.Status.FINISHED))
    {
      this.mTask.cancel(true);
      this.mTask = null;
    }
  }

  /**
   * Each selection stops the previous decode and starts a background decode for the new position,
   * so a cancelled earlier decode can't replace the newer preview.
   */
  public void onItemSelected(AdapterView parent, View v, int position, long id)
  {
    if ((this.mTask != null) && 
      (this.mTask.getStatus() != AsyncTask.Status.FINISHED))
      this.mTask.cancelDecode();
    if (!this.skipPreview)
      this.mTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
  }

  public void onNothingSelected(AdapterView parent)
  {
  }

  /**
   * Expects this.settings to be parsed already by applyConfig or the adapter. The first onResume
   * follows onCreate and stops early, and each later one refreshes the slotKey4 preload when the
   * ad gate passes.
   */
  protected void onResume()
  {
    super.onResume();
    this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    this.resumeCount += 1L;
    boolean doAd = false;

    if (this.resumeCount <= 1L)
      return;
    if (this.resumeCount == 2L)
    {
      doAd = true;
    }

    if (this.resumeCount > 2L) {
      doAd = true;
    }

    if (doAd)
    {
      if (this.settings.ballots22 == null)
        this.settings.ballots22 = "";
      ConfigLine line = new ConfigLine(this.settings.ballots22);
      // The else binds to the nearer if (AdManager.isPreloaded), not to the four-part gate, so this
      // branch runs only when the gate passes and isPreloaded returns false.
      if ((AdManager.showsToday(this, this.slotKey4) < line.viewLimit) && (
        AdManager.clicksToday(this, this.slotKey4) < line.clickLimit) && 
        (this.mPrefs.getLong("nambi", 0L) < 1L) && (this.mPrefs.getBoolean("tertiary", false))) if (AdManager.isPreloaded(this)) {
        // A preloaded ad for another placement is released and replaced by one for slotKey4; one
        // already for slotKey4 is kept.
        if (!AdManager.preloadPlacement.equals(this.slotKey4)) {
          AdManager.release(this);
          AdManager.setNetwork(line.network);
          AdManager.preload(line.adId, this, this.slotKey4);
        }
      } else {
        AdManager.setNetwork(line.network);
        AdManager.preload(line.adId, this, this.slotKey4); }
    }
    if (!doAd)
      finish();
  }

  /**
   * requestCode is not checked; pendingAction chooses which action resumes, and a refusal does
   * nothing.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // grantResults[0] answers the first requested permission, write storage.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      if (this.pendingAction == 1) {
        saveImageToDownloads(this.mGallery.getSelectedItemPosition());
        saveAndOpenNext();
      }
      if (this.pendingAction == 2) {
        shareImage(this.mGallery.getSelectedItemPosition());
      }
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // All results go to AdManager.onResult. The superclass is not called.
    AdManager.onResult(requestCode, resultCode, data);
  }

  /**
   * Copies the resource named at idx in R.array.conscience into the public Downloads folder under
   * a name built from the "plotting" preference and the name parts, overwriting a file with the
   * same name. The bytes come from the resource found by name, not from mImageIds.
   */
  private void saveImageToDownloads(int idx) {
    BitmapFactory.decodeStream(getResources().openRawResource(this.mImageIds.get(idx)));
    // itemName is kept for saveAndOpenNext, which builds "fuel" from it.
    this.itemName = getResources().getStringArray(R.array.conscience)[idx];
    String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.separator + this.mPrefs.getString("plotting", "")) + this.partOne + this.itemName + this.partThree + this.partFive;
    File file = new File(path);
    InputStream is = getResources().openRawResource(getResources().getIdentifier(this.itemName, this.resourceType, getPackageName()));
    try {
      copyStream(is, file);
    }
    catch (IOException e) {
      // A failed copy is only logged, and the caller still runs saveAndOpenNext.
      e.printStackTrace();
    }
  }

  /**
   * Creates missing parent folders, then copies input to path in 1 KB chunks until read returns 0
   * or -1; both streams are closed, input last, even when the copy throws.
   */
  public void copyStream(InputStream input, File path)
    throws IOException
  {
    try {
      path.getParentFile().mkdirs();
      path.createNewFile();
      // Saving to an existing name replaces the old content.
      FileOutputStream output = new FileOutputStream(path);
      try {
        byte[] buffer = new byte[1024];

        int size = 0;

        while ((size = input.read(buffer)) > 0) {
          output.write(buffer, 0, size);
        }
      } finally {
        output.close();
      }
    } finally {
      input.close();
    }
  }

  /**
   * Supplies gallery thumbnails from mThumbIds and, while building views, counts them to trigger
   * maybeShowAd.
   */
  private class ImageAdapter extends BaseAdapter
  {
    private pricing activity;
    private LayoutInflater inflater;

    ImageAdapter(pricing activity)
    {
      this.activity = activity;
      this.inflater = activity.getLayoutInflater();
    }

    public int getCount() {
      return this.activity.mThumbIds.size();
    }

    /**
     * The position serves as both item and id, since views are looked up by position alone.
     */
    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    /**
     * Each call counts one view and parses the config again. The first ad attempt comes when
     * viewCount minus 5 exceeds bonsai, later ones when viewCount exceeds griffith, and each
     * attempt resets the count: with bonsai 10 and griffith 20, the first attempt is at the 16th
     * view and the next one 21 views after it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      pricing.this.viewCount += 1;
      pricing.this.settings = new Gson().fromJson(pricing.this.mPrefs.getString("leisure", ""), AppSettings.class);
      if (pricing.this.settings != null)
        if (pricing.this.scrollCount == 0L) {
          if (this.activity.viewCount - 5 > pricing.this.settings.bonsai) {
            this.activity.maybeShowAd();
            this.activity.viewCount = 0;
            pricing.this.scrollCount += 1L;
          }
        }
        else if (this.activity.viewCount > pricing.this.settings.griffith) {
          this.activity.maybeShowAd();
          this.activity.viewCount = 0;
          pricing.this.scrollCount += 1L;
        }

      ImageView imageView;
      // A recycled view is reused when the gallery offers one; otherwise a new one is inflated
      // from the scratch layout.
      if (convertView == null)
        imageView = (ImageView)this.inflater.inflate(R.layout.scratch, parent, false);
      else {
        imageView = (ImageView)convertView;
      }
      int thumbRes = this.activity.mThumbIds.get(position);
      imageView.setImageResource(thumbRes);

      Drawable d = imageView.getDrawable();
      if (d != null) {
        d.setDither(true);
      } else {
        Log.e("business", 
          String.format("ombudsman", thumbRes, position));
      }

      return imageView;
    }
  }

  /**
   * Decodes the full-size image for one gallery position in the background and shows it in the
   * preview. cancelDecode stops both the BitmapFactory decode and the task, and onItemSelected
   * calls it before starting the next task.
   */
  class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap>
  {
    pricing activity = null;

    BitmapFactory.Options options = null;

    ImageLoadTask(pricing activity) { this.activity = activity;
      this.options = new BitmapFactory.Options();
      this.options.inDither = false;
      // ARGB_8888 keeps full colour for the decoded bitmap; dithering is instead turned on for the
      // drawable once it is shown.
      this.options.inPreferredConfig = Bitmap.Config.ARGB_8888; }

    void cancelDecode()
    {
      this.options.requestCancelDecode();
      super.cancel(true);
    }

    protected Bitmap doInBackground(Integer[] params) {
      // A task cancelled before it starts skips the decode.
      if (isCancelled()) return null;
      try
      {
        return BitmapFactory.decodeResource(this.activity.getResources(), 
          this.activity.mImageIds.get(params[0]), this.options);
      } catch (OutOfMemoryError e) {
      }
      // Running out of memory on a large image also yields null, and onPostExecute then leaves the
      // preview as it was.
      return null;
    }

    protected void onPostExecute(Bitmap result)
    {
      if (result == null) return;
      if (!isCancelled() && !this.options.mCancel) {
        // The previous preview bitmap is recycled to free its memory just before the new one
        // replaces it in the view.
        if (pricing.this.mBitmap != null) {
          pricing.this.mBitmap.recycle();
        }
        ImageView view = this.activity.mImageView;
        view.setImageBitmap(result);

        pricing.this.setCurrentBitmap(this.activity, result);

        Drawable d = view.getDrawable();
        d.setFilterBitmap(true);
        d.setDither(true);
        view.postInvalidate();
        pricing.this.setLoadTask(this.activity, null);
      }
      else {
        // A result that arrives after cancellation is not shown, and its memory is freed.
        result.recycle();
      }
    }
  }

  /**
   * Returns true when the folder exists or was created, and false only when creating it failed.
   */
  public static boolean ensureDir(String s) {
    File file = new File(s);
    if ((!file.exists()) && (!file.mkdirs())) {
      Log.e("pipes :: ", "slovak");
      return false;
    }
    return true;
  }

  /**
   * Adds a row to MediaStore's external images table; the column names come from preferences, and
   * the date column gets the current time in milliseconds.
   */
  private void insertMediaRecord(File file)
  {
    ContentValues values = new ContentValues();
    values.put(this.partOne + this.titleColumn, file.getAbsolutePath());
    values.put(this.mimeColumn, this.fileStem + "/*");
    values.put(this.dateColumn, Long.valueOf(System.currentTimeMillis()));
    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }
  public boolean isPlayServicesAvailable(Context context) {
    // 0 is ConnectionResult.SUCCESS, so any other status counts as Play Services being
    // unavailable.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
  }

  // Decodes the bundled raw resource and stores each quoted key/value pair in the preferences.
  private String loadPrefsFromRaw()
  {
    InputStream inputStream = null;

    String emptyString = "";
    BufferedReader reader = null;
    try
    {
      inputStream = getResources().openRawResource(R.raw.dubai);
      reader = new BufferedReader(new InputStreamReader(inputStream));

      // The whole resource is read in one call, using available() as the buffer size.
      int len = inputStream.available();
      char[] buffer = new char[len];
      reader.read(buffer);
      reader.close();

      String content = new String(buffer);

      // The key is computed by xor from two fixed strings, so it is the same on every run.
      String key1 = xor("com.Jalsarix.wallpaper.image.background.wallpapergoogle", "repapllaw.dnuorgkcab.egami.repapllaw.traehnekorB.moc");
      content = xor_decode(content, key1);
      this.editor = this.mPrefs.edit();

      // Each line is split on double quotes: a line such as "k" : "v" yields an empty field, k,
      // the text between, and v, so s[1] is the key and s[3] the value; lines with fewer than four
      // fields are skipped.
      String[] r = content.split("\n");
      String[] s;
      for (int i = 0; i < r.length; i++) {
        s = r[i].split("\"");
        if (s.length > 3) {
          String sName = s[1];
          String sText = s[3];
          this.editor.putString(sName, sText);
        }

      }

      this.editor.apply();
      this.mPrefs = getSharedPreferences("cathy", MODE_PRIVATE);
    } catch (IOException ioException) {
      Log.e("ContentValues", ioException.getMessage());
    } finally {
      try { if (reader != null) {
          reader.close();
        }
      } catch (IOException ioException) {
        Log.e("ContentValues", ioException.getMessage());
      }
    }

    // The return value is always empty, and onCreate ignores it.
    return emptyString;
  }

  private void setupViews() {
    this.viewCount = 0;

    // The resource lists must be filled before the adapter is attached, because the adapter's
    // count reads mThumbIds.
    initResourceLists();
    setContentView(R.layout.tigers);

    this.mGallery = ((Gallery)findViewById(R.id.darkness));
    this.mGallery.setAdapter(new ImageAdapter(this));
    this.mGallery.setOnItemSelectedListener(this);
    // With fling callbacks off, onItemSelected, and with it a decode, fires only for the item the
    // gallery settles on, not for every item passed.
    this.mGallery.setCallbackDuringFling(false);

    findViewById(R.id.emacs).setOnClickListener(this);
    findViewById(R.id.prasanna).setOnClickListener(this);
    findViewById(R.id.unnat).setOnClickListener(this);

    this.mImageView = ((ImageView)findViewById(R.id.toulouse));
  }

  // Turns a hex string back into text by XOR-ing each byte with the repeated key.
  private static String xor_decode(String input, String key)
  {
    StringBuilder str = new StringBuilder();
    int intHex;
    // The key is doubled until it has a character for each byte, and input must be an even-length
    // hex string because each step reads two digits.
    while (key.length() < input.length() / 2) {
      key = key + key;
    }
    for (int i = 0; i < input.length(); i += 2) {
      intHex = Integer.parseInt(input.substring(i, i + 2), 16);
      // Each byte is XORed with the key character at the same byte index, so decoding with the key
      // that encoded the text gives it back.
      str.append(Character.toString((char)(intHex ^ key.charAt(i / 2))));
    }
    return str.toString();
  }

  // XORs the text with the repeated key and returns the result as a hex string.
  private static String xor(String plaintext, String xorKey)
  {
    String result = "";
    // Each character's code is XORed with the key character at the same index and written as
    // lowercase hex padded to two digits; for example 'A' (0x41) with key 'B' (0x42) gives 0x03,
    // written "03". A result above 0xFF produces more than two digits, which xor_decode does not
    // read back as one byte.
    while (xorKey.length() < plaintext.length())
      xorKey = xorKey + xorKey;
    for (int i = 0; i < plaintext.length(); i++) {
      int xor = Integer.valueOf(plaintext.charAt(i)).intValue() ^ Integer.valueOf(xorKey.charAt(i)).intValue();
      String hex = Integer.toHexString(xor);
      if (hex.length() < 2)
        hex = "0" + hex;
      if (i == 0)
        result = hex;
      else
        result = result + hex;
    }
    return result;
  }

  /**
   * Only an active network that reports itself connected counts; with one, onCreate tries the
   * database, and without one it falls back to the stored config.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    return (ni != null) && (ni.isConnected());
  }
}
