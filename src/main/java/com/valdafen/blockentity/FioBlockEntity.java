/*
 * A power wire that carries energy across a network of same-voltage wires to the machines at its
 * ends. A transfer enters through receberEnergiaComVoltagem, either from a machine or from this
 * wire's own buffer during tickServidor. distribuirPelaRede then walks the connected wires
 * breadth-first and splits the amount between consumers first and batteries after that. A per-tick
 * counter caps how much each wire may carry. The counter is shared through
 * getCapacidadeRestanteTick and registrarTransmissao, so every wire on a path is charged for what
 * flows through it. Any flow, or any real insert into the buffer, keeps a short energized
 * countdown running.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.FioBaseBloco;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.registry.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FioBlockEntity extends BlockEntity implements IMaquinaValdafen {

    /**
     * Fixed at construction. It sets the buffer size, the per-tick carrying cap and which
     * neighbouring wires count as the same network.
     */
    private final NivelVoltagem voltagem;
    private final ArmazenamentoEnergiaValdafen energia;

    private final LazyOptional<IEnergyStorage> energiaOptional;
    /**
     * The voltage used when buffered energy is pushed on in tickServidor. It starts at V32 and is
     * not assigned anywhere else in this class.
     */
    private NivelVoltagem voltagemEmTransito = NivelVoltagem.V32;

    /**
     * Countdown that keeps temEnergia true for a while after flow. It is decremented once per
     * server tick.
     */
    private int ticksEnergizado = 0;

    // Controle da quantia transmitida por este fio no tick atual do jogo
    private long ultimoTickTransmissao = -1;
    private int energiaTransmitidaTick = 0;

    public FioBlockEntity(BlockPos pos, BlockState estado) {
        // Takes the voltage from the block when it implements IMaquinaValdafen, and falls back to
        // V32 otherwise.
        this(pos, estado, estado.m_60734_() instanceof IMaquinaValdafen mv ? mv.getVoltagem() : NivelVoltagem.V32);
    }

    public FioBlockEntity(BlockPos pos, BlockState estado, NivelVoltagem voltagem) {
        super(ModBlockEntities.FIO.get(), pos, estado);
        this.voltagem = voltagem;
        int taxa = voltagem.getTaxaTransferenciaPadrao();

        // Every buffer argument comes from the voltage's default transfer rate: a rate of 32 gives
        // 64, 32 and 32.
        this.energia = new ArmazenamentoEnergiaValdafen(taxa * 2, taxa, taxa, this::m_6596_) {
            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) {
                int recebido = super.receiveEnergy(maxReceive, simulate);
                // Only real, nonzero inserts light the wire. Simulated probes, such as the 1-unit
                // test in distribuirPelaRede, leave it unchanged.
                if (recebido > 0 && !simulate) {
                    marcarEnergizado(15);
                }
                return recebido;
            }
        };

        this.energiaOptional = LazyOptional.of(() -> energia);
    }

    @Override
    public NivelVoltagem getVoltagem() { return voltagem; }

    public void marcarEnergizado(int ticks) {

        // Taking the maximum means a shorter request never cuts an existing countdown: 10
        // remaining and a call with 15 gives 15, while 20 remaining stays 20.
        this.ticksEnergizado = Math.max(this.ticksEnergizado, ticks);
    }
    public boolean temEnergia() { return ticksEnergizado > 0 || energia.getEnergyStored() > 0; }

    /**
     * The countdown is decremented before forwarding, so the forward and any buffer insert in the
     * same tick can raise it again.
     */
    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, FioBlockEntity fio) {

        if (fio.ticksEnergizado > 0) {
            fio.ticksEnergizado--;
        }
        // Energy a machine inserted through the capability is passed on through the network, at
        // the voltage in transit, and only what left is taken from the buffer.
        int armazenada = fio.energia.getEnergyStored();
        if (armazenada > 0) {
            // posOrigem is null here, so no neighbour is excluded and no battery balancing cap
            // applies. The send also draws on this wire's per-tick cap, so at most one rate's
            // worth leaves per tick.
            fio.energia.extractEnergy(fio.receberEnergiaComVoltagem(armazenada, fio.voltagemEmTransito, nivel, pos), false);
        }
    }

    /**
     * The first call with a new tick value resets the counter, so both methods stay correct
     * whichever is called first in a tick. With a rate of 128 and 100 already carried, 28 remains.
     * The Math.max keeps the result from going negative when more was registered than the rate.
     */
    public int getCapacidadeRestanteTick(long tempoJogo) {
        if (ultimoTickTransmissao != tempoJogo) {
            ultimoTickTransmissao = tempoJogo;
            energiaTransmitidaTick = 0;
        }
        return Math.max(0, voltagem.getTaxaTransferenciaPadrao() - energiaTransmitidaTick);
    }

    /**
     * Registration is not clamped, so callers are expected to check getCapacidadeRestanteTick
     * first.
     */
    public void registrarTransmissao(long tempoJogo, int quantia) {
        if (ultimoTickTransmissao != tempoJogo) {
            ultimoTickTransmissao = tempoJogo;
            energiaTransmitidaTick = 0;
        }
        energiaTransmitidaTick += quantia;
    }

    private int distribuirPelaRede(Level nivel, BlockPos posInicial, int quantiaBruta, NivelVoltagem voltagemOrigem, @Nullable BlockPos posOrigem) {
        // Zero or negative input returns before any search, so nothing is energized or delivered.
        if (quantiaBruta <= 0) return 0;

        // Elevar a voltagem custa energia: quanto maior o salto, menor a fração aproveitada
        int diferenca = this.voltagem.ordinal() - voltagemOrigem.ordinal();
        float multiplicador = 1.0f;
        if (diferenca > 0) {
            multiplicador = switch (diferenca) {
                case 1 -> 0.5f; case 2 -> 0.25f; case 3 -> 0.125f;
                default -> 0.05f;
            };
        }
        // The loss is applied once, on entry. For example, 100 units stepped up two levels gives
        // 25, while 1 unit stepped up three levels rounds to 0 and is raised to the minimum of 1.
        int quantiaEfetiva = Math.max(1, Math.round(quantiaBruta * multiplicador));

        long tempoJogo = nivel.m_46467_();
        Set<BlockPos> fiosVisitados = new HashSet<>();
        Set<BlockPos> maquinasVisitadas = new HashSet<>();

        Queue<BlockPos> fila = new ArrayDeque<>();
        fiosVisitados.add(posInicial);
        fila.add(posInicial);

        List<AlvoConsumidor> alvosConsumidores = new ArrayList<>();
        List<AlvoBateriaEquilibrio> alvosBaterias = new ArrayList<>();

        int limiteBusca = 64;

        // The source battery's charge is read once, before anything is delivered, and every
        // balancing cap in this call uses that snapshot.
        BlockEntity beOrigem = posOrigem != null ? nivel.m_7702_(posOrigem) : null;
        boolean origemEhBateria = beOrigem instanceof com.valdafen.blockentity.CaixaBateriaBlockEntity;
        int cargaOrigem = origemEhBateria ? beOrigem.getCapability(ForgeCapabilities.ENERGY, null).map(armazem -> armazem.getEnergyStored()).orElse(0) : 0;

        // Busca em largura pelos fios da mesma voltagem, coletando as máquinas conectadas
        while (!fila.isEmpty() && fiosVisitados.size() < limiteBusca) {
            BlockPos atual = fila.poll();
            BlockState estadoAtual = nivel.m_8055_(atual);

            for (Direction direcao : Direction.values()) {
                BooleanProperty prop = FioBaseBloco.PROPRIEDADES_DIRECAO.get(direcao);
                // A direction is followed only if this wire's state has that direction's
                // connection property and the property is true.
                if (prop == null || !estadoAtual.m_61138_(prop) || !estadoAtual.m_61143_(prop)) continue;

                BlockPos posVizinho = atual.m_121945_(direcao);
                if (fiosVisitados.contains(posVizinho)) continue;
                // Skipping the source position keeps energy from being sent back into the block
                // that supplied it.
                if (posOrigem != null && posVizinho.equals(posOrigem)) continue;

                BlockEntity beVizinho = nivel.m_7702_(posVizinho);

                if (beVizinho instanceof FioBlockEntity fioVizinho) {
                    // A wire of a different voltage is neither walked nor treated as a machine, so
                    // networks of different voltages stay separate.
                    if (fioVizinho.getVoltagem() == this.voltagem) {
                        fiosVisitados.add(posVizinho);
                        fila.add(posVizinho);
                    }
                } else if (beVizinho != null) {
                    if (maquinasVisitadas.contains(posVizinho)) continue;
                    maquinasVisitadas.add(posVizinho);
                    // Generators are recorded as visited but never receive energy.
                    if (beVizinho instanceof com.valdafen.blockentity.GeradorCombustaoBlockEntity || beVizinho instanceof com.valdafen.blockentity.GeradorEletricoBlockEntity) continue;

                    Direction faceDeEntrada = direcao.m_122424_();

                    // Máquina que não suporta a voltagem recebida explode
                    if (beVizinho instanceof IMaquinaValdafen maquinaVolt) {
                        NivelVoltagem voltagemFace = maquinaVolt.getVoltagem(faceDeEntrada);
                        // The check compares the source voltage against the voltage the machine
                        // reports for the face being entered, and no energy is sent to it.
                        if (voltagemOrigem.ordinal() > voltagemFace.ordinal()) {
                            nivel.m_46961_(posVizinho, false);
                            nivel.m_255391_(null, posVizinho.m_123341_() + 0.5, posVizinho.m_123342_() + 0.5, posVizinho.m_123343_() + 0.5, 3.0f, true, net.minecraft.world.level.Level.ExplosionInteraction.BLOCK);
                            continue;
                        }
                    }

                    final FioBlockEntity fioPonta;
                    boolean ehBateria = beVizinho instanceof com.valdafen.blockentity.CaixaBateriaBlockEntity;
                    BlockEntity beFioPonta = nivel.m_7702_(atual);
                    // The end wire is the wire next to the machine, and it is charged for what
                    // that machine takes. If no wire entity is found at that position, this wire
                    // is charged instead.
                    fioPonta = beFioPonta instanceof FioBlockEntity f ? f : this;

                    beVizinho.getCapability(ForgeCapabilities.ENERGY, faceDeEntrada).ifPresent(armazem -> {
                        // The simulated 1-unit insert leaves out storages that are full or refuse
                        // input, so they do not take a share of the split.
                        if (armazem.canReceive() && armazem.receiveEnergy(1, true) > 0) {
                            if (ehBateria) {
                                // Entre baterias, transfere no máximo metade da diferença de carga
                                if (origemEhBateria) {
                                    int cargaDestino = armazem.getEnergyStored();
                                    if (cargaOrigem > cargaDestino) {
                                        // With the source at 1000 and the destination at 400, the
                                        // destination may take up to 300. After that both sit at
                                        // 700 if nothing else moves.
                                        int tetoEquilibrio = (cargaOrigem - cargaDestino) / 2;
                                        if (tetoEquilibrio > 0) {
                                            alvosBaterias.add(new AlvoBateriaEquilibrio(armazem, tetoEquilibrio, fioPonta));
                                        }
                                    }
                                } else {
                                    // When the source is not a battery, a battery target has no
                                    // balancing cap, and only its own storage and the wire cap
                                    // limit it.
                                    alvosBaterias.add(new AlvoBateriaEquilibrio(armazem, Integer.MAX_VALUE, fioPonta));
                                }
                            } else {
                                alvosConsumidores.add(new AlvoConsumidor(armazem, fioPonta));
                            }
                        }
                    });
                }
            }
        }

        // Every visited wire is lit, even when no target accepts anything.
        for (BlockPos posFio : fiosVisitados) {
            BlockEntity beFio = nivel.m_7702_(posFio);
            if (beFio instanceof FioBlockEntity fioVisitado) {
                fioVisitado.marcarEnergizado(15);
            }
        }

        int paraEnviarTotal = quantiaEfetiva;
        int enviadoAcumulado = 0;

        // Consumidores têm prioridade; a ordem gira a cada tick para dividir o resto de forma justa
        if (!alvosConsumidores.isEmpty()) {
            int totalAlvos = alvosConsumidores.size();
            int cotaBase = paraEnviarTotal / totalAlvos;
            int resto = paraEnviarTotal % totalAlvos;
            // The rotation offset moves by one each tick. With 3 targets at tick 7 the offset is
            // 1, so targets 1, 2 and 0 are served in that order.
            int offsetRotacao = (int)(Math.abs(tempoJogo) % totalAlvos);

            for (int i = 0; i < totalAlvos; i++) {
                int indice = (i + offsetRotacao) % totalAlvos;
                AlvoConsumidor alvo = alvosConsumidores.get(indice);
                // The extra unit goes to the first slots in rotation order. Sending 10 to 3
                // targets gives 4, 3 and 3.
                int quantiaAlvo = cotaBase + (i < resto ? 1 : 0);
                int capacidadeFio = alvo.fioPonta.getCapacidadeRestanteTick(tempoJogo);
                int quantiaPermitida = Math.min(quantiaAlvo, capacidadeFio);

                if (quantiaPermitida > 0) {
                    int recebido = alvo.armazem.receiveEnergy(quantiaPermitida, false);
                    if (recebido > 0) {
                        alvo.fioPonta.registrarTransmissao(tempoJogo, recebido);
                        enviadoAcumulado += recebido;
                    }
                }
            }

            // Segunda passada: redistribui o que sobrou entre quem ainda aceita
            if (enviadoAcumulado < paraEnviarTotal) {
                for (int i = 0; i < totalAlvos; i++) {
                    int indice = (i + offsetRotacao) % totalAlvos;
                    int restante = paraEnviarTotal - enviadoAcumulado;
                    if (restante <= 0) break;

                    AlvoConsumidor alvo = alvosConsumidores.get(indice);
                    int capacidadeFio = alvo.fioPonta.getCapacidadeRestanteTick(tempoJogo);
                    int quantiaPermitida = Math.min(restante, capacidadeFio);

                    if (quantiaPermitida > 0) {
                        int recebido = alvo.armazem.receiveEnergy(quantiaPermitida, false);
                        if (recebido > 0) {
                            alvo.fioPonta.registrarTransmissao(tempoJogo, recebido);
                            enviadoAcumulado += recebido;
                        }
                    }
                }
            }
        }

        // Batteries only get what consumers did not take.
        int sobraParaBaterias = paraEnviarTotal - enviadoAcumulado;

        if (sobraParaBaterias > 0 && !alvosBaterias.isEmpty()) {
            int totalBaterias = alvosBaterias.size();
            int cotaBase = sobraParaBaterias / totalBaterias;
            int resto = sobraParaBaterias % totalBaterias;
            int offsetRotacao = (int)(Math.abs(tempoJogo) % totalBaterias);
            // What each battery took in the first pass counts against its balancing cap in the second.
            int[] recebidoBateria = new int[totalBaterias];

            for (int i = 0; i < totalBaterias; i++) {
                int indice = (i + offsetRotacao) % totalBaterias;
                AlvoBateriaEquilibrio alvo = alvosBaterias.get(indice);

                int quantiaAlvo = cotaBase + (i < resto ? 1 : 0);
                // Each battery's share is capped by its balancing limit as well as by the wire
                // cap.
                int maxAceitavel = Math.min(quantiaAlvo, alvo.limiteRecebimento);
                int capacidadeFio = alvo.fioPonta.getCapacidadeRestanteTick(tempoJogo);
                int quantiaPermitida = Math.min(maxAceitavel, capacidadeFio);

                if (quantiaPermitida > 0) {
                    int recebido = alvo.armazem.receiveEnergy(quantiaPermitida, false);
                    if (recebido > 0) {
                        alvo.fioPonta.registrarTransmissao(tempoJogo, recebido);
                        enviadoAcumulado += recebido;
                        // This is indexed by list position, not by loop step, so that the second
                        // pass can look it up with the same index.
                        recebidoBateria[indice] = recebido;
                    }
                }
            }

            if (enviadoAcumulado < paraEnviarTotal) {
                for (int i = 0; i < totalBaterias; i++) {
                    int indice = (i + offsetRotacao) % totalBaterias;
                    int restante = paraEnviarTotal - enviadoAcumulado;
                    if (restante <= 0) break;

                    AlvoBateriaEquilibrio alvo = alvosBaterias.get(indice);
                    int maxAceitavel = Math.min(restante, alvo.limiteRecebimento - recebidoBateria[indice]);
                    int capacidadeFio = alvo.fioPonta.getCapacidadeRestanteTick(tempoJogo);
                    int quantiaPermitida = Math.min(maxAceitavel, capacidadeFio);

                    if (quantiaPermitida > 0) {
                        int recebido = alvo.armazem.receiveEnergy(quantiaPermitida, false);
                        if (recebido > 0) {
                            alvo.fioPonta.registrarTransmissao(tempoJogo, recebido);
                            enviadoAcumulado += recebido;
                        }
                    }
                }
            }
        }

        // Converte a quantia entregue de volta para a quantia consumida na origem
        if (diferenca > 0 && enviadoAcumulado > 0) {
            // Delivered energy is converted back to the source amount. With a multiplier of 0.25
            // and 20 delivered, the result is min(100, 80) = 80, so the caller is charged for the
            // loss.
            return Math.min(quantiaBruta, Math.max(1, Math.round(enviadoAcumulado / multiplicador)));
        }

        return enviadoAcumulado;
    }

    /**
     * A consumer found in the search, together with the wire charged for what flows to it.
     */
    private record AlvoConsumidor(IEnergyStorage armazem, FioBlockEntity fioPonta) {}
    /**
     * A battery found in the search, together with its balancing cap (Integer.MAX_VALUE when the
     * source is not a battery) and its charged wire.
     */
    private record AlvoBateriaEquilibrio(IEnergyStorage armazem, int limiteRecebimento, FioBlockEntity fioPonta) {}

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Stores the buffer amount, the remaining countdown and the voltage name.
        tag.m_128405_("Energia", energia.getEnergyStored());
        tag.m_128405_("TicksEnergizado", ticksEnergizado);
        tag.m_128359_("Voltagem", voltagem.name());
    }

    public int receberEnergiaComVoltagem(int quantia, NivelVoltagem voltagemOrigem, Level nivel, BlockPos posFio) {
        return receberEnergiaComVoltagem(quantia, voltagemOrigem, nivel, posFio, null);
    }

    public int receberEnergiaComVoltagem(int quantia, NivelVoltagem voltagemOrigem, Level nivel, BlockPos posFio, @Nullable BlockPos posOrigem) {

        // Fio de voltagem inferior à da origem explode
        if (voltagemOrigem.ordinal() > this.voltagem.ordinal()) {
            nivel.m_46961_(posFio, false);
            nivel.m_255391_(null, posFio.m_123341_() + 0.5, posFio.m_123342_() + 0.5, posFio.m_123343_() + 0.5, 2.0f, true, net.minecraft.world.level.Level.ExplosionInteraction.BLOCK);
            return 0;
        }

        long tempoJogo = nivel.m_46467_();
        // This call also resets the counter on a new tick, so cobradoAntes below always refers to
        // the current tick.
        int capacidadeEntrada = getCapacidadeRestanteTick(tempoJogo);
        if (capacidadeEntrada <= 0) return 0;

        int quantiaPermitida = Math.min(quantia, capacidadeEntrada);
        int cobradoAntes = energiaTransmitidaTick;
        int transmitido = distribuirPelaRede(nivel, posFio, quantiaPermitida, voltagemOrigem, posOrigem);
        // What this wire was already charged as an end wire during the delivery above.
        int cobradoComoPonta = energiaTransmitidaTick - cobradoAntes;

        // Suppose 50 units left and 30 were already charged here as an end wire: 20 more are
        // registered, for 50 in total. If end-wire charges already cover the total, nothing is
        // added.
        if (transmitido > cobradoComoPonta) {
            // The entry wire is charged with the total that left through it, less what it was
            // already charged as an end wire, so one delivery is never charged twice.
            registrarTransmissao(tempoJogo, transmitido - cobradoComoPonta);
        }
        return transmitido;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The voltage is not read back here; it comes from the constructor.
        energia.definirEnergia(tag.m_128451_("Energia"));
        ticksEnergizado = tag.m_128451_("TicksEnergizado");
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the same buffer.
        if (cap == ForgeCapabilities.ENERGY) return energiaOptional.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the optional tells holders of the capability that this buffer can no longer
        // be used.
        energiaOptional.invalidate();
    }
}
