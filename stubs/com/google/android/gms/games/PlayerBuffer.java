// Stand-in for Google Play Games services: the players of a load result.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayerBuffer implements Iterable<Player> {

    private final ArrayList<Player> players;

    public PlayerBuffer(ArrayList<Player> players) {
        this.players = players;
    }

    @Override
    public Iterator<Player> iterator() {
        return players.iterator();
    }
}
