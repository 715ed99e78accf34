package com.valravo.myabtesting.activites_and_fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Communicator;
import com.valravo.myabtesting.database.DBHandler;
import com.valravo.myabtesting.database.Player;

import java.util.ArrayList;

/**
 * Search screen: keeps players whose numeric id modulo a chosen number falls within a chosen range
 * and shows them in FinalResultsDialog.
 */
public class PlayerSearch extends Fragment {


    private ArrayList<Player> fullList;
    private ArrayList<Player> temp;
    private ArrayList<Player> finalArray;
    private Player player, candidate;
    private String id, player_enviroment, enviroment_choice, email, name;
    private int min, max, mod, result;
    private NumberPicker minMod, maxMod, modNumberPicker;
    private Button calculate;
    private Spinner enviroment;
    DBHandler handler;
    private Communicator comm;
    private View v;
    private RefreshReciever refreshReceiver, updateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.search, container, false);
        comm = (Communicator) getActivity();

    /**
     * Check api version and if we have the storage permissions
     */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and above; granting either storage permission counts as agreed.
            if (!storageGranted(getActivity())) {
                comm.noPermission();
            } else {
                PermissionsFragment.agreed = 1;
            }
        }

        minMod = (NumberPicker) v.findViewById(R.id.minNumberPicker);
        maxMod = (NumberPicker) v.findViewById(R.id.maxNumberPicker);
        calculate = (Button) v.findViewById(R.id.calculate_button);
        modNumberPicker = (NumberPicker) v.findViewById(R.id.modNumberPicker);
        enviroment = (Spinner) v.findViewById(R.id.enviroment);
        temp = new ArrayList<>();
        finalArray = new ArrayList<>();
        enviroment_choice = enviroment.getSelectedItem().toString();
        handler = new DBHandler(getActivity());
        fullList = handler.showAllPlayersArrayListAndSort();
        player = new Player();

        /**
         * Receiver for refresh command
         */
        IntentFilter refreshFilter = new IntentFilter("broadcast");
        refreshReceiver = new RefreshReciever();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);

        /**
         * Second receiver, also refreshing the list
         */
        IntentFilter updateFilter = new IntentFilter("broadcast_two");
        updateReceiver = new RefreshReciever();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, updateFilter);

        for (int i = 0; i < fullList.size(); i++) {
            id = fullList.get(i).getPlayer_id();
            player_enviroment = fullList.get(i).getPlayer_enviroment();
            email = fullList.get(i).getEmail();
            name = fullList.get(i).getPlayer_name();
            // Argument order here is name then id, matching findMatchingPlayers(), which builds
            // players the same way.
            temp.add(new Player(name, id, player_enviroment, email));
        }

        minMod.setWrapSelectorWheel(false);
        maxMod.setWrapSelectorWheel(false);
        minMod.setMinValue(0);
        minMod.setMaxValue(100);
        maxMod.setMinValue(0);
        maxMod.setMaxValue(100);
        modNumberPicker.setWrapSelectorWheel(false);
        modNumberPicker.setMinValue(0);
        // Mod can be 0 from the picker; findMatchingPlayers() skips every player then, and
        // showResults() reports it as an invalid number.
        modNumberPicker.setMaxValue(200);
        modNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                mod = newVal;
            }
        });
        minMod.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                min = newVal;
            }
        });
        maxMod.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                max = newVal;
            }
        });
        /**
         * Calculate - clears data from the temporary arrays, update the mod, min and max from the NumberPickers,
         * add relevant players to the finalArray and pass it to the functions that displays the result in the dialog
         *
         *
         */
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalArray.size() != 0) {
                    finalArray.clear();
                }
                temp.clear();
                // Clearing focus commits any number typed into a picker so getValue() below reads
                // the entered value.
                minMod.clearFocus();
                maxMod.clearFocus();
                modNumberPicker.clearFocus();
                min = minMod.getValue();
                max = maxMod.getValue();
                mod = modNumberPicker.getValue();
                handler = new DBHandler(getActivity());
                fullList = handler.showAllPlayersArrayListAndSort();
                player = new Player();
                IntentFilter refreshFilter = new IntentFilter("broadcast");
                // Each click swaps the two receivers for new ones, so one broadcast still calls
                // refresh() once.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
                refreshReceiver = new RefreshReciever();
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);
                IntentFilter updateFilter = new IntentFilter("broadcast_two");
                updateReceiver = new RefreshReciever();
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, updateFilter);
                for (int i = 0; i < fullList.size(); i++) {
                    id = fullList.get(i).getPlayer_id();
                    player_enviroment = fullList.get(i).getPlayer_enviroment();
                    email = fullList.get(i).getEmail();
                    name = fullList.get(i).getPlayer_name();
                    temp.add(new Player(name, id, player_enviroment, email));
                }
                // Runs straight after reloading temp, so results always reflect the database at
                // click time.
                findMatchingPlayers();
            }
        });
        return v;
    }

    /**
     * Whether WRITE or READ_EXTERNAL_STORAGE is granted; either one is enough.
     */
    static boolean storageGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Goes over the players saved in temp array and compares with the mod numbers.
     * If there is a match then we add the player to the final array with matched players
     * catch exception when ID is null and continue to the next item with out processing the current.
     */
    public void findMatchingPlayers() {
        for (int i = 0; i < temp.size(); i++) {
            String playerEnviroment = temp.get(i).getPlayer_enviroment();
            String playerId = temp.get(i).getPlayer_id();
            String playerEmail = temp.get(i).getEmail();
            String playerName = temp.get(i).getPlayer_name();
            candidate = new Player(playerName, playerId, playerEnviroment, playerEmail);
            enviroment_choice = enviroment.getSelectedItem().toString();
            if (candidate.getPlayer_enviroment().equals(enviroment_choice)) {
                int numericId = 0;
                try {
                    // A non-numeric id leaves numericId at 0, and such a player is then skipped
                    // like an id of 0.
                    numericId = Integer.parseInt(candidate.getPlayer_id());
                } catch (NumberFormatException nfe) {
                    System.out.println("Could not parse " + nfe);
                }
                if (numericId != 0 && mod != 0) {
                    // Example: id 257, mod 100 gives 57, kept when min is 50 and max is 60. Java's
                    // % keeps the sign of the dividend, so -7 % 10 is -7 and becomes 3.
                    result = numericId % mod;
                    if (result < 0)
                        result += mod;
                    // Both ends are inclusive; if min is greater than max nothing can match.
                    if (result >= min && result <= max) {
                        finalArray.add(candidate);
                    }
                }
            }
        }
        showResults();
    }

    /**
     * Shows a SnackBar with an error message if the number picker is in default state
     * and when final arrays size equals zero because no matched players have been found.
     * Otherwise shows the results dialog.
     */
    public void showResults() {
        // A mod of 0 matches nobody, so it is let through here to reach the invalid number message.
        if (finalArray.size() != 0 || mod == 0) {
            if (mod != 0) {
                FragmentManager fragmentManager = getFragmentManager();
                FinalResultsDialog finalResultsDialog = new FinalResultsDialog();
                Bundle bundle = new Bundle();
                enviroment_choice = enviroment.getSelectedItem().toString();
                bundle.putParcelableArrayList("places", finalArray);
                // FinalResultsDialog reads only "places"; the environment entry is not used there.
                bundle.putString("environment", enviroment_choice);
                finalResultsDialog.setArguments(bundle);
                finalResultsDialog.show(fragmentManager, "custom");
            } else {
                Snackbar.make(v, R.string.invalid_number, Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(v, R.string.no_players, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the players from the DB into the temporary list,
     * called from the broadcast receiver.
     */
    public void refresh() {
        try {
            // A fresh finalArray replaces the one already handed to an open results dialog, so
            // that dialog keeps its own list.
            temp = new ArrayList<>();
            finalArray = new ArrayList<>();
            handler = new DBHandler(getActivity());
            fullList = handler.showAllPlayersArrayListAndSort();
            player = new Player();
            temp.clear();
            for (int i = 0; i < fullList.size(); i++) {
                id = fullList.get(i).getPlayer_id();
                player_enviroment = fullList.get(i).getPlayer_enviroment();
                temp.add(new Player(id, player_enviroment));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receivers registered with this view, so a removed or recreated screen no
     * longer refreshes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * Broadcast reciever for updating the main view rv
     */
    public class RefreshReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }

    }

    /**
     * Collapses the menu when the fragment becomes visible.
     *
     * @param visible
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Swallows failures because getActivity() can be null when visibility changes before the
        // fragment is attached.
        if (visible) {
            try {
                Communicator c = (Communicator) getActivity();
                c.collapse();
            } catch (Exception e) {
                Log.e("null", "menu");
                e.printStackTrace();
            }
        }
    }
}
