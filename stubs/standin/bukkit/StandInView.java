// Stand-in server (Bukkit stand-in): a player's open window.
package standin.bukkit;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInView extends InventoryView {

    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public StandInView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    /**
     * Top inventory's type only; the real view reports CREATIVE for a creative player's crafting
     * view.
     */
    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public String getTitle() {
        return top instanceof StandInInventory inventory ? inventory.getTitle() : top.getType().getDefaultTitle();
    }
}
