/*
 * Runs the gesture editing panel. It builds a row of MGButtons, registers each with the composer's
 * action table, and hosts a ProcessingPanel whose draw callback renders the composer's current
 * gesture. status switches between edition, where the drawing panel is shown, and recording, where
 * a label on a recording background replaces it. The setters keep five mode flags (playing,
 * moving, scaling, time editing, point editing) mutually exclusive, and each change asks the
 * drawing panel to redraw. Every drawing call reads MGComposer.mgc, so that singleton must exist
 * before this constructor runs.
 */
package management;

import core.MGComposer;
import core.MouseGesture;
import core.MouseGesturePoint;

import gui.MGButton;
import gui.ProcessingDrawer;
import gui.ProcessingPanel;
import gui.Skin;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represent the edition panel manager.
 * It comports methods to navigate into mouse gestures.
 * It encapsulates a ProcessingPanel to show the mouse
 * gestures during edition.
 *
 */
public class EditionManager extends PanelManager implements ProcessingDrawer{

	private JPanel menu;
	private JPanel panel;
	private ProcessingPanel processing;
	/**
	 * Width and height in pixels of the square drawing panel.
	 */
	private int ppanelwidth = 500;
	private gui.MGButton record;
	private gui.MGButton play;
	private gui.MGButton move;
	private gui.MGButton scale;
	private gui.MGButton mirroh;
	private gui.MGButton mirrov;
	private gui.MGButton editpoint;
	private gui.MGButton store;
	private gui.MGButton clean;
	private gui.MGButton time;
	
	private JLabel recordingLabel;
	
	
	
	/**
	 * Values of status; the two adapt methods act only when switching to the other value.
	 */
	public static final int statusEdition = 0;
	public static final int statusRecording = 1;
	
	private int status;
	/**
	 * Mode flags kept mutually exclusive by their setters; draw reads playing, scaling and
	 * editingpoints.
	 */
	private boolean playing = false;
	private boolean moving = false;
	private boolean scaling = false;
	private boolean editingtime = false;
	private boolean editingpoints = false;
	/**
	 * Millisecond clock value from which draw measures playback progress; draw resets it at the
	 * end of each loop.
	 */
	private long playStart;
	
	
	/**
	 * Create the panel, the menu and then attach the processing panel to it.
	 * 
	 * At this step, all graphics components are created.
	 * @param menu
	 * @param panel
	 */
	public EditionManager(JPanel menu, JPanel panel){
		
		super();
		
		
		this.menu = menu;
		this.panel = panel;
		
		// initialize as an edition status
		this.status = statusEdition;
		
		
		
		// MENU
		int gap = 22;
		// Buttons sit on one row at y 5, each 22 pixels right of the previous one: record at 5,
		// play at 27, and so on up to clean at 203.
		int currentx = 5;
		
		record = new MGButton(this, menu, "editRecord", currentx, 5, "record", false);
		record.setToolTipText("record a new mouse gesture");
		// Only the toggling tools are made selectable; the mirror, store and clean buttons are
		// left as plain presses.
		record.setSelectable(true);
		currentx += gap;
		play = new MGButton(this, menu, "editPlay", currentx, 5, "play", false);
		play.setToolTipText("play");
		play.setSelectable(true);
		currentx += gap;
		move = new MGButton(this, menu, "editMove", currentx, 5, "move", false);
		move.setToolTipText("move");
		move.setSelectable(true);
		currentx += gap;
		scale = new MGButton(this, menu, "editScale", currentx, 5, "scale", false);
		scale.setToolTipText("scale");
		scale.setSelectable(true);
		currentx += gap;
		mirroh = new MGButton(this, menu, "editMirrorH", currentx, 5, "mirrorh", false);
		mirroh.setToolTipText("horizontal mirror");
		currentx += gap;
		mirrov = new MGButton(this, menu, "editMirrorV", currentx, 5, "mirrorv", false);
		mirrov.setToolTipText("vertical mirror");
		currentx += gap;
		editpoint = new MGButton(this, menu, "editEditPoint", currentx, 5, "editpoint", false);
		editpoint.setToolTipText("edit points position");
		editpoint.setSelectable(true);
		currentx += gap;
		time = new MGButton(this, menu, "editTime", currentx, 5, "time", false);
		time.setToolTipText("edit time and points gap");
		time.setSelectable(true);
		currentx += gap;
		store = new MGButton(this, menu, "editStore", currentx, 5, "store", false);
		store.setToolTipText("store in library");
		currentx += gap;
		clean = new MGButton(this, menu, "editClean", currentx, 5, "delete", false);
		clean.setToolTipText("cleanup editor");
		
		// PROCESSING
		processing = new ProcessingPanel(this, ppanelwidth, ppanelwidth, true);
		processing.setBackgroundColor(200);
		processing.setOpaque(true);
		
		
		// label for recording mode
		recordingLabel = new JLabel("click & drag here");
		recordingLabel.setBounds(15, 15, 200, 20);
		recordingLabel.setFont(Skin.smallFont);
		recordingLabel.setForeground(Skin.panelForegroundColor);
		
		
		// Runs after every button exists, because drawMenu rebuilds the menu from the buttons
		// list.
		drawMenu();
		
		registerButtons();
		
		this.panel.setBackground(Skin.panelBackgroundColor);
		// Status already starts as edition, so the drawing panel is added here directly;
		// adaptPanelForEdition would do nothing at this point.
		this.panel.add(processing);
		
		
	}
	
	/**
	 * Map all buttons to actions in the composer
	 */
	@Override
	protected void registerButtons(){
		// Each button's code comes from MGComposer constants; MGComposer.mgc must already be set
		// or this throws.
		MGComposer.mgc.register(record, MGComposer.actionRECORD);
		MGComposer.mgc.register(play, MGComposer.actionPLAY);
		MGComposer.mgc.register(move, MGComposer.actionMOVE);
		MGComposer.mgc.register(scale, MGComposer.actionSCALE);
		MGComposer.mgc.register(mirroh, MGComposer.actionMIRRORH);
		MGComposer.mgc.register(mirrov, MGComposer.actionMIRRORV);
		MGComposer.mgc.register(editpoint, MGComposer.actionMOVEPOINT);
		MGComposer.mgc.register(store, MGComposer.actionSTORE);
		MGComposer.mgc.register(clean, MGComposer.actionCLEAR);
		MGComposer.mgc.register(time, MGComposer.actionEDITTIME);
	}
	
	/**
	 * override PanelManager.drawMenu to clean the menu
	 */
	@Override
	public void drawMenu(){
		super.drawMenu();
		// The menu is emptied first so that each call rebuilds it from the buttons list.
		menu.removeAll();
		for(int i=0; i<buttons.size(); i++){
			buttons.get(i).drawInPanel();
		}
		menu.repaint();
	}
	
	/**
	 * setup the processing panel for recording a new mouse gesture
	 */
	public void adaptPanelForRecording(){
		// The guard makes repeated calls harmless; the drawing panel is stopped and hidden before
		// the label takes its place.
		if(status != statusRecording){
			processing.setRunOnce(true);
			processing.stop();
			processing.setVisible(false);
			panel.setBackground(Skin.panelRecordColor);
			panel.removeAll();
			panel.add(recordingLabel);
			status = statusRecording;
		}
	}
	
	/**
	 * setup the processing panel for edition tasks
	 */
	public void adaptPanelForEdition(){
		// Reverses adaptPanelForRecording and restarts the drawing panel with run-once set.
		if(status != statusEdition){
			panel.removeAll();
			panel.setBackground(Skin.panelBackgroundColor);
			panel.add(processing);
			processing.setVisible(true);
			processing.setRunOnce(true);
			processing.start();
			status = statusEdition;
		}
	}
	
	
	/**
	 * This method implement the drawing task during an edition.
	 * More specifically, it will draw the mousegesture in the processingApplet.
	 */
	public void draw(){
		
		// Nothing is drawn while the composer has no current gesture.
		if(MGComposer.mgc.getCurrentMouseGesture()==null){
			return;
		}
		
		processing.noFill();
		processing.strokeWeight(1);
		
		// mousegesture reference
		MouseGesture mg = MGComposer.mgc.getCurrentMouseGesture();
		
		// graphics dimension
		float w = processing.getWidth();
		float h = processing.getHeight();
		// Vertical offset added to every y in the static view; it stays zero here and is not
		// applied during playback.
		float gaph = 0;
		
		
		if(!playing){
			
			// show bounding box
			float[] bbx = mg.getBoundingbox();
			processing.stroke(0, 255, 0);
			// Box indices as used here: 3 is the left edge, 1 the right, 0 the top and 2 the
			// bottom; edges are mapped into panel pixels by previewX and previewY before width and
			// height are taken as differences.
			processing.rect(mg.previewX(bbx[3], w), gaph+mg.previewY(bbx[0], h), mg.previewX(bbx[1], w)-mg.previewX(bbx[3], w), mg.previewY(bbx[2], h)-mg.previewY(bbx[0], h));
			
			// show center
			float[] cp = MGComposer.mgc.getCurrentMouseGesture().getCenter();
			processing.stroke(60);
			// Center mark: a 10-pixel cross plus a 5-pixel circle at the gesture center.
			processing.line(mg.previewX(cp[0], w)-5, gaph+mg.previewY(cp[1], h), mg.previewX(cp[0], w)+5, gaph+mg.previewY(cp[1], h));
			processing.line(mg.previewX(cp[0], w), gaph+mg.previewY(cp[1], h)-5, mg.previewX(cp[0], w), gaph+mg.previewY(cp[1], h)+5);
			processing.ellipse(mg.previewX(cp[0], w), gaph+mg.previewY(cp[1], h), 5, 5);
			processing.stroke(0);
			
			
			
			// show points
			float px=0, py=0;
			for(int i=0; i<MGComposer.mgc.getCurrentMouseGesture().getMousePointsCount(); i++){
				MouseGesturePoint tp = MGComposer.mgc.getCurrentMouseGesture().getMousepoints().get(i);
				
				float x = mg.previewPointX(i, w);
				float y = gaph+mg.previewPointY(i, h);
				
				// Point markers: the selected point gets a red ring and a thick red dot, a point
				// flagged first is green, a point flagged last is blue, and the rest are plain.
				if(editingpoints){
					if(i==MGComposer.mgc.getSelectedPoint()){
						processing.stroke(255, 0, 0);
						processing.strokeWeight(1);
						processing.ellipse(x, y, 12, 12);
						processing.strokeWeight(6);
					}else if(tp.isFirst()){
						processing.strokeWeight(5);
						processing.stroke(0, 255, 0);
					}else if(tp.isLast()){
						processing.strokeWeight(5);
						processing.stroke(0, 0, 255);
					}else {
						processing.strokeWeight(3);
					}
					processing.point(x, y);
					// Stroke is reset so the connecting segment is drawn thin and black whatever
					// marker came before.
					processing.strokeWeight(1);
					processing.stroke(0);
				}
				
				
				// A segment joins each point to the previous one, except that a point flagged
				// first starts a new run and is not linked back.
				if(i>0){
					if(!tp.isFirst()){
						processing.line(x, y, px, py);
					}
				}
				px = x;
				py = y;
			}
			
			// Eight 6-pixel handles on the box: 0 top-left, 1 top middle, 2 top-right, 3 right
			// middle, 4 bottom middle, 5 bottom-right, 6 bottom-left, 7 left middle. The
			// composer's selected corner is drawn in red.
			if(scaling){
				int scorner = MGComposer.mgc.getSelectedCorner();
				
				processing.strokeWeight(1);
				processing.stroke(0);
				if(scorner==0){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[3], w)-3 , mg.previewY(bbx[0], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==1){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[3]+(bbx[1]-bbx[3])*0.5f, w)-3 , mg.previewY(bbx[0], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==2){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[1], w)-3 , mg.previewY(bbx[0], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==3){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[1], w)-3 , mg.previewY(bbx[0]+(bbx[2]-bbx[0])*0.5f, h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==4){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[3]+(bbx[1]-bbx[3])*0.5f, w)-3 , mg.previewY(bbx[2], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==5){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[1], w)-3 , mg.previewY(bbx[2], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==6){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[3], w)-3 , mg.previewY(bbx[2], h)-3, 6, 6);
				
				processing.stroke(0);
				if(scorner==7){ processing.stroke(255, 0, 0);}
				processing.rect(mg.previewX(bbx[3], w)-3 , mg.previewY(bbx[0]+(bbx[2]-bbx[0])*0.5f, h)-3, 6, 6);
				
				
				processing.stroke(0);
			}
			
		}else {
			
			processing.stroke(0);
			// Elapsed time as a fraction of the measure duration; for example, 1500 ms elapsed
			// with a 3000 ms measure gives 0.5.
			float now = ((float)(System.currentTimeMillis()-playStart))/((float)MGComposer.mgc.getMeasure().getDuration());
			float px=0, py=0;
			for(int i=0; i<MGComposer.mgc.getCurrentMouseGesture().getMousePointsCount(); i++){
				MouseGesturePoint tp = MGComposer.mgc.getCurrentMouseGesture().getMousepoints().get(i);
				float x = mg.previewPointX(i, w);
				float y = mg.previewPointY(i, h);
				// Points are taken in list order and drawing stops at the first point whose t
				// exceeds now; the first point only sets the start position.
				if(i>0 && tp.getT()<=now){
					if(!tp.isFirst()){
						processing.line(x, y, px, py);
					}
				} else if(tp.getT()>now){
					break;
				}
				px = x;
				py = y;
			}
			
			// Once now reaches the gesture's own duration the clock restarts, so playback loops.
			if(now >= MGComposer.mgc.getCurrentMouseGesture().getDuration()){
				playStart = System.currentTimeMillis();
			}
		}
		
	}

	
	
	/**
	 * give the alive processingApplet
	 * @return the processingApplet
	 */
	public ProcessingPanel getProcessing() {
		return processing;
	}

	public gui.MGButton getRecord() {
		return record;
	}
	
	public gui.MGButton getPlay() {
		return play;
	}
	
	public gui.MGButton getMove() {
		return move;
	}

	public gui.MGButton getScale() {
		return scale;
	}

	public gui.MGButton getMirroh() {
		return mirroh;
	}

	public gui.MGButton getMirrov() {
		return mirrov;
	}
	
	public gui.MGButton getEditpoint() {
		return editpoint;
	}
	
	public gui.MGButton getStore() {
		return store;
	}
	
	public gui.MGButton getClean() {
		return clean;
	}
	
	public gui.MGButton getTime() {
		return time;
	}
	
	/**
	 * The method will reset all boolean togglers, except the one specify
	 * @param except an instruction to reset all triggers except this item.
	 */
	private void resetBooleanExcept(String except){
		// Each flag except the named one is cleared through its setter, so a mode that was on also
		// gets its redraw; a name that matches none of the checks, such as "ALL", clears them all.
		if(!except.equals("play")){
			setPlaying(false);
		}
		if(!except.equals("moving")){
			setMoving(false);
		}
		if(!except.equals("scaling")){
			setScaling(false);
		}
		if(!except.equals("edittime")){
			setEditingtime(false);
		}
		if(!except.equals("editpoints")){
			setEditingpoints(false);
		}
	}
	
	/**
	 * reset all data for edition modification
	 */
	public void stopAll(){
		resetBooleanExcept("ALL");
	}
	
	/**
	 * @param playing the playing to set
	 */
	public void setPlaying(boolean playing) {
		// Turning a mode on clears the others first; the recursion ends because resetBooleanExcept
		// only calls setters with false, which skip this branch.
		if(playing){
			resetBooleanExcept("play");
		}
		
		if(this.playing != playing){
			this.playing = playing;
			
			// While playing, the drawing panel runs with run-once off; stopping turns run-once
			// back on and starts it again.
			if(this.playing){
				processing.setRunOnce(false);
				processing.start();
			}else {
				processing.setRunOnce(true);
				processing.start();
			}
		}
	}

	/**
	 * @param moving the moving to set
	 */
	public void setMoving(boolean moving) {
		if(moving){
			resetBooleanExcept("moving");
		}
		// A redraw is requested only when the flag actually changes.
		if(this.moving != moving){
			this.moving = moving;
			processing.setRunOnce(true);
			processing.start();
		}
	}

	/**
	 * @param scaling the scaling to set
	 */
	public void setScaling(boolean scaling) {
		if(scaling){
			resetBooleanExcept("scaling");
		}
		if(this.scaling != scaling){
			this.scaling = scaling;
			processing.setRunOnce(true);
			processing.start();
		}
	}

	/**
	 * @param editingtime the editingtime to set
	 */
	public void setEditingtime(boolean editingtime) {
		if(editingtime){
			resetBooleanExcept("edittime");
		}
		if(this.editingtime != editingtime){
			this.editingtime = editingtime;
			processing.setRunOnce(true);
			processing.start();
		}
	}

	/**
	 * @param editingpoints the editingpoints to set
	 */
	public void setEditingpoints(boolean editingpoints) {
		if(editingpoints){
			resetBooleanExcept("editpoints");
		}
		if(this.editingpoints != editingpoints){
			this.editingpoints = editingpoints;
			processing.setRunOnce(true);
			processing.start();
		}
	}

	/**
	 * @return the playing
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * @return the moving
	 */
	public boolean isMoving() {
		return moving;
	}

	/**
	 * @return the scaling
	 */
	public boolean isScaling() {
		return scaling;
	}

	/**
	 * @return the editingtime
	 */
	public boolean isEditingtime() {
		return editingtime;
	}

	/**
	 * @return the editingpoints
	 */
	public boolean isEditingpoints() {
		return editingpoints;
	}
	
	/**
	 * centrer le processing par rapport a son panel
	 */
	public void centerProcessing(){
		// Integer centering offsets; for example, a 700-pixel-wide panel around the 500-pixel
		// drawing panel gives mx 100, and a smaller panel gives a negative offset.
		int mx = (panel.getWidth()-processing.getWidth())/2;
		int my = (panel.getHeight()-processing.getHeight())/2;
		// Bounds are set only when the position differs.
		if(processing.getBounds().getX() != mx || processing.getBounds().getY()!=my){
			processing.setBounds(mx, my, processing.getWidth(), processing.getHeight());
		}
	}
	
	/**
	 * refresh the processing panel
	 */
	public void refreshProcessing(){
		// refresh drawing
		if(status==statusEdition){
			// Redraws only in edition status, since in recording status the drawing panel is
			// stopped and hidden.
			processing.setRunOnce(true);
			processing.start();
		}
	}
	
}
