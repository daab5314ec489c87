// Stand-in for Minecraft's Mob: a living entity that can target another.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Mob extends LivingEntity {
    @Nullable private LivingEntity target;

    public Mob(Level level) { super(level); }

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    @Nullable public LivingEntity getTarget() { return target; }
}
