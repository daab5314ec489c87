// Stand-in for Forge's Capability: a named key for what a block entity or stack offers.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    public String getName() { return name; }

    /** The instance when the capability asked for is this one, else empty. */
    public <R> net.minecraftforge.common.util.LazyOptional<R> orEmpty(Capability<R> toCheck, net.minecraftforge.common.util.LazyOptional<T> instance) {
        return this == toCheck ? instance.cast() : net.minecraftforge.common.util.LazyOptional.empty();
    }

    @Override public String toString() { return name; }
}
