// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();
}
