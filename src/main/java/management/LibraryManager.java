/*
 * Shows the composer's gesture library as a vertical, scrollable list of LibraryItem rows and
 * tracks which row is selected. The constructor builds a grid-bag panel inside a scroll pane and
 * calls reload, which rebuilds the items list from MGComposer.mgc's library. Every selection
 * change then calls adaptDisplay to clear and redraw all rows. Button presses come through here so
 * that the item owning the pressed button is recorded before PanelManager handles the press.
 */
package management;

import core.MGComposer;
import core.MouseGesture;

import gui.LibraryItem;
import gui.MGButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * this manager display the library's items
 *
 */
public class LibraryManager extends PanelManager {

	private JPanel panel;
	private JPanel itemsPanel;
	private JScrollPane itemsScroller;
	/**
	 * Shared constraint handed out by getConstraint: column 1, horizontal fill, full width weight,
	 * anchored at page start, with a 1-pixel gap to the left and below.
	 */
	private GridBagConstraints constraint;
	private LibraryItem selectedItem;
	private ArrayList<LibraryItem> items;
	
	public LibraryManager(JPanel panel){
		super();
		this.panel = panel;
		this.panel.setLayout(new BorderLayout());
		this.panel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		// itemsPanel sits in the north slot so rows keep their preferred height and stack at the
		// top instead of stretching over the viewport.
		JPanel middlepanel = new JPanel(new BorderLayout());
		middlepanel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		// init constraint
		constraint = new GridBagConstraints();
        constraint.insets = new Insets(0, 1, 1, 0);
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.anchor = GridBagConstraints.PAGE_START;
        constraint.weightx = 1.0f;
        constraint.gridx = 1;
        
        
        itemsPanel = new JPanel(new GridBagLayout());
        itemsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        middlepanel.add(itemsPanel, BorderLayout.NORTH);
        
        itemsScroller = new JScrollPane();
        itemsScroller.setViewportView(middlepanel);
        itemsScroller.setBorder(null);
        // No horizontal scroll bar; each arrow or wheel step scrolls 16 pixels.
        itemsScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        itemsScroller.getVerticalScrollBar().setUnitIncrement(16);
        
        this.panel.add(itemsScroller, BorderLayout.CENTER);
        
        items = new ArrayList<LibraryItem>();
        
        
        reload();
	}
	
	/**
	 * remove everything and add items
	 */
	private void adaptDisplay(){
		// The panel is hidden while the rows are redrawn and shown again once all have been drawn.
		itemsPanel.removeAll();
		itemsPanel.setVisible(false);
		for(int i=0; i<items.size(); i++){
			items.get(i).draw();
		}
		itemsPanel.setVisible(true);
	}
	
	/**
	 * reload items from composer's library
	 */
	public void reload(){
		// Because the list is emptied first, each library entry gets a fresh LibraryItem, in
		// library order.
		items.clear();
		
		for(int i=0; i<MGComposer.mgc.getLibrary().size(); i++){
			MouseGesture mgp = MGComposer.mgc.getLibrary().get(i);
			
			if(i>=items.size()){
				items.add(new LibraryItem(this, itemsPanel, mgp));
			}else{
				// check if it's the same
				if(items.get(i).getMousegesture() != mgp){
					items.add(i, new LibraryItem(this, itemsPanel, mgp));
				}
			}
		}
		adaptDisplay();
	}
	
	/**
	 * select an item by a mouseGesture attached.
	 * if it fails, any items selected
	 * @param mg the MouseGesture related to the item to select
	 */
	public void selectItem(MouseGesture mg){
		// Matching is by reference; setSelected is called only when an item's flag would change.
		// If no item holds mg, all end up deselected.
		for(int i=0; i<items.size(); i++){
			if(items.get(i).getMousegesture()==mg && !items.get(i).isSelected()){
				items.get(i).setSelected(true);
			}else if(items.get(i).getMousegesture()!=mg && items.get(i).isSelected()){
				items.get(i).setSelected(false);
			}
		}
		adaptDisplay();
	}
	
	/**
	 * inform library manager that the compose item is selected
	 * @param li
	 */
	public void itemSelected(LibraryItem li){
		// Acts as a toggle: li flips its own state and every other item is deselected, so at most
		// one item stays selected.
		for(int i=0; i<items.size(); i++){
			if(items.get(i).isSelected() && items.get(i)!=li){
				items.get(i).setSelected(false);
			} else if(!items.get(i).isSelected() && items.get(i)==li){
				items.get(i).setSelected(true);
			} else if(items.get(i).isSelected() && items.get(i)==li){
				items.get(i).setSelected(false);
			}
		}
		adaptDisplay();
	}
	
	/**
	 * press a button
	 * @param button
	 */
	@Override
	public void buttonPressed(MGButton button){
		MGButton mgb = null;
		LibraryItem li = null;
		
		// The first item whose seekButton finds the button becomes the owner; selectedItem is null
		// when no item owns it.
		for(int i=0; i<items.size(); i++){
			mgb = items.get(i).seekButton(button);
			if(mgb!=null){
				li = items.get(i);
				break;
			}
		}
		
		selectedItem = li;
		
		// selectedItem is set before the base handling runs, so anything it triggers can read it
		// through getSelectedItem.
		super.buttonPressed(button);
	}

	public GridBagConstraints getConstraint() {
		return constraint;
	}

	public LibraryItem getSelectedItem() {
		return selectedItem;
	}
	
}
