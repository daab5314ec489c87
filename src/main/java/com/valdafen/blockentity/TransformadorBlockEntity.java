/*
 * Passes energy through the block without storing it: two receive-only storages hand what they are
 * offered straight on to neighbours, from the front to the back and bottom or the other way round.
 * Each server tick also pulls energy from extractable neighbours on the back and bottom and pushes
 * it to the front. It then moves the flow gathered during the tick into fluxoFE and counts down
 * ticksAtivo, and it only writes LIGADO and syncs when activity or flow has changed. Both
 * directions share the emTransferencia flag, which blocks re-entry while a neighbour is being fed.
 * On the client, fluxoFE and the active state pick and speed up the animation and drive the sound.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.TransformadorBloco;
import com.valdafen.client.sound.TransformadorSomCliente;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block Entity do transformador bidirecional 32V/127V.
 * Nos dois sentidos a transferência é limitada à taxa padrão de 32V por chamada.
 */
public class TransformadorBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen {

    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks the block still counts as active. Each real delivery raises it to at least 20, and
     * each server tick lowers it by one.
     */
    private int ticksAtivo = 0;
    private boolean ativo = false;
    /**
     * Re-entry guard. It is true while a neighbour is being fed, so a neighbour that calls back
     * into either storage gets 0 instead of starting a loop.
     */
    private boolean emTransferencia = false;
    /**
     * FE delivered since the last server tick. The tick moves it into fluxoFE and resets it to 0.
     */
    private int fluxoTickAcumulado = 0;
    private int fluxoFE = 0;
    /**
     * Starting at -1 makes the first tick see a flow change even when fluxoFE is 0, so a first
     * sync always happens.
     */
    private int ultimoFluxoFE = -1; // Cache para evitar updates desnecessários

    // Lado de 32V: direção do FACING
    private final IEnergyStorage energia32 = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Energy offered on the front is forwarded to the back and bottom during the same
            // call. Nothing is buffered, which is why the stored amount is always 0.
            return transferir32Para127(maxReceive, simulate);
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        // Reports the per-call rate as capacity, since no energy is ever held.
        @Override public int getMaxEnergyStored() { return NivelVoltagem.V32.getTaxaTransferenciaPadrao(); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    };

    private final LazyOptional<IEnergyStorage> energia32Optional = LazyOptional.of(() -> energia32);

    // Lado de 127V: oposto ao FACING e baixo
    private final IEnergyStorage energia127 = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Energy offered on the back or bottom is forwarded to the front in the same call,
            // capped at the V32 rate rather than the V127 one.
            return transferir127Para32(maxReceive, simulate);
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        @Override public int getMaxEnergyStored() { return NivelVoltagem.V127.getTaxaTransferenciaPadrao(); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    };

    private final LazyOptional<IEnergyStorage> energia127Optional = LazyOptional.of(() -> energia127);

    public TransformadorBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.TRANSFORMADOR_32_127.get(), pos, estado);
    }

    /**
     * Falls back to NORTH when the m_61138_ check on FACING fails, so the side tests always have a
     * direction to compare against.
     */
    public Direction getFrente() {
        BlockState estado = m_58900_();
        if (estado.m_61138_(TransformadorBloco.FACING)) {
            return estado.m_61143_(TransformadorBloco.FACING);
        }
        return Direction.NORTH;
    }

    /** Lado de 32V: direção do FACING (frente do bloco) */
    public boolean ehLado32V(@Nullable Direction lado) {
        if (lado == null) return false;
        return lado == getFrente();
    }

    /** Lados de 127V: oposto ao FACING e embaixo */
    public boolean ehLado127V(@Nullable Direction lado) {
        if (lado == null) return false;
        Direction frente = getFrente();
        // The 127V side is two faces. UP and the two lateral faces are on neither side, so
        // getCapability gives them no energy.
        return lado == frente.m_122424_() || lado == Direction.DOWN;
    }

    /** Verifica se há máquina ou fio de 32V conectado nos lados de 127V */
    public boolean temFio32NoLado127(Level nivel, BlockPos pos) {
        Direction frente = getFrente();
        // Os lados de 127V são o oposto ao FACING e embaixo
        Direction[] lados127 = {frente.m_122424_(), Direction.DOWN};

        // Back is checked before bottom, and the first V32 match returns true at once.
        for (Direction dir : lados127) {
            BlockPos posVizinho = pos.m_121945_(dir);
            // Verifica tanto o BlockEntity quanto o Block para garantir detecção
            BlockEntity be = nivel.m_7702_(posVizinho);
            // The block is checked only when the block entity is not an IMaquinaValdafen (including
            // when there is none). A non-32V block entity is not overridden by its block.
            if (be instanceof IMaquinaValdafen maquina) {
                if (maquina.getVoltagem() == NivelVoltagem.V32) return true;
            } else {
                // Fallback: verifica pelo Block
                BlockState estadoVizinho = nivel.m_8055_(posVizinho);
                if (estadoVizinho.m_60734_() instanceof IMaquinaValdafen maquinaBloco) {
                    if (maquinaBloco.getVoltagem() == NivelVoltagem.V32) return true;
                }
            }
        }
        return false;
    }

    public void marcarAtividade(int ticks) {
        // Keeps the larger value, so a shorter mark never cuts a running countdown: 15 becomes 20
        // after marcarAtividade(20), while 25 stays 25.
        ticksAtivo = Math.max(ticksAtivo, ticks);
    }

    /**
     * Entrega FE do lado de 127V para o lado de 32V (frente).
     */
    public int transferir127Para32(int maxTransferir, boolean simulate) {
        // Returns 0 during a transfer already in progress, when f_58857_ is null, or when
        // f_58857_.m_5776_() is true.
        if (emTransferencia || f_58857_ == null || f_58857_.m_5776_()) return 0;

        int teto32 = NivelVoltagem.V32.getTaxaTransferenciaPadrao();
        // A request above the V32 rate is cut down to that rate, and a request of zero or less
        // returns 0 before any neighbour is touched.
        int permitido = Math.min(maxTransferir, teto32);
        if (permitido <= 0) return 0;

        Direction frente = getFrente();
        BlockPos posVizinho = f_58858_.m_121945_(frente);
        BlockEntity vizinho = f_58857_.m_7702_(posVizinho);
        // Only the front neighbour receives in this direction. If it has no block entity, nothing
        // moves.
        if (vizinho == null) return 0;

        // The flag is set before the neighbour is called and cleared in finally, so even an
        // exception inside the neighbour leaves this block able to transfer again.
        emTransferencia = true;
        int entregue = 0;
        try {
            if (vizinho instanceof FioBlockEntity fio) {
                // A wire at any other voltage gets nothing, and entregue stays 0.
                if (fio.getVoltagem() == NivelVoltagem.V32) {
                    if (simulate) {
                        // A simulation asks the wire for its remaining capacity at the current
                        // game time instead of calling receive, so the wire's state is not
                        // changed.
                        entregue = Math.min(permitido, fio.getCapacidadeRestanteTick(f_58857_.m_46467_()));
                    } else {
                        entregue = fio.receberEnergiaComVoltagem(permitido, NivelVoltagem.V32, f_58857_, posVizinho, f_58858_);
                    }
                }
            } else {
                // The capability is asked for on the neighbour's face that touches this block.
                IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, frente.m_122424_()).orElse(null);
                if (armazem != null && armazem.canReceive()) {
                    entregue = armazem.receiveEnergy(permitido, simulate);
                }
            }
        } finally {
            emTransferencia = false;
        }

        // Only real deliveries count toward the flow and the activity countdown. Simulations leave
        // both alone.
        if (entregue > 0 && !simulate) {
            fluxoTickAcumulado += entregue;
            marcarAtividade(20);
        }
        return entregue;
    }

    /**
     * Entrega FE do lado de 32V (frente) para o lado de 127V (traseira e baixo).
     */
    public int transferir32Para127(int maxTransferir, boolean simulate) {
        if (emTransferencia || f_58857_ == null || f_58857_.m_5776_()) return 0;

        int teto32 = NivelVoltagem.V32.getTaxaTransferenciaPadrao();
        int permitido = Math.min(maxTransferir, teto32);
        if (permitido <= 0) return 0;

        Direction frente = getFrente();
        // Back is filled before bottom, and bottom only gets what is left. If permitido were 32
        // and the back took 20, the bottom would be offered 12.
        Direction[] saidas127 = {frente.m_122424_(), Direction.DOWN};

        emTransferencia = true;
        int totalEntregue = 0;
        try {
            int restante = permitido;
            for (Direction dir : saidas127) {
                // Stops as soon as the whole allowance has been placed.
                if (restante <= 0) break;
                BlockPos posVizinho = f_58858_.m_121945_(dir);
                BlockEntity vizinho = f_58857_.m_7702_(posVizinho);
                if (vizinho == null) continue;

                if (vizinho instanceof FioBlockEntity fio) {
                    // Only V127 wires are fed from this side. Other wires are skipped.
                    if (fio.getVoltagem() == NivelVoltagem.V127) {
                        if (simulate) {
                            int pode = Math.min(restante, fio.getCapacidadeRestanteTick(f_58857_.m_46467_()));
                            totalEntregue += pode;
                            restante -= pode;
                        } else {
                            int recebido = fio.receberEnergiaComVoltagem(restante, NivelVoltagem.V127, f_58857_, posVizinho, f_58858_);
                            totalEntregue += recebido;
                            restante -= recebido;
                        }
                    }
                } else {
                    IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
                    if (armazem != null && armazem.canReceive()) {
                        int enviado = armazem.receiveEnergy(restante, simulate);
                        totalEntregue += enviado;
                        restante -= enviado;
                    }
                }
            }
        } finally {
            emTransferencia = false;
        }

        if (totalEntregue > 0 && !simulate) {
            fluxoTickAcumulado += totalEntregue;
            marcarAtividade(20);
        }
        return totalEntregue;
    }

    /** Tick do servidor: gerencia tempo de atividade e sync de animação. */
    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, TransformadorBlockEntity transformador) {
        // Taken before the tick does its work, so estadoMudou compares against the state at the
        // start of the tick.
        boolean estavaAtivo = transformador.estaAtivo();

        // The active pull runs first, so whatever it delivers lands in this tick's fluxoFE.
        transformador.processarConducaoAtiva(nivel, pos);

        // fluxoFE becomes the FE moved since the previous tick. Resetting the accumulator starts
        // the next window.
        transformador.fluxoFE = transformador.fluxoTickAcumulado;
        transformador.fluxoTickAcumulado = 0;

        if (transformador.ticksAtivo > 0) {
            transformador.ticksAtivo--;
        }

        // The block stays active while the countdown runs or while anything flowed this tick.
        boolean deveEstarAtivo = transformador.ticksAtivo > 0 || transformador.fluxoFE > 0;
        boolean fluxoMudou = transformador.fluxoFE != transformador.ultimoFluxoFE;
        boolean estadoMudou = deveEstarAtivo != estavaAtivo;

        // Só atualiza se o estado ou o fluxo mudou (reduz network traffic)
        if (estadoMudou || (fluxoMudou && (nivel.m_46467_() % 4 == 0 || transformador.fluxoFE == 0))) {
            transformador.ultimoFluxoFE = transformador.fluxoFE;
            transformador.setAtivo(deveEstarAtivo);
            nivel.m_7260_(pos, estado, estado, 3);
            transformador.m_6596_();
        }
    }

    private void processarConducaoAtiva(Level nivel, BlockPos pos) {
        // Skipped while a transfer is running, so the pull never nests inside a delivery.
        if (emTransferencia) return;

        Direction frente = getFrente();
        Direction[] entradas127 = {frente.m_122424_(), Direction.DOWN};

        // FE que poderíamos puxar do lado 127 para preencher 32V
        int demanda32 = transferir127Para32(NivelVoltagem.V32.getTaxaTransferenciaPadrao(), true);
        if (demanda32 <= 0) return;

        for (Direction dir : entradas127) {
            BlockPos posVizinho = pos.m_121945_(dir);
            BlockEntity vizinho = nivel.m_7702_(posVizinho);
            // Wires are skipped here. Only non-wire neighbours on the back or bottom are drained,
            // back first.
            if (vizinho != null && !(vizinho instanceof FioBlockEntity)) {
                IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
                if (armazem != null && armazem.canExtract()) {
                    int extraivel = armazem.extractEnergy(demanda32, true);
                    if (extraivel > 0) {
                        // The front receives for real before anything is extracted, and then
                        // exactly the delivered amount is taken. With a demand of 32, a source
                        // that could give 20 and a front that accepts 15, 15 is extracted.
                        int entregue = transferir127Para32(extraivel, false);
                        if (entregue > 0) {
                            armazem.extractEnergy(entregue, false);
                            // Stops after the first source that delivered, so at most one source
                            // is drained per tick.
                            return;
                        }
                    }
                }
            }
        }
    }

    /** Tick do cliente: atualiza o som do transformador. */
    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, TransformadorBlockEntity transformador) {
        TransformadorSomCliente.atualizarSom(transformador);
    }

    public boolean estaAtivo() {
        // LIGADO in the block state takes precedence when the level is set and the state has that
        // property. Otherwise the ativo field is used.
        if (f_58857_ != null && m_58900_().m_61138_(TransformadorBloco.LIGADO)) {
            return m_58900_().m_61143_(TransformadorBloco.LIGADO);
        }
        return ativo;
    }

    public void setAtivo(boolean novoEstado) {
        // The field is always updated. The block state is only written when f_58857_.m_5776_() is
        // false and LIGADO differs, which avoids needless state writes.
        this.ativo = novoEstado;

        if (f_58857_ != null && !f_58857_.m_5776_()) {
            BlockState estadoAtual = m_58900_();
            if (estadoAtual.m_61138_(TransformadorBloco.LIGADO) &&
                    estadoAtual.m_61143_(TransformadorBloco.LIGADO) != novoEstado) {
                f_58857_.m_7731_(f_58858_, estadoAtual.m_61124_(TransformadorBloco.LIGADO, novoEstado), 3);
            }
        }
    }

    // --- IMaquinaValdafen ---
    @Override
    public NivelVoltagem getVoltagem() { return NivelVoltagem.V127; }

    @Override
    public NivelVoltagem getVoltagem(Direction lado) {
        // Every face except the front, a null side included, reports V127.
        return ehLado32V(lado) ? NivelVoltagem.V32 : NivelVoltagem.V127;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // A null side and faces outside both sides get empty. Capabilities other than energy are
        // passed on to super.
        if (cap == ForgeCapabilities.ENERGY) {
            if (side == null) return LazyOptional.empty();
            if (ehLado32V(side)) return energia32Optional.cast();
            if (ehLado127V(side)) return energia127Optional.cast();
            return LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidates both energy holders together with the inherited ones, so neighbours that
        // cached them see them as gone.
        super.invalidateCaps();
        energia32Optional.invalidate();
        energia127Optional.invalidate();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        controladores.add(new AnimationController<>(this, "controlador_transformador", 45, this::controladorAnimacao));
    }

    private PlayState controladorAnimacao(AnimationState<TransformadorBlockEntity> evento) {
        if (estaAtivo()) {
            // Ajusta a velocidade da animação baseado no fluxo de energia (0.5x a 8x)
            double velocidade = fluxoFE > 0 ? (double) fluxoFE / 8.0 : 1.0;
            double velocidadeFinal = Math.max(0.5, Math.min(8.0, velocidade));
            evento.getController().setAnimationSpeed(velocidadeFinal);
            return evento.setAndContinue(RawAnimation.begin().thenLoop("ligado"));
        }
        // Speed is reset to 1.0 so the idle loop does not keep the last active speed.
        evento.getController().setAnimationSpeed(1.0);
        return evento.setAndContinue(RawAnimation.begin().thenLoop("desligado"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }

    public int getFluxoFE() { return fluxoFE; }

    // --- Sync ---
    @Override public void handleUpdateTag(CompoundTag tag) { super.handleUpdateTag(tag); m_142466_(tag); }
    /**
     * Loads the packet's tag through m_142466_ only when the packet carries one.
     */
    @Override public void onDataPacket(Connection conexao, ClientboundBlockEntityDataPacket pacote) { super.onDataPacket(conexao, pacote); CompoundTag tag = pacote.m_131708_(); if (tag != null) m_142466_(tag); }
    /**
     * Saves the countdown, the active flag and the last flow under the keys that m_142466_ reads
     * back.
     */
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("TicksAtivo", ticksAtivo); tag.m_128379_("Ativo", ativo); tag.m_128405_("FluxoFE", fluxoFE); }
    /**
     * The client receives these fields through handleUpdateTag and onDataPacket, which is how
     * fluxoFE reaches the animation speed.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); ticksAtivo = tag.m_128451_("TicksAtivo"); ativo = tag.m_128471_("Ativo"); fluxoFE = tag.m_128451_("FluxoFE"); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * The packet is built from m_5995_, so it carries the same data as the update tag.
     */
    public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_); }

} // Fim da classe TransformadorBlockEntity
