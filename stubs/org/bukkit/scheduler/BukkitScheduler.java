// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread after delay ticks (20 a second). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
