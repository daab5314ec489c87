// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, centred on the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }

    /** Background, then labels (in the panel's coordinates), then the items in the slots. */
    @Override public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(gui, partialTick, mouseX, mouseY);
        this.m_280003_(gui, mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_)
            if (slot.m_6657_()) gui.m_280480_(slot.m_7993_(), f_97735_ + slot.x, f_97736_ + slot.y);
    }

    /** The tooltip of the item under the mouse, if any. */
    protected void m_280072_(GuiGraphics gui, int mouseX, int mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            int sx = f_97735_ + slot.x, sy = f_97736_ + slot.y;
            if (slot.m_6657_() && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16)
                gui.m_280557_(f_96547_, Component.m_237115_(slot.m_7993_().m_41720_().getDescriptionId()), mouseX, mouseY);
        }
    }

    /** Closing the screen closes the player's menu on the client; the host then tells the server, as the game's close packet does. */
    @Override public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.containerMenu == f_97732_) f_96541_.f_91074_.containerMenu = null;
        super.m_7379_();
    }
}
