/*
 * Per-world saved data that tracks which tree bases have a resin tap attached and which are
 * exhausted until a given game time. obter fetches the instance from the level's data storage,
 * using carregar when saved data exists and the constructor when it does not. The two query
 * methods clean up lazily: when asked, they drop an occupation whose tap block is gone or an
 * exhaustion whose time has passed. Every change marks the data dirty, so m_7176_ writes it on the
 * next save.
 */
package com.valdafen.data;

import com.valdafen.block.TorneiraResinaBloco;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class DadosArvoresResina extends SavedData {
    private static final String IDENTIFICADOR = "valdafen_arvores_resina";

    /**
     * Maps a tree's base position to the position of the tap attached to it.
     */
    private final Map<BlockPos, BlockPos> arvoresOcupadas = new HashMap<>();
    /**
     * Maps a tree's base position to the level time at which it becomes usable again.
     */
    private final Map<BlockPos, Long> arvoresEsgotadas = new HashMap<>();

    public static DadosArvoresResina obter(ServerLevel nivel) {
        return nivel.m_8895_().m_164861_(DadosArvoresResina::carregar, DadosArvoresResina::new, IDENTIFICADOR);
    }

    public boolean isArvoreOcupada(Level nivel, BlockPos baseTronco) {
        if (!arvoresOcupadas.containsKey(baseTronco)) return false;
        
        BlockPos posTorneira = arvoresOcupadas.get(baseTronco);
        // Checks the block currently at the stored tap position; any other block there counts as a
        // removed tap.
        if (nivel.m_8055_(posTorneira).m_60734_() instanceof TorneiraResinaBloco) {
            return true;
        } else {
            arvoresOcupadas.remove(baseTronco);
            m_77762_(); // Torneira foi removida/quebrada, liberar árvore e marcar persistência suja
            return false;
        }
    }

    public boolean isArvoreRecuperando(Level nivel, BlockPos baseTronco) {
        if (!arvoresEsgotadas.containsKey(baseTronco)) return false;
        
        long tempoLiberacao = arvoresEsgotadas.get(baseTronco);
        // Example: esgotarArvore(base, 6000, 1000) stores 7000. At time 6999 this returns true; at
        // 7000 the entry is removed and it returns false.
        if (nivel.m_46467_() < tempoLiberacao) {
            return true;
        } else {
            arvoresEsgotadas.remove(baseTronco);
            m_77762_(); // Regeneração completada, liberar árvore e marcar persistência suja
            return false;
        }
    }

    public void registrarTorneira(BlockPos baseTronco, BlockPos posTorneira) {
        // A second tap on the same base replaces the earlier position.
        arvoresOcupadas.put(baseTronco, posTorneira);
        m_77762_();
    }

    public void desocuparArvore(BlockPos baseTronco) {
        // Marks the data dirty only when an entry was actually removed.
        if (arvoresOcupadas.remove(baseTronco) != null) {
            m_77762_();
        }
    }

    public void esgotarArvore(BlockPos baseTronco, long duracaoTicks, long tempoAtual) {
        // Leaves the tree recovering but no longer occupied. Exhausting it again replaces the
        // release time.
        arvoresOcupadas.remove(baseTronco); // A árvore deixa de estar ocupada pela torneira
        arvoresEsgotadas.put(baseTronco, tempoAtual + duracaoTicks);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Each map is saved as a list of compound entries: "Ocupadas" holds Base and Torneira
        // positions, and "Esgotadas" holds a Base position with its Liberacao time.
        ListTag listaOcupadas = new ListTag();
        for (Map.Entry<BlockPos, BlockPos> entrada : arvoresOcupadas.entrySet()) {
            CompoundTag entradaTag = new CompoundTag();
            entradaTag.m_128365_("Base", NbtUtils.m_129224_(entrada.getKey()));
            entradaTag.m_128365_("Torneira", NbtUtils.m_129224_(entrada.getValue()));
            listaOcupadas.add(entradaTag);
        }
        tag.m_128365_("Ocupadas", listaOcupadas);

        ListTag listaEsgotadas = new ListTag();
        for (Map.Entry<BlockPos, Long> entrada : arvoresEsgotadas.entrySet()) {
            CompoundTag entradaTag = new CompoundTag();
            entradaTag.m_128365_("Base", NbtUtils.m_129224_(entrada.getKey()));
            entradaTag.m_128356_("Liberacao", entrada.getValue());
            listaEsgotadas.add(entradaTag);
        }
        tag.m_128365_("Esgotadas", listaEsgotadas);

        return tag;
    }

    public static DadosArvoresResina carregar(CompoundTag tag) {
        DadosArvoresResina dados = new DadosArvoresResina();
        
        // 9 and 10 are the NBT list and compound type ids. A missing or differently typed list is
        // skipped, leaving that map empty.
        if (tag.m_128425_("Ocupadas", 9)) {
            ListTag listaOcupadas = tag.m_128437_("Ocupadas", 10);
            for (int i = 0; i < listaOcupadas.size(); i++) {
                CompoundTag item = listaOcupadas.m_128728_(i);
                dados.arvoresOcupadas.put(NbtUtils.m_129239_(item.m_128469_("Base")), NbtUtils.m_129239_(item.m_128469_("Torneira")));
            }
        }

        if (tag.m_128425_("Esgotadas", 9)) {
            ListTag listaEsgotadas = tag.m_128437_("Esgotadas", 10);
            for (int i = 0; i < listaEsgotadas.size(); i++) {
                CompoundTag item = listaEsgotadas.m_128728_(i);
                // When a base appears twice in the list, the later entry overwrites the earlier
                // one.
                dados.arvoresEsgotadas.put(NbtUtils.m_129239_(item.m_128469_("Base")), item.m_128454_("Liberacao"));
            }
        }

        return dados;
    }
}
