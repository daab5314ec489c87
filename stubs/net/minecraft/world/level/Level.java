// Stand-in for Minecraft's Level: keeps block states, block entities and entities in maps, places
// and removes blocks with the block hooks and neighbour updates that Minecraft runs, ticks block
// entities through their blocks' tickers and moves entities. Sounds played are recorded so that
// what the mod did can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final RecipeManager recipeManager;
    private long gameTime;

    /** What this level has played, for reading back. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    protected Level(boolean clientSide, RecipeManager recipeManager) {
        this.f_46443_ = clientSide;
        this.recipeManager = recipeManager;
    }

    @Override public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public RecipeManager m_7465_() { return recipeManager; }
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }
    public DamageSources m_269111_() { return damageSources; }

    // ---- blocks ----

    /** The stand-in's worlds are flat: stone below y = 0, air above, until blocks are set. */
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = states.get(pos);
        if (s != null) return s;
        return pos.m_123342_() < 0 ? Blocks.STONE.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Flags as in Minecraft: 1 notifies neighbours (neighborChanged, told the block that was there), 2 sends the change to clients,
     * 16 skips the neighbours' shape updates, 64 marks a moved block.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_() && pos.m_123342_() >= 0) states.remove(pos); else states.put(pos, state);
        Block oldBlock = old.m_60734_(), block = state.m_60734_();
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) oldBlock.m_6810_(old, this, pos, state, moving);
        else if (oldBlock != block && old.hasBlockEntity()) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.m_58901_()) {
                be = ((EntityBlock) block).m_142194_(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if (!f_46443_) block.m_6807_(state, this, pos, old, moving);
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 1) != 0 && !f_46443_) {
            for (Direction d : new Direction[] {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                ns.m_60734_().m_6861_(ns, this, n, oldBlock, pos, false);
            }
        }
        if ((flags & 16) == 0 && depth > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), m_8055_(pos), this, n, pos);
                if (updated == ns) continue;
                if (updated.m_60795_() && !ns.m_60795_()) destroyBlock(n, true, depth - 1);
                else setBlock(n, updated, flags & ~(1 | 32), depth - 1);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        // This always sets air, while the game's removeBlock sets the block of the fluid at the
        // position, so a waterlogged block leaves its water behind.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    public boolean m_46961_(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, 512); }

    private boolean destroyBlock(BlockPos pos, boolean drop, int depth) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Only the one item that getDrop names is dropped, while the game's destroyBlock drops the
        // block's loot, block entity included, and also plays the break effect, which is not done
        // here.
        if (drop) Block.m_49840_(this, pos, state.m_60734_().getDrop());
        return setBlock(pos, Blocks.f_50016_.m_49966_(), 3, depth);
    }

    /** Tells the clients about a changed block; only a server level has clients. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState state, int flags) { }

    /** The cracks of a block being broken are drawn on clients only, and the stand-in draws nothing. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) { }

    /** A ray from the context's start to its end, stopped by the first block outline it enters. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, delta = context.to.m_82546_(from);
        // The ray is sampled every 0.01 blocks, so the hit point can lie up to that far inside the
        // shape and a shape thinner than a step can be missed, while the game computes the exact
        // crossing and checks fluids when asked.
        int steps = (int) Math.ceil(delta.m_82553_() / 0.01);
        Vec3 previous = from;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            BlockState state = m_8055_(pos);
            if (!state.m_60795_()) {
                Vec3 local = p.m_82520_(-pos.m_123341_(), -pos.m_123342_(), -pos.m_123343_());
                for (AABB box : state.getShape(this, pos).toAabbs()) {
                    if (box.contains(local)) return new BlockHitResult(p, faceEntered(previous, pos), pos, false);
                }
            }
            previous = p;
        }
        // On a miss the game gives the nearest of all six directions to the ray's start minus its
        // end, while here it is the horizontal direction of travel, so even a straight-down ray
        // never gives DOWN or UP.
        Vec3 dir = delta.m_82541_();
        return BlockHitResult.miss(context.to, Direction.fromYRot(Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_))),
                BlockPos.containing(context.to.f_82479_, context.to.f_82480_, context.to.f_82481_));
    }

    /**
     * The game takes the face of the shape box that the ray crosses, while here the face is on the
     * axis where the last point outside lies farthest from the block centre, with ties going to Y
     * and then X; an offset of (0.6, 0.2, 0.1) gives EAST.
     */
    private static Direction faceEntered(Vec3 previous, BlockPos pos) {
        Vec3 c = Vec3.m_82512_(pos), d = previous.m_82546_(c);
        double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
        if (ay >= ax && ay >= az) return d.f_82480_ > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return d.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        return d.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** The nearest player within distance (any distance when negative); the stand-in's players are never creative. */
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean creativeExcluded) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity e : entities) {
            if (!(e instanceof Player p) || p.m_213877_() || p.m_7500_() && creativeExcluded) continue;
            double d = p.m_20182_().m_82557_(new Vec3(x, y, z));
            if ((distance < 0 || d < distance * distance) && d < best) { best = d; nearest = p; }
        }
        return nearest;
    }

    // ---- effects ----

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** Particles are drawn only on a client, which the stand-in does not draw. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

    public enum ExplosionInteraction { NONE, BLOCK }

    /**
     * Removes every block within the radius that an explosion of that size can break, unless the
     * interaction is NONE, and hurts living entities within twice the radius, more the closer they are.
     */
    public void m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // The fire argument is ignored here, while the game sets fires when it is true.
        if (f_46443_) return;
        Vec3 centre = new Vec3(x, y, z);
        if (interaction != ExplosionInteraction.NONE) {
            // The game casts rays whose strength, random between 0.7 and 1.3 times the radius,
            // falls off with distance and with each block's resistance, while here a block breaks
            // when its centre is within the radius and its resistance is below 6.5 times the
            // radius.
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.offset(dx, dy, dz);
                BlockState s = m_8055_(p);
                if (s.m_60795_() || s.m_60734_().getDestroyTime() < 0) continue;
                if (Vec3.m_82512_(p).m_82557_(centre) > radius * radius) continue;
                if (s.m_60734_().getExplosionResistance() >= radius * 1.3f * 5) continue;
                destroyBlock(p, true, 512);
            }
        }
        double reach = radius * 2.0;
        for (LivingEntity e : m_45976_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double dist = Math.sqrt(e.m_20182_().m_82557_(centre)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // There is no exposure factor here, while the game scales the impact by how much of
            // the entity the blast can see and rounds the damage down to a whole number, so walls
            // shield nothing in this stub.
            e.m_6469_(damageSources.explosion(source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    // ---- time ----

    /** One game tick: block entity tickers, then entities. */
    public void tick() {
        gameTime++;
        // Block entities tick before entities here, while a server level of the game ticks its
        // entities first and its block entities after.
        for (BlockEntity be : blockEntities()) {
            if (be.m_58901_()) continue;
            tickBlockEntity(be);
        }
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.tick();
        entities.removeIf(Entity::m_213877_);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = m_8055_(be.m_58899_());
        if (!(state.m_60734_() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
    }
}
