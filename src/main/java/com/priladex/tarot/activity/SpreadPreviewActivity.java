/*
 * Shows a spread before any cards are drawn: group and spread name, description, layout image and
 * a numbered list of positions with their meanings. Group and spread are resolved from the id
 * extras that run sets, using SpreadActivity's key names. The draw button passes the same extras
 * on to SpreadActivity, logs the choice and finishes, so going back from the spread skips this
 * preview.
 */
package com.priladex.tarot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.utils.FlurryUtils;
import com.priladex.tarot.utils.MMAdUtils2;

import timber.log.Timber;

public class SpreadPreviewActivity extends AppCompatActivity {

    private SpreadGroup group;
    private Spread spread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_preview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        group = TarotApp.getInstance().getSpreadGroupFactory().getGroup(getIntent().getIntExtra(SpreadActivity.EXTRA_SPREAD_GROUP_ID, -1));
        // The spread is looked up by id through the factory itself, not searched inside the group.
        spread = TarotApp.getInstance().getSpreadGroupFactory().getSpread(getIntent().getIntExtra(SpreadActivity.EXTRA_SPREAD_ID, -1));

        if (group == null || spread == null) {
            Timber.e("NO GROUP OR SPREAD FOR INTENT " + getIntent().getExtras().toString());
            finish();
            return;
        }

        setTitle(spread.name);

        findViewById(R.id.btn_draw_cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All incoming extras are copied, so SpreadActivity receives the same group and
                // spread ids.
                startActivity(new Intent(SpreadPreviewActivity.this, SpreadActivity.class).putExtras(SpreadPreviewActivity.this.getIntent()));
                FlurryUtils.actionSpread(spread, group);
                // Finishing takes the preview off the back stack.
                finish();
            }
        });

        final TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        TextView txtDesc = (TextView) findViewById(R.id.txt_description);
        TextView txtPositions = (TextView) findViewById(R.id.txt_positions_description);

        ImageView scheme = (ImageView) findViewById(R.id.img_scheme);

        txtTitle.setText(group.getName() + ": " + spread.name);
        txtDesc.setText(spread.description);

        scheme.setImageResource(spread.scemeDrawableId);

        StringBuilder positionsDescriptionBuilder = new StringBuilder();

        for (int i = 0; i < spread.getSpreadPositions().length; i++) {
            // Positions are numbered from 1 in array order, e.g. the first becomes "<b>1 Name:</b>
            // meaning" followed by two breaks, leaving a blank line between entries.
            positionsDescriptionBuilder.append("<b>").append(i + 1).append(" ").append(spread.getSpreadPositions()[i].getName()).append(":</b>").append("  ").append(spread.getSpreadPositions()[i].getMeaning()).append("<br />").append(" <br />");
        }

        // Html.fromHtml turns the bold and break tags into styled text.
        txtPositions.setText(Html.fromHtml(positionsDescriptionBuilder.toString()));

        ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad);

        MMAdUtils2.showAds(adContainer, TarotApp.getInstance().getPrimarySpreadInfoBanner(), TarotApp.getInstance().getFBSpreadInfoBanner());
    }

    @Override
    protected void onDestroy() {
        // Releases the banner passed to showAds in onCreate.
        MMAdUtils2.clearAds(TarotApp.getInstance().getFBSpreadInfoBanner());
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the two ids travel in the intent; onCreate resolves them again through the factory.
     */
    public static void run(Spread spread, SpreadGroup group, Activity parent) {
        Intent intent = new Intent(parent, SpreadPreviewActivity.class)
                .putExtra(SpreadActivity.EXTRA_SPREAD_GROUP_ID, group.getId())
                .putExtra(SpreadActivity.EXTRA_SPREAD_ID, spread.id);
        parent.startActivity(intent);
    }


}
