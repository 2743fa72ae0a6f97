/*
 * Clears a quitting player's team state: a team leader is passed to TeamsAPI.deleteTeam, and any
 * other team member to TeamsAPI.removePlayerFromTeam; players without a team are skipped.
 */
package net.selvalor.teams.listeners;

import net.selvalor.teams.Teams;
import net.selvalor.teams.TeamsAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerDisconnectListener implements Listener {

    private final Teams plugin;

    public PlayerDisconnectListener(Teams plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void disconnect(PlayerQuitEvent event) {
        if (event.getPlayer() == null) return;
        Player player = event.getPlayer();
        if (!TeamsAPI.hasTeam(player)) return;

        if (TeamsAPI.isTeamLeader(player)) {
            TeamsAPI.deleteTeam(player);
            // Returning here keeps a leader from also being passed to removePlayerFromTeam after
            // the team is deleted.
            return;
        }

        TeamsAPI.removePlayerFromTeam(player);
    }

}
