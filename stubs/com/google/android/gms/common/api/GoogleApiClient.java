// Stand-in for Google Play Games services: the client of one phone, signing in one player in-process.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

import java.util.ArrayList;

public class GoogleApiClient {

    /** Service side: the clients signed in now, all of one application (one process). */
    public static final ArrayList<GoogleApiClient> SIGNED_IN = new ArrayList<>();

    private static Player nextPlayer;
    private static int playerCount;

    /** Service side: the signed-in player (kept over disconnect, dropped by signOut). */
    public Player player;
    /** Service side: set by Games.Invitations.registerInvitationListener. */
    public OnInvitationReceivedListener invitationListener;

    private final Context app;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    private GoogleApiClient(Context app, ConnectionCallbacks callbacks) {
        this.app = app;
        this.callbacks = callbacks;
    }

    /** The player whom the next connect() of a client without a player signs in. */
    public static void nextPlayer(String playerId, String displayName) {
        nextPlayer = new Player(playerId, displayName);
    }

    public void connect() {
        if (connected) return;
        if (player == null) {
            playerCount++;
            player = nextPlayer != null ? nextPlayer : new Player("player_" + playerCount, "Player " + playerCount);
            nextPlayer = null;
        }
        connected = true;
        SIGNED_IN.add(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
        SIGNED_IN.remove(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context app;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            app = context.getApplicationContext();
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Sign-in here never fails, so the listener is not called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The api is ignored in this stub, so a client works without addApi, unlike Play services,
         * which rejects Games calls on a client built without Games.API.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            // A new application is a new process: players signed in under the old one are gone.
            if (!SIGNED_IN.isEmpty() && SIGNED_IN.get(0).app != app) SIGNED_IN.clear();
            return new GoogleApiClient(app, callbacks);
        }
    }
}
