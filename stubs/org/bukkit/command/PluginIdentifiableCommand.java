// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {
    Plugin getPlugin();
}
