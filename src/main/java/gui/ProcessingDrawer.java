package gui;

/**
 * What a ProcessingPanel draws on each frame.
 */
public interface ProcessingDrawer {
	public void draw();
}
