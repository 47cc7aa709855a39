/*
 * Plays the card deal and card flip sound effects from a SoundPool singleton. init builds the
 * pool, starts loading both raw sounds, and a load-complete listener records which samples are
 * ready. playDeal and playFlip play only when the play-sound preference is on and their sample has
 * finished loading, so calls made before loading ends are silent. getInstance returns null until
 * init has run.
 */
package com.priladex.tarot.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.priladex.tarot.R;

import timber.log.Timber;

public class SoundUtils {
    private SoundPool soundPool;
    private int soundCardFlip = -1;
    private int soundCardDeal = -1;

    private boolean cardDealLoaded = false;
    private boolean cardFlipLoaded = false;


    public static SoundUtils getInstance() {
        return instance;
    }

    private static SoundUtils instance;

    private SoundUtils() {
    }

    public void playDeal(Context context) {
        if (PreferenceHelper.getPlaySound(context) && cardDealLoaded) {
            try {
                // Full left and right volume, no looping, normal rate.
                soundPool.play(soundCardDeal, 1, 1, /*priority*/1, /*loop*/0, /*rate*/1);
            } catch (Exception e) {
                Timber.e(e, "deal sound failed");
            }
        }
    }

    public void playFlip(Context context) {
        if (PreferenceHelper.getPlaySound(context) && cardFlipLoaded) {
                try {
                    soundPool.play(soundCardFlip, 1, 1, /*priority*/1, /*loop*/0, /*rate*/1);

                } catch (Exception e) {
                    Timber.e(e, "flip sound failed");
                }

        }
    }

    public static void init(Context context) {
        instance = new SoundUtils();
        // SoundPool.Builder exists from API 21; older devices use the constructor with the music
        // stream. Two streams let a deal and a flip sound overlap.
        if (Build.VERSION.SDK_INT >= 21) {
            instance.soundPool = new SoundPool.Builder().setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION )
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        } else {
            instance.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,/*quality*/0);
        }

        instance.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the sample loaded; each flag is set only for its own sample id.
                if (status == 0 && sampleId == instance.soundCardDeal) {
                    instance.cardDealLoaded = true;
                }

                if (status == 0 && sampleId == instance.soundCardFlip) {
                    instance.cardFlipLoaded = true;
                }
            }
        });


        // load returns the sample id at once and decodes in the background, so both flags stay
        // false until the listener fires.
        instance.soundCardDeal = instance.soundPool.load(context, R.raw.card_deal, /*priority*/1);
        instance.soundCardFlip = instance.soundPool.load(context, R.raw.card_flip, /*priority*/1);

    }
}
