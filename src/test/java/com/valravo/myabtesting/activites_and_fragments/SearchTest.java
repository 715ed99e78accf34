/*
 * Fills the database with players, sets the search screen's environment spinner and its mod, min
 * and max pickers, taps Calculate, and reads the rows of the results dialog tagged "custom". The
 * expected strings pin which players fall in the bucket and their order by name. They also check
 * that a mod of 0 is rejected with a snackbar.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.DBHandler;
import com.valravo.myabtesting.database.Player;

import org.junit.Test;

public class SearchTest extends AppTest {

    /**
     * The ids include a negative one, "-7", and a non-numeric one, "abc", and one player is in
     * Staging.
     */
    private static MainActivity startWithPlayers() {
        MainActivity activity = start(true);
        DBHandler handler = new DBHandler(activity);
        handler.addPlayer(new Player("257", "zed", "Production", "zed@x", "guest"));
        handler.addPlayer(new Player("1050", "Yan", "Production", "yan@x", "facebook"));
        handler.addPlayer(new Player("-7", "amy", "Production", "amy@x", "guest"));
        handler.addPlayer(new Player("15", "Ben", "Staging", "ben@x", "guest"));
        handler.addPlayer(new Player("abc", "Cat", "Production", "cat@x", "guest"));
        return activity;
    }

    /** Picks the environment and the pickers on the search screen and taps Calculate. */
    private static View calculate(MainActivity activity, int enviroment, int mod, int min, int max) {
        // Reads from whichever screen is in the container, which after start(true) is the search
        // screen.
        View search = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((Spinner) search.findViewById(R.id.enviroment)).setSelection(enviroment);
        ((NumberPicker) search.findViewById(R.id.modNumberPicker)).setValue(mod);
        ((NumberPicker) search.findViewById(R.id.minNumberPicker)).setValue(min);
        ((NumberPicker) search.findViewById(R.id.maxNumberPicker)).setValue(max);
        click(search, R.id.calculate_button);
        return search;
    }

    private static String rows(MainActivity activity) {
        // The test has no real layout pass, so a forced exact measure and layout of 800 by 4000
        // makes the RecyclerView create its row views.
        RecyclerView list = (RecyclerView) shown(activity, "custom").getView().findViewById(R.id.recycler_final_results);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The login type is not part of the compared text.
            for (int id : new int[]{R.id.row_player_id, R.id.row_player_name, R.id.row_player_enviroment, R.id.row_email}) {
                rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
            rows.append('|');
        }
        return rows.toString();
    }

    private static void closeResults(MainActivity activity) {
        ((DialogFragment) shown(activity, "custom")).dismiss();
        idle();
    }

    @Test
    public void calculateShowsTheBucketAndFindsANewPlayer() {
        MainActivity activity = startWithPlayers();
        // With mod 100, the range 55 to 57 matches only 257, since 257 % 100 = 57 and 1050 % 100 =
        // 50.
        calculate(activity, 0, 100, 55, 57);
        assertEquals("257 zed Production zed@x |", rows(activity));
        closeResults(activity);

        View dialog = openFromMenu(activity, R.id.action_add_player, "add_player");
        // Ada is saved with no email and the spinner left alone. 355 % 100 = 55 puts her in the
        // bucket, and her row shows Production with an empty email (two spaces).
        type(dialog, R.id.player_id_editText, "355");
        type(dialog, R.id.name_edittext, "Ada");
        click(dialog, R.id.save_button);
        calculate(activity, 0, 100, 55, 57);
        assertEquals("355 Ada Production  |257 zed Production zed@x |", rows(activity));
    }

    @Test
    public void bucketRules() {
        MainActivity activity = startWithPlayers();
        calculate(activity, 0, 10, 3, 7);
        // For mod 10 in the range 3 to 7, zed matches because 257 % 10 = 7, and amy with id -7 is
        // also expected; 1050 and "abc" are not.
        assertEquals("-7 amy Production amy@x |257 zed Production zed@x |", rows(activity));
        closeResults(activity);

        // Index 1 is Staging. 15 % 10 = 5 matches even when min equals max, so both bounds are
        // inclusive.
        calculate(activity, 1, 10, 5, 5);
        assertEquals("15 Ben Staging ben@x |", rows(activity));
        closeResults(activity);

        View search = calculate(activity, 0, 0, 0, 100);
        // With mod 0 no results dialog opens; the search screen shows the invalid-number snackbar
        // instead.
        assertNull(shown(activity, "custom"));
        assertEquals(activity.getString(R.string.invalid_number), snackbar(search));
    }
}
