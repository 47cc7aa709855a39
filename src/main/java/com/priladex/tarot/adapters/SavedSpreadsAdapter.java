/*
 * Binds saved spread results from a Realm collection into rows showing the name, the save time and
 * date, and the icon of the spread's group, and passes row taps to a listener. The true flag
 * passed to RealmRecyclerViewAdapter turns on its automatic updates, so the list follows changes
 * in the collection. Each row's icon is found by looking up the result's group id in the app's
 * spread group factory.
 */
package com.priladex.tarot.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.SavedSpreadResult;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Adapter for the list of saved spread results
 */
public class SavedSpreadsAdapter extends RealmRecyclerViewAdapter<SavedSpreadResult, SavedSpreadsAdapter.SavedSpreadViewHolder> {

    private final OnSpreadClickListener onSpreadClickListener;

    public SavedSpreadsAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<SavedSpreadResult> data, @NonNull OnSpreadClickListener onSpreadClickListener) {
        // Third argument is the auto-update flag; with it the adapter refreshes itself when the
        // Realm collection changes.
        super(context, data, true);
        this.onSpreadClickListener = onSpreadClickListener;
    }

    @Override
    public SavedSpreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedSpreadViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(SavedSpreadViewHolder holder, int position) {
        // getItem reads straight from the Realm collection supplied in the constructor.
        holder.bind(getItem(position));
    }

    public class SavedSpreadViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView name;
        TextView date;
        ImageView icon;

        public SavedSpreadViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_spread, parent, false));
        }

        public SavedSpreadViewHolder(View root) {
            super(root);
            this.root = root;
            name = (TextView) root.findViewById(R.id.txt_name);
            date = (TextView) root.findViewById(R.id.txt_date);
            icon = (ImageView) root.findViewById(R.id.img_icon);
        }

        public void bind(final SavedSpreadResult ssr) {
            name.setText(ssr.getName());
            // Time comes first, then date, joined by one space, each in the device's own time and
            // date format taken through the application context.
            String restime = DateFormat.getTimeFormat(TarotApp.getInstance()).format(ssr.getDate())
            + " " + DateFormat.getDateFormat(TarotApp.getInstance()).format(ssr.getDate());
            date.setText(restime);
            // The icon comes from the spread group matching the saved group id, so every saved
            // result must carry an id the factory can resolve.
            Glide.with(name.getContext()).load(TarotApp.getInstance().getSpreadGroupFactory()
                    .getGroup(ssr.getGroupId()).getIcon()).into(icon);
            // The click listener is replaced on every bind so a recycled row reports the result it
            // now shows, captured through the final parameter.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSpreadClickListener.onSpreadClicked(ssr);
                }
            });
        }
    }

    public interface OnSpreadClickListener {
        void onSpreadClicked(SavedSpreadResult ssr);
    }
}
