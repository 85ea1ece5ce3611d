package management;

import core.MGComposer;

import gui.MGButton;

import java.util.ArrayList;

/**
 * Base of the panel managers: it holds the buttons built for the panel and hands their clicks
 * to the composer.
 *
 */
public class PanelManager {

	protected ArrayList<MGButton> buttons;
	
	public PanelManager(){
		buttons = new ArrayList<MGButton>();
	}
	
	public ArrayList<MGButton> getButtons() {
		return buttons;
	}
	
	/**
	 * A manager with a menu puts its buttons into it; this one has none.
	 */
	public void drawMenu(){}
	
	/**
	 * A manager with buttons of its own maps them to actions in the composer; this one has none.
	 */
	protected void registerButtons(){}
	
	/**
	 * press a button: the composer runs the action registered for it
	 * @param button
	 */
	public void buttonPressed(MGButton button){
		MGComposer.mgc.buttonPressed(button);
	}
}
