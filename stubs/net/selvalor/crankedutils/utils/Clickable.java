// Replacement for the maker's CrankedUtils library, which cannot be had: only what Teams calls.
package net.selvalor.crankedutils.utils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * One chat line that shows hoverText on hover and runs command when clicked.
 */
public class Clickable {
    private final TextComponent component;

    public Clickable(String text, String hoverText, String command) {
        component = new TextComponent(TextComponent.fromLegacyText(text));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(hoverText)));
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
    }

    public void sendToPlayer(Player player) {
        player.spigot().sendMessage(component);
    }
}
