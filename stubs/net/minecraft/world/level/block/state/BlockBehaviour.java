// Stand-in for Minecraft's BlockBehaviour: a block's settings and its overridable behaviour, with
// the defaults the mod's blocks fall back on through super.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public float getDestroyTime() { return properties.destroyTime; }
    public SoundType getSoundType() { return properties.soundType; }
    public boolean requiresCorrectToolForDrops() { return properties.requiresCorrectTool; }
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return properties.lightEmission.applyAsInt(state); }
    public boolean isReplaceable() { return properties.replaceable; }
    public float getExplosionResistance() { return properties.explosionResistance; }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return state; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { }
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbourBlock, BlockPos neighbourPos, boolean isMoving) { }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    /**
     * Always 1.0 here. Minecraft gives 0.2 when the state's collision shape is a full block, so
     * full blocks shade darker there than in this stub.
     */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }
    public FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56736_;
        boolean hasCollision = true;
        boolean requiresCorrectTool;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean replaceable;



        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.soundType = from.soundType;
            p.hasCollision = from.hasCollision;
            p.requiresCorrectTool = from.requiresCorrectTool;
            p.lightEmission = from.lightEmission;
            p.replaceable = from.replaceable;
            return p;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /**
         * Stores a negative resistance as given, where Minecraft clamps it to zero.
         */
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = resistance; return this; }
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }
        /** Occlusion, note block sound and map colour only matter to drawing and music, which the stand-in has none of. */
        public Properties m_60955_() { return this; }
        public Properties m_60999_() { this.requiresCorrectTool = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }
        public Properties m_280658_(NoteBlockInstrument instrument) { return this; }
        public Properties m_284180_(MapColor color) { return this; }
        /**
         * Clears only collision. Minecraft's version also turns off occlusion, which this stub
         * does not track.
         */
        public Properties noCollission() { this.hasCollision = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
    }
}
