// Stand-in for the Paper server API: an item's name, lore and stored data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore = List.of();
    private PersistentDataContainer data = new PersistentDataContainer();

    public void displayName(Component name) { displayName = name; }
    /**
     * A null list throws here, whereas Paper's lore(null) removes the lore.
     */
    public void lore(List<Component> lines) { lore = List.copyOf(lines); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        return (displayName == null ? "" : plain.serialize(displayName)) + (lore.isEmpty() ? "" : " " + lore.stream().map(plain::serialize).toList());
    }
}
