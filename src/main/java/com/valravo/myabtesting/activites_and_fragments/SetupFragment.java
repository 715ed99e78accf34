/*
 * Shows a setup dialog where the user enters a key, with two images that open full screen in
 * ZoomActivity when tapped. onCreateView reads the saved key and gid from default shared
 * preferences, sets up the Google Analytics tracker held in MainActivity's static fields, and
 * wires the click listeners. Saving a non-empty key stores it with an emptied gid, passes both to
 * the hosting activity through Communicator, sends a local broadcast and closes the dialog. The
 * hosting activity must implement Communicator, because it is cast to that type when the view is
 * created.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Communicator;
import com.valravo.myabtesting.database.Constants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class SetupFragment extends DialogFragment {

    private ImageView tableIB;
    private ImageView shareIB;
    private EditText keyET;
    private String key;
    private Button save;

    private SharedPreferences keys;
    private SharedPreferences.Editor edit;

    private String gid;
    private boolean firstSetup;

    private Communicator communicator;
    /**
     * Action of the local broadcast sent after a key is saved; receivers read the saved key from
     * the Constants.KEY extra.
     */
    public static final String FIRST_SETUP_BROADCAST = "first_setup";

    private Snackbar snackbar;

    private View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.setup, container, false);

        // Cast without a check, so a hosting activity that does not implement Communicator throws
        // ClassCastException here.
        communicator = (Communicator) getActivity();

        keyET = (EditText) v.findViewById(R.id.keyEditText);
        save = (Button) v.findViewById(R.id.save_setup_button);
        tableIB = (ImageView) v.findViewById(R.id.table_imageView);
        shareIB = (ImageView) v.findViewById(R.id.sharing_settings_imageView);

        keys = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The literal preference names match Constants.KEY and Constants.GID, which the save
        // listener writes, so these read back the last saved values; missing entries give an empty
        // string, and first_setup defaults to true.
        key = keys.getString("key", "");
        gid = keys.getString("gid", "");
        firstSetup = keys.getBoolean("first_setup", true);


        // Get Analytics instance for the hosting activity
        MainActivity.analytics = GoogleAnalytics.getInstance(getActivity());
        // The local dispatch period is in seconds, so queued hits are sent every 1800 s, that is
        // every 30 minutes.
        MainActivity.analytics.setLocalDispatchPeriod(1800);
        // Init Tracker with the tracking id supplied by native code
        MainActivity.tracker = MainActivity.analytics.newTracker(MainActivity.analyticsFromJNI());
        MainActivity.tracker.enableExceptionReporting(true);
        MainActivity.tracker.enableAdvertisingIdCollection(true);
        MainActivity.tracker.enableAutoActivityTracking(true);

        tableIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZoomActivity.class);
                // ZoomActivity picks its drawable from this extra; TABLE makes it show the players
                // table image.
                intent.putExtra(Constants.IMAGE, Constants.TABLE);
                startActivity(intent);

                // Send an "enlarge" event hit to Google Analytics
                MainActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("user enlarged photo")
                        .setAction("enlarge")
                        .setLabel("user enlarged photo")
                        .build());
            }
        });

        shareIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZoomActivity.class);
                // SHARE makes ZoomActivity show the public sharing image.
                intent.putExtra(Constants.IMAGE, Constants.SHARE);
                startActivity(intent);

                // Send an "enlarge" event hit to Google Analytics
                MainActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("user enlarged photo")
                        .setAction("enlarge")
                        .setLabel("user enlarged photo")
                        .build());
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key = keyET.getText().toString();
                if (!key.equals("")) {
                    // Saving a new key always resets gid to empty, both in preferences and in what
                    // the hosting activity receives.
                    gid = "";
                    edit = keys.edit();
                    edit.putString(Constants.KEY, key);
                    edit.putString(Constants.GID, gid);
                    edit.apply();
                    communicator.newKeyAndGid(key, gid);
                    Intent intent = new Intent(FIRST_SETUP_BROADCAST);
                    intent.putExtra(Constants.KEY, key);
                    // LocalBroadcastManager delivers this only to receivers registered inside this
                    // app's process.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    getDialog().dismiss();
                } else {
                    // An empty field keeps the dialog open and shows a snackbar that stays until
                    // the user taps its OK action.
                    snackbar = Snackbar.make(v, R.string.please_enter_valid_key, Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                    snackbar.setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() returns null when the fragment is shown as an embedded view rather than as a
        // dialog; the exception is caught and printed so resume still finishes.
        try {
            getDialog().setTitle(R.string.setup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
