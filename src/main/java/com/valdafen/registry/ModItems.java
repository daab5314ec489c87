/*
 * Declares the mod's items as lazy registry handles queued on a single deferred register. They
 * include block items that place blocks from ModBlocks, bare crafting materials, a fluid bucket,
 * and items with their own classes. Static initialization only queues each id with a supplier. The
 * suppliers run once register(bus) has attached ITEMS to the event bus and the item registration
 * event fires; until then a field's get() has no value to return, so other code can read these
 * handles only after registration.
 */
package com.valdafen.registry;

import com.valdafen.item.BateriaItem;
import com.valdafen.item.CaixaBateriaItem;
import com.valdafen.item.ChapaIndustrialItem;
import com.valdafen.item.ChaveMaquinaItem;
import com.valdafen.item.FundidoraItem;
import com.valdafen.item.GeradorCombustaoItem;
import com.valdafen.item.ImaItem;
import com.valdafen.item.MineradoraEletricaItem;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.item.ModuloRetencaoItem;
import com.valdafen.item.TampaTrituradorItem;
import com.valdafen.item.Transformador127220Item;
import com.valdafen.item.TransformadorItem;
import com.valdafen.item.TrituradorItem;
import com.valdafen.item.VoltimetroItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every item of the "valdafen" namespace. The string given to each register call is the
 * item's id, which saved worlds and data files refer to, so renaming one orphans the existing
 * stacks. For example, FIO_32V is stored as "fio32".
 */
public class ModItems {

    /**
     * ITEMS has to stay above every field that registers on it, because static fields initialize
     * top to bottom and a use before the declaration won't compile. An id repeated in two register
     * calls is rejected when this class loads.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "valdafen");

    // ====== ITENS ======

    public static final RegistryObject<Item> ICONE_VALDAFEN =
            ITEMS.register("icone_valdafen",
                    () -> new Item(new Item.Properties()));

    /**
     * A bare Item with default properties stacks and has no behavior of its own, so anything it
     * does comes from recipes or from other code that uses this handle.
     */
    public static final RegistryObject<Item> PLACA =
            ITEMS.register("placa",
                    () -> new Item(new Item.Properties()));

    // ====== MÓDULOS ======

    public static final RegistryObject<Item> MODULO_PERFORMANCE =
            ITEMS.register("modulo_performance",
                    ModuloPerformanceItem::new);

    /**
     * ModuloAbafadorItem::new fits a Supplier<Item> only through a no-argument constructor, so
     * these item classes build their own properties instead of receiving them here.
     */
    public static final RegistryObject<Item> MODULO_ABAFADOR =
            ITEMS.register("modulo_abafador",
                    ModuloAbafadorItem::new);

    /**
     * The supplier builds its instance when the registry event runs, not when this field is
     * initialized.
     */
    public static final RegistryObject<Item> MODULO_RETENCAO =
            ITEMS.register("modulo_retencao",
                    ModuloRetencaoItem::new);

    // ====== FIOS ======

    public static final RegistryObject<Item> FIO_32V =
            ITEMS.register("fio32",
                    () -> new BlockItem(ModBlocks.FIO_32V.get(), new Item.Properties()));

    /**
     * ModBlocks.FIO_32V_ENCAPADO.get() sits inside the lambda, so it runs during item registration
     * rather than at class load; this relies on the block being registered by then, which Forge
     * arranges by registering blocks before items.
     */
    public static final RegistryObject<Item> FIO_32V_ENCAPADO =
            ITEMS.register("fio32_encapado",
                    () -> new BlockItem(ModBlocks.FIO_32V_ENCAPADO.get(), new Item.Properties()));

    /**
     * Each voltage has a bare and an encapado wire, both plain BlockItems; the id drops the V, so
     * FIO_127V is "fio127" and FIO_127V_ENCAPADO is "fio127_encapado".
     */
    public static final RegistryObject<Item> FIO_127V =
            ITEMS.register("fio127",
                    () -> new BlockItem(ModBlocks.FIO_127V.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_127V_ENCAPADO =
            ITEMS.register("fio127_encapado",
                    () -> new BlockItem(ModBlocks.FIO_127V_ENCAPADO.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_220V =
            ITEMS.register("fio220",
                    () -> new BlockItem(ModBlocks.FIO_220V.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_220V_ENCAPADO =
            ITEMS.register("fio220_encapado",
                    () -> new BlockItem(ModBlocks.FIO_220V_ENCAPADO.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_380V =
            ITEMS.register("fio380",
                    () -> new BlockItem(ModBlocks.FIO_380V.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_380V_ENCAPADO =
            ITEMS.register("fio380_encapado",
                    () -> new BlockItem(ModBlocks.FIO_380V_ENCAPADO.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_1000V =
            ITEMS.register("fio1000",
                    () -> new BlockItem(ModBlocks.FIO_1000V.get(), new Item.Properties()));

    public static final RegistryObject<Item> FIO_1000V_ENCAPADO =
            ITEMS.register("fio1000_encapado",
                    () -> new BlockItem(ModBlocks.FIO_1000V_ENCAPADO.get(), new Item.Properties()));

    // ====== MAQUINAS ======

    public static final RegistryObject<Item> CAIXA_BATERIA =
            ITEMS.register("caixa_bateria",
                    () -> new CaixaBateriaItem(ModBlocks.CAIXA_BATERIA.get(), new Item.Properties()));
    
    /**
     * GeradorCombustaoItem takes the block and properties like a BlockItem but is its own class.
     * Its id "gerador_combustao" is also used by a menu type, and since item and menu registries
     * are separate, equal ids don't clash.
     */
    public static final RegistryObject<Item> GERADOR_COMBUSTAO =
            ITEMS.register("gerador_combustao",
                    () -> new GeradorCombustaoItem(ModBlocks.GERADOR_COMBUSTAO.get(), new Item.Properties()));

    /**
     * The electric furnace uses a plain BlockItem, so its item does nothing beyond placing the
     * block.
     */
    public static final RegistryObject<Item> FORNALHA_ELETRICA =
            ITEMS.register("fornalha_eletrica",
                    () -> new BlockItem(ModBlocks.FORNALHA_ELETRICA.get(), new Item.Properties()));

    /**
     * The id "triturador" is also used by a menu type and a sound event, but each lives in its own
     * registry, so the names don't conflict.
     */
    public static final RegistryObject<Item> TRITURADOR =
            ITEMS.register("triturador",
                    () -> new TrituradorItem(ModBlocks.TRITURADOR.get(), new Item.Properties()));

    // ====== TAMPAS ======    
    
    public static final RegistryObject<Item> TAMPA_TRITURADOR =
        ITEMS.register("tampa_triturador",
                TampaTrituradorItem::new);

    // ====== PLACAS ======
    
    public static final RegistryObject<Item> PLACA_AVANCADA =
            ITEMS.register("placa_avancada",
                    () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    
 // ====== RESINA ======

    public static final RegistryObject<Item> TORNEIRA_RESINA =
            ITEMS.register("torneira_resina",
                    () -> new BlockItem(com.valdafen.registry.ModBlocks.TORNEIRA_RESINA.get(),
                            new Item.Properties()));

    /**
     * Resin and rubber are plain materials with default properties, and nothing here links one to
     * the other.
     */
    public static final RegistryObject<Item> RESINA =
            ITEMS.register("resina",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BORRACHA =
            ITEMS.register("borracha",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BALDE_RESINA =
            ITEMS.register("balde_resina",
                    () -> new BucketItem(com.valdafen.registry.ModFluids.FONTE_RESINA,
                            new Item.Properties()
                            		.m_41495_(Items.f_42446_)
                            		.m_41487_(1)));
    
 // ====== PO DE MINERIO ======

    public static final RegistryObject<Item> PO_FERRO =
            ITEMS.register("po_ferro",
                    () -> new Item(new Item.Properties()));

    /**
     * The powders are bare items with default properties, and nothing in this file ties a powder
     * to an ore or a machine.
     */
    public static final RegistryObject<Item> PO_OURO =
            ITEMS.register("po_ouro",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_DIAMANTE =
            ITEMS.register("po_diamante",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_COBRE =
            ITEMS.register("po_cobre",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_CARVAO =
            ITEMS.register("po_carvao",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_NETHERITA =
            ITEMS.register("po_netherita",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_ESMERALDA =
            ITEMS.register("po_esmeralda",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_LAPIS_LAZULI =
            ITEMS.register("po_lapis_lazuli",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_QUARTZO =
            ITEMS.register("po_quartzo",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_AMETISTA =
            ITEMS.register("po_ametista",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_OBSIDIANA =
            ITEMS.register("po_obsidiana",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PO_PEDRA =
            ITEMS.register("po_pedra",
                    () -> new Item(new Item.Properties()));
    
    // ====== PLACAS ======

    public static final RegistryObject<Item> PLACA_CARVAO =
            ITEMS.register("placa_carvao",
                    () -> new Item(new Item.Properties()));
    
    /**
     * These plates are entries distinct from PLACA and PLACA_AVANCADA despite the shared prefix,
     * and only the id string identifies each one.
     */
    public static final RegistryObject<Item> PLACA_COBRE =
            ITEMS.register("placa_cobre",
                    () -> new Item(new Item.Properties()));
    
    public static final RegistryObject<Item> PLACA_FERRO =
            ITEMS.register("placa_ferro",
                    () -> new Item(new Item.Properties()));
    
    public static final RegistryObject<Item> PLACA_DIAMANTE =
            ITEMS.register("placa_diamante",
                    () -> new Item(new Item.Properties()));
    
    public static final RegistryObject<Item> PLACA_OURO =
            ITEMS.register("placa_ouro",
                    () -> new Item(new Item.Properties()));
    
    public static final RegistryObject<Item> PLACA_OXIDADA =
            ITEMS.register("placa_oxidada",
                    () -> new Item(new Item.Properties()));
    
 // ====== FERRAMENTAS ======

    public static final RegistryObject<Item> VOLTIMETRO =
            ITEMS.register("voltimetro",
                    VoltimetroItem::new);

    /**
     * Attaches ITEMS to the given bus so that its queued suppliers run when the item registration
     * event fires. The fields declared after this method are still created at class load, because
     * where a method sits doesn't affect static initialization.
     */
    public static void register(IEventBus bus) {
        // This has to run before the item registration event, because the queued suppliers are
        // invoked only by that event.
        ITEMS.register(bus);
    }
    
 // ====== MAQUINA FUNDIMENTO ======
    public static final RegistryObject<Item> FUNDIDORA =
        ITEMS.register("fundidora",
            () -> new FundidoraItem(
                ModBlocks.FUNDIDORA.get(),
                new Item.Properties()
            )
        );
    
 // ====== COBRES ======
    public static final RegistryObject<Item> COBRE_REFINADO =
        ITEMS.register("cobre_refinado",
            () -> new Item(new Item.Properties()));
    
    
    // ====== BATERIA ======
    
    public static final RegistryObject<Item> BATERIA =
            ITEMS.register("bateria",
                    BateriaItem::new);
    
 // ====== GERADOR ELETRICO ======

    public static final RegistryObject<Item> GERADOR_ELETRICO =
            ITEMS.register("gerador_eletrico",
                    () -> new BlockItem(
                            ModBlocks.GERADOR_ELETRICO.get(),
                            new Item.Properties()
                    ));
    
    // ====== TUBOS EXTRACAO ======

    public static final RegistryObject<Item> TUBO_ITENS =
            ITEMS.register("tubo_itens",
                    () -> new BlockItem(
                            ModBlocks.TUBO_ITENS.get(),
                            new Item.Properties()
                    ));
    
    // ====== IMAS ======
    
    public static final RegistryObject<Item> IMA =
            ITEMS.register("ima",
                    ImaItem::new);
    
    // ====== TRANSFORMADOR ======
    
    public static final RegistryObject<Item> TRANSFORMADOR_32_127 =
            ITEMS.register("transformador_32_127",
                    () -> new TransformadorItem(
                            ModBlocks.TRANSFORMADOR_32_127.get(),
                            new Item.Properties()
                    ));
    
    /**
     * ChaveMaquinaItem is built through a no-argument constructor like the modules, so unlike the
     * transformers around it, it isn't given a block here.
     */
    public static final RegistryObject<Item> CHAVE_MAQUINA =
            ITEMS.register("chave_maquina",
                    ChaveMaquinaItem::new);
    
 // ====== TRANSFORMADOR 127 -> 220 ======
            
    public static final RegistryObject<Item> TRANSFORMADOR_127_220 =
            ITEMS.register("transformador_127_220",
                    () -> new Transformador127220Item(
                            ModBlocks.TRANSFORMADOR_127_220.get(),
                            new Item.Properties()
                    )
            );


    // ====== MINERADORA ELETRICA ======

    public static final RegistryObject<Item> MINERADORA_ELETRICA =
            ITEMS.register("mineradora_eletrica",
                    MineradoraEletricaItem::new);
    
    
    // ====== CHAPAS ======
    
    public static final RegistryObject<Item> CHAPA_INDUSTRIAL =
            ITEMS.register("chapa_industrial",
                    () -> new ChapaIndustrialItem(
                            ModBlocks.CHAPA_INDUSTRIAL.get(),
                            new Item.Properties()
                    )
            );
    
    /**
     * CHAPA_INDUSTRIAL above is a machine block item, while these chapas are bare items that only
     * share the prefix.
     */
    public static final RegistryObject<Item> CHAPA_FERRO =
            ITEMS.register("chapa_ferro",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> CHAPA_DIAMANTE =
            ITEMS.register("chapa_diamante",
                    () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> CHAPA_COBRE =
            ITEMS.register("chapa_cobre",
                    () -> new Item(new Item.Properties()));
    
    /**
     * The refined-copper sheet is an entry separate from COBRE_REFINADO, and each id is its own
     * item.
     */
    public static final RegistryObject<Item> CHAPA_COBRE_REFINADO =
            ITEMS.register("chapa_cobre_refinado",
                    () -> new Item(new Item.Properties()));
}
