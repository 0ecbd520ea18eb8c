// Stand-in for the Paper server API: an armour stand; each setting it gets is printed.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Built directly here, whereas in Paper ArmorStand is an interface obtained by spawning.
 */
public class ArmorStand extends Entity {
    private static int spawned;

    public ArmorStand(Location location) { super("armor stand " + ++spawned, UUID.randomUUID(), location); }

    public void setInvisible(boolean invisible) { show("invisible", invisible); }
    public void setGravity(boolean gravity) { show("gravity", gravity); }
    public void setBasePlate(boolean basePlate) { show("base plate", basePlate); }
    public void setArms(boolean arms) { show("arms", arms); }
    public void setGlowing(boolean glowing) { show("glowing", glowing); }
    public void setMarker(boolean marker) { show("marker", marker); }
}
