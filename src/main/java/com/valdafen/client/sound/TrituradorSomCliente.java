package com.valdafen.client.sound;

import com.valdafen.blockentity.TrituradorBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class TrituradorSomCliente {

    private static final Map<BlockPos, TrituradorSom> SONS_ATIVOS = new HashMap<>();

    public static void atualizarSom(TrituradorBlockEntity triturador) {
        BlockPos pos = triturador.m_58899_();
        Minecraft cliente = Minecraft.m_91087_();

        // BE removida → limpa som e cache
        if (triturador.m_58901_()) {
            TrituradorSom som = SONS_ATIVOS.remove(pos);
            if (som != null) {
                cliente.m_91106_().m_120399_(som);
            }
            return;
        }

        boolean deveTocar =
                triturador.estaOperando()
                        && !triturador.temModuloAbafador();

        TrituradorSom somAtual = SONS_ATIVOS.get(pos);

        if (deveTocar) {
            // A sound is created only when none is tracked, the tracked one reports m_7801_(), or
            // m_120403_() is false for it. A live sound is kept even if it belongs to an older
            // entity object.
            if (somAtual == null || somAtual.m_7801_() || !cliente.m_91106_().m_120403_(somAtual)) {

                TrituradorSom novoSom = new TrituradorSom(triturador);
                SONS_ATIVOS.put(pos, novoSom);
                cliente.m_91106_().m_120367_(novoSom);
            }

        } else {
            // Stops the sound and forgets it when operation ends or temModuloAbafador() is true.
            if (somAtual != null) {
                cliente.m_91106_().m_120399_(somAtual);
                SONS_ATIVOS.remove(pos);
            }
        }
    }
}
