/*
 * Collects a new player's id, name, email, environment and account type in a dialog and stores it
 * through DBHandler. onCreateView binds the layout views and keeps user_type in step with the
 * switch. It also wires the save button to build a Player from the current field values, write it
 * with addPlayer, send a local broadcast and close the dialog. The broadcast action is the one
 * PlayerSearch's refresh filter listens for, and that receiver reloads its player lists through
 * refresh(). The exit button only dismisses the dialog, so nothing is stored or broadcast on that
 * path.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.DBHandler;
import com.valravo.myabtesting.database.Player;

public class AddPlayerDialog extends DialogFragment {

    public static final String FLAG_BROADCAST = "broadcast";
    private EditText playerId, name_et, email_et;
    private TextView face, guest;
    private Spinner enviroment;
    private Switch facebook;
    /**
     * Starts as "guest" to match the switch's unchecked state, and only the switch listener below
     * changes it.
     */
    private String user_type = "guest";
    private Player player;
    private String user_enviroment;
    private ImageButton exit;
    private Button save;


    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_player_dialog, container, false);
        getDialog().setTitle(R.string.add_player);
        playerId = (EditText) v.findViewById(R.id.player_id_editText);
        enviroment = (Spinner) v.findViewById(R.id.enviroment);

        facebook = (Switch) v.findViewById(R.id.facebook_switch);
        save = (Button) v.findViewById(R.id.save_button);
        name_et = (EditText) v.findViewById(R.id.name_edittext);
        email_et = (EditText) v.findViewById(R.id.email_editText);
        face = (TextView) v.findViewById(R.id.facebbok_textView);
        guest = (TextView) v.findViewById(R.id.guest_textView);
        exit = (ImageButton) v.findViewById(R.id.exit_button);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        /**
         * A listener thet checks what switch button is on and change the text as well
         */
        facebook.setTextOff(getString(R.string.guest));
        facebook.setTextOn(getString(R.string.facebook));
        // Checked means a facebook user: the facebook label turns blue, the guest label black, and
        // user_type becomes "facebook". Unchecked reverses the colours and sets "guest".
        facebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    face.setTextColor(Color.BLUE);
                    guest.setTextColor(Color.BLACK);
                    user_type = "facebook";
                } else {
                    face.setTextColor(Color.BLACK);
                    guest.setTextColor(Color.BLUE);
                    user_type = "guest";
                }
            }
        });
        // Reads the spinner's selection at creation time; the save handler reads it again, so the
        // choice showing at save time is the one stored.
        user_enviroment = enviroment.getSelectedItem().toString();
        /**
         * Save button click listener which sets all the player's data,
         * adds it to the DB, and send broadcast to refresh the list in the main view
         */
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * Refresh list
                 */
                Intent fillList_intent = new Intent(FLAG_BROADCAST);
                // Extra "un" is set to 1; PlayerSearch's receiver calls refresh() without reading
                // any extra.
                fillList_intent.putExtra("un", 1);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(fillList_intent);
                /**
                 * Save player
                 */
                String player_id = playerId.getText().toString();
                user_enviroment = enviroment.getSelectedItem().toString();
                // The player id is kept as typed, as a string; PlayerSearch later parses it as an
                // int and skips players whose id is non-numeric or 0.
                player = new Player(player_id, name_et.getText().toString(), user_enviroment, email_et.getText().toString(), user_type);
                // A new DBHandler is made on each click, from the hosting activity.
                DBHandler handler = new DBHandler(getActivity());
                handler.addPlayer(player);
                /**
                 * Exit dialog after everything is done
                 */
                getDialog().dismiss();
            }
        });
        return v;
    }
}
