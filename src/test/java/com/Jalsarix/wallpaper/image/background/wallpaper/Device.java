package com.Jalsarix.wallpaper.image.background.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** The device the app runs on in the tests and the start command: a launcher, Play services, the remote database. */
@RunWith(RobolectricTestRunner.class)
public abstract class Device {
    final Application app = RuntimeEnvironment.getApplication();
    /** The database outlives a test too. */
    static String remotePath;

    /** AdManager keeps its ads in static fields, which outlive a test in Robolectric's sandbox. */
    @Before
    public void forgetAds() throws Exception {
        for (String name : new String[] {"currentActivity", "admobInterstitialShared",
                "admobInterstitial", "facebookInterstitial", "facebookInterstitialShared", "shownPlacement"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (remotePath != null) FirebaseDatabase.getInstance().getReference(remotePath).setValue(null);
    }

    SharedPreferences cathy() {
        return app.getSharedPreferences("cathy", 0);
    }

    /**
     * Does a launcher's part on a device with a network, with or without Play services: resolves
     * the MAIN/LAUNCHER activity from the manifest, starts and resumes it.
     */
    ActivityController<? extends Activity> start(boolean playServices) throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(gms);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return controller;
    }

    pricing launch(boolean playServices) throws Exception {
        return (pricing) start(playServices).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings as the last start stored them; the first call starts the app offline to load them. */
    AppSettings stored() throws Exception {
        if (!cathy().contains("leisure")) launch(false);
        return new Gson().fromJson(cathy().getString("leisure", ""), AppSettings.class);
    }

    /** Puts remote settings where the app looks for them; a null veto removes them. */
    void publish(long reign, AppSettings veto) {
        SettingsWrapper wrapper = null;
        if (veto != null) {
            wrapper = new SettingsWrapper();
            wrapper.reign = reign;
            wrapper.veto = veto;
        }
        remotePath = cathy().getString("reset", "") + cathy().getString("hardwood", "");
        FirebaseDatabase.getInstance().getReference(remotePath).setValue(wrapper);
    }

    /** Remote settings, newer than the stored ones, with this config line for the slot "kelkoo" that applyConfig loads and shows. */
    void launchAd(String line) throws Exception {
        AppSettings veto = stored();
        veto.ballots21 = line;
        publish(2, veto);
    }

    /** The post-action screen, opened by setting the first wallpaper. */
    ActivityController<invested> investedAfterSet() throws Exception {
        pricing activity = launch(true);
        activity.findViewById(R.id.emacs).performClick();
        ActivityController<invested> controller =
                Robolectric.buildActivity(invested.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    static boolean shown(String adId) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(item -> item.msg.endsWith(adId));
    }
}
