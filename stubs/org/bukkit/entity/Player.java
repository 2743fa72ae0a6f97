// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    boolean isOnline();

    void playSound(Location location, Sound sound, float volume, float pitch);

    Spigot spigot();

    /** Chat components, sent as one line. */
    abstract class Spigot {
        public abstract void sendMessage(BaseComponent... components);
    }
}
