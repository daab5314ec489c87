/*
 * A block entity that links two voltage levels. Its front face is the 127 V side, and its back
 * face and bottom face are the 220 V sides. Energy offered to either side through the Forge energy
 * capability is passed straight on to neighbours on the other side and is never stored, with each
 * call capped at the 127 V default rate. Each server tick it also pulls energy from extractable
 * storages on the 220 V side and records that tick's delivered energy as flow. It then syncs the
 * LIGADO state and the flow to clients, where they drive a sound and a GeckoLib animation. A
 * reentrancy flag stops a transfer from looping back into this same block.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.Transformador127220Bloco;
import com.valdafen.client.sound.Transformador127220SomCliente;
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

public class Transformador127220BlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen {
    /**
     * Per-instance GeckoLib animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    /**
     * Countdown of ticks the block stays active after a delivery. Each delivering transfer raises
     * it to at least 20, and each server tick lowers it by one.
     */
    private int ticksAtivo = 0;
    private boolean ativo = false;

    /**
     * Set for the whole of a transfer. A neighbour that offers energy back into this block during
     * that call gets 0 instead of starting a recursive transfer.
     */
    private boolean emTransferencia = false;

    /**
     * Sums the energy delivered since the previous server tick. The tick moves it into fluxoFE and
     * resets it. ultimoFluxoFE starts at -1, so the first tick's flow, even 0, counts as a change.
     */
    private int fluxoTickAcumulado = 0;
    private int fluxoFE = 0;
    private int ultimoFluxoFE = -1;

    /**
     * Handler for the 127 V face. It only receives and holds nothing: the amount it reports
     * accepted is whatever the 220 V neighbours actually took.
     */
    private final IEnergyStorage energia127 = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return transferir127Para220(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return 0;
        }

        @Override
        public int getMaxEnergyStored() {
            return NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    };
    private final LazyOptional<IEnergyStorage> energia127Optional = LazyOptional.of(() -> energia127);

    /**
     * Mirror of the 127 V handler: energy received on a 220 V face is forwarded out through the
     * front face.
     */
    private final IEnergyStorage energia220 = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return transferir220Para127(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return 0;
        }

        @Override
        public int getMaxEnergyStored() {
            return NivelVoltagem.V220.getTaxaTransferenciaPadrao();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    };
    private final LazyOptional<IEnergyStorage> energia220Optional = LazyOptional.of(() -> energia220);

    public Transformador127220BlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.TRANSFORMADOR_127_220.get(), pos, estado);
    }

    /**
     * Falls back to NORTH when the current state has no FACING property, so every side check still
     * has a front.
     */
    public Direction getFrente() {
        BlockState estado = m_58900_();
        if (estado.m_61138_(Transformador127220Bloco.FACING)) {
            return estado.m_61143_(Transformador127220Bloco.FACING);
        }
        return Direction.NORTH;
    }

    /**
     * A null side is never the 127 V side.
     */
    public boolean ehLado127V(@Nullable Direction lado) {
        if (lado == null) {
            return false;
        }
        return lado == getFrente();
    }

    /**
     * The two 220 V faces are the one opposite the front and DOWN; the left, right and top faces
     * belong to neither side.
     */
    public boolean ehLado220V(@Nullable Direction lado) {
        if (lado == null) {
            return false;
        }
        Direction frente = getFrente();
        return lado == frente.m_122424_() || lado == Direction.DOWN;
    }

    /**
     * Checks both 220 V neighbours and returns true if either reports a voltage earlier than V220
     * in NivelVoltagem's declared order. It asks the block entity first and asks the block only
     * when the block entity is not an IMaquinaValdafen.
     */
    public boolean temFioIncompativelNoLado220(Level nivel, BlockPos pos) {
        Direction frente = getFrente();
        Direction[] lados220 = {frente.m_122424_(), Direction.DOWN};
        for (Direction dir : lados220) {
            BlockPos posVizinho = pos.m_121945_(dir);
            BlockEntity be = nivel.m_7702_(posVizinho);

            if (be instanceof IMaquinaValdafen maquina) {
                if (maquina.getVoltagem().ordinal() < NivelVoltagem.V220.ordinal()) {
                    return true;
                }
            } else {
                BlockState estadoVizinho = nivel.m_8055_(posVizinho);
                if (estadoVizinho.m_60734_() instanceof IMaquinaValdafen maquinaBloco) {
                    if (maquinaBloco.getVoltagem().ordinal() < NivelVoltagem.V220.ordinal()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the larger value, so a mark never shortens the countdown: 15 left and a mark of 20
     * gives 20, while 30 left stays at 30.
     */
    public void marcarAtividade(int ticks) {
        ticksAtivo = Math.max(ticksAtivo, ticks);
    }

    public int transferir220Para127(int maxTransferir, boolean simulate) {
        // Transfers run only while no other transfer is in progress, f_58857_ is set and m_5776_()
        // is false; otherwise nothing moves.
        if (emTransferencia || f_58857_ == null || f_58857_.m_5776_()) {
            return 0;
        }

        // Both directions share the 127 V cap. With a rate R, an offer of 2R is cut to R, and an
        // offer of 0 or less returns at once.
        int teto127 = NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        int permitido = Math.min(maxTransferir, teto127);
        if (permitido <= 0) {
            return 0;
        }

        Direction frente = getFrente();
        BlockPos posVizinho = f_58858_.m_121945_(frente);
        BlockEntity vizinho = f_58857_.m_7702_(posVizinho);
        if (vizinho == null) {
            return 0;
        }

        // The guard is raised before the neighbour is touched, and the finally block clears it
        // even if the neighbour throws.
        emTransferencia = true;
        int entregue = 0;

        try {
            // A wire takes energy only when its voltage is exactly V127. In simulation it is asked
            // for its remaining capacity for the current game time instead of being given energy.
            if (vizinho instanceof FioBlockEntity fio) {
                if (fio.getVoltagem() == NivelVoltagem.V127) {
                    if (simulate) {
                        entregue = Math.min(permitido, fio.getCapacidadeRestanteTick(f_58857_.m_46467_()));
                    } else {
                        entregue = fio.receberEnergiaComVoltagem(permitido, NivelVoltagem.V127, f_58857_, posVizinho, f_58858_);
                    }
                }
            } else {
                // Any other block entity is reached through its energy capability on the face
                // pointing back at this block.
                IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, frente.m_122424_()).orElse(null);
                if (armazem != null && armazem.canReceive()) {
                    entregue = armazem.receiveEnergy(permitido, simulate);
                }
            }
        } finally {
            emTransferencia = false;
        }

        // Only real, nonzero deliveries add to the flow and keep the block active for 20 ticks.
        if (entregue > 0 && !simulate) {
            fluxoTickAcumulado += entregue;
            marcarAtividade(20);
        }

        return entregue;
    }

    public int transferir127Para220(int maxTransferir, boolean simulate) {
        if (emTransferencia || f_58857_ == null || f_58857_.m_5776_()) {
            return 0;
        }

        int teto127 = NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        int permitido = Math.min(maxTransferir, teto127);
        if (permitido <= 0) {
            return 0;
        }

        Direction frente = getFrente();
        // The back face is served before DOWN, so the back neighbour gets first claim on the
        // budget.
        Direction[] saidas220 = {frente.m_122424_(), Direction.DOWN};
        emTransferencia = true;
        int totalEntregue = 0;

        try {
            int restante = permitido;
            for (Direction dir : saidas220) {
                // The budget carries over between faces. With 100 allowed, if the back neighbour
                // takes 70, DOWN is offered 30, so the total never goes past the cap.
                if (restante <= 0) break;

                BlockPos posVizinho = f_58858_.m_121945_(dir);
                BlockEntity vizinho = f_58857_.m_7702_(posVizinho);
                if (vizinho == null) continue;

                if (vizinho instanceof FioBlockEntity fio) {
                    if (fio.getVoltagem() == NivelVoltagem.V220) {
                        if (simulate) {
                            int pode = Math.min(restante, fio.getCapacidadeRestanteTick(f_58857_.m_46467_()));
                            totalEntregue += pode;
                            restante -= pode;
                        } else {
                            int recebido = fio.receberEnergiaComVoltagem(restante, NivelVoltagem.V220, f_58857_, posVizinho, f_58858_);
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

    /**
     * The order matters: record the old active state, pull energy, publish the flow, count down,
     * then decide whether to sync.
     */
    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, Transformador127220BlockEntity transformador) {
        boolean estavaAtivo = transformador.estaAtivo();

        transformador.processarConducaoAtiva(nivel, pos);

        // fluxoFE becomes the energy moved since the previous tick, including energy pushed in by
        // neighbours and the pull just made.
        transformador.fluxoFE = transformador.fluxoTickAcumulado;
        transformador.fluxoTickAcumulado = 0;

        if (transformador.ticksAtivo > 0) {
            transformador.ticksAtivo--;
        }

        // The block counts as active while the countdown is above zero or this tick moved any
        // energy.
        boolean deveEstarAtivo = transformador.ticksAtivo > 0 || transformador.fluxoFE > 0;
        boolean fluxoMudou = transformador.fluxoFE != transformador.ultimoFluxoFE;
        boolean estadoMudou = deveEstarAtivo != estavaAtivo;

        // An active-state flip always syncs. A flow change alone syncs only on game times
        // divisible by 4, or when flow falls to 0. For example, flow going from 40 to 45 at time
        // 101 is held back and is sent at 104 if it still differs from ultimoFluxoFE.
        if (estadoMudou || (fluxoMudou && (nivel.m_46467_() % 4 == 0 || transformador.fluxoFE == 0))) {
            transformador.ultimoFluxoFE = transformador.fluxoFE;
            transformador.setAtivo(deveEstarAtivo);
            nivel.m_7260_(pos, estado, estado, 3);
            transformador.m_6596_();
        }
    }

    /**
     * First simulates how much the front can take. It then offers up to that amount from each
     * non-wire 220 V neighbour that can extract, and stops after the first neighbour that delivers
     * anything.
     */
    private void processarConducaoAtiva(Level nivel, BlockPos pos) {
        if (emTransferencia) return;

        Direction frente = getFrente();
        Direction[] entradas220 = {frente.m_122424_(), Direction.DOWN};

        int demanda127 = transferir220Para127(NivelVoltagem.V127.getTaxaTransferenciaPadrao(), true);
        if (demanda127 <= 0) return;

        for (Direction dir : entradas220) {
            BlockPos posVizinho = pos.m_121945_(dir);
            BlockEntity vizinho = nivel.m_7702_(posVizinho);

            if (vizinho == null || vizinho instanceof FioBlockEntity) continue;

            IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
            if (armazem == null || !armazem.canExtract()) continue;

            // Sizes the push from a simulated extract, so the front is never offered more than the
            // neighbour can give.
            int extraivel = armazem.extractEnergy(demanda127, true);
            if (extraivel <= 0) continue;

            int entregue = transferir220Para127(extraivel, false);
            if (entregue > 0) {
                // Extraction comes after delivery and takes exactly the delivered amount, so a
                // front that accepts less than simulated costs the source only what moved.
                armazem.extractEnergy(entregue, false);
                return;
            }
        }
    }

    /**
     * The client tick only passes this block to the sound helper.
     */
    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, Transformador127220BlockEntity transformador) {
        Transformador127220SomCliente.atualizarSom(transformador);
    }

    /**
     * Prefers the synced LIGADO property when it exists. The field is used only without f_58857_
     * or without that property.
     */
    public boolean estaAtivo() {
        if (f_58857_ != null && m_58900_().m_61138_(Transformador127220Bloco.LIGADO)) {
            return m_58900_().m_61143_(Transformador127220Bloco.LIGADO);
        }
        return ativo;
    }

    /**
     * The block state is rewritten only where m_5776_() is false and LIGADO actually differs,
     * which avoids redundant block updates.
     */
    public void setAtivo(boolean novoEstado) {
        this.ativo = novoEstado;
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            BlockState estadoAtual = m_58900_();
            if (estadoAtual.m_61138_(Transformador127220Bloco.LIGADO)) {
                if (estadoAtual.m_61143_(Transformador127220Bloco.LIGADO) != novoEstado) {
                    f_58857_.m_7731_(f_58858_, estadoAtual.m_61124_(Transformador127220Bloco.LIGADO, novoEstado), 3);
                }
            }
        }
    }

    @Override
    public NivelVoltagem getVoltagem() {
        // With no side given, the block reports V220.
        return NivelVoltagem.V220;
    }

    @Override
    public NivelVoltagem getVoltagem(Direction lado) {
        // The front reports V127; every other side, including null, reports V220.
        return ehLado127V(lado) ? NivelVoltagem.V127 : NivelVoltagem.V220;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            // A null side gets no energy capability, and neither do the faces outside both voltage
            // sides.
            if (side == null) return LazyOptional.empty();

            if (ehLado127V(side)) {
                return energia127Optional.cast();
            }
            if (ehLado220V(side)) {
                return energia220Optional.cast();
            }
            return LazyOptional.empty();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energia127Optional.invalidate();
        energia220Optional.invalidate();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // Registers one controller with a 45-tick transition length, driven by
        // controladorAnimacao.
        controladores.add(new AnimationController<>(this, "controlador_transformador_127_220", 45, this::controladorAnimacao));
    }

    private PlayState controladorAnimacao(AnimationState<Transformador127220BlockEntity> evento) {
        if (estaAtivo()) {
            // Speed is the flow divided by 8, clamped to between 0.5 and 8. A flow of 40 gives
            // 5.0, 2 gives 0.5 and 100 gives 8.0. Active with zero flow, while only the countdown
            // runs, gives 1.0.
            double velocidade = fluxoFE > 0 ? fluxoFE / 8.0 : 1.0;
            double velocidadeFinal = Math.max(0.5, Math.min(8.0, velocidade));
            evento.getController().setAnimationSpeed(velocidadeFinal);
            return evento.setAndContinue(RawAnimation.begin().thenLoop("ligado"));
        }
        evento.getController().setAnimationSpeed(1.0);
        return evento.setAndContinue(RawAnimation.begin().thenLoop("desligado"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }

    public int getFluxoFE() {
        return fluxoFE;
    }

    /**
     * Both the update tag and the data packet are applied through m_142466_, so the client's
     * fluxoFE and ativo follow the server.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        m_142466_(tag);
    }

    @Override
    public void onDataPacket(Connection conexao, ClientboundBlockEntityDataPacket pacote) {
        super.onDataPacket(conexao, pacote);
        CompoundTag tag = pacote.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the countdown, the flag and the last tick's flow are saved. The accumulator and
        // ultimoFluxoFE are not, so after loading ultimoFluxoFE is -1 again.
        tag.m_128405_("TicksAtivo", ticksAtivo);
        tag.m_128379_("Ativo", ativo);
        tag.m_128405_("FluxoFE", fluxoFE);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ticksAtivo = tag.m_128451_("TicksAtivo");
        ativo = tag.m_128471_("Ativo");
        fluxoFE = tag.m_128451_("FluxoFE");
    }

    @Override
    public CompoundTag m_5995_() {
        // Sends the full saved data, including the values written in m_183515_, as the client
        // update tag.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The data packet reuses m_5995_, so packet and update tag carry the same contents.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }
}
