/*
 * Exercises the timeline pane and the Timeline menu on folders (create, reorder, rename, delete,
 * duplicate, close and open) and on lines (mode, interpolation, hide, moving within and across
 * folders, duplicate, delete). It also covers dragging time blocks and the ruler that sets the
 * playhead. Menu commands act on the folder or line last selected by a click, so the order of
 * clicks before each menu call decides its target. twoLines and dragBlock build the starting
 * state. rulerStartsOver waits for the layout to settle, because the checks depend on positions
 * computed after the rows are rebuilt.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gui.TimelineBlock;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The timeline's folders, lines, time blocks and playhead, from the pane's buttons and the
 * Timeline menu.
 */
public class TimelineTest extends ComposerFixture {

	private List<TimelineFolder> folders() {
		return mgc.getFolders();
	}

	/**
	 * Two gestures stored, a line of each in the first folder.
	 */
	private MouseGesture[] twoLines() throws Exception {
		MouseGesture a = recordAndStore(new int[]{100, 100, 200, 200});
		MouseGesture b = recordAndStore(new int[]{50, 50, 60, 200});
		rowButton(a, "library2Timeline");
		rowButton(b, "library2Timeline");
		return new MouseGesture[]{a, b};
	}

	@Test
	public void foldersFromTheirButtonsAndTheMenu() throws Exception {
		// One folder is made from the pane's button and one from the menu, which gives three with
		// the default.
		click(button(mgc.getTimelinepane(), "timelineNewFolder"));
		menu("Timeline", "New folder");
		assertEquals(3, folders().size());
		// new folders take random colours, darker than the default folder's red
		assertTrue(folders().get(1).getColor()[0] < 200);
		assertTrue(folders().get(2).getColor()[0] < 200);
		// The first folder named "folder" is second, so folderHeader("folder") below finds its
		// header.
		TimelineFolder second = folders().get(1);

		// up from the folder's own button, down from the menu on the selected folder
		click(button(folderHeader("folder"), "folderUp"));
		assertSame(second, folders().get(0));
		// The up button also selected second, so both moves down act on it and take it from index
		// 0 to the end.
		menu("Timeline", "Move folder down");
		menu("Timeline", "Move folder down");
		assertSame(second, folders().get(2));

		JDialog dialog = openDialog(menuItem("Timeline", "Rename folder"));
		edt(() -> {
			first(dialog, JTextField.class, t -> true).setText("drums");
			first(dialog, JButton.class, b -> b.getText().equals("OK")).doClick(0);
		});
		waitUntil(() -> second.getName().equals("drums"));
		assertTrue(label(mgc.getTimelinepane(), "drums").isShowing());

		// The delete acts on the selected folder, which is still second.
		menu("Timeline", "Delete folder");
		assertEquals(2, folders().size());
		assertFalse(folders().contains(second));
	}

	@Test
	public void duplicateFolderGoesBelowWithANewColourOnItsLines() throws Exception {
		twoLines();
		menu("Timeline", "New folder");
		// The new folder sits at index 1. The duplicate is inserted directly below default and
		// pushes the new folder to index 2.
		click(button(folderHeader("default"), "folderDuplicate"));

		assertEquals(3, folders().size());
		TimelineFolder copy = folders().get(1);
		assertEquals("default", copy.getName());
		assertEquals(2, copy.getLines().size());
		assertTrue(copy.getColor()[0] < 200);
		for (Timeline tl : copy.getLines()) {
			assertSame(copy, tl.getFolder());
			assertSame(copy.getColor(), tl.getColor());
			// Each copied line gets its own modifier object but keeps the same gesture. Each one
			// points to the copy folder and shares its colour array.
			assertNotSame(folders().get(0).getLines().get(0).getCurrentModifier(), tl.getCurrentModifier());
		}
		assertSame(folders().get(0).getLines().get(1).getMg(), copy.getLines().get(1).getMg());
	}

	@Test
	public void closedFolderHidesItsLines() throws Exception {
		twoLines();
		assertEquals(2, rows().size());
		click(button(folderHeader("default"), "folderShowHide"));
		assertFalse(folders().get(0).isVisible());
		assertEquals(0, rows().size());
		// Clicking the header selected the default folder, so the menu reopens that folder.
		menu("Timeline", "Open folder");
		assertTrue(folders().get(0).isVisible());
		assertEquals(2, rows().size());
	}

	@Test
	public void lineModesInterpolationAndVisibility() throws Exception {
		twoLines();
		Timeline tl = folders().get(0).getLines().get(0);
		Container row = rows().get(0);
		click(button(row, "modeWhole"));
		// Mode values read back as 2 for whole and 1 for two-point. Selecting one mode button
		// deselects the others.
		assertEquals(2, tl.getMode());
		assertFalse(button(row, "modePoint").isSelected());
		click(button(row, "mode2Point"));
		assertEquals(1, tl.getMode());
		assertFalse(button(row, "modeWhole").isSelected());
		assertTrue(button(row, "mode2Point").isSelected());

		// The interpolation buttons show the current state. Clicking interpolationOff turns
		// interpolation on and shows interpolationOn, and clicking that one turns it off again.
		click(button(row, "interpolationOff"));
		assertTrue(tl.isInterpolation());
		assertTrue(button(row, "interpolationOn").isVisible());
		click(button(row, "interpolationOn"));
		assertFalse(tl.isInterpolation());

		click(button(row, "hide"));
		assertFalse(tl.isVisible());
		assertFalse(child(row, TimelineBlock.class).isShowing());
		// a rebuilt row keeps the line hidden
		menu("Timeline", "New folder");
		row = rows().get(0);
		assertTrue(button(row, "show").isVisible());
		assertFalse(child(row, TimelineBlock.class).isShowing());

		// the menu works on the line last clicked
		menu("Timeline", "Hide line");
		assertTrue(tl.isVisible());
		assertTrue(child(rows().get(0), TimelineBlock.class).isShowing());
	}

	@Test
	public void linesMoveAcrossFoldersDuplicateAndDelete() throws Exception {
		MouseGesture[] g = twoLines();
		menu("Timeline", "New folder");
		Timeline first = folders().get(0).getLines().get(0);
		Timeline second = folders().get(0).getLines().get(1);

		// the first line of the first folder stays where it is
		click(button(rows().get(0), "up"));
		assertSame(first, folders().get(0).getLines().get(0));

		click(button(rows().get(0), "down"));
		assertSame(second, folders().get(0).getLines().get(0));
		assertSame(first, folders().get(0).getLines().get(1));
		// Down on the last line of folder 0 moves it into folder 1 and updates its folder link.
		click(button(rows().get(1), "down"));
		assertSame(first, folders().get(1).getLines().get(0));
		assertSame(folders().get(1), first.getFolder());
		// The line moved last is the current one. Moving it up returns it to the end of folder 0.
		menu("Timeline", "Move line up");
		assertSame(first, folders().get(0).getLines().get(1));

		// second is now row 0. Its offset is set first so the test can check that the duplicate
		// copies it.
		edt(() -> mgc.setTimelineModifierOffsetT(second, second.getSortedTimelineModifiersId().get(0), 0.5f));
		click(button(rows().get(0), "duplicate"));
		assertEquals(3, folders().get(0).getLines().size());
		// The copy is inserted right after its source.
		Timeline copy = folders().get(0).getLines().get(1);
		assertSame(g[1], copy.getMg());
		assertEquals(0.5f, copy.getCurrentModifier().getOffsetT(), 0f);

		// The rows now read second, copy, first, so row 2 is first.
		click(button(rows().get(2), "delete"));
		assertEquals(2, folders().get(0).getLines().size());
		assertFalse(folders().get(0).getLines().contains(first));
		// Clicking inside row 0 makes second the current line for the menu delete that follows.
		// Afterwards no line is current.
		clickOn(rows().get(0).getComponent(1));
		menu("Timeline", "Delete line");
		assertSame(copy, folders().get(0).getLines().get(0));
		assertNull(mgc.getCurrentTimeline());
	}

	/**
	 * Drags a block by dx pixels, in steps, as the mouse would over the moving block.
	 */
	private void dragBlock(int dx) throws Exception {
		TimelineBlock b = child(mgc.getTimelinepane(), TimelineBlock.class);
		// The press lands 2 pixels inside the block.
		int start = b.getX() + 2;
		edt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, 2, 5, 1, false, MouseEvent.BUTTON1)));
		for (int i = 1; i <= 4; i++) {
			// Targets are in strip coordinates and split into quarters. With dx = 100 they are
			// start+25, +50, +75 and +100.
			int mouse = start + dx * i / 4;
			// The block moves during the drag, so each event's x is made local by subtracting the
			// block's current x.
			edt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON1_DOWN_MASK, mouse - b.getX(), 5, 1, false, MouseEvent.BUTTON1)));
		}
	}

	@Test
	public void blocksSnapStayAfterZeroAndGrowTheStrip() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		rowButton(mg, "library2Timeline");
		MouseGestureModifier m = folders().get(0).getLines().get(0).getCurrentModifier();
		int measure = mgc.getTimelineMeasureSize();

		// close to the first division: snapped onto it
		dragBlock(measure / 4 + 4);
		// A drop 4 pixels past the quarter mark snaps exactly onto 0.25.
		assertEquals(0.25f, m.getOffsetT(), 1e-6);
		// the row rebuilt, the block starts from where it stands
		menu("Timeline", "New folder");
		dragBlock(measure / 8);
		// The drag starts from the block's rebuilt position, so an eighth more gives about 0.375.
		// The looser tolerance allows for pixel rounding.
		assertEquals(0.375f, m.getOffsetT(), 0.01);

		dragBlock(-measure);
		assertEquals(0f, m.getOffsetT(), 0f);
		// Dragging a full measure left stops at offset 0, and the block sits at the border gap.
		assertEquals(mgc.getTimelineBorderGap(), child(mgc.getTimelinepane(), TimelineBlock.class).getX());

		dragBlock(measure * 3 / 2);
		assertEquals(1.5f, m.getOffsetT(), 1e-6);
		assertEquals(2, mgc.getTimelineMaxMeasures());
		// A block ending past the first measure grows the strip to two measures, and the
		// background icon widens with it.
		assertEquals(measure * 2 + 6, mgc.getTimelineBackgroundIcon().getIconWidth());
	}

	/**
	 * Waits for the ruler to start where the strip does, with the header's buttons left of it.
	 */
	private void rulerStartsOver(Component strip) throws Exception {
		// The column header's view holds the header buttons. Its component 1 is the ruler.
		Container header = (Container) child(mgc.getTimelinepane(), JScrollPane.class).getColumnHeader().getView();
		AbstractButton newFolder = button(header, "timelineNewFolder");
		// The ruler's origin, converted into the strip's coordinates, must be 0, and the New
		// folder button must fit inside its parent. Both are polled because the layout settles
		// later.
		waitUntil(() -> SwingUtilities.convertPoint(header.getComponent(1), 0, 0, strip).x == 0
				&& newFolder.getX() + newFolder.getWidth() <= newFolder.getParent().getWidth());
	}

	@Test
	public void rulerStartsOverTheStripsAndMovesThePlayheadAndPlayIsThePreviews() throws Exception {
		twoLines();
		rulerStartsOver(child(rows().get(0), TimelineBlock.class).getParent());
		// the first line hidden: rebuilt, then its folder closed and opened again
		click(button(rows().get(0), "hide"));
		menu("Timeline", "New folder");
		// Row 0's block is hidden, so row 1's strip is used as the reference.
		rulerStartsOver(child(rows().get(1), TimelineBlock.class).getParent());
		click(button(folderHeader("default"), "folderShowHide"));
		click(button(folderHeader("default"), "folderShowHide"));
		rulerStartsOver(child(rows().get(1), TimelineBlock.class).getParent());

		JScrollPane sp = child(mgc.getTimelinepane(), JScrollPane.class);
		Component ruler = ((Container) sp.getColumnHeader().getView()).getComponent(1);
		// Header x is the border gap plus half a measure, which the press turns into a playhead of
		// 0.5 measures.
		int x = mgc.getTimelineBorderGap() + mgc.getTimelineMeasureSize() / 2;
		edt(() -> ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1)));
		assertEquals(0.5f, mgc.getPlayhead(), 1e-6);
		Component marker = ((Container) ruler).getComponent(0);
		// The ruler's first child is the playhead marker, placed at the pressed x.
		assertEquals(x, marker.getX());

		AbstractButton play = button(mgc.getTimelinepane(), "timelinePlay");
		click(play);
		assertTrue(mgc.getPreviewpane().isShowing());
		// from 0 again, not from the playhead
		waitUntil(() -> mgc.getPlayhead() != 0.5f);
		// The playhead moves off 0.5 and stays below it, so play restarted from 0.
		assertTrue(mgc.getPlayhead() < 0.5f);
		click(play);
		// The second click stops play and deselects the button.
		assertFalse(play.isSelected());
	}
}
