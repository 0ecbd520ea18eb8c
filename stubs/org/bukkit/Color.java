// Stand-in for the Paper server API: an RGB colour.
package org.bukkit;

public record Color(int red, int green, int blue) {
    /**
     * No 0 to 255 check, unlike Bukkit, which throws.
     */
    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }

    @Override
    public String toString() { return red + "," + green + "," + blue; }
}
