/*
 * Builds the row for one Timeline: a control strip with icon, name, colour swatch, mode,
 * interpolation, visibility and edit buttons, followed by a draw panel with a measure background
 * and one TimelineBlock per modifier. Clicks arrive in mouseClicked, which makes this line current
 * in MGComposer, writes the change into the Timeline and swaps which button of each pair shows.
 * Block drags come back through setOffsetT, which turns pixels into measures for MGComposer.
 * reload re-reads the line and composer settings and realigns the blocks through adaptBlocks.
 */
package gui;

import core.MGComposer;
import core.Timeline;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Not a component itself: getPane hands out the GridBag row it builds, and mouseClicked tells the
 * icon, label and buttons apart by the event source.
 */
public class TimelineDrawer implements MouseListener{

	private Timeline line;
	private TimelineFolderDrawer parent;
	private GridBagConstraints constraint;

	private JPanel pane;
	private JLabel icon;
	private JLabel label;
	private JLabel color;
	
	private MGButton modePoint;
	private MGButton mode2Point;
	private MGButton modeWhole;
	
	private MGButton interpolationOn;
	private MGButton interpolationOff;
	
	private MGButton show;
	private MGButton hide;
	
	private MGButton duplicate;
	
	private MGButton up;
	private MGButton down;	
	private MGButton delete;
		
	private JPanel drawpanel;
	private JLabel background;

	private ArrayList<TimelineBlock> blocks;
	
	private JLabel filler;
	
	private boolean visible = true;
	private boolean interpolation = false;
	
	
	public TimelineDrawer(Timeline line, TimelineFolderDrawer parent){
		
		this.line = line;
		this.parent = parent;
		this.visible = line.isVisible();
		this.constraint = new GridBagConstraints();	
				
		this.constraint.fill = GridBagConstraints.HORIZONTAL;
		this.constraint.anchor = GridBagConstraints.PAGE_START;
		this.constraint.insets = new Insets( 2, 2, 2, 2);
		// The one constraints object is changed between adds; GridBagLayout keeps a copy per
		// component, so each change affects only later components. The tiny weightx leaves spare
		// width off the controls until it is raised to 1.0 for the draw panel.
		this.constraint.weightx = 0.00001;
		
		
		this.pane = new JPanel(new GridBagLayout());
		this.pane.setBackground(Skin.panelBackgroundColor);
		
		this.icon = new JLabel(line.getMg().getSmallicon());
		this.icon.addMouseListener(this);
		this.icon.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.pane.add(icon, constraint );
		
		this.label = new JLabel(this.line.getName());
		this.label.setForeground(Skin.panelForegroundColor);
		this.label.setFont(Skin.smallFont);
		this.label.setPreferredSize(new Dimension(125, 15));
		this.label.addMouseListener(this);	
		this.pane.add( this.label, constraint );
		
		this.color = new JLabel(" ");
		this.color.setOpaque(true);
		this.color.setBorder(Skin.buttonBorder);
		this.color.setPreferredSize(new Dimension(17, 17));
		// getColor() holds RGBA entries from 0 to 255, divided by 255 into the 0 to 1 floats this
		// constructor needs; 128 gives about 0.502. An entry outside 0 to 255 makes the
		// constructor throw IllegalArgumentException.
		this.color.setBackground(new Color(line.getColor()[0]/255.0f, line.getColor()[1]/255.0f, line.getColor()[2]/255.0f,line.getColor()[3]/255.0f));
		this.color.setToolTipText("edit line color");
		
		this.constraint.insets = new Insets(2, 0, 2, 1);
		this.pane.add(this.color, constraint );
		
		
		// The three mode buttons act as a radio set: the one matching line.getMode() (0 point by
		// point, 1 current and last point, 2 whole) starts selected, and mouseClicked clears the
		// other two.
		this.modePoint = new MGButton(this.parent.getManager(), this.pane, "modePoint", 0, 0, 0, "modepoint", false);
		this.modePoint.setToolTipText("play point per point");
		this.modePoint.setSelectable(true);
		this.modePoint.setManager(null);	
		this.modePoint.setBroadcaster(this);
		if (line.getMode()==0) this.modePoint.setSelected(true);
		this.constraint.insets = new Insets(2, 0, 2, 1);
		this.pane.add(modePoint, constraint );
		
		this.mode2Point = new MGButton(this.parent.getManager(), this.pane, "mode2Point", 0, 0, 0, "modeline", false);
		this.mode2Point.setToolTipText("play current & last point");
		this.mode2Point.setSelectable(true);
		this.mode2Point.setManager(null);	
		this.mode2Point.setBroadcaster(this);
		if (line.getMode()==1) this.mode2Point.setSelected(true);
		this.pane.add(mode2Point, constraint );
		
		this.modeWhole = new MGButton(this.parent.getManager(), this.pane, "modeWhole", 0, 0, 0, "modewhole", false);
		this.modeWhole.setToolTipText("play from beginning");
		this.modeWhole.setSelectable(true);
		this.modeWhole.setManager(null);
		this.modeWhole.setBroadcaster(this);
		if (line.getMode()==2) this.modeWhole.setSelected(true);
		this.pane.add(this.modeWhole, constraint );

		
		// Only one of interpolationOn and interpolationOff is visible, the one naming the line's
		// current state; clicking it flips the line and swaps the pair.
		this.interpolationOn = new MGButton(this.parent.getManager(), this.pane, "interpolationOn", 0, 0, 0, "interpolation", false);
		this.interpolationOn.setToolTipText("interpolation");		
		this.interpolationOn.setManager(null);
		this.interpolationOn.setBroadcaster(this);
		if(!line.isInterpolation()) this.interpolationOn.setVisible(false);
		this.constraint.insets = new Insets(2, 3, 2, 5);
		this.pane.add(this.interpolationOn, constraint );
		
		this.interpolationOff = new MGButton(this.parent.getManager(), this.pane, "interpolationOff", 0, 0, 0, "nointerpolation", false);
		this.interpolationOff.setToolTipText("no interpolation");		
		this.interpolationOff.setManager(null);
		this.interpolationOff.setBroadcaster(this);
		if(line.isInterpolation()) this.interpolationOff.setVisible(false);
		this.pane.add(this.interpolationOff, constraint );
		

		this.show = new MGButton(this.parent.getManager(), this.pane, "show", 0, 0, 0, "hidden", false);
		this.show.setToolTipText("display in preview");		
		this.show.setManager(null);
		this.show.setBroadcaster(this);
		// visible follows the line, so a hidden line's row shows show, not hide, and no strip.
		if (this.visible) this.show.setVisible(false);
		this.constraint.insets = new Insets(2, 0, 2, 1);
		this.pane.add(this.show, constraint );
		
		this.hide = new MGButton(this.parent.getManager(), this.pane, "hide", 0, 0, 0, "visible", false);
		this.hide.setToolTipText("hide in preview");	
		this.hide.setManager(null);
		this.hide.setBroadcaster(this);
		if (!this.visible) this.hide.setVisible(false);
		this.pane.add(this.hide, constraint );

		
		
		// The duplicate, up, down and delete buttons keep the manager and are registered with
		// MGComposer under the action codes given.
		this.duplicate = new MGButton(this.parent.getManager(), this.pane, "duplicate", 0, 0, 0, "duplicate", false);
		this.duplicate.setToolTipText("duplicate");		
		this.duplicate.setBroadcaster(this);
		MGComposer.mgc.register(this.duplicate, MGComposer.actionTLLINEDUPLICATE);
		this.pane.add(this.duplicate, constraint );
		
		
		up = new MGButton(this.parent.getManager(), this.pane, "up", 0, 0, 0, "up", false);
		up.setToolTipText("up");
		up.setBroadcaster(this);
		MGComposer.mgc.register(up, MGComposer.actionTLLINEUP);
		this.pane.add(up, constraint );
		

		this.down = new MGButton(this.parent.getManager(), this.pane, "down", 0, 0, 0, "down", false);
		this.down.setToolTipText("down");
		this.down.setBroadcaster(this);
		MGComposer.mgc.register(this.down, MGComposer.actionTLLINEDOWN);
		this.pane.add(this.down, constraint );

	
		this.delete = new MGButton(this.parent.getManager(), this.pane, "delete", 0, 0, 0, "delete", false);
		this.delete.setToolTipText("delete");
		this.delete.setBroadcaster(this);
		MGComposer.mgc.register(this.delete, MGComposer.actionTLLINEDELETE);
		this.pane.add(this.delete, constraint );
	
		
	
		// Width covers every measure plus a border gap on both sides: with a measure size of 40,
		// 16 measures and a gap of 10, 40*16+10*2 = 660 pixels, 20 high. The null layout means
		// children are placed only by their own setBounds.
		this.drawpanel = new JPanel(null);		
		this.drawpanel.setPreferredSize(new Dimension(MGComposer.mgc.getTimelineMeasureSize()*
				MGComposer.mgc.getTimelineMaxMeasures()+MGComposer.mgc.getTimelineBorderGap()*2 , 20));		
		
		this.background = new JLabel(MGComposer.mgc.getTimelineBackgroundIcon());
		// Under a null layout nothing sizes the label, so it is given the panel's full preferred
		// size by hand.
		this.background.setBounds(0, 0,(int)drawpanel.getPreferredSize().getWidth(),(int)drawpanel.getPreferredSize().getHeight());		
		// With a null layout the Integer constraint has no effect; index 0 puts a component first
		// in z-order, which paints on top, so blocks added later at index 0 cover this background.
		this.drawpanel.add(this.background, new Integer(0), 0);
		
		this.blocks = new ArrayList<TimelineBlock>();
		this.adaptBlocks();
		
		
		this.constraint.weightx = 1.0;
		this.pane.add(this.drawpanel, constraint);
		
		// Exactly one of the draw panel and the blank filler is visible; show and hide swap them.
		this.drawpanel.setVisible(this.visible);
		this.filler = new JLabel(" ");
		this.filler.setVisible(!this.visible);
		this.pane.add(this.filler, this.constraint );
		
		
	}
	
	
	/**
	 * Creates or repositions one block per modifier in sorted order, matched by list position,
	 * each taking the id at its position; blocks beyond the modifiers' count are removed.
	 */
	private void adaptBlocks(){
		
		for (int i=0; i<this.line.getSortedTimelineModifiersId().size(); i++){
			
			long key = this.line.getSortedTimelineModifiersId().get(i);
			// The block starts at the modifier's preview time in measures times the measure size,
			// shifted by the border gap: a time of 1.5 with size 40 and gap 10 gives 1.5*40+10 =
			// 70. Width is the preview duration times the size, so 0.75 gives 30; the int casts
			// truncate.
			int x = (int)(this.line.previewTime(0, key)*MGComposer.mgc.getTimelineMeasureSize())+MGComposer.mgc.getTimelineBorderGap();
			int w = (int)(this.line.previewDuration(this.line.getMg().getDuration(), key)*MGComposer.mgc.getTimelineMeasureSize());
			
		
			if (this.blocks.size()<=i) {
				// New blocks sit at y 5 with height 10, centred in the 20-pixel panel.
				TimelineBlock b = new TimelineBlock(this, key, 5, 10);
				b.setBounds(x,w);
				this.drawpanel.add(b, new Integer(i+1), 0);
				this.blocks.add(b);
			}
			else {
				this.blocks.get(i).setModifierId(key);
				// Bounds are reset only when x or width changed, keeping the same y of 5 and
				// height of 10 used for new blocks.
				if (this.blocks.get(i).getX()!=x || this.blocks.get(i).getWidth()!=w) this.blocks.get(i).setBounds(x, 5, w, 10);
			}	
			
			
		}
		
		// Runs from the end so each removal leaves the remaining indices valid; the block leaves
		// both the list and the panel.
		for (int i=this.blocks.size()-1; i>=this.line.getSortedTimelineModifiersId().size(); i--){
			this.drawpanel.remove(this.blocks.remove(i));
		}
		
		
	}
	
	
	/**
	 * Re-reads the icon, the colour, the panel size and the background icon from the line and
	 * MGComposer, then realigns the blocks; the name, mode, interpolation and visibility controls
	 * are not refreshed here.
	 */
	public void reload(){
		
		this.icon.setIcon(line.getMg().getSmallicon());
		this.color.setBackground(new Color(line.getColor()[0]/255.0f, line.getColor()[1]/255.0f, line.getColor()[2]/255.0f,line.getColor()[3]/255.0f));
		
		this.drawpanel.setPreferredSize(new Dimension(MGComposer.mgc.getTimelineMeasureSize()*
				MGComposer.mgc.getTimelineMaxMeasures()+MGComposer.mgc.getTimelineBorderGap()*2 , 20));		
		
		this.background.setIcon(MGComposer.mgc.getTimelineBackgroundIcon());
		this.background.setBounds(0, 0,(int)drawpanel.getPreferredSize().getWidth(),(int)drawpanel.getPreferredSize().getHeight());		
		
		this.adaptBlocks();
		
		
	}
	
	
	public void setOffsetT(long key, int x){
		
		// Float division turns the drag's pixels into measures: 60 pixels at a measure size of 40
		// gives 1.5. A measure size of 0 yields Infinity or NaN here instead of an exception.
		float v = (float)x/(float)MGComposer.mgc.getTimelineMeasureSize();
		
		MGComposer.mgc.setTimelineModifierOffsetT(this.line, key, v);
		
	}
	
	
	
	public Timeline getLine(){
		return this.line;
	}
	
	public JPanel getPane(){
		return this.pane;
	}
	

	@Override
	public void mouseClicked(MouseEvent e) {
		
		// Every click makes this line current first, so a click on the name label, which has no
		// branch of its own, only does this.
		MGComposer.mgc.setCurrentTimeline(this.line);
		
		if (e.getSource()==this.modePoint){
			this.line.setMode(0);
			this.mode2Point.setSelected(false);
			this.modeWhole.setSelected(false);
		}
		else if (e.getSource()==this.mode2Point){
			this.line.setMode(1);
			this.modePoint.setSelected(false);
			this.modeWhole.setSelected(false);
		}
		else if (e.getSource()==this.modeWhole){
			this.line.setMode(2);
			this.modePoint.setSelected(false);
			this.mode2Point.setSelected(false);
		}
		else if (e.getSource()==this.interpolationOff){
			this.line.setInterpolation(true);
			this.interpolationOff.setVisible(false);
			this.interpolationOn.setVisible(true);
		}
		else if (e.getSource()==this.interpolationOn){
			this.line.setInterpolation(false);
			this.interpolationOff.setVisible(true);
			this.interpolationOn.setVisible(false);
		}
		else if (e.getSource()==this.show){
			this.visible = true;
			this.line.setVisible(true);
			this.hide.setVisible(true);
			this.show.setVisible(false);
			this.filler.setVisible(false);
			this.drawpanel.setVisible(true);
		}
		else if (e.getSource()==this.hide){
			this.visible = false;
			this.line.setVisible(false);
			this.hide.setVisible(false);
			this.show.setVisible(true);
			this.drawpanel.setVisible(false);
			this.filler.setVisible(true);
		}

		else if(e.getSource()==this.icon && e.getClickCount()==1) {
			MGComposer.mgc.selectLibraryItem(this.line.getMg());
		}
		
		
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
