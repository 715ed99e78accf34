/*
 * Fragments drive this activity through the Communicator callbacks, and it acts on their behalf:
 * it swaps the permissions and search screens in the single container, opens dialogs, keeps the
 * setup key and gid, and sends a local broadcast. The native methods are reachable only after the
 * static block has loaded the native library.
 */
package com.valravo.myabtesting.activites_and_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Communicator;

/**
 * The start: hosts the search screen (or the permissions screen in its place) and opens the
 * dialogs from the options menu.
 */
public class MainActivity extends AppCompatActivity implements Communicator {

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Set only by newKeyAndGid; left package-private so code in this package can read the last key
     * and gid a setup save delivered.
     */
    String key;
    String gid;

    static {
        // Runs once when the class initialises, before any native method can be called; if the
        // library cannot be loaded, class initialisation fails and the activity never starts.
        System.loadLibrary("native-lib");
    }

    public static native String analyticsFromJNI();

    public static native String emailFromJNI();

    public static native String passwordFromJNI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a recreated activity the fragment manager restores the container's fragment itself,
        // so adding again would stack a second search screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PlayerSearch()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the tap; any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_add_player:
                new AddPlayerDialog().show(getSupportFragmentManager(), "add_player");
                return true;
            case R.id.action_setup:
                needSetup();
                return true;
            case R.id.action_contact_us:
                new ContactFragment().show(getSupportFragmentManager(), "contact_us");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCallBaclDouble(String name) {
        Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void newKeyAndGid(String key, String gid) {
        this.key = key;
        this.gid = gid;
    }

    @Override
    public void noPermission() {
        // Replace rather than add, so the container holds just one screen; permissionsAgreed swaps
        // it back the same way.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PermissionsFragment()).commit();
    }

    @Override
    public void permissionsAgreed() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PlayerSearch()).commit();
    }

    @Override
    public void needSetup() {
        new SetupFragment().show(getSupportFragmentManager(), "setup");
    }

    @Override
    public void collapse() {
        closeOptionsMenu();
    }

    @Override
    public void updateDB() {
        // Local broadcasts stay in this process and are delivered asynchronously on the main
        // thread to receivers registered for this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_two"));
    }
}
