/*
 * Maps a ClientType to a client instance, returning a new client on each call unless a test has
 * injected one for that type. Injected clients live in a static map keyed by each client's own
 * getType result. setClient therefore replaces any earlier injection of the same type, and
 * resetClients removes them all. An injected instance is shared by every caller instead of being
 * recreated.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class ConnectionClientFactory {

    // Clients injected by tests, returned instead of newly created ones
    private static Map<ClientType, AbstractBaseClient> sInjectedTestingClientMap = new HashMap<>();

    public static @NonNull AbstractBaseClient getClient(final ClientType tag)
    {
        if (sInjectedTestingClientMap.containsKey(tag)) {
            return sInjectedTestingClientMap.get(tag);
        }

        switch (tag) {
            case HTTPS:
                return new HttpsClient();
            case TCP:
                return new TCPClient();
            case TLS:
                return new TLSClient();
            case MQTT:
                return new MQTTClient();
            case SSH:
                return new SSHClient();
            default:
                throw new RuntimeException("That's not a valid client tag, http://media.example/reaction.gif");
        }
    }

    @VisibleForTesting
    public static void resetClients() {
        sInjectedTestingClientMap.clear();
    }

    @VisibleForTesting
    public static void setClient(@NonNull final AbstractBaseClient client) {
        // Keying by getType means the injected client must report the same type that later
        // getClient calls ask for.
        sInjectedTestingClientMap.put(client.getType(), client);
    }
}
