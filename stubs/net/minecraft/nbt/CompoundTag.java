// Stand-in for Minecraft's CompoundTag: named values, read back with defaults when absent.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    public boolean isEmpty() { return tags.isEmpty(); }

    /**
     * Returns nothing, while Minecraft's put returns the tag the key held before.
     */
    public void m_128365_(String key, Tag tag) { tags.put(key, tag); }
    public void m_128405_(String key, int v) { tags.put(key, new Value(v)); }
    public void m_128356_(String key, long v) { tags.put(key, new Value(v)); }
    public void m_128350_(String key, float v) { tags.put(key, new Value(v)); }
    public void m_128359_(String key, String v) { tags.put(key, new Value(v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new Value((byte) (v ? 1 : 0))); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** 99 matches any number, as in Minecraft. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        int id = t.getId();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public void m_128473_(String key) { tags.remove(key); }

    private Number number(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof Number n ? n : 0;
    }

    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == elementType)) return l;
        return new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints as a Java map of Value records, in insertion order, not as the SNBT text Minecraft's
     * CompoundTag gives.
     */
    @Override public String toString() { return tags.toString(); }
}
