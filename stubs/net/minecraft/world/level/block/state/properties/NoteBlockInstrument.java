// Stand-in for Minecraft's NoteBlockInstrument: only recorded in block properties.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { IRON_XYLOPHONE }
