/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Services that plug-ins offer each other by type; this server has none registered. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
