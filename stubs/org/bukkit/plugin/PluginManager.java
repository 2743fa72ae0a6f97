// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
}
