/*
 * Drives the edition pane's tools as a user does and checks both the gesture model and the painted
 * pixels. Each test records a gesture, applies one tool by button, menu item or mouse, then reads
 * the current gesture, its edition modifier or the library. Pixel checks poll with waitUntil
 * because a timer draws the frames, not the clicks. Mouse positions are pane pixels, while the
 * model holds them divided by the pane's size.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.ProcessingPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The edition pane's tools, through its buttons, its menu items and the mouse on the pane.
 */
public class EditionTest extends ComposerFixture {

	private ProcessingPanel panel() {
		return child(mgc.getEditionpane(), ProcessingPanel.class);
	}

	private BufferedImage paint() {
		BufferedImage img = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		panel().paint(img.getGraphics());
		return img;
	}

	/**
	 * Masks off the alpha byte, which getRGB fills with 0xFF for an RGB image, so colours compare
	 * as 0xRRGGBB.
	 */
	private static int count(BufferedImage img, int rgb) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
		return n;
	}

	/**
	 * Where point i is drawn, in the edition pane's coordinates.
	 */
	private int[] paneXY(int i) throws Exception {
		// Adds the processing panel's offset within the pane to the point's preview position and
		// rounds, so the result can feed mouse events on the pane.
		return onEdt(() -> {
			MouseGesture mg = mgc.getCurrentMouseGesture();
			Rectangle b = mgc.getEditmanagerProcessingBounds();
			return new int[]{ Math.round(mg.previewPointX(i, b.width)) + b.x, Math.round(mg.previewPointY(i, b.height)) + b.y };
		});
	}

	@Test
	public void recordTakesEachDragAsAStrokeOfOneGesture() throws Exception {
		click(button(mgc.getEditmenu(), "editRecord"));
		assertEquals("mouse gesture composer : recording", mgc.getTitle());
		assertTrue(label(mgc.getEditionpane(), "click & drag here").isShowing());
		stroke(100, 100, 200, 150, 4, 5000L);
		stroke(300, 100, 300, 200, 4, 6000L);
		assertNull(panel());
		menu("Edition", "Stop recording");

		MouseGesture mg = mgc.getCurrentMouseGesture();
		// Each stroke of 4 steps leaves 5 points, so points 0 to 4 are the first stroke and 5 to 9
		// the second, which starts 1000 ms after the first press at 5000.
		assertEquals(10, mg.getMousePointsCount());
		assertTrue(mg.getMousepoints().get(0).isFirst());
		assertTrue(mg.getMousepoints().get(4).isLast());
		assertTrue(mg.getMousepoints().get(5).isFirst());
		// both strokes count their time from the first press
		assertEquals(1000f / 3000f, mg.getMousepoints().get(5).getT(), 1e-4);
		// Point 4 ends the first stroke at x 200, and 200 is also the largest y reached, by the
		// second stroke; each is divided by the pane's width or height.
		int w = mgc.getEditionpane().getWidth(), h = mgc.getEditionpane().getHeight();
		assertEquals(200f / w, mg.getMousepoints().get(4).getX(), 1e-4);
		assertEquals(200f / h, mg.getBoundingbox()[2], 1e-4);

		// drawn with its green box, the strokes left unconnected
		waitUntil(() -> count(paint(), 0x00FF00) > 100);
		BufferedImage img = onEdt(() -> paint());
		int[] a = paneXY(4), b = paneXY(5);
		Rectangle p = mgc.getEditmanagerProcessingBounds();
		// The midpoint between the end of stroke one and the start of stroke two is taken in pane
		// coordinates, then shifted by the panel's offset into image coordinates before its pixel
		// is read.
		assertEquals(0xC8C8C8, img.getRGB((a[0] + b[0]) / 2 - p.x, (a[1] + b[1]) / 2 - p.y) & 0xFFFFFF);
	}

	@Test
	public void playRunsTheGestureInLoopUntilPlayedAgain() throws Exception {
		record(new int[]{100, 100, 200, 200});
		click(button(mgc.getEditmenu(), "editPlay"));
		int before = panel().frameCount;
		// while playing, no box is drawn and the frames go on
		waitUntil(() -> count(paint(), 0x00FF00) == 0);
		waitUntil(() -> panel().frameCount > before + 3);

		menu("Edition", "Stop");
		waitUntil(() -> count(paint(), 0x00FF00) > 0);
		// stopped, the panel draws one frame and no more
		Thread.sleep(200);
		// Before the stop the count had passed before + 3, so 1 here means it restarted from zero
		// and no frame followed the first.
		assertEquals(1, panel().frameCount);
	}

	@Test
	public void moveContinuesFromWhereTheGestureStands() throws Exception {
		record(new int[]{100, 100, 200, 200});
		click(button(mgc.getEditmenu(), "editMove"));
		// The first drag moves 20 px right and 10 px down; after the mode is switched off and on,
		// the second adds 30 px right.
		stroke(250, 200, 270, 210, 2, 0L);
		menu("Edition", "Stop moving");
		menu("Edition", "Move");
		stroke(100, 100, 130, 100, 3, 0L);

		MouseGestureModifier m = mgc.getCurrentMouseGesture().getEditionModifier();
		// The offsets add up: 20 + 30 = 50 px and 10 px, each divided by 500.
		assertEquals(50f / 500, m.getOffsetX(), 1e-4);
		assertEquals(10f / 500, m.getOffsetY(), 1e-4);
	}

	@Test
	public void scaleDragsTheHandleUnderTheMouse() throws Exception {
		record(new int[]{100, 100, 200, 200});
		menu("Edition", "Scale");
		// Point 4 ends the stroke at its bottom right, so it sits on that corner of the box.
		int[] corner = paneXY(4);
		mouse(MouseEvent.MOUSE_MOVED, corner[0], corner[1], 0L);
		// the bottom right handle is selected
		assertEquals(5, mgc.getSelectedCorner());
		int[] centre = onEdt(() -> {
			MouseGesture mg = mgc.getCurrentMouseGesture();
			Rectangle b = mgc.getEditmanagerProcessingBounds();
			return new int[]{ Math.round(mg.previewX(mg.getCenter()[0], b.width)) + b.x, Math.round(mg.previewY(mg.getCenter()[1], b.height)) + b.y };
		});
		// twice as far from the centre
		stroke(corner[0], corner[1], 2 * corner[0] - centre[0], 2 * corner[1] - centre[1], 4, 0L);

		MouseGestureModifier m = mgc.getCurrentMouseGesture().getEditionModifier();
		// Rounding of the pane positions leaves the factor near 2 rather than exact; both axes
		// take the same one.
		assertEquals(2f, m.getScaleX(), 0.05);
		assertEquals(m.getScaleX(), m.getScaleY(), 1e-6);
		Rectangle b = mgc.getEditmanagerProcessingBounds();
		mouse(MouseEvent.MOUSE_MOVED, b.x + 5, b.y + 250, 0L);
		assertEquals(-1, mgc.getSelectedCorner());
	}

	@Test
	public void mirrorsFlipTheGestureAtOnce() throws Exception {
		record(new int[]{100, 100, 200, 200}, new int[]{300, 120, 300, 130});
		MouseGesture mg = mgc.getCurrentMouseGesture();
		float cx = mg.getCenter()[0], cy = mg.getCenter()[1];
		float x0 = mg.getMousepoints().get(0).getX(), y0 = mg.getMousepoints().get(0).getY();

		// Mirror horizontal reflects y about the centre, y becoming 2 cy - y, and leaves x; the
		// gesture object changes in place, with no store.
		menu("Edition", "Mirror horizontal");
		assertEquals(2 * cy - y0, mg.getMousepoints().get(0).getY(), 1e-4);
		assertEquals(x0, mg.getMousepoints().get(0).getX(), 1e-4);

		click(button(mgc.getEditmenu(), "editMirrorV"));
		assertEquals(2 * cx - x0, mg.getMousepoints().get(0).getX(), 1e-4);
	}

	@Test
	public void movePointMovesThePointUnderTheMouseAndTheBox() throws Exception {
		record(new int[]{100, 100, 200, 200});
		click(button(mgc.getEditmenu(), "editEditPoint"));
		int[] p = paneXY(4);
		mouse(MouseEvent.MOUSE_MOVED, p[0], p[1], 0L);
		assertEquals(4, mgc.getSelectedPoint());
		// ringed in red
		waitUntil(() -> count(paint(), 0xFF0000) > 0);
		// Entry 1 of the box is read before the drag; point 4, at x 200, is the rightmost point,
		// so moving it widens the box by the same amount.
		float xmax = mgc.getCurrentMouseGesture().getBoundingbox()[1];
		stroke(p[0], p[1], p[0] + 50, p[1], 5, 0L);

		MouseGestureModifier m = mgc.getCurrentMouseGesture().getEditionModifier();
		// Only the dragged point gets an offset, 50 px over 500; its neighbour stays exactly 0.
		assertEquals(50f / 500, m.getPointsOffsetX(4), 1e-4);
		assertEquals(0f, m.getPointsOffsetX(3), 0f);
		assertEquals(xmax + 50f / 500, mgc.getCurrentMouseGesture().getBoundingbox()[1], 1e-4);
	}

	@Test
	public void storeAppliesTheEditsToANewLibraryItem() throws Exception {
		// an empty editor stores nothing
		click(button(mgc.getEditmenu(), "editStore"));
		assertEquals(0, mgc.getLibrary().size());

		record(new int[]{100, 100, 200, 200});
		float x0 = mgc.getCurrentMouseGesture().getMousepoints().get(0).getX();
		click(button(mgc.getEditmenu(), "editMove"));
		stroke(250, 200, 300, 200, 2, 0L);
		menu("Edition", "Store in library");

		assertEquals(1, mgc.getLibrary().size());
		MouseGesture stored = mgc.getLibrary().get(0);
		// The stored copy holds the 50 px move in its points and a zero offset, so store applies
		// the edits rather than carrying the modifier along.
		assertEquals(x0 + 50f / 500, stored.getMousepoints().get(0).getX(), 1e-4);
		assertEquals(0f, stored.getEditionModifier().getOffsetX(), 0f);
		assertNotNull(label(mgc.getLibrarypane(), "gesture #" + stored.getId()).getIcon());
	}

	@Test
	public void clearEmptiesTheEditor() throws Exception {
		record(new int[]{100, 100, 200, 200});
		menu("Edition", "Clear editor");
		// Clearing drops the current gesture, and the next frames drop its green box.
		assertNull(mgc.getCurrentMouseGesture());
		waitUntil(() -> count(paint(), 0x00FF00) == 0);
	}
}
