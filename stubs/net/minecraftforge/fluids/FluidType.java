// Stand-in for Forge's FluidType: a fluid's physical settings and sounds, and its client look.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions.SoundAction;

public class FluidType {
    private final int density, viscosity;
    private final double motionScale;
    private final String descriptionId;
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.density = properties.density;
        this.viscosity = properties.viscosity;
        this.motionScale = properties.motionScale;
        this.descriptionId = properties.descriptionId;
        this.sounds = Map.copyOf(properties.sounds);
    }

    public int getDensity() { return density; }
    public int getViscosity() { return viscosity; }
    public double motionScale() { return motionScale; }
    public String getDescriptionId() { return descriptionId; }
    public SoundEvent getSound(SoundAction action) { return sounds.get(action); }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) { }

    public static class Properties {
        int density = 1000, viscosity = 1000;
        double motionScale = 0.014;
        String descriptionId = "fluid_type.unregistered";
        final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        public static Properties create() { return new Properties(); }

        public Properties density(int density) { this.density = density; return this; }
        public Properties viscosity(int viscosity) { this.viscosity = viscosity; return this; }
        public Properties motionScale(double scale) { this.motionScale = scale; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
        public Properties descriptionId(String id) { this.descriptionId = id; return this; }
    }
}
