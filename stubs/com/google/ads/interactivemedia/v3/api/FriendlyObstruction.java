// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;

public class FriendlyObstruction {
    private final View view;
    private final FriendlyObstructionPurpose purpose;
    private final String detailedReason;

    FriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        this.view = view;
        this.purpose = purpose;
        this.detailedReason = detailedReason;
    }
}
