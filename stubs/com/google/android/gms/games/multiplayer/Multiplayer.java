// Stand-in for Google Play Games services: extras of the picker and inbox results.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {
    /** The Invitation picked in the invitation inbox. */
    public static final String EXTRA_INVITATION = "invitation";
    /** Auto-matched opponents asked for in the picker's result (ints; also the keys of auto-match criteria). */
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}
