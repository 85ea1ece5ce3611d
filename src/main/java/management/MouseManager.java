package management;

import core.MGComposer;

import gui.ProcessingPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse on the edition pane. Depending on its mode, it records
 * a mouse gesture, moves it, moves one of its points or scales it.
 *
 */
public class MouseManager implements MouseListener, MouseMotionListener {

	private static final int modeQuiet = 0;
	private static final int modeRecord = 1;
	private static final int modeMove = 2;
	private static final int modeMovePoint = 3;
	private static final int modeScale = 4;
	
	private int mode = modeQuiet;
	private boolean active = false;
	private ProcessingPanel ppanel;
	
	// time of the recording's first press, -1 until it happens
	private long start = -1L;
	// size of the pane the points are recorded on
	private int recordWidth, recordHeight;
	
	// press point less the offset already in place, in pixels
	private float offsetx, offsety;
	
	/**
	 * Start a new recording: its strokes will share the time of its first press.
	 */
	public void record(){
		mode = modeRecord;
		start = -1L;
	}
	
	public void move(){
		mode = modeMove;
	}
	
	public void movepoint(){
		mode = modeMovePoint;
	}
	
	public void scale(){
		mode = modeScale;
	}
	
	public void quiet(){
		mode = modeQuiet;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * @return true while a recording is under way
	 */
	public boolean isRecording(){
		return active && mode == modeRecord;
	}
	
	public void setPpanel(ProcessingPanel ppanel) {
		this.ppanel = ppanel;
	}
	
	public long getStart() {
		return start;
	}
	
	/**
	 * @return the recording pane's width while recording, else the processing panel's
	 */
	public int getWidth(){
		if(mode == modeRecord)
			return recordWidth;
		return ppanel.getWidth();
	}
	
	public int getHeight(){
		if(mode == modeRecord)
			return recordHeight;
		return ppanel.getHeight();
	}
	
	public float getOffsetx() {
		return offsetx;
	}

	public float getOffsety() {
		return offsety;
	}
	
	/**
	 * keep the press point less the offset (given as fractions of the panel) already in place
	 */
	private void setOffsets(MouseEvent e, float[] offset){
		offsetx = e.getX() - offset[0]*getWidth();
		offsety = e.getY() - offset[1]*getHeight();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if(!active)
			return;
		if(mode == modeRecord){
			if(start == -1L){
				start = e.getWhen();
				recordWidth = e.getComponent().getWidth();
				recordHeight = e.getComponent().getHeight();
			}
			MGComposer.mgc.addRapidPoint(e.getX(), e.getY(), e.getWhen());
		}else if(mode == modeMove){
			setOffsets(e, MGComposer.mgc.getCurrentMousegestureOffset());
		}else if(mode == modeMovePoint){
			setOffsets(e, MGComposer.mgc.getCurrentPointOffset());
		}else if(mode == modeScale){
			MGComposer.mgc.selectCorner(e.getX(), e.getY(), true);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if(!active)
			return;
		if(mode == modeRecord){
			MGComposer.mgc.addRapidPoint(e.getX(), e.getY(), e.getWhen());
		}else if(mode == modeMove){
			MGComposer.mgc.moveEditionMouseGesture(e.getX(), e.getY());
		}else if(mode == modeMovePoint){
			MGComposer.mgc.moveEditionMouseGesturePoint(e.getX(), e.getY());
		}else if(mode == modeScale && MGComposer.mgc.getSelectedCorner() != -1){
			// the scale compares distances in the processing panel's own coordinates
			Rectangle bounds = MGComposer.mgc.getEditmanagerProcessingBounds();
			MGComposer.mgc.scaleEditionMouseGesture(e.getX()-bounds.x, e.getY()-bounds.y);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// a release ends the stroke, the next press starts another one of the same gesture
		if(active && mode == modeRecord){
			MGComposer.mgc.pauseRecording();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if(!active)
			return;
		if(mode == modeMovePoint){
			MGComposer.mgc.selectClosestPoint(e.getX(), e.getY());
		}else if(mode == modeScale){
			MGComposer.mgc.selectCorner(e.getX(), e.getY(), false);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

}
