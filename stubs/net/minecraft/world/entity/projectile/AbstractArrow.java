// Stand-in for Minecraft's AbstractArrow: an arrow flying or resting in the world.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
    public AbstractArrow(Level level, double x, double y, double z) {
        super(level, 0.5f, 0.5f);
        setPos(x, y, z);
    }
}
