package com.priladex.tarot;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor write GlideApp, which CardInfoLoader loads the cards with.
 */
@GlideModule
public final class TarotGlideModule extends AppGlideModule {
}
