/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom properties by name; a later one replaces an earlier one of the same name.
 */
public class CustomPropertiesRepository {
    private final Map<String, CustomProperty> properties = new ConcurrentHashMap<String, CustomProperty>();

    public void addCustomProperty(CustomProperty property) {
        properties.put(property.getName(), property);
    }

    public void addCustomPropertyIfNotExists(CustomProperty property) {
        properties.putIfAbsent(property.getName(), property);
    }

    public CustomProperty getCustomPropertyByName(String name) {
        return name != null ? properties.get(name) : null;
    }

    public void reset() {
        properties.clear();
    }
}
