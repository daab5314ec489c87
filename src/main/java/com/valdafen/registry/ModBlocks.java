/*
 * Creates the mod's blocks in one deferred register: ten wires (a bare and an insulated variant
 * for each of five voltage levels), the machines, the resin tap and cauldron, and the liquid block
 * that places resin fluid in the world. Every constructor sits inside a supplier, so blocks are
 * built only when Forge's block registry event runs, after register has attached the register to
 * the mod bus. Other registries read these entries lazily: ModBlockEntities binds entity types to
 * them, and ModFluids points its fluid at the resin block.
 */
package com.valdafen.registry;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.block.CaldeiraoResinaBloco;
import com.valdafen.block.ChapaIndustrialBloco;
import com.valdafen.block.FioDesencapadoBloco;
import com.valdafen.block.FioEncapadoBloco;
import com.valdafen.block.FornalhaEletricaBloco;
import com.valdafen.block.FundidoraBloco;
import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.block.GeradorEletricoBloco;
import com.valdafen.block.TorneiraResinaBloco;
import com.valdafen.block.Transformador127220Bloco;
import com.valdafen.block.TransformadorBloco;
import com.valdafen.block.TrituradorBloco;
import com.valdafen.block.TuboItensBloco;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * BLOCO_RESINA is typed LiquidBlock rather than Block because ModFluids hands it to the fluid
 * properties' block setter, which needs a liquid block supplier. Its fluid is passed as the
 * FONTE_RESINA RegistryObject, a supplier, instead of a fluid instance.
 */
public class ModBlocks {
    /**
     * Ids become "valdafen:<name>". Items, block entities, resource files and saved worlds refer to
     * blocks by these names, so renaming one breaks those links.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "valdafen");

    // ===== FIOS: desencapados e encapados, por nível de voltagem =====
    public static final RegistryObject<Block> FIO_32V = BLOCKS.register("fio32", () ->
            new FioDesencapadoBloco(2, NivelVoltagem.V32, 1.5f));

    /**
     * Each insulated wire keeps the voltage level of the bare wire above it and takes a higher
     * first argument, equal to the next bare wire's value (4 here versus 2 for the bare 32 V
     * wire). Only bare wires receive the third float argument.
     */
    public static final RegistryObject<Block> FIO_32V_ENCAPADO = BLOCKS.register("fio32_encapado", () ->
            new FioEncapadoBloco(4, NivelVoltagem.V32));

    /**
     * Across the bare wires from 32 V to 1000 V, the first argument grows 2, 4, 6, 8, 12 and the
     * float grows 1.5, 4.0, 8.0, 14.0, 30.0.
     */
    public static final RegistryObject<Block> FIO_127V = BLOCKS.register("fio127", () ->
            new FioDesencapadoBloco(4, NivelVoltagem.V127, 4.0f));

    public static final RegistryObject<Block> FIO_127V_ENCAPADO = BLOCKS.register("fio127_encapado", () ->
            new FioEncapadoBloco(6, NivelVoltagem.V127));

    public static final RegistryObject<Block> FIO_220V = BLOCKS.register("fio220", () ->
            new FioDesencapadoBloco(6, NivelVoltagem.V220, 8.0f));

    public static final RegistryObject<Block> FIO_220V_ENCAPADO = BLOCKS.register("fio220_encapado", () ->
            new FioEncapadoBloco(8, NivelVoltagem.V220));

    public static final RegistryObject<Block> FIO_380V = BLOCKS.register("fio380", () ->
            new FioDesencapadoBloco(8, NivelVoltagem.V380, 14.0f));

    /**
     * At 380 V the insulated wire jumps four above its bare variant (8 to 12), where every other
     * voltage level steps by two.
     */
    public static final RegistryObject<Block> FIO_380V_ENCAPADO = BLOCKS.register("fio380_encapado", () ->
            new FioEncapadoBloco(12, NivelVoltagem.V380));

    public static final RegistryObject<Block> FIO_1000V = BLOCKS.register("fio1000", () ->
            new FioDesencapadoBloco(12, NivelVoltagem.V1000, 30.0f));

    /**
     * All ten wire ids here are looked up by ModBlockEntities.FIO, so renaming or removing one
     * also requires changing that array.
     */
    public static final RegistryObject<Block> FIO_1000V_ENCAPADO = BLOCKS.register("fio1000_encapado", () ->
            new FioEncapadoBloco(14, NivelVoltagem.V1000));

    /**
     * Every no-argument block from here down, except CALDEIRAO_RESINA, has an entity type
     * registered under the same id in ModBlockEntities.
     */
    public static final RegistryObject<Block> GERADOR_COMBUSTAO =
            BLOCKS.register("gerador_combustao", GeradorCombustaoBloco::new);

    public static final RegistryObject<Block> CAIXA_BATERIA =
            BLOCKS.register("caixa_bateria", CaixaBateriaBloco::new);

    public static final RegistryObject<Block> FORNALHA_ELETRICA =
            BLOCKS.register("fornalha_eletrica", FornalhaEletricaBloco::new);

    public static final RegistryObject<Block> TRITURADOR =
            BLOCKS.register("triturador", TrituradorBloco::new);

    // ===== TORNEIRA DE RESINA =====
    public static final RegistryObject<Block> TORNEIRA_RESINA =
            BLOCKS.register("torneira_resina", TorneiraResinaBloco::new);

    // ===== FLUIDO DE RESINA: bloco de fluido com as propriedades da água =====
    public static final RegistryObject<LiquidBlock> BLOCO_RESINA =
            BLOCKS.register("bloco_resina", () ->
                    new LiquidBlock(ModFluids.FONTE_RESINA, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_))
            );

    // ===== CALDEIRÃO DE RESINA =====
    public static final RegistryObject<Block> CALDEIRAO_RESINA =
            BLOCKS.register("caldeirao_resina", CaldeiraoResinaBloco::new);

    public static final RegistryObject<Block> FUNDIDORA =
            BLOCKS.register("fundidora", FundidoraBloco::new);

    public static final RegistryObject<Block> GERADOR_ELETRICO =
            BLOCKS.register("gerador_eletrico", GeradorEletricoBloco::new);

    public static final RegistryObject<Block> TUBO_ITENS =
            BLOCKS.register("tubo_itens", TuboItensBloco::new);

    /**
     * The two transformers use different block classes, matching the two distinct entity types
     * registered for them.
     */
    public static final RegistryObject<Block> TRANSFORMADOR_32_127 =
            BLOCKS.register("transformador_32_127", TransformadorBloco::new);

    public static final RegistryObject<Block> TRANSFORMADOR_127_220 =
            BLOCKS.register("transformador_127_220", Transformador127220Bloco::new);

    public static final RegistryObject<Block> CHAPA_INDUSTRIAL =
            BLOCKS.register("chapa_industrial", ChapaIndustrialBloco::new);

    /**
     * Attaches the register to the mod event bus. Every RegistryObject above stays empty, and
     * get() on it throws, until this has run and the block registry event has fired.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
