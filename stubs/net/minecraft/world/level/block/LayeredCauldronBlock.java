// Stand-in for Minecraft's LayeredCauldronBlock: a cauldron holding 1 to 3 levels.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends AbstractCauldronBlock {
    public static final IntegerProperty f_153514_ = BlockStateProperties.LEVEL_CAULDRON;

    /**
     * Unlike Minecraft's constructor, this one takes no precipitation test or interaction map, and
     * passes an empty map.
     */
    public LayeredCauldronBlock(BlockBehaviour.Properties properties) { super(properties, Map.of()); }

    @Override public boolean m_142596_(BlockState state) { return state.m_61143_(f_153514_) == 3; }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153514_); }
}
