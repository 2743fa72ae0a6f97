/*
 * Bootstraps the plugin: on enable it stores itself as the static instance, builds one
 * TeamManager, then registers the team command and the disconnect listener with it. On disable it
 * empties the team list and clears the instance, so teams exist only in memory for one run.
 */
package net.selvalor.teams;

import me.mattstudios.mf.base.CommandManager;

import net.selvalor.teams.commands.TeamCommand;
import net.selvalor.teams.listeners.PlayerDisconnectListener;
import net.selvalor.teams.struct.TeamManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class Teams extends JavaPlugin {

    private static Teams instance;
    private TeamManager teamManager;

    @Override
    public void onEnable() {
        // Stored before anything else so code reaching TeamsAPI finds a live plugin.
        instance = this;
        teamManager = new TeamManager(this);
        CommandManager commandManager = new CommandManager(this);
        commandManager.register(new TeamCommand(this));
        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new PlayerDisconnectListener(this), this);
    }

    @Override
    public void onDisable() {
        teamManager.getTeams().clear();
        instance = null;
    }

    public static Teams getInstance() {
        return instance;
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }
}
