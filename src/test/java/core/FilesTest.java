/*
 * Saves, opens and imports projects through the File menu, each test in a fresh temporary folder,
 * reading the written files back with Serialiser. choose picks a file in the chooser a menu item
 * opens and waits for the action to finish, while project builds a gesture on one timeline line
 * whose mode, visibility and offset a round trip must keep. The title bar reports each outcome; a
 * failed open leaves the project as it was, and a file only imported or failed on is never the one
 * a later Save writes.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gui.TimelineBlock;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.Serialiser;

/**
 * Projects saved, opened and imported through the File menu and its file chooser.
 */
public class FilesTest extends ComposerFixture {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Picks the file in the chooser that the menu item opens, as a user would.
	 */
	private void choose(String item, File file) throws Exception {
		// openDialog queues the click with invokeLater, since the modal chooser would block a call
		// that waits for it.
		JDialog dialog = openDialog(menuItem("File", item));
		JFileChooser chooser = first(dialog, JFileChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// An empty task queued behind the menu action runs only once that action has finished, so
		// the title and files are ready to check.
		edt(() -> {});
	}

	/**
	 * A project of one gesture, on a line in mode 2, hidden, half a measure in.
	 */
	private MouseGesture project() throws Exception {
		MouseGesture mg = recordAndStore(new int[]{100, 100, 200, 200});
		rowButton(mg, "library2Timeline");
		Timeline tl = mgc.getFolders().get(0).getLines().get(0);
		// modeWhole sets the line's mode to 2, as the tests read it back.
		click(button(rows().get(0), "modeWhole"));
		click(button(rows().get(0), "hide"));
		// The line's first modifier gets an offset of 1.5, which the block's x reflects in the
		// opening test.
		edt(() -> mgc.setTimelineModifierOffsetT(tl, tl.getSortedTimelineModifiersId().get(0), 1.5f));
		return mg;
	}

	@Test
	public void saveAsksOnceThenWritesToTheSameFile() throws Exception {
		MouseGesture mg = project();
		// A name without extension: saving adds .mgc, while the title keeps the name given.
		choose("Save", new File(dir.getRoot(), "proj"));
		assertEquals("mouse gesture composer : project saved 'proj'", mgc.getTitle());
		File saved = new File(dir.getRoot(), "proj.mgc");
		Data data = Serialiser.dataDeserialise(dir.getRoot().getPath(), "proj.mgc");
		assertEquals(1, data.library.size());
		assertEquals(mg.getId(), data.library.get(0).getId());
		Timeline tl = data.folders.get(0).getLines().get(0);
		assertEquals(2, tl.getMode());
		assertFalse(tl.isVisible());
		assertEquals(1.5f, tl.getCurrentModifier().getOffsetT(), 0f);
		// The line's gesture equals the library entry read back from the same file.
		assertEquals(data.library.get(0), tl.getMg());

		// a later save asks nothing
		recordAndStore(new int[]{10, 10, 20, 20});
		// Queued rather than waited for: if Save opened a chooser again, the poll below would time
		// out instead of the test hanging.
		SwingUtilities.invokeLater(() -> menuItem("File", "Save").doClick(0));
		waitUntil(() -> Serialiser.dataDeserialise(dir.getRoot().getPath(), "proj.mgc").library.size() == 2);
		assertTrue(saved.isFile());
	}

	@Test
	public void saveAsWritesWhereTheChooserSays() throws Exception {
		project();
		mgc.setFilePath(dir.getRoot().getPath());
		mgc.setFileName("first");
		menu("File", "Save");
		choose("Save as", new File(dir.getRoot(), "second.mgc"));
		assertEquals("mouse gesture composer : project saved as 'second.mgc'", mgc.getTitle());
		assertTrue(new File(dir.getRoot(), "first.mgc").isFile());
		assertEquals(1, Serialiser.dataDeserialise(dir.getRoot().getPath(), "second.mgc").library.size());

		// a file that can't be written is not reported saved
		dir.newFolder("taken.mgc");
		// A folder named taken.mgc sits where 'taken' plus .mgc would be written, so the file
		// can't be opened for writing and the project is not reported saved.
		choose("Save as", new File(dir.getRoot(), "taken"));
		assertEquals("mouse gesture composer : project not saved", mgc.getTitle());
	}

	@Test
	public void openReplacesLibraryAndTimeline() throws Exception {
		MouseGesture mg = project();
		mgc.setFilePath(dir.getRoot().getPath());
		mgc.setFileName("proj");
		menu("File", "Save");
		menu("File", "New");
		assertEquals(0, mgc.getLibrary().size());

		// the name as saving was given it
		choose("Open", new File(dir.getRoot(), "proj"));
		assertEquals("mouse gesture composer : project 'proj' has been loaded", mgc.getTitle());
		assertEquals(1, mgc.getLibrary().size());
		assertEquals(mg.getId(), mgc.getLibrary().get(0).getId());
		Timeline tl = mgc.getFolders().get(0).getLines().get(0);
		assertEquals(2, tl.getMode());
		assertFalse(tl.isVisible());
		assertTrue(label(mgc.getLibrarypane(), "gesture #" + mg.getId()).isShowing());
		assertTrue(button(rows().get(0), "show").isVisible());
		TimelineBlock block = child(rows().get(0), TimelineBlock.class);
		// The block sits at the offset times the measure size, truncated to int, plus the border
		// gap: with a measure of 40 px it would be at 60 px plus the gap.
		assertEquals((int) (1.5f * mgc.getTimelineMeasureSize()) + mgc.getTimelineBorderGap(), block.getX());
	}

	@Test
	public void importAppendsTheLibraryWithNewIds() throws Exception {
		MouseGesture mg = project();
		mgc.setFilePath(dir.getRoot().getPath());
		mgc.setFileName("lib");
		menu("File", "Save");
		menu("File", "New");
		MouseGesture own = recordAndStore(new int[]{10, 10, 20, 20});

		choose("Import libary", new File(dir.getRoot(), "lib.mgc"));
		assertEquals("mouse gesture composer : library 'lib.mgc' loaded", mgc.getTitle());
		assertEquals(2, mgc.getLibrary().size());
		// The project's own gesture keeps first place; the imported one is appended with an id of
		// its own and the saved gesture's point count.
		assertEquals(own, mgc.getLibrary().get(0));
		assertNotEquals(own.getId(), mgc.getLibrary().get(1).getId());
		assertEquals(mg.getMousePointsCount(), mgc.getLibrary().get(1).getMousePointsCount());
		assertEquals(0, mgc.getFolders().get(0).getLines().size());

		// the new project is still unnamed: Save asks, and the library file stays as it was
		choose("Save", new File(dir.getRoot(), "mine"));
		assertEquals(1, Serialiser.dataDeserialise(dir.getRoot().getPath(), "lib.mgc").library.size());
		assertEquals(2, Serialiser.dataDeserialise(dir.getRoot().getPath(), "mine.mgc").library.size());
	}

	@Test
	public void newEmptiesTheProject() throws Exception {
		project();
		// A second folder, so New is seen to drop extra folders and not only lines.
		menu("Timeline", "New folder");
		menu("File", "New");
		assertEquals("mouse gesture composer : new project", mgc.getTitle());
		assertEquals(0, mgc.getLibrary().size());
		assertEquals(1, mgc.getFolders().size());
		assertEquals("default", mgc.getFolders().get(0).getName());
		assertEquals(0, rows().size());
	}

	@Test
	public void aFileThatIsNoProjectLeavesTheProject() throws Exception {
		MouseGesture mg = project();
		File other = dir.newFile("other.mgc");
		// Text that is no serialised object, so reading it as a Data fails.
		Files.write(other.toPath(), "no project".getBytes("UTF-8"));

		choose("Open", other);
		assertEquals("mouse gesture composer : project 'other.mgc' is empty or corrupted", mgc.getTitle());
		assertEquals(1, mgc.getLibrary().size());
		assertEquals(mg, mgc.getLibrary().get(0));
		assertEquals(1, mgc.getFolders().get(0).getLines().size());

		// the project is still unnamed: Save asks, and the other file stays as it was
		choose("Save", new File(dir.getRoot(), "kept"));
		assertEquals("no project", new String(Files.readAllBytes(other.toPath()), "UTF-8"));
		assertEquals(1, Serialiser.dataDeserialise(dir.getRoot().getPath(), "kept.mgc").library.size());
	}
}
