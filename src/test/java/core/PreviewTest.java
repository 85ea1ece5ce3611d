/*
 * Checks the preview pane. The tests cover switching between the preview and edition panes,
 * starting and stopping the playhead and its wrap past the last measure, and the point lists
 * getPointsToRender returns for each line at the playhead. Hidden lines and closed folders must be
 * left out. setPlayhead is given pixels from the strip's start, while getPlayhead reads measures.
 * playheadX converts between the two. countColour checks what the preview actually painted, and it
 * is polled with waitUntil because painting can lag behind the model.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.ProcessingPanel;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The preview plays the timeline's lines at the playhead.
 */
public class PreviewTest extends ComposerFixture {

	/**
	 * Converts a playhead position from measures to pixels, rounded. For example, 0.025 measures
	 * at a measure size of 400 gives 10.
	 */
	private int playheadX(float measures) {
		return Math.round(measures * mgc.getTimelineMeasureSize());
	}

	/**
	 * Paints the preview's panel into an offscreen RGB image of the panel's size and counts the
	 * pixels that match rgb.
	 */
	private int countColour(int rgb) {
		ProcessingPanel p = child(mgc.getPreviewpane(), ProcessingPanel.class);
		BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		p.paint(img.getGraphics());
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
		return n;
	}

	@Test
	public void showPreviewAndEditionSwapThePaneAndTheButtons() throws Exception {
		// A recording is started before the switch, so the test can check that leaving the preview
		// ends it.
		click(button(mgc.getEditmenu(), "editRecord"));
		stroke(100, 100, 200, 200, 4, 0L);
		menu("Window", "Show preview");
		assertTrue(mgc.getPreviewpane().isShowing());
		assertFalse(mgc.getEditionpane().isShowing());
		assertTrue(button(mgc.getEditmenu(), "previewPlay").isShowing());
		// In preview mode the record button is taken out of the edit menu, so the lookup finds
		// nothing.
		assertNull(button(mgc.getEditmenu(), "editRecord"));

		menu("Window", "Show edition");
		// the recording under way ended: a later drag adds nothing to the gesture
		stroke(10, 10, 50, 50, 4, 5000L);
		// The count stays at the five points the first stroke gave.
		assertEquals(5, mgc.getCurrentMouseGesture().getMousePointsCount());
		assertTrue(mgc.getEditionpane().isShowing());
		assertTrue(button(mgc.getEditmenu(), "editRecord").isShowing());
		assertFalse(button(mgc.getEditmenu(), "editRecord").isSelected());
		assertNull(button(mgc.getEditmenu(), "previewPlay"));
	}

	@Test
	public void playRunsThePlayheadLoopsAndStopsWhereItIs() throws Exception {
		menu("Preview", "Play");
		assertTrue(mgc.getPreviewpane().isShowing());
		assertTrue(button(mgc.getEditmenu(), "previewPlay").isSelected());
		assertTrue(button(mgc.getTimelinepane(), "timelinePlay").isSelected());
		// Play from the menu both shows the preview and selects both play buttons. The playhead
		// must then advance on its own.
		waitUntil(() -> mgc.getPlayhead() > 0.05f);

		// past the last measure it starts again from 0
		edt(() -> mgc.setPlayhead(mgc.getTimelineMeasureSize() * 2));
		assertTrue(mgc.getPlayhead() < 0.05f);

		click(button(mgc.getEditmenu(), "previewPlay"));
		assertFalse(button(mgc.getTimelinepane(), "timelinePlay").isSelected());
		float stopped = mgc.getPlayhead();
		Thread.sleep(200);
		// After stopping, the playhead keeps its value over 200 ms instead of resetting.
		assertEquals(stopped, mgc.getPlayhead(), 0f);
		// the menu item reads Play again
		menuItem("Preview", "Play");
	}

	@Test
	public void eachLineIsDrawnAtThePlayheadInItsMode() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 300, 300});
		rowButton(mg, "library2Timeline");
		menu("Timeline", "New folder");
		clickOn(folderHeader("folder"));
		rowButton(mg, "library2Timeline");
		// The same gesture is in both folders. a is in the default folder and b is in the new one.
		Timeline a = mgc.getFolders().get(0).getLines().get(0);
		Timeline b = mgc.getFolders().get(1).getLines().get(0);
		// Row 1 holds b's line, which is set to whole mode. Its first modifier is then moved half
		// a measure later.
		click(button(rows().get(1), "modeWhole"));
		edt(() -> mgc.setTimelineModifierOffsetT(b, b.getSortedTimelineModifiersId().get(0), 0.5f));
		menu("Window", "Show preview");

		// a's second point, 1/60 of a measure in; b is not reached yet
		edt(() -> mgc.setPlayhead(playheadX(0.025f)));
		ArrayList<ArrayList<float[]>> out = mgc.getPointsToRender();
		assertEquals(1, out.size());
		assertEquals(1, out.get(0).size());
		float w = child(mgc.getPreviewpane(), ProcessingPanel.class).getWidth();
		// Each rendered point is an array. Index 0 is the gesture's x scaled by the panel width,
		// and index 3 is the red component of the line's colour, which is 255 for the default
		// folder.
		assertEquals(mg.getMousepoints().get(1).getX() * w, out.get(0).get(0)[0], 1e-3);
		assertEquals(255f, out.get(0).get(0)[3], 0f);
		waitUntil(() -> countColour(0xFF0000) > 0);

		click(button(rows().get(0), "mode2Point"));
		edt(() -> mgc.setPlayhead(playheadX(0.025f)));
		// In two-point mode a renders two points at the same playhead where one point was rendered
		// before.
		assertEquals(2, mgc.getPointsToRender().get(0).size());

		// b from its start to the playhead, in its folder's colour
		edt(() -> mgc.setPlayhead(playheadX(0.54f)));
		out = mgc.getPointsToRender();
		assertEquals(1, out.size());
		// At 0.54 measures only one list is returned, and its third point has b's colour, so a
		// contributes nothing there.
		assertEquals(3, out.get(0).size());
		int[] c = b.getColor();
		assertEquals(c[0], out.get(0).get(2)[3], 0f);
		// The red pixels vanish and pixels in b's folder colour appear. The colour is packed as
		// r<<16 | g<<8 | b.
		waitUntil(() -> countColour(0xFF0000) == 0 && countColour((c[0] << 16) | (c[1] << 8) | c[2]) > 0);
	}

	@Test
	public void hiddenLinesAndClosedFoldersAreLeftOut() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 300, 300});
		rowButton(mg, "library2Timeline");
		// The same gesture is added twice, giving two lines in the default folder and two point
		// lists.
		rowButton(mg, "library2Timeline");
		edt(() -> mgc.setPlayhead(playheadX(0.025f)));
		assertEquals(2, mgc.getPointsToRender().size());

		click(button(rows().get(0), "hide"));
		assertEquals(1, mgc.getPointsToRender().size());
		// Closing the folder drops the line that is still visible as well.
		click(button(folderHeader("default"), "folderShowHide"));
		assertEquals(0, mgc.getPointsToRender().size());
	}
}
