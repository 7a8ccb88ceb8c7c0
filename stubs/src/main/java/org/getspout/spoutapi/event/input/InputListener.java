package org.getspout.spoutapi.event.input;

import org.bukkit.event.CustomEventListener;
import org.bukkit.event.Event;

/** Stand-in for Spout's InputListener: hands key events on to the methods that a plug-in overrides. */
public class InputListener implements CustomEventListener {
	@Override
	public void onCustomEvent(Event event) {
		if (event instanceof KeyPressedEvent) {
			onKeyPressedEvent((KeyPressedEvent) event);
		}
		if (event instanceof KeyReleasedEvent) {
			onKeyReleasedEvent((KeyReleasedEvent) event);
		}
	}

	public void onKeyPressedEvent(KeyPressedEvent event) {}

	public void onKeyReleasedEvent(KeyReleasedEvent event) {}
}
