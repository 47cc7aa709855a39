/*
 * Swaps the main screens as fragments in one container and starts separate activities for the card
 * of the day and the reference. On a first creation it shows the spreads list. When the intent
 * carries the notification flag, it logs the open and starts the card of the day on top of that
 * list. Analytics are set up on each creation, and a session runs from onStart to onStop.
 */
package com.priladex.tarot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.alarm.AlarmNotifierService;
import com.priladex.tarot.fragments.AboutFragment;
import com.priladex.tarot.fragments.SavedSpreadsFragment;
import com.priladex.tarot.fragments.SettingsFragment;
import com.priladex.tarot.fragments.SpreadsFragment;
import com.priladex.tarot.utils.FlurryUtils;

/**
 * The launcher: shows the spreads list first, and the other screens from the options menu. Opened
 * from the daily notification, it opens the card of the day.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs on every creation, rotations included.
        TarotApp.getInstance().initFlurry();

        // After a rotation the fragment manager restores the shown screen itself.
        if (savedInstanceState == null) {
            showFragment(SpreadsFragment.newInstance());
            // Checked only on a fresh start, so rotating after opening from the notification does
            // not start the card of the day a second time.
            if (getIntent().getBooleanExtra(AlarmNotifierService.KEY_PUSH, false)) {
                FlurryUtils.actionOpenPush();
                SpreadActivity.runCardOfTheDay(this);
            }
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever screen is in the container and nothing goes on the back stack, so
        // menu choices never pile up and back does not return to an earlier screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Spreads, saved, settings and about swap fragments here; card of the day and reference
        // start other activities; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_spreads:
                showFragment(SpreadsFragment.newInstance());
                return true;
            case R.id.action_saved:
                showFragment(SavedSpreadsFragment.newInstance());
                return true;
            case R.id.action_card_of_the_day:
                SpreadActivity.runCardOfTheDay(this);
                return true;
            case R.id.action_reference:
                startActivity(new Intent(this, TarotReferenceActivity.class));
                return true;
            case R.id.action_settings:
                showFragment(SettingsFragment.newInstance());
                return true;
            case R.id.action_about:
                showFragment(AboutFragment.newInstance());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans the time the activity is visible, so it ends in onStop even
        // when the activity is not destroyed.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
