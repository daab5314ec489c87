// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour and an off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    public final NonNullList<ItemStack> items = new NonNullList<>();
    public final NonNullList<ItemStack> armor = new NonNullList<>();
    public final NonNullList<ItemStack> offhand = new NonNullList<>();
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
        for (int i = 0; i < 36; i++) items.add(ItemStack.f_41583_);
        for (int i = 0; i < 4; i++) armor.add(ItemStack.f_41583_);
        offhand.add(ItemStack.f_41583_);
    }

    public ItemStack getSelected() { return items.get(selected); }

    @Override public int m_6643_() { return 41; }

    @Override public ItemStack m_8020_(int slot) {
        if (slot < 36) return items.get(slot);
        return slot < 40 ? armor.get(slot - 36) : offhand.get(0);
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(0, stack);
    }

    /** Merges the stack into matching main slots, then free ones; what fits leaves the stack. True when all of it fitted. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
                ItemStack here = items.get(i);
                if (pass == 0) {
                    if (here.m_41619_() || !ItemStack.m_150942_(here, stack)) continue;
                    int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                    if (moved <= 0) continue;
                    here.m_41769_(moved);
                    stack.m_41774_(moved);
                } else if (here.m_41619_()) {
                    items.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                }
            }
        }
        return stack.m_41619_();
    }

    /** Each carried item's inventoryTick (main slots, armour, off hand; selected is told by index in each), as the game runs it every tick. */
    public void tick() {
        for (NonNullList<ItemStack> part : java.util.List.of(items, armor, offhand)) {
            for (int i = 0; i < part.size(); i++) {
                ItemStack s = part.get(i);
                if (!s.m_41619_()) s.m_41720_().m_6883_(s, f_35978_.m_9236_(), f_35978_, i, selected == i);
            }
        }
    }
}
