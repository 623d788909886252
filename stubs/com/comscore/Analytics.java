// Stand-in for the comScore analytics SDK (not served by any registry here): starting logs the
// publisher ids of the clients added; it sends nothing.
package com.comscore;

import android.content.Context;
import android.util.Log;

public class Analytics {
    private static final Configuration configuration = new Configuration();

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        for (PublisherConfiguration client : configuration.getClients()) {
            Log.i("comScore", "Analytics started for publisher " + client.getPublisherId());
        }
    }
}
