/*
 * Entry point of the mod: the constructor takes the mod event bus from the loading context and
 * passes it to each registry holder in turn, so their entries get registered when the bus fires.
 * Blocks come before items, and items come before block entities, menus, sounds, recipes, fluids
 * and the creative tab. It then loads ModConfig through MidnightConfig.
 */
package com.valdafen;

import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModCreativeTabs;
import com.valdafen.registry.ModFluids;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModMenuTypes;
import com.valdafen.registry.ModRecipes;
import com.valdafen.registry.ModSounds;

import eu.midnightdust.lib.config.MidnightConfig;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: attaches every registry to the mod event bus and loads the config.
 */
@Mod("valdafen")
public class Valdafen {

    public Valdafen() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModMenuTypes.register(bus);
        ModSounds.register(bus);
        ModRecipes.register(bus);
        ModFluids.register(bus);
        ModCreativeTabs.register(bus);
        // The config is read under the same "valdafen" id as the @Mod annotation; ConfigTest
        // writes a valdafen.json file before the mod loads to drive it.
        MidnightConfig.init("valdafen", ModConfig.class);
    }
}
