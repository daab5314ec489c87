// Stand-in for Minecraft's LivingEntity: health, hurting with invulnerability frames, and hands.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LivingEntity extends Entity {
    private final RandomSource random = RandomSource.m_216327_();
    private float health = 20.0f;
    private float lastHurt;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    @Nullable private DamageSource lastDamageSource;

    public LivingEntity(Level level) { this(level, 0.6f, 1.8f); }

    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }

    public RandomSource getRandom() { return random; }
    public float getHealth() { return health; }
    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    /**
     * Half a second of invulnerability follows a hit, during which only a bigger hit gets through,
     * for the difference; a dead entity is removed.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || !m_6084_() || health <= 0) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            health -= amount - lastHurt;
        } else {
            health -= amount;
            f_19802_ = 20;
        }
        lastHurt = amount;
        lastDamageSource = source;
        if (source.attacker() instanceof LivingEntity attacker) m_6703_(attacker);
        if (health <= 0) m_146870_();
        return true;
    }

    /** Who hurt the entity last; the stand-in has no mob AI that would answer it. */
    public void m_6703_(@Nullable LivingEntity attacker) { }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** Tells watching clients that the held item broke; the stand-in draws nothing. */
    public void m_21190_(InteractionHand hand) { }
}
