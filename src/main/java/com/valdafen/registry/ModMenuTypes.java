/*
 * Registers the menu types behind the machine screens on one deferred register. Each type comes
 * from IForgeMenuType.create, which takes a constructor of window id, player inventory and network
 * buffer. This lets the client rebuild the menu from extra data the server writes when opening it.
 * register(bus) hooks the register to the event bus so the suppliers run during menu type
 * registration.
 */
package com.valdafen.registry;

import com.valdafen.menu.CaixaBateriaMenu;
import com.valdafen.menu.ChapaIndustrialMenu;
import com.valdafen.menu.FornalhaEletricaMenu;
import com.valdafen.menu.FundidoraMenu;
import com.valdafen.menu.GeradorCombustaoMenu;
import com.valdafen.menu.GeradorEletricoMenu;
import com.valdafen.menu.TrituradorMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types for the machine screens, in the "valdafen" namespace.
 */
public class ModMenuTypes {

    /**
     * Declared before the fields that use it, because static fields initialize in textual order.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(
                    ForgeRegistries.MENU_TYPES,
                    "valdafen"
            );

    // ===== MENUS =====

    public static final RegistryObject<MenuType<GeradorCombustaoMenu>>
            GERADOR_COMBUSTAO_MENU =
            MENUS.register(
                    "gerador_combustao",
                    () -> IForgeMenuType.create(GeradorCombustaoMenu::new)
            );

    /**
     * Some ids carry a _menu suffix and some don't. The string given is the registry name, so any
     * lookup by id must match it exactly.
     */
    public static final RegistryObject<MenuType<CaixaBateriaMenu>> CAIXA_BATERIA_MENU =
            MENUS.register(
                    "caixa_bateria_menu",
                    () -> IForgeMenuType.create(
                            CaixaBateriaMenu::new
                    )
            );

    public static final RegistryObject<MenuType<FornalhaEletricaMenu>>
            FORNALHA_ELETRICA_MENU =
            MENUS.register(
                    "fornalha_eletrica_menu",
                    () -> IForgeMenuType.create(
                            FornalhaEletricaMenu::new
                    )
            );
    
    /**
     * The id "triturador" also names an item and a sound, but menu types are a separate registry,
     * so there is no clash.
     */
    public static final RegistryObject<MenuType<TrituradorMenu>> TRITURADOR_MENU =
            MENUS.register(
                    "triturador",
                    () -> IForgeMenuType.create(
                            TrituradorMenu::new
                    )
            );
    
    public static final RegistryObject<MenuType<FundidoraMenu>> FUNDIDORA_MENU =
            MENUS.register(
                    "fundidora_menu",
                    () -> IForgeMenuType.create(
                            FundidoraMenu::new
                    )
            );
    
    
    public static final RegistryObject<MenuType<GeradorEletricoMenu>> GERADOR_ELETRICO_MENU =
            MENUS.register(
                    "gerador_eletrico_menu",
                    () -> IForgeMenuType.create(
                            GeradorEletricoMenu::new
                    )
            );
    
    
    /**
     * Each constructor reference must accept the three arguments that create passes, and a menu
     * class with a different constructor won't compile here.
     */
    public static final RegistryObject<MenuType<ChapaIndustrialMenu>> CHAPA_INDUSTRIAL_MENU =
            MENUS.register(
                    "chapa_industrial_menu",
                    () -> IForgeMenuType.create(
                            ChapaIndustrialMenu::new
                    )
            );

 // ===== REGISTRO =====
    public static void register(IEventBus bus) {
        // This must be hooked before the menu registration event fires, or the suppliers above are
        // never run.
        MENUS.register(bus);
    }
}
