package management;

import core.MGComposer;
import core.Timeline;
import core.TimelineFolder;

import gui.MGButton;
import gui.Skin;
import gui.TimelineDrawer;
import gui.TimelineFolderDrawer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * this manager display the timeline: a header with the play button, the new folder button
 * and a ruler holding the playhead, then one TimelineFolderDrawer per folder of the composer
 *
 */
public class TimelineManager extends PanelManager {

	private JPanel panel;
	private JPanel foldersPanel;
	private GridBagConstraints constraint;
	
	private JPanel controls;
	private JPanel ruler;
	private JLabel rulerBackground;
	private JPanel marker;
	
	private MGButton play;
	private MGButton newFolder;
	private boolean playing = false;
	
	private ArrayList<TimelineFolderDrawer> folderdrawers;
	private TimelineFolder selectedFolder = null;
	
	
	public TimelineManager(JPanel panel){
		super();
		this.panel = panel;
		this.panel.setLayout(new BorderLayout());
		
		// HEADER
		JPanel header = new JPanel(new BorderLayout());
		header.setBackground(Skin.timelineBackgroundColor);
		
		controls = new JPanel(null);
		controls.setOpaque(false);
		play = new MGButton(this, controls, "timelinePlay", 2, 1, "play", false);
		play.setToolTipText("play");
		play.setSelectable(true);
		play.drawInPanel();
		newFolder = new MGButton(this, controls, "timelineNewFolder", 24, 1, "newfolder", false);
		newFolder.setToolTipText("new folder");
		newFolder.drawInPanel();
		header.add(controls, BorderLayout.WEST);
		
		// The marker is added first to stay above the ruler's image. A click on the ruler moves
		// the playhead there.
		ruler = new JPanel(null);
		ruler.setOpaque(false);
		marker = new JPanel();
		marker.setBackground(Skin.highlight);
		ruler.add(marker);
		rulerBackground = new JLabel();
		ruler.add(rulerBackground);
		ruler.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				MGComposer.mgc.setPlayhead(e.getX()-MGComposer.mgc.getTimelineBorderGap());
			}
		});
		header.add(ruler, BorderLayout.CENTER);
		
		// FOLDERS
		constraint = new GridBagConstraints();
		constraint.insets = new Insets(0, 0, 1, 0);
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.anchor = GridBagConstraints.PAGE_START;
		constraint.weightx = 1.0f;
		constraint.gridx = 0;
		
		foldersPanel = new JPanel(new GridBagLayout());
		foldersPanel.setBackground(Skin.timelineBackgroundColor);
		JPanel middlepanel = new JPanel(new BorderLayout());
		middlepanel.setBackground(Skin.timelineBackgroundColor);
		middlepanel.add(foldersPanel, BorderLayout.NORTH);
		
		// The header scrolls sideways with the folders, so the ruler stays above the lines' strips.
		JScrollPane scroller = new JScrollPane(middlepanel);
		scroller.setBorder(null);
		scroller.setColumnHeaderView(header);
		scroller.getVerticalScrollBar().setUnitIncrement(16);
		this.panel.add(scroller, BorderLayout.CENTER);
		
		folderdrawers = new ArrayList<TimelineFolderDrawer>();
		
		registerButtons();
		reload();
	}
	
	/**
	 * Map the header's buttons to actions in the composer
	 */
	@Override
	protected void registerButtons(){
		MGComposer.mgc.register(play, MGComposer.actionPREVIEWPLAY);
		MGComposer.mgc.register(newFolder, MGComposer.actionTLFOLDERNEW);
	}
	
	/**
	 * rebuild the folders from the composer's
	 */
	public void reload(){
		foldersPanel.removeAll();
		folderdrawers = new ArrayList<TimelineFolderDrawer>();
		for(int i=0; i<MGComposer.mgc.getFolders().size(); i++){
			TimelineFolderDrawer fd = new TimelineFolderDrawer(MGComposer.mgc.getFolders().get(i), this);
			folderdrawers.add(fd);
			foldersPanel.add(fd.getPane(), constraint);
		}
		adaptSelection();
		adaptRuler();
	}
	
	/**
	 * reload every line's row, after the measure size or count changed
	 */
	public void reloadAllTimelineDrawers(){
		for(int i=0; i<folderdrawers.size(); i++){
			for(int j=0; j<folderdrawers.get(i).getTimelineDrawers().size(); j++){
				folderdrawers.get(i).getTimelineDrawers().get(j).reload();
			}
		}
		adaptRuler();
	}
	
	/**
	 * Fit the ruler to the strips: as wide, and starting where they start.
	 */
	private void adaptRuler(){
		ImageIcon bg = MGComposer.mgc.getTimelineBackgroundIcon();
		rulerBackground.setIcon(bg);
		rulerBackground.setBounds(0, 1, bg.getIconWidth(), bg.getIconHeight());
		ruler.setPreferredSize(new Dimension(bg.getIconWidth(), bg.getIconHeight()+4));
		
		// A row ends with its strip, or with a filler in its place while its line is hidden, each
		// with a right inset of 1px; the controls before it are as wide in every row.
		int stripx = 48;
		for(int i=0; i<folderdrawers.size(); i++){
			if(folderdrawers.get(i).getTimelineDrawers().size() > 0){
				JPanel row = folderdrawers.get(i).getTimelineDrawers().get(0).getPane();
				Component end = row.getComponent(row.getComponentCount()-1);
				if(!end.isVisible()) end = row.getComponent(row.getComponentCount()-2);
				stripx = row.getPreferredSize().width - end.getPreferredSize().width - 1;
				break;
			}
		}
		controls.setPreferredSize(new Dimension(stripx, bg.getIconHeight()+4));
		
		adaptPlayheadPosition();
		foldersPanel.revalidate();
		controls.revalidate();
		ruler.revalidate();
		panel.repaint();
	}
	
	/**
	 * put the marker at the playhead
	 */
	public void adaptPlayheadPosition(){
		int x = MGComposer.mgc.getTimelineBorderGap()+(int)(MGComposer.mgc.getPlayhead()*MGComposer.mgc.getTimelineMeasureSize());
		marker.setBounds(x, 0, 2, 24);
	}
	
	//---------- FOLDERS SELECTION ----------//
	
	public void select(TimelineFolderDrawer fd){
		selectedFolder = fd.getFolder();
		adaptSelection();
	}
	
	private void adaptSelection(){
		for(int i=0; i<folderdrawers.size(); i++){
			folderdrawers.get(i).setSelected(folderdrawers.get(i).getFolder()==selectedFolder);
		}
	}
	
	public void clearSelected(){
		selectedFolder = null;
		adaptSelection();
	}
	
	public TimelineFolderDrawer getSelectedFolderWithoutAutoselect(){
		for(int i=0; i<folderdrawers.size(); i++){
			if(folderdrawers.get(i).getFolder()==selectedFolder){
				return folderdrawers.get(i);
			}
		}
		return null;
	}
	
	/**
	 * @return the selected folder's drawer; the first one is selected when none is
	 */
	public TimelineFolderDrawer getSelectedFolder(){
		if(getSelectedFolderWithoutAutoselect()==null && folderdrawers.size()>0){
			select(folderdrawers.get(0));
		}
		return getSelectedFolderWithoutAutoselect();
	}
	
	//---------- GETTERS ----------//
	
	public ArrayList<TimelineFolderDrawer> getFolderdrawers() {
		return folderdrawers;
	}
	
	/**
	 * @return the row of the line, or null
	 */
	public TimelineDrawer getTimelineDrawer(Timeline t){
		for(int i=0; i<folderdrawers.size(); i++){
			for(int j=0; j<folderdrawers.get(i).getTimelineDrawers().size(); j++){
				if(folderdrawers.get(i).getTimelineDrawers().get(j).getLine()==t){
					return folderdrawers.get(i).getTimelineDrawers().get(j);
				}
			}
		}
		return null;
	}
	
	public MGButton getPlay() {
		return play;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
	
}
