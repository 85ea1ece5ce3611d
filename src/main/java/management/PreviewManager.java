package management;

import core.MGComposer;
import core.MouseGesturePoint;

import gui.MGButton;
import gui.ProcessingDrawer;
import gui.ProcessingPanel;
import gui.Skin;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * This class represent the preview panel manager.
 * It plays the timeline: each visible line is drawn at the playhead
 * in a ProcessingPanel, in its folder's colour.
 *
 */
public class PreviewManager extends PanelManager implements ProcessingDrawer{

	private JPanel menu;
	private JPanel panel;
	private ProcessingPanel processing;
	private int ppanelwidth = 500;
	private MGButton play;
	private MGButton move;
	private MGButton scale;
	
	private boolean playing = false;
	
	/**
	 * Create the buttons and the processing panel. The buttons are drawn in the menu,
	 * which the edition shares, only by drawMenu.
	 * @param menu
	 * @param panel
	 */
	public PreviewManager(JPanel menu, JPanel panel){
		
		super();
		
		this.menu = menu;
		this.panel = panel;
		
		// MENU
		play = new MGButton(this, menu, "previewPlay", 5, 5, "play", false);
		play.setToolTipText("play");
		play.setSelectable(true);
		move = new MGButton(this, menu, "previewMove", 27, 5, "move", false);
		move.setToolTipText("move");
		move.setSelectable(true);
		scale = new MGButton(this, menu, "previewScale", 49, 5, "scale", false);
		scale.setToolTipText("scale");
		scale.setSelectable(true);
		
		// PROCESSING
		processing = new ProcessingPanel(this, ppanelwidth, ppanelwidth, true);
		processing.setOpaque(true);
		
		registerButtons();
		
		this.panel.setBackground(Skin.panelBackgroundColor);
		this.panel.add(processing);
		// the pane gets its size only once it is shown
		this.panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				centerProcessing();
			}
		});
	}
	
	/**
	 * Map all buttons to actions in the composer
	 */
	@Override
	protected void registerButtons(){
		MGComposer.mgc.register(play, MGComposer.actionPREVIEWPLAY);
		MGComposer.mgc.register(move, MGComposer.actionPREVIEWMOVE);
		MGComposer.mgc.register(scale, MGComposer.actionPREVIEWSCALE);
	}
	
	/**
	 * Clean the menu, then draw the preview's buttons in it
	 */
	@Override
	public void drawMenu(){
		super.drawMenu();
		menu.removeAll();
		for(int i=0; i<buttons.size(); i++){
			buttons.get(i).drawInPanel();
		}
		menu.revalidate();
		menu.repaint();
	}
	
	/**
	 * Draw each line's points at the playhead, advancing the playhead first while playing.
	 * A list of one entry is a point, else lines join its entries, except into the first
	 * point of a stroke.
	 */
	public void draw(){
		if(playing){
			MGComposer.mgc.gotoNextFrame();
		}
		
		ArrayList<ArrayList<float[]>> lines = MGComposer.mgc.getPointsToRender();
		for(int l=0; l<lines.size(); l++){
			ArrayList<float[]> ps = lines.get(l);
			float[] c = ps.get(0);
			processing.stroke(c[3], c[4], c[5]);
			if(ps.size()==1){
				processing.strokeWeight(6);
				processing.point(c[0], c[1]);
			}else {
				processing.strokeWeight(2);
				for(int i=1; i<ps.size(); i++){
					float[] p = ps.get(i);
					if(p[2]!=MouseGesturePoint.locationFirst){
						processing.line(ps.get(i-1)[0], ps.get(i-1)[1], p[0], p[1]);
					}
				}
			}
		}
	}
	
	/**
	 * Run the panel continuously, each frame moving the playhead on.
	 */
	public void play(){
		playing = true;
		processing.setRunOnce(false);
		processing.start();
	}
	
	/**
	 * Stop where the playhead is, with a last redraw.
	 */
	public void stop(){
		playing = false;
		refreshProcessing();
	}
	
	public boolean isPlaying() {
		return playing;
	}
	
	public MGButton getPlay() {
		return play;
	}

	public MGButton getMove() {
		return move;
	}

	public MGButton getScale() {
		return scale;
	}
	
	public int getProcessingWidth(){
		return processing.getWidth();
	}
	
	public int getProcessingHeight(){
		return processing.getHeight();
	}
	
	/**
	 * centrer le processing par rapport a son panel
	 */
	public void centerProcessing(){
		int mx = (panel.getWidth()-processing.getWidth())/2;
		int my = (panel.getHeight()-processing.getHeight())/2;
		if(processing.getX() != mx || processing.getY() != my){
			processing.setBounds(mx, my, processing.getWidth(), processing.getHeight());
		}
	}
	
	/**
	 * redraw the processing panel once
	 */
	public void refreshProcessing(){
		processing.setRunOnce(true);
		processing.start();
	}
	
}
