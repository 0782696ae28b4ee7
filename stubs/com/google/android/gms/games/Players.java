// Stand-in for Google Play Games services: the signed-in player and the others one can invite.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;

public class Players {

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.player;
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.player.getPlayerId();
    }

    /** The other players signed in now, at most pageSize of them. */
    public PendingResult<LoadPlayersResult> loadInvitablePlayers(GoogleApiClient client, int pageSize, boolean forceReload) {
        final ArrayList<Player> players = new ArrayList<>();
        for (GoogleApiClient other : GoogleApiClient.SIGNED_IN) {
            if (players.size() < pageSize && !other.player.getPlayerId().equals(client.player.getPlayerId())) {
                players.add(other.player);
            }
        }
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
            @Override
            public PlayerBuffer getPlayers() {
                return new PlayerBuffer(players);
            }

            @Override
            public void release() {
            }
        });
    }

    public interface LoadPlayersResult {
        PlayerBuffer getPlayers();

        void release();
    }
}
