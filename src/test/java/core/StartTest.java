/*
 * Checks the window as the program starts. The tests cover the title, the edit menu's showing
 * buttons, the edition, library and timeline panes with the default folder, and that each of the
 * seven menus opens its popup. The Help dialog must be disposed when its ok button is pressed.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.MGButton;
import gui.ProcessingPanel;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * The program starts with its panes filled and its menus opening.
 */
public class StartTest extends ComposerFixture {

	@Test
	public void startsWithEditionLibraryAndTimeline() throws Exception {
		assertEquals("mouse gesture composer", mgc.getTitle());

		int buttons = 0;
		for (Component c : mgc.getEditmenu().getComponents()) {
			// Only MGButtons that are showing are counted, so hidden buttons in the edit menu are
			// not part of the ten.
			if (c instanceof MGButton && c.isShowing()) buttons++;
		}
		assertEquals(10, buttons);
		assertTrue(child(mgc.getEditionpane(), ProcessingPanel.class).isShowing());
		assertTrue(mgc.getLibrarypane().getComponent(0).isShowing());
		assertEquals("default", mgc.getFolders().get(0).getName());
		assertTrue(label(mgc.getTimelinepane(), "default").isShowing());
		assertTrue(button(mgc.getTimelinepane(), "timelinePlay").isShowing());

		assertEquals(7, mgc.getJMenuBar().getMenuCount());
		for (int i = 0; i < 7; i++) {
			JMenu m = mgc.getJMenuBar().getMenu(i);
			// Clicking the menu must open its popup. The menu's text serves as the failure
			// message.
			click(m);
			assertTrue(m.getText(), m.isPopupMenuVisible());
			// The selection is cleared so that the next menu is clicked from a closed state.
			edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		}
	}

	@Test
	public void helpDialogIsReleasedByItsOkButton() throws Exception {
		JDialog help = openDialog(menuItem("About", "Help"));
		click(first(help, JButton.class, b -> "ok".equals(b.getText())));
		// An empty task on the event thread lets the events queued by the click be handled before
		// the check.
		edt(() -> {});
		assertFalse(help.isDisplayable());
	}
}
