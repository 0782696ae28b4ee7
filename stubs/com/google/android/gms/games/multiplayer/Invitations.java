// Stand-in for Google Play Games services: where a player's invitations arrive, and the invitation inbox.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public class Invitations {

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        client.invitationListener = listener;
    }

    /**
     * The inbox screen, started for result. It offers the newest pending invitation of the
     * player under Multiplayer.EXTRA_INVITATION (absent if none); its result carries the one
     * picked under the same extra.
     */
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        Invitation newest = RealTimeMultiplayer.newestInvitation(client.player.getPlayerId());
        if (newest != null) intent.putExtra(Multiplayer.EXTRA_INVITATION, newest);
        return intent;
    }
}
