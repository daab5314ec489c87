// Stand-in for Minecraft's DamageSources: the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource("generic", null); }
    /** Hot floor. */
    public DamageSource m_269047_() { return new DamageSource("hotFloor", null); }
    /** Lightning, the source of a wire's shock. */
    public DamageSource m_269548_() { return new DamageSource("lightningBolt", null); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }
    public DamageSource explosion(@Nullable Entity source) { return new DamageSource("explosion", source); }
    public DamageSource onFire() { return new DamageSource("onFire", null); }
}
