// Stand-in for Google Play Games services: the in-process real-time multiplayer service. Each
// GoogleApiClient is one phone; rooms, waiting auto-matches and invitations are held here, and
// every callback is posted on the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rooms and invitations sit in static fields shared by every client of the process; in the Play
 * Games library RealTimeMultiplayer is an interface whose rooms live on the service.
 */
public class RealTimeMultiplayer {

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final LinkedHashMap<String, Room> ROOMS = new LinkedHashMap<>();
    /** Pending invitations by id, each with its room. */
    private static final LinkedHashMap<String, Room> INVITATIONS = new LinkedHashMap<>();
    private static int count;
    /** Time the peers take to connect once all have joined, as the real service's do. */
    private static final long CONNECT_MS = 1000;

    /**
     * With auto-match criteria the player takes a free place in a waiting room of other players,
     * or opens a room that waits for them. Each invitee gets an invitation.
     */
    public void create(GoogleApiClient client, final RoomConfig config) {
        Room waiting = config.autoMatchCriteria == null ? null : waitingRoom(client.player);
        final Room room;
        if (waiting != null) {
            room = waiting;
            room.autoMatchSlots--;
        } else {
            room = new Room("room_" + ++count);
            ROOMS.put(room.roomId, room);
            if (config.autoMatchCriteria != null) {
                room.autoMatchSlots = config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
            }
        }
        Room.Member me = add(room, client.player, Participant.STATUS_JOINED);
        me.client = client;
        me.config = config;
        post(new Runnable() {
            @Override
            public void run() {
                config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            }
        });
        for (String playerId : config.invitees) invite(room, me, playerId);
        connectIfComplete(room);
    }

    public void join(GoogleApiClient client, final RoomConfig config) {
        final Room room = INVITATIONS.remove(config.invitationId);
        if (room == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null);
                }
            });
            return;
        }
        Room.Member me = invitee(room, config.invitationId);
        me.status = Participant.STATUS_JOINED;
        me.client = client;
        me.config = config;
        post(new Runnable() {
            @Override
            public void run() {
                config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
            }
        });
        connectIfComplete(room);
    }

    public void declineInvitation(GoogleApiClient client, String invitationId) {
        final Room room = INVITATIONS.remove(invitationId);
        if (room == null) return;
        Room.Member me = invitee(room, invitationId);
        me.status = Participant.STATUS_DECLINED;
        final List<String> ids = Collections.singletonList(me.id);
        for (final Room.Member m : joined(room)) {
            post(new Runnable() {
                @Override
                public void run() {
                    m.config.statusListener.onPeerDeclined(room, ids);
                }
            });
        }
    }

    /**
     * The others still in the room hear onPeerLeft, and onPeersDisconnected if the room was
     * connected. A room nobody is left in ends, and its pending invitations are removed.
     */
    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = ROOMS.get(roomId);
        Room.Member me = null;
        if (room != null) {
            for (Room.Member m : joined(room)) if (m.client == client) me = m;
        }
        final int status = me == null ? GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID : GamesStatusCodes.STATUS_OK;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(status, roomId);
            }
        });
        if (me == null) return;

        me.status = Participant.STATUS_LEFT;
        final List<String> ids = Collections.singletonList(me.id);
        final boolean wasConnected = room.connected;
        ArrayList<Room.Member> others = joined(room);
        for (final Room.Member m : others) {
            post(new Runnable() {
                @Override
                public void run() {
                    m.config.statusListener.onPeerLeft(room, ids);
                    if (wasConnected) m.config.statusListener.onPeersDisconnected(room, ids);
                }
            });
        }
        if (!others.isEmpty()) return;

        ROOMS.remove(roomId);
        for (Room.Member m : room.members) {
            if (m.status != Participant.STATUS_INVITED) continue;
            final String invitationId = m.invitation.getInvitationId();
            INVITATIONS.remove(invitationId);
            for (GoogleApiClient c : GoogleApiClient.SIGNED_IN) {
                final OnInvitationReceivedListener l = c.invitationListener;
                if (l != null && c.player.getPlayerId().equals(m.player.getPlayerId())) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onInvitationRemoved(invitationId);
                        }
                    });
                }
            }
        }
    }

    /** Delivers the bytes to the recipient's message listener if both are in the room. */
    public int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback,
                                   byte[] messageData, String roomId, final String recipientParticipantId) {
        // The token is returned even when the send fails, and the failure shows only in the
        // callback's status; the library returns REAL_TIME_MESSAGE_FAILED (-1) for a message it
        // could not send.
        final int token = ++count;
        Room room = ROOMS.get(roomId);
        Room.Member from = null;
        Room.Member to = null;
        if (room != null) {
            for (Room.Member m : joined(room)) {
                if (m.client == client) from = m;
                if (m.id.equals(recipientParticipantId)) to = m;
            }
        }
        final boolean sent = from != null && to != null && to.config.messageListener != null;
        if (sent) {
            final RealTimeMessageReceivedListener listener = to.config.messageListener;
            final RealTimeMessage message = new RealTimeMessage(from.id, messageData.clone());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRealTimeMessageReceived(message);
                }
            });
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRealTimeMessageSent(sent ? GamesStatusCodes.STATUS_OK
                            : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED, token, recipientParticipantId);
                }
            });
        }
        return token;
    }

    /**
     * The opponent picker, started for result. It offers the ids of the other signed-in players
     * under Games.EXTRA_PLAYERS; its result carries the ids picked under the same extra, and any
     * auto-matched opponents asked for under Multiplayer.EXTRA_MIN/MAX_AUTOMATCH_PLAYERS.
     */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        // minPlayers and maxPlayers are ignored, so any number of the listed players can be
        // picked; the library's picker holds the choice to that range.
        ArrayList<String> ids = new ArrayList<>();
        for (GoogleApiClient c : GoogleApiClient.SIGNED_IN) {
            String id = c.player.getPlayerId();
            if (!id.equals(client.player.getPlayerId()) && !ids.contains(id)) ids.add(id);
        }
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS").putStringArrayListExtra(Games.EXTRA_PLAYERS, ids);
    }

    /** Service side: the newest pending invitation of the player, or null (the invitation inbox). */
    public static Invitation newestInvitation(String playerId) {
        Invitation newest = null;
        for (Room room : INVITATIONS.values()) {
            if (!live(room)) continue;
            for (Room.Member m : room.members) {
                if (m.status == Participant.STATUS_INVITED && m.player.getPlayerId().equals(playerId)) {
                    newest = m.invitation;
                }
            }
        }
        return newest;
    }

    private static void invite(Room room, Room.Member inviter, String playerId) {
        Player player = new Player(playerId, playerId);
        ArrayList<OnInvitationReceivedListener> listeners = new ArrayList<>();
        for (GoogleApiClient c : GoogleApiClient.SIGNED_IN) {
            if (!c.player.getPlayerId().equals(playerId)) continue;
            player = c.player;
            if (c.invitationListener != null) listeners.add(c.invitationListener);
        }
        Room.Member invitee = add(room, player, Participant.STATUS_INVITED);
        final Invitation invitation = new Invitation("inv_" + ++count,
                new Participant(inviter.id, inviter.player, inviter.status));
        invitee.invitation = invitation;
        INVITATIONS.put(invitation.getInvitationId(), room);
        for (final OnInvitationReceivedListener l : listeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onInvitationReceived(invitation);
                }
            });
        }
    }

    /**
     * When no one is invited or awaited any more and two are in, the peers have joined; the room
     * connects CONNECT_MS later.
     */
    private static void connectIfComplete(final Room room) {
        if (room.connected || room.autoMatchSlots > 0) return;
        for (Room.Member m : room.members) {
            if (m.status == Participant.STATUS_INVITED) return;
        }
        final ArrayList<Room.Member> joined = joined(room);
        if (joined.size() < 2) return;
        room.connected = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (Room.Member m : joined) m.config.statusListener.onPeerJoined(room, othersThan(joined, m));
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A peer who left in the meantime ends the connecting.
                if (joined(room).size() < joined.size()) return;
                for (Room.Member m : joined) m.config.statusListener.onConnectedToRoom(room);
                for (Room.Member m : joined) m.config.statusListener.onPeersConnected(room, othersThan(joined, m));
                for (Room.Member m : joined) m.config.roomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            }
        }, CONNECT_MS);
    }

    /** A live room still awaiting auto-matched players, without this player in it. */
    private static Room waitingRoom(Player player) {
        for (Room room : ROOMS.values()) {
            if (room.autoMatchSlots == 0 || !live(room) || room.getParticipantId(player.getPlayerId()) != null) continue;
            return room;
        }
        return null;
    }

    /** Everyone in the room is still signed in (rooms of an earlier application are dead). */
    private static boolean live(Room room) {
        for (Room.Member m : joined(room)) {
            if (!GoogleApiClient.SIGNED_IN.contains(m.client)) return false;
        }
        return true;
    }

    private static Room.Member add(Room room, Player player, int status) {
        Room.Member m = new Room.Member("p_" + ++count, player, status);
        room.members.add(m);
        return m;
    }

    private static Room.Member invitee(Room room, String invitationId) {
        for (Room.Member m : room.members) {
            if (m.invitation != null && m.invitation.getInvitationId().equals(invitationId)) return m;
        }
        return null;
    }

    private static ArrayList<Room.Member> joined(Room room) {
        ArrayList<Room.Member> joined = new ArrayList<>();
        for (Room.Member m : room.members) {
            if (m.status == Participant.STATUS_JOINED) joined.add(m);
        }
        return joined;
    }

    private static List<String> othersThan(List<Room.Member> joined, Room.Member me) {
        ArrayList<String> ids = new ArrayList<>();
        for (Room.Member m : joined) if (m != me) ids.add(m.id);
        return ids;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
