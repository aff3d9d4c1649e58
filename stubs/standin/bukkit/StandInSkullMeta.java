// Stand-in server (Bukkit stand-in): the meta of a player head.
package standin.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

import java.util.Objects;

public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {

    private OfflinePlayer owner;

    @Override
    protected void copyFrom(StandInItemMeta source) {
        super.copyFrom(source);
        if (source instanceof StandInSkullMeta skull) owner = skull.owner;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && owner == null;
    }

    @Override
    public String getOwner() {
        return owner == null ? null : owner.getName();
    }

    @Override
    public boolean hasOwner() {
        return owner != null;
    }

    /**
     * Returns true for any name, unlike the server's own skull meta, which refuses names longer
     * than 16 characters.
     */
    @Override
    public boolean setOwner(String name) {
        owner = name == null ? null : Bukkit.getOfflinePlayer(name);
        return true;
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public StandInSkullMeta clone() {
        return (StandInSkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(owner, ((StandInSkullMeta) o).owner);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hashCode(owner);
    }
}
