/*
 * Checks that starting the main activity shows the player search fragment in the container, with
 * its environment spinner preselected on Production.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.valravo.myabtesting.R;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheSearchScreen() {
        MainActivity activity = start(true);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The check fails if the container holds no fragment or a different type.
        assertTrue(shown instanceof PlayerSearch);
        Spinner enviroment = (Spinner) shown.getView().findViewById(R.id.enviroment);
        // Passes only when the selected adapter item is a String equal to Production.
        assertEquals("Production", enviroment.getSelectedItem());
    }
}
