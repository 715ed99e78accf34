package com.valravo.myabtesting.activites_and_fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valravo.myabtesting.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity as a user would: start, menu items, typing and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static MainActivity start(boolean storageGranted) {
        // The support library queues snackbars in one static manager that holds the next one only
        // weakly; a snackbar left from an earlier test would hold back, and then lose, the next.
        try {
            Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Without both storage grants, the activity shows PermissionsFragment in the container
        // instead of the search.
        if (storageGranted) {
            // The grants are made before the activity is built, so screens that check them on
            // start already see them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what start-up posted to the main looper, such as fragment commits, so the screens
        // are in place when the test looks.
        idle();
        return activity;
    }

    static Fragment shown(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View openFromMenu(MainActivity activity, int item, String tag) {
        // clickMenuItem goes through onOptionsItemSelected. show() commits later, so the looper
        // must run before the tag lookup finds the dialog.
        shadowOf(activity).clickMenuItem(item);
        idle();
        // This throws NullPointerException if no fragment with this tag is showing.
        return shown(activity, tag).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The text of the snackbar shown in the window of the given view, or null. */
    static String snackbar(View inWindow) {
        // The root view is searched because the snackbar attaches to an ancestor of the given
        // view, not inside it.
        TextView text = (TextView) inWindow.getRootView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Collects the local broadcasts of the given action from now on. */
    static List<Intent> received(Context context, String action) {
        final List<Intent> intents = new ArrayList<>();
        // Local broadcasts are delivered through the main looper, so call idle() before reading
        // the list.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    static void idle() {
        // Runs only work queued on the main looper. Work on other threads must be waited for
        // separately, as ContactTest.alert does.
        ShadowLooper.idleMainLooper();
    }
}
