// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;

    /** Called by the server that loads the plugin, with the name from plugin.yml. */
    public final void init(String name) {
        this.name = name;
    }

    @Override
    public final Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
