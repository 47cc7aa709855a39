/*
 * Shows one drawn tarot spread, lets the user open any card's details and keeps the spread as a
 * favourite or removes it. onCreate resolves the group and spread from intent extras, or takes the
 * card-of-the-day group. It then builds the result from the first source that applies: a stored
 * Realm record, the card of the day, card codes kept in the saved instance state, or a fresh draw.
 * The result goes to a SpreadFragment, which reports taps through onCardClicked; that fills and
 * slides in an overlay and records its position so the overlay can be rebuilt after recreation.
 */
package com.priladex.tarot.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.alarm.AlarmNotifierService;
import com.priladex.tarot.domain.SavedSpreadResult;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.domain.SpreadPosition;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.fragments.spread.SpreadFragment;
import com.priladex.tarot.utils.CardInfoLoader;
import com.priladex.tarot.utils.CardOfTheDayHelper;
import com.priladex.tarot.utils.FlurryUtils;
import com.priladex.tarot.utils.MMAdUtils2;
import com.priladex.tarot.utils.PreferenceHelper;
import com.priladex.tarot.utils.SpreadResultDescriptionProvider;
import com.priladex.tarot.utils.TarotHelper;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment reports card taps through CardClickListener, and this activity is also the single
 * click handler for every overlay view.
 */
public class SpreadActivity extends AppCompatActivity implements SpreadFragment.CardClickListener, View.OnClickListener {

    public static final String EXTRA_SPREAD_GROUP_ID = "spread_group";
    /**
     * Only the presence of this extra is checked, not its value, so putting false still selects
     * card-of-the-day mode.
     */
    public static final String EXTRA_COD_MODE = "cod_mode";

    public static final String EXTRA_SPREAD_ID = "spread";
    /**
     * A long key of a stored spread; values of zero or below count as no record.
     */
    public static final String EXTRA_SAVED_KEY = "saved";

    /**
     * Instance-state keys are built by appending a position id, e.g. position 3 gives "tc3" for
     * the card code and "rc3" for its reversed flag.
     */
    public static final String TAROT_CARD_KEY_PREFIX = "tc";
    public static final String REVERSED_CARD_KEY_PREFIX = "rc";

    /**
     * The three position keys are written only while the overlay is visible, so onCreate reads
     * them only when this flag is true.
     */
    public static final String OVERLAY_VISIBLE = "overlay_visible";
    public static final String POS_ID = "pos_id";
    public static final String POS_NAME = "pos_name";
    public static final String POS_MEANING = "pos_meaning";

    /**
     * True while the shown result matches a stored record; it picks the filled or empty star and
     * decides whether a star tap deletes or opens the save dialog.
     */
    private boolean isSaved;
    /**
     * Stays -1 until a stored spread is opened or a save returns a key.
     */
    private long savedSpreadKey = -1;
    /**
     * Pre-fills the name field of the save dialog once the spread has been stored.
     */
    private String savedSpreadName = null;
    private SpreadResult result;

    private TextView cardTitle;
    private TextView cardAssoc;
    private TextView cardDesc;
    private TextView cardPos;
    private TextView cardPosDesc;
    private View cardOverlay;

    /**
     * These mirror the overlay's current position so onSaveInstanceState can store it;
     * onCardClicked sets them and hideCardOverlay clears the flag.
     */
    private boolean mOverlayVisible;
    private int mPosId;
    private String mPosName;
    private String mPosMeaning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);

        // Status bar colouring needs API 21; older versions keep the theme's colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.magician_darkgray));
        }

        boolean isCodMode = getIntent().hasExtra(EXTRA_COD_MODE);

        // A missing group extra becomes -1 and goes to getGroup as is; a null group ends the
        // activity before any view is set up.
        SpreadGroup group = isCodMode ? TarotApp.getInstance().getSpreadGroupFactory().getCardOfTheDaySpread() : TarotApp.getInstance().getSpreadGroupFactory().getGroup(getIntent().getIntExtra(EXTRA_SPREAD_GROUP_ID, -1));
        if (group == null) {
            finish();
            return;
        }

        int spreadId = getIntent().getIntExtra(EXTRA_SPREAD_ID, -1);
        Spread spread = null;
        if (!isCodMode) {
            // Linear search by id within the group; no match leaves spread null and the activity
            // finishes below.
            for (Spread spreadSearch : group.getSpreads()) {
                if (spreadId == spreadSearch.id) {
                    spread = spreadSearch;
                    break;
                }
            }
        } else {
            // Card-of-the-day mode always uses the first spread of its group.
            spread = group.getSpreads()[0];
        }

        if (spread == null) {
            finish();
            return;
        }

        setTitle(spread.name);

        savedSpreadKey = getIntent().getLongExtra(EXTRA_SAVED_KEY, -1);
        // Only positive keys are looked up. A record that is missing or cannot be restored leaves
        // result null and isSaved false, so a new result is built below.
        if (savedSpreadKey > 0) {
            SavedSpreadResult saved = TarotApp.getInstance().getRealmDb().where(SavedSpreadResult.class).equalTo("key", savedSpreadKey).findFirst();
            if (saved != null) {
                savedSpreadName = saved.getName();
                result = SpreadResult.restore(saved);
                isSaved = result != null;
            }
        }
        if (result == null) {
            // Built from the user's settings and the major-only preference, and used by the
            // instance-state and fresh-draw branches.
            TarotHelper helper = TarotHelper.createFromSettings(this, PreferenceHelper.getMajorOnly(this));
            if (isCodMode) {
                result = CardOfTheDayHelper.getCardOfTheDayAsSpreadResult(spread, group, this);
            } else if (savedInstanceState != null && savedInstanceState.containsKey("spread")) {
                Map<Integer, TarotCard> cards = new HashMap<>();
                for (SpreadPosition position : spread.getSpreadPositions()) {
                    // Each position id maps to the card decoded from its "tc" entry.
                    cards.put(position.getId(), helper.getCardByCode(savedInstanceState.getString(TAROT_CARD_KEY_PREFIX + position.getId())));
                }
                Map<Integer, Boolean> reversedCards = new HashMap<>();
                for (SpreadPosition position : spread.getSpreadPositions()) {
                    // A missing "rc" entry reads as false, i.e. upright.
                    reversedCards.put(position.getId(), savedInstanceState.getBoolean(REVERSED_CARD_KEY_PREFIX + position.getId()));
                }
                result = new SpreadResult(spread, group, cards, reversedCards);
            } else {
                result = helper.generateResult(spread, group);
            }
        }

        // Null means there is no custom text for this result, which hides the outcome view.
        String customSpreadResult = SpreadResultDescriptionProvider.getDescriptionForTheSpreadResult(result);

        TextView txt = (TextView) findViewById(R.id.txt_spread_outcome);

        if (customSpreadResult != null) {
            txt.setText(customSpreadResult);
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }

        SpreadFragment spreadFragment = (SpreadFragment) getSupportFragmentManager().findFragmentByTag("spreadview");
        // After recreation the fragment manager still holds the earlier fragment under this tag;
        // it is kept only when it shows the same spread id and group id, otherwise a new fragment
        // is added.
        if (spreadFragment == null || spreadFragment.getSpreadResult() == null || spreadFragment.getSpreadResult().spread.id != spread.id || spreadFragment.getSpreadResult().spreadGroup.getId() != group.getId()) {
            spreadFragment = SpreadFragment.createNew(result, isSaved);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, spreadFragment, "spreadview").commit();
        }

        cardTitle = (TextView) findViewById(R.id.txt_card_title);
        cardAssoc = (TextView) findViewById(R.id.txt_card_associations);
        cardDesc = (TextView) findViewById(R.id.txt_card_description);
        cardPos = (TextView) findViewById(R.id.txt_card_position);
        cardPosDesc = (TextView) findViewById(R.id.txt_card_position_description);
        cardOverlay = findViewById(R.id.overlay_card);
        // All six overlay views share this activity as listener, so a tap anywhere on the card
        // details closes the overlay.
        cardOverlay.setOnClickListener(this);
        cardAssoc.setOnClickListener(this);
        cardTitle.setOnClickListener(this);
        cardDesc.setOnClickListener(this);
        cardPos.setOnClickListener(this);
        cardPosDesc.setOnClickListener(this);
        // The reversed block is always hidden here; the reversed flag is passed to CardInfoLoader
        // together with the card instead.
        findViewById(R.id.txt_card_reversed_block).setVisibility(View.GONE);

        // The banner shown here is cleared again in onDestroy.
        MMAdUtils2.showAds((ViewGroup) findViewById(R.id.ad), TarotApp.getInstance().getPrimaryCardInfoBanner(), TarotApp.getInstance().getFBCardInfoBanner());

        final ImageView imgSave = (ImageView) findViewById(R.id.img_save);
        // Fails at once if the layout lacks the star, since the save click handler and
        // showSaveDialog both depend on it.
        if (imgSave == null) throw new AssertionError("wrong layout!");
        // Card-of-the-day results offer no saving, so the star is hidden and gets no click
        // handler.
        if (isCodMode) {
            imgSave.setVisibility(View.GONE);
        } else {
            imgSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSaved) {
                        Realm realm = TarotApp.getInstance().getRealmDb();
                        // The delete and the isSaved change happen inside one Realm transaction,
                        // and the star is redrawn only after commit.
                        realm.beginTransaction();
                        // Removing a spread keeps savedSpreadKey, so saving again reports a
                        // restore.
                        realm.where(SavedSpreadResult.class).equalTo("key", savedSpreadKey).findAll().deleteFirstFromRealm();
                        Toast.makeText(SpreadActivity.this, R.string.msg_spread_removed, Toast.LENGTH_SHORT).show();
                        isSaved = false;
                        realm.commitTransaction();
                        imgSave.setImageResource(isSaved ? R.drawable.ic_menu_star_filled : R.drawable.ic_menu_star_empty);
                    } else {
                        showSaveDialog();
                    }
                }
            });
            // The initial star reflects whether a stored record was restored above.
            imgSave.setImageResource(isSaved ? R.drawable.ic_menu_star_filled : R.drawable.ic_menu_star_empty);
        }

        // The overlay is rebuilt only if it was open. Its card comes from result, which was
        // rebuilt above from the record or from the same bundle.
        if (savedInstanceState != null) {
            mOverlayVisible = savedInstanceState.getBoolean(OVERLAY_VISIBLE, false);
            if (mOverlayVisible) {
                mPosId = savedInstanceState.getInt(POS_ID);
                mPosName = savedInstanceState.getString(POS_NAME);
                mPosMeaning = savedInstanceState.getString(POS_MEANING);

                TarotCard card = result.cards.get(mPosId);
                CardInfoLoader.setCardInfo(cardTitle, cardAssoc, cardDesc, card, result.reversedCards.get(mPosId));
                cardPos.setText(mPosName);
                String posDesc = SpreadResultDescriptionProvider.getDescriptionForTheSpreadResultCard(result, mPosId);
                // Custom text for the position wins over the position's generic meaning.
                cardPosDesc.setText(posDesc != null ? posDesc : mPosMeaning);
                // Shown directly, without the slide-in animation used on a tap.
                cardOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for a name and stores the result. The hint is the spread name, and if the spread was
     * stored before the field starts with its previous name.
     */
    private void showSaveDialog() {
        final ImageView imgSave = (ImageView) findViewById(R.id.img_save);
        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        input.setHint(result.spread.name);
        if (!TextUtils.isEmpty(savedSpreadName)) {
            input.setText(savedSpreadName);
        }
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.title_save_spread_dialog)
                .setMessage(R.string.save_spread_dialog_content)
                .setView(input)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final Realm db = TarotApp.getInstance().getRealmDb();
                        db.beginTransaction();
                        // SpreadResult.save dates the spread now. When a key exists, the message
                        // says restored rather than saved.
                        boolean restore = savedSpreadKey > 0;
                        // The typed name is trimmed before saving.
                        SavedSpreadResult spreadSaved = result.save(db, null, input.getText().toString().trim());
                        // The new key and name are kept so a later delete targets this record and
                        // the next dialog pre-fills the name.
                        savedSpreadKey = spreadSaved.getKey();
                        savedSpreadName = spreadSaved.getName();
                        Toast.makeText(SpreadActivity.this, restore ? R.string.msg_spread_restored : R.string.msg_spread_saved, Toast.LENGTH_SHORT).show();
                        isSaved = true;
                        db.commitTransaction();
                        imgSave.setImageResource(isSaved ? R.drawable.ic_menu_star_filled : R.drawable.ic_menu_star_empty);
                        // The save is reported to analytics only after the transaction commits.
                        FlurryUtils.actionSave(spreadSaved);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate checks only that this key exists; its value is ignored.
        outState.putString("spread", "Just an indicator. Can put anything here");
        // Each card is stored as its symbolic code, which onCreate turns back into a card through
        // TarotHelper.getCardByCode.
        for (Integer pos : result.cards.keySet()) {
            outState.putString(TAROT_CARD_KEY_PREFIX + pos, result.cards.get(pos).getSymbolicCode());
        }

        for (Integer pos : result.reversedCards.keySet()) {
            outState.putBoolean(REVERSED_CARD_KEY_PREFIX + pos, result.reversedCards.get(pos));
        }

        // The flag is always written; the position details follow only when the overlay is open.
        outState.putBoolean(OVERLAY_VISIBLE, mOverlayVisible);
        if (mOverlayVisible) {
            outState.putInt(POS_ID, mPosId);
            outState.putString(POS_NAME, mPosName);
            outState.putString(POS_MEANING, mPosMeaning);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner passed to showAds in onCreate.
        MMAdUtils2.clearAds(TarotApp.getInstance().getFBCardInfoBanner());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCardClicked(TarotCard card, SpreadPosition position) {
        // The reversed flag comes from this activity's result, looked up by the tapped position's
        // id.
        CardInfoLoader.setCardInfo(cardTitle, cardAssoc, cardDesc, card, result.reversedCards.get(position.getId()));
        cardPos.setText(position.getName());
        // Custom text for this card at this position replaces the generic position meaning when
        // there is any.
        String posDesc = SpreadResultDescriptionProvider.getDescriptionForTheSpreadResultCard(result, position.getId());
        cardPosDesc.setText(posDesc != null ? posDesc : position.getMeaning());
        showCardOverlay();

        // Recorded after showing so onSaveInstanceState can rebuild this exact overlay.
        mOverlayVisible = true;
        mPosId = position.getId();
        mPosMeaning = position.getMeaning();
        mPosName = position.getName();
    }

    @Override
    public void onClick(View v) {
        // Any of the six overlay views closes it; clicks from other views are ignored.
        if (v.getId() == R.id.overlay_card || v.getId() == R.id.txt_card_associations || v.getId() == R.id.txt_card_description || v.getId() == R.id.txt_card_title || v.getId() == R.id.txt_card_position || v.getId() == R.id.txt_card_position_description) {
            hideCardOverlay();
        }
    }

    private void showCardOverlay() {
        cardOverlay.clearAnimation();
        // The details are scrolled back to the top for each newly tapped card.
        findViewById(R.id.scroll).scrollTo(0, 0);
        Animation bottomUp = AnimationUtils.loadAnimation(this,
                R.anim.bottom_up);

        cardOverlay.startAnimation(bottomUp);
        // Made visible at once so the slide-in can be seen.
        cardOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * The overlay becomes GONE only when the slide-down ends, but mOverlayVisible is cleared right
     * away, so state saved during the animation treats the overlay as closed.
     */
    private void hideCardOverlay() {
        cardOverlay.clearAnimation();
        Animation bottomDown = AnimationUtils.loadAnimation(this,
                R.anim.bottom_down);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardOverlay.setVisibility(View.GONE);
                SpreadFragment spreadFragment = (SpreadFragment) getSupportFragmentManager().findFragmentByTag("spreadview");
                // Looks up the fragment by the same tag used in onCreate and clears its card
                // blackouts once the overlay is gone.
                spreadFragment.clearCardsBlackouts();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cardOverlay.startAnimation(bottomDown);
        mOverlayVisible = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay; only a press with it closed leaves the screen.
        if (cardOverlay.getVisibility() == View.VISIBLE) {
            hideCardOverlay();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session follows onStart and onStop, so it covers only the time the screen
        // is visible.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Cancels the card-of-the-day notification first; only the mode extra is set, because onCreate
     * does not read group or spread ids in that mode.
     */
    public static void runCardOfTheDay(Activity parent) {
        AlarmNotifierService.cancelNotification(parent);
        Intent intent = new Intent(parent, SpreadActivity.class).putExtra(EXTRA_COD_MODE, true);
        parent.startActivity(intent);
    }

    /**
     * Passes the group and spread ids together with the record key; onCreate must resolve the
     * group and spread before it reads the record.
     */
    public static void runSaved(SavedSpreadResult spreadResult, Activity parent) {
        Intent intent = new Intent(parent, SpreadActivity.class)
                .putExtra(EXTRA_SPREAD_GROUP_ID, spreadResult.getGroupId())
                .putExtra(EXTRA_SPREAD_ID, spreadResult.getSpreadId())
                .putExtra(SpreadActivity.EXTRA_SAVED_KEY, spreadResult.getKey());
        parent.startActivity(intent);
    }

}
