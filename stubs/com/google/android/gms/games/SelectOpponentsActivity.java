// Stand-in for Google Play Games services' opponent picker: a plain list, built in code, of the other signed-in players that the picker intent carries. The one picked goes back in Games.EXTRA_PLAYERS; Back leaves with RESULT_CANCELED.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;

public class SelectOpponentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select opponent");
        final ArrayList<String> ids = getIntent().getStringArrayListExtra(Games.EXTRA_PLAYERS);
        ArrayList<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(displayName(id));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the one player tapped comes back and no auto-match counts are set, unlike
                // the Play services picker, which takes several picks and auto-match slots.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYERS,
                        new ArrayList<>(Collections.singletonList(ids.get(position)))));
                finish();
            }
        });
        setContentView(list);
    }

    private static String displayName(String playerId) {
        for (GoogleApiClient client : GoogleApiClient.SIGNED_IN) {
            if (client.player.getPlayerId().equals(playerId)) return client.player.getDisplayName();
        }
        return playerId;
    }
}
