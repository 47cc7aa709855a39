/*
 * Shows the cards of one suit as rows with an image and a name, forwarding taps to the
 * OnTarotClickListener. The constructor picks the card list from the suit: the five named suits
 * map to their own lists, and any other suit, such as Lenormand, gets ALL_CARDS. The adapter only
 * reads that list.
 */
package com.priladex.tarot.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.tarot.R;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.fragments.SuitListFragment;
import com.priladex.tarot.utils.CardInfoLoader;

import java.util.List;

/**
 * Adapter for cards in a category list
 */
public class SuitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SuitListFragment.OnTarotClickListener onTarotCardClickListener;
    /**
     * Refers to one of TarotCard's static lists chosen in the constructor; its size and order
     * define the rows.
     */
    private final List<TarotCard> dataset;

    public SuitListAdapter(SuitListFragment.OnTarotClickListener onTarotCardClickListener, Activity container, Suit suit) {
        this.onTarotCardClickListener = onTarotCardClickListener;
        // A null suit makes this enum switch throw a NullPointerException.
        switch (suit) {
        case PENTACLES:
            dataset = TarotCard.PENTACLES;
            break;
        case CUPS:
            dataset = TarotCard.CUPS;
            break;
        case WANDS:
            dataset = TarotCard.WANDS;
            break;
        case SWORDS:
            dataset = TarotCard.SWORDS;
            break;
        case MAJOR:
            dataset = TarotCard.MAJOR;
            break;
        default:
            // Any suit without its own case, such as Lenormand, shows the full card list.
            dataset = TarotCard.ALL_CARDS;
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderCard(parent);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderCard holderCard = (ViewHolderCard) holder;
        holderCard.bind(dataset.get(position));
    }

    private class ViewHolderCard extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        View root;

        public ViewHolderCard(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_simple, parent, false));
        }

        public ViewHolderCard(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img_card);
            name = (TextView) v.findViewById(R.id.txt_name);
            root = v;
        }

        public void bind(final TarotCard card) {
            // Null association and description views leave only the name to be filled, with false
            // selecting the upright text.
            CardInfoLoader.setCardInfo(name, null, null, card, false);
            // Loads the card's front image into the row, with false as in the name call above.
            CardInfoLoader.setFront(root.getContext(), img, card, false);
            // Replaced on every bind so a recycled row reports the card it currently shows.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTarotCardClickListener.onCardClicked(card);
                }
            });


        }
    }
}
