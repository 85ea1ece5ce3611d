package core;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program through MGComposer.main for each test and drives it as a user does:
 * its buttons, its menu items and mouse events on its panes, all on the Swing thread.
 */
public abstract class ComposerFixture {

	protected MGComposer mgc;

	@Before
	public void startComposer() throws Exception {
		edt(() -> MGComposer.main(new String[0]));
		mgc = MGComposer.mgc;
	}

	@After
	public void closeComposer() throws Exception {
		edt(() -> mgc.dispose());
	}

	protected static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	protected static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> out = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try { out.set(c.call()); } catch (Exception e) { error.set(e); }
		});
		if (error.get() != null) throw error.get();
		return out.get();
	}

	//---------- finding components ----------//

	protected static List<Component> find(Container root, Predicate<Component> p) {
		List<Component> out = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			if (p.test(c)) out.add(c);
			if (c instanceof Container) out.addAll(find((Container) c, p));
		}
		return out;
	}

	protected static <T> T first(Container root, Class<T> type, Predicate<T> p) {
		List<Component> found = find(root, c -> type.isInstance(c) && p.test(type.cast(c)));
		return found.isEmpty() ? null : type.cast(found.get(0));
	}

	protected static AbstractButton button(Container root, String name) {
		return first(root, AbstractButton.class, b -> name.equals(b.getName()));
	}

	protected static JLabel label(Container root, String text) {
		return first(root, JLabel.class, l -> text.equals(l.getText()));
	}

	protected static <T> T child(Container root, Class<T> type) {
		return first(root, type, c -> true);
	}

	protected JMenuItem menuItem(String menu, String item) {
		for (int i = 0; i < mgc.getJMenuBar().getMenuCount(); i++) {
			JMenu m = mgc.getJMenuBar().getMenu(i);
			if (!m.getText().equals(menu)) continue;
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
			}
		}
		fail("no menu item " + menu + " > " + item);
		return null;
	}

	protected static void click(AbstractButton b) throws Exception {
		edt(() -> b.doClick(0));
	}

	protected void menu(String menu, String item) throws Exception {
		click(menuItem(menu, item));
	}

	/**
	 * A click on a component that listens to the mouse itself, such as a library row.
	 */
	protected static void clickOn(Component c) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0L, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * The library row of a gesture.
	 */
	protected Container row(MouseGesture mg) {
		return label(mgc.getLibrarypane(), "gesture #" + mg.getId()).getParent();
	}

	/**
	 * Selects a gesture's row and presses one of its buttons.
	 */
	protected void rowButton(MouseGesture mg, String name) throws Exception {
		clickOn(row(mg));
		click(button(row(mg), name));
	}

	/**
	 * The header of a folder, by its name.
	 */
	protected Container folderHeader(String name) {
		return label(mgc.getTimelinepane(), name).getParent();
	}

	/**
	 * The timeline lines' rows, as they show from top to bottom.
	 */
	protected List<Container> rows() {
		List<Container> out = new ArrayList<Container>();
		for (Component c : find(mgc.getTimelinepane(), c -> "modePoint".equals(c.getName()))) {
			out.add(c.getParent());
		}
		return out;
	}

	//---------- the mouse on the edition pane ----------//

	protected void mouse(int id, int x, int y, long when) throws Exception {
		JPanel pane = mgc.getEditionpane();
		int mods = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		edt(() -> pane.dispatchEvent(new MouseEvent(pane, id, when, mods, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * One stroke from (x1, y1) to (x2, y2) in the given number of steps, 50 ms apart.
	 */
	protected void stroke(int x1, int y1, int x2, int y2, int steps, long when) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, when);
		for (int i = 1; i <= steps; i++) {
			mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, when + 50L * i);
		}
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, when + 50L * steps);
	}

	/**
	 * Records a gesture of the given strokes {x1, y1, x2, y2}, each 4 steps long, 1 s apart.
	 */
	protected void record(int[]... strokes) throws Exception {
		AbstractButton rec = button(mgc.getEditmenu(), "editRecord");
		click(rec);
		long when = 1000000L;
		for (int[] s : strokes) {
			stroke(s[0], s[1], s[2], s[3], 4, when);
			when += 1000L;
		}
		click(rec);
	}

	/**
	 * Records a gesture and stores it in the library.
	 */
	protected MouseGesture recordAndStore(int[]... strokes) throws Exception {
		record(strokes);
		click(button(mgc.getEditmenu(), "editStore"));
		return mgc.getLibrary().get(mgc.getLibrary().size() - 1);
	}

	//---------- dialogs ----------//

	/**
	 * Runs the action later, as its dialog blocks, and hands the dialog once it shows.
	 */
	protected JDialog openDialog(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick(0));
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			}
			Thread.sleep(50);
		}
		fail("no dialog");
		return null;
	}

	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (onEdt(condition)) return;
			Thread.sleep(30);
		}
		fail("condition not reached");
	}
}
