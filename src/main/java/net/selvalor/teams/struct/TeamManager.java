/*
 * Holds an in-memory list of teams and a map from players to team lists, and finds a player's team
 * by scanning the list in order and returning the first team whose leader or member has the same
 * UUID. The getters return the live list and map rather than copies, so callers add or remove
 * teams and invitations by changing them directly.
 */
package net.selvalor.teams.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.selvalor.teams.Teams;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TeamManager {
    private final Teams plugin;

    private final List<Team> teams = new ArrayList<>();
    private final Map<Player, List<Team>> teamsInvitedTo = new HashMap<>();

    public TeamManager(Teams plugin) {
        this.plugin = plugin;
    }

    public Team getOrCreateTeamFromPlayer(Player player) {
        for (Team team : teams) {
            if (team.getLeader().getUniqueId().equals(player.getUniqueId())) return team;
            // Members are compared by UUID rather than by Player object, so a different Player
            // instance with the same UUID still matches.
            if (team.getMembers().stream().map(Entity::getUniqueId).collect(Collectors.toList()).contains(player.getUniqueId())) return team;
        }

        // The new team is not added to the list, so later lookups return null unless a caller adds
        // it.
        return new Team(player, new ArrayList<>());
    }

    public Team getTeamFromPlayer(Player player) {
        for (Team team : teams) {
            if (team.getLeader().getUniqueId().equals(player.getUniqueId())) return team;
            if (team.getMembers().stream().map(Entity::getUniqueId).collect(Collectors.toList()).contains(player.getUniqueId())) return team;
        }

        return null;
    }

    public boolean hasTeam(Player player) {
        return getTeamFromPlayer(player) != null;
    }

    public boolean isTeamLeader(Player player) {
        // Scans the list twice and gives false for players with no team.
        return hasTeam(player) && getTeamFromPlayer(player).getLeader().getUniqueId().equals(player.getUniqueId());
    }

    public List<Team> getTeams() {
        return teams;
    }
    public Map<Player, List<Team>> getTeamsInvitedTo() {
        return teamsInvitedTo;
    }
}
