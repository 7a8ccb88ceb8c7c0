package org.bukkit.event;

/** Stand-in for Bukkit's CustomEventListener: it gets the custom events it is registered for. */
public interface CustomEventListener extends Listener {
	void onCustomEvent(Event event);
}
