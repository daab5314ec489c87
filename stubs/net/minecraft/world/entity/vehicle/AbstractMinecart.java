// Stand-in for Minecraft's AbstractMinecart: a cart, moved as any entity is.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractMinecart extends Entity {
    public AbstractMinecart(Level level, double x, double y, double z) {
        super(level, 0.98f, 0.7f);
        setPos(x, y, z);
    }
}
