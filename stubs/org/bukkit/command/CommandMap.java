// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String label, String fallbackPrefix, Command command);

    Command getCommand(String name);
}
