/*
 * Builds a flat list that mixes spread groups, their spreads and a single ad placeholder, and maps
 * each entry to a row type by its runtime class. The list is filled once in the constructor from
 * the spread group factory, with the ad slot placed right after the first group's spreads. Only
 * spread rows respond to taps, and they pass the spread to the listener; group rows show name,
 * description and icon, and ad rows bind nothing.
 */
package com.priladex.tarot.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of spread groups and their spreads
 */
public class SpreadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_AD = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_SPREAD = 2;

    private final OnSpreadClickListener onSpreadClickListener;
    /**
     * Holds SpreadGroup, Spread or a marker string; getItemViewType depends only on which of these
     * classes an entry is.
     */
    private final List<Object> dataset = new ArrayList<>();

    private ViewGroup adBannerFallback;

    public SpreadsAdapter(OnSpreadClickListener onSpreadClickListener, Activity container) {
        this.onSpreadClickListener = onSpreadClickListener;

        // Example: groups A with spreads a1, a2 and B with b1 give [A, a1, a2, "add", B, b1]; the
        // flag keeps the ad to one slot, and with no groups no ad is added.
        boolean adInserted = false;
        for (SpreadGroup spreadGroup : TarotApp.getInstance().getSpreadGroupFactory().createGroups()) {
            dataset.add(spreadGroup);
            for (Spread s : spreadGroup.getSpreads()) {
                dataset.add(s);
            }
            if (!adInserted) {
                // The marker's text is never inspected; any entry that is neither a group nor a
                // spread becomes an ad row.
                dataset.add("add");
                adInserted = true;
            }
        }

        adBannerFallback = (ViewGroup) container.findViewById(R.id.ad_fallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the ad holder, which needs no binding.
        switch (viewType) {
            case TYPE_GROUP:
                return new ViewHolderSpreadGroup(parent);
            case TYPE_SPREAD:
                return new ViewHolderSpread(parent);
            case TYPE_AD:
            default:
                return new ViewHolderAd(parent);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataset.get(position) instanceof SpreadGroup) {
            return TYPE_GROUP;
        } else if (dataset.get(position) instanceof Spread) {
            return TYPE_SPREAD;
        } else {
            return TYPE_AD;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same type used to create the holder, so each cast matches the holder
        // class built in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case TYPE_GROUP:
                ViewHolderSpreadGroup holderGroup = (ViewHolderSpreadGroup) holder;
                holderGroup.bind((SpreadGroup) dataset.get(position));
                break;
            case TYPE_SPREAD:
                ViewHolderSpread holderSpread = (ViewHolderSpread) holder;
                holderSpread.bind((Spread) dataset.get(position));
                break;
            default:
                //no binding
                break;
        }
    }

    private class ViewHolderSpreadGroup extends RecyclerView.ViewHolder {
        TextView name;
        TextView desc;
        ImageView icon;

        public ViewHolderSpreadGroup(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spreads_spread_group, parent, false));
        }

        public ViewHolderSpreadGroup(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.txt_name);
            desc = (TextView) v.findViewById(R.id.txt_desc);
            icon = (ImageView) v.findViewById(R.id.img_icon);
        }

        public void bind(SpreadGroup gr) {
            name.setText(gr.getName());
            desc.setText(gr.getDescription());
            Glide.with(name.getContext()).load(gr.getIcon()).into(icon);
        }
    }

    private class ViewHolderSpread extends RecyclerView.ViewHolder {

        View root;
        TextView name;

        public ViewHolderSpread(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spreads_spread, parent, false));
        }

        public ViewHolderSpread(View v) {
            super(v);
            root = v;
            name = (TextView) v.findViewById(R.id.txt_name);
        }

        public void bind(final Spread spr) {
            name.setText(spr.name);
            // Reassigned on each bind so a recycled row reports the spread it currently shows.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpreadClickListener.onSpreadClicked(spr);
                }
            });
        }
    }

    /**
     * Ad rows only inflate their layout; nothing is bound to them per position.
     */
    private class ViewHolderAd extends RecyclerView.ViewHolder {

        public ViewHolderAd(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spreads_ad, parent, false));
        }

        public ViewHolderAd(View v) {
            super(v);

        }
    }

    public interface OnSpreadClickListener {
        void onSpreadClicked(Spread spread);
    }
}
