/*
 * Drives the setup dialog from the options menu. A valid save is checked in four places: the
 * default SharedPreferences, the activity's key and gid fields, and a local broadcast. An empty
 * key is rejected. Each help image on the dialog opens ZoomActivity showing the same drawable, and
 * a tap on it closes it.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SetupTest extends AppTest {

    @Test
    public void keyIsSavedAndReachesTheActivity() {
        MainActivity activity = start(true);
        // Registered before the first save, so both setup broadcasts are caught.
        List<Intent> setups = received(activity, SetupFragment.FIRST_SETUP_BROADCAST);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Two saves in a row show that each one overwrites the stored key.
        for (String key : new String[]{"first-key", "second-key"}) {
            // A non-empty gid is stored first so the check can see that a save resets it to "".
            prefs.edit().putString(Constants.GID, "old gid").apply();
            View setup = openFromMenu(activity, R.id.action_setup, "setup");
            type(setup, R.id.keyEditText, key);
            click(setup, R.id.save_setup_button);
            assertNull(shown(activity, "setup"));
            assertEquals(key, prefs.getString(Constants.KEY, null));
            assertEquals("", prefs.getString(Constants.GID, null));
            // Reachable because the test shares MainActivity's package; the fields hold what the
            // setup dialog passed to newKeyAndGid.
            assertEquals(key, activity.key);
            assertEquals("", activity.gid);
            assertEquals(key, setups.get(setups.size() - 1).getStringExtra(Constants.KEY));
        }
        // One broadcast per successful save.
        assertEquals(2, setups.size());

        View setup = openFromMenu(activity, R.id.action_setup, "setup");
        // An empty key shows the please-enter-valid-key snackbar, keeps the dialog open and leaves
        // the stored key as "second-key".
        click(setup, R.id.save_setup_button);
        assertEquals(activity.getString(R.string.please_enter_valid_key), snackbar(setup));
        assertNotNull(shown(activity, "setup"));
        assertEquals("second-key", prefs.getString(Constants.KEY, null));
    }

    @Test
    public void helpImagesOpenZoomed() {
        MainActivity activity = start(true);
        // Each pair is an image view on the setup dialog and the drawable that ZoomActivity is
        // expected to show for it.
        int[][] images = {{R.id.table_imageView, R.drawable.players_table}, {R.id.sharing_settings_imageView, R.drawable.public_share}};
        for (int[] image : images) {
            View setup = openFromMenu(activity, R.id.action_setup, "setup");
            click(setup, image[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ZoomActivity.class.getName(), started.getComponent().getClassName());

            // Building ZoomActivity from the captured intent passes along whatever extras the
            // setup dialog put in it.
            ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, started).setup().get();
            ImageView zoomed = (ImageView) zoom.findViewById(R.id.zoom_imageView);
            assertEquals(image[1], shadowOf(zoomed.getDrawable()).getCreatedFromResId());
            // A tap on the zoomed image finishes the activity.
            zoomed.performClick();
            assertTrue(zoom.isFinishing());
        }
    }
}
