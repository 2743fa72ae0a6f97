/*
 * Checks what stopping the server undoes. After one invite has created alice's team, stop must
 * leave the team manager empty, set the plugin's instance to null and turn /team into an unknown
 * command.
 */
package net.selvalor.teams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.teams.struct.TeamManager;

import org.junit.jupiter.api.Test;

import server.ExampleServer;

/**
 * Stops the server, so it runs in a JVM of its own.
 */
class TeamsDisableTest {

    @Test
    void disableDropsEveryTeamAndTheCommand() throws Exception {
        ExampleServer server = new ExampleServer();
        server.start();
        server.handle("bob");
        server.handle("alice /team invite bob");
        // The manager is kept before stop because Teams.getInstance() is null afterwards, so the
        // emptiness check can only go through this reference.
        TeamManager teamManager = Teams.getInstance().getTeamManager();
        assertEquals(1, teamManager.getTeams().size());

        server.stop();
        assertTrue(teamManager.getTeams().isEmpty());
        assertNull(Teams.getInstance());
        assertEquals("[alice] Unknown command. Type \"/help\" for help.\n", server.handle("alice /team"));
    }
}
