package gui.icons20x20;

import gui.shell.icon;

/**
 * Placeholder for the icons whose art is missing: a blank (transparent) 20x20 image, normal and
 * active. Each missing icon is a class of its own name that extends this one.
 */
public class blank extends icon {

public blank() {
active_width = 20;active_height = 20;
active_pixels = new int[20*20];
width = 20;height = 20;
pixels = new int[20*20];
}
}
