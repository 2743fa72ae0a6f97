/*
 * Static facade over the plugin's TeamManager for other code: lookups, size counts and team
 * creation or removal all go through the manager's team list. A team's leader is kept apart from
 * its members list, so every player list and count here adds the leader on top of getMembers().
 */
package net.selvalor.teams;

import java.util.ArrayList;
import java.util.List;

import net.selvalor.teams.struct.Team;
import net.selvalor.teams.struct.TeamManager;

import org.bukkit.entity.Player;

@SuppressWarnings("unused")
public class TeamsAPI {

    /**
     * Resolved once, when the class first loads, so TeamsAPI must not be touched before onEnable
     * has set the instance.
     */
    private static final TeamManager teamManager = Teams.getInstance().getTeamManager();

    public static boolean isTeamLeader(Player player) {
        return teamManager.isTeamLeader(player);
    }

    public static List<Team> getTeams() {
        return teamManager.getTeams();
    }

    public static Team getTeamFromPlayer(Player player) {
        return teamManager.getTeamFromPlayer(player);
    }

    public static boolean hasTeam(Player player) {
        return teamManager.getTeamFromPlayer(player) != null;
    }

    public static Player getTeamLeader(Team team) {
        return team.getLeader();
    }

    /**
     * Like the other Player overloads below, this needs the player to be in a team, since
     * getTeamFromPlayer yields null when there is none.
     */
    public static Player getTeamLeader(Player player) {
        return teamManager.getTeamFromPlayer(player).getLeader();
    }

    public static List<Player> getAllPlayersInTeam(Player player) {
        List<Player> players = new ArrayList<>();
        Team team = teamManager.getTeamFromPlayer(player);
        players.add(team.getLeader());
        if (!team.getMembers().isEmpty())
            players.addAll(team.getMembers());
        return players;
    }

    public static List<Player> getAllPlayersInTeam(Team team) {
        List<Player> players = new ArrayList<>();
        players.add(team.getLeader());
        players.addAll(team.getMembers());
        return players;
    }

    /**
     * Counts the leader plus the members; a leader with no members gives 0 + 1 = 1.
     */
    public static int getTeamSize(Player player) {
        return teamManager.getTeamFromPlayer(player).getMembers().size() + 1;
    }

    public static int getTeamSize(Team team) {
        return team.getMembers().size() + 1;
    }

    public static Team createTeam(Player player) {
        Team team = new Team(player, new ArrayList<>());
        teamManager.getTeams().add(team);
        return team;
    }

    public static void removePlayerFromTeam(Player player) {
        Team team = TeamsAPI.getTeamFromPlayer(player);
        List<Player> members = team.getMembers();
        members.remove(player);
        team.setMembers(members);
    }

    public static void deleteTeam(Player player) {
        teamManager.getTeams().remove(TeamsAPI.getTeamFromPlayer(player));
    }

    public static void deleteTeam(Team team) {
        teamManager.getTeams().remove(team);
    }

}
