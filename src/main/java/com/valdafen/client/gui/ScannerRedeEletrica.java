/*
 * Maps the electrical network around a clicked block. escanear walks connected cable blocks
 * breadth-first from the clicked position, turns each recognised machine it reaches into a NoRede,
 * and links those nodes stage by stage into ConexaoRede edges. atualizarTelemetriaEmTempoReal then
 * writes live flows, battery shares and connection states into the same ResultadoScan. It can be
 * called again on that result to refresh it without rescanning. The type and voltage of each node
 * are fixed at scan time, while operando, fluxoFE and the totals are overwritten on every refresh.
 */
package com.valdafen.client.gui;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.FioBaseBloco;
import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.blockentity.GeradorEletricoBlockEntity;
import com.valdafen.blockentity.Transformador127220BlockEntity;
import com.valdafen.blockentity.TransformadorBlockEntity;
import com.valdafen.blockentity.TrituradorBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/**
 * Holds only static methods and no instance state, so everything a scan produces lives in its
 * ResultadoScan.
 */
public class ScannerRedeEletrica {

    /**
     * FIO nodes can appear in the node list but never in a connection, because the staging in
     * escanear groups only the other four types.
     */
    public enum TipoNo {
        GERADOR, BATERIA, TRANSFORMADOR, CONSUMIDOR, FIO
    }

    /**
     * A connection is created INATIVA by escanear and then reassigned on every telemetry refresh.
     */
    public enum EstadoConexao {
        INATIVA, ATIVA_NORMAL, SOBRECARGA_INSUFICIENTE, GARGALO_CABO
    }

    /**
     * One scanned block. The final fields come from criarNo at scan time, and the mutable fields
     * are rewritten by every telemetry refresh.
     */
    public static class NoRede {
        public final BlockPos pos;
        public final ItemStack icone; 
        public final Component nome;
        public final TipoNo tipo;
        public final NivelVoltagem voltagem;
        /**
         * True for the node at the position the scan started from.
         */
        public final boolean foiClicado; 
        
        public boolean operando;
        public boolean semEnergia;
        /**
         * Set for a consumer that lacks power and draws more per tick than the cable rate. When it
         * is set, a refresh clears semEnergia, so the two flags never hold together afterwards.
         */
        public boolean gargaloCabo;
        public int fluxoFE;
        public int energiaArmazenada;
        public int cargaPorcentagem;
        
        /**
         * Surplus credited to this battery when generation exceeds consumption. Each battery
         * receives the whole surplus, not a share of it.
         */
        public int bateriaCarregando; 
        /**
         * FE this battery covers of the deficit, limited by the cable rate and by its stored
         * energy.
         */
        public int bateriaFornecendo; 

        public int telaX, telaY; 

        public NoRede(BlockPos pos, ItemStack icone, Component nome, TipoNo tipo, NivelVoltagem voltagem, boolean foiClicado) {
            this.pos = pos;
            this.icone = icone;
            this.nome = nome;
            this.tipo = tipo;
            this.voltagem = voltagem;
            this.foiClicado = foiClicado;
        }
    }

    /**
     * Edge from a node in one stage to a node in the next stage, for example generator to battery.
     * Only estado changes on a refresh.
     */
    public static class ConexaoRede {
        public final NoRede origem;
        public final NoRede destino;
        public EstadoConexao estado;

        public ConexaoRede(NoRede origem, NoRede destino, EstadoConexao estado) {
            this.origem = origem;
            this.destino = destino;
            this.estado = estado;
        }
    }

    /**
     * voltagensRede keeps insertion order, but getTextoVoltagens sorts the levels before building
     * its text.
     */
    public static class ResultadoScan {
        public final List<NoRede> nos = new ArrayList<>();
        public final List<ConexaoRede> conexoes = new ArrayList<>();
        public final Set<NivelVoltagem> voltagensRede = new LinkedHashSet<>();

        /**
         * Replaced by escanear with the voltage found next to the clicked block. Its cable rate
         * limits consumer and battery flows during telemetry.
         */
        public NivelVoltagem voltagemRede = NivelVoltagem.V32;

        public int totalGeracao = 0;
        public int totalConsumo = 0;
        public int totalFornecimentoBaterias = 0;

        /**
         * Battery supply counts as available power, so a deficit that the batteries cover is not
         * an overload. The result is only meaningful after a refresh, because
         * totalFornecimentoBaterias is computed there.
         */
        public boolean temSobrecarga() {
            return totalConsumo > (totalGeracao + totalFornecimentoBaterias);
        }

        /**
         * Example: consumption 100, generation 60 and battery supply 20 give 20. A surplus is
         * clamped to 0.
         */
        public int getDeficit() {
            return Math.max(0, totalConsumo - (totalGeracao + totalFornecimentoBaterias));
        }

        public String getTextoVoltagens() {
            // escanear always adds the initial voltage, so this fallback applies only to a result
            // that escanear did not build.
            if (voltagensRede.isEmpty()) {
                return voltagemRede.getNomeExibicao();
            }

            List<NivelVoltagem> lista = new ArrayList<>(voltagensRede);
            // Sorts by enum declaration order, so the text does not depend on the order in which
            // cables were found.
            lista.sort(Comparator.comparingInt(Enum::ordinal)); 

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lista.size(); i++) {
                // The arrow goes only between names, never before the first one.
                if (i > 0) sb.append(" ⇄ ");
                sb.append(lista.get(i).getNomeExibicao());
            }
            return sb.toString();
        }
    }

    /**
     * Builds the node graph, then runs one telemetry pass so the result can be used immediately.
     */
    public static ResultadoScan escanear(Level nivel, BlockPos posClicado) {
        ResultadoScan resultado = new ResultadoScan();
        Map<BlockPos, NoRede> mapaNos = new HashMap<>();
        Set<BlockPos> visitados = new HashSet<>();
        Queue<BlockPos> fila = new ArrayDeque<>();

        BlockState estadoClicado = nivel.m_8055_(posClicado);
        // Computed before the traversal, so nodes and the cable rate have a voltage even when the
        // clicked block touches no cable.
        NivelVoltagem voltagemInicial = descobrirVoltagemInicial(nivel, posClicado);
        resultado.voltagemRede = voltagemInicial;
        resultado.voltagensRede.add(voltagemInicial);

        // A clicked machine becomes the starting node. Only neighbouring cables whose side facing
        // it is connected are queued, and a cable with no property for that side counts as
        // connected.
        if (!(estadoClicado.m_60734_() instanceof FioBaseBloco)) {
            NoRede noPrincipal = criarNo(nivel, posClicado, true, voltagemInicial);
            if (noPrincipal != null) {
                mapaNos.put(posClicado, noPrincipal);
                resultado.nos.add(noPrincipal);
            }

            for (Direction dir : Direction.values()) {
                BlockPos vizinho = posClicado.m_121945_(dir);
                BlockState estadoVizinho = nivel.m_8055_(vizinho);

                if (estadoVizinho.m_60734_() instanceof FioBaseBloco) {
                    BooleanProperty propCabo = FioBaseBloco.PROPRIEDADES_DIRECAO.get(dir.m_122424_());
                    if (propCabo == null || (estadoVizinho.m_61138_(propCabo) && estadoVizinho.m_61143_(propCabo))) {
                        if (!visitados.contains(vizinho)) {
                            visitados.add(vizinho);
                            fila.add(vizinho);
                        }
                    }
                }
            }
        } else {
            // A clicked cable is itself the first queue entry. No node is made for it unless the
            // scan finds nothing, as handled after the loop.
            fila.add(posClicado);
            visitados.add(posClicado);
        }

        // The limit counts every position marked visited, cable or not, rather than nodes, so a
        // network with many machines stops sooner. Cables still queued when the limit is reached
        // are dropped.
        final int limiteNos = 128;
        while (!fila.isEmpty() && visitados.size() < limiteNos) {
            BlockPos atual = fila.poll();
            BlockState estadoAtual = nivel.m_8055_(atual);

            // Only cables expand the search, and the queue only ever holds positions that were
            // cables when checked, because non-cable positions are handled inline below.
            if (estadoAtual.m_60734_() instanceof FioBaseBloco fioBloco) {
                // Every cable level touched is recorded, so a network with mixed voltages reports
                // all its levels.
                resultado.voltagensRede.add(fioBloco.getVoltagem());

                for (Direction dir : Direction.values()) {
                    BooleanProperty prop = FioBaseBloco.PROPRIEDADES_DIRECAO.get(dir);
                    // Follows only the sides that the cable itself reports as connected. A missing
                    // property skips that side here, unlike the checks on machine sides, which
                    // accept a missing property.
                    if (prop != null && estadoAtual.m_61138_(prop) && estadoAtual.m_61143_(prop)) {
                        BlockPos posVizinho = atual.m_121945_(dir);
                        if (!visitados.contains(posVizinho)) {
                            BlockState estadoVizinho = nivel.m_8055_(posVizinho);
                            if (estadoVizinho.m_60734_() instanceof FioBaseBloco) {
                                visitados.add(posVizinho);
                                fila.add(posVizinho);
                            } else {
                                // A non-cable position is marked visited even when criarNo returns
                                // null for it, so it is never examined again.
                                visitados.add(posVizinho);
                                NoRede noMaquina = criarNo(nivel, posVizinho, posVizinho.equals(posClicado), fioBloco.getVoltagem());
                                // The map check stops a machine reached from several cables, or
                                // the clicked machine reached again through a cable, from being
                                // added twice.
                                if (noMaquina != null && !mapaNos.containsKey(posVizinho)) {
                                    mapaNos.put(posVizinho, noMaquina);
                                    resultado.nos.add(noMaquina);
                                }

                                // Continues the search through the machine: each of its other
                                // sides that holds a cable connected toward it is queued. As a
                                // result, machines sitting between cable runs do not split the
                                // network.
                                for (Direction dirOutra : Direction.values()) {
                                    // Skips the side the current cable came from, since that cable
                                    // is already visited.
                                    if (dirOutra != dir.m_122424_()) {
                                        BlockPos posOutroCabo = posVizinho.m_121945_(dirOutra);
                                        if (!visitados.contains(posOutroCabo)) {
                                            BlockState estadoOutroCabo = nivel.m_8055_(posOutroCabo);
                                            if (estadoOutroCabo.m_60734_() instanceof FioBaseBloco) {
                                                BooleanProperty propCabo = FioBaseBloco.PROPRIEDADES_DIRECAO.get(dirOutra.m_122424_());
                                                if (propCabo == null || (estadoOutroCabo.m_61138_(propCabo) && estadoOutroCabo.m_61143_(propCabo))) {
                                                    visitados.add(posOutroCabo);
                                                    fila.add(posOutroCabo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // When a lone cable touches no recognised machine, a single FIO node keeps the result from
        // being empty.
        if (resultado.nos.isEmpty() && estadoClicado.m_60734_() instanceof FioBaseBloco) {
            NoRede noFio = criarNo(nivel, posClicado, true, resultado.voltagemRede);
            if (noFio != null) {
                resultado.nos.add(noFio);
            }
        }

        // Groups nodes into stages in a fixed order. FIO nodes fall into no stage.
        List<NoRede> geradores = resultado.nos.stream().filter(n -> n.tipo == TipoNo.GERADOR).toList();
        List<NoRede> baterias = resultado.nos.stream().filter(n -> n.tipo == TipoNo.BATERIA).toList();
        List<NoRede> transformadores = resultado.nos.stream().filter(n -> n.tipo == TipoNo.TRANSFORMADOR).toList();
        List<NoRede> consumidores = resultado.nos.stream().filter(n -> n.tipo == TipoNo.CONSUMIDOR).toList();

        // Empty stages are dropped so that the stages on either side link directly. For example,
        // generators connect straight to transformers when there are no batteries.
        List<List<NoRede>> etapas = new ArrayList<>();
        if (!geradores.isEmpty()) etapas.add(geradores);
        if (!baterias.isEmpty()) etapas.add(baterias);
        if (!transformadores.isEmpty()) etapas.add(transformadores);
        if (!consumidores.isEmpty()) etapas.add(consumidores);

        // Each node in a stage connects to every node in the next non-empty stage. Example: 2
        // generators, no batteries, 1 transformer and 3 consumers give 2×1 + 1×3 = 5 connections.
        for (int i = 0; i < etapas.size() - 1; i++) {
            List<NoRede> atual = etapas.get(i);
            List<NoRede> proxima = etapas.get(i + 1);

            for (NoRede origem : atual) {
                for (NoRede destino : proxima) {
                    resultado.conexoes.add(new ConexaoRede(origem, destino, EstadoConexao.INATIVA));
                }
            }
        }

        // Fills in flows and connection states. Until this runs, every connection is INATIVA.
        atualizarTelemetriaEmTempoReal(nivel, resultado);
        return resultado;
    }

    /**
     * Refreshes live values in place, reading each node's block entity again. The passes must run
     * in order: consumers first to total the demand, then sources that use that demand, then the
     * battery split, then the connection states that read all of it.
     */
    public static void atualizarTelemetriaEmTempoReal(Level nivel, ResultadoScan resultado) {
        // Resets the totals so that repeated refreshes on the same result do not accumulate.
        resultado.totalGeracao = 0;
        resultado.totalConsumo = 0;
        resultado.totalFornecimentoBaterias = 0;

        // A single cable rate, taken from the voltage at the scan start, applies to the whole
        // network even when voltagensRede holds several levels.
        int taxaMaximaCabo = resultado.voltagemRede.getTaxaTransferenciaPadrao();

        for (NoRede no : resultado.nos) {
            // If no branch matches this block entity, for example because the block changed since
            // the scan, the node keeps its previous values.
            BlockEntity be = nivel.m_7702_(no.pos);
            if (no.tipo == TipoNo.CONSUMIDOR) {
                if (be instanceof FornalhaEletricaBlockEntity fornalha) {
                    no.operando = fornalha.estaTrabalhando();
                    no.semEnergia = fornalha.temItemParaQueimar() && !fornalha.estaTrabalhando();
                    no.fluxoFE = fornalha.getConsumoPorTick();
                } else if (be instanceof TrituradorBlockEntity triturador) {
                    no.operando = triturador.estaOperando();
                    no.semEnergia = triturador.temReceitaValida() && !triturador.estaOperando();
                    no.fluxoFE = triturador.getConsumoPorTick();
                } else if (be instanceof FundidoraBlockEntity fundidora) {
                    no.operando = fundidora.estaOperando();
                    no.semEnergia = fundidora.temReceitaValida() && !fundidora.estaOperando();
                    no.fluxoFE = fundidora.getConsumoPorTick();
                } else if (be instanceof ChapaIndustrialBlockEntity chapa) {
                    no.operando = chapa.estaOperando();
                    no.semEnergia = chapa.temReceitaValida() && !chapa.estaOperando();
                    no.fluxoFE = chapa.getConsumoPorTick();
                }

                // A starved machine that draws more per tick than the cable carries is reported as
                // a bottleneck instead. Example: demand 40 at cable rate 32 sets gargaloCabo,
                // while demand 20 stays semEnergia.
                if (no.semEnergia && no.fluxoFE > taxaMaximaCabo) {
                    no.gargaloCabo = true;
                    no.semEnergia = false;
                } else {
                    no.gargaloCabo = false;
                }

                // Idle consumers with nothing to process add nothing. Starved and bottlenecked
                // consumers count because they still want power.
                if (no.operando || no.semEnergia || no.gargaloCabo) {
                    resultado.totalConsumo += no.fluxoFE;
                }
            } else if (no.tipo == TipoNo.TRANSFORMADOR) {
                if (be instanceof TransformadorBlockEntity trans) {
                    no.operando = trans.estaAtivo();
                    no.fluxoFE = trans.getFluxoFE();
                } else if (be instanceof Transformador127220BlockEntity trans220) {
                    no.operando = trans220.estaAtivo();
                    no.fluxoFE = trans220.getFluxoFE();
                }
            }
        }

        // Runs after the consumer loop because an electric generator estimates its output from
        // totalConsumo.
        for (NoRede no : resultado.nos) {
            BlockEntity be = nivel.m_7702_(no.pos);
            if (no.tipo == TipoNo.GERADOR) {
                if (be instanceof GeradorCombustaoBlockEntity gerador) {
                    no.operando = gerador.estaLigado();
                    // A switched-off combustion generator contributes 0 whatever its generation
                    // rate is.
                    no.fluxoFE = no.operando ? gerador.getTaxaGeracaoAtual() : 0;
                    resultado.totalGeracao += no.fluxoFE;
                } else if (be instanceof GeradorEletricoBlockEntity geradorEletrico) {
                    no.operando = geradorEletrico.estaOperando() || geradorEletrico.temEnergiaArmazenada();
                    int saidaReal = geradorEletrico.getFornecimentoRede();
                    // The generator's reported network supply is used when it is positive.
                    // Otherwise an operating generator is credited with the current demand capped
                    // at its own voltage rate, so demand 50 at rate 32 gives 32. Each such
                    // generator gets this estimate independently of the others.
                    if (saidaReal > 0) {
                        no.fluxoFE = saidaReal;
                    } else if (no.operando && resultado.totalConsumo > 0) {
                        no.fluxoFE = Math.min(resultado.totalConsumo, geradorEletrico.getVoltagem().getTaxaTransferenciaPadrao());
                    } else {
                        no.fluxoFE = 0;
                    }
                    resultado.totalGeracao += no.fluxoFE;
                }
            } else if (no.tipo == TipoNo.BATERIA) {
                if (be instanceof CaixaBateriaBlockEntity caixa) {
                    no.operando = caixa.estaCarregandoAtivamente(); 
                    no.cargaPorcentagem = caixa.getPorcentagemCarga();
                    no.energiaArmazenada = caixa.getCapability(ForgeCapabilities.ENERGY, null)
                            .map(armazenamento -> armazenamento.getEnergyStored())
                            .orElse(0);
                    // A battery's fluxoFE is not added to any total. The battery flows that do
                    // count are set in the balance pass below.
                    no.fluxoFE = caixa.deveEmitirSom() ? 10 : 0;
                }
            }
        }

        // Battery supply is left out here, so a negative balance is the full deficit that the
        // batteries are asked to cover.
        int balancoRede = resultado.totalGeracao - resultado.totalConsumo;

        for (NoRede b : resultado.nos) {
            if (b.tipo == TipoNo.BATERIA) {
                // Every battery is credited with the full surplus. With two batteries and a
                // surplus of 30, each shows 30.
                if (balancoRede > 0) {
                    b.bateriaCarregando = balancoRede; 
                    b.bateriaFornecendo = 0;
                } else if (balancoRede < 0) {
                    int demandaRestante = Math.abs(balancoRede) - resultado.totalFornecimentoBaterias;
                    // Each battery is measured against the deficit the batteries before it left,
                    // limited by the cable rate and its stored energy. For example, deficit 100,
                    // rate 32 and 20 stored gives 20, and the next battery sees 80.
                    b.bateriaFornecendo = Math.min(demandaRestante, Math.min(taxaMaximaCabo, b.energiaArmazenada));
                    b.bateriaCarregando = 0;
                    resultado.totalFornecimentoBaterias += b.bateriaFornecendo;
                } else {
                    b.bateriaCarregando = 0;
                    b.bateriaFornecendo = 0;
                }
            }
        }

        // Read after the battery pass, so the supply just computed can clear an overload.
        boolean emSobrecargaGeral = resultado.temSobrecarga();

        for (ConexaoRede c : resultado.conexoes) {
            boolean origemAtiva = false;
            // Consumers are never an origin and generators never a destination, because their
            // stages are last and first. Those cases keep the default false.
            if (c.origem.tipo == TipoNo.GERADOR) {
                origemAtiva = c.origem.operando;
            } else if (c.origem.tipo == TipoNo.BATERIA) {
                // A battery counts as feeding when it covers part of a deficit, or when it holds
                // energy and the network as a whole is not overloaded.
                origemAtiva = (c.origem.bateriaFornecendo > 0) || (c.origem.energiaArmazenada > 0 && !emSobrecargaGeral);
            } else if (c.origem.tipo == TipoNo.TRANSFORMADOR) {
                origemAtiva = c.origem.operando;
            }

            boolean destinoAtivo = false;
            if (c.destino.tipo == TipoNo.BATERIA) {
                destinoAtivo = c.destino.bateriaCarregando > 0;
            } else if (c.destino.tipo == TipoNo.TRANSFORMADOR) {
                destinoAtivo = c.destino.operando;
            } else if (c.destino.tipo == TipoNo.CONSUMIDOR) {
                destinoAtivo = c.destino.operando;
            }

            // The checks are ordered. A working link wins first, then a cable bottleneck at the
            // destination, then an overload that leaves an active source unable to feed a starved
            // machine. Everything else is inactive.
            if (origemAtiva && destinoAtivo) {
                c.estado = EstadoConexao.ATIVA_NORMAL;
            } else if (c.destino.gargaloCabo) {
                c.estado = EstadoConexao.GARGALO_CABO;
            } else if (origemAtiva && c.destino.semEnergia && emSobrecargaGeral) {
                c.estado = EstadoConexao.SOBRECARGA_INSUFICIENTE;
            } else {
                c.estado = EstadoConexao.INATIVA;
            }
        }
    }

    /**
     * Classifies a position by its block entity and copies that entity's current values, returning
     * null for anything unrecognised, which the callers skip. Cable blocks are tested last, after
     * every block-entity check. Combustion generators and both transformer types get a fixed
     * voltage level instead of one read from the entity.
     */
    private static NoRede criarNo(Level nivel, BlockPos pos, boolean foiClicado, NivelVoltagem voltagemRede) {
        BlockState estado = nivel.m_8055_(pos);
        BlockEntity be = nivel.m_7702_(pos);
        ItemStack icone = new ItemStack(estado.m_60734_().m_5456_());

        if (be instanceof GeradorCombustaoBlockEntity gerador) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.GERADOR, NivelVoltagem.V32, foiClicado);
            no.operando = gerador.estaLigado();
            no.fluxoFE = gerador.getTaxaGeracaoAtual();
            return no;
        } else if (be instanceof GeradorEletricoBlockEntity geradorEletrico) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.GERADOR, geradorEletrico.getVoltagem(), foiClicado);
            no.operando = geradorEletrico.estaOperando() || geradorEletrico.temEnergiaArmazenada();
            no.fluxoFE = Math.max(0, geradorEletrico.getFornecimentoRede());
            return no;
        } else if (be instanceof CaixaBateriaBlockEntity caixa) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.BATERIA, caixa.getVoltagem(), foiClicado);
            no.operando = caixa.estaCarregandoAtivamente();
            no.cargaPorcentagem = caixa.getPorcentagemCarga();
            no.energiaArmazenada = caixa.getCapability(ForgeCapabilities.ENERGY, null)
                    .map(armazenamento -> armazenamento.getEnergyStored()).orElse(0);
            // A newly created battery node always starts at 10, whereas a refresh sets 10 or 0
            // depending on deveEmitirSom.
            no.fluxoFE = 10;
            return no;
        } else if (be instanceof FornalhaEletricaBlockEntity fornalha) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.CONSUMIDOR, fornalha.getVoltagem(), foiClicado);
            no.operando = fornalha.estaTrabalhando();
            no.semEnergia = fornalha.temItemParaQueimar() && !fornalha.estaTrabalhando();
            no.fluxoFE = fornalha.getConsumoPorTick();
            return no;
        } else if (be instanceof TrituradorBlockEntity triturador) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.CONSUMIDOR, triturador.getVoltagem(), foiClicado);
            no.operando = triturador.estaOperando();
            no.semEnergia = triturador.temReceitaValida() && !triturador.estaOperando();
            no.fluxoFE = triturador.getConsumoPorTick();
            return no;
        } else if (be instanceof FundidoraBlockEntity fundidora) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.CONSUMIDOR, fundidora.getVoltagem(), foiClicado);
            no.operando = fundidora.estaOperando();
            no.semEnergia = fundidora.temReceitaValida() && !fundidora.estaOperando();
            no.fluxoFE = fundidora.getConsumoPorTick();
            return no;
        } else if (be instanceof ChapaIndustrialBlockEntity chapa) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.CONSUMIDOR, chapa.getVoltagem(), foiClicado);
            no.operando = chapa.estaOperando();
            no.semEnergia = chapa.temReceitaValida() && !chapa.estaOperando();
            no.fluxoFE = chapa.getConsumoPorTick();
            return no;
        } else if (be instanceof TransformadorBlockEntity trans) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.TRANSFORMADOR, NivelVoltagem.V127, foiClicado);
            no.operando = trans.estaAtivo();
            no.fluxoFE = trans.getFluxoFE();
            return no;
        } else if (be instanceof Transformador127220BlockEntity trans220) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.TRANSFORMADOR, NivelVoltagem.V220, foiClicado);
            no.operando = trans220.estaAtivo();
            no.fluxoFE = trans220.getFluxoFE();
            return no;
        } else if (estado.m_60734_() instanceof FioBaseBloco fio) {
            NoRede no = new NoRede(pos, icone, estado.m_60734_().m_49954_(), TipoNo.FIO, fio.getVoltagem(), foiClicado);
            // A cable node is always marked operating. No telemetry branch handles FIO, so its
            // values never change after creation.
            no.operando = true; 
            return no;
        }

        return null;
    }

    /**
     * Picks the voltage that seeds a scan: the first adjacent cable in Direction.values() order
     * wins, then the block's own machine voltage, then V32. For a clicked cable, a neighbouring
     * cable's voltage is used in preference to its own.
     */
    private static NivelVoltagem descobrirVoltagemInicial(Level nivel, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockState vizinho = nivel.m_8055_(pos.m_121945_(dir));
            if (vizinho.m_60734_() instanceof FioBaseBloco fio) {
                return fio.getVoltagem();
            }
        }

        BlockEntity be = nivel.m_7702_(pos);
        if (be instanceof IMaquinaValdafen maquina) {
            return maquina.getVoltagem();
        }

        return NivelVoltagem.V32;
    }
}
