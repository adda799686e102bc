/*
 * Drives each user-facing feature end to end: a test starts the app through Device's launch or
 * investedAfterSet, acts on views, and then checks what the app left behind. That means views, the
 * shadow WallpaperManager's bitmap, files in Download or the cache, started intents and counters
 * in the cathy preferences. Images count as equal when their top-left pixels match, using preview
 * and colour. Expected file names, folders and links are read from cathy after a launch has run,
 * so no path is written out in the tests themselves.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** One test for each thing the app does, each from the launcher activity. */
public class JobsTest extends Device {

    /**
     * Bitmap shown in the preview ImageView; the cast throws unless the view holds a
     * BitmapDrawable.
     */
    static Bitmap preview(pricing activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.toulouse)).getDrawable()).getBitmap();
    }

    /**
     * Reference colour of a drawable resource: the top-left pixel of the decoded image, which
     * preview and thumbnail bitmaps are compared against.
     */
    static int colour(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void launchLoadsSettingsAndShowsTheGallery() throws Exception {
        // With Play services present, as opposed to the offline launches that pass false.
        pricing activity = launch(true);

        // The launch must leave a non-empty value under organising in cathy.
        assertTrue(cathy().getString("organising", "").length() > 0);
        Gallery gallery = activity.findViewById(R.id.darkness);
        // One gallery item for each entry of the conscience string array.
        assertEquals(activity.getResources().getStringArray(R.array.conscience).length, gallery.getAdapter().getCount());
        // Item 2 is built with no recycled view; its thumbnail must match ocean_thumb, and index 2
        // is also the ocean wallpaper in the save test.
        ImageView thumb = (ImageView) gallery.getAdapter().getView(2, null, gallery);
        assertEquals(colour(R.drawable.ocean_thumb), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
        // The set, save and share buttons must each carry a label.
        for (int id : new int[] {R.id.emacs, R.id.prasanna, R.id.unnat}) {
            assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void selectingAWallpaperDecodesItIntoThePreview() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so the decode has finished by the time
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pricing activity = launch(false);
        // Before any selection the preview shows item 0, sunrise.
        assertEquals(colour(R.drawable.sunrise), preview(activity).getPixel(0, 0));

        ((Gallery) activity.findViewById(R.id.darkness)).setSelection(1);
        // Advancing the clock by a second lets delayed selection callbacks run, not just the ones
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(colour(R.drawable.forest), preview(activity).getPixel(0, 0));
    }

    @Test
    public void setAsWallpaperSetsTheSelectedOneAndOpensInvested() throws Exception {
        pricing activity = launch(false);

        // emacs is the set-as-wallpaper button.
        activity.findViewById(R.id.emacs).performClick();

        // FLAG_SYSTEM reads the home-screen wallpaper the shadow recorded.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour(R.drawable.sunrise), wallpaper.getPixel(0, 0));
        // One set leaves 1 under both guest and predators.
        assertEquals(1, cathy().getLong("guest", 0));
        assertEquals(1, cathy().getLong("predators", 0));
        assertEquals(invested.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenWritesTheWallpaperToDownloadOnce() throws Exception {
        pricing activity = launch(false);
        ((Gallery) activity.findViewById(R.id.darkness)).setSelection(2);
        // Lets the selection of item 2 be handled before the file name is built.
        idle();
        // Expected file: the public Download folder plus a name built from four stored parts
        // around ocean, the wallpaper at index 2.
        File saved = new File(Environment.getExternalStoragePublicDirectory("Download"), cathy().getString("plotting", "")
                + cathy().getString("cursor", "") + "ocean" + cathy().getString("laughter", "") + cathy().getString("economics", ""));

        // The first press only asks for storage access; nothing is written yet.
        activity.findViewById(R.id.prasanna).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(saved.exists());

        // Granting in the shadow and then delivering the callback by hand acts as the user
        // accepting; 0 is PERMISSION_GRANTED, given for up to three requested permissions. The
        // second press then writes the file.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0, 0});
        activity.findViewById(R.id.prasanna).performClick();

        // The saved file must equal the raw ocean resource byte for byte, not a re-encoded bitmap.
        try (InputStream raw = app.getResources().openRawResource(R.drawable.ocean)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The value under fuel must end with the saved file's name.
        assertTrue(cathy().getString("fuel", "").endsWith(saved.getName()));
        assertEquals(invested.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        // Granted before launch, so the share press goes straight to writing the PNG.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pricing activity = launch(false);

        activity.findViewById(R.id.unnat).performClick();

        // Share wraps an ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority must equal the package name.
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        // The URI's last segment names a file in a cache subfolder whose name is stored under
        // learned; decoding that file must give the sunrise colour.
        File png = new File(new File(app.getCacheDir(), cathy().getString("learned", "")), uri.getLastPathSegment());
        assertEquals(colour(R.drawable.sunrise), BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0));
    }

    @Test
    public void newerRemoteSettingsAreDownloadedAndStored() throws Exception {
        // stored() launches offline first when nothing is stored, so the published copy starts
        // from the app's own settings.
        AppSettings veto = stored();
        veto.bonsai = 42;
        // Version 2 with only bonsai changed to 42.
        publish(2, veto);

        launch(true);

        // This stored() call reads without launching; bonsai 42 and a version of 2 under
        // mechanisms show that the download replaced the stored copy.
        assertEquals(42, stored().bonsai);
        assertEquals(2, cathy().getLong("mechanisms", 0));
    }

    @Test
    public void aConfigLineLoadsAndShowsAnAdAndCountsIt() throws Exception {
        // Parsed by ConfigLine as viewLimit 5, countdownMillis 0, clickLimit 5, threshold 0,
        // interval 1, drawLimit 1000, network admob and adId ca-app-pub-launch.
        launchAd("5,0,5,0,1,1000,admob,ca-app-pub-launch");

        pricing activity = launch(true);

        // shown matches any Ads log message ending with the ad id.
        assertTrue(shown("ca-app-pub-launch"));
        // One show is counted under the slot named by kelkoo and again under the one named by
        // ulagarasan.
        assertEquals(1, AdManager.showsToday(activity, cathy().getString("kelkoo", "")));
        assertEquals(1, AdManager.showsToday(activity, cathy().getString("ulagarasan", "")));
    }

    @Test
    public void aRewardNumberRunsTheCountdownBeforeTheAd() throws Exception {
        // A countdownMillis of 3000 makes the launch start the countdown screen for a result
        // instead of showing the ad at once.
        launchAd("5,3000,5,0,1,1000,admob,ca-app-pub-countdown");
        pricing activity = launch(true);
        Intent countdown = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The countdown length travels in the extra basically.
        assertEquals(3000, countdown.getLongExtra("basically", 0));

        chronic screen = Robolectric.buildActivity(chronic.class, countdown).setup().get();
        // At 2.9 s the screen is still open; by 3.1 s it has finished with RESULT_OK, and the ad
        // has still not been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(shown("ca-app-pub-countdown"));

        // Handing the result back to the launcher activity is what shows the ad.
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(shown("ca-app-pub-countdown"));
    }

    @Test
    public void investedShowsTheSettingsTextsAndItsStoreButtonOpensTheStorePage() throws Exception {
        invested screen = investedAfterSet().get();

        // The two texts come from the values under cigarette and chocolates.
        assertEquals(cathy().getString("cigarette", ""), ((TextView) screen.findViewById(R.id.hdtv)).getText().toString());
        assertEquals(cathy().getString("chocolates", ""), ((TextView) screen.findViewById(R.id.payouts)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dame).getVisibility());

        // With nambi still 0, comics opens the store page for this package, built from toons plus
        // the package name, and nambi becomes 1.
        screen.findViewById(R.id.comics).performClick();
        assertEquals(cathy().getString("toons", "") + app.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(1, cathy().getLong("nambi", 0));

        // routing closes the screen.
        screen.findViewById(R.id.routing).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreScreenTilesOpenTheirLinksAndItCloses() throws Exception {
        // With nambi preset to 1, comics opens surely instead of the store page.
        cathy().edit().putLong("nambi", 1).commit();
        invested screen = investedAfterSet().get();
        screen.findViewById(R.id.comics).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(surely.class.getName(), more.getComponent().getClassName());
        surely tiles = Robolectric.buildActivity(surely.class, more).setup().get();

        // Each of the eight tile labels must have text.
        int[] labels = {R.id.scandal, R.id.stadium, R.id.gays, R.id.organized, R.id.sylvia, R.id.burundi, R.id.react, R.id.weak};
        for (int label : labels) {
            assertFalse(((TextView) tiles.findViewById(label)).getText().toString().isEmpty());
        }
        // isolate opens the link built from toons and readings.
        tiles.findViewById(R.id.isolate).performClick();
        assertEquals(cathy().getString("toons", "") + cathy().getString("readings", ""),
                shadowOf(tiles).getNextStartedActivity().getDataString());

        ((ViewGroup) tiles.findViewById(R.id.mainLL)).getChildAt(3).performClick();
        // Clicking child 3 of mainLL, just above, must finish the activity.
        assertTrue(tiles.isFinishing());
    }
}
