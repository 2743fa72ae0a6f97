// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The online player of that name, else null. */
    Player getPlayer(String name);
}
