// Stand-in for the Paper server API: what an entity wears and holds; changes are printed.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;

public class EntityEquipment {
    private final Entity owner;
    private final Map<String, ItemStack> items = new HashMap<>(Map.of("main hand", new ItemStack(Material.AIR)));

    public EntityEquipment(Entity owner) { this.owner = owner; }

    /**
     * Hands back the stored stack, not a copy as Bukkit does, so edits take effect without setting
     * it again.
     */
    public ItemStack getItemInMainHand() { return items.get("main hand"); }
    public void setItemInMainHand(ItemStack item) { set("main hand", item); }
    public void setHelmet(ItemStack item) { set("helmet", item); }
    public void setChestplate(ItemStack item) { set("chestplate", item); }
    public void setLeggings(ItemStack item) { set("leggings", item); }
    public void setBoots(ItemStack item) { set("boots", item); }

    private void set(String slot, ItemStack item) {
        if (!String.valueOf(item).equals(String.valueOf(items.put(slot, item)))) {
            Bukkit.getServer().print(owner.getName() + " " + slot + " " + item);
        }
    }
}
