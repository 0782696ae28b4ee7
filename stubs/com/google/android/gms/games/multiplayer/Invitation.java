// Stand-in for Google Play Games services: an invitation to a real-time room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

/**
 * In the Play Games library Invitation is an interface; here it is a class with a public
 * constructor whose parcel keeps only the id and inviter.
 */
public class Invitation implements Parcelable {

    private final String invitationId;
    private final Participant inviter;

    public Invitation(String invitationId, Participant inviter) {
        this.invitationId = invitationId;
        this.inviter = inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public Participant getInviter() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        out.writeString(inviter.getParticipantId());
        out.writeString(inviter.getPlayer().getPlayerId());
        out.writeString(inviter.getDisplayName());
        out.writeInt(inviter.getStatus());
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            String id = in.readString();
            String participantId = in.readString();
            Player player = new Player(in.readString(), in.readString());
            return new Invitation(id, new Participant(participantId, player, in.readInt()));
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
