package gui;

import gui.shell.Icon_20x20;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import management.PanelManager;

/**
 * Icon button of the composer. A click is handed to its manager, after the broadcaster, if any,
 * has heard it. A selectable button toggles its selected state on each click.
 */
public class MGButton extends JButton implements ActionListener, MouseListener{

	private PanelManager manager;
	private JPanel panel;
	private int x, y;
	/**
	 * Position among the panel's children when drawn, -1 puts it at the end.
	 */
	private int index;
	
	private boolean selectable;
	private boolean over;
	
	private MouseListener broadcaster;
	
	
	public MGButton(PanelManager manager, JPanel panel, String name, int x, int y, String icon, boolean selected){
		this(manager, panel, name, x, y, -1, icon, selected);
	}
	
	public MGButton(PanelManager manager, JPanel panel, String name, int x, int y, int index, String icon, boolean selected){
		
		super(Icon_20x20.generateIcon(icon, false));
		setSelectedIcon(Icon_20x20.generateIcon(icon, true));
		setName(name);
		
		this.manager = manager;
		this.panel = panel;
		this.x = x;
		this.y = y;
		this.index = index;
		this.selectable = false;
		this.over = false;
		this.broadcaster = null;
		
		// The skin paints the button flat; it takes no focus, so that Space stays with the menus.
		setMargin(new Insets(0, 0, 0, 0));
		setContentAreaFilled(false);
		setOpaque(true);
		setFocusable(false);
		
		addActionListener(this);
		addMouseListener(this);
		
		setSelected(selected);
		
		if(manager != null){
			manager.getButtons().add(this);
		}
	}
	
	/**
	 * Put the button into its panel at its position.
	 */
	public void drawInPanel(){
		panel.add(this, index);
		Dimension d = getPreferredSize();
		setBounds(x, y, d.width, d.height);
	}
	
	@Override
	public void setSelected(boolean selected){
		super.setSelected(selected);
		adaptLook();
	}
	
	private void adaptLook(){
		if(isSelected()){
			setBackground(Skin.buttonSelectedBackgroundColor);
			setBorder(Skin.buttonSelectedBorder);
			setForeground(Skin.buttonSelectedForegroundColor);
		}else if(over){
			setBackground(Skin.buttonOverBackgroundColor);
			setBorder(Skin.buttonOverBorder);
			setForeground(Skin.buttonOverForegroundColor);
		}else {
			setBackground(Skin.buttonBackgroundColor);
			setBorder(Skin.buttonBorder);
			setForeground(Skin.buttonForegroundColor);
		}
	}
	
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	/**
	 * With no manager, a click reaches the broadcaster only.
	 */
	public void setManager(PanelManager manager) {
		this.manager = manager;
	}
	
	public void setBroadcaster(MouseListener broadcaster) {
		this.broadcaster = broadcaster;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(selectable){
			setSelected(!isSelected());
		}
		if(broadcaster != null){
			broadcaster.mouseClicked(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, e.getWhen(), 0, 0, 0, 1, false));
		}
		if(manager != null){
			manager.buttonPressed(this);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		over = true;
		adaptLook();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		over = false;
		adaptLook();
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}
	
}
