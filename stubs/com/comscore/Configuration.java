// Stand-in for the comScore analytics SDK (not served by any registry here); it sends nothing.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    List<PublisherConfiguration> getClients() {
        return clients;
    }
}
