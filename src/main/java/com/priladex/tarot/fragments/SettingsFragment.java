/*
 * Binds four checkbox preferences and a card-back picker to PreferenceHelper. Tapping a row
 * toggles its checkbox, and the checkbox listener saves the new value, so a row tap and a direct
 * checkbox tap take the same path. The alarm option also calls AlarmHelper.ensureAlarms after
 * saving. The back picker opens a dialog of back names with preview images, stores the chosen
 * index and redraws imgBack. FlurryUtils.actionSettings runs when the fragment detaches.
 */
package com.priladex.tarot.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.alarm.AlarmHelper;
import com.priladex.tarot.utils.CardInfoLoader;
import com.priladex.tarot.utils.FlurryUtils;
import com.priladex.tarot.utils.PreferenceHelper;

public class SettingsFragment extends Fragment {

    /**
     * Kept as a field so the dialog's click handler can refresh this preview after a new back is
     * stored.
     */
    private ImageView imgBack;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        final CheckBox cbAlarm = (CheckBox) view.findViewById(R.id.cb_alarm);
        // The saved value is applied before the change listener is attached, so restoring it
        // neither writes it back nor re-runs ensureAlarms.
        cbAlarm.setChecked(PreferenceHelper.getUseAlarms(getActivity()));
        view.findViewById(R.id.settings_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle flips the checkbox and fires onCheckedChanged, and that listener does the
                // saving.
                cbAlarm.toggle();
            }
        });
        cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putUseAlarms(getActivity(), isChecked);
                // Runs after the preference write, so the new value is already stored when the
                // alarms are checked.
                AlarmHelper.ensureAlarms(getActivity());
            }
        });

        final CheckBox cbUseReversed = (CheckBox) view.findViewById(R.id.cb_use_reversed);
        cbUseReversed.setChecked(PreferenceHelper.getUseReversed(getActivity()));
        view.findViewById(R.id.settings_use_reversed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbUseReversed.toggle();
            }
        });
        cbUseReversed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putUseReversed(getActivity(), isChecked);
            }
        });


        final CheckBox cbMajorOnly = (CheckBox) view.findViewById(R.id.cb_major_only);
        cbMajorOnly.setChecked(PreferenceHelper.getMajorOnly(getActivity()));
        view.findViewById(R.id.settings_major_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMajorOnly.toggle();
            }
        });
        cbMajorOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putMajorOnly(getActivity(), isChecked);
            }
        });


        // The sound option uses the same steps as the options above: restore the saved value,
        // toggle from the row, save in the listener.
        CheckBox cbSound = (CheckBox) view.findViewById(R.id.cb_sound);
        cbSound.setChecked(PreferenceHelper.getPlaySound(getActivity()));
        view.findViewById(R.id.settings_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSound.toggle();
            }
        });
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.putPlaySound(getActivity(), isChecked);
            }
        });

        imgBack = (ImageView) view.findViewById(R.id.img_back);
        CardInfoLoader.setBack(getActivity(), imgBack);
        view.findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one dialog row per entry of R.array.backs, using item_card_back_pref with
                // the name in txt_name.
                ListAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_card_back_pref, R.id.txt_name, getResources().getStringArray(R.array.backs)) {

                    @Override
                    public View getView(final int position, final View convertView, final ViewGroup parent) {
                        // The superclass fills in the name text, and this override adds the
                        // preview image for the same position.
                        View root = super.getView(position, convertView, parent);
                        final ImageView img = (ImageView) root.findViewById(R.id.img_back);
                        Glide.with(getActivity())
                                .load(Uri.parse("file:///android_asset/" + TarotApp.getInstance().getBackFileNames()[position]))
                                .into(img);
                        return root;
                    }
                };

                new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's position and is stored as the back
                                // index; for example, tapping the third row stores 2.
                                PreferenceHelper.putBackIndex(getActivity(), which);
                                // Refreshes the preview in imgBack now that the new index has been
                                // stored.
                                CardInfoLoader.setBack(getActivity(), imgBack);
                                dialog.dismiss();
                            }
                        })
                        .setTitle(R.string.sts_back_dialog_title)
                        .show();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on detach, so it fires once each time the fragment leaves its activity rather than
        // on every setting change.
        FlurryUtils.actionSettings(getActivity());
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }
}
