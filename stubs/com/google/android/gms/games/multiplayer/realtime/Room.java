// Stand-in for Google Play Games services: a real-time room of the in-process service.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * In the Play Games library Room is an interface; here it is a class whose members the service
 * changes in place.
 */
public class Room {

    /** One participant with the phone and listeners behind it (none yet while invited). */
    static class Member {
        final String id;
        final Player player;
        int status;
        GoogleApiClient client;
        RoomConfig config;
        Invitation invitation;

        Member(String id, Player player, int status) {
            this.id = id;
            this.player = player;
            this.status = status;
        }
    }

    final String roomId;
    final ArrayList<Member> members = new ArrayList<>();
    int autoMatchSlots;
    boolean connected;

    Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        ArrayList<Participant> participants = new ArrayList<>();
        for (Member m : members) participants.add(new Participant(m.id, m.player, m.status));
        return participants;
    }

    public String getParticipantId(String playerId) {
        for (Member m : members) {
            if (m.player.getPlayerId().equals(playerId)) return m.id;
        }
        return null;
    }
}
