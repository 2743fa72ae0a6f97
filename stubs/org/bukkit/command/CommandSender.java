// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
