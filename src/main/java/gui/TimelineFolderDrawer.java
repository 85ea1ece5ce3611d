package gui;

import core.MGComposer;
import core.TimelineFolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import management.TimelineManager;

/**
 * One folder of the timeline: a header with its name, colour and buttons, then, while the
 * folder is open, one TimelineDrawer row per line. A click on the header, or on one of its
 * buttons, selects the folder.
 */
public class TimelineFolderDrawer implements MouseListener{

	private TimelineFolder folder;
	private TimelineManager manager;
	
	private JPanel pane;
	private JPanel header;
	private JLabel label;
	private JLabel color;
	
	private ArrayList<TimelineDrawer> drawers;
	
	
	public TimelineFolderDrawer(TimelineFolder folder, TimelineManager manager){
		
		this.folder = folder;
		this.manager = manager;
		
		this.pane = new JPanel(new BorderLayout());
		this.pane.setBackground(Skin.panelBackgroundColor);
		
		// HEADER
		this.header = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.header.addMouseListener(this);
		
		this.color = new JLabel(" ");
		this.color.setOpaque(true);
		this.color.setBorder(Skin.buttonBorder);
		this.color.setPreferredSize(new Dimension(17, 17));
		this.color.setBackground(new Color(folder.getColor()[0], folder.getColor()[1], folder.getColor()[2], folder.getColor()[3]));
		this.header.add(this.color);
		
		this.label = new JLabel(folder.getName());
		this.label.setForeground(Skin.timelineText);
		this.label.setFont(Skin.smallFont);
		this.label.setPreferredSize(new Dimension(125, 15));
		this.header.add(this.label);
		
		MGButton showhide = makeButton("folderShowHide", "visible", "close / open folder", MGComposer.actionTLFOLDERSHOW);
		showhide.setSelectable(true);
		showhide.setSelected(!folder.isVisible());
		makeButton("folderUp", "up", "up", MGComposer.actionTLFOLDERUP);
		makeButton("folderDown", "down", "down", MGComposer.actionTLFOLDERDOWN);
		makeButton("folderRename", "rename", "rename", MGComposer.actionTLFOLDERRENAME);
		makeButton("folderDuplicate", "duplicate", "duplicate", MGComposer.actionTLFOLDERDUPLICATE);
		makeButton("folderDelete", "delete", "delete", MGComposer.actionTLFOLDERDELETE);
		
		this.pane.add(this.header, BorderLayout.NORTH);
		
		// LINES
		this.drawers = new ArrayList<TimelineDrawer>();
		if(folder.isVisible()){
			JPanel lines = new JPanel(new GridBagLayout());
			lines.setOpaque(false);
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.gridx = 0;
			constraint.weightx = 1.0;
			constraint.fill = GridBagConstraints.HORIZONTAL;
			for(int i=0; i<folder.getLines().size(); i++){
				TimelineDrawer td = new TimelineDrawer(folder.getLines().get(i), this);
				this.drawers.add(td);
				lines.add(td.getPane(), constraint);
			}
			this.pane.add(lines, BorderLayout.CENTER);
		}
		
		setSelected(false);
	}
	
	/**
	 * The folder's buttons act through the manager, once the broadcaster has selected the folder.
	 */
	private MGButton makeButton(String name, String icon, String tooltip, int action){
		MGButton b = new MGButton(this.manager, this.header, name, 0, 0, 0, icon, false);
		b.setToolTipText(tooltip);
		b.setBroadcaster(this);
		MGComposer.mgc.register(b, action);
		this.header.add(b);
		return b;
	}
	
	public void setSelected(boolean selected){
		this.header.setBackground(selected ? Skin.folderSelectedBackgroundColor : Skin.folderBackgroundColor);
	}
	
	public TimelineFolder getFolder() {
		return this.folder;
	}
	
	public TimelineManager getManager() {
		return this.manager;
	}
	
	public JPanel getPane() {
		return this.pane;
	}
	
	public ArrayList<TimelineDrawer> getTimelineDrawers() {
		return this.drawers;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.manager.select(this);
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}
	
}
