// Replacement for the maker's CrankedUtils library, which cannot be had: only what Teams calls.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class CC {
    /** Turns &amp; colour codes into the game's colour codes. */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
