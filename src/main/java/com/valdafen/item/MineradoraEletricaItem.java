/*
 * Implements a battery-powered pickaxe that the player toggles on and off and that, while on and
 * held in the selected slot, mines the block in front of the player by itself, hurts living
 * entities touching its tip and spends charge as it goes. All state lives in the stack's NBT:
 * charge, the on flag, the current target coordinates and tick counter, a per-position bedrock
 * progress map, and the short-circuit keys. Each server tick, the inventory tick handles water
 * short-circuits, idle drain and the low-charge cutoff before it runs contact damage and automatic
 * mining. An inner energy capability reads and writes the same charge tag. Client-side parts drive
 * the looping sound, a custom renderer and the on/off animations.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.MineradoraEletricaRenderer;
import com.valdafen.client.sound.MineradoraEletricaSomCliente;
import com.valdafen.registry.ModSounds;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MineradoraEletricaItem extends PickaxeItem implements GeoItem {

    /**
     * Upper bound of stored charge; definirEnergia clamps every write into 0..20000.
     */
    public static final int CAPACIDADE_MAXIMA = 20000;
    /**
     * Most charge accepted by one receiveEnergy call through the capability.
     */
    public static final int RECARGA_MAXIMA = 200;
    public static final int CONSUMO_POR_BLOCO = 80;
    /**
     * Charged once, when a bedrock block finally breaks.
     */
    public static final int CONSUMO_BEDROCK = 12000;
    public static final int CONSUMO_DANO_ENTIDADE = 15;
    /**
     * Not charged per tick; the inventory tick takes 20 at once when the level time value is a
     * multiple of 20.
     */
    public static final int CONSUMO_OCIOSO_TICK = 1;

    public static final String TAG_ENERGIA = "EnergiaArmazenada";
    public static final String TAG_LIGADA = "Ligada";

    /**
     * These four keys describe the current mining target and are removed together by
     * limparProgressoMineracao.
     */
    private static final String TAG_ALVO_X = "AlvoX";
    private static final String TAG_ALVO_Y = "AlvoY";
    private static final String TAG_ALVO_Z = "AlvoZ";
    private static final String TAG_TICKS_MINERANDO = "TicksMinerando";

    private static final RawAnimation ANIM_DESLIGADO = RawAnimation.begin().thenLoop("desligado");
    private static final RawAnimation ANIM_LIGADO = RawAnimation.begin().thenLoop("ligado");

    /**
     * One cache for the single item instance, shared by every stack of this item.
     */
    private final AnimatableInstanceCache cacheAnimacoes = GeckoLibUtil.createInstanceCache(this);

    public MineradoraEletricaItem() {
        super(Tiers.IRON, 1, -2.8F, new Item.Properties().m_41487_(1));
        // Registers this one instance for synced animation, so the animation for each stack is
        // chosen at render time in registerControllers.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level nivel, Player jogador, InteractionHand mao) {
        ItemStack itemStack = jogador.m_21120_(mao);
        alternarEstado(itemStack, jogador, nivel);
        return InteractionResultHolder.m_19098_(itemStack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext contexto) {
        Player jogador = contexto.m_43723_();
        // A context with no player cannot toggle anything and passes.
        if (jogador != null) {
            alternarEstado(contexto.m_43722_(), jogador, contexto.m_43725_());
            return InteractionResult.m_19078_(contexto.m_43725_().m_5776_());
        }
        return InteractionResult.PASS;
    }

    /**
     * Only the server flips the Ligada flag. The client skips that block but still plays the click
     * sound, and the pitch comes from the flag as it stands afterwards: 1.4 when on, 0.8 when off.
     * Switching on is refused below CONSUMO_POR_BLOCO (80) with a message, and the flag is left as
     * it was. Switching off also clears the target, so the crack overlay and progress are dropped
     * at once.
     */
    private void alternarEstado(ItemStack itemStack, Player jogador, Level nivel) {
        if (!nivel.m_5776_()) {
            boolean estadoAtual = estaLigada(itemStack);
            boolean novoEstado = !estadoAtual;

            if (novoEstado && obterEnergia(itemStack) < CONSUMO_POR_BLOCO) {
                jogador.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.sem_energia"), true);
                return;
            }

            definirLigada(itemStack, novoEstado);
            if (novoEstado) {
                jogador.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.ligada"), true);
            } else {
                jogador.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.desligada"), true);
                limparProgressoMineracao(itemStack, jogador, nivel);
            }
        }

        nivel.m_6263_(null, jogador.m_20185_(), jogador.m_20186_(), jogador.m_20189_(),
                SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 0.7F, estaLigada(itemStack) ? 1.4F : 0.8F);
    }

    /**
     * MinerandoAtiva marks a mining pass in progress. It is set true when a valid block is
     * targeted and false on every clear and after each break. A stack with no tag reads false.
     */
    public static boolean estaMinerando(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("MinerandoAtiva");
    }

    public static void definirMinerando(ItemStack stack, boolean minerando) {
        stack.m_41784_().m_128379_("MinerandoAtiva", minerando);
    }

    @Override
    public void m_6883_(ItemStack itemStack, Level nivel, Entity entidade, int slot, boolean estaSelecionado) {
        // Runs only for players holding the stack in the selected slot, so stacks in other slots
        // neither drain nor mine.
        if (!(entidade instanceof Player jogador)) return;
        if (!estaSelecionado) return;
        
        // Fluxo no Cliente
        if (nivel.m_5776_()) {
            // The sound is only driven for the local player, so other players seen holding the
            // drill do not change this client's sound.
            if (jogador == Minecraft.m_91087_().f_91074_) {
                MineradoraEletricaSomCliente.atualizarSom(jogador);
            }
            return;
        }
        
        // Fluxo no Servidor
        if (!(jogador instanceof ServerPlayer serverPlayer)) return;
        // When the drill is off, the short-circuit keys are dropped, so a short cannot resume
        // after it is switched on again.
        if (!estaLigada(itemStack)) {
            definirMinerando(itemStack, false);
            CompoundTag tag = itemStack.m_41783_();
            if (tag != null && tag.m_128441_("EmCurto")) {
                tag.m_128473_("EmCurto");
                tag.m_128473_("EnergiaInicialCurto");
                tag.m_128473_("TicksCurto");
            }
            return;
        }

        // Any one of the three water checks is enough to start or continue a short-circuit.
        boolean estaSubmerso = jogador.m_20072_() || jogador.m_204029_(FluidTags.f_13131_) || jogador.m_20069_();
        if (estaSubmerso) {
            // Resetar a mineração ativa e o progresso quando o jogador entrar em contato com àgua
            limparProgressoMineracao(itemStack, serverPlayer, nivel);
            definirMinerando(itemStack, false);

            // The starting charge and the tick counter are recorded only on the first submerged
            // tick, and every later drain is computed from that snapshot.
            CompoundTag tag = itemStack.m_41784_();
            if (!tag.m_128471_("EmCurto")) {
                tag.m_128379_("EmCurto", true);
                tag.m_128405_("EnergiaInicialCurto", obterEnergia(itemStack));
                tag.m_128405_("TicksCurto", 0);
                // Tocar o som de curto-circuito apenas na transição da mineradora para o estado de curto
                nivel.m_6263_(null, jogador.m_20185_(), jogador.m_20186_(), jogador.m_20189_(),
                        ModSounds.CURTO_CIRCUITO.get(), SoundSource.PLAYERS, 0.9F, 1.0F);
            }

            int ticksCurto = tag.m_128451_("TicksCurto") + 1;
            tag.m_128405_("TicksCurto", ticksCurto);

            int energiaInicial = tag.m_128451_("EnergiaInicialCurto");
            // The drain is the starting charge divided by 40, rounded up, with a minimum of 1. A
            // full 20000 drains 500 a tick and is empty at tick 40. With 100 it drains 3 a tick:
            // 33 ticks leave 1, and tick 34 reaches 0 and ends the short early.
            int drenoPorTick = Math.max(1, (int) Math.ceil(energiaInicial / 40.0));
            extrairEnergia(itemStack, drenoPorTick);

            if (nivel instanceof ServerLevel serverLevel) {
                // The sparks appear 0.75 above the player's position, pushed 0.6 along the look
                // direction.
                Vec3 posEfeito = jogador.m_20182_().m_82520_(0.0, 0.75, 0.0).m_82549_(jogador.m_20252_(1.0F).m_82490_(0.6));
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175830_,
                        posEfeito.f_82479_, posEfeito.f_82480_, posEfeito.f_82481_, 8, 0.25, 0.25, 0.25, 0.15);
            }

            // Either 40 submerged ticks or an empty battery ends the short: charge is forced to 0,
            // the drill switches off and the keys are removed.
            if (ticksCurto >= 40 || obterEnergia(itemStack) <= 0) {
                definirEnergia(itemStack, 0);
                definirLigada(itemStack, false);
                
                tag.m_128473_("EmCurto");
                tag.m_128473_("EnergiaInicialCurto");
                tag.m_128473_("TicksCurto");

                serverPlayer.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.curto_circuito"), true);
            }
            return;
        }

        // Se não estiver submerso, limpe o subestado de curto-circuito
        CompoundTag tag = itemStack.m_41783_();
        // Leaving the water before the short ends keeps the charge already lost, and a later dip
        // starts a new snapshot from the current charge.
        if (tag != null && tag.m_128441_("EmCurto")) {
            tag.m_128473_("EmCurto");
            tag.m_128473_("EnergiaInicialCurto");
            tag.m_128473_("TicksCurto");
        }

        // The idle drain runs before the cutoff below. Holding 90 on a multiple-of-20 tick drops
        // the charge to 70 and switches the drill off on that same tick.
        if (nivel.m_46467_() % 20 == 0) {
            extrairEnergia(itemStack, CONSUMO_OCIOSO_TICK * 20);
        }

        // This uses the same threshold as switching on in alternarEstado. Below 80 the drill turns
        // off, clears its target and reports it is discharged before any damage or mining runs.
        if (obterEnergia(itemStack) < CONSUMO_POR_BLOCO) {
            definirLigada(itemStack, false);
            limparProgressoMineracao(itemStack, serverPlayer, nivel);
            definirMinerando(itemStack, false);
            serverPlayer.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.descarregada"), true);
            return;
        }

        // Damage runs before mining, so both can spend charge in one tick after the single
        // threshold check above.
        processarDanoContatoEntidades(itemStack, nivel, serverPlayer);
        processarMineracaoAutomatica(itemStack, nivel, serverPlayer);
    }

    private void processarDanoContatoEntidades(ItemStack itemStack, Level nivel, ServerPlayer jogador) {
        // Runs one tick in four, and needs at least 15 charge to start a pass.
        if (nivel.m_46467_() % 4 != 0) return;
        if (obterEnergia(itemStack) < CONSUMO_DANO_ENTIDADE) return;

        // The contact box is a 1.2-block cube centred 1.2 blocks from the eye position along the
        // look direction.
        Vec3 pontoBroca = jogador.m_146892_().m_82549_(jogador.m_20252_(1.0F).m_82490_(1.2));
        AABB areaContato = new AABB(
                pontoBroca.f_82479_ - 0.6, pontoBroca.f_82480_ - 0.6, pontoBroca.f_82481_ - 0.6,
                pontoBroca.f_82479_ + 0.6, pontoBroca.f_82480_ + 0.6, pontoBroca.f_82481_ + 0.6
        );

        // The filter drops the wielder and keeps only entities for which m_6084_ holds.
        List<LivingEntity> alvos = nivel.m_6443_(LivingEntity.class, areaContato,
                e -> e != jogador && e.m_6084_());

        for (LivingEntity alvo : alvos) {
            // f_19802_ is zeroed on each target right before the 1.0 damage call.
            alvo.f_19802_ = 0;
            boolean feriu = alvo.m_6469_(nivel.m_269111_().m_269075_(jogador), 1.0F);
            if (feriu) {
                // Mobs that were hurt take the wielder as their target.
                if (alvo instanceof Mob mob) {
                    mob.m_6710_(jogador);
                    mob.m_6703_(jogador); // Simula o dano de acerto (aggro ativo)
                }
                // Energy is charged per target actually hurt, while the check above runs once per
                // pass. Several targets in one pass can each take 15, with extrairEnergia clamping
                // at 0.
                extrairEnergia(itemStack, CONSUMO_DANO_ENTIDADE);
                nivel.m_6263_(null, alvo.m_20185_(), alvo.m_20186_(), alvo.m_20189_(),
                        SoundEvents.f_12317_, SoundSource.PLAYERS, 0.6F, 1.8F);
                if (nivel instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123797_,
                            alvo.m_20185_(), alvo.m_20186_() + alvo.m_20206_() / 2.0, alvo.m_20189_(),
                            4, 0.2, 0.2, 0.2, 0.1);
                }
            }
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Re-equip plays only on a slot change or a different item. Charge and progress rewrite
        // the NBT almost every tick, and that alone does not restart the hand animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    /**
     * Casts a ray 2.8 blocks from the eyes along the look, against block outlines and ignoring
     * fluids. A miss clears progress, so looking away resets any non-bedrock block.
     */
    private void processarMineracaoAutomatica(ItemStack itemStack, Level nivel, ServerPlayer jogador) {
        Vec3 inicioOlhar = jogador.m_146892_();
        Vec3 vetorOlhar = jogador.m_20252_(1.0F);
        Vec3 fimOlhar = inicioOlhar.m_82549_(vetorOlhar.m_82490_(2.8));

        BlockHitResult resultadoRaio = nivel.m_45547_(new ClipContext(
                inicioOlhar, fimOlhar, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, jogador
        ));

        if (resultadoRaio.m_6662_() != HitResult.Type.BLOCK) {
            limparProgressoMineracao(itemStack, jogador, nivel);
            definirMinerando(itemStack, false);
            return;
        }

        BlockPos posAlvo = resultadoRaio.m_82425_();
        BlockState estadoBloco = nivel.m_8055_(posAlvo);
        boolean ehBedrock = estadoBloco.m_60713_(Blocks.f_50752_);
        boolean mineravelComPicareta = estadoBloco.m_204336_(BlockTags.f_144282_);

        // Air, blocks holding a fluid, blocks outside the pickaxe tag read above, and blocks with
        // negative hardness are skipped. Bedrock bypasses the hardness and tag checks, which is
        // the only way it gets through.
        if (estadoBloco.m_60795_() || !estadoBloco.m_60819_().m_76178_() || (!ehBedrock
                && (estadoBloco.m_60800_(nivel, posAlvo) < 0.0F || !mineravelComPicareta))) {
            limparProgressoMineracao(itemStack, jogador, nivel);
            definirMinerando(itemStack, false);
            return;
        }

        // Absent target keys read as 0, so with no stored target ultimoAlvo is the origin.
        definirMinerando(itemStack, true);
        CompoundTag tag = itemStack.m_41784_();
        BlockPos ultimoAlvo = new BlockPos(
                tag.m_128451_(TAG_ALVO_X), tag.m_128451_(TAG_ALVO_Y), tag.m_128451_(TAG_ALVO_Z)
        );

        // Key of the bedrock progress map, built from the coordinates; a block at 10, -60, 4 gives
        // "10_-60_4".
        String chaveBedrock = posAlvo.m_123341_() + "_" + posAlvo.m_123342_() + "_" + posAlvo.m_123343_();

        // A new target clears the old overlay and counter. Bedrock then resumes from its saved
        // entry in ProgressoBedrock, so its progress survives looking away or switching off. Other
        // blocks restart from 0.
        if (!posAlvo.equals(ultimoAlvo)) {
            limparProgressoMineracao(itemStack, jogador, nivel);
            tag.m_128405_(TAG_ALVO_X, posAlvo.m_123341_());
            tag.m_128405_(TAG_ALVO_Y, posAlvo.m_123342_());
            tag.m_128405_(TAG_ALVO_Z, posAlvo.m_123343_());
            
            if (ehBedrock) {
                CompoundTag mapaBedrock = tag.m_128469_("ProgressoBedrock");
                int progressoSalvo = mapaBedrock.m_128451_(chaveBedrock);
                tag.m_128405_(TAG_TICKS_MINERANDO, progressoSalvo);
            } else {
                tag.m_128405_(TAG_TICKS_MINERANDO, 0);
            }
        }

        int ticksNecessarios = calcularTicksNecessarios(estadoBloco, nivel, posAlvo, itemStack);
        // Progress grows by one per server tick of continuous aim at the same position.
        int progressoAtual = tag.m_128451_(TAG_TICKS_MINERANDO) + 1;
        tag.m_128405_(TAG_TICKS_MINERANDO, progressoAtual);

        if (ehBedrock) {
            // Each bedrock tick is written back into the map, which is what the retarget branch
            // above restores.
            CompoundTag mapaBedrock = tag.m_128469_("ProgressoBedrock");
            mapaBedrock.m_128405_(chaveBedrock, progressoAtual);
            tag.m_128365_("ProgressoBedrock", mapaBedrock);
        }

        // Same id formula as limparProgressoMineracao, so the clear there removes the overlay set
        // here.
        int idEfeitoQuebra = jogador.m_19879_() + 100000;
        // Crack stage is progress times 10 divided by the required ticks, capped at 9. At 6 of 12
        // ticks it is 5, and bedrock at 1200 of 2400 also shows 5.
        int estagioRachadura = Math.min(9, (int) ((progressoAtual / (float) ticksNecessarios) * 10.0F));
        nivel.m_6801_(idEfeitoQuebra, posAlvo, estagioRachadura);

        // Block sound and particles play every fourth progress tick. Bedrock gets a lower pitch
        // and more particles of a different type.
        if (progressoAtual % 4 == 0) {
            SoundType somBloco = estadoBloco.getSoundType(nivel, posAlvo, jogador);
            nivel.m_5594_(null, posAlvo, somBloco.m_56778_(), SoundSource.BLOCKS, 0.6F, ehBedrock ? 0.8F : 1.15F);
            if (nivel instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ehBedrock ? net.minecraft.core.particles.ParticleTypes.f_123797_
                                : new BlockParticleOption(net.minecraft.core.particles.ParticleTypes.f_123794_, estadoBloco),
                        posAlvo.m_123341_() + 0.5, posAlvo.m_123342_() + 0.5, posAlvo.m_123343_() + 0.5,
                        ehBedrock ? 8 : 5, 0.2, 0.2, 0.2, 0.08);
            }
        }

        if (ehBedrock && progressoAtual % 10 == 0) {
            // Shown every 10 bedrock ticks and capped at 99. For example 600 of 2400 ticks shows
            // 25.
            int porcentagem = Math.min(99, (progressoAtual * 100) / ticksNecessarios);
            jogador.m_5661_(Component.m_237110_("message.valdafen.mineradora_eletrica.perfurando_bedrock", porcentagem), true);
        }

        // On completion the overlay is cleared and the counter zeroed. The target keys stay, and
        // the next tick finds air there and clears them.
        if (progressoAtual >= ticksNecessarios) {
            nivel.m_6801_(idEfeitoQuebra, posAlvo, -1);
            tag.m_128405_(TAG_TICKS_MINERANDO, 0);
            definirMinerando(itemStack, false);

            // Bedrock is dropped as an item and the block is removed directly. The entry is
            // deleted from the map, and 12000 is charged with clamping, so a drill holding 5000
            // ends at 0.
            if (ehBedrock) {
                CompoundTag mapaBedrock = tag.m_128469_("ProgressoBedrock");
                mapaBedrock.m_128473_(chaveBedrock);
                tag.m_128365_("ProgressoBedrock", mapaBedrock);
                Block.m_49840_(nivel, posAlvo, new ItemStack(Blocks.f_50752_));
                nivel.m_7471_(posAlvo, false);
                extrairEnergia(itemStack, CONSUMO_BEDROCK);
                nivel.m_5594_(null, posAlvo, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.2F, 0.5F);
                jogador.m_5661_(Component.m_237115_("message.valdafen.mineradora_eletrica.bedrock_quebrada"), true);
            } else {
                // Other blocks go through jogador.f_8941_.m_9280_, and the 80 is charged only when
                // it reports a break.
                boolean quebrou = jogador.f_8941_.m_9280_(posAlvo);
                if (quebrou) {
                    extrairEnergia(itemStack, CONSUMO_POR_BLOCO);
                }
            }
        }
    }

    /**
     * Bedrock needs 2400 ticks, minus 240 per level of the enchantment read here, never below
     * 1200, so level 5 or higher gives 1200. Other blocks use a hardness band: up to 1.5 is 7, up
     * to 3 is 12, up to 5 is 18, and above that 60.
     */
    private int calcularTicksNecessarios(BlockState estado, Level nivel, BlockPos pos, ItemStack stack) {
        int nivelEficiencia = EnchantmentHelper.m_44843_(Enchantments.f_44984_, stack);
        
        if (estado.m_60713_(Blocks.f_50752_)) {
            int reducao = nivelEficiencia * 240;
            return Math.max(1200, 2400 - reducao);
        }

        float dureza = estado.m_60800_(nivel, pos);
        int ticksBase;

        if (dureza <= 1.5F) {
            ticksBase = 7;
        } else if (dureza <= 3.0F) {
            ticksBase = 12;
        } else if (dureza <= 5.0F) {
            ticksBase = 18;
        } else {
            ticksBase = 60;
        }

        if (nivelEficiencia > 0) {
            // The cut is 12% of the base per level, rounded, at least 1, and the result stays at
            // least 2. Base 12 at level 3 gives round(4.32)=4, so 8. Base 7 at level 5 gives
            // round(4.2)=4, so 3. Base 60 at level 5 gives 36, so 24.
            int reducaoTicks = Math.max(1, (int) Math.round(ticksBase * (nivelEficiencia * 0.12)));
            ticksBase = Math.max(2, ticksBase - reducaoTicks);
        }

        return ticksBase;
    }

    /**
     * Always drops the MinerandoAtiva flag. Target keys and the tick counter are removed only when
     * a target is stored, and the ProgressoBedrock map is never touched here.
     */
    private void limparProgressoMineracao(ItemStack stack, Player jogador, Level nivel) {
        // Ao limpar o alvo, zeramos também a trava de processamento da mineração
        definirMinerando(stack, false);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_ALVO_X)) {
            BlockPos posAntiga = new BlockPos(tag.m_128451_(TAG_ALVO_X), tag.m_128451_(TAG_ALVO_Y), tag.m_128451_(TAG_ALVO_Z));
            boolean eraBedrock = nivel.m_8055_(posAntiga).m_60713_(Blocks.f_50752_);
            
            // The overlay is left on bedrock, matching its saved progress; other blocks get stage
            // -1, which removes it.
            if (!eraBedrock) {
                int idEfeitoQuebra = jogador.m_19879_() + 100000;
                nivel.m_6801_(idEfeitoQuebra, posAntiga, -1);
            }
            
            tag.m_128473_(TAG_ALVO_X);
            tag.m_128473_(TAG_ALVO_Y);
            tag.m_128473_(TAG_ALVO_Z);
            tag.m_128473_(TAG_TICKS_MINERANDO);
        }
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_6473_() {
        return 14;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment encantamento) {
        // These two enchantments are refused outright. The digger category is accepted, and the
        // rest falls back to the pickaxe rule.
        if (encantamento == Enchantments.f_44986_ || encantamento == Enchantments.f_44962_) return false;
        return encantamento.f_44672_ == EnchantmentCategory.DIGGER || super.canApplyAtEnchantingTable(stack, encantamento);
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // With at least 80 charge and the right tool for the block, manual breaking uses a fixed
        // speed of 12. Otherwise the iron pickaxe speed applies.
        if (obterEnergia(stack) >= CONSUMO_POR_BLOCO && isCorrectToolForDrops(stack, state)) {
            return 12.0F;
        }
        return super.m_8102_(stack, state);
    }

    /**
     * A stack without a tag reads as off.
     */
    public static boolean estaLigada(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_LIGADA);
    }

    public static void definirLigada(ItemStack stack, boolean ligada) {
        stack.m_41784_().m_128379_(TAG_LIGADA, ligada);
    }

    /**
     * A stack without a tag reads as 0 charge.
     */
    public static int obterEnergia(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128451_(TAG_ENERGIA) : 0;
    }

    public static void definirEnergia(ItemStack stack, int energia) {
        // Clamps into 0..CAPACIDADE_MAXIMA, so callers may pass negative or oversized values.
        stack.m_41784_().m_128405_(TAG_ENERGIA, Math.max(0, Math.min(energia, CAPACIDADE_MAXIMA)));
    }

    /**
     * Returns the amount actually removed. Asking for 80 with 50 stored removes 50 and leaves 0.
     */
    public static int extrairEnergia(ItemStack stack, int quantidade) {
        int atual = obterEnergia(stack);
        int dreno = Math.min(quantidade, atual);
        definirEnergia(stack, atual - dreno);
        return dreno;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Bar width scales charge to 0..13 and rounds it: 10000 gives 6.5, which rounds to 7, and
        // a full 20000 gives 13.
        return Math.round(13.0F * obterEnergia(stack) / (float) CAPACIDADE_MAXIMA);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x00E5FF;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level nivel, List<Component> tooltips, TooltipFlag flag) {
        boolean ligada = estaLigada(stack);
        int energia = obterEnergia(stack);

        tooltips.add(Component.m_237115_("tooltip.valdafen.mineradora_eletrica.estado").m_130946_(": ")
                .m_7220_(ligada ? Component.m_237115_("tooltip.valdafen.mineradora_eletrica.ligada").m_130940_(ChatFormatting.GREEN)
                        : Component.m_237115_("tooltip.valdafen.mineradora_eletrica.desligada").m_130940_(ChatFormatting.RED))
        );
        tooltips.add(Component.m_237110_("tooltip.valdafen.mineradora_eletrica.carga", energia, CAPACIDADE_MAXIMA).m_130940_(ChatFormatting.AQUA));
        tooltips.add(Component.m_237115_("tooltip.valdafen.mineradora_eletrica.instrucao").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    @Nullable
    public ICapabilitySerializable<CompoundTag> initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own provider wrapping that stack, so the capability and the item
        // methods share the same charge tag.
        return new ProvedorEnergiaMineradora(stack);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 40 is the controller's transition length. Because the animatable instance is shared,
        // the clip is chosen per render from the stack the renderer is drawing: the on loop needs
        // the flag and a charge above 0, and a null stack falls back to off.
        controllers.add(new AnimationController<>(this, "controlador_mineradora", 40, estado -> {
            ItemStack stackAtual = MineradoraEletricaRenderer.obterItemSendoRenderizado();
            if (stackAtual != null && estaLigada(stackAtual) && obterEnergia(stackAtual) > 0) {
                return estado.setAndContinue(ANIM_LIGADO);
            }
            return estado.setAndContinue(ANIM_DESLIGADO);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacoes;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // The renderer is created on the first request and reused afterwards.
            private MineradoraEletricaRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderizador == null) {
                    renderizador = new MineradoraEletricaRenderer();
                }
                return renderizador;
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entidade, InteractionHand mao, ItemStack itemStack) {
                // Any non-empty stack is held in the crossbow pose.
                if (!itemStack.m_41619_()) {
                    return HumanoidModel.ArmPose.CROSSBOW_HOLD;
                }
                return HumanoidModel.ArmPose.ITEM;
            }
        });
    }

    /**
     * Holds no buffer of its own; every call reads or writes the stack's charge tag through
     * obterEnergia and definirEnergia.
     */
    private static class ProvedorEnergiaMineradora implements ICapabilitySerializable<CompoundTag>, IEnergyStorage {
        private final ItemStack stack;
        /**
         * The lazy holder hands out this object itself as the energy storage, and only the energy
         * capability is offered.
         */
        private final LazyOptional<IEnergyStorage> holder = LazyOptional.of(() -> this);

        public ProvedorEnergiaMineradora(ItemStack stack) {
            this.stack = stack;
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            if (cap == ForgeCapabilities.ENERGY) {
                return holder.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive()) return 0;
            // Accepts the smallest of the offer, the 200 per-call cap and the free space. With
            // 19950 stored and 500 offered, that is min(500, 200, 50) = 50. A simulated call
            // reports the amount without storing it.
            int recebivel = Math.min(maxReceive, RECARGA_MAXIMA);
            int energiaAtual = obterEnergia(stack);
            int espacoLivre = CAPACIDADE_MAXIMA - energiaAtual;
            int aceito = Math.min(recebivel, espacoLivre);
            if (!simulate && aceito > 0) {
                definirEnergia(stack, energiaAtual + aceito);
            }
            return aceito;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Extraction has no per-call cap and is limited only by the current charge.
            if (!canExtract()) return 0;
            int energiaAtual = obterEnergia(stack);
            int extraivel = Math.min(maxExtract, energiaAtual);
            if (!simulate && extraivel > 0) {
                definirEnergia(stack, energiaAtual - extraivel);
            }
            return extraivel;
        }

        @Override
        public int getEnergyStored() {
            return obterEnergia(stack);
        }

        @Override
        public int getMaxEnergyStored() {
            return CAPACIDADE_MAXIMA;
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            // Reports false once full, which makes receiveEnergy return 0.
            return obterEnergia(stack) < CAPACIDADE_MAXIMA;
        }

        @Override
        public CompoundTag serializeNBT() {
            // Only the charge is serialized; the on flag and mining state live elsewhere in the
            // stack NBT.
            CompoundTag tag = new CompoundTag();
            tag.m_128405_(TAG_ENERGIA, obterEnergia(stack));
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            // A tag without the charge key leaves the stack unchanged, and a stored value passes
            // through the clamp in definirEnergia.
            if (tag != null && tag.m_128441_(TAG_ENERGIA)) {
                definirEnergia(stack, tag.m_128451_(TAG_ENERGIA));
            }
        }
    }
}
