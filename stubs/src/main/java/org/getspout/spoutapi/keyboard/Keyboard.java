package org.getspout.spoutapi.keyboard;

/** Stand-in for Spout's Keyboard: the keys that settings.yml may name. */
public enum Keyboard {
	KEY_F1, KEY_F2, KEY_F3, KEY_F4, KEY_F5, KEY_F6, KEY_F7, KEY_F8, KEY_F9, KEY_F10, KEY_F11, KEY_F12,
	KEY_HOME, KEY_END
}
