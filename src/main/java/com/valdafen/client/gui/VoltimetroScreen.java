package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.CaixaBateriaBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Mapa 2D da rede elétrica com telemetria em tempo real.
 * Painel escuro translúcido com grade, cabos animados e tooltips de hover sobre cada máquina,
 * usando coordenadas absolutas de tela.
 */
public class VoltimetroScreen extends Screen {
    private final ScannerRedeEletrica.ResultadoScan scan;

    public VoltimetroScreen(ScannerRedeEletrica.ResultadoScan scan) {
        super(Component.m_237115_("gui.valdafen.voltimetro.titulo"));
        this.scan = scan;
    }

    /**
     * Opens the screen on the scan. Common code calls this rather than naming the screen, so a
     * dedicated server never loads the client's Screen while verifying the caller.
     */
    public static void abrir(ScannerRedeEletrica.ResultadoScan scan) {
        Minecraft.m_91087_().m_91152_(new VoltimetroScreen(scan));
    }

    @Override
    protected void m_7856_() {
        // Layout runs after the base call and reads f_96543_ and f_96544_. Node positions are
        // therefore only as current as the last time this method ran.
        super.m_7856_();
        // Posiciona os nós gráficos em colunas por categoria, centralizados na tela
        posicionarNos();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Atualiza os valores elétricos e status em tempo real do cliente
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            ScannerRedeEletrica.atualizarTelemetriaEmTempoReal(this.f_96541_.f_91073_, scan);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Fecha com ESC ou com a tecla de inventário
        if (keyCode == 256 || Minecraft.m_91087_().f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Distribui os nós na tela em colunas de acordo com suas categorias,
     * centralizadas horizontal e verticalmente.
     */
    private void posicionarNos() {
        int centroX = this.f_96543_ / 2;
        int centroY = this.f_96544_ / 2;

        // Agrupamento de componentes por camada elétrica
        java.util.List<ScannerRedeEletrica.NoRede> geradores = scan.nos.stream()
                .filter(n -> n.tipo == ScannerRedeEletrica.TipoNo.GERADOR).toList();
        java.util.List<ScannerRedeEletrica.NoRede> baterias = scan.nos.stream()
                .filter(n -> n.tipo == ScannerRedeEletrica.TipoNo.BATERIA).toList();
        java.util.List<ScannerRedeEletrica.NoRede> transformadores = scan.nos.stream()
                .filter(n -> n.tipo == ScannerRedeEletrica.TipoNo.TRANSFORMADOR).toList();
        java.util.List<ScannerRedeEletrica.NoRede> consumidores = scan.nos.stream()
                .filter(n -> n.tipo == ScannerRedeEletrica.TipoNo.CONSUMIDOR || n.tipo == ScannerRedeEletrica.TipoNo.FIO).toList();

        // Aloca colunas ativas para centralização dinâmica
        java.util.List<java.util.List<ScannerRedeEletrica.NoRede>> colunasAtivas = new java.util.ArrayList<>();
        // Columns always run left to right as generators, batteries, transformers, then consumers
        // together with wires. Empty categories are left out so the remaining columns stay
        // centred.
        if (!geradores.isEmpty()) colunasAtivas.add(geradores);
        if (!baterias.isEmpty()) colunasAtivas.add(baterias);
        if (!transformadores.isEmpty()) colunasAtivas.add(transformadores);
        if (!consumidores.isEmpty()) colunasAtivas.add(consumidores);

        int totalColunas = colunasAtivas.size();
        // With no nodes there is nothing to lay out, and every node position stays untouched.
        if (totalColunas == 0) return;

        // Espaçamento horizontal entre colunas limitado entre 55px e 85px
        int larguraUtil = this.f_96543_ - 120;
        // Column spacing is the usable width (screen width minus 120) split evenly, then clamped
        // to 55–85 px. For example, a width of 400 with 3 columns gives 280 / 3 = 93, clamped to
        // 85. The columns then sit at 115, 200 and 285 around a centre of 200.
        int espacamentoX = Math.min(85, Math.max(55, larguraUtil / Math.max(1, totalColunas)));
        int inicioX = centroX - (((totalColunas - 1) * espacamentoX) / 2);

        for (int i = 0; i < totalColunas; i++) {
            int colunaX = inicioX + (i * espacamentoX);
            distribuirColunaVertical(colunasAtivas.get(i), colunaX, centroY);
        }

        // Caso a rede contenha somente um elemento isolado, centralizar no meio da tela
        if (scan.nos.size() == 1) {
            scan.nos.get(0).telaX = centroX;
            scan.nos.get(0).telaY = centroY;
        }
    }

    private void distribuirColunaVertical(java.util.List<ScannerRedeEletrica.NoRede> lista, int x, int centroY) {
        if (lista.isEmpty()) return;
        int totalItens = lista.size();
        int altDisponivel = this.f_96544_ - 110;
        // Vertical spacing follows the same idea, clamped to 22–44 px. For example, a height of
        // 240 with 5 items gives 130 / 5 = 26, so rows start at 120 − (4·26)/2 = 68.
        int espacamentoY = Math.min(44, Math.max(22, altDisponivel / Math.max(1, totalItens)));
        int inicioY = centroY - (((totalItens - 1) * espacamentoY) / 2);

        for (int i = 0; i < totalItens; i++) {
            ScannerRedeEletrica.NoRede no = lista.get(i);
            no.telaX = x;
            no.telaY = inicioY + (i * espacamentoY);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);

        // Tempo atual usado nas animações de pulso e partículas
        long tempo = System.currentTimeMillis();

        // ── 1. Painel Principal Transparente ──
        int xPainel = 20;
        int yPainel = 20;
        // The panel is inset by 20 px on every side. The column and row layout uses its own
        // margins of 120 and 110 px.
        int largPainel = this.f_96543_ - 40;
        int altPainel = this.f_96544_ - 40;

        // Fundo azul escuro translúcido
        gui.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xF0050D1A);

        // Grade ciano translúcida a cada 16px
        for (int gx = xPainel + 16; gx < xPainel + largPainel; gx += 16) {
            gui.m_280509_(gx, yPainel, gx + 1, yPainel + altPainel, 0x1A00D4FF);
        }
        for (int gy = yPainel + 16; gy < yPainel + altPainel; gy += 16) {
            gui.m_280509_(xPainel, gy, xPainel + largPainel, gy + 1, 0x1A00D4FF);
        }

        // Borda do painel: pisca em vermelho durante sobrecarga, senão ciano
        int corBordaPainel = scan.temSobrecarga() && (tempo / 400) % 2 == 0 ? 0xFFFF3333 : 0xFF00AAFF;
        gui.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + 1, corBordaPainel); // Topo
        gui.m_280509_(xPainel, yPainel + altPainel - 1, xPainel + largPainel, yPainel + altPainel, corBordaPainel); // Base
        gui.m_280509_(xPainel, yPainel, xPainel + 1, yPainel + altPainel, corBordaPainel); // Esquerda
        gui.m_280509_(xPainel + largPainel - 1, yPainel, xPainel + largPainel, yPainel + altPainel, corBordaPainel); // Direita

        // ── 2. Cabos de Transmissão Animados ──
        for (ScannerRedeEletrica.ConexaoRede conexao : scan.conexoes) {
            // The +8 targets the middle of the 16×16 icon drawn at telaX/telaY, so cables join
            // icon centres rather than top-left corners.
            int x1 = conexao.origem.telaX + 8;
            int y1 = conexao.origem.telaY + 8;
            int x2 = conexao.destino.telaX + 8;
            int y2 = conexao.destino.telaY + 8;

            // A aparência depende do estado atual da conexão
            if (conexao.estado == ScannerRedeEletrica.EstadoConexao.ATIVA_NORMAL) {
                // Cabo normal azul
                desenharLinha(gui, x1, y1, x2, y2, 0xFF004466);

                // Partículas ciano trafegando pelo cabo
                float progresso = (float) ((tempo % 1200L) / 1200.0);
                for (int p = 0; p < 3; p++) {
                    float subProgresso = (progresso + p * 0.33f) % 1.0f;
                    int px = (int) (x1 + (x2 - x1) * subProgresso);
                    int py = (int) (y1 + (y2 - y1) * subProgresso);
                    gui.m_280509_(px - 1, py - 1, px + 2, py + 2, 0xFF00FFFF); // Partícula Cyan
                    gui.m_280509_(px, py, px + 1, py + 1, 0xFFFFFFFF);         // Núcleo branco intenso
                }
            } else if (conexao.estado == ScannerRedeEletrica.EstadoConexao.GARGALO_CABO) {
                // Cabo laranja escuro
                desenharLinha(gui, x1, y1, x2, y2, 0xFF886600);

                // This is the same particle scheme with an 800 ms cycle, so particles move faster
                // than on a normal cable.
                float progresso = (float) ((tempo % 800L) / 800.0);
                for (int p = 0; p < 3; p++) {
                    float subProgresso = (progresso + p * 0.33f) % 1.0f;
                    int px = (int) (x1 + (x2 - x1) * subProgresso);
                    int py = (int) (y1 + (y2 - y1) * subProgresso);
                    gui.m_280509_(px - 1, py - 1, px + 2, py + 2, 0xFFFFCC00); // Partícula Dourada
                    gui.m_280509_(px, py, px + 1, py + 1, 0xFFFFFF88);
                }
            } else if (conexao.estado == ScannerRedeEletrica.EstadoConexao.SOBRECARGA_INSUFICIENTE) {
                // Cabo vermelho-alaranjado crítico
                desenharLinha(gui, x1, y1, x2, y2, 0xFF773300);

                float progresso = (float) ((tempo % 600L) / 600.0);
                for (int p = 0; p < 3; p++) {
                    float subProgresso = (progresso + p * 0.33f) % 1.0f;
                    // Casting a sine scaled by 1.5 to int truncates toward zero, so the vertical
                    // jitter is only −1, 0 or +1 px. The +p term keeps the three particles out of
                    // step.
                    int tremor = (int) (Math.sin(tempo * 0.05 + p) * 1.5);
                    int px = (int) (x1 + (x2 - x1) * subProgresso);
                    int py = (int) (y1 + (y2 - y1) * subProgresso) + tremor;
                    gui.m_280509_(px - 1, py - 1, px + 2, py + 2, 0xFFFF8800); // Partícula de fogo
                    gui.m_280509_(px, py, px + 1, py + 1, 0xFFFFEE44);
                }
            } else {
                // Cabo desligado em tom escuro
                desenharLinha(gui, x1, y1, x2, y2, 0xFF1C2836);
            }
        }

        // ── 3. Nós e Dispositivos ──
        ScannerRedeEletrica.NoRede noSobMouse = null;

        for (ScannerRedeEletrica.NoRede no : scan.nos) {
            int nx = no.telaX;
            int ny = no.telaY;

            // Moldura do dispositivo
            gui.m_280509_(nx - 4, ny - 4, nx + 20, ny + 20, 0xCC081524); // Fundo escuro translúcido para destacar ícones
            gui.m_280509_(nx - 4, ny - 4, nx + 20, ny - 3, 0xFF0077AA); // Topo
            gui.m_280509_(nx - 4, ny + 19, nx + 20, ny + 20, 0xFF0077AA); // Base
            gui.m_280509_(nx - 4, ny - 4, nx - 3, ny + 20, 0xFF0077AA); // Esquerda
            gui.m_280509_(nx + 19, ny - 4, nx + 20, ny + 20, 0xFF0077AA); // Direita

            // Anel pulsante extra se o nó é o foco do clique
            if (no.foiClicado) {
                float pulso = (float) ((Math.sin(tempo * 0.008) + 1) / 2.0);
                // Only the red channel pulses, between 0 and 120; green stays at 0xDF, blue at
                // 0xFF and alpha is opaque. For example, pulso 0.5 gives red 60, which is
                // 0xFF3CDFFF.
                int corNeon = 0xFF000000 | ((int)(pulso * 120) << 16) | (0xDF << 8) | 0xFF;
                gui.m_280509_(nx - 6, ny - 6, nx + 22, ny - 5, corNeon);
                gui.m_280509_(nx - 6, ny + 21, nx + 22, ny + 22, corNeon);
                gui.m_280509_(nx - 6, ny - 6, nx - 5, ny + 22, corNeon);
                gui.m_280509_(nx + 21, ny - 6, nx + 22, ny + 22, corNeon);
            }

            // Eventos de Avisos
            if (no.gargaloCabo) {
                // Sombra laranja translúcida e borda dourada quando falta cabo adequado
                gui.m_280509_(nx - 5, ny - 5, nx + 21, ny + 21, 0x33FFAA00);
                // These fills come after the blue frame, so they paint over it. Moving them above
                // the frame drawing would hide the gold border.
                gui.m_280509_(nx - 4, ny - 4, nx + 20, ny - 3, 0xFFFFCC00);
                gui.m_280509_(nx - 4, ny + 19, nx + 20, ny + 20, 0xFFFFCC00);
                gui.m_280509_(nx - 4, ny - 4, nx - 3, ny + 20, 0xFFFFCC00);
                gui.m_280509_(nx + 19, ny - 4, nx + 20, ny + 20, 0xFFFFCC00);
                gui.m_280056_(this.f_96547_, "§6⚡", nx + 13, ny - 8, 0xFFAA00, false);
            } else if (no.semEnergia) {
                // Sombra vermelha translúcida piscando quando sem suprimento
                gui.m_280509_(nx - 5, ny - 5, nx + 21, ny + 21, tempo / 250 % 2 == 0 ? 0x44FF2222 : 0x11FF2222);
                // Simula um pequeno arco elétrico saltando ao redor do nó
                int faiscaX = nx + (int)((tempo / 50 + no.pos.m_123341_()) % 24) - 4;
                int faiscaY = ny + (int)((tempo / 70 + no.pos.m_123343_()) % 24) - 4;
                gui.m_280509_(faiscaX, faiscaY, faiscaX + 2, faiscaY + 2, 0xFFFFCC00);
                
                gui.m_280056_(this.f_96547_, "§c⚠", nx + 14, ny - 8, 0xFF5555, false);
            }

            // Renderiza o ícone de 16x16 pixels
            RenderSystem.enableDepthTest();
            gui.m_280480_(no.icone, nx, ny);
            RenderSystem.disableDepthTest();

            // Verifica se o cursor está sobre a moldura do nó
            if (mouseX >= nx - 4 && mouseX <= nx + 20 && mouseY >= ny - 4 && mouseY <= ny + 20) {
                noSobMouse = no;
            }
        }

        // ── 4. Painel de Informações Superior ──
        int suprimentoTotal = scan.totalGeracao + scan.totalFornecimentoBaterias;
        
        // Título em ciano
        gui.m_280614_(this.f_96547_, Component.m_237115_("gui.valdafen.voltimetro.hud_titulo"), xPainel + 8, yPainel + 8, 0x00E5FF, true);
        
        // Voltagens da rede em cinza
        gui.m_280614_(this.f_96547_, Component.m_237110_("gui.valdafen.voltimetro.voltagem_rede",
                scan.getTextoVoltagens()), xPainel + 8, yPainel + 20, 0xAAAAAA, false);

        // Balanço de suprimento e consumo em verde
        gui.m_280614_(this.f_96547_, Component.m_237110_("gui.valdafen.voltimetro.balanco",
                "+" + suprimentoTotal, "-" + scan.totalConsumo), xPainel + 8, yPainel + 30, 0x55FF55, false);

        // Alerta de sobrecarga em vermelho
        if (scan.temSobrecarga()) {
            gui.m_280614_(this.f_96547_, Component.m_237110_("gui.valdafen.voltimetro.alerta_sobrecarga",
                    "-" + scan.getDeficit()), xPainel + 8, yPainel + 42, 0xFF5555, true);
        }

        // Ajuda de fechamento em cinza-azulado
        gui.m_280614_(this.f_96547_, Component.m_237115_("gui.valdafen.voltimetro.ajuda_fechar"),
                xPainel + largPainel - 90, yPainel + 8, 0x778899, false);

        // Tooltip do nó sob o cursor
        if (noSobMouse != null) {
            java.util.List<Component> linhas = new java.util.ArrayList<>();
            
            // Título com o nome do nó
            linhas.add(Component.m_237113_("§b§l" + noSobMouse.nome.getString()));
            
            // Linha das coordenadas 3D
            linhas.add(Component.m_237110_("gui.valdafen.voltimetro.posicao",
                    noSobMouse.pos.m_123341_(), noSobMouse.pos.m_123342_(), noSobMouse.pos.m_123343_()));

            if (noSobMouse.tipo == ScannerRedeEletrica.TipoNo.TRANSFORMADOR) {
                // Any transformer whose level is not V220 is labelled with the lower range.
                String textoFaixa = noSobMouse.voltagem == NivelVoltagem.V220 ? "127V ⇄ 220V" : "32V ⇄ 127V";
                linhas.add(Component.m_237110_("gui.valdafen.voltimetro.voltagem", textoFaixa));
                
                if (noSobMouse.operando) {
                    linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
                    linhas.add(Component.m_237110_("gui.valdafen.voltimetro.transformando", noSobMouse.fluxoFE));
                } else {
                    linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                }
            } else {
                linhas.add(Component.m_237110_("gui.valdafen.voltimetro.voltagem", noSobMouse.voltagem.getNomeExibicao()));
                
                if (noSobMouse.tipo == ScannerRedeEletrica.TipoNo.GERADOR) {
                    if (noSobMouse.operando) {
                        linhas.add(Component.m_237110_("gui.valdafen.voltimetro.gerando", "+" + noSobMouse.fluxoFE));
                        // This line depends on the whole network being overloaded, so every
                        // running generator shows it at the same time.
                        if (scan.temSobrecarga()) {
                            linhas.add(Component.m_237115_("gui.valdafen.voltimetro.gerador_sobrecarregado"));
                        }
                    } else {
                        linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                    }
                } else if (noSobMouse.tipo == ScannerRedeEletrica.TipoNo.BATERIA) {
                    linhas.add(Component.m_237110_("gui.valdafen.voltimetro.bateria_carga",
                            noSobMouse.cargaPorcentagem, noSobMouse.energiaArmazenada, CaixaBateriaBlockEntity.CAPACIDADE_MAXIMA_FE));
                    // If a battery reports both charging and supplying, only the charging line is
                    // shown.
                    if (noSobMouse.bateriaCarregando > 0) {
                        linhas.add(Component.m_237110_("gui.valdafen.voltimetro.bateria_carregando", noSobMouse.bateriaCarregando));
                    } else if (noSobMouse.bateriaFornecendo > 0) {
                        linhas.add(Component.m_237110_("gui.valdafen.voltimetro.bateria_fornecendo", noSobMouse.bateriaFornecendo));
                        if (noSobMouse.energiaArmazenada <= 0) {
                            linhas.add(Component.m_237115_("gui.valdafen.voltimetro.bateria_esgotada"));
                        }
                    } else {
                        linhas.add(Component.m_237115_("gui.valdafen.voltimetro.bateria_equilibrada"));
                    }
                } else if (noSobMouse.tipo == ScannerRedeEletrica.TipoNo.CONSUMIDOR) {
                    if (noSobMouse.operando) {
                        linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
                        linhas.add(Component.m_237110_("gui.valdafen.voltimetro.consumindo", "-" + noSobMouse.fluxoFE));
                    } else if (noSobMouse.gargaloCabo) {
                        // Cabo da rede não suporta a demanda: indica a menor voltagem necessária
                        NivelVoltagem voltagemNecessaria = NivelVoltagem.getMenorVoltagemParaDemanda(noSobMouse.fluxoFE);
                        linhas.add(Component.m_237110_("gui.valdafen.maquina.status_gargalo_cabo",
                                scan.voltagemRede.getNomeExibicao()));
                        linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", noSobMouse.fluxoFE));
                        linhas.add(Component.m_237110_("gui.valdafen.voltimetro.limite_cabo",
                                scan.voltagemRede.getNomeExibicao(), scan.voltagemRede.getTaxaTransferenciaPadrao()));
                        linhas.add(Component.m_237110_("gui.valdafen.maquina.aviso_cabo_necessario",
                                scan.voltagemRede.getNomeExibicao(), voltagemNecessaria.getNomeExibicao()));
                    } else if (noSobMouse.semEnergia) {
                        linhas.add(Component.m_237115_("gui.valdafen.status_sem_energia"));
                        linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", noSobMouse.fluxoFE));
                        linhas.add(Component.m_237115_("gui.valdafen.voltimetro.curto_aviso"));
                    } else {
                        linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                    }
                }
            }
            gui.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        // This runs last, so whatever the base class draws lands above the map.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    /** Desenha uma linha pixel a pixel por interpolação linear entre os dois pontos. */
    private void desenharLinha(GuiGraphics gui, int x0, int y0, int x1, int y1, int cor) {
        // Stepping along the longer axis puts one pixel in each column or row, so the line has no
        // gaps. For example, (0,0) to (4,2) takes 4 steps of (1, 0.5) and draws 5 pixels.
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int passos = Math.max(dx, dy);
        // When both endpoints fall on the same pixel, nothing is drawn at all.
        if (passos == 0) return;

        float passoX = (float)(x1 - x0) / passos;
        float passoY = (float)(y1 - y0) / passos;

        float cx = x0;
        float cy = y0;
        for (int i = 0; i <= passos; i++) {
            // Casting to int truncates toward zero, so fractional positions round down for
            // positive coordinates.
            gui.m_280509_((int)cx, (int)cy, (int)cx + 1, (int)cy + 1, cor);
            cx += passoX;
            cy += passoY;
        }
    }

    @Override
    public boolean m_7043_() {
        return false; // Não pausa o jogo
    }
}
