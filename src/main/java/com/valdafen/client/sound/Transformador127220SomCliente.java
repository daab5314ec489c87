/*
 * Keeps at most one Transformador127220Som per BlockPos in a static HashMap and reconciles it with
 * the entity each time atualizarSom is called. When the entity should sound, a new instance is
 * stored and passed to m_120367_ in three cases: none is tracked, the tracked one fails the
 * m_7801_/m_120403_ checks, or it is bound to another entity object. Otherwise the entry is
 * removed and stopped. limparSons stops and forgets every tracked sound.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.Transformador127220BlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class Transformador127220SomCliente {

    private static final Map<BlockPos, Transformador127220Som> SONS_ATIVOS = new HashMap<>();

    public static void atualizarSom(Transformador127220BlockEntity transformador) {
        BlockPos pos = transformador.m_58899_();

        boolean deveTocar =
                !transformador.m_58901_()
                        && transformador.estaAtivo();

        if (deveTocar) {
            Transformador127220Som somAtual = SONS_ATIVOS.get(pos);

            boolean tocandoNoMotor =
                    somAtual != null
                            && !somAtual.m_7801_()
                            && Minecraft.m_91087_().m_91106_().m_120403_(somAtual);

            // somAtual is never null in the second operand: a null makes tocandoNoMotor false and
            // the || short-circuits. The reference comparison gives a new entity object at the
            // same position a fresh sound bound to it.
            if (!tocandoNoMotor || somAtual.getTransformador() != transformador) {

                // The old instance is ended before the map entry is overwritten, rather than just
                // dropped.
                if (somAtual != null) {
                    somAtual.parar();
                }

                Transformador127220Som novoSom =
                        new Transformador127220Som(transformador);

                SONS_ATIVOS.put(pos, novoSom);
                Minecraft.m_91087_().m_91106_().m_120367_(novoSom);
            }

        } else {
            Transformador127220Som somAtual = SONS_ATIVOS.remove(pos);
            if (somAtual != null) {
                somAtual.parar();
            }
        }
    }

    public static void limparSons() {
        // Stops each sound before clear(), because afterwards the map holds no reference to reach
        // them.
        SONS_ATIVOS.values().forEach(Transformador127220Som::parar);
        SONS_ATIVOS.clear();
    }
}
