/*
 * Sets up process-wide state at start, in a fixed order: Realm gets its default configuration, the
 * primary-key factory is reset and seeded from the opened store, and only then do sound, ads and
 * the daily alarm start. onCreate stores the app in a static field, so getInstance returns null
 * until it has run. Screens then read shared objects from it: one spread-group factory, the suit
 * and card-back arrays, ad placement names and a last known location.
 */
package com.priladex.tarot;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.priladex.tarot.alarm.AlarmHelper;
import com.priladex.tarot.domain.SavedCard;
import com.priladex.tarot.domain.SavedSpreadResult;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.utils.FlurryUtils;
import com.priladex.tarot.utils.MMAdUtils2;
import com.priladex.tarot.utils.RealmMigration1to3;
import com.priladex.tarot.utils.RealmPrimaryKeyFactory;
import com.priladex.tarot.utils.SoundUtils;
import com.priladex.tarot.utils.SpreadGroupFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

/**
 * Readies the database, sounds, ads and the daily alarm before any screen opens, and hands out
 * what the screens share.
 */
public class TarotApp extends Application {

    /**
     * Realm compares this with the version stored on disk and runs the configured migration when
     * the stored one is lower.
     */
    private static final long REALM_SCHEMA_VERSION = 3;
    /**
     * Read only by initFlurry, so analytics are not set up in onCreate.
     */
    private static final String FLURRY_KEY = "tarot_flurry_key";

    /**
     * Asset paths of the card backs, in the order of the R.array.backs labels.
     */
    private static final String[] BACK_FILE_NAMES = {"backs/back_1.jpg", "backs/back_2.jpg", "backs/back_3.jpg"};

    /**
     * getSupportedSuits hands out this same array, so a caller that writes into it changes it for
     * every other caller.
     */
    private static final Suit[] SUPPORTED_SUITS = {Suit.MAJOR, Suit.CUPS, Suit.WANDS, Suit.PENTACLES, Suit.SWORDS};

    /**
     * Assigned in onCreate and never cleared; null before the Application's onCreate has run.
     */
    private static TarotApp instance;

    /**
     * One factory per process, created with the app and shared by every screen that asks for it.
     */
    private final SpreadGroupFactory spreadGroupFactory = new SpreadGroupFactory();

    /**
     * Limits the default Realm schema to the two saved-result classes; no other Realm class
     * belongs to this store.
     */
    @RealmModule(classes = {SavedSpreadResult.class, SavedCard.class})
    public static class TarotRealmModule {
    }

    public static TarotApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup below, so any of those helpers that call getInstance already
        // get this app.
        instance = this;

        // Realm.init must run before a configuration is built or any instance is opened.
        Realm.init(this);
        // Every later Realm.getDefaultInstance, getRealmDb included, opens the store with this
        // configuration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new RealmMigration1to3())
                .modules(new TarotRealmModule())
                .build());
        // The keys continue from the store just opened.
        RealmPrimaryKeyFactory.reset();
        RealmPrimaryKeyFactory.init(getRealmDb());

        SoundUtils.init(this);
        MMAdUtils2.init(this);
        AlarmHelper.ensureAlarms(this);
    }

    /**
     * Each call opens a new reference-counted Realm instance for the calling thread; the caller
     * owns it.
     */
    public Realm getRealmDb() {
        return Realm.getDefaultInstance();
    }

    public SpreadGroupFactory getSpreadGroupFactory() {
        return spreadGroupFactory;
    }

    public Suit[] getSupportedSuits() {
        return SUPPORTED_SUITS;
    }

    public String[] getBackFileNames() {
        return BACK_FILE_NAMES;
    }

    public void initFlurry() {
        FlurryUtils.init(this, FLURRY_KEY);
    }

    /**
     * MobFox's inventory hashes are the primary banners, Facebook's placements the others.
     */
    public String getPrimaryMainBanner() {
        return "tarot_mobfox_main";
    }

    public String getFBMainBanner() {
        return "tarot_fb_main";
    }

    public String getPrimarySpreadInfoBanner() {
        return "tarot_mobfox_spread_info";
    }

    public String getFBSpreadInfoBanner() {
        return "tarot_fb_spread_info";
    }

    public String getPrimaryCardInfoBanner() {
        return "tarot_mobfox_card_info";
    }

    public String getFBCardInfoBanner() {
        return "tarot_fb_card_info";
    }

    public boolean preferFbAds() {
        return false;
    }

    /**
     * The last known location of the first enabled provider that has one, or null when there is
     * none or no permission for it.
     */
    public Location getLocation() {
        // Only coarse permission is checked; without it null comes back before the location
        // service is touched.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first with a cached fix wins, even
        // when another provider holds a newer one.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        // Also null when no enabled provider has a cached fix, since no fresh fix is requested.
        return null;
    }
}
