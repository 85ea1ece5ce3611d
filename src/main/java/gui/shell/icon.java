/*
 * Holds normal and active ARGB pixel grids with their sizes, read row-major.
 */
package gui.shell;

public class icon {
	public int active_width; public int active_height; public int[] active_pixels;
	public int width; public int height; public int[] pixels;
}
