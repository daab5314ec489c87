// Stand-in for Forge's FluidType: a fluid's settings, which nothing here reads, and its client look.
package net.minecraftforge.fluids;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions.SoundAction;

/**
 * Settings given here are dropped, where Forge's FluidType keeps density, viscosity, sounds and
 * the rest.
 */
public class FluidType {
    public FluidType(Properties properties) { }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) { }

    public static class Properties {
        public static Properties create() { return new Properties(); }

        public Properties density(int density) { return this; }
        public Properties viscosity(int viscosity) { return this; }
        public Properties motionScale(double scale) { return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { return this; }
        public Properties descriptionId(String id) { return this; }
    }
}
