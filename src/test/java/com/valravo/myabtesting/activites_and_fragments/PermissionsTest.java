package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.valravo.myabtesting.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PermissionsTest extends AppTest {

    @Test
    public void agreeingToStorageBringsTheSearchBack() {
        MainActivity activity = start(false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PermissionsFragment);
        View permissions = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        click(permissions, R.id.permissions_agree);
        assertEquals(activity.getString(R.string.please_turn_on), snackbar(permissions));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PermissionsFragment);

        ((Switch) permissions.findViewById(R.id.switch_storage)).setChecked(true);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(permissions, R.id.permissions_agree);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerSearch);

        activity.onCallBaclDouble("double tapped");
        assertEquals("double tapped", ShadowToast.getTextOfLatestToast());
        List<Intent> updates = received(activity, "broadcast_two");
        activity.updateDB();
        idle();
        assertEquals(1, updates.size());
    }
}
