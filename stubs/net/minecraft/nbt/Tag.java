// Stand-in for Minecraft's Tag: a value held in a CompoundTag or ListTag.
package net.minecraft.nbt;

public interface Tag {
    /** Type id as Minecraft numbers them: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    byte getId();

    Tag copy();

    /** A number, boolean or string, kept as its Java value. */
    record Value(Object value) implements Tag {
        @Override public byte getId() {
            if (value instanceof Boolean || value instanceof Byte) return 1;
            if (value instanceof Short) return 2;
            if (value instanceof Integer) return 3;
            if (value instanceof Long) return 4;
            if (value instanceof Float) return 5;
            if (value instanceof Double) return 6;
            return 8;
        }
        @Override public Tag copy() { return this; }
    }
}
