// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    /** Drops every label of this command from the map. */
    public boolean unregister(CommandMap commandMap) {
        // Bukkit's unregister leaves the map's entries in place; this removes them, and it works
        // only on a SimpleCommandMap.
        return ((SimpleCommandMap) commandMap).knownCommands.values().removeIf(command -> command == this);
    }
}
