/*
 * Maps Swing menu items and buttons to integer action codes, and can pair a menu item with a
 * button so that their toggle states follow each other. register and relation fill four maps.
 * trigger looks up the code for an event source and copies the selected state across the pair when
 * one side is a two-state menu item and the other an MGButton. Duplicate registrations keep the
 * first mapping and only print a warning on standard error.
 */
package management;

import gui.MGButton;
import gui.shell.JMenuItem2States;

import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * this classe ables to register buttons and actions depending on them
 *
 */
public class ActionManager {
	
	/**
	 * Pairing is stored in both directions so that either side of a pair can find its partner.
	 */
	private HashMap<JMenuItem, JButton> relationmenu;
	private HashMap<JButton, JMenuItem> relationbutton;
	/**
	 * Action codes per component; each component appears at most once in each map.
	 */
	private HashMap<JMenuItem, Integer> actionmenu;
	private HashMap<JButton, Integer> actionbutton;
	
	public ActionManager(){
		relationmenu = new HashMap<JMenuItem, JButton>();
		relationbutton = new HashMap<JButton, JMenuItem>();
		actionmenu = new HashMap<JMenuItem, Integer>();
		actionbutton = new HashMap<JButton, Integer>();
	}
	
	/**
	 * A second call for the same item leaves the first action in place.
	 */
	public void register(JMenuItem jmi, int action){
		if(!actionmenu.containsKey(jmi)){
			actionmenu.put(jmi, action);
		}else {
			System.err.println(this.getClass().toString()+" JMenuItem : "+jmi.getText()+" is already registred in actionmenu!");
		}
	}
	
	public void register(JButton button, int action){
		if(!actionbutton.containsKey(button)){
			actionbutton.put(button, action);
		}else {
			System.err.println(this.getClass().toString()+" JButton : "+button.getText()+" is already registred in actionbutton!");
		}
	}
	
	/**
	 * Each direction is checked on its own: if one side already has a partner it keeps the old
	 * one, while the other side still gets the new mapping.
	 */
	public void relation(JMenuItem jmi, JButton button){
		if(!relationmenu.containsKey(jmi)){
			relationmenu.put(jmi, button);
		}else {
			System.err.println(this.getClass().toString()+" JMenuItem : "+jmi.getText()+" is already registred in relationmenu!");
		}
		if(!relationbutton.containsKey(button)){
			relationbutton.put(button, jmi);
		}else {
			System.err.println(this.getClass().toString()+" JButton : "+button.getX()+" ("+jmi.getText()+") is already registred in relationbutton!");
		}
	}
	
	/**
	 * Returns the action code for the event source, or -1 when the source is in neither action
	 * map; the menu branch is tried before the button branch.
	 */
	public int trigger(Object o){
		if((o instanceof JMenuItem || o instanceof JMenuItem2States) && actionmenu.containsKey(o)){
			// if linked with a button
			if(relationmenu.containsKey(o) && relationmenu.get(o) instanceof MGButton){
				// Only a two-state menu item pushes its clicked state onto the linked button; a
				// plain menu item returns its action without touching the button.
				if(o instanceof JMenuItem2States){
					if(((JMenuItem2States)o).isClicked()){
						((MGButton)relationmenu.get(o)).setSelected(true);
					} else {
						((MGButton)relationmenu.get(o)).setSelected(false);
					}
				}
			}
			return actionmenu.get(o);
		} else if((o instanceof JButton || o instanceof MGButton) && actionbutton.containsKey(o)){
			// if link with a menu
			if(relationbutton.containsKey(o) && relationbutton.get(o) instanceof JMenuItem2States) {
				if(relationbutton.get(o) instanceof JMenuItem2States){
					// The button's selected flag is copied into the linked two-state menu item, so
					// the menu tick follows the toolbar.
					if(((JButton)o).isSelected()){
						((JMenuItem2States)relationbutton.get(o)).setClicked(true);
					} else {
						((JMenuItem2States)relationbutton.get(o)).setClicked(false);
					}
				}
			}
			return actionbutton.get(o);
		}
		return -1;
	}
	
	
	/**
	 * Clears the selection on every button of the panel manager except button, compared by
	 * reference, and unticks the two-state menu item paired with each cleared button. A null
	 * button clears all of them.
	 */
	public void deselectAllButtonsBut(PanelManager pm, MGButton button){
		for(int i=0; i<pm.getButtons().size(); i++){
			MGButton tmpb = pm.getButtons().get(i);
			if(button==null || tmpb!=button){
				tmpb.setSelected(false);
				if(relationbutton.containsKey(tmpb) && relationbutton.get(tmpb) instanceof JMenuItem2States){
					((JMenuItem2States)relationbutton.get(tmpb)).setClicked(false);
				}
			}
		}
	}
	
	public void deselectAllButtons(PanelManager pm){
		deselectAllButtonsBut(pm, null);
	}
}
