/*
 * Declares one block entity type per machine, plus one type shared by all ten wire blocks, all in
 * a single deferred register under the valdafen namespace. Each type's supplier calls get() on
 * ModBlocks entries. A supplier runs only when Forge fires the block entity registry event, and
 * blocks are registered before that, so the lookups succeed. Calling those get()s in a field
 * initializer instead would fail, because the blocks would not exist yet. The register method
 * hands the deferred register to the mod event bus. Until that has run, every RegistryObject here
 * is empty and get() on it throws.
 */
package com.valdafen.registry;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
import com.valdafen.blockentity.FioBlockEntity;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.blockentity.GeradorEletricoBlockEntity;
import com.valdafen.blockentity.TorneiraResinaBlockEntity;
import com.valdafen.blockentity.Transformador127220BlockEntity;
import com.valdafen.blockentity.TransformadorBlockEntity;
import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.blockentity.TuboItensBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles. Game code reads a type through a field's get(), for example
 * when a block creates its entity, and must not do so before registration has run. The FIO entry
 * lists every wire block, bare and insulated, so a new wire block must be appended to that array
 * or the shared type will not accept it.
 */
public class ModBlockEntities {
    /**
     * Every id here becomes "valdafen:<name>", e.g. "valdafen:fio". Saved worlds store block
     * entities by this id, so renaming an entry orphans existing data.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "valdafen");

    // Blocos de fio compartilham a mesma BlockEntity
    public static final RegistryObject<BlockEntityType<FioBlockEntity>> FIO =
            BLOCK_ENTITIES.register("fio", () ->
                BlockEntityType.Builder.m_155273_(FioBlockEntity::new,
                        new Block[]{ModBlocks.FIO_32V.get(), ModBlocks.FIO_32V_ENCAPADO.get(),
                        ModBlocks.FIO_127V.get(), ModBlocks.FIO_127V_ENCAPADO.get(),
                        ModBlocks.FIO_220V.get(), ModBlocks.FIO_220V_ENCAPADO.get(),
                        ModBlocks.FIO_380V.get(), ModBlocks.FIO_380V_ENCAPADO.get(),
                        ModBlocks.FIO_1000V.get(), ModBlocks.FIO_1000V_ENCAPADO.get()}
                ).m_58966_(null));

    /**
     * The valid block list here, and in every entry below, holds exactly one block. A
     * GeradorCombustaoBlockEntity is therefore only valid on GERADOR_COMBUSTAO, and reusing the
     * entity on another block means adding that block to this list.
     */
    public static final RegistryObject<BlockEntityType<GeradorCombustaoBlockEntity>> GERADOR_COMBUSTAO =
            BLOCK_ENTITIES.register("gerador_combustao", () ->
                BlockEntityType.Builder.m_155273_(GeradorCombustaoBlockEntity::new,
                        ModBlocks.GERADOR_COMBUSTAO.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CaixaBateriaBlockEntity>> CAIXA_BATERIA =
            BLOCK_ENTITIES.register("caixa_bateria", () ->
                BlockEntityType.Builder.m_155273_(CaixaBateriaBlockEntity::new,
                        ModBlocks.CAIXA_BATERIA.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<FornalhaEletricaBlockEntity>> FORNALHA_ELETRICA =
            BLOCK_ENTITIES.register("fornalha_eletrica", () ->
                BlockEntityType.Builder.m_155273_(FornalhaEletricaBlockEntity::new,
                        ModBlocks.FORNALHA_ELETRICA.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TrituradorBlockEntity>> TRITURADOR =
            BLOCK_ENTITIES.register("triturador", () ->
                BlockEntityType.Builder.m_155273_(TrituradorBlockEntity::new,
                        ModBlocks.TRITURADOR.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TorneiraResinaBlockEntity>> TORNEIRA_RESINA =
            BLOCK_ENTITIES.register("torneira_resina", () ->
                BlockEntityType.Builder.m_155273_(TorneiraResinaBlockEntity::new,
                        ModBlocks.TORNEIRA_RESINA.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<FundidoraBlockEntity>> FUNDIDORA =
            BLOCK_ENTITIES.register("fundidora", () ->
                BlockEntityType.Builder.m_155273_(FundidoraBlockEntity::new,
                        ModBlocks.FUNDIDORA.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GeradorEletricoBlockEntity>> GERADOR_ELETRICO =
            BLOCK_ENTITIES.register("gerador_eletrico", () ->
                BlockEntityType.Builder.m_155273_(GeradorEletricoBlockEntity::new,
                        ModBlocks.GERADOR_ELETRICO.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TuboItensBlockEntity>> TUBO_ITENS =
            BLOCK_ENTITIES.register("tubo_itens", () ->
                BlockEntityType.Builder.m_155273_(TuboItensBlockEntity::new,
                        ModBlocks.TUBO_ITENS.get()
                ).m_58966_(null));

    /**
     * The two transformer directions are separate types with separate entity classes, each bound
     * to its own block and saved under its own id.
     */
    public static final RegistryObject<BlockEntityType<TransformadorBlockEntity>> TRANSFORMADOR_32_127 =
            BLOCK_ENTITIES.register("transformador_32_127", () ->
                BlockEntityType.Builder.m_155273_(TransformadorBlockEntity::new,
                        ModBlocks.TRANSFORMADOR_32_127.get()
                ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<Transformador127220BlockEntity>> TRANSFORMADOR_127_220 =
            BLOCK_ENTITIES.register("transformador_127_220", () ->
                BlockEntityType.Builder.m_155273_(Transformador127220BlockEntity::new,
                        ModBlocks.TRANSFORMADOR_127_220.get()
                ).m_58966_(null));

    /**
     * The string passed to register becomes the saved id, so "chapa_industrial" must keep matching
     * the block's own registry name for consistency across resources.
     */
    public static final RegistryObject<BlockEntityType<ChapaIndustrialBlockEntity>> CHAPA_INDUSTRIAL =
            BLOCK_ENTITIES.register("chapa_industrial", () ->
                BlockEntityType.Builder.m_155273_(ChapaIndustrialBlockEntity::new,
                        ModBlocks.CHAPA_INDUSTRIAL.get()
                ).m_58966_(null));

    /**
     * Must be called once with the mod event bus during mod setup. ModBlocks must also be
     * registered, because every supplier above depends on its entries being present.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
