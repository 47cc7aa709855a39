/*
 * Shows one banner ad in a given container, trying two ad networks in turn. showAds builds a chain
 * of loaders, each holding the next one to try, and starts the first. A loader whose id is empty,
 * or whose banner reports an error or no fill, passes the same container to its successor through
 * the shared Handler. init must run before any fallback happens, since it creates that Handler and
 * reads which network goes first. Facebook banners are kept by placement id so clearAds can
 * destroy them later.
 */
package com.priladex.tarot.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.priladex.tarot.TarotApp;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MMAdUtils2 {
    /**
     * Facebook banners keyed by placement id. FBAdLoader adds an entry after starting a load, and
     * clearAds removes it.
     */
    private static final Map<String,Ad> OPENED_FB_ADS = new HashMap<>();
    private static boolean prefer_fb = false;

    /**
     * Created in init on the calling thread, so fallback loads are posted to that thread's looper
     * instead of running inside the ad SDK callback.
     */
    private static Handler handler;

    public static void init(TarotApp myApp) {
        handler = new Handler();
        prefer_fb = myApp.preferFbAds();
    }

    /**
     * The loader built last is tried first, so the preferred network is wrapped last. With
     * prefer_fb true and both ids, the chain is FBAdLoader then MobFoxAdLoader; with it false,
     * MobFox comes first, then Facebook. A null id leaves that network out, and with both ids null
     * nothing is loaded.
     */
    public static void showAds(ViewGroup parent, final String mobfoxId, final String fbId) {
        AdLoader loader = null;

        if (prefer_fb) {
            if (mobfoxId != null) {
                loader = new MobFoxAdLoader(mobfoxId, null);
            }

            if (fbId != null) {
                loader = new FBAdLoader(fbId, loader);
            }
        } else {
            if (fbId != null) {
                loader = new FBAdLoader(fbId, null);
            }

            if (mobfoxId != null) {
                loader = new MobFoxAdLoader(mobfoxId, loader);
            }
        }

        if (loader != null) {
            loader.loadAd(parent);
        }
    }

    /**
     * Destroys and forgets the Facebook banner stored for this id; an id with no stored banner is
     * ignored. Any exception from destroy is logged, so the fallback that called this still goes
     * ahead.
     */
    public static void clearAds(String placementId) {
        if (OPENED_FB_ADS.containsKey(placementId)) {
            try {
                final Ad oldAd = OPENED_FB_ADS.remove(placementId);
                oldAd.destroy();
            }
            catch (Exception e) {
                Timber.e(e);
            }

        }
    }

    private static class MobFoxAdLoader extends AdLoader {
        void loadAd(final ViewGroup target) {
            // An empty id skips this network and passes the container straight to the next loader,
            // if there is one.
            if (TextUtils.isEmpty(placementID)) {
                if (next != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            next.loadAd(target);
                        }
                    });
                }
                return;
            }

            Banner banner = new Banner(target.getContext());
            banner.setLocation(TarotApp.getInstance().getLocation());
            // The banner is 320 by 50 dp converted to pixels; at density 2.0 that is 640 by 100.
            int h  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50 ,
                    target.getContext().getResources().getDisplayMetrics());
            int w  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,320 ,
                    target.getContext().getResources().getDisplayMetrics());
            banner.setLayoutParams(new ViewGroup.LayoutParams(w,h));
            banner.setListener(new BannerListener() {
                @Override
                public void onBannerLoaded(View view) {
                    FlurryUtils.adMobfoxAdLoaded();
                }

                @Override
                public void onBannerError(View view, Exception e) {
                    FlurryUtils.adFailed();
                    // Error and no-fill are handled the same way: drop any stored banner for this
                    // id, then fall back to the next loader in the same container.
                    clearAds(MobFoxAdLoader.this.placementID);
                    if (next != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                next.loadAd(target);
                            }
                        });
                    }
                }

                @Override
                public void onBannerClicked(View view) {

                }

                @Override
                public void onBannerClosed(View view) {

                }

                @Override
                public void onBannerFinished() {

                }

                @Override
                public void onNoFill(View view) {
                    FlurryUtils.adFailed();
                    clearAds(MobFoxAdLoader.this.placementID);
                    if (next != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                next.loadAd(target);
                            }
                        });
                    }
                }
            });
            banner.setInventoryHash(placementID);
            target.addView(banner);
            banner.load();
        }

        public MobFoxAdLoader(String placementID, AdLoader next) {
            super(placementID, next);
        }
    }

    private static class FBAdLoader extends AdLoader {
        void loadAd(final ViewGroup target) {
            if (TextUtils.isEmpty(placementID)) {
                if (next != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            next.loadAd(target);
                        }
                    });
                }
                return;
            }

            // Facebook banner at the fixed 50 dp height, added to the container at once, before it
            // has loaded.
            AdView adView = new AdView(target.getContext(),placementID,AdSize.BANNER_HEIGHT_50);
            target.addView(adView);
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    FlurryUtils.adFailed();
                    // Destroys the banner stored under this id before the next loader is posted.
                    clearAds(FBAdLoader.this.placementID);
                    if (next != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                next.loadAd(target);
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    FlurryUtils.adFbLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            });
            adView.loadAd();
            // Stored under its placement id so clearAds can destroy this view later.
            OPENED_FB_ADS.put(placementID,adView);
        }

        public FBAdLoader(String placementID, AdLoader next) {
            super(placementID, next);
        }
    }

    /**
     * Link in the fallback chain: each loader holds its own placement id and the loader to try
     * after it. That next loader is null at the end of the chain.
     */
    private static abstract class AdLoader {
        abstract void loadAd(ViewGroup target);
        final String placementID;
        final AdLoader next;

        public AdLoader(String placementID, AdLoader next) {
            this.placementID = placementID;
            this.next = next;
        }

        void next (ViewGroup target) {
            if (next != null) {
                next.loadAd(target);
            }
        }
    }
}
