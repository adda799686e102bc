package com.Jalsarix.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static holder for one ad network chosen by setNetwork. loadAndShow loads an interstitial that
 * shows as soon as it loads, and preload loads one that is shown later through isPreloaded and
 * showPreloaded. All state is static and shared across activities.
 */
public class AdManager {

    private static Context toastContext;
    private static Context appContext;
    private static Activity currentActivity;
    private static Activity launchActivity;
    private static String network;
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;

    // Placement of the most recent load request
    public static String lastPlacement;

    // Unity placement and game id used by loadAndShow
    public static String unityPlacement = "";
    public static String unityGameId = "";
    // Unity placement and game id used by preload
    public static String preloadUnityPlacement = "";
    public static String preloadUnityGameId = "";
    // Placement passed to preload
    public static String preloadPlacement;

    /**
     * admobInterstitial and facebookInterstitial belong to loadAndShow. admobInterstitialShared and
     * facebookInterstitialShared belong to preload. show picks between the two pairs using
     * showFirst.
     */
    private static InterstitialAd admobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static InterstitialAd admobInterstitialShared;
    private static com.facebook.ads.InterstitialAd facebookInterstitialShared;

    /**
     * showLoaded sets this to true and showPreloaded sets it to false, so show uses the slot of
     * whichever of the two ran last.
     */
    private static boolean showFirst;
    // Placement passed to the last show call
    public static String shownPlacement;

    private static AdRequest adRequest;
    private static SharedPreferences prefs;
    // Placement passed to loadAndShow
    public static String loadPlacement;
    /**
     * Request code for launching chronic. onResult shows the ad only when a result comes back with
     * this same code.
     */
    private static int requestCode;
    private static String requestCodeDefault;
    private static String emptyString;
    private static String logSuffix;
    /**
     * Counts load calls from both loadAndShow and preload. isPreloaded reports nothing ready while
     * it is zero.
     */
    private static int loadCount;

    private static String dateSeparator;


    /**
     * The name is lowercased before it is stored, but the ids loaded in init are compared with
     * equals as stored. Only lowercase ids can ever match. A null argument throws here.
     */
    public static void setNetwork(String network) {
        AdManager.network = network.toLowerCase();

    }

    /**
     * Runs its body only while facebookNetwork is null. After the first call the fields hold at
     * least the empty string, so later calls do nothing, even if the prefs were empty.
     * dateSeparator and emptyString are set only here, so every date-keyed method depends on this
     * having run first.
     */
    public static void init(Activity context) {
        if (facebookNetwork == null) {
            prefs = context.getSharedPreferences("cathy", Context.MODE_PRIVATE);
            loadCount = 0;

            emptyString = "";
            logSuffix = prefs.getString("grind", emptyString);
            requestCodeDefault = prefs.getString("cerevisiae", emptyString);
            facebookNetwork = prefs.getString("bindings", emptyString);
            admobNetwork = prefs.getString("wisdom", emptyString);
            unityNetwork = prefs.getString("flesh", emptyString);
            // The "ecosystems" value falls back to the "cerevisiae" value. If neither is a number,
            // parseInt throws NumberFormatException out of this method.
            requestCode = Integer.parseInt(prefs.getString("ecosystems", requestCodeDefault));

            dateSeparator = "-";
        }
    }


    public static long showsToday(Activity context, String category) {
        // java.sql.Date prints the local date as yyyy-mm-dd. Removing the separator leaves eight
        // digits, so each counter key is scoped to one calendar day.
        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
        // Reads today's "petite" count, which showPreloaded and showLoaded increment once per show
        // attempt. It returns 0 for a placement with no entry today.
        String entryKey  = "petite" + today + category;
        prefs = context.getSharedPreferences("cathy", Context.MODE_PRIVATE);
        return prefs.getLong(entryKey, 0);

    }

    public static long clicksToday(Activity context, String category) {
        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
        // Reads today's "cutlery" count, which the click, leave-application and Unity finish
        // callbacks increment.
        String entryKey  = "cutlery" + today + category;
        prefs = context.getSharedPreferences("cathy", Context.MODE_PRIVATE);
        return prefs.getLong(entryKey, 0);

    }

    /**
     * Frequency gate that also counts calls. Every call increments the "safeguard" counter, even
     * when it returns false. That counter has no date in its key, so it keeps growing across days.
     * Example: threshold 2 and interval 3 return true on calls 3, 6, 9 and so on, provided the
     * "simon" value is below max. A zero interval throws ArithmeticException from the modulo, and
     * a null argument throws on unboxing.
     */
    public static Boolean intervalReached(final Activity context, final String category, final Long threshold, final Long interval, final Long max) {
        prefs = context.getSharedPreferences("cathy", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String callCountKey = "safeguard" + category;
        Long loadNumber = prefs.getLong(callCountKey, 0) + 1;
        prefsEditor.putLong(callCountKey, loadNumber);
        prefsEditor.apply();

        prefs = context.getSharedPreferences("cathy", Context.MODE_PRIVATE);
        Long showNumber = prefs.getLong("simon" + category, 0);

        // loadNumber - threshold - 1 makes the first allowed call come right after threshold
        // calls, at offset zero.
        if(loadNumber > threshold && (loadNumber - threshold - 1) % interval == 0) {
            if(showNumber < max) {
                return true;
            }
        }

        return false;

    }

    /**
     * Loads an interstitial meant to appear as soon as it is ready. AdMob hands off to showLoaded,
     * which may first launch chronic when value is nonzero. Facebook shows directly in onAdLoaded.
     * Unity shows from onUnityAdsReady.
     */
    public static void loadAndShow(final String adId, final Activity activity, final Long value, final String placement) {

        prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

        // Every failure inside is caught and printed. A toast is added only when the "pneumatic"
        // flag is set.
        try {
            // currentActivity is the activity that later shows the ad and receives the chronic
            // result. isPreloaded and showPreloaded require the showing activity to have the same
            // class.
            currentActivity = activity;
            toastContext = activity;
            loadPlacement = placement;
            lastPlacement = placement;
            loadCount++;

            //Load the interstitial ad
            if (network.equals(admobNetwork)) {

                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adId);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitial.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        // showLoaded sets showFirst to true, so show shows admobInterstitial
                        // rather than admobInterstitialShared.
                        if (admobInterstitial != null)
                            showLoaded(currentActivity, value, placement);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + logSuffix);
                        if (prefs.getBoolean("pneumatic", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() { }

                    // Leaving the application is counted as a click under today's "cutlery" keys.
                    // It is counted once for the placement and once for the "ulagarasan" value.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        // Uses loadPlacement, the placement of the latest loadAndShow call, not the
                        // placement captured by this listener.
                        String entryKey  = "cutlery" + today + loadPlacement;
                        prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                        String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                        prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);

                        prefsEditor.apply();

                        prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                    }
                });

                admobInterstitial.loadAd(adRequest);

            } else if (network.equals(facebookNetwork)) {
                //Facebook's code
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("pneumatic", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The null check covers release having cleared the field between loading
                        // and this callback.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        String entryKey  = "cutlery" + today + loadPlacement;
                        prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                        String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                        prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);

                        prefsEditor.apply();

                        prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();

            } else if (network.equals(unityNetwork)) {
                // A Unity adId must be "gameId#placementId" with exactly one '#'. Any other shape
                // shows the "layout" text when toasts are enabled.
                String[] parts = adId.split("#");
                unityGameId = "";
                unityPlacement = "";

                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    // Initialization is requested only while the placement is not ready. The show
                    // then happens in onUnityAdsReady; a placement already ready is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(
                                activity, unityGameId, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if(prefs.getBoolean("pneumatic", false)) {
                                            Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                                        // Completed and errored finishes are both counted as
                                        // clicks. Skipped ones are not counted.
                                        if (result == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                            String entryKey  = "cutlery" + today + loadPlacement;
                                            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                                            String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                                            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);
                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                                        } else if (result == UnityAds.FinishState.SKIPPED) {
                                        } else if (result == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                            String entryKey  = "cutlery" + today + loadPlacement;
                                            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);
                                            String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                                            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);
                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                        // Ready events for other placements are ignored, so only
                                        // unityPlacement is shown here.
                                        if (placementId.equals(unityPlacement)) {
                                            //if the placement is the one we want to load, show the ad
                                            UnityAds.show(currentActivity, unityPlacement);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                }, prefs.getBoolean("pneumatic", false));

                    } else {
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else {
                    if (prefs.getBoolean("pneumatic", false)) {
                        Toast.makeText(toastContext, prefs.getString("layout", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Preloads an interstitial without showing it. The caller checks isPreloaded and then calls
     * showPreloaded, which goes through show with showFirst false.
     */
    public static void preload(final String adId, final Activity activity, final String placement) {

        prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;
            loadCount++;

            //Load the interstitial ad
            if (network.equals(admobNetwork)) {

                admobInterstitialShared = new InterstitialAd(activity);
                admobInterstitialShared.setAdUnitId(adId);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitialShared.setAdListener(new AdListener() {

                    // Left empty because showing happens only from showPreloaded.
                    public void onAdLoaded() {

                    }

                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("insightful", errorCode + logSuffix);
                        if (prefs.getBoolean("pneumatic", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() { }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        // Uses preloadPlacement, the placement of the latest preload call.
                        String entryKey  = "cutlery" + today + preloadPlacement;
                        prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                        String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                        prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);

                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                    }
                });

                admobInterstitialShared.loadAd(adRequest);

            } else if (network.equals(facebookNetwork)) {
                //Facebook's code
                facebookInterstitialShared = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialShared.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("insightful", adError.getErrorMessage() + logSuffix);
                        if(prefs.getBoolean("pneumatic", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                    // Left empty because showing happens only from showPreloaded.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        String entryKey  = "cutlery" + today + preloadPlacement;
                        prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                        String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                        prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);

                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                facebookInterstitialShared.loadAd();

            } else if (network.equals(unityNetwork)) {
                // Same "gameId#placementId" format as in loadAndShow. Here a malformed id gives no
                // message, and the final else applies only to an unknown network.
                String[] parts = adId.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacement = "";

                if (parts.length == 2) {
                    preloadUnityGameId = parts[0];
                    preloadUnityPlacement = parts[1];

                    // No listener here shows the ad. show shows it later using
                    // preloadUnityPlacement.
                    if (!UnityAds.isReady(preloadUnityPlacement)) {
                        UnityAds.initialize(
                                activity, preloadUnityGameId, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if(prefs.getBoolean("pneumatic", false)) {
                                            Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                                        if (result == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                            String entryKey  = "cutlery" + today + preloadPlacement;
                                            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                                            String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                                            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);
                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);


                                        } else if (result == UnityAds.FinishState.SKIPPED) {
                                        } else if (result == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                            String entryKey  = "cutlery" + today + preloadPlacement;
                                            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

                                            String entryKeyUser  = "cutlery" + today + prefs.getString("ulagarasan", emptyString);
                                            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);

                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("cathy", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                }, prefs.getBoolean("pneumatic", false));

                    }
                }
            } else {
                if(prefs.getBoolean("pneumatic", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("cathy", Context.MODE_PRIVATE).getString("layout", emptyString), Toast.LENGTH_LONG).show();
                }
            }


        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("insightful", e.getMessage() + logSuffix);
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns true only when a preloaded ad is loaded and the given activity has the same class as
     * the one that last called loadAndShow or preload. It returns false when either activity is
     * null or no load has happened.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isPreloaded(Activity activity) {
        if(currentActivity == null) {
            return false;
        }

        if(activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

        String checkLocalName = currentActivity.getLocalClassName();
        String currentLocalClassName = activity.getLocalClassName();
        // Comparing by local class name means a new instance of the same activity still matches.
        if(!checkLocalName.equals(currentLocalClassName)) {
            return false;
        }

        try {

            if(loadCount == 0) {
                return false;
            }

            if (network.equals(admobNetwork)) {
                if(admobInterstitialShared == null) {
                    return false;
                }
                // Check the status of the interstitial
                return admobInterstitialShared.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if(facebookInterstitialShared == null) {
                    return false;
                }
                return facebookInterstitialShared.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // Side effect on the Unity path: loadAndShow's game and placement ids are cleared
                // even when this returns false.
                unityGameId = "";
                unityPlacement = "";
                // The Unity check uses preloadUnityPlacement, the placement from preload.
                return UnityAds.isReady(preloadUnityPlacement);
            } else {
                if(prefs.getBoolean("pneumatic", false)) {
                    Toast.makeText(appContext, prefs.getString("layout", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch (Exception e) {
            Log.e("insightful", e.getMessage() + logSuffix);
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the ad loaded by preload. It first counts a "petite" show for the placement and for
     * the "ulagarasan" value. A nonzero value launches chronic first, and the ad is shown only
     * after onResult gets RESULT_OK. A zero value shows it at once.
     */
    public static void showPreloaded(Activity activity, long value, String placement) {

        prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

        // Cleared before anything else, so the preload slot is used even if the class check below
        // returns early.
        showFirst = false;

        try {
            launchActivity = activity;
            appContext = activity.getApplicationContext();


            //Error potential - incorrect calling activity vs. loading activity
            String checkLocalName = currentActivity.getLocalClassName();
            String currentLocalClassName = launchActivity.getLocalClassName();
            // A different activity class gets the "bronze" text as a toast when toasts are
            // enabled, and nothing is shown or counted.
            if(!checkLocalName.equals(currentLocalClassName)) {
                if(prefs.getBoolean("pneumatic", false)) {
                    Toast.makeText(appContext, prefs.getString("bronze", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            shownPlacement = placement;

            SharedPreferences.Editor prefsEditor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
            String entryKey  = "petite" + today + placement;
            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

            String entryKeyUser  = "petite" + today + prefs.getString("ulagarasan", emptyString);
            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);
            prefsEditor.apply();

            prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

            if (value != 0) {
                Intent intent = new Intent(appContext, chronic.class);
                intent.putExtra("basically", value);
                intent.putExtra("enthusiast", prefs.getString("enthusiast", emptyString));
                launchActivity.startActivityForResult(intent, requestCode);
            } else {
                show();
            }

        } catch (Exception e) {
            Log.e("insightful", e.getMessage() + logSuffix);
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from loadAndShow's AdMob onAdLoaded with the activity that loaded. It counts a
     * "petite" show the same way as showPreloaded, then either launches chronic or shows at once.
     */
    public static void showLoaded(Activity activity, long value, String placement) {

        prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

        showFirst = true;
        try {
            shownPlacement = placement;

            //Record the load request
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
            String entryKey  = "petite" + today + placement;
            prefsEditor.putLong(entryKey, prefs.getLong(entryKey, 0) + 1);

            String entryKeyUser  = "petite" + today + prefs.getString("ulagarasan", emptyString);
            prefsEditor.putLong(entryKeyUser, prefs.getLong(entryKeyUser, 0) + 1);
            prefsEditor.apply();

            prefs = activity.getSharedPreferences("cathy", Context.MODE_PRIVATE);

            if (value != 0) {
                // "hama" first takes the "housewives" value while chronic is open. show
                // overwrites it with the "amplifier" value just before the ad shows.
                prefs.edit().putString("hama", prefs.getString("housewives", emptyString)).apply();
                Intent intent = new Intent(toastContext, chronic.class);
                intent.putExtra("basically", value);
                intent.putExtra("enthusiast", prefs.getString("enthusiast", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                show();
            }

        } catch (Exception e) {
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the network's interstitials. AdMob ones have no release call here, so only the
     * references are dropped. Facebook ones are destroyed. Unity needs no per-ad release.
     */
    @SuppressWarnings("ConstantConditions")
    public static void release(Activity activity) {

        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (admobInterstitialShared != null) {
                        admobInterstitialShared = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (facebookInterstitialShared != null) {
                        facebookInterstitialShared.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (!network.equals(unityNetwork)) {
                    if (prefs.getBoolean("pneumatic", false)) {
                        Toast.makeText(activity, prefs.getString("layout", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            Log.e("insightful", e.getMessage());
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Must be called from the host activity's onActivityResult. A cancelled or other result from
     * chronic means no ad is shown.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            show();
        }
    }

    /**
     * Shows whichever slot showFirst selects. It writes the "amplifier" value to "hama" just
     * before each show. A null AdMob or Facebook slot is skipped without a message.
     */
    static void show() {
        try {
            String currentPlacement = prefs.getString("amplifier", emptyString);
            if (network.equals(admobNetwork)) {

                if (showFirst) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("hama", currentPlacement).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobInterstitialShared != null) {
                        prefs.edit().putString("hama", currentPlacement).apply();
                        admobInterstitialShared.show();
                    }
                }

            } else if (network.equals(facebookNetwork)) {
                //Facebook ads code

                if (showFirst) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("hama", currentPlacement).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialShared != null) {
                        prefs.edit().putString("hama", currentPlacement).apply();
                        facebookInterstitialShared.show();
                    }
                }

            } else if (network.equals(unityNetwork)) {

                if (showFirst) {
                    prefs.edit().putString("hama", currentPlacement).apply();
                    // Unity ads are shown on currentActivity, the activity from the latest load
                    // call, not on the one passed to showPreloaded.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("hama", currentPlacement).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacement);
                }

            } else {
                if(prefs.getBoolean("pneumatic", false)) {
                    Toast.makeText(appContext, prefs.getString("layout", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("insightful", e.getMessage());
            if(prefs.getBoolean("pneumatic", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
