/*
 * Defines the resin fluid as a Forge fluid type plus a source fluid and a flowing fluid. All three
 * are linked through one shared ForgeFlowingFluid.Properties object, which also names the resin
 * liquid block and the bucket item.
 */
package com.valdafen.registry;

import com.valdafen.fluid.ResinaTipoFluido;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFluids {

    /**
     * Fluid types and fluids live in separate registries, so two deferred registers are needed,
     * and register attaches both.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "valdafen");

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "valdafen");

    public static final RegistryObject<FluidType> TIPO_RESINA =
            FLUID_TYPES.register("resina", () ->
                    new ResinaTipoFluido(
                            FluidType.Properties.create()
                                    .density(1400)          // mais denso que água
                                    .viscosity(4500)        // muito viscoso
                                    .motionScale(0.005)
                                    .sound(SoundActions.BUCKET_FILL, SoundEvents.f_12389_)
                                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_12392_)
                                    .descriptionId("fluid_type.valdafen.resina")
                    ));

    /**
     * Both fluid suppliers read PROPRIEDADES_RESINA through the class name, because Java rejects a
     * simple-name forward reference in a static initializer. They run only at registration, by
     * which time the field below is set.
     */
    public static final RegistryObject<FlowingFluid> FONTE_RESINA =
            FLUIDS.register("resina_fluida", () ->
                    new ForgeFlowingFluid.Source(ModFluids.PROPRIEDADES_RESINA));

    public static final RegistryObject<FlowingFluid> FLUXO_RESINA =
            FLUIDS.register("resina_fluindo", () ->
                    new ForgeFlowingFluid.Flowing(ModFluids.PROPRIEDADES_RESINA));

    /**
     * A tickRate of 20 at 20 ticks per second updates flow once a second. Losing 2 of a source's 8
     * levels per block gives flowing levels 6, 4 and 2, so resin reaches three blocks out.
     */
    public static final ForgeFlowingFluid.Properties PROPRIEDADES_RESINA =
            new ForgeFlowingFluid.Properties(
                            TIPO_RESINA, FONTE_RESINA, FLUXO_RESINA)
                    .slopeFindDistance(2)
                    .levelDecreasePerBlock(2)
                    .tickRate(20) // escoamento lento
                    .block(ModBlocks.BLOCO_RESINA)
                    .bucket(ModItems.BALDE_RESINA);

    /**
     * Both calls are required: registering FLUIDS alone would leave TIPO_RESINA empty when the
     * resin fluids ask the shared properties for their type.
     */
    public static void register(IEventBus eventBus) {
        FLUID_TYPES.register(eventBus);
        FLUIDS.register(eventBus);
    }
}
