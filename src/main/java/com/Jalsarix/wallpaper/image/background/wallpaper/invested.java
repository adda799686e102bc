/*
 * Offer screen built from layout chandrakanta with a store button, a continue button, a close
 * button and a rating bar that starts hidden. Every label, URL and counter comes from the "cathy"
 * preferences or from the JSON config under "leisure". onCreate uses AdManager's daily show and
 * click counts to decide whether to show the primary interstitial now and whether to preload the
 * secondary one. It may also hide the continue button so that only a centred store button remains.
 * "hama" is shared state written by onCreate, onDestroy, StoreListener and chronic. onResume reads
 * it after a return from another screen to decide whether to stay open, then resets it to the
 * stored "patriotic" value.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class invested extends Activity {

    SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    String defaultState;
    /**
     * Counters loaded from long preferences in onCreate; quintaCount and nambiCount are also
     * incremented locally so later checks in the same screen see the new value.
     */
    long resumeCount, quintaCount, nambiCount, predatorCount, giclee, guestCount, koreanCount, marchingCount;
    String doradoValue;
    String supportsDefault, coedValue, wellingtonValue, economicsValue, housewives, amplifierValue,
            aheadState, grindValue;
    /**
     * targetPackage (from "violin") names the one handler openLink will pick among the apps that
     * can open the market URL.
     */
    String nationalValue, targetPackage, karateValue, laughter, liesValue;
    String monkeyValue, emptyValue, marketUrl, webUrl, underlinedUrl, mossValue, expectedTag;
    String handleKey;
    /**
     * Added to the Intent that StoreListener opens from the "crater" URL.
     */
    int intentFlags;
    SharedPreferences.Editor editor;
    Button comicsButton, firewireButton;
    AppSettings config;
    String ulagarasan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        config = new AppSettings();
        prefs = getSharedPreferences("cathy", MODE_PRIVATE);
        defaultState = prefs.getString("patriotic", "");
        doradoValue = prefs.getString("dorado","");
        handleKey = prefs.getString("handle","");
        housewives = prefs.getString("housewives","");
        amplifierValue = prefs.getString("amplifier","");
        aheadState = prefs.getString("ahead","");
        ulagarasan = prefs.getString("ulagarasan","");
        coedValue = prefs.getString("coed","");
        wellingtonValue = prefs.getString("wellington","");
        targetPackage = prefs.getString("violin","");
        emptyValue = "";
        grindValue = prefs.getString("grind",emptyValue);
        nationalValue = prefs.getString("national",emptyValue);
        laughter = prefs.getString("laughter",emptyValue);
        liesValue = prefs.getString("lies",emptyValue);
        karateValue = prefs.getString("karate","");
        monkeyValue = prefs.getString("monkey","");
        economicsValue = prefs.getString("economics","");
        marketUrl = prefs.getString("foreach",emptyValue);
        webUrl = prefs.getString("toons",emptyValue);
        underlinedUrl = prefs.getString("crater",emptyValue);
        mossValue = prefs.getString("moss",emptyValue);
        supportsDefault = prefs.getString("honolulu","");
        expectedTag = prefs.getString("melbourne","");
        // The result must parse as a decimal int. With "supports" absent, "honolulu" is the
        // fallback, and an empty or non-numeric string makes parseInt throw NumberFormatException.
        intentFlags = Integer.parseInt(prefs.getString("supports",supportsDefault));

        // Starts every visit from the default "hama" state, so onResume's comparison reflects only
        // what happens after this point.
        getSharedPreferences("cathy", MODE_PRIVATE).edit().putString("hama", defaultState).apply();


        Gson gson = new Gson();
        String json = prefs.getString("leisure","");
        // "leisure" must hold JSON for an AppSettings object, because Gson returns null for an
        // empty string and the config is dereferenced below.
        AppSettings config = gson.fromJson(json, AppSettings.class);
        guestCount = prefs.getLong("guest",0);
        giclee = prefs.getLong("giclee", 0);
        predatorCount = prefs.getLong("predators", 0 );
        koreanCount = prefs.getLong("korean", 0);
        marchingCount = prefs.getLong("marching",0);
        nambiCount = prefs.getLong("nambi", 0);
        quintaCount = prefs.getLong("quinta",0);

        // The layout must be set before any findViewById call, otherwise those calls return null.
        setContentView(R.layout.chandrakanta);
        comicsButton = (Button) findViewById(R.id.comics);
        comicsButton.setText(prefs.getString("retriever",""));
        firewireButton = (Button) findViewById(R.id.firewire);
        firewireButton.setText(prefs.getString("enemies",""));

        comicsButton.setOnClickListener(new StoreListener(this));
        firewireButton.setOnClickListener(new ContinueListener(this));

        Button closeButton = (Button) findViewById(R.id.routing);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.dame);
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));

        int primaryReady = 0;
        // ConfigLine splits its argument, so null must become "" first. A line with fewer than
        // eight fields yields the all-zero config.
        if(config.ballots31== null) {config.ballots31=("");}
        // Called before any AdManager count or interval query below.
        AdManager.init(this);
        ConfigLine primary = new ConfigLine(config.ballots31);
        // primaryReady becomes 1 only if all of these hold: the "dorado" counts are below the
        // primary limits, "nambi" is still 0, "tertiary" is set, and intervalReached accepts the
        // primary config.
        if (AdManager.showsToday(this,doradoValue)<primary.viewLimit &&
                AdManager.clicksToday(this,doradoValue)<primary.clickLimit &&
                prefs.getLong("nambi", 0)<1 && prefs.getBoolean("tertiary",false) &&
                AdManager.intervalReached(this,doradoValue,primary.threshold, primary.interval,primary.drawLimit)) {primaryReady=1;}

        // The rating branch needs no shows today for the "ulagarasan" placement, no primary ad
        // this time, a store link never opened (nambi < 1) and fewer than five earlier hides
        // (quinta < 5).
        if (AdManager.showsToday(this, ulagarasan)==0 && primaryReady ==0 && nambiCount <1 && quintaCount < 5 ) {
            TextView payoutsText = (TextView) findViewById(R.id.payouts);
            payoutsText.setText(prefs.getString("chocolates",""));
            ratingBar.setVisibility(View.VISIBLE);
            Gson gsonSecondary = new Gson();

            String secondaryJson = prefs.getString("leisure","");
            AppSettings configFinal = gsonSecondary.fromJson(secondaryJson, AppSettings.class);
            if(configFinal.ballots32== null) {configFinal.ballots32=("");}

            ConfigLine secondaryConfig = new ConfigLine(configFinal.ballots32);

            // && binds tighter than ||, so this reads (A && B && C) || (D && E). For example,
            // guest 1, giclee 1, predators 10 and korean 6 give 16 > 15 and 2 > 1. The second
            // clause alone is then enough, whatever the config says.
            if ((!prefs.getBoolean("tertiary",false) || AdManager.showsToday(this, ulagarasan)==0) &&
                    guestCount + giclee  > configFinal.explosion &&
                    configFinal.wilhelm.equals(expectedTag) ||
                    predatorCount + koreanCount> 15 && guestCount + giclee > 1) {
                Button continueButton = (Button) findViewById(R.id.firewire);
                // With continue hidden, only the store and close buttons remain to leave this
                // offer.
                continueButton.setVisibility(View.GONE);
                Button storeButton = (Button) findViewById(R.id.comics);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        storeButton.getLayoutParams();

                // Passing 0 removes the right alignment. TRUE centres the store button once the
                // continue button is hidden.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                storeButton.setLayoutParams(layoutParams);
                editor = prefs.edit();
                // Both the stored and the local quinta are bumped. After the fifth hide,
                // quintaCount < 5 fails here and in StoreListener, so the rating branch stops.
                editor.putLong("quinta", prefs.getLong("quinta", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("cathy", MODE_PRIVATE);
                quintaCount += 1;
            }
        }   else {
            TextView payoutsText = (TextView) findViewById(R.id.payouts);
            // The "gadin" text replaces the rating prompt whenever the rating branch is not taken.
            payoutsText.setText(prefs.getString("gadin",""));
        }

        TextView hdtvText = (TextView) findViewById(R.id.hdtv);
        hdtvText.setText(prefs.getString("cigarette",""));
        TextView aaliyahText = (TextView) findViewById(R.id.aaliyah);
        aaliyahText.setText(prefs.getString("fuel",""));

        // The primary ad is requested only after every text on the screen has been filled.
        if(primaryReady == 1) {
            AdManager.setNetwork(primary.network);
            AdManager.loadAndShow(primary.adId,this,primary.countdownMillis,doradoValue);
        }

        if(config.ballots32== null) {config.ballots32=("");}

        ConfigLine secondaryConfig = new ConfigLine(config.ballots32);

        // Same gate as the primary one, except there is no intervalReached check here.
        if (AdManager.showsToday(this,handleKey)<secondaryConfig.viewLimit &&
                AdManager.clicksToday(this,handleKey)<secondaryConfig.clickLimit &&
                prefs.getLong("nambi", 0)<1 && prefs.getBoolean("tertiary",false)) {
            AdManager.setNetwork(secondaryConfig.network);
            // Preloading here lets ContinueListener show the secondary ad at once on tap.
            AdManager.preload(secondaryConfig.adId,this,handleKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves "hama" at its default so a later screen does not read state from this one.
        getSharedPreferences("cathy", MODE_PRIVATE).edit().putString("hama", defaultState).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes straight after onCreate and is skipped. For example, the launch
        // makes it 1 and nothing happens; returning from an ad makes it 2 and the check runs.
        resumeCount += 1;
        if (resumeCount > 1) {
            // Decide from the stored "hama" state whether this screen stays open
            boolean keepOpen = true;
            if (resumeCount > 1){
                // "hama" equal to "housewives" keeps the screen open. Equal to "amplifier", it
                // closes unless "dorado" matches AdManager.shownPlacement. Any other value except
                // "patriotic" closes it.
                if(!getSharedPreferences("cathy", MODE_PRIVATE).getString("hama", "")
                        .equals(housewives)){
                    if(getSharedPreferences("cathy", MODE_PRIVATE).getString("hama", "")
                            .equals(amplifierValue)){
                        if (!AdManager.shownPlacement.equals(doradoValue) ){
                            keepOpen = false;
                        }
                    }   else if(!getSharedPreferences("cathy", MODE_PRIVATE).getString("hama", "").equals(defaultState)){
                        keepOpen = false;
                    }
                }
            }   else {
                keepOpen = false;
            }
            // Staying open refreshes the secondary preload so the continue button can still show
            // an ad.
            if (keepOpen == true) {
                Gson gson = new Gson();
                String json = prefs.getString("leisure","");
                AppSettings config = gson.fromJson(json, AppSettings.class);
                if(config.ballots32== null) {config.ballots32=(emptyValue);}
                ConfigLine secondaryConfig = new ConfigLine(config.ballots32);

                if (AdManager.showsToday(this,handleKey)<secondaryConfig.viewLimit &&
                        AdManager.clicksToday(this,handleKey)<secondaryConfig.clickLimit &&
                        prefs.getLong("nambi", 0)<1 && prefs.getBoolean("tertiary",false)) {
                    // When isPreloaded holds, the secondary offer runs only if
                    // AdManager.preloadPlacement differs from "handle".
                    if (AdManager.isPreloaded(this)) {
                        // A preload made for another placement is released and replaced; one
                        // already made for "handle" is kept as is.
                        if (!AdManager.preloadPlacement.equals(handleKey)) {
                            AdManager.release(this);
                            AdManager.setNetwork(secondaryConfig.network);
                            AdManager.preload(secondaryConfig.adId,this,handleKey);
                        }
                    } else {
                        AdManager.setNetwork(secondaryConfig.network);
                        AdManager.preload(secondaryConfig.adId,this,handleKey);
                    }
                }

            }


            if (keepOpen == false) {
                // Both branches reset "hama" so the next resume judges only what happened after
                // this one.
                getSharedPreferences("cathy", MODE_PRIVATE).edit().putString("hama", defaultState).apply();
                invested.this.finish();
            }   else {
                getSharedPreferences("cathy", MODE_PRIVATE).edit().putString("hama", defaultState).apply(); }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent oIntent)    {

        // Every activity result is passed to AdManager.onResult unchanged.
        AdManager.onResult(requestCode,resultCode,oIntent);
    }

    /**
     * Handles a tap on the store button in one of three ways: open the store link, open the
     * "crater" URL, or start surely.
     */
    class StoreListener implements View.OnClickListener {
        final invested activity;

        /**
         * This initializer runs when onCreate builds the listener, so the config reflects
         * "leisure" at that moment, not at the time of the tap.
         */
        AppSettings config = new Gson().fromJson(prefs.getString("leisure",""), AppSettings.class);

        StoreListener(invested activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // Same gate as the rating branch in onCreate.
            if (AdManager.showsToday(activity, ulagarasan)==0 && activity.nambiCount <1 && activity.quintaCount < 5) {
                try {
                    openLink(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Once nambi is 1, every gate that needs nambi < 1 fails: the rating branch,
                    // the primary ad and the secondary ad.
                    activity.editor.putLong("nambi", activity.prefs.getLong("nambi", 0) + 1);
                    activity.editor.apply();
                    prefs = getSharedPreferences("cathy", MODE_PRIVATE);
                    activity.nambiCount += 1;

                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }   else
            if ((activity.guestCount + activity.giclee) % 2 == 0 &&
                    config.deprecated.toLowerCase().equals(coedValue)
                    || config.deprecated.toLowerCase().equals(wellingtonValue)) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(underlinedUrl + activity.prefs.getString("benz","")));
                intent.addFlags(intentFlags);

                try {
                    // "hama" is set to the "ahead" value before leaving. On return, onResume keeps
                    // the screen open only if that value equals "housewives", "amplifier" (with a
                    // matching placement) or "patriotic".
                    getSharedPreferences("cathy", MODE_PRIVATE).edit().putString("hama", aheadState).apply();
                    activity.startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();

                }
            }   else {
                // Fallback when neither link condition holds.
                activity.startActivity(new Intent(activity, surely.class));
            }

        }
    }

    /**
     * Reads the config at tap time, unlike StoreListener.
     */
    class ContinueListener implements View.OnClickListener {
        final invested activity;
        ContinueListener(invested activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            Gson gson = new Gson();
            String json = prefs.getString("leisure","");
            AppSettings config = gson.fromJson(json, AppSettings.class);
            if(config.ballots32== null) {config.ballots32=("");}
            ConfigLine secondaryConfig = new ConfigLine(config.ballots32);

            // Same as the secondary gate in onCreate plus intervalReached. If any condition fails,
            // the screen closes.
            if (AdManager.showsToday(activity,handleKey)<secondaryConfig.viewLimit &&
                    AdManager.clicksToday(activity,handleKey)<secondaryConfig.clickLimit &&
                    prefs.getLong("nambi", 0)<1 && prefs.getBoolean("tertiary",false) &&
                    AdManager.intervalReached(activity,handleKey,secondaryConfig.threshold,
                            secondaryConfig.interval,secondaryConfig.drawLimit)) {
                // Nothing was preloaded, so there is no ad to show and the screen simply closes.
                if (AdManager.isPreloaded(activity)) {
                    AdManager.showPreloaded(activity,secondaryConfig.countdownMillis,handleKey);
                }
                else {
                    activity.finish(); }
            }   else {activity.finish();}
        }
    }

    class CloseListener implements View.OnClickListener {
        final invested activity;
        CloseListener(invested activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }


    /**
     * Builds the market URL from the "foreach" prefix plus the package name and asks
     * PackageManager for every activity that can view it. The first one whose package equals
     * targetPackage is started explicitly, and the loop stops. If none matches, the "toons" prefix
     * plus the package name is opened instead. Either startActivity call can throw
     * ActivityNotFoundException, which the caller catches.
     */
    public void openLink(Context context, String applicationPackageName) {
        boolean marketFound = false;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(marketUrl + applicationPackageName));

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                // NEW_TASK allows the start even when the Context passed in is not an Activity.
                // CLEAR_TOP and RESET_TASK_IF_NEEDED bring up the handler's task in a fresh state.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;
            }
        }
        if (!marketFound) {
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(webUrl + applicationPackageName));
            context.startActivity(webIntent);
        }
    }
}
