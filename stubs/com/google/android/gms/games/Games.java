// Stand-in for Google Play Games services: the entry points of the in-process service.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {

    public static final String API = "games";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    /** ArrayList<String> of player ids: offered by the opponent picker, and the ones picked in its result. */
    public static final String EXTRA_PLAYERS = "players";

    public static final Players Players = new Players();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Invitations Invitations = new Invitations();

    /** Ends the sign-in: the player is no longer reachable, and the next connect signs in anew. */
    public static void signOut(GoogleApiClient client) {
        GoogleApiClient.SIGNED_IN.remove(client);
        client.player = null;
    }
}
