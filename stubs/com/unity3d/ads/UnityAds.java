// Stand-in for Unity Ads (ad services can't be had here): initialize() reports the placements
// asked about as ready on the main thread, and show() logs the placement in place of an ad.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static String gameId;

    private UnityAds() { }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return gameId != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placementId : askedPlacements.toArray(new String[0])) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (gameId == null) return;
        Log.i("Ads", "Unity ad shown: " + gameId + "#" + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
