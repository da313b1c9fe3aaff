/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.properties;

import io.rollout.context.Context;

/**
 * A named, typed property that targeting rules read: a fixed value, or one made by a generator.
 */
public class CustomProperty<T> {
    public enum Type {
        STRING, BOOL, INT, DOUBLE, SEMVER, DATETIME
    }

    private final String name;
    private final Type type;
    private final T value;
    private final CustomPropertyGenerator<T> generator;
    private final CustomPropertyGeneratorWithContext<T> generatorWithContext;

    public CustomProperty(String name, Type type, T value) {
        this(name, type, value, null, null);
    }

    public CustomProperty(String name, Type type, CustomPropertyGenerator<T> generator) {
        this(name, type, null, generator, null);
    }

    public CustomProperty(String name, Type type, CustomPropertyGeneratorWithContext<T> generator) {
        this(name, type, null, null, generator);
    }

    private CustomProperty(String name, Type type, T value, CustomPropertyGenerator<T> generator,
                           CustomPropertyGeneratorWithContext<T> generatorWithContext) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.generator = generator;
        this.generatorWithContext = generatorWithContext;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public T getValue(Context context) {
        if (generatorWithContext != null) {
            return generatorWithContext.generateProperty(context);
        }
        if (generator != null) {
            return generator.generateProperty();
        }
        return value;
    }
}
