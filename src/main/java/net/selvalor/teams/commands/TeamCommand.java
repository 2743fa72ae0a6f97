/*
 * Handles the /team command, with aliases teams and party, for players: its subcommands create and
 * disband teams, send and accept invites, leave, pass leadership, kick and view. Every subcommand
 * reads and changes the shared TeamManager, both its team list and a map from each invited player
 * to the teams that invited them. An invite goes into that map and schedules its own expiry two
 * minutes later; joining consumes it, and the expiry task then finds nothing to remove. Failures
 * answer with a red or yellow message and an anvil sound, successes with a hit sound.
 */
package net.selvalor.teams.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.annotations.WrongUsage;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.Clickable;
import net.selvalor.teams.Teams;
import net.selvalor.teams.TeamsAPI;
import net.selvalor.teams.struct.Team;
import net.selvalor.teams.struct.TeamManager;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("team")
@SuppressWarnings("unused")
@Alias({"teams", "party"})
public class TeamCommand extends CommandBase {

    private final Teams plugin;
    private final TeamManager teamManager;

    public TeamCommand(Teams plugin) {
        this.plugin = plugin;
        this.teamManager = this.plugin.getTeamManager();
    }

    @Default
    public void defaultCommand(CommandSender commandSender) {
        sendHelpMessage(commandSender);
    }

    @SubCommand("help")
    public void helpCommand(CommandSender commandSender) {
        sendHelpMessage(commandSender);
    }

    @SubCommand("view")
    @Alias({"list", "info"})
    public void viewCommand(CommandSender commandSender, @Optional Player player) {
        Player sender = (Player) commandSender;

        if (player == null)
            player = sender;

        if (!teamManager.hasTeam(player)) {
            sender.sendMessage(CC.translate("&eThe player " + player.getName() + " does not have a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        Team team = teamManager.getTeamFromPlayer(player);
        StringJoiner stringJoiner = new StringJoiner(", ");

        // Only members are listed because the leader is kept out of the members list; with no
        // members the Members line stays empty after its label.
        team.getMembers().forEach(member -> stringJoiner.add(member.getName()));

        sender.sendMessage(CC.translate("&a" + player.getName() + "'s Team"));
        sender.sendMessage(CC.translate(" &aLeader: &f" + team.getLeader().getName()));
        sender.sendMessage(CC.translate(" &aMembers: &f" + stringJoiner));
        sender.sendMessage("");
    }

    @SubCommand("disband")
    public void disbandCommand(CommandSender commandSender) {
        Player sender = (Player) commandSender;

        // A player with no team gets this message, and a member who is not the leader gets the
        // next one, before anything is removed.
        if (!teamManager.hasTeam(sender)) {
            sender.sendMessage(CC.translate("&cYou do not have a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        if (!TeamsAPI.isTeamLeader(sender)) {
            sender.sendMessage(CC.translate("&cYou are not the leader of your team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // Dropping the team from the list is the whole disband; invites pending for it stay in the
        // invite map until their expiry tasks run.
        teamManager.getTeams().remove(TeamsAPI.getTeamFromPlayer(sender));
        sender.sendMessage(CC.translate("&aYour team has been successfully disbanded"));
        sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
    }

    @SubCommand("invite")
    @WrongUsage("&eUsage: /team invite <player>")
    public void inviteCommand(CommandSender commandSender, Player player) {
        Player sender = (Player) commandSender;
        // Inviting without a team first makes the sender leader of a new empty team, so the leader
        // check below then applies to that team.
        if (!teamManager.hasTeam(sender)) {
            teamManager.getTeams().add(new Team(sender, new ArrayList<>()));
            sender.sendMessage(CC.translate("&eYour team has been created"));
            sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
        }
        if (!teamManager.isTeamLeader(sender)) {
            sender.sendMessage(CC.translate("&eYou are not the leader of your team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // Null or offline targets skip this block and reach the offline message at the end.
        if (player != null && player.isOnline()) {
            // Checked before any invite state changes, so a self-invite leaves the map untouched.
            if (sender == player) {
                sender.sendMessage(CC.translate("&cYou cannot invite yourself to your own team"));
                sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                return;
            }
            Team sendersTeam = teamManager.getTeamFromPlayer(sender);
            // An invite is the pair of invited player and team object; a second invite from the
            // same team while the first is pending is refused, so a team appears at most once in
            // any player's list.
            if (teamManager.getTeamsInvitedTo().containsKey(player)) {
                if (teamManager.getTeamsInvitedTo().get(player).contains(sendersTeam)) {
                    sender.sendMessage(CC.translate("&eYou have already invited this player"));
                    sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                    return;
                }
            }
            // Messages go out before the map is updated; the clickable line runs /team join with
            // the sender's name for the invited player.
            player.sendMessage(CC.translate("&eInvited to join " + sender.getName() + "'s team"));
            Clickable clickable = new Clickable(CC.translate("&eUse /team join " + sender.getName() + " to join or click &7here"),
                    CC.translate("&7Click to join " + sender.getName() + "'s team"), "/team join " + sender.getName());
            clickable.sendToPlayer(player);
            player.sendMessage(CC.translate("&eYou have 2 minutes to accept"));
            sender.sendMessage(CC.translate("&eYou invited " + player.getName() + " to join your team"));
            // A player who already holds invites from other teams gets this team appended to the
            // same list, and the put stores that same list back.
            if (teamManager.getTeamsInvitedTo().containsKey(player) && !teamManager.getTeamsInvitedTo().get(player).isEmpty()) {
                List<Team> teamsPlayerIsInvitedTo = teamManager.getTeamsInvitedTo().get(player);
                teamsPlayerIsInvitedTo.add(sendersTeam);
                teamManager.getTeamsInvitedTo().put(player, teamsPlayerIsInvitedTo);
                // Expiry is 20 * 120 = 2400 server ticks, which is 120 seconds at the normal 20
                // ticks per second and matches the two minutes told to the player.
                plugin.getServer().getScheduler().runTaskLater(plugin,
                        () -> removePlayerFromInvitedTeam(player, sendersTeam), 20 * 120L);
                return;
            }
            // First invite: the list is wrapped in a new ArrayList because Arrays.asList is
            // fixed-size, and later add or remove calls on it would throw.
            teamManager.getTeamsInvitedTo().put(player, new ArrayList<>(Arrays.asList(sendersTeam)));
            plugin.getServer().getScheduler().runTaskLater(plugin,
                    () -> removePlayerFromInvitedTeam(player, sendersTeam), 20 * 120L);
            return;
        }
        sender.sendMessage(CC.translate("&cThat player is not online and cannot be invited"));
        sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
    }

    // Runs from the scheduled expiry task of one invite and takes exactly that team out of the
    // player's pending list.
    private void removePlayerFromInvitedTeam(Player player, Team sendersTeam) {
        // An invite already used to join is gone, and nothing is left to expire. When this team
        // is the only invite, the whole key is dropped and no expiry message is sent.
        if (!teamManager.getTeamsInvitedTo().getOrDefault(player, new ArrayList<>()).contains(sendersTeam))
            return;
        if (teamManager.getTeamsInvitedTo().get(player).equals(new ArrayList<>(Arrays.asList(sendersTeam)))) {
            teamManager.getTeamsInvitedTo().remove(player);
            return;
        }
        // Several invites remain: only this team is taken out, the others keep their own timers,
        // and the message names the team's current leader, who may differ from the inviter after a
        // leadership change.
        List<Team> teamsPlayerIsInvitedTo = teamManager.getTeamsInvitedTo().get(player);
        teamsPlayerIsInvitedTo.remove(sendersTeam);
        teamManager.getTeamsInvitedTo().put(player, teamsPlayerIsInvitedTo);
        player.sendMessage(CC.translate("&cYour team invite to join " + sendersTeam.getLeader().getName() + "'s team has expired"));
    }

    @SubCommand("join")
    @WrongUsage("&e/team join <player>")
    public void joinCommand(CommandSender commandSender, Player player) {
        Player sender = (Player) commandSender;

        // Being in any team, as leader or member, blocks joining another.
        if (teamManager.hasTeam(sender)) {
            sender.sendMessage(CC.translate("&cYou are already in a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // The command framework hands in null for a name that is not online.
        if (player == null || !teamManager.hasTeam(player)) {
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            sender.sendMessage(CC.translate("&cThis is not a valid team to join"));
            return;
        }
        Team teamToJoin = teamManager.getTeamFromPlayer(player);
        // Invites are matched by team object, not inviter, so they survive a leadership change.
        // Joining uses up the invite, so a kicked or departed member needs a new one.
        if (teamManager.getTeamsInvitedTo().containsKey(sender)
                && teamManager.getTeamsInvitedTo().get(sender).contains(teamToJoin)) {
            // Announced before the sender is added, so the message reaches the leader and current
            // members but not the joining player, who gets their own line below.
            TeamsAPI.getAllPlayersInTeam(teamToJoin)
                    .forEach(teamPlayer -> teamPlayer.sendMessage(CC.translate("&eThe player &7" +
                            sender.getName() + " &ejoined your team")));

            teamManager.getTeamsInvitedTo().get(sender).remove(teamToJoin);
            // The new member goes at the end of the members list; the leader field is left as it
            // is.
            List<Player> newMembers = teamToJoin.getMembers();
            newMembers.add(sender);
            teamToJoin.setMembers(newMembers);
            sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
            sender.sendMessage(CC.translate("&eYou joined " + player.getName() + "'s team"));
            return;
        }
        sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
        sender.sendMessage(CC.translate("&cYou do not have an invite to this team"));
    }

    @SubCommand("leave")
    public void leaveCommand(CommandSender commandSender) {
        Player sender = (Player) commandSender;
        if (!teamManager.hasTeam(sender)) {
            sender.sendMessage(CC.translate("&cYou are not apart of a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        // A leader must pass leadership with /team leader or disband; only plain members can
        // leave.
        if (teamManager.getTeamFromPlayer(sender).getLeader() == sender) {
            sender.sendMessage(CC.translate("&cYou cannot leave your own team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        // Removal goes through TeamsAPI, which looks the team up again and drops the sender from
        // its members.
        TeamsAPI.removePlayerFromTeam(sender);
        sender.sendMessage(CC.translate("&aYou have left your team"));
        sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
    }

    @SubCommand("leader")
    @WrongUsage("&eUsage: /team leader <player>")
    public void leaderCommand(CommandSender commandSender, Player player) {
        Player sender = (Player) commandSender;
        if (!teamManager.hasTeam(sender)) {
            sender.sendMessage(CC.translate("&cYou are not in a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        if (!teamManager.isTeamLeader(sender)) {
            sender.sendMessage(CC.translate("&cYou are not the leader of your team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // Checked before the online check, so a self-transfer gets its own message.
        if (sender == player) {
            sender.sendMessage(CC.translate("&cYou cannot transfer team ownership to yourself"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        // The command framework hands in null for a name that is not online.
        if (player == null || !player.isOnline()) {
            sender.sendMessage(CC.translate("&cYou cannot transfer ownership to an offline player"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        // The target's team is compared by reference with the sender's; a target in no team gives
        // null here and is refused too.
        Team team = teamManager.getTeamFromPlayer(player);
        if (team != teamManager.getTeamFromPlayer(sender)) {
            sender.sendMessage(CC.translate("&cThat player is not apart of your team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // Leader and member swap places: the new leader leaves the members list and the old one
        // joins it, keeping the leader out of members and the team size unchanged. For example,
        // leader A with members [B, C] handing over to B ends as leader B with members [C, A].
        team.setLeader(player);
        team.getMembers().remove(player);
        team.getMembers().add(sender);
        sender.sendMessage(CC.translate("&aYou have given the player " + player.getName() + " leader of your team"));
        sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
        player.sendMessage(CC.translate("&aYou have been given leader of " + sender.getName() + "'s team"));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
    }

    @SubCommand("kick")
    @WrongUsage("&eUsage: /team kick <player>")
    public void kickCommand(CommandSender commandSender, Player player) {
        Player sender = (Player) commandSender;
        if (!teamManager.hasTeam(sender)) {
            sender.sendMessage(CC.translate("&eYou are not apart of a team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        // Only the leader may kick, and only from the members list, so the leader can never be
        // kicked.
        if (!teamManager.isTeamLeader(sender)) {
            sender.sendMessage(CC.translate("&eYou are not the leader of your team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        if (sender == player) {
            sender.sendMessage(CC.translate("&cYou cannot kick yourself from your own team"));
            sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }
        if (teamManager.getTeamFromPlayer(sender).getMembers().contains(player)) {
            teamManager.getTeamFromPlayer(sender).getMembers().remove(player);
            // Only the kicker is told; the kicked player receives no message or sound.
            sender.sendMessage(CC.translate("&eYou have kicked " + player.getName() + " from your team"));
            sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
            return;
        }
        // The command framework hands in null for a name that is not online.
        sender.sendMessage(CC.translate(player == null ? "&eThat player is not apart of your team"
                : "&eThe player " + player.getName() + " is not apart of your team"));
        sender.playSound(sender.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
    }

    // Used for both the bare /team and /team help; the trailing blank line separates the list from
    // later chat.
    private void sendHelpMessage(CommandSender commandSender) {
        commandSender.sendMessage(CC.translate("&aTeams"));
        commandSender.sendMessage(CC.translate(" &a/team invite <player>"));
        commandSender.sendMessage(CC.translate(" &a/team kick <player>"));
        commandSender.sendMessage(CC.translate(" &a/team join <player>"));
        commandSender.sendMessage(CC.translate(" &a/team leave"));
        commandSender.sendMessage(CC.translate(" &a/team leader <player>"));
        commandSender.sendMessage(CC.translate(" &a/team disband"));
        commandSender.sendMessage(CC.translate(" &a/team view"));
        commandSender.sendMessage(CC.translate(""));
        // The click sound needs a Player, so the sender is cast here after the text has been sent.
        Player player = (Player) commandSender;
        player.playSound(player.getLocation(), Sound.CLICK, 2f, 2f);
    }
}
