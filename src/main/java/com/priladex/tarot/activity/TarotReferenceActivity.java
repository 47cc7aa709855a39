/*
 * Shows the card reference screen: a pager of per-suit card lists, plus an overlay that slides up
 * with the details of a tapped card. SuitFragmentAdapter fills the pager, and card taps arrive in
 * onCardClicked. That method fills the upright text views, and the reversed ones unless the first
 * supported suit is Lenormand, through CardInfoLoader, then shows the overlay. Tapping the overlay
 * or any of its text views, or pressing back while it is visible, slides it down and hides it once
 * the animation ends. Ads are loaded in onCreate and cleared in onDestroy; analytics sessions
 * follow onStart and onStop.
 */
package com.priladex.tarot.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.adapters.SuitFragmentAdapter;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.fragments.SuitListFragment;
import com.priladex.tarot.utils.CardInfoLoader;
import com.priladex.tarot.utils.MMAdUtils2;

/**
 * Class for tarot reference:
 * views all card categories, cards and their description
 */
public class TarotReferenceActivity extends AppCompatActivity implements SuitListFragment.OnTarotClickListener, View.OnClickListener {

    private TextView cardTitle;
    private TextView cardAssoc;
    private TextView cardDesc;
    /**
     * Panel holding the tapped card's details; its visibility is the only state that tells
     * onBackPressed whether back should close the overlay or the activity.
     */
    private View cardOverlay;
    private ViewPager mViewPager;
    private TextView cardAssocReversed;
    private TextView cardDescReversed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_referenceactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The adapter uses this activity as the Context to read its page titles from resources.
        SuitFragmentAdapter adapter = new SuitFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);
        // The action bar here is the toolbar set just above; the check skips the up-button setup
        // if none is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        //Load Ads
        MMAdUtils2.showAds((ViewGroup) findViewById(R.id.ad),
                TarotApp.getInstance().getPrimaryMainBanner(),
                TarotApp.getInstance().getFBMainBanner());

        cardTitle = (TextView) findViewById(R.id.txt_card_title);
        cardAssoc = (TextView) findViewById(R.id.txt_card_associations);
        cardDesc = (TextView) findViewById(R.id.txt_card_description);

        cardOverlay = findViewById(R.id.overlay_card);
        cardAssocReversed = (TextView) findViewById(R.id.txt_card_associations_reversed);
        cardDescReversed = (TextView) findViewById(R.id.txt_card_description_reversed);
        // Every registered view routes to onClick, which hides the overlay, so a tap on the title,
        // any text block or the panel itself closes the details.
        cardOverlay.setOnClickListener(this);
        cardAssoc.setOnClickListener(this);
        cardTitle.setOnClickListener(this);
        cardDesc.setOnClickListener(this);
        cardAssocReversed.setOnClickListener(this);
        cardDescReversed.setOnClickListener(this);


        //Hide card position info block; reversed card info block is hidden only for Lenormand
        View reversedBlock = findViewById(R.id.txt_card_reversed_block);
        // The position fields are part of the shared card layout and are hidden unconditionally on
        // this screen, so they never register for clicks here.
        View cardPos = findViewById(R.id.txt_card_position);
        View cardPosDesc = findViewById(R.id.txt_card_position_description);
        cardPos.setVisibility(View.GONE);
        cardPosDesc.setVisibility(View.GONE);
        // The deck is decided by the first supported suit alone, so the supported suits array must
        // not be empty or this throws.
        reversedBlock.setVisibility(TarotApp.getInstance().getSupportedSuits()[0] == Suit.LENORMAND ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the same banner object that onCreate passed to showAds.
        MMAdUtils2.clearAds(TarotApp.getInstance().getFBMainBanner());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The reversed call runs first and the upright call second, and both receive cardTitle, so
     * whatever the upright call writes to the title is what remains shown.
     */
    @Override
    public void onCardClicked(TarotCard card) {
        //Set reversed card description
        if (TarotApp.getInstance().getSupportedSuits()[0]!= Suit.LENORMAND)
            CardInfoLoader.setCardInfo(cardTitle, cardAssocReversed, cardDescReversed, card, true);
        //Set upright card description
        CardInfoLoader.setCardInfo(cardTitle, cardAssoc, cardDesc, card, false);
        showCardOverlay();
    }

    @Override
    public void onClick(View v) {
        // The two position ids are also checked, but those views are hidden in onCreate and never
        // get this listener, so in practice only the six registered views reach here.
        if (v.getId() == R.id.overlay_card ||
                v.getId() == R.id.txt_card_associations ||
                v.getId() == R.id.txt_card_description ||
                v.getId() == R.id.txt_card_associations_reversed ||
                v.getId() == R.id.txt_card_description_reversed ||
                v.getId() == R.id.txt_card_title ||
                v.getId() == R.id.txt_card_position ||
                v.getId() == R.id.txt_card_position_description) {
            hideCardOverlay();
        }
    }

    /**
     * Clears any running slide before starting a new one, and resets the details scroll view to
     * the top so each card is read from its start.
     */
    private void showCardOverlay() {
        cardOverlay.clearAnimation();
        findViewById(R.id.scroll).scrollTo(0, 0);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        cardOverlay.startAnimation(anim);
        // Visibility is set after starting the animation so the panel ends up shown even if a
        // slide-down was just cancelled.
        cardOverlay.setVisibility(View.VISIBLE);
    }

    private void hideCardOverlay() {
        cardOverlay.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel becomes GONE only when the slide-down finishes; until then it still
                // reports VISIBLE, so pressing back mid-slide starts the hide again.
                cardOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cardOverlay.startAnimation(anim);
    }

    @Override
    protected void onStart() {
        // Starts an analytics session that is closed in onStop, keeping the calls paired per
        // visible lifetime.
        super.onStart();
        // notify that the user starts the session
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // notify that the user closes the session
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onBackPressed() {
        // While card details are shown, back only closes the overlay; a second press leaves the
        // screen.
        if (cardOverlay.getVisibility() == View.VISIBLE) {
            hideCardOverlay();
        } else {
            super.onBackPressed();
        }
    }
}
