// Stand-in for Minecraft's AbstractContainerMenu: slots, data values and shift-click moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = new NonNullList<>();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void m_38869_(Container container, int minSize) {
        if (container.m_6643_() < minSize) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + minSize);
    }

    protected static void m_38886_(ContainerData data, int minCount) {
        if (data.m_6499_() < minCount) throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + minCount);
    }

    /** The menu's block is still there and the player is within 8 blocks of it. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.level().m_8055_(access.pos()).m_60713_(block)
                && player.m_20182_().m_82557_(net.minecraft.world.phys.Vec3.m_82512_(access.pos())) <= 64.0;
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Keeps the whole object; Minecraft wraps each of its values as a separate data slot.
     */
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }

    public List<ContainerData> getDataSlots() { return dataSlots; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /**
     * Empty here; when Minecraft's menu closes, it gives back or drops the stack the player's
     * cursor carries.
     */
    public void m_6877_(Player player) { }

    /**
     * Moves as much of the stack as fits into slots start (inclusive) to end (exclusive): first onto
     * stacks of the same item, then into the first empty slot that accepts it. Walks backwards when
     * reverse. True when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int room = Math.min(slot.getMaxStackSize(here), stack.m_41741_()) - here.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                here.m_41769_(n);
                stack.m_41774_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.getMaxStackSize(stack))));
            moved = true;
            break;
        }
        return moved;
    }
}
