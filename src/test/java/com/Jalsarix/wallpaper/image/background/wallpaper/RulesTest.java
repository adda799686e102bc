/*
 * Checks the rules the features rest on: ConfigLine parsing, AdManager's interval gate and daily
 * cap, which of the stored or remote settings a launch uses, and the ad network a config line
 * picks. It also covers how invested and surely react to their ad slots and to hama, store links,
 * and a refused storage permission. Most tests edit a copy of the stored settings, publish it with
 * a version through Device.publish, relaunch, and judge the result from the Ads log through shown.
 * The database and AdManager's statics outlive a test, so Device's @Before clears them before each
 * one.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The rules and error paths that the app's features rest on. */
public class RulesTest extends Device {

    /**
     * Asserts all eight fields of a parsed line in declaration order.
     */
    static void assertLine(ConfigLine line, long view, long countdown, long click, long threshold, long interval,
                           long draw, String network, String adId) {
        assertEquals(view, line.viewLimit);
        assertEquals(countdown, line.countdownMillis);
        assertEquals(click, line.clickLimit);
        assertEquals(threshold, line.threshold);
        assertEquals(interval, line.interval);
        assertEquals(draw, line.drawLimit);
        assertEquals(network, line.network);
        assertEquals(adId, line.adId);
    }

    @Test
    public void configLineTakesOnlyWholeLines() {
        // Spaces are stripped, interval 0 is raised to 1, the network is lowercased and adId keeps
        // its case.
        assertLine(new ConfigLine("10, 2,5,1,0,3,Key,Url"), 10, 2, 5, 1, 1, 3, "key", "Url");
        // A ninth field is ignored, and interval 4 is kept as given.
        assertLine(new ConfigLine("10,2,5,1,4,3,Key,Url,more"), 10, 2, 5, 1, 4, 3, "key", "Url");
        // Seven fields take the defaults, where interval stays 0.
        assertLine(new ConfigLine("10,2,5,1,0,3,Key"), 0, 0, 0, 0, 0, 0, "", "");
        assertLine(new ConfigLine("ten,2,5,1,0,3,Key,Url"), 0, 0, 0, 0, 0, 0, "", "");
        // A field holding only a space is empty after stripping, which Long.parseLong rejects.
        assertLine(new ConfigLine("10,2,5, ,0,3,Key,Url"), 0, 0, 0, 0, 0, 0, "", "");
        assertLine(new ConfigLine("10,2,5,one,0,3,Key,Url"), 0, 0, 0, 0, 0, 0, "", "");
        assertLine(new ConfigLine("10,2,5,1,0,three,Key,Url"), 0, 0, 0, 0, 0, 0, "", "");
        // The empty string splits into a single field, so it also takes the defaults.
        assertLine(new ConfigLine(""), 0, 0, 0, 0, 0, 0, "", "");
    }

    @Test
    public void intervalGateLetsEveryIntervalThroughUnderItsCap() throws Exception {
        pricing activity = launch(false);
        StringBuilder passed = new StringBuilder();
        // Seven calls with the arguments 2, 3 and 5 must let through only the third and the sixth.
        for (int call = 1; call <= 7; call++) {
            if (AdManager.intervalReached(activity, "gate", 2L, 3L, 5L)) passed.append(call);
        }
        assertEquals("36", passed.toString());

        // With 5 stored under simongate, equal to the last argument, the gate must stay shut even
        // after one more call.
        cathy().edit().putLong("simongate", 5).commit();
        AdManager.intervalReached(activity, "gate", 2L, 3L, 5L);
        assertFalse(AdManager.intervalReached(activity, "gate", 2L, 3L, 5L));
    }

    @Test
    public void todaysShowCapStopsTheNextAd() throws Exception {
        // A viewLimit of 1 allows one show; after the log is cleared, the next launch must not
        // show the ad again.
        launchAd("1,0,5,0,1,1000,admob,ca-app-pub-capped");
        launch(true);
        assertTrue(shown("ca-app-pub-capped"));

        ShadowLog.reset();
        launch(true);
        assertFalse(shown("ca-app-pub-capped"));
    }

    /**
     * Reads the reign child once; idle() runs pending main-looper work so the listener has
     * delivered before reign[0] is returned, and null is returned if it has not or if the read was
     * cancelled.
     */
    static Long remoteReign(String path) {
        Long[] reign = new Long[1];
        FirebaseDatabase.getInstance().getReference(path).child("reign").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                reign[0] = snapshot.getValue(Long.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return reign[0];
    }

    @Test
    public void versionRuleChoosesStoredOrRemoteSettings() throws Exception {
        // Keeps a copy of the stored settings and then removes the remote copy.
        AppSettings veto = stored();
        publish(0, null);
        launch(true);
        // After a launch with nothing published, the remote reign equals the number stored under
        // lace.
        assertEquals(Long.valueOf(cathy().getString("lace", "")), remoteReign(remotePath));

        veto.ballots21 = "50,0,50,0,1,1000,admob,ad-first";
        // Version 150 is taken, so ad-first shows.
        publish(150, veto);
        launch(true);
        assertTrue(shown("ad-first"));

        veto.ballots21 = "50,0,50,0,1,1000,admob,ad-second";
        // Publishing ad-second as version 150 or as 999 still shows ad-first, both online and on
        // the offline launch after it.
        for (long reign : new long[] {150, 999}) {
            publish(reign, veto);
            ShadowLog.reset();
            launch(true);
            assertTrue(shown("ad-first"));
        }
        ShadowLog.reset();
        launch(false);
        assertTrue(shown("ad-first"));

        // Version 2 is taken and ad-second shows; the offline launch right after must not show it.
        publish(2, veto);
        launch(true);
        assertTrue(shown("ad-second"));
        ShadowLog.reset();
        launch(false);
        assertFalse(shown("ad-second"));
    }

    @Test
    public void theLinePicksFacebookOrUnity() throws Exception {
        // FaceBook works because ConfigLine lowercases the network.
        launchAd("5,0,5,0,1,1000,FaceBook,fb-launch");
        launch(true);
        assertTrue(shown("fb-launch"));

        AppSettings veto = stored();
        // A unity line published as version 3 shows on this launch and again on the next one.
        veto.ballots21 = "5,0,5,0,1,1000,unity,game#launch";
        publish(3, veto);
        launch(true);
        assertTrue(shown("game#launch"));

        ShadowLog.reset();
        launch(true);
        assertTrue(shown("game#launch"));
    }

    @Test
    public void continueShowsThePreloadedAdThenInvestedCloses() throws Exception {
        AppSettings veto = stored();
        // ballots32 feeds the ad behind continue, the firewire button.
        veto.ballots32 = "5,0,5,0,1,1000,admob,ca-app-pub-continue";
        publish(2, veto);
        ActivityController<invested> controller = investedAfterSet();

        controller.get().findViewById(R.id.firewire).performClick();
        assertTrue(shown("ca-app-pub-continue"));
        // invested stays open while the ad is up and finishes once it resumes afterwards.
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void investedAndSurelyShowTheirOwnLinesAdsOnOpening() throws Exception {
        AppSettings veto = stored();
        // ballots31 is shown when invested opens and ballots41 when surely opens.
        veto.ballots31 = "5,0,5,0,1,1000,admob,ca-app-pub-done";
        veto.ballots41 = "5,0,5,0,1,1000,facebook,fb-more";
        publish(2, veto);
        ActivityController<invested> controller = investedAfterSet();
        assertTrue(shown("ca-app-pub-done"));
        controller.pause().resume();
        // Unlike the continue case, resuming here leaves invested open.
        assertFalse(controller.get().isFinishing());

        Robolectric.buildActivity(surely.class).setup();
        idle();
        assertTrue(shown("fb-more"));
    }

    @Test
    public void continueWithoutAnAdCloses() throws Exception {
        // With no ad line, continue closes the screen at once.
        invested screen = investedAfterSet().get();
        screen.findViewById(R.id.firewire).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void investedStaysOrClosesOnResumeByHama() throws Exception {
        // stored() makes sure the settings and the keys read below exist.
        stored();
        // hama takes the value stored under each key in turn; the last two keys close invested on
        // resume, the first two leave it open.
        String[] states = {"housewives", "patriotic", "ahead", "digital"};
        boolean[] closes = {false, false, true, true};
        for (int i = 0; i < states.length; i++) {
            ActivityController<invested> controller = Robolectric.buildActivity(invested.class).setup();
            // hama is written after setup, so only the resume sees it.
            cathy().edit().putString("hama", cathy().getString(states[i], "")).commit();
            controller.pause().resume();
            assertEquals(states[i], closes[i], controller.get().isFinishing());
        }
    }

    @Test
    public void thirdSetShowsTheSingleButtonLayout() throws Exception {
        pricing activity = launch(false);
        // After three sets, the invested screen hides firewire and quinta becomes 1.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.emacs).performClick();
        invested screen = Robolectric.buildActivity(invested.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        assertEquals(View.GONE, screen.findViewById(R.id.firewire).getVisibility());
        assertEquals(1, cathy().getLong("quinta", 0));
    }

    @Test
    public void storeButtonFollowsTheBenzLinkWhenTheSettingsSaySo() throws Exception {
        AppSettings veto = stored();
        // deprecated set to the value under wellington makes comics open crater plus benz and set
        // hama to the value under ahead.
        veto.deprecated = cathy().getString("wellington", "");
        publish(2, veto);
        cathy().edit().putLong("nambi", 1).commit();
        invested screen = investedAfterSet().get();

        screen.findViewById(R.id.comics).performClick();

        assertEquals(cathy().getString("crater", "") + cathy().getString("benz", ""),
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(cathy().getString("ahead", ""), cathy().getString("hama", ""));
    }

    @Test
    public void linksOpenInTheStoreAppWhenItIsInstalled() throws Exception {
        stored();
        surely tiles = Robolectric.buildActivity(surely.class).setup().get();
        // A resolve entry for the link from the package stored under violin makes the started
        // intent target that package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = cathy().getString("violin", "");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(cathy().getString("foreach", "") + cathy().getString("trouble", "")));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, store);

        tiles.findViewById(R.id.jaichand).performClick();

        Intent started = shadowOf(tiles).getNextStartedActivity();
        assertEquals(link.getData(), started.getData());
        assertEquals(cathy().getString("violin", ""), started.getComponent().getPackageName());
    }

    @Test
    public void refusedStoragePermissionSavesNothing() throws Exception {
        pricing activity = launch(false);
        activity.findViewById(R.id.prasanna).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // -1 is PERMISSION_DENIED for each; nothing may be saved, and giclee stays 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1, -1});

        assertEquals(0, cathy().getLong("giclee", 0));
        // list() gives null when the folder does not exist.
        String[] saved = Environment.getExternalStoragePublicDirectory("Download").list();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void scrollingTheGalleryShowsThePreloadedAdAndResumingLoadsAnother() throws Exception {
        AppSettings veto = stored();
        veto.ballots22 = "5,0,5,0,1,1000,admob,ca-app-pub-gallery";
        publish(2, veto);
        ActivityController<? extends android.app.Activity> controller = start(true);
        Gallery gallery = controller.get().findViewById(R.id.darkness);

        // Cycles the selection through items 0 to 2 with a relayout until the gallery ad shows, at
        // most 20 tries.
        for (int i = 0; i < 20 && !shown("ca-app-pub-gallery"); i++) {
            gallery.setSelection(i % 3);
            gallery.requestLayout();
            idle();
        }
        assertTrue(shown("ca-app-pub-gallery"));
        // Showing uses up the preloaded ad; a pause and resume must load another.
        assertFalse(AdManager.admobInterstitialShared.isLoaded());

        controller.pause().resume();
        idle();
        assertTrue(AdManager.admobInterstitialShared.isLoaded());
    }
}
