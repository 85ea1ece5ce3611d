/*
 * A menu item that switches between two labels, keeping its text in step with a clicked flag.
 */
package gui.shell;

import javax.swing.JMenuItem;

public class JMenuItem2States extends JMenuItem{

	private boolean clicked;
	
	private String labelNormal;
	private String labelClicked;
	
	public JMenuItem2States(String label1, String label2)
	{
		super();
		labelNormal = label1;
		labelClicked= label2;
		this.clicked=false;
		this.setText(labelNormal);
		
	}
	

	public boolean isClicked() {
		return clicked;
	}

	public boolean switchClicked() {
		if (this.clicked) this.setText(labelNormal); else this.setText(labelClicked);
		clicked=!clicked;
		return this.clicked;
	}
	
	

	public void setClicked(boolean v) {
		// The text is changed only when the state actually changes.
		if (this.clicked!=v)
		 {
		  if (v) this.setText(labelClicked); else this.setText(labelNormal);
		 }
		this.clicked = v;
	}
	
	
	
}
