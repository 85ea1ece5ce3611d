/*
 * A draggable button standing for one modifier in a TimelineDrawer's strip; its vertical band y
 * and h is fixed at construction, so only x and width change. A press records where the pointer
 * went down inside the block, and each drag step turns the new position into a pixel offset that
 * the parent converts to measures.
 */
package gui;

import core.MGComposer;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;

public class TimelineBlock extends JButton implements MouseListener, MouseMotionListener{

	private TimelineDrawer parent;
	
	private long modifierId;
	
	private boolean selected;
	
	private int y, h;

	private int mouseOffsetX;
	private int offsetX;
	
	
	public TimelineBlock(TimelineDrawer parent, long modifierId, int y, int h){
		
		super(" ");
		
		this.selected = false;
		
		this.parent = parent;
		
		this.modifierId = modifierId;
		this.y = y;
		this.h = h;
		
		this.mouseOffsetX = 0;
		this.offsetX = 0;
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		
	}
	
	public void setModifierId(long modifierId){
		this.modifierId = modifierId;
	}
	
	public void setBounds(int x, int w){	
		super.setBounds(x, this.y, w, this.h);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		// Kept for the whole drag and subtracted in mouseDragged, so the block moves by the
		// pointer's travel rather than snapping its left edge to the pointer.
		mouseOffsetX = e.getX();
	}

	@Override
	public void mouseReleased(MouseEvent e) {	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// offsetX is the block's place, in pixels from the first measure, moved by the distance
		// from the press point, so it starts where the block stands whatever placed it.
		offsetX = getX()-MGComposer.mgc.getTimelineBorderGap()+(e.getX()-mouseOffsetX);		
		parent.setOffsetT(this.modifierId, offsetX);	
	}

	@Override
	public void mouseMoved(MouseEvent e) {}

	
	
	
}
