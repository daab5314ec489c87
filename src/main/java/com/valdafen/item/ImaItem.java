/*
 * Keeps an on/off flag as a boolean under TAG_ATIVO in the stack's CompoundTag. alternarEstado
 * flips it, and estaAtivado reads it for m_5812_, the tooltip and m_6883_. While the flag is set
 * and a Player carries the stack, m_6883_ runs on even f_19797_ values and pulls item entities
 * that pass ehItemFerroso and podeReceberItem, plus resting arrows, from a box grown by
 * RAIO_ATRACAO. Use in the air either flips the flag, when m_6144_ is true, or pulls minecarts
 * that pass a direction test toward the player. Use on a Blocks.f_50166_ door or a Blocks.f_50376_
 * trapdoor toggles its open property.
 */
package com.valdafen.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class ImaItem extends Item {
    /**
     * Passed to m_82400_ on the player's bounding box for all three scans (items, arrows,
     * minecarts), and also used in the force formula of atrairItensFerrosos.
     */
    public static final double RAIO_ATRACAO = 16.0;
    /**
     * Key of the on/off boolean; a stack that has no tag at all counts as off in estaAtivado.
     */
    public static final String TAG_ATIVO = "Ativado";

    public ImaItem() {
        super(new Item.Properties().m_41487_(1));
    }

    /**
     * Returns false when the stack has no tag, without creating one; otherwise the result is
     * whatever is stored under TAG_ATIVO.
     */
    public static boolean estaAtivado(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_ATIVO);
    }

    /**
     * Flips the stored flag, then, only when m_5776_ is false, plays a sound and shows a message;
     * enabling and disabling each use their own sound, pitch and message key.
     */
    public static void alternarEstado(ItemStack stack, Player jogador) {
        // Unlike estaAtivado, this takes the tag from m_41784_ and uses it without a null test.
        CompoundTag tag = stack.m_41784_();
        boolean novoEstado = !tag.m_128471_(TAG_ATIVO);
        tag.m_128379_(TAG_ATIVO, novoEstado);

        // The flag is written before this check, so it changes whatever m_5776_ returns; only the
        // sound and the message depend on the check.
        Level nivel = jogador.m_9236_();
        if (nivel.m_5776_()) {
            return;
        }

        if (novoEstado) {
            nivel.m_5594_(null, jogador.m_20183_(), SoundEvents.f_12524_, SoundSource.PLAYERS, 0.8F, 1.8F);
            jogador.m_5661_(Component.m_237115_("mensagem.valdafen.ima.ativado"), true);
        } else {
            nivel.m_5594_(null, jogador.m_20183_(), SoundEvents.f_12523_, SoundSource.PLAYERS, 0.8F, 0.9F);
            jogador.m_5661_(Component.m_237115_("mensagem.valdafen.ima.desativado"), true);
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return estaAtivado(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level nivel, Player jogador, InteractionHand mao) {
        ItemStack stack = jogador.m_21120_(mao);

        if (jogador.m_6144_()) {
            alternarEstado(stack, jogador);
            return InteractionResultHolder.m_19092_(stack, nivel.m_5776_());
        }

        if (!nivel.m_5776_()) {
            puxarCarrinhosProximos(nivel, jogador);
        }

        return InteractionResultHolder.m_19092_(stack, nivel.m_5776_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext contexto) {
        Level nivel = contexto.m_43725_();
        BlockPos pos = contexto.m_8083_();
        BlockState estado = nivel.m_8055_(pos);
        Player jogador = contexto.m_43723_();

        // Portas de ferro
        if (estado.m_60713_(Blocks.f_50166_) && estado.m_60734_() instanceof DoorBlock porta) {
            // The open state is read from the clicked half and inverted, both for the m_153165_
            // call and for the choice of sound.
            boolean abertoAtual = estado.m_61143_(DoorBlock.f_52727_);
            // For an UPPER half, the base position is the one m_7495_ returns; a LOWER half is
            // used as it is, so the call always receives the base half's position and state.
            BlockPos posBase = estado.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
            BlockState estadoBase = nivel.m_8055_(posBase);
            
            // If the block at the base position is not the same door block, nothing is toggled and
            // control falls through to the later checks.
            if (estadoBase.m_60713_(Blocks.f_50166_)) {
                porta.m_153165_(jogador, nivel, estadoBase, posBase, !abertoAtual);
                nivel.m_5594_(null, pos, abertoAtual ? SoundEvents.f_12055_ : SoundEvents.f_12056_, SoundSource.BLOCKS, 1.0F, 1.0F);
                
                // Particles are sent only through a ServerLevel, centred on the clicked block by
                // adding 0.5 on each axis.
                if (nivel instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 6, 0.2, 0.4, 0.2, 0.05);
                }
                return InteractionResult.m_19078_(nivel.m_5776_());
            }
        }

        // Alçapões de ferro
        if (estado.m_60713_(Blocks.f_50376_)) {
            // A trapdoor is a single block, so no half handling is needed: its own state is
            // rewritten in place with the open property inverted, using flag 2.
            boolean abertoAtual = estado.m_61143_(TrapDoorBlock.f_57514_);
            BlockState novoEstado = estado.m_61124_(TrapDoorBlock.f_57514_, !abertoAtual);
            nivel.m_7731_(pos, novoEstado, 2);
            // The sound is chosen from the state before the toggle, the same way as for the door.
            nivel.m_5594_(null, pos, abertoAtual ? SoundEvents.f_12011_ : SoundEvents.f_12012_, SoundSource.BLOCKS, 1.0F, 1.0F);
            
            if (nivel instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 4, 0.2, 0.2, 0.2, 0.05);
            }
            return InteractionResult.m_19078_(nivel.m_5776_());
        }

        return super.m_6225_(contexto);
    }

    @Override
    public void m_6883_(ItemStack stack, Level nivel, Entity entidade, int slot, boolean selecionado) {
        // Returns early unless m_5776_ is false and the holder is a Player; the flag test comes
        // after this.
        if (nivel.m_5776_() || !(entidade instanceof Player jogador)) {
            return;
        }

        if (!estaAtivado(stack)) {
            return;
        }

        // Atrai a cada 2 ticks
        if (jogador.f_19797_ % 2 == 0) {
            // Items are handled before arrows, and both scans use the same RAIO_ATRACAO box around
            // the player.
            atrairItensFerrosos(nivel, jogador);
            atrairFlechasFincadas(nivel, jogador);
        }
    }

    /**
     * For each live item entity in the box that passes both filters, either calls m_6123_ with the
     * player when the item is within 1.25 of a point 0.75 above the player's position, or sets the
     * item's velocity toward that point.
     */
    private void atrairItensFerrosos(Level nivel, Player jogador) {
        AABB area = jogador.m_20191_().m_82400_(RAIO_ATRACAO);
        List<ItemEntity> itensNoChao = nivel.m_45976_(ItemEntity.class, area);

        for (ItemEntity entidadeItem : itensNoChao) {
            if (!entidadeItem.m_6084_()) {
                continue;
            }

            ItemStack itemStack = entidadeItem.m_32055_();
            if (!ehItemFerroso(itemStack)) {
                continue;
            }

            // Items the inventory has no room for are left untouched.
            if (!podeReceberItem(jogador, itemStack)) {
                continue;
            }

            // This is applied to every item that passes the filters, before the distance test.
            entidadeItem.m_32010_(0);

            Vec3 alvo = jogador.m_20182_().m_82520_(0.0, 0.75, 0.0);
            Vec3 vetor = alvo.m_82546_(entidadeItem.m_20182_());
            double distancia = vetor.m_82553_();

            // Inside 1.25 the item is not moved at all; m_6123_ is called with the player instead.
            if (distancia < 1.25) {
                entidadeItem.m_6123_(jogador);
                continue;
            }

            // Force falls linearly as distance grows and is then clamped to the range 0.35 to
            // 0.95. For example, at distance 10 it is 0.25 + 6 * 0.04 = 0.49, and at 1.25 it is
            // 0.84. From 13.5 outward the raw value is 0.35 or less, so the floor applies.
            double forca = Math.max(0.35, Math.min(0.95, 0.25 + (RAIO_ATRACAO - distancia) * 0.04));
            // Unit direction from the item to the target; each component is scaled by forca, so
            // the speed equals forca unless the vertical floor below raises it.
            Vec3 direcao = vetor.m_82541_();

            // Vertical speed is never below 0.12 while the item is below the target, so it lifts off
            // the ground; an item above the target is pulled down to it.
            Vec3 velocidade = new Vec3(direcao.f_82479_ * forca, direcao.f_82480_ < 0 ? direcao.f_82480_ * forca : Math.max(0.12, direcao.f_82480_ * forca), direcao.f_82481_ * forca);
            // velocidade is passed to m_20256_ as a fresh value, unlike the minecart pull, which
            // first adds to the m_20184_ value.
            entidadeItem.m_20256_(velocidade);
            entidadeItem.f_19812_ = true;
            entidadeItem.m_6853_(false);

            // Runs only when f_19797_ is a multiple of 4; since the caller already requires an
            // even value, that is every second pull.
            if (nivel instanceof ServerLevel serverLevel && jogador.f_19797_ % 4 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_175830_, entidadeItem.m_20185_(), entidadeItem.m_20186_() + 0.2, entidadeItem.m_20189_(), 1, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    /**
     * Each live arrow in the box that m_20096_ reports, or whose m_20184_().m_82556_() is below
     * 0.01, is given a fixed speed of 0.4 toward a point 0.5 above the player.
     */
    private void atrairFlechasFincadas(Level nivel, Player jogador) {
        AABB area = jogador.m_20191_().m_82400_(RAIO_ATRACAO);
        List<AbstractArrow> flechas = nivel.m_45976_(AbstractArrow.class, area);

        for (AbstractArrow flecha : flechas) {
            if (!flecha.m_6084_()) {
                continue;
            }
            // Flechas no chão ou quase paradas são tratadas como fincadas e puxadas até o jogador
            if (flecha.m_20096_() || flecha.m_20184_().m_82556_() < 0.01) {
                Vec3 vetor = jogador.m_20182_().m_82520_(0.0, 0.5, 0.0).m_82546_(flecha.m_20182_());
                // Arrows 0.4 or closer to the target point keep their velocity. Farther ones get
                // the unit vector times 0.4, which is the same 0.4 whether the arrow is 1 or 15
                // away.
                if (vetor.m_82553_() > 0.4) {
                    flecha.m_20256_(vetor.m_82541_().m_82490_(0.4));
                    flecha.f_19812_ = true;
                }
            }
        }
    }

    /**
     * Runs from m_7203_, once per call rather than from m_6883_. Each minecart in the box that
     * passes the direction test gets a horizontal pull toward the player, and a single sound plays
     * if at least one cart was pulled.
     */
    private void puxarCarrinhosProximos(Level nivel, Player jogador) {
        AABB area = jogador.m_20191_().m_82400_(RAIO_ATRACAO);
        List<AbstractMinecart> carrinhos = nivel.m_45976_(AbstractMinecart.class, area);
        boolean puxouAlgum = false;

        for (AbstractMinecart carrinho : carrinhos) {
            Vec3 direcaoOlhar = jogador.m_20252_(1.0F).m_82541_();
            Vec3 paraCarrinho = carrinho.m_20182_().m_82546_(jogador.m_20182_()).m_82541_();
            
            // Both vectors are passed through m_82541_ before this test; a cart whose result is
            // 0.5 or below is skipped.
            if (direcaoOlhar.m_82526_(paraCarrinho) > 0.5) {
                // The pull is the unit vector from cart to player scaled to 0.25. Only its x and z
                // parts are added to the cart's current motion, so vertical motion is untouched
                // and repeated uses add up.
                Vec3 tracao = jogador.m_20182_().m_82546_(carrinho.m_20182_()).m_82541_().m_82490_(0.25);
                carrinho.m_20256_(carrinho.m_20184_().m_82520_(tracao.f_82479_, 0.0, tracao.f_82481_));
                puxouAlgum = true;

                if (nivel instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_175830_, carrinho.m_20185_(), carrinho.m_20186_() + 0.5, carrinho.m_20189_(), 3, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }

        // The sound plays once per use however many carts were pulled, and not at all if none
        // were.
        if (puxouAlgum) {
            nivel.m_5594_(null, jogador.m_20183_(), SoundEvents.f_12068_, SoundSource.PLAYERS, 0.8F, 1.4F);
        }
    }

    /**
     * Applies its rules in a fixed order, and the first rule that matches decides: empty or
     * unregistered stacks, then name exclusions, then the valdafen namespace, then the block's
     * sound type, then a fixed vanilla item list, and finally word matching on the registry path.
     */
    public static boolean ehItemFerroso(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        Item item = stack.m_41720_();
        ResourceLocation idItem = ForgeRegistries.ITEMS.getKey(item);
        // An item with no registry key cannot be classified here and counts as not ferrous.
        if (idItem == null) {
            return false;
        }

        // Both parts are lowercased so that every later text test ignores case.
        String caminho = idItem.m_135815_().toLowerCase();
        String namespace = idItem.m_135827_().toLowerCase();

        // Filtros rápidos de exclusão
        if (caminho.contains("dust") || caminho.contains("po_") || caminho.contains("nugget") || caminho.contains("pepita")) {
            // These substring tests run before every other rule, so an id containing "nugget" is
            // rejected even if a later rule would have matched it.
            return false;
        }

        // Itens customizados do nosso mod
        if (namespace.equals("valdafen")) {
            // Every valdafen id that survives the exclusions counts as ferrous, unless its path
            // contains "resina" or is exactly "borracha"; no later rule is consulted for this
            // namespace.
            return !caminho.contains("resina") && !caminho.equals("borracha");
        }

        // Blocos com som metálico (blocos de metal, máquinas, etc)
        if (item instanceof BlockItem blockItem) {
            // The sound type of the block's default state decides; a BlockItem with any other
            // sound type falls through to the checks that follow.
            SoundType som = blockItem.m_40614_().m_49966_().m_60827_();
            if (som == SoundType.f_56743_ || som == SoundType.f_154663_ || som == SoundType.f_56725_ || 
                som == SoundType.f_56749_ || som == SoundType.f_56728_) {
                return true;
            }
        }

        // Itens vanilla metálicos conhecidos
        if (item == Items.f_42416_ || item == Items.f_151050_ || item == Items.f_41913_ || item == Items.f_150995_ || 
            item == Items.f_41834_ || item == Items.f_150964_ || item == Items.f_151052_ || item == Items.f_151051_ || 
            item == Items.f_151000_ || item == Items.f_42417_ || item == Items.f_151053_ || item == Items.f_41912_ || 
            item == Items.f_42418_ || item == Items.f_42419_ || item == Items.f_42791_ || item == Items.f_42383_ || 
            item == Items.f_42385_ || item == Items.f_42386_ || item == Items.f_42384_ || item == Items.f_42387_ || 
            item == Items.f_42468_ || item == Items.f_42469_ || item == Items.f_42470_ || item == Items.f_42471_ || 
            item == Items.f_42464_ || item == Items.f_42465_ || item == Items.f_42466_ || item == Items.f_42467_ || 
            item == Items.f_42430_ || item == Items.f_42432_ || item == Items.f_42433_ || item == Items.f_42431_ || 
            item == Items.f_42434_ || item == Items.f_42476_ || item == Items.f_42477_ || item == Items.f_42478_ || 
            item == Items.f_42479_ || item == Items.f_42341_ || item == Items.f_42128_ || item == Items.f_42025_ || 
            item == Items.f_42155_ || item == Items.f_42146_ || item == Items.f_42147_ || item == Items.f_42148_ || 
            item == Items.f_42544_ || item == Items.f_42446_ || item == Items.f_42447_ || item == Items.f_42448_ || 
            item == Items.f_42455_ || item == Items.f_42574_ || item == Items.f_42409_ || item == Items.f_42740_ || 
            item == Items.f_42717_ || item == Items.f_42449_ || item == Items.f_42519_ || item == Items.f_42694_ || 
            item == Items.f_42520_ || item == Items.f_42693_ || item == Items.f_41964_ || item == Items.f_41860_ || 
            item == Items.f_41861_ || item == Items.f_42161_ || item == Items.f_42412_ || item == Items.f_42737_ || 
            item == Items.f_42738_) {
            return true;
        }

        // Materiais e peças de Mods Tech populares, as whole words of the id: "crafting_table" holds
        // no "tin" and "golden_carrot" no "gold". A vanilla id counts only for its metal, since
        // vanilla's lead, plates and the like are not metal.
        List<String> palavras = List.of(caminho.split("_"));
        // Example: minecraft:iron_bars passes through "iron", but a vanilla id whose only listed
        // word is "plate" returns false here.
        if (namespace.equals("minecraft")) {
            return palavras.contains("iron") || palavras.contains("gold") || palavras.contains("copper") || palavras.contains("netherite");
        }
        return palavras.contains("iron") || palavras.contains("ferro") ||
               palavras.contains("steel") || palavras.contains("aco") ||
               palavras.contains("copper") || palavras.contains("cobre") ||
               palavras.contains("gold") || palavras.contains("ouro") ||
               palavras.contains("netherite") || palavras.contains("metal") ||
               palavras.contains("magnet") || palavras.contains("ima") ||
               palavras.contains("bronze") || palavras.contains("tin") ||
               palavras.contains("lead") || palavras.contains("silver") ||
               palavras.contains("nickel") || palavras.contains("zinc") ||
               palavras.contains("brass") || palavras.contains("aluminum") ||
               palavras.contains("titanium") || palavras.contains("ingot") ||
               palavras.contains("lingote") || palavras.contains("plate") ||
               palavras.contains("placa") || palavras.contains("chapa") ||
               palavras.contains("gear") || palavras.contains("engrenagem") ||
               palavras.contains("wire") || palavras.contains("cable") ||
               palavras.contains("fio") || palavras.contains("cabo") ||
               palavras.contains("machine") || palavras.contains("maquina") ||
               palavras.contains("battery") || palavras.contains("bateria");
    }

    /**
     * Scans inventory slots 0 to 35 through m_8020_. It returns true at the first empty slot, or
     * at the first slot that ItemStack.m_150942_ matches with the stack and whose count is below
     * its m_41741_ limit. This only proves room for one item: a matching slot at 63 of 64 passes
     * even for a ground stack of 10. Empty input returns false.
     */
    public static boolean podeReceberItem(Player jogador, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        Inventory inv = jogador.m_150109_();
        for (int i = 0; i < 36; i++) {
            ItemStack noSlot = inv.m_8020_(i);
            if (noSlot.m_41619_()) {
                return true;
            }
            if (ItemStack.m_150942_(noSlot, stack) && noSlot.m_41613_() < noSlot.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level nivel, List<Component> tooltips, TooltipFlag flag) {
        boolean ativo = estaAtivado(stack);

        if (ativo) {
            tooltips.add(Component.m_237115_("tooltip.valdafen.ima.status.ativo").m_130940_(ChatFormatting.GREEN));
        } else {
            tooltips.add(Component.m_237115_("tooltip.valdafen.ima.status.inativo").m_130940_(ChatFormatting.RED));
        }

        tooltips.add(Component.m_237115_("tooltip.valdafen.ima.instrucao_alternar").m_130940_(ChatFormatting.GRAY));
        tooltips.add(Component.m_237115_("tooltip.valdafen.ima.descricao").m_130940_(ChatFormatting.DARK_GRAY));

        super.m_7373_(stack, nivel, tooltips, flag);
    }
}
