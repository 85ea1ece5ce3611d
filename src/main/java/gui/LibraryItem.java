package gui;

import core.MGComposer;
import core.MouseGesture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import management.LibraryManager;

/**
 * One row of the library: the gesture's icon and label. A click on the row selects it,
 * and a selected row offers its buttons.
 */
public class LibraryItem implements MouseListener{

	private LibraryManager manager;
	private JPanel itemsPanel;
	private MouseGesture mousegesture;
	
	private boolean selected = false;
	private boolean over = false;
	
	private JPanel pane;
	private JLabel label;
	private JPanel buttonsPanel;
	
	private MGButton edit;
	private MGButton totimeline;
	private MGButton duplicate;
	private MGButton delete;
	private MGButton split;
	
	
	public LibraryItem(LibraryManager manager, JPanel itemsPanel, MouseGesture mousegesture){
		
		this.manager = manager;
		this.itemsPanel = itemsPanel;
		this.mousegesture = mousegesture;
		
		this.pane = new JPanel(new BorderLayout());
		this.pane.addMouseListener(this);
		
		this.label = new JLabel("gesture #"+mousegesture.getId(), mousegesture.getIcon(), JLabel.LEFT);
		this.label.setForeground(Skin.libraryText);
		this.label.setFont(Skin.smallFont);
		this.label.setPreferredSize(new Dimension(Skin.mousegestureIcon, Skin.mousegestureIcon+4));
		this.pane.add(this.label, BorderLayout.CENTER);
		
		// The buttons are placed left to right, 22px apart; they show while the row is selected.
		this.buttonsPanel = new JPanel(null);
		this.buttonsPanel.setOpaque(false);
		this.buttonsPanel.setPreferredSize(new Dimension(5*22+4, 26));
		this.edit = makeButton("libraryEdit", 2, "edit", "edit", MGComposer.actionLIBRARYEDIT);
		this.totimeline = makeButton("library2Timeline", 24, "totimeline", "add to timeline", MGComposer.actionLIBRARY2TIMELINE);
		this.duplicate = makeButton("libraryDuplicate", 46, "duplicate", "duplicate", MGComposer.actionLIBRARYDUPLI);
		this.delete = makeButton("libraryDelete", 68, "delete", "delete", MGComposer.actionLIBRARYDELETE);
		this.split = makeButton("librarySplit", 90, "split", "split into strokes", MGComposer.actionLIBRARYSPLIT);
		this.pane.add(this.buttonsPanel, BorderLayout.SOUTH);
		
	}
	
	private MGButton makeButton(String name, int x, String icon, String tooltip, int action){
		MGButton b = new MGButton(this.manager, this.buttonsPanel, name, x, 2, icon, false);
		b.setToolTipText(tooltip);
		MGComposer.mgc.register(b, action);
		b.drawInPanel();
		return b;
	}
	
	/**
	 * Add the row to the items panel, showing its state.
	 */
	public void draw(){
		adaptBackground();
		this.buttonsPanel.setVisible(this.selected);
		this.itemsPanel.add(this.pane, this.manager.getConstraint());
	}
	
	private void adaptBackground(){
		if(this.selected){
			this.pane.setBackground(Skin.libraryItemConfigBackgroundColor);
		}else if(this.over){
			this.pane.setBackground(Skin.libraryItemOverBackgroundColor);
		}else {
			this.pane.setBackground(Skin.libraryItemBackgroundColor);
		}
	}
	
	/**
	 * @return the button if it is one of this row's, else null
	 */
	public MGButton seekButton(MGButton button){
		if(button==this.edit || button==this.totimeline || button==this.duplicate || button==this.delete || button==this.split){
			return button;
		}
		return null;
	}
	
	public MouseGesture getMousegesture() {
		return this.mousegesture;
	}
	
	public JLabel getLabel() {
		return this.label;
	}
	
	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.manager.itemSelected(this);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		this.over = true;
		adaptBackground();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		this.over = false;
		adaptBackground();
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}
	
}
