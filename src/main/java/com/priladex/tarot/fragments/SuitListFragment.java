/*
 * Shows the cards of one suit in a grid whose column count comes from a resource. The suit is
 * passed in the fragment's arguments as an enum ordinal: newInstance writes it and onCreate reads
 * it back. Card taps go to the hosting activity, and onAttach requires that activity to implement
 * OnTarotClickListener.
 */
package com.priladex.tarot.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priladex.tarot.R;
import com.priladex.tarot.adapters.SuitListAdapter;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;

/**
 * Displays a list of cards with the specified {@link com.priladex.tarot.domain.Suit}
 */
public class SuitListFragment extends Fragment {

    private static final String ARG_SUIT = "suit";


    private OnTarotClickListener mListener;
    /**
     * Set only in onCreate from the arguments; it stays null if the fragment was built without
     * arguments.
     */
    private Suit suit;


    /**
     * Creates a new instance of SuitListFragment with the specified suit
     * @param suit suit to display
     * @return SuitListFragment instance
     */
    public static SuitListFragment newInstance(Suit suit) {
        SuitListFragment fragment = new SuitListFragment();
        Bundle args = new Bundle();
        // Stored as the ordinal, so reordering Suit would map saved arguments to a different suit;
        // ordinal 2, for example, always reads back as Suit.values()[2].
        args.putInt(ARG_SUIT, suit.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public SuitListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            suit = Suit.values()[getArguments().getInt(ARG_SUIT)];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_suit_list, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The column count is read from R.integer.simple_card_column_count, so it can differ
        // between resource configurations.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.simple_card_column_count)));
        recyclerView.setAdapter(new SuitListAdapter(new OnTarotClickListener() {
            @Override
            public void onCardClicked(TarotCard card) {
                // mListener is the host activity, set in onAttach and set back to null in
                // onDetach.
                mListener.onCardClicked(card);
            }
        }, getActivity(), suit));
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at attach time if the host cannot receive card clicks.
        if (context instanceof OnTarotClickListener) {
            mListener = (OnTarotClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTarotClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Listener for {@link TarotCard} clicks
     */
    public interface OnTarotClickListener {
        /**
         * Called when a card is clicked
         * @param card the clicked card
         */
        void onCardClicked(TarotCard card);
    }
}
