/*
 * Shows the list of available spreads in a vertical list. When a spread is tapped, its group is
 * looked up through the app's spread group factory and SpreadPreviewActivity opens with both. The
 * adapter gets the click listener and the activity as context, and the fragment keeps no state of
 * its own.
 */
package com.priladex.tarot.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.activity.SpreadPreviewActivity;
import com.priladex.tarot.adapters.SpreadsAdapter;
import com.priladex.tarot.domain.Spread;

public class SpreadsFragment extends Fragment {


    public SpreadsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_spreads, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SpreadsAdapter(new SpreadsAdapter.OnSpreadClickListener() {
            @Override
            public void onSpreadClicked(Spread spread) {

                // The group is looked up from the shared TarotApp instance at click time, not when
                // the list is built.
                SpreadPreviewActivity.run(spread, TarotApp.getInstance().getSpreadGroupFactory().getGroup(spread), getActivity());
            }
        }, getActivity()));
        return root;
    }


    public static SpreadsFragment newInstance() {
        return new SpreadsFragment();
    }
}
