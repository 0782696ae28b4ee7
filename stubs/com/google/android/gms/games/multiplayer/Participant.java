// Stand-in for Google Play Games services: a player's place in a room, as the room stood when asked.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant {

    public static final int STATUS_INVITED = 1;
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_DECLINED = 3;
    public static final int STATUS_LEFT = 4;

    private final String participantId;
    private final Player player;
    private final int status;

    public Participant(String participantId, Player player, int status) {
        this.participantId = participantId;
        this.player = player;
        this.status = status;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public int getStatus() {
        return status;
    }
}
