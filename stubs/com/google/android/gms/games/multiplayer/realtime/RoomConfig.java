// Stand-in for Google Play Games services: how to create or join a real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {

    final RoomUpdateListener roomUpdateListener;
    RoomStatusUpdateListener statusListener;
    RealTimeMessageReceivedListener messageListener;
    final ArrayList<String> invitees = new ArrayList<>();
    Bundle autoMatchCriteria;
    String invitationId;

    private RoomConfig(RoomUpdateListener listener) {
        roomUpdateListener = listener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * exclusiveBitMask is ignored and left out of the bundle; the library stores it in the
     * criteria too.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    public static class Builder {

        private final RoomConfig config;

        private Builder(RoomUpdateListener listener) {
            config = new RoomConfig(listener);
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitees.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            config.autoMatchCriteria = criteria;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            config.messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            config.statusListener = listener;
            return this;
        }

        public RoomConfig build() {
            // The builder's one config is returned, so setters called after build still change it;
            // the library builds a new config.
            return config;
        }
    }
}
