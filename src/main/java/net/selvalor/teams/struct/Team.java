/*
 * Holds one team's leader and member list with no checks: the constructor, getMembers and
 * setMembers pass the same list object through, so any change a caller makes to that list is a
 * change to the team.
 */
package net.selvalor.teams.struct;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * A team: its leader, kept outside the members list, and the members. Teams compare by identity.
 */
public class Team {
    private Player leader;
    private List<Player> members;

    public Team(Player leader, List<Player> members) {
        this.leader = leader;
        this.members = members;
    }

    public Player getLeader() {
        return leader;
    }

    public void setLeader(Player leader) {
        this.leader = leader;
    }

    public List<Player> getMembers() {
        return members;
    }

    public void setMembers(List<Player> members) {
        this.members = members;
    }
}
