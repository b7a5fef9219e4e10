/*
 * Pairs an icon id with the action to run when that item is clicked; ClickAction has a single
 * method, so a lambda or method reference can be passed.
 */
package business.mine.data.model;

import java.io.Serializable;

public class MineBottomItemEntity implements Serializable {
    private int iconId;
    private ClickAction itemClickAction;

    public MineBottomItemEntity(int iconId, ClickAction itemClickAction) {
        this.iconId = iconId;
        this.itemClickAction = itemClickAction;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public ClickAction getItemClickAction() {
        return itemClickAction;
    }

    public void setItemClickAction(ClickAction itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    @FunctionalInterface
    public interface ClickAction {
        /**
         * Takes and returns nothing, so any state the action needs must be captured when it is
         * created.
         */
        void apply();
    }
}
