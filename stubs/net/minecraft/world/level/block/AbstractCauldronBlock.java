// Stand-in for Minecraft's AbstractCauldronBlock. The stand-in's cauldrons run no interactions of
// their own, so the interaction map is not kept.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractCauldronBlock extends Block {
    public AbstractCauldronBlock(BlockBehaviour.Properties properties, Map<Item, ?> interactions) {
        super(properties);
    }

    public abstract boolean m_142596_(BlockState state);
}
