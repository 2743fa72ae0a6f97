// Stand-in for the Bukkit API of the host server: only what Teams and matt-framework call.
package org.bukkit.event;

public interface Listener {
}
