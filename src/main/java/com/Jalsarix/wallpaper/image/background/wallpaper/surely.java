/*
 * An Android activity that fills a screen of eight link rows from strings in the private "cathy"
 * preferences, and may show an ad when it opens. onCreate reads the stored values once into
 * fields, sets each row's text and title, and gives each icon a tap handler that passes a stored
 * link suffix to openLink. openLink sends that link to an activity of the stored package if one
 * can handle it, and otherwise opens a fallback URL. onCreate also parses the JSON under "leisure"
 * into limits and passes them to AdManager, and onActivityResult forwards results to
 * AdManager.onResult.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

public class surely extends Activity{
    SharedPreferences prefs ;
    SharedPreferences.Editor editor;
    /**
     * Filled once in onCreate and not reloaded, so openLink uses the prefix and package values
     * that were stored when the activity was created, even if they change later.
     */
    String digitalValue,interveneValue,craterValue, cursorValue, packageName, fallbackUrlPrefix,foreachValue,fibersValue, mossValue;
    String emptyString;


    /**
     * Does the same as the button set up in onCreate; its public (View) signature is the form a
     * layout onClick attribute needs.
     */
    public void exits(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.brakes);
        Button button = (Button)findViewById(R.id.surfers);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every getString below defaults to the empty string, so a missing key shows blank text or
        // adds nothing to a link instead of giving null.
        prefs = getSharedPreferences("cathy", MODE_PRIVATE);
        emptyString = "";
        digitalValue = prefs.getString("digital", emptyString);
        interveneValue = prefs.getString("intervene", emptyString);
        foreachValue = prefs.getString("foreach", emptyString);
        fallbackUrlPrefix = prefs.getString("toons", emptyString);
        craterValue = prefs.getString("crater", emptyString);
        mossValue = prefs.getString("moss", emptyString);
        packageName = prefs.getString("violin", emptyString);
        fibersValue = prefs.getString("fibers", emptyString);
        cursorValue = prefs.getString("cursor", emptyString);
        // This local editor hides the field of the same name, which stays unassigned; apply()
        // saves the copied "digital" value under "hama" without waiting for the write to finish.
        SharedPreferences.Editor editor = getSharedPreferences("cathy", MODE_PRIVATE).edit();
        editor.putString("hama", digitalValue).apply();

        TextView analytics = findViewById(R.id.overland);
        // Each row uses the same pattern: a text view from one key, a title from "identities", and
        // an icon that opens a link from its own key.
        analytics.setText(prefs.getString("sharadindu", emptyString));
        TextView facebook = findViewById(R.id.scandal);
        facebook.setText(prefs.getString("swapping", emptyString));
        ImageView fbIcon = findViewById(R.id.isolate);
        TextView fbTitle = findViewById(R.id.classmates);
        // All eight titles read "identities", so every row shows the same title text.
        fbTitle.setText(prefs.getString("identities", emptyString));
        fbIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The link key is read when the icon is tapped, not in onCreate, so a value
                // changed after creation is still used.
                openLink(surely.this , prefs.getString("readings", emptyString));
            }
        });
        TextView instagram = findViewById(R.id.stadium);
        instagram.setText(prefs.getString("press", emptyString));
        ImageView instagramIcon = findViewById(R.id.jaichand);
        TextView instagramTitle = findViewById(R.id.aboard);
        instagramTitle.setText(prefs.getString("identities", emptyString));
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("trouble", emptyString));
            }
        });
        TextView twitter = findViewById(R.id.gays);
        twitter.setText(prefs.getString("tours", emptyString));
        ImageView twitterIcon = findViewById(R.id.dose);
        TextView twitterTitle = findViewById(R.id.surgical);
        twitterTitle.setText(prefs.getString("identities", emptyString));
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("buds", emptyString));
            }
        });
        TextView youtube = findViewById(R.id.organized);
        youtube.setText(prefs.getString("cargo", emptyString));
        ImageView youtubeIcon = findViewById(R.id.megapixel);
        TextView youtubeTitle = findViewById(R.id.remotely);
        youtubeTitle.setText(prefs.getString("identities", emptyString));
        youtubeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("attain", emptyString));
            }
        });
        TextView privacy = findViewById(R.id.sylvia);
        privacy.setText(prefs.getString("gospel", emptyString));
        ImageView privacyIcon = findViewById(R.id.benign);
        TextView privacyTitle = findViewById(R.id.filming);
        privacyTitle.setText(prefs.getString("identities", emptyString));
        privacyIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("duluth", emptyString));
            }
        });

        TextView rate = findViewById(R.id.burundi);
        rate.setText(prefs.getString("nudes", emptyString));
        ImageView rateIcon = findViewById(R.id.gravel);
        TextView rateTitle = findViewById(R.id.disaster);
        rateTitle.setText(prefs.getString("identities", emptyString));
        rateIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("mastery", emptyString));
            }
        });

        TextView more = findViewById(R.id.react);
        more.setText(prefs.getString("things", emptyString));
        ImageView moreIcon = findViewById(R.id.diffs);
        TextView moreTitle = findViewById(R.id.stuart);
        moreTitle.setText(prefs.getString("identities", emptyString));
        moreIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("knives", emptyString));
            }
        });
        TextView justForYou = findViewById(R.id.weak);
        justForYou.setText(prefs.getString("builders", emptyString));
        ImageView justForYouIcon = findViewById(R.id.mansion);
        TextView justForYouTitle = findViewById(R.id.reboot);
        justForYouTitle.setText(prefs.getString("identities", emptyString));
        justForYouIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openLink(surely.this , prefs.getString("produced", emptyString));
            }
        });
        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);

        Gson gson = new Gson();
        String json = prefs.getString("leisure", emptyString);
        // Only ballots41 from the parsed settings is used in this activity.
        AppSettings settings = gson.fromJson(json, AppSettings.class);
        // A stored object without this field would otherwise hand null to ConfigLine, so it is
        // replaced with the empty string.
        if (settings.ballots41 == null){
            settings.ballots41 = emptyString;
        }
        AdManager.init(this);
        // The parsed line supplies every value used below: both limits, the threshold, interval
        // and draw limit, the network, the ad id and the countdown.
        ConfigLine line = new ConfigLine(settings.ballots41);
        // All five checks must pass, and && stops at the first false one, so intervalReached runs
        // only when the two counts are under their limits. "nambi" defaults to 0, so a missing key
        // passes, and "tertiary" defaults to false, so a missing key blocks the branch.
        if ( AdManager.showsToday(this, interveneValue) < line.viewLimit && ( AdManager.clicksToday(this, interveneValue)) < line.clickLimit && ( prefs.getLong("nambi", 0) < 1) && (prefs.getBoolean("tertiary", false)) && (AdManager.intervalReached(this , interveneValue , line.threshold , line.interval , line.drawLimit))) {
            // The network is set before loadAndShow so that the load uses the chosen network.
            AdManager.setNetwork(line.network);
            AdManager.loadAndShow(line.adId,this, line.countdownMillis, interveneValue);
        }
    }




    /**
     * Only calls the superclass; nothing is saved here.
     */
    protected void onPause() {

    super.onPause();
    }




    /**
     * Only calls the superclass; nothing is restored here.
     */
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the configured app if it is installed, otherwise through the fallback URL.
    public void openLink(Context context, String str) {
        // The URI is the stored prefix plus the row's suffix; for example a prefix "a/" and suffix
        // "b" give "a/b".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(foreachValue + str));
        boolean packageExists = false;
        PackageManager packageManager = context.getPackageManager();
        // With flags 0, queryIntentActivities lists the activities that can handle the intent;
        // only the first whose package matches the stored package name is used, and the loop
        // breaks after launching it.
        for (ResolveInfo next : packageManager.queryIntentActivities(intent, 0)) {
            // If the stored package name is empty, no installed package matches, so the fallback
            // branch below always runs.
            if (next.activityInfo.applicationInfo.packageName.equals(packageName)) {
                ActivityInfo activityInfo = next.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // These flags start the target in its own task, reset that task if needed and
                // clear activities above it, and setComponent sends the intent straight to the
                // matched activity without a chooser.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                packageExists = true;
                break;
            }
        }
        // The fallback builds a new intent with the "toons" prefix, so the component and flags set
        // above are not used for it.
        if (!packageExists) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrlPrefix + str)));
        }
    }




    /**
     * All three values go unchanged to AdManager.onResult; the superclass is not called.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        AdManager.onResult(i, i2, intent);
    }
}
