/*
 * Drives the plugin end to end through one ExampleServer started once for the whole class: each
 * test types player lines, gets back the chat they produced and checks it. Teams, invites and the
 * clock carry over from test to test, so a new test needs player names no other test uses.
 * assertSays looks for whole lines anywhere in the output, while assertEquals pins the complete
 * output, order included. Lines starting with wait move the server clock, which is how invite
 * expiry is tested.
 */
package net.selvalor.teams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.selvalor.teams.struct.Team;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.ExampleServer;

/**
 * Players type at the example server with the plugin enabled; each test uses names of its own.
 */
class TeamsTest {
    private static final ExampleServer server = new ExampleServer();

    @BeforeAll
    static void enable() throws Exception {
        server.start();
    }

    /** Runs one line at the server and returns what players received, colour codes left out. */
    private static String type(String line) {
        // The pattern strips each section sign together with the code character after it, so a
        // translated "&aDone" reaches the assertions as "Done".
        return server.handle(line).replaceAll("\u00A7.", "");
    }

    /** The leader invites each member, who joins. */
    private static void team(String leader, String... members) {
        for (String member : members) {
            // Typing only the name brings the member online; an offline player cannot be invited.
            type(member);
            type(leader + " /team invite " + member);
            type(member + " /team join " + leader);
        }
    }

    private static void assertSays(String output, String... lines) {
        // Appending the newline makes each expected text match the end of a line, so "[lv1]
        // Members: " passes only when nothing follows it.
        for (String line : lines) assertTrue(output.contains(line + "\n"), () -> output + "lacks: " + line);
    }

    @Test
    void enableRegistersTeamAndItsAliases() {
        for (String label : Arrays.asList("team", "teams", "party")) {
            assertSays(type("en1 /" + label), "[en1]  /team invite <player>");
        }
        // A label that is not registered, such as clan, falls through to the server's
        // unknown-command line.
        assertSays(type("en1 /clan"), "[en1] Unknown command. Type \"/help\" for help.");
    }

    @Test
    void helpListsTheCommands() {
        // The help ends with a blank line and a CLICK sound, and both /team and /team help must
        // print exactly this text.
        String help = "[he1] Teams\n[he1]  /team invite <player>\n[he1]  /team kick <player>\n"
                + "[he1]  /team join <player>\n[he1]  /team leave\n[he1]  /team leader <player>\n"
                + "[he1]  /team disband\n[he1]  /team view\n[he1] \n[he1] sound CLICK\n";
        assertEquals(help, type("he1 /team"));
        assertEquals(help, type("he1 /team help"));
    }

    @Test
    void viewShowsTheTeamOfThePlayerNamedOrOfTheSender() {
        team("vi1", "vi2", "vi3");
        // The title names the player asked about, not the leader: vi2 sees "vi2's Team" with vi1
        // as leader.
        assertEquals("[vi2] vi2's Team\n[vi2]  Leader: vi1\n[vi2]  Members: vi2, vi3\n[vi2] \n", type("vi2 /team view"));
        assertSays(type("vi4 /team list vi1"), "[vi4] vi1's Team", "[vi4]  Leader: vi1");
        // With no argument, info falls back to the sender, and vi4, who has no team, gets the
        // refusal with the ANVIL_LAND sound.
        assertEquals("[vi4] The player vi4 does not have a team\n[vi4] sound ANVIL_LAND\n", type("vi4 /team info"));
    }

    @Test
    void inviteCreatesTheTeamAndSendsAClickableJoinLine() {
        // in2 must be online before the invite. The expected text fixes the order: the creation
        // message to in1, three lines to in2 (the join line printed with its hover and click
        // parts), then the confirmation to in1.
        type("in2");
        assertEquals("[in1] Your team has been created\n[in1] sound SUCCESSFUL_HIT\n"
                + "[in2] Invited to join in1's team\n"
                + "[in2] Use /team join in1 to join or click here (hover: Click to join in1's team) (click: /team join in1)\n"
                + "[in2] You have 2 minutes to accept\n[in1] You invited in2 to join your team\n",
                type("in1 /team invite in2"));
    }

    @Test
    void inviteRules() {
        team("ir1", "ir2");
        type("ir3");
        type("ir1 /team invite ir3");
        assertSays(type("ir1 /team invite ir3"), "[ir1] You have already invited this player");
        assertSays(type("ir1 /team invite ir1"), "[ir1] You cannot invite yourself to your own team");
        // nobody is never typed, so the server has no player of that name and the invite is
        // refused as offline.
        assertSays(type("ir1 /team invite nobody"), "[ir1] That player is not online and cannot be invited");
        assertSays(type("ir2 /team invite ir3"), "[ir2] You are not the leader of your team");
        assertEquals("[ir1] Wrong usage for the command!\n[ir1] Usage: /team invite <player>\n", type("ir1 /team invite"));
    }

    @Test
    void invitesExpireAfterTwoMinutes() {
        type("ex2");
        // Worked timing: ex1 invites at second 0, and ex3 and ex4 invite at second 119. Two
        // minutes is 2400 ticks, so ex1's invite falls due at second 120 and the later ones at
        // second 239.
        type("ex1 /team invite ex2");
        type("wait 119");
        type("ex3 /team invite ex2");
        type("ex4 /team invite ex2");
        // The remaining second reaches ex1's due tick exactly, and a task due at the end of a wait
        // still runs.
        assertSays(type("wait 1"), "[ex2] Your team invite to join ex1's team has expired");
        assertSays(type("ex2 /team join ex1"), "[ex2] You do not have an invite to this team");
        // At second 238 the later invites still have one second left, so nothing reaches ex2.
        assertFalse(type("wait 118").contains("[ex2]"));
        assertSays(type("wait 1"), "[ex2] Your team invite to join ex3's team has expired");
    }

    @Test
    void joinWithAnInviteTellsTheTeam() {
        team("jo1", "jo2");
        type("jo3");
        type("jo1 /team invite jo3");
        // The existing members hear of the join first, leader before member, and the joining
        // player hears last.
        assertEquals("[jo1] The player jo3 joined your team\n[jo2] The player jo3 joined your team\n"
                + "[jo3] sound SUCCESSFUL_HIT\n[jo3] You joined jo1's team\n", type("jo3 /team join jo1"));
    }

    @Test
    void joinRules() {
        team("jr1", "jr2");
        type("jr5");
        // jr3's invite creates jr3's team and gives jr2 a pending invite, yet jr2 is refused
        // because it is already in jr1's team.
        type("jr3 /team invite jr2");
        assertSays(type("jr2 /team join jr3"), "[jr2] You are already in a team");
        assertSays(type("jr4 /team join jr1"), "[jr4] You do not have an invite to this team");
        // A player who leads no team and a player who is not online both get the same invalid-team
        // line.
        assertSays(type("jr4 /team join jr5"), "[jr4] This is not a valid team to join");
        assertSays(type("jr4 /team join nobody"), "[jr4] This is not a valid team to join");
    }

    @Test
    void leaveTakesAMemberOutOfTheTeam() {
        team("lv1", "lv2");
        assertEquals("[lv2] You have left your team\n[lv2] sound SUCCESSFUL_HIT\n", type("lv2 /team leave"));
        // The line ends right after "Members: ", so the leader is now alone.
        assertSays(type("lv1 /team view"), "[lv1]  Members: ");
        assertSays(type("lv1 /team leave"), "[lv1] You cannot leave your own team");
        assertSays(type("lv2 /team leave"), "[lv2] You are not apart of a team");
    }

    @Test
    void leaderHandsTheTeamToAMember() {
        team("ld1", "ld2", "ld3");
        assertEquals("[ld1] You have given the player ld2 leader of your team\n[ld1] sound SUCCESSFUL_HIT\n"
                + "[ld2] You have been given leader of ld1's team\n[ld2] sound SUCCESSFUL_HIT\n",
                type("ld1 /team leader ld2"));
        // The new leader leaves the member list, and the old one is added at its end, after ld3.
        assertSays(type("ld2 /team view"), "[ld2]  Leader: ld2", "[ld2]  Members: ld3, ld1");
    }

    @Test
    void leaderRules() {
        team("lr1", "lr2");
        type("lr3");
        assertSays(type("lr4 /team leader lr1"), "[lr4] You are not in a team");
        assertSays(type("lr2 /team leader lr1"), "[lr2] You are not the leader of your team");
        assertSays(type("lr1 /team leader lr1"), "[lr1] You cannot transfer team ownership to yourself");
        // An unknown name gets the offline message, while lr3, who is online but outside the team,
        // gets the membership message.
        assertSays(type("lr1 /team leader nobody"), "[lr1] You cannot transfer ownership to an offline player");
        assertSays(type("lr1 /team leader lr3"), "[lr1] That player is not apart of your team");
    }

    @Test
    void kickRemovesAMember() {
        team("ki1", "ki2");
        assertEquals("[ki1] You have kicked ki2 from your team\n[ki1] sound SUCCESSFUL_HIT\n", type("ki1 /team kick ki2"));
        assertSays(type("ki2 /team view"), "[ki2] The player ki2 does not have a team");
        assertSays(type("ki2 /team join ki1"), "[ki2] You do not have an invite to this team");
        // Two minutes pass with nothing addressed to ki2, so no expiry notice is pending for the
        // invite it accepted.
        assertFalse(type("wait 120").contains("[ki2]"));
    }

    @Test
    void kickRules() {
        team("kr1", "kr2");
        type("kr3");
        assertSays(type("kr1 /team kick kr1"), "[kr1] You cannot kick yourself from your own team");
        // An online outsider is named in the refusal, while an unknown name, on the next line,
        // gets a general one.
        assertSays(type("kr1 /team kick kr3"), "[kr1] The player kr3 is not apart of your team");
        assertSays(type("kr1 /team kick nobody"), "[kr1] That player is not apart of your team");
        assertSays(type("kr2 /team kick kr1"), "[kr2] You are not the leader of your team");
        assertSays(type("kr3 /team kick kr1"), "[kr3] You are not apart of a team");
    }

    @Test
    void disbandEndsTheTeam() {
        team("di1", "di2");
        assertSays(type("di2 /team disband"), "[di2] You are not the leader of your team");
        assertEquals("[di1] Your team has been successfully disbanded\n[di1] sound SUCCESSFUL_HIT\n", type("di1 /team disband"));
        assertSays(type("di2 /team view"), "[di2] The player di2 does not have a team");
        assertSays(type("di1 /team disband"), "[di1] You do not have a team");
    }

    @Test
    void quittingLeaderEndsTheTeamAndQuittingMemberLeavesIt() {
        team("qu1", "qu2", "qu3");
        type("quit qu2");
        assertSays(type("qu1 /team view"), "[qu1]  Members: qu3");
        // When the leader quits, the whole team ends rather than passing to qu3.
        type("quit qu1");
        assertSays(type("qu3 /team view"), "[qu3] The player qu3 does not have a team");
    }

    @Test
    void apiReadsAndChangesTeams() {
        team("ap1", "ap2");
        type("ap3");
        // These are the player objects the server holds, so assertSame can compare them with what
        // TeamsAPI returns.
        Player leader = Bukkit.getPlayer("ap1");
        Player member = Bukkit.getPlayer("ap2");
        Team team = TeamsAPI.getTeamFromPlayer(member);
        assertSame(leader, TeamsAPI.getTeamLeader(member));
        assertTrue(TeamsAPI.isTeamLeader(leader));
        assertFalse(TeamsAPI.isTeamLeader(member));
        // The size counts the leader with the members, so ap1 and ap2 give 2, and the list puts
        // the leader first.
        assertEquals(2, TeamsAPI.getTeamSize(member));
        assertEquals(Arrays.asList(leader, member), TeamsAPI.getAllPlayersInTeam(member));

        TeamsAPI.removePlayerFromTeam(member);
        assertFalse(TeamsAPI.hasTeam(member));
        assertEquals(1, TeamsAPI.getTeamSize(team));
        TeamsAPI.deleteTeam(leader);
        assertFalse(TeamsAPI.getTeams().contains(team));

        Player creator = Bukkit.getPlayer("ap3");
        // The created team is the same object the API returns for its creator, and /team view
        // shows it too, so the API and the commands share one set of teams.
        Team created = TeamsAPI.createTeam(creator);
        assertSame(created, TeamsAPI.getTeamFromPlayer(creator));
        assertSays(type("ap3 /team view"), "[ap3]  Leader: ap3");
        TeamsAPI.deleteTeam(created);
        assertNull(TeamsAPI.getTeamFromPlayer(creator));
    }
}
