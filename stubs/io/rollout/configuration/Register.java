/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.configuration;

import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the flags of a container: each field holding a flag, under "namespace.field" (the field name alone in the
 * default, empty namespace). A namespace can be registered once.
 */
public class Register {
    private final FeatureFlagsRepository repository;
    private final Map<String, RoxContainer> namespaces = new ConcurrentHashMap<String, RoxContainer>();

    public Register(FeatureFlagsRepository repository) {
        this.repository = repository;
    }

    public void handleContainer(String namespace, RoxContainer container) {
        if (namespace == null) {
            throw new IllegalArgumentException("Namespace cannot be null");
        }
        if (namespaces.putIfAbsent(namespace, container) != null) {
            throw new IllegalArgumentException("A container is already registered with namespace '" + namespace + "'");
        }
        for (Class<?> type = container.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (RoxStringBase.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        RoxStringBase flag = (RoxStringBase) field.get(container);
                        if (flag != null) {
                            repository.addFeatureFlag(flag, namespace.isEmpty() ? field.getName() : namespace + "." + field.getName());
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public void clearAllContainers() {
        namespaces.clear();
        repository.clear();
    }
}
