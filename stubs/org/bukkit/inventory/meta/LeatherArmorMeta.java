// Stand-in for the Paper server API: leather armour's dye.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
    private Color color;

    public void setColor(Color dye) { color = dye; }

    @Override
    public String toString() { return ("dyed " + color + " " + super.toString()).strip(); }
}
