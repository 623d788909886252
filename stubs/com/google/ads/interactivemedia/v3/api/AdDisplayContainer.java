// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
// The container keeps the player that shows the ads and the friendly obstructions registered on it.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdDisplayContainer {
    private final List<FriendlyObstruction> friendlyObstructions = new ArrayList<>();
    private VideoAdPlayer player;
    private ViewGroup adContainer;

    public VideoAdPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void registerFriendlyObstruction(FriendlyObstruction friendlyObstruction) {
        friendlyObstructions.add(friendlyObstruction);
    }

    public void unregisterAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }
}
