/*
 * Declares the mod's sound events on one deferred register, mostly through a helper that uses one
 * string as both registry name and sound location. tocarSomConexao picks one of the two connection
 * events at random and plays it with a slightly randomized pitch. It reads the registry handles,
 * so it must be called only after register(bus) has attached the register and the registry event
 * has filled them.
 */
package com.valdafen.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * Must stay above the fields that register on it, since each field initializer registers while
     * the class loads.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
                    "valdafen");

    // ====== SONS ORIGINAIS ======
    public static final RegistryObject<SoundEvent> GERADOR_LIGADO =
            registerSoundEvent("gerador_ligado");
    
    public static final RegistryObject<SoundEvent> FORNALHA_ELETRICA =
            registerSoundEvent("fornalha_eletrica");
    
    public static final RegistryObject<SoundEvent> CAIXA_BATERIA =
            registerSoundEvent("caixa_bateria");
    
    public static final RegistryObject<SoundEvent> TRITURADOR =
            registerSoundEvent("triturador");
    
    public static final RegistryObject<SoundEvent> FUNDIDORA =
            registerSoundEvent("fundidora");
    
    public static final RegistryObject<SoundEvent> TRANSFORMADOR =
            registerSoundEvent("transformador");
    
    public static final RegistryObject<SoundEvent> MINERADORA_ELETRICA =
            registerSoundEvent("mineradora_eletrica");
    
    public static final RegistryObject<SoundEvent> MINERANDO =
            registerSoundEvent("minerando");
    
    /**
     * Built inline with the same id for both the entry and the location, which gives the same
     * result as calling registerSoundEvent("chapa_industrial").
     */
    public static final RegistryObject<SoundEvent> CHAPA_INDUSTRIAL =
            SOUND_EVENTS.register("chapa_industrial",
                    () -> SoundEvent.m_262824_(
                            new ResourceLocation("valdafen", "chapa_industrial")
                    )
            );
    
    public static final RegistryObject<SoundEvent> CURTO_CIRCUITO = 
    	    registerSoundEvent("curto_circuito");
    
 // ====== SONS DE CONEXÃO ======

    public static final RegistryObject<SoundEvent> CONECTADO_1 =
        registerSoundEvent("conectado1");

    /**
     * Both connection events are drawn from by tocarSomConexao below.
     */
    public static final RegistryObject<SoundEvent> CONECTADO_2 =
        registerSoundEvent("conectado2");
    
 // ====== SFX DE CONEXÃO ======
    public static void tocarSomConexao(Level nivel, BlockPos pos) {
        // Escolhe aleatoriamente entre os dois sons de conexão
        SoundEvent somEscolhido = nivel.f_46441_.m_188499_() ? CONECTADO_1.get() : CONECTADO_2.get();
        // Altera o volume (alcance) para 0.85f e a frequência aleatoriamente entre 0.95f e 1.05f
        float tomAleatorio = 0.95f + nivel.f_46441_.m_188501_() * 0.1f;
        // Example: a draw of 0.5 gives a pitch of 0.95 + 0.5 × 0.1 = 1.0, the unaltered pitch. The
        // chosen event goes out in the BLOCKS sound category.
        nivel.m_5594_(null, pos, somEscolhido, SoundSource.BLOCKS, 0.85f, tomAleatorio);
    }

    /**
     * The name serves as both the registry name and the path of the "valdafen" location, so
     * "curto_circuito" becomes valdafen:curto_circuito. That id needs a matching sounds.json entry
     * to be heard.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.m_262824_(
                        new ResourceLocation("valdafen", name)
                ));
    }

    /**
     * Hooks SOUND_EVENTS to the bus. The handles above stay empty until this has run and the
     * registry event has fired.
     */
    public static void register(IEventBus bus) {
        SOUND_EVENTS.register(bus);
    }
}
