/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.io;

import io.rollout.analytics.serialization.Serializer;
import io.rollout.logging.Logging;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stored values as files under a base path: base/folder/name.
 */
public class FileStorageEntryFactory implements StorageEntryFactory {
    private final String basePath;

    public FileStorageEntryFactory(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public <T> StorageEntry<T> createEntry(String folder, String name, final Serializer<T> serializer) {
        final File file = new File(new File(basePath, folder), name);
        return new StorageEntry<T>() {
            @Override
            public T read() {
                try {
                    return file.exists() ? serializer.fromJson(Files.readAllBytes(file.toPath())) : null;
                } catch (Exception e) {
                    Logging.getLogger().error("Could not read " + file, e);
                    return null;
                }
            }

            @Override
            public void write(T value) {
                try {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), serializer.toBytes(value));
                } catch (Exception e) {
                    Logging.getLogger().error("Could not write " + file, e);
                }
            }
        };
    }
}
