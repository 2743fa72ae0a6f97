// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit;

/**
 * Only three constants; Bukkit's Sound has many more.
 */
public enum Sound {
    ANVIL_LAND, CLICK, SUCCESSFUL_HIT
}
