// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    String getName();

    Logger getLogger();
}
