/*
 * Holds one player's fields and moves them between components as a Parcelable. The constructors
 * fill different subsets of the fields and leave the rest at null, or at 0 for id. The Parcel
 * constructor and writeToParcel must read and write the same six fields in the same order.
 */
package com.valravo.myabtesting.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One test player as stored in the players table; id is the row's _id.
 */
public class Player implements Parcelable {

    /**
     * Stays 0 unless set by the six-argument constructor or a parcel; an update passes the row's
     * stored id here so the existing row is found.
     */
    private int id;
    private String player_id;
    private String player_name;
    private String player_enviroment;
    private String email;
    private String login_type;

    public Player() {
    }

    /**
     * Used for new rows: id stays 0 because the database assigns _id.
     */
    public Player(String player_id, String player_name, String player_enviroment, String email, String login_type) {
        this.player_id = player_id;
        this.player_name = player_name;
        this.player_enviroment = player_enviroment;
        this.email = email;
        this.login_type = login_type;
    }

    /**
     * Delegates the five strings to the constructor above, so only id is set here.
     */
    public Player(String player_id, String player_name, String player_enviroment, String email, String login_type, int id) {
        this(player_id, player_name, player_enviroment, email, login_type);
        this.id = id;
    }

    /**
     * Name first, then id, as the search screen builds its players.
     */
    public Player(String player_name, String player_id, String player_enviroment, String email) {
        this.player_name = player_name;
        this.player_id = player_id;
        this.player_enviroment = player_enviroment;
        this.email = email;
    }

    /**
     * Only the id and environment are set; name, email and login type stay null.
     */
    public Player(String player_id, String player_enviroment) {
        this.player_id = player_id;
        this.player_enviroment = player_enviroment;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, player id, name, environment,
     * email, login type. A change to one side alone shifts every field after it.
     */
    protected Player(Parcel in) {
        id = in.readInt();
        player_id = in.readString();
        player_name = in.readString();
        player_enviroment = in.readString();
        email = in.readString();
        login_type = in.readString();
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(player_id);
        dest.writeString(player_name);
        dest.writeString(player_enviroment);
        dest.writeString(email);
        dest.writeString(login_type);
    }

    public int getId() {
        return id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPlayer_enviroment() {
        return player_enviroment;
    }

    public String getEmail() {
        return email;
    }

    public String getLogin_type() {
        return login_type;
    }
}
