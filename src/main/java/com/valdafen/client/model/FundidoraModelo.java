/*
 * Resolves GeckoLib resources for a FundidoraBlockEntity, with fixed geometry and animation paths.
 * The texture is the idle image while estaOperando is false; otherwise it cycles through four lit
 * frames timed by the system clock, not by any state of the entity.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.FundidoraBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FundidoraModelo extends GeoModel<FundidoraBlockEntity> {

    private static final ResourceLocation TEXTURA_DESLIGADO =
        new ResourceLocation("valdafen", "textures/block/textura_fundidora.png");
    
    /**
     * Lit frames, shown in order 1 to 4.
     */
    private static final ResourceLocation TEXTURA_LIGADA_1 =
        new ResourceLocation("valdafen", "textures/block/textura_fundidora_ligada1.png");
    
    private static final ResourceLocation TEXTURA_LIGADA_2 =
        new ResourceLocation("valdafen", "textures/block/textura_fundidora_ligada2.png");
    
    private static final ResourceLocation TEXTURA_LIGADA_3 =
        new ResourceLocation("valdafen", "textures/block/textura_fundidora_ligada3.png");
    
    private static final ResourceLocation TEXTURA_LIGADA_4 =
        new ResourceLocation("valdafen", "textures/block/textura_fundidora_ligada4.png");

    @Override
    public ResourceLocation getModelResource(FundidoraBlockEntity animavel) {
        return new ResourceLocation("valdafen", "geo/fundidora.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FundidoraBlockEntity animavel) {
        // Se não está operando, usa a textura padrão
        if (!animavel.estaOperando()) {
            return TEXTURA_DESLIGADO;
        }
        
        // Animação: muda entre as 4 texturas baseado no relógio do sistema
        long tempo = System.currentTimeMillis();
        int quadro = (int) ((tempo / 500) % 4); // Muda a cada 500ms (meio segundo)
        
        // Retorna a textura correspondente ao quadro atual
        return switch (quadro) {
            case 0 -> TEXTURA_LIGADA_1;
            case 1 -> TEXTURA_LIGADA_2;
            case 2 -> TEXTURA_LIGADA_3;
            // Only quadro 3 can reach here, since the modulus keeps quadro in 0 to 3; for example,
            // a reading of 1750 ms gives 1750/500 = 3, which is frame 4.
            default -> TEXTURA_LIGADA_4;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(FundidoraBlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/fundidora.animation.json");
    }
}
