/*
 * Binds a list of Player objects to RecyclerView rows, one row layout per player with five text
 * fields. The ViewHolder looks the fields up once when a row is inflated, and onBindViewHolder
 * fills them for each position as rows scroll into view.
 */
package com.valravo.myabtesting.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Player;

import java.util.ArrayList;

/**
 * Shows one player a row: id, name, environment, email and login type.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds; its size drives
     * getItemCount.
     */
    private ArrayList<Player> players;

    public PlayerAdapter(Context context, ArrayList<Player> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for its layout parameters, but attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.player_row, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Player player = players.get(position);
        // A null field shows as empty text, so a player saved without an email gets an empty email
        // column.
        holder.playerId.setText(player.getPlayer_id());
        holder.name.setText(player.getPlayer_name());
        holder.enviroment.setText(player.getPlayer_enviroment());
        holder.email.setText(player.getEmail());
        holder.loginType.setText(player.getLogin_type());
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Caches the five TextViews so that binding a recycled row does no findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView playerId, name, enviroment, email, loginType;

        public ViewHolder(View row) {
            super(row);
            playerId = (TextView) row.findViewById(R.id.row_player_id);
            name = (TextView) row.findViewById(R.id.row_player_name);
            enviroment = (TextView) row.findViewById(R.id.row_player_enviroment);
            email = (TextView) row.findViewById(R.id.row_email);
            loginType = (TextView) row.findViewById(R.id.row_login_type);
        }
    }
}
