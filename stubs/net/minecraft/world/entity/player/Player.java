// Stand-in for Minecraft's Player (in survival mode): an inventory behind the hands, sneaking,
// messages (recorded), dropping items and picking up the items it touches.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    @Nullable public AbstractContainerMenu containerMenu;
    /** Messages shown to the player, with whether each went to the action bar. */
    public final List<Message> messages = new ArrayList<>();

    public record Message(Component text, boolean actionBar) { }

    protected Player(Level level) { super(level, 0.6f, 1.8f); }

    public Inventory m_150109_() { return inventory; }
    /** The stand-in's players play in survival mode. */
    public boolean m_7500_() { return false; }

    @Override public float getEyeHeight() { return m_6144_() ? 1.27f : 1.62f; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Throws the stack in front of the player as an item entity. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + getEyeHeight() - 0.3, m_20189_(), stack);
        e.m_32010_(40);
        m_9236_().m_7967_(e);
        return e;
    }

    @Override public void tick() {
        super.tick();
        inventory.tick();
        if (m_9236_().m_5776_()) return;
        for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().inflate(1.0, 0.5, 1.0))) item.m_6123_(this);
    }
}
