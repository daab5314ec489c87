// Stand-in for Minecraft's Entity: a position, a motion and a box in a level. Each tick it falls,
// lands on the first block whose collision shape it meets, and touches the blocks it stands on
// (stepOn) and is inside (entityInside).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public int f_19797_;
    public int f_19802_;
    public boolean f_19812_;

    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final float width, height;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final CompoundTag persistentData = new CompoundTag();
    private boolean onGround, removed, shiftKeyDown;
    protected int remainingFireTicks;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float m_20206_() { return height; }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public float getEyeHeight() { return height * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }

    /** Yaw and pitch in degrees, as Minecraft measures them (yaw 0 looks south, pitch 90 looks down). */
    public void setRot(float yaw, float pitch) { this.yRot = yaw; this.xRot = pitch; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public Vec3 m_20252_(float partialTick) {
        // Ignores partialTick; Minecraft blends the previous and current rotation for it.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public void m_146870_() { this.removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    /**
     * Fire protection does not shorten the burn here, as it does for living entities in Minecraft.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    private BlockState blockAt(Vec3 p) { return level.m_8055_(BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_)); }

    /**
     * Tests one block 0.1 above the feet; Minecraft measures the fluid height across the whole
     * box.
     */
    public boolean m_20069_() { return blockAt(m_20182_().m_82520_(0, 0.1, 0)).m_60819_().is(net.minecraft.tags.FluidTags.f_13131_); }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_204029_(TagKey<Fluid> tag) { return blockAt(m_146892_()).m_60819_().is(tag); }

    protected boolean hasGravity() { return true; }

    public void tick() {
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) m_6469_(level.m_269111_().onFire(), 1.0f);
            remainingFireTicks--;
        }
        // Gravity and movement run in every entity's tick here; Minecraft's base Entity tick moves
        // nothing and leaves that to each subclass.
        Vec3 motion = hasGravity() ? deltaMovement.m_82520_(0, -0.04, 0) : deltaMovement;
        move(motion);
        // Ground drag uses a fixed friction of 0.6 instead of the friction of the block below.
        double drag = onGround ? 0.6 * 0.98 : 0.98;
        deltaMovement = new Vec3(deltaMovement.f_82479_ * drag, onGround ? 0 : motion.f_82480_ * 0.98, deltaMovement.f_82481_ * drag);
        if (onGround) {
            BlockPos below = BlockPos.containing(x, y - 0.2, z);
            BlockState s = level.m_8055_(below);
            s.m_60734_().m_141947_(level, below, s, this);
        }
        AABB box = m_20191_().inflate(-1.0E-3, -1.0E-3, -1.0E-3);
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX); bx++)
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.f_82292_); by++)
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ); bz++) {
                    if (removed) return;
                    BlockPos p = new BlockPos(bx, by, bz);
                    BlockState s = level.m_8055_(p);
                    if (!s.m_60795_()) s.m_60734_().m_7892_(s, level, p, this);
                }
    }

    /** Moves by the motion; a downward move stops on top of the first block collision box it would enter. */
    public void move(Vec3 motion) {
        // Only downward moves collide, and only with one column of blocks; Minecraft collides the
        // whole box on every axis.
        double nx = x + motion.f_82479_, ny = y + motion.f_82480_, nz = z + motion.f_82481_;
        onGround = false;
        if (motion.f_82480_ <= 0) {
            for (int by = (int) Math.floor(y + 1.0E-7); by >= (int) Math.floor(ny) - 1; by--) {
                BlockPos p = BlockPos.containing(nx, by, nz);
                BlockState s = level.m_8055_(p);
                double top = Double.NEGATIVE_INFINITY;
                for (AABB b : s.m_60812_(level, p).toAabbs()) top = Math.max(top, by + b.f_82292_);
                if (top > Double.NEGATIVE_INFINITY && top <= y + 1.0E-7 && top >= ny) {
                    ny = top;
                    onGround = true;
                    break;
                }
            }
        }
        setPos(nx, ny, nz);
    }
}
