package gui.icons20x20;

/**
 * Blank placeholder: the art of this icon is missing.
 */
public class newfolder extends blank {}
