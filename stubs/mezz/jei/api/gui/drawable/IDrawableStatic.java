// Stand-in for JEI's IDrawableStatic: a fixed part of a texture.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
