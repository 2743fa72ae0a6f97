// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
