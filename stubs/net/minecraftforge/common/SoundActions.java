// Stand-in for Forge's SoundActions: named moments a fluid type can play a sound for.
package net.minecraftforge.common;

public class SoundActions {
    public static final SoundAction BUCKET_FILL = new SoundAction("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = new SoundAction("bucket_empty");

    public record SoundAction(String name) { }
}
