/*
 * Stand-in for MobFox's banner (com.mobfox.sdk.bannerads), an ad service. There is no ad server
 * here: a load answers onNoFill on the main thread after it returns.
 */
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class Banner extends View {

    private BannerListener listener;
    private String inventoryHash;

    public Banner(Context context) {
        super(context);
    }

    public void setLocation(Location location) {
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void load() {
        Log.i("Banner", "load " + inventoryHash + ": no ad server");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoFill(Banner.this);
                }
            }
        });
    }
}
