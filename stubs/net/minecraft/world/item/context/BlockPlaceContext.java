// Stand-in for Minecraft's BlockPlaceContext: where a block item would put its block: the clicked
// block when it can be replaced, else the block next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
        BlockPos clicked = getHitResult().m_82425_();
        this.pos = m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(m_43719_());
    }

    @Override public BlockPos m_8083_() { return pos; }

    public boolean canPlace() { return m_43725_().m_8055_(pos).m_247087_(); }
}
