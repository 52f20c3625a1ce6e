// Stand-in of the host.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Keeps each data in FOLDER/NAME.dat as a serialized CompoundTag. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> open = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) open.computeIfAbsent(name, n -> {
            Path file = folder.resolve(n + ".dat");
            if (!Files.exists(file)) {
                return factory.get();
            }
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return loader.apply((CompoundTag) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // A bad file throws here; the game's storage logs the error and falls back to the
                // factory.
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<String, SavedData> entry : open.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(entry.getKey() + ".dat")))) {
                    out.writeObject(entry.getValue().m_7176_(new CompoundTag()));
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
