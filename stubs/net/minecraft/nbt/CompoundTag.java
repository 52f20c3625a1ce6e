// Stand-in of the host.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Set;

/** Holds ints (type id 3) and compounds (type id 10) by key. */
public class CompoundTag implements Tag {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public boolean m_128425_(String key, int typeId) {
        Object value = values.get(key);
        // Only ints and compounds match; the game's tag also knows other types and id 99.
        return value instanceof CompoundTag ? typeId == 10 : value instanceof Integer && typeId == 3;
    }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    public Set<String> m_128431_() { return values.keySet(); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer value ? value : 0; }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }
}
