/*
 * Starts the activity without storage permission and walks the permissions screen: the agree
 * button without the switch on, the permission request the switch makes, and a grant that brings
 * the search back. Reflection counts LocalBroadcastManager's receivers per action, to check that
 * the swapped-out screens stop listening. It also checks that the toast and broadcast callbacks
 * reach their outputs.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Switch;

import com.valravo.myabtesting.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class PermissionsTest extends AppTest {

    /** How many receivers LocalBroadcastManager holds for the action. */
    private static int receivers(String action) throws Exception {
        // mActions is the private map from action to the list of receivers registered for it; a
        // missing entry means none are registered.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> registered = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return registered == null ? 0 : registered.size();
    }

    @Test
    public void agreeingToStorageBringsTheSearchBack() throws Exception {
        // Counted before the activity starts, so the later check measures only what this activity
        // adds.
        int refreshers = receivers("broadcast");
        MainActivity activity = start(false);
        Fragment asking = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(asking instanceof PermissionsFragment);
        View permissions = asking.getView();

        // With the switch off, the button only shows a snackbar and the permissions screen stays.
        click(permissions, R.id.permissions_agree);
        assertEquals(activity.getString(R.string.please_turn_on), snackbar(permissions));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PermissionsFragment);

        ((Switch) permissions.findViewById(R.id.switch_storage)).setChecked(true);
        // Turning the switch on asks only for READ_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        click(permissions, R.id.permissions_agree);
        // A request alone grants nothing, so the same fragment instance is still shown.
        assertSame(asking, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(permissions, R.id.permissions_agree);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerSearch);
        // After the swaps, exactly one receiver more than the baseline listens for "broadcast":
        // the search screen now on show.
        assertEquals("only the search shown listens", refreshers + 1, receivers("broadcast"));

        activity.onCallBaclDouble("double tapped");
        assertEquals("double tapped", ShadowToast.getTextOfLatestToast());
        // The receiver must be registered before updateDB. The idle that follows is needed because
        // the broadcast is delivered through the main looper.
        List<Intent> updates = received(activity, "broadcast_two");
        activity.updateDB();
        idle();
        assertEquals(1, updates.size());
    }
}
