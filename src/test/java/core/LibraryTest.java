/*
 * Drives the library rows through their named buttons (edit, add to timeline, duplicate, delete,
 * split) and through row and icon clicks. Each test stores one or more recorded gestures with the
 * fixture, presses a row's button, then checks the composer's library list, its folders' lines,
 * the editor's current gesture and the labels in the panes. The order of steps matters. A line
 * goes to the first folder unless a folder header was clicked before, and an edit only replaces
 * its entry when it is stored from the editor.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The library rows and their buttons.
 */
public class LibraryTest extends ComposerFixture {

	@Test
	public void editedGestureReplacesItsEntryAndItsLines() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		rowButton(mg, "library2Timeline");
		// The editor is emptied first, so the gesture checked below can only have come from the
		// edit button.
		menu("Edition", "Clear editor");

		rowButton(mg, "libraryEdit");
		assertEquals("mouse gesture composer : editing : gesture #" + mg.getId(), mgc.getTitle());
		// Editing puts a copy in the editor that keeps a link to the stored gesture, and storing
		// uses that link.
		assertSame(mg, mgc.getCurrentMouseGesture().getCopiedFrom());
		menu("Edition", "Mirror vertical");
		menu("Edition", "Store in library");

		// Storing the edited copy replaces the entry instead of appending. The library keeps one
		// entry with the old id, the entry is a different object from before, and the timeline
		// line made earlier now points to the new object.
		assertEquals(1, mgc.getLibrary().size());
		MouseGesture edited = mgc.getLibrary().get(0);
		assertNotEquals(mg, edited);
		assertEquals(mg.getId(), edited.getId());
		assertSame(edited, mgc.getFolders().get(0).getLines().get(0).getMg());
	}

	@Test
	public void addToTimelineGoesToTheFirstFolderWhenNoneIsSelected() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		menu("Timeline", "New folder");
		// Two folders exist and neither header has been clicked, so the line lands in folder 0.
		rowButton(mg, "library2Timeline");

		Timeline tl = mgc.getFolders().get(0).getLines().get(0);
		assertSame(mg, tl.getMg());
		// The line shares its folder's colour array, which is the same instance and not a copy.
		assertSame(mgc.getFolders().get(0).getColor(), tl.getColor());
		assertEquals(0, mgc.getFolders().get(1).getLines().size());
		assertTrue(label(mgc.getTimelinepane(), "gesture #" + mg.getId()).isShowing());

		// a selected folder takes the next one
		clickOn(folderHeader("folder"));
		// After the new folder's header is clicked, adding goes to that folder, at index 1.
		rowButton(mg, "library2Timeline");
		assertEquals(1, mgc.getFolders().get(1).getLines().size());
	}

	@Test
	public void duplicateAppendsACopyWithANewId() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		rowButton(mg, "libraryDuplicate");

		// The copy is appended after the original. Its points match, checked here by count and by
		// the x of point 3, but it gets an id of its own.
		assertEquals(2, mgc.getLibrary().size());
		MouseGesture copy = mgc.getLibrary().get(1);
		assertNotEquals(mg.getId(), copy.getId());
		assertEquals(mg.getMousePointsCount(), copy.getMousePointsCount());
		assertEquals(mg.getMousepoints().get(3).getX(), copy.getMousepoints().get(3).getX(), 0f);
		assertNotNull(row(copy));
	}

	@Test
	public void deleteRemovesTheEntryItsLinesAndTheEditorCopy() throws Exception {
		MouseGesture kept = recordAndStore(new int[]{50, 50, 60, 60});
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		// Lines for mg and kept go to the default folder. The third line, for mg, goes to the new
		// folder once its header is clicked.
		rowButton(mg, "library2Timeline");
		rowButton(kept, "library2Timeline");
		click(button(mgc.getTimelinepane(), "timelineNewFolder"));
		clickOn(folderHeader("folder"));
		rowButton(mg, "library2Timeline");

		rowButton(mg, "libraryDelete");
		assertEquals(1, mgc.getLibrary().size());
		assertSame(kept, mgc.getLibrary().get(0));
		// the editor still held the stored gesture
		assertNull(mgc.getCurrentMouseGesture());
		// Deleting mg removes every line that used it in both folders, and leaves kept's line in
		// place.
		assertEquals(1, mgc.getFolders().get(0).getLines().size());
		assertSame(kept, mgc.getFolders().get(0).getLines().get(0).getMg());
		assertEquals(0, mgc.getFolders().get(1).getLines().size());
		assertNull(label(mgc.getLibrarypane(), "gesture #" + mg.getId()));
	}

	@Test
	public void splitMakesOneEntryPerStrokeFromTimeZero() throws Exception {
		MouseGesture one = recordAndStore(new int[]{100, 100, 200, 200});
		// A gesture with a single stroke has nothing to split, so the library stays at one entry.
		rowButton(one, "librarySplit");
		assertEquals(1, mgc.getLibrary().size());

		// Each int array is one stroke, so this gesture has two strokes.
		MouseGesture two = recordAndStore(new int[]{100, 100, 200, 200}, new int[]{300, 100, 300, 200});
		rowButton(two, "librarySplit");
		assertEquals(4, mgc.getLibrary().size());
		// The split gesture stays at index 1. Its pieces are appended at 2 and 3, one piece per
		// stroke.
		assertSame(two, mgc.getLibrary().get(1));
		for (int i = 2; i < 4; i++) {
			MouseGesture piece = mgc.getLibrary().get(i);
			assertEquals(5, piece.getMousePointsCount());
			assertEquals(0f, piece.getMousepoints().get(0).getT(), 0f);
			assertEquals(200f / 3000f, piece.getDuration(), 1e-4);
		}
		// The first stroke fills points 0 to 4, so the second piece starts at the original's point
		// 5.
		assertEquals(two.getMousepoints().get(5).getX(), mgc.getLibrary().get(3).getMousepoints().get(0).getX(), 0f);
	}

	@Test
	public void rowsSelectByClickOrFromTheirLinesIcon() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		rowButton(mg, "library2Timeline");
		// Three clicks in a row alternate the row's edit button between hidden and shown.
		clickOn(row(mg));
		assertFalse(button(row(mg), "libraryEdit").isShowing());
		clickOn(row(mg));
		assertTrue(button(row(mg), "libraryEdit").isShowing());
		clickOn(row(mg));
		assertFalse(button(row(mg), "libraryEdit").isShowing());

		Icon icon = mg.getSmallicon();
		// The timeline label is matched by icon identity, so it must hold the gesture's own small
		// icon instance. Clicking it selects the row again.
		clickOn(first(mgc.getTimelinepane(), JLabel.class, l -> l.getIcon() == icon));
		assertTrue(button(row(mg), "libraryEdit").isShowing());
	}
}
