// Stand-in for Minecraft's AbstractCauldronBlock. The interaction map is kept but the stand-in's
// empty cauldron runs no interactions of its own.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractCauldronBlock extends Block {
    protected final Map<Item, ?> interactions;

    public AbstractCauldronBlock(BlockBehaviour.Properties properties, Map<Item, ?> interactions) {
        super(properties);
        this.interactions = interactions;
    }

    public abstract boolean m_142596_(BlockState state);
}
