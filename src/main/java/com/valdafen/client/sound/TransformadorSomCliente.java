/*
 * Tracks one TransformadorSom per BlockPos in a static HashMap. Each time atualizarSom runs for an
 * entity, it starts a replacement sound, keeps the current one, or removes and stops it. A
 * replacement happens when no sound is tracked, when the tracked one reports m_7801_() or is not
 * found by m_120403_(), or when it is bound to another TransformadorBlockEntity object. limparSons
 * stops each entry and then empties the map.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.TransformadorBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class TransformadorSomCliente {

    private static final Map<BlockPos, TransformadorSom> SONS_ATIVOS = new HashMap<>();

    public static void atualizarSom(TransformadorBlockEntity transformador) {
        BlockPos pos = transformador.m_58899_();

        // This is the same condition TransformadorSom uses to end itself, so the tracker and the
        // sound agree on when to stop.
        boolean deveTocar =
                !transformador.m_58901_()
                        && transformador.estaAtivo();

        if (deveTocar) {
            TransformadorSom somAtual = SONS_ATIVOS.get(pos);

            boolean tocandoNoMotor =
                    somAtual != null
                            && !somAtual.m_7801_()
                            && Minecraft.m_91087_().m_91106_().m_120403_(somAtual);

            // If the entity at a position is replaced by a new object while the old sound still
            // passes both checks, the reference test fails. The old sound is then stopped and a
            // new one bound to the new entity is registered.
            if (!tocandoNoMotor || somAtual.getTransformador() != transformador) {

                if (somAtual != null) {
                    somAtual.parar();
                }

                TransformadorSom novoSom =
                        new TransformadorSom(transformador);

                SONS_ATIVOS.put(pos, novoSom);
                Minecraft.m_91087_().m_91106_().m_120367_(novoSom);
            }

        } else {
            // remove() returns null for a position that was never tracked, so the null check
            // covers entities that were inactive from the start.
            TransformadorSom somAtual = SONS_ATIVOS.remove(pos);
            if (somAtual != null) {
                somAtual.parar();
            }
        }
    }

    public static void limparSons() {
        SONS_ATIVOS.values().forEach(TransformadorSom::parar);
        SONS_ATIVOS.clear();
    }
}
