/*
 * Loads the mod through the test host with a temporary config directory. It then checks that the
 * main class is a Valdafen and that every public static RegistryObject field of the eight registry
 * classes resolves to a non-null value. Finally it checks that the config file was written at
 * start.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModCreativeTabs;
import com.valdafen.registry.ModFluids;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModMenuTypes;
import com.valdafen.registry.ModRecipes;
import com.valdafen.registry.ModSounds;

import host.ExampleHost;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;

import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadsTest {
    @TempDir static Path config;

    @Test
    void theMainClassRegistersEveryEntryOfTheEightRegisters() throws Exception {
        ExampleHost host = ExampleHost.load(config);
        assertTrue(host.mod.mod instanceof Valdafen);
        int resolved = 0;
        for (Class<?> c : new Class<?>[] {ModBlocks.class, ModItems.class, ModBlockEntities.class, ModMenuTypes.class,
                ModSounds.class, ModRecipes.class, ModFluids.class, ModCreativeTabs.class}) {
            for (Field f : c.getFields()) {
                // Only static fields whose declared type is exactly RegistryObject are counted, so
                // instance fields and fields of any other type are passed over.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != RegistryObject.class) continue;
                assertNotNull(((RegistryObject<?>) f.get(null)).get(), c.getSimpleName() + "." + f.getName());
                resolved++;
            }
        }
        // The total over all eight classes; adding or removing an entry in any of them changes
        // this count.
        assertEquals(123, resolved);
        assertTrue(config.resolve("valdafen.json").toFile().isFile(), "the config file is written at start");
    }
}
