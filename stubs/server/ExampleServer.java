// Example server, not a game server: it does the host's part for trying the plugin through the Bukkit
// stand-in. It loads the plugin named in plugin.yml, runs what players type, moves the clock, and
// disables the plugin at the end of input.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ExampleServer implements Server, PluginManager, BukkitScheduler {
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();
    private long tick;
    private JavaPlugin plugin;

    /**
     * Reads lines such as "bob" (bob comes online), "alice /team invite bob", "quit alice" or
     * "wait 120" and prints what players receive.
     */
    public static void main(String[] args) throws Exception {
        ExampleServer server = new ExampleServer();
        System.out.print(server.start());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(server.handle(line));
        }
        System.out.print(server.stop());
    }

    /** Creates and enables the main class that plugin.yml names. */
    public String start() throws Exception {
        Bukkit.setServer(this);
        Properties description = new Properties();
        description.load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
        // plugin.yml is read as a properties file, which accepts "key: value" lines but no YAML
        // structure.
        plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.init(description.getProperty("name"));
        plugin.onEnable();
        return flush();
    }

    /** Runs one input line and returns what it printed. */
    public String handle(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].isEmpty()) return flush();
        if (words[0].equals("quit")) {
            OnlinePlayer player = players.remove(words[1].toLowerCase());
            if (player != null) {
                player.online = false;
                callEvent(new PlayerQuitEvent(player));
            }
        } else if (words[0].equals("wait")) {
            // Time moves only here: due tasks run in order of their due tick, with the clock set
            // to each one's tick, so tasks they schedule within the wait also run.
            long until = tick + 20 * Long.parseLong(words[1]);
            for (Task task; (task = tasks.stream().filter(t -> t.due <= until)
                    .min(Comparator.comparingLong(t -> t.due)).orElse(null)) != null; ) {
                tasks.remove(task);
                tick = task.due;
                task.task.run();
            }
            tick = until;
        } else {
            // A player comes online at first mention, with no join event.
            OnlinePlayer player = players.computeIfAbsent(words[0].toLowerCase(), name -> new OnlinePlayer(words[0]));
            if (words.length < 2) return flush();
            String[] command = words[1].replaceFirst("^/", "").split("\\s+");
            Command known = commandMap.getCommand(command[0]);
            if (known == null) player.sendMessage("Unknown command. Type \"/help\" for help.");
            else known.execute(player, command[0], Arrays.copyOfRange(command, 1, command.length));
        }
        return flush();
    }

    /** Disables the plugin as a stopping server does. */
    public String stop() {
        callEvent(new PluginDisableEvent(plugin));
        plugin.onDisable();
        return flush();
    }

    private String flush() {
        String text = out.toString();
        out.setLength(0);
        return text;
    }

    private void callEvent(Object event) {
        // Calls every public @EventHandler method whose parameter accepts the event, with no
        // priorities and no cancelling.
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Found by matt-framework through reflection. */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        // Matches exact names only, in any case; a Bukkit server's getPlayer also accepts a name
        // prefix.
        return players.get(name.toLowerCase());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, and listeners stay registered after the plugin is
        // disabled.
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(tick + delay, task);
        tasks.add(scheduled);
        return scheduled;
    }

    private static final class Task implements BukkitTask {
        private final long due;
        private final Runnable task;

        private Task(long due, Runnable task) {
            this.due = due;
            this.task = task;
        }
    }

    /** A player typing at this server; prints what it receives as "[name] text". */
    private final class OnlinePlayer extends Player.Spigot implements Player {
        private final String name;
        private boolean online = true;

        private OnlinePlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        /** Derived from the name, as an offline-mode server does. */
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Location getLocation() {
            return new Location();
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public void sendMessage(String message) {
            out.append('[').append(name).append("] ").append(message).append('\n');
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // Prints the sound name instead of playing it.
            sendMessage("sound " + sound);
        }

        @Override
        public Spigot spigot() {
            return this;
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            for (BaseComponent component : components) {
                line.append(component.toLegacyText());
                if (component.getHoverEvent() != null) {
                    line.append(" (hover: ").append(BaseComponent.toLegacyText(component.getHoverEvent().getValue())).append(')');
                }
                if (component.getClickEvent() != null) {
                    line.append(" (click: ").append(component.getClickEvent().getValue()).append(')');
                }
            }
            sendMessage(line.toString());
        }
    }
}
