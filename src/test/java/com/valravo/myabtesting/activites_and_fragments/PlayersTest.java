/*
 * Adds players through the add-player dialog and checks them back from the database through
 * DBHandler. The tests also exercise DBHandler's own rules: it skips duplicate ids, updates and
 * removes by row id, and sorts by name. describe flattens a player into a slash-separated string,
 * so a whole row is checked in one assertion.
 */
package com.valravo.myabtesting.activites_and_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.valravo.myabtesting.R;
import com.valravo.myabtesting.database.DBHandler;
import com.valravo.myabtesting.database.Player;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlayersTest extends AppTest {

    /**
     * A null field appears as the text "null".
     */
    private static String describe(Player p) {
        return p.getPlayer_id() + "/" + p.getPlayer_name() + "/" + p.getPlayer_enviroment() + "/" + p.getEmail() + "/" + p.getLogin_type();
    }

    /**
     * enviroment is a spinner index, and facebook sets the login-type switch.
     */
    private static void addThroughDialog(MainActivity activity, String id, String name, String email, int enviroment, boolean facebook) {
        View dialog = openFromMenu(activity, R.id.action_add_player, "add_player");
        type(dialog, R.id.player_id_editText, id);
        type(dialog, R.id.name_edittext, name);
        type(dialog, R.id.email_editText, email);
        ((Spinner) dialog.findViewById(R.id.enviroment)).setSelection(enviroment);
        ((Switch) dialog.findViewById(R.id.facebook_switch)).setChecked(facebook);
        click(dialog, R.id.save_button);
        // Saving closes the dialog.
        assertNull(shown(activity, "add_player"));
    }

    @Test
    public void addPlayersFromTheMenu() {
        MainActivity activity = start(true);
        // Registered before any save, so each refresh broadcast from the dialog is counted.
        List<Intent> refreshes = received(activity, AddPlayerDialog.FLAG_BROADCAST);

        // Index 1 stores "Staging", and the switch off stores login type "guest", as the expected
        // rows show.
        addThroughDialog(activity, "257", "bob", "bob@example.com", 1, false);
        addThroughDialog(activity, "1050", "Alice", "alice@example.com", 0, true);
        View dialog = openFromMenu(activity, R.id.action_add_player, "add_player");
        type(dialog, R.id.player_id_editText, "99");
        // Exit closes the dialog without saving, so the count stays at two players and two
        // broadcasts.
        click(dialog, R.id.exit_button);

        assertNull(shown(activity, "add_player"));
        assertEquals(2, refreshes.size());
        ArrayList<Player> players = new DBHandler(activity).showAllPlayersArrayListAndSort();
        assertEquals(2, players.size());
        // Alice sorts before bob, so the list is in name order.
        assertEquals("1050/Alice/Production/alice@example.com/facebook", describe(players.get(0)));
        assertEquals("257/bob/Staging/bob@example.com/guest", describe(players.get(1)));
    }

    @Test
    public void playerDataRules() {
        DBHandler handler = new DBHandler(start(true));
        handler.addPlayer(new Player("1", "bob", "Production", "b@x", "guest"));
        handler.addPlayer(new Player("2", "alice", "Staging", "a@x", "facebook"));
        handler.addPlayer(new Player("3", "Carol", "Production", "c@x", "guest"));
        // Player id "1" already exists, so this insert is skipped and the first bob remains.
        handler.addPlayer(new Player("1", "duplicate", "Production", "d@x", "guest"));

        ArrayList<Player> players = handler.showAllPlayersArrayListAndSort();
        // alice, bob, Carol: the order ignores case, since case-sensitive order would put "Carol"
        // first.
        assertEquals("2/alice/Staging/a@x/facebook", describe(players.get(0)));
        assertEquals("1/bob/Production/b@x/guest", describe(players.get(1)));
        assertEquals("3/Carol/Production/c@x/guest", describe(players.get(2)));
        assertEquals(3, players.size());

        Player bob = players.get(1);
        // The update carries bob's stored row id, so it rewrites that row rather than adding one.
        handler.updatePlayer(new Player("1", "Bobby", "Staging", "bobby@x", "facebook", bob.getId()));
        // Carol, the third player added, is gone after this call, leaving alice and Bobby.
        handler.removePlayer(3);
        players = handler.showAllPlayersArrayListAndSort();
        assertEquals(2, players.size());
        assertEquals("1/Bobby/Staging/bobby@x/facebook", describe(players.get(1)));
        assertEquals(bob.getId(), players.get(1).getId());
        // The raw cursor sees the same two rows as the sorted list.
        assertEquals(2, handler.showAllPlayers().getCount());

        handler.removeAllPlayers();
        assertEquals(0, handler.showAllPlayers().getCount());
    }
}
