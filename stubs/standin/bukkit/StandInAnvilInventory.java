// Stand-in server (Bukkit stand-in): an anvil: slots 0 and 1 are inputs, slot 2 the result; it keeps the typed name.
package standin.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryHolder;

public class StandInAnvilInventory extends StandInInventory implements AnvilInventory {

    private String renameText;
    private int repairCost;

    public StandInAnvilInventory(InventoryHolder holder, String title) {
        super(holder, InventoryType.ANVIL, InventoryType.ANVIL.getDefaultSize(), title);
    }

    @Override
    public String getRenameText() {
        return renameText;
    }

    /** What the player typed in the name field. */
    public void setRenameText(String renameText) {
        this.renameText = renameText;
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int levels) {
        repairCost = levels;
    }
}
