// Stand-in for the Paper server API: the particles the plug-in names.
package org.bukkit;

public enum Particle {
    DUST, CRIMSON_SPORE, SCULK_SOUL, SOUL_FIRE_FLAME, SOUL;

    public record DustOptions(Color color, float size) {}
}
