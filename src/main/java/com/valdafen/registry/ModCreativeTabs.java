/*
 * Registers one creative tab that gathers the mod's tools, machines, wires, resin items, powders,
 * plates and modules. Both the icon and the content list are lambdas that call get() on ModItems
 * entries. They therefore run only when the game builds the tab, after items are registered, not
 * when this class loads. The register method must put the deferred register on the mod event bus,
 * or the tab never exists.
 */
package com.valdafen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    // DeferredRegister para abas criativas do Forge / Minecraft
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "valdafen");

    /**
     * ICONE_VALDAFEN is used only for the icon supplier and is never passed to output, so it does
     * not appear among the tab's items.
     */
    public static final RegistryObject<CreativeModeTab> VALDAFEN_TAB =
            CREATIVE_MODE_TABS.register("valdafen_tab", () ->
                CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.ICONE_VALDAFEN.get()))
                    .m_257941_(Component.m_237115_("creativetab.valdafen_tab"))
                    .m_257501_((parameters, output) -> {
                        // ===== FERRAMENTAS =====
                        output.m_246326_(ModItems.VOLTIMETRO.get());
                        // Each call passes one item to output in the order written, so regrouping
                        // the tab means moving lines, not editing the section comments.
                        output.m_246326_(ModItems.CHAVE_MAQUINA.get());

                        // ===== MÁQUINAS =====
                        output.m_246326_(ModItems.GERADOR_COMBUSTAO.get());
                        // get() on a ModItems entry that was never registered throws when the
                        // contents lambda runs, so every entry named here must exist and be
                        // registered.
                        output.m_246326_(ModItems.CAIXA_BATERIA.get());
                        output.m_246326_(ModItems.FORNALHA_ELETRICA.get());
                        output.m_246326_(ModItems.TRITURADOR.get());
                        output.m_246326_(ModItems.FUNDIDORA.get());
                        output.m_246326_(ModItems.GERADOR_ELETRICO.get());
                        // CHAPA_INDUSTRIAL is grouped with the machines, and like them its block
                        // has an entity type in ModBlockEntities.
                        output.m_246326_(ModItems.CHAPA_INDUSTRIAL.get());

                        // ===== TRANSFORMADORES =====
                        output.m_246326_(ModItems.TRANSFORMADOR_32_127.get());
                        // Transformers are listed lowest voltage first: 32 to 127, then 127 to
                        // 220.
                        output.m_246326_(ModItems.TRANSFORMADOR_127_220.get());

                        // ===== FIOS (desencapado e encapado, na ordem crescente) =====
                        output.m_246326_(ModItems.FIO_32V.get());
                        // Wires alternate bare then insulated at each level, climbing through 32,
                        // 127, 220, 380 and 1000, the same order used for their blocks in
                        // ModBlocks.
                        output.m_246326_(ModItems.FIO_32V_ENCAPADO.get());
                        output.m_246326_(ModItems.FIO_127V.get());
                        output.m_246326_(ModItems.FIO_127V_ENCAPADO.get());
                        output.m_246326_(ModItems.FIO_220V.get());
                        output.m_246326_(ModItems.FIO_220V_ENCAPADO.get());
                        output.m_246326_(ModItems.FIO_380V.get());
                        output.m_246326_(ModItems.FIO_380V_ENCAPADO.get());
                        output.m_246326_(ModItems.FIO_1000V.get());
                        output.m_246326_(ModItems.FIO_1000V_ENCAPADO.get());

                        // ===== TUBO DE ITENS =====
                        output.m_246326_(ModItems.TUBO_ITENS.get());

                        // MINERADORA_ELETRICA sits after the item tube, apart from the machine
                        // group above, with no section heading of its own.
                        output.m_246326_(ModItems.MINERADORA_ELETRICA.get());

                        // ===== RESINA =====
                        output.m_246326_(ModItems.RESINA.get());
                        // Between RESINA and BORRACHA sit TORNEIRA_RESINA and BALDE_RESINA, the
                        // bucket that ModFluids links to the resin fluid.
                        output.m_246326_(ModItems.TORNEIRA_RESINA.get());
                        output.m_246326_(ModItems.BALDE_RESINA.get());
                        output.m_246326_(ModItems.BORRACHA.get());

                        // ===== PÓS =====
                        output.m_246326_(ModItems.PO_FERRO.get());
                        output.m_246326_(ModItems.PO_OURO.get());
                        output.m_246326_(ModItems.PO_COBRE.get());
                        output.m_246326_(ModItems.PO_DIAMANTE.get());
                        output.m_246326_(ModItems.PO_ESMERALDA.get());
                        output.m_246326_(ModItems.PO_LAPIS_LAZULI.get());
                        output.m_246326_(ModItems.PO_QUARTZO.get());
                        output.m_246326_(ModItems.PO_AMETISTA.get());
                        output.m_246326_(ModItems.PO_NETHERITA.get());
                        output.m_246326_(ModItems.PO_CARVAO.get());
                        output.m_246326_(ModItems.PO_OBSIDIANA.get());
                        output.m_246326_(ModItems.PO_PEDRA.get());
                        // COBRE_REFINADO closes the powder group even though it is not a PO_
                        // entry.
                        output.m_246326_(ModItems.COBRE_REFINADO.get());

                        // ===== BATERIA E PLACA =====
                        output.m_246326_(ModItems.BATERIA.get());
                        // BATERIA leads this group. The PLACA variants after PLACA and
                        // PLACA_AVANCADA follow alphabetical order.
                        output.m_246326_(ModItems.PLACA.get());
                        output.m_246326_(ModItems.PLACA_AVANCADA.get());
                        output.m_246326_(ModItems.PLACA_CARVAO.get());
                        output.m_246326_(ModItems.PLACA_COBRE.get());
                        output.m_246326_(ModItems.PLACA_DIAMANTE.get());
                        output.m_246326_(ModItems.PLACA_FERRO.get());
                        output.m_246326_(ModItems.PLACA_OURO.get());
                        output.m_246326_(ModItems.PLACA_OXIDADA.get());

                        // ===== CHAPAS E MÓDULOS =====
                        output.m_246326_(ModItems.CHAPA_COBRE.get());
                        output.m_246326_(ModItems.CHAPA_COBRE_REFINADO.get());
                        output.m_246326_(ModItems.CHAPA_FERRO.get());
                        output.m_246326_(ModItems.CHAPA_DIAMANTE.get());
                        // TAMPA_TRITURADOR and the three MODULO_ items follow the sheets in the
                        // same group.
                        output.m_246326_(ModItems.TAMPA_TRITURADOR.get());
                        output.m_246326_(ModItems.MODULO_PERFORMANCE.get());
                        output.m_246326_(ModItems.MODULO_ABAFADOR.get());
                        output.m_246326_(ModItems.MODULO_RETENCAO.get());

                        // ===== ÍMÃ =====
                        output.m_246326_(ModItems.IMA.get());
                    })
                    .m_257652_()
            );

    /**
     * Must be called with the mod event bus, or the tab is never registered and none of these
     * items are grouped in it.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
