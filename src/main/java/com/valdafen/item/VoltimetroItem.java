package com.valdafen.item;

import com.valdafen.client.gui.ScannerRedeEletrica;
import com.valdafen.client.gui.VoltimetroScreen;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Voltímetro: ao ser usado num bloco, escaneia a rede elétrica a partir dele
 * e abre o VoltimetroScreen com o resultado.
 *
 * Usa DistExecutor para carregar o Screen apenas no lado cliente, através de VoltimetroScreen.abrir.
 */
public class VoltimetroItem extends Item {

    public VoltimetroItem() {
        super(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public void m_7373_(ItemStack itemStack,
                        @Nullable Level nivel,
                        List<Component> listaTooltips,
                        TooltipFlag flagTooltip) {
        listaTooltips.add(Component.m_237115_("tooltip.valdafen.voltimetro.instrucao")
            .m_130940_(ChatFormatting.AQUA));
        super.m_7373_(itemStack, nivel, listaTooltips, flagTooltip);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext contexto) {
        Level nivel = contexto.m_43725_();
        BlockPos pos = contexto.m_8083_();

        // The scan and the screen run only on the client and read the client's copy of the level.
        // The server side does nothing here.
        if (nivel.m_5776_()) {
            // Lado cliente: escaneia a rede e abre a tela com o resultado
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ScannerRedeEletrica.ResultadoScan scan = ScannerRedeEletrica.escanear(nivel, pos);
                VoltimetroScreen.abrir(scan);

                // The sound plays on the client for the using player, after the screen has opened.
                nivel.m_5594_(contexto.m_43723_(), pos,
                    SoundEvents.f_11871_,
                    SoundSource.PLAYERS, 0.7f, 1.8f);
            });
            return InteractionResult.SUCCESS;
        }

        // Reached only when the level is not the client's, so the argument here is always false.
        return InteractionResult.m_19078_(nivel.m_5776_());
    }
}
