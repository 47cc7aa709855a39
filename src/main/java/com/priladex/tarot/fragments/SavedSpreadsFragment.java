/*
 * Lists saved spread results from the app's Realm database with the largest key first, and opens a
 * result in SpreadActivity when it is tapped. setUpAdapter creates the Realm handle and the
 * adapter together. onPause and onDestroyView close and clear them, and onResume rebuilds them
 * whenever realm is null. An empty-state view is shown while the adapter has no items and hidden
 * otherwise.
 */
package com.priladex.tarot.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.activity.SpreadActivity;
import com.priladex.tarot.adapters.SavedSpreadsAdapter;
import com.priladex.tarot.domain.SavedSpreadResult;

import io.realm.Realm;
import io.realm.Sort;

import timber.log.Timber;

public class SavedSpreadsFragment extends Fragment {

    private SavedSpreadsAdapter adapter;
    private View empty;
    private RecyclerView recyclerView;

    /**
     * Backs the adapter's query results; null means it has been closed, which is the condition
     * onResume checks before rebuilding.
     */
    private Realm realm;

    public SavedSpreadsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_saved_spreads, container, false);
        empty = root.findViewById(R.id.empty);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setUpAdapter(recyclerView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (realm == null) {
            setUpAdapter(recyclerView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The adapter is dropped before the Realm closes because its results come from this
            // Realm; an exception from close is logged, not rethrown.
            adapter = null;
            realm.close();
            realm = null;
        } catch (Exception e) {
            Timber.e(e, "Failed to close realm");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            adapter = null;
            realm.close();
            realm = null;
        } catch (Exception e) {
            Timber.e(e, "Failed to close realm");
        }
    }

    private void setUpAdapter(RecyclerView recyclerView) {
        realm = TarotApp.getInstance().getRealmDb();
        // The query runs asynchronously and is sorted by key in descending order, so the item
        // count can be zero until the results load.
        adapter = new SavedSpreadsAdapter(getActivity(), realm
                .where(SavedSpreadResult.class)
                .findAllSortedAsync("key", Sort.DESCENDING),
                new SavedSpreadsAdapter.OnSpreadClickListener() {
            @Override
            public void onSpreadClicked(SavedSpreadResult spread) {
                SpreadActivity.runSaved(spread, getActivity());
            }
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Both fields can be null after a pause or view teardown, so this check keeps a
                // cleared adapter from being read.
                if (empty != null && adapter != null) {
                    empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Sets the empty view right away, because onChanged only runs on later data changes.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(adapter);
    }

    public static SavedSpreadsFragment newInstance() {
        return new SavedSpreadsFragment();
    }

}
