// Stand-in for Minecraft's client (Minecraft): the client world and player, the open screen, the
// sound manager and the item renderer. The example host creates it; NetworkHooks hands it menus.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The GUI-scaled window size screens are laid out in. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    @Nullable private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable public HitResult f_91077_;
    @Nullable public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();

    public Minecraft() { instance = this; }

    @Nullable public static Minecraft m_91087_() { return instance; }

    public SoundManager m_91106_() { return soundManager; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public ModelManager m_91304_() { return modelManager; }

    public void m_91152_(@Nullable Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** The client side of opening a menu: its own copy of the menu, and the screen registered for the type. */
    public void openMenu(MenuType<?> type, int id, Component title, FriendlyByteBuf extraData) {
        if (f_91074_ == null) return;
        AbstractContainerMenu menu = type.create(id, f_91074_.m_150109_(), extraData);
        f_91074_.containerMenu = menu;
        m_91152_(MenuScreens.create(type, menu, f_91074_.m_150109_(), title));
    }

    /** One client tick: the block the player looks at (within reach), the world (client tickers), the screen, then the sounds. */
    public void tick() {
        if (f_91073_ != null && f_91074_ != null) f_91077_ = Item.m_41435_(f_91073_, f_91074_, ClipContext.Fluid.NONE);
        if (f_91073_ != null) f_91073_.tick();
        if (screen != null) screen.m_86600_();
        soundManager.tick();
    }
}
