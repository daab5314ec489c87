// Stand-in for JEI's IFocusGroup: what the player is looking up; the stand-in passes none.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() { };
}
