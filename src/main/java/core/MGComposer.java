/*
 * Runs a mouse gesture composer window: mouse points are recorded in the edition pane into a
 * gesture, which can be moved, scaled, mirrored, point-edited and time-shifted, then stored in a
 * library and placed as lines inside timeline folders that the preview pane plays back. Buttons
 * and menu items are registered with ActionManager under int action ids. actionPerformed and
 * buttonPressed turn a clicked source into its id, and actionDispatch switches on that id to call
 * the private handlers. All handlers share the library, folders, the gesture open in the editor,
 * the current timeline line and the playhead, and reload the library, timeline and edition views
 * after changing them. Projects are read and written whole through Serialiser. Window bounds, pane
 * sizes and the last file location are kept in java.util.prefs Preferences under a node named
 * after this class.
 */
package core;

import gui.LibraryItem;
import gui.MGButton;
import gui.Skin;
import gui.TimelineDrawer;
import gui.shell.Interface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import management.ActionManager;
import management.EditionManager;
import management.LibraryManager;
import management.MouseManager;
import management.PreviewManager;
import management.TimelineManager;

import processing.adapted.PPanel;

import utils.MGCFileFilter;
import utils.Serialiser;

/**
 * Panes, menus, choosers, buttons and the action id constants used unqualified below are inherited
 * from Interface, whose actionPerformed runs before this class's own handling.
 */
public class MGComposer extends Interface {
	
	/**
	 * Ids for library item actions, dispatched by the same switch as the interface ids, so they
	 * must not equal any of those.
	 */
	public static final int actionLIBRARYEDIT = 100;
	public static final int actionLIBRARY2TIMELINE = 101;
	public static final int actionLIBRARYDUPLI = 102;
	public static final int actionLIBRARYDELETE = 103;
	public static final int actionLIBRARYSPLIT = 104;
	
	/**
	 * The single window instance, assigned in the constructor before the managers are built;
	 * getTimelineBackgroundImage reads the measure size and divisions through it.
	 */
	public static MGComposer mgc;
	
	//MANAGEMENT
	private ActionManager actionmanager;
	/**
	 * Receives the edition pane's mouse clicks and drags, and holds the current mode (record,
	 * move, scale, move point) together with an active flag that the prepare methods set.
	 */
	private MouseManager editmousemanager;
	private EditionManager editmanager;
	private PreviewManager previewmanager;
	private LibraryManager librarymanager;
	private TimelineManager timelinemanager;
	
	//MOUSE GESTURES
	private ArrayList<MouseGesture> library;
	/**
	 * Ordered folders of timeline lines; the preview and the timeline view walk them in this
	 * order. The constructor and newProject both start it with one folder named "default".
	 */
	private ArrayList<TimelineFolder> folders;
	
	/**
	 * Line that the line buttons (show, up, down, delete, duplicate) act on; set from outside
	 * through setCurrentTimeline and cleared when that line is deleted.
	 */
	private Timeline currentTimeline;
	
	/**
	 * Its divisions drive offset snapping and tick marks, and its duration turns elapsed
	 * milliseconds into measures in gotoNextFrame.
	 */
	private Measure measure;
	
	//RECORDING
	private int recorderPanelWidth = 0;
	/**
	 * Only the width is used here: it is refreshed from the edition panel before each time edit.
	 */
	private int recorderPanelHeight = 0;
	private int recorderPanelDecalX = 0;
	private int recorderPanelDecalY = 0;
	
	
	private long recorderStart = 0;
	/**
	 * Raw points of the current recording pass; processRecordedPoints turns them into the edition
	 * gesture, after which pauseRecording starts a fresh list.
	 */
	private ArrayList<RapidPoint> recorderPoints;
	private boolean recording = true;

	//EDITION
	private MouseGesture editionMouseGesture;
	/**
	 * Index of the edition gesture point under the mouse, or -1 when none is selected.
	 */
	private int selectedPoint = -1;
	/**
	 * Index 0 to 7 of the scaling handle under the mouse (see selectCorner), or -1 when none.
	 */
	private int selectedCorner = -1;

	/**
	 * Scale and distance to the gesture centre captured at the click, so a drag scales relative to
	 * the state at the click rather than compounding every mouse move.
	 */
	private float scaleXonClick = 0F;
	private float scaleYonClick = 0F;
	private float scaleDistanceOnClick = 0F;
	
	
	//PLAYING / TIMELINE
	private float playhead = 0.0f;
	private float maxPlayheadValue = 3F;
	/**
	 * Millisecond clock value at which playback (or the current loop) began; gotoNextFrame
	 * measures elapsed time from it.
	 */
	private long timeStart = -1L;
	private long timePrevious = -1L;
	private boolean timelinePlaying = false;
	
	//TIMELINE INTERFACE
	private float timelineMeasureMinimumSize = 20F;		//px
	private float timelineMeasureMaximumSize = 2000F;	//px
	private float timelineMeasureCurrentSizeRatio = 0.2f;	//percentage
	/**
	 * Pixel width of one measure, derived by setTimelineMeasureCurrentSizeRatio; it stays -1 until
	 * that setter runs in the constructor.
	 */
	private int timelineMeasureSize = -1;
	private int timelineBorderGap = 3;		//px
	/**
	 * Number of measures the timeline spans; the shown code only raises it, when a line is found
	 * to end later.
	 */
	private int timelineMaxMeasures = 1;
	
	/**
	 * Cached tick-mark strip, rebuilt only when the required width changes.
	 */
	private BufferedImage timelineBackgroundImage = null;
	private ImageIcon timelineBackgroundIcon = null;
	
	
	
	//FILES
	private long uid = 0L;
	
	/**
	 * Temporary folder scanned by restoreFiles, which tells files apart by the two suffixes below.
	 */
	private String tmpFolderPath = "mgc";
	private File tmpFolder;
	
	private String libraryFilesTmpPrefix = "lib-";
	private String libraryFilesTmpSuffix = ".mgtmp";

	private String composerFilesTmpPrefix = "comp-";
	private String composerFilesTmpSuffix = ".mgctmp";
	
	/**
	 * Location used by Save; library import swaps these out while it reads and then puts them
	 * back.
	 */
	private String filePath;
	private String fileName;
	
	
	//INTERFACE
	private MGComposer(){
		// Window bounds and pane sizes come from the stored preferences, with the given pixel
		// values as defaults on first start.
		super();

		setLocation(getPreferenceInt("interfaceX", 50), getPreferenceInt("interfaceY", 50));
		setSize(getPreferenceInt("interfaceWidth", 800), getPreferenceInt("interfaceHeight", 600));
		setLibraryWidth(getPreferenceInt("libraryWidth", 230));
		setTimelineHeight(getPreferenceInt("timelineHeight", 200));
		
        setPanelbgcolor(Skin.panelBackgroundColor);
        setDividercolor(Skin.dividerBackgroundColor);
        
		build();
		
		// Closing stores the current layout before disposing the window and ending the JVM with
		// status 0.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt){
				storePreferences();
				MGComposer.this.dispose();
				System.exit(0);
			}
		});

		// These listeners are added before the managers exist, which is why adaptAfterResize
		// checks each manager for null.
		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				storePreferences();
				adaptAfterResize();
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
			@Override
			public void componentMoved(ComponentEvent e) {
				storePreferences();
			}
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});
		
		// Resizing only the edition pane, as when a divider moves, must also recentre both
		// processing panels.
		this.editionpane.addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				adaptAfterResize();
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});

		// Sizes are written only while the pane is visible, so the size of a hidden pane never
		// replaces the stored one.
		this.getLibrarypane().addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				if(MGComposer.this.getLibrarypane().isVisible())
					storePreferences();
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});
		this.getTimelinepane().addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				if(MGComposer.this.getTimelinepane().isVisible())
					storePreferences();
			}
			@Override
			public void componentHidden(ComponentEvent e) {
			}
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});
		
		this.setTitle("");
		
		// Assigned before any manager is constructed below.
		mgc = this;
		
		editionMouseGesture = null;
		
		recorderPoints = new ArrayList<RapidPoint>();
		
		library = new ArrayList<MouseGesture>();
		
		// A default folder means a library gesture can be added to the timeline right away.
		folders = new ArrayList<TimelineFolder>();
		folders.add(new TimelineFolder());
		folders.get(0).setName("default");
		
		measure = new Measure(3000, false);

		// Derives timelineMeasureSize from the default ratio; timelinemanager is still null here,
		// so no drawer is reloaded.
		setTimelineMeasureCurrentSizeRatio(timelineMeasureCurrentSizeRatio);

		actionmanager = new ActionManager();
		editmousemanager = new MouseManager(); 
		editmanager = new EditionManager(editmenu, editionpane);
		previewmanager = new PreviewManager(editmenu, previewpane);
		librarymanager = new LibraryManager(getLibrarypane());
		timelinemanager = new TimelineManager(getTimelinepane());

		
		// The last directory is restored, but fileName starts null so the first Save asks for a
		// name.
		filePath = getPreferenceString("filePath", "/");
		fileName = null;
		adaptFileChoosersPath(filePath);
		projectChooser.setFilter(new MGCFileFilter(2));
		libraryChooser.setFilter(new MGCFileFilter(2));
		
		
		//--- INIT
		editionpane.addMouseListener(editmousemanager);
		// The same manager gets both click and motion events, since recording and editing need
		// presses as well as drags.
		editionpane.addMouseMotionListener(editmousemanager);
		
		// registerMenus must run before buildRelations, because relations are made between already
		// registered interface buttons and the managers' buttons.
		registerMenus();
		buildRelations();
		
		setBackground(Skin.panelBackgroundColor);
        setVisible(true);

		editmanager.centerProcessing();
		previewmanager.centerProcessing();
	}
	
	
	/**
	 * Binds each interface button to the action id that actionDispatch handles for it.
	 */
	private void registerMenus(){


		// The action code given here is the case actionDispatch switches on.
		actionmanager.register(editionRecordStop, actionRECORD);
		actionmanager.register(editionPlayStop, actionPLAY);
		actionmanager.register(editionMove, actionMOVE);
		actionmanager.register(editionScale, actionSCALE);
		actionmanager.register(editionMirrorH, actionMIRRORH);
		actionmanager.register(editionMirrorV, actionMIRRORV);
		actionmanager.register(editionMovePoint, actionMOVEPOINT);
		actionmanager.register(editionTime, actionEDITTIME);
		actionmanager.register(editionStore, actionSTORE);
		actionmanager.register(editionClear, actionCLEAR);
		
		actionmanager.register(previewPlayStop, actionPREVIEWPLAY);
		actionmanager.register(previewMove, actionPREVIEWMOVE);
		actionmanager.register(previewScale, actionPREVIEWSCALE);
		
		actionmanager.register(timelineFolderShowHide, actionTLFOLDERSHOW);
		actionmanager.register(timelineFolderUp, actionTLFOLDERUP);
		actionmanager.register(timelineFolderDown, actionTLFOLDERDOWN);
		actionmanager.register(timelineFolderNew, actionTLFOLDERNEW);
		actionmanager.register(timelineFolderRename, actionTLFOLDERRENAME);
		actionmanager.register(timelineDeleteFolder, actionTLFOLDERDELETE);
		actionmanager.register(timelineDuplicateFolder, actionTLFOLDERDUPLICATE);
		actionmanager.register(timelineLineShowHide, actionTLLINESHOW);
		actionmanager.register(timelineLineUp, actionTLLINEUP);
		actionmanager.register(timelineLineDown, actionTLLINEDOWN);
		actionmanager.register(timelineLineDelete, actionTLLINEDELETE);

		actionmanager.register(windowShowEdition, actionWINDOWEDITION);
		actionmanager.register(windowShowPreview, actionWINDOWPREVIEW);
	}
	
	/**
	 * Pairs each edition and preview button of the interface with its counterpart in the matching
	 * manager's menu through ActionManager.relation.
	 */
	private void buildRelations(){
		actionmanager.relation(editionRecordStop, editmanager.getRecord());
		actionmanager.relation(editionPlayStop, editmanager.getPlay());
		actionmanager.relation(editionMove, editmanager.getMove());
		actionmanager.relation(editionScale, editmanager.getScale());
		actionmanager.relation(editionMirrorH, editmanager.getMirroh());
		actionmanager.relation(editionMirrorV, editmanager.getMirrov());
		actionmanager.relation(editionMovePoint, editmanager.getEditpoint());
		actionmanager.relation(editionTime, editmanager.getTime());
		actionmanager.relation(editionStore, editmanager.getStore());
		actionmanager.relation(editionClear, editmanager.getClean());

		actionmanager.relation(previewPlayStop, previewmanager.getPlay());
		actionmanager.relation(previewMove, previewmanager.getMove());
		actionmanager.relation(previewScale, previewmanager.getScale());
	}
	
	/**
	 * Lets other components register their own buttons and menu items so their clicks also reach
	 * actionDispatch.
	 */
	public void register(JButton button, int action){
		actionmanager.register(button, action);
	}
	
	public void register(JMenuItem jmi, int action){
		actionmanager.register(jmi, action);
	}
	
	/**
	 * MGButton clicks arrive here rather than through actionPerformed; trigger maps the button to
	 * its registered id.
	 */
	public void buttonPressed(MGButton button){
		actionDispatch(actionmanager.trigger(button));
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Every event is first dispatched by id, then the file menu sources below are compared
		// directly, since they are not among the registered actions.
		super.actionPerformed(e);
		actionDispatch(actionmanager.trigger(e.getSource()));
        if(e.getSource() == fileProjectSave){
        	// With no known location Save acts as Save As; when the dialog is cancelled both stay
        	// null and nothing is written.
        	if(filePath == null || fileName == null){
        		if(projectChooser.saveas()){
            		filePath = projectChooser.getPath();
            		fileName = projectChooser.getFile();
            		storePreferences();
            		adaptFileChoosersPath(projectChooser.getPath());
        		}
        	}
        	if(filePath != null && fileName != null){
        		// A name that is one character or less after trimming, such as "a" or " b ", is
        		// never saved.
        		if(fileName.trim().length() > 1){
        			if(saveProject())
        				setTitle("project saved '"+fileName+"'");
	        	}
	        }
        }else if(e.getSource() == fileProjectSaveas && projectChooser.isApproved()){
    		filePath = projectChooser.getPath();
    		fileName = projectChooser.getFile();
    		storePreferences();
        	if(filePath != null && fileName != null){
        		if(fileName.trim().length() > 1){
	        		if(saveProject())
	        			setTitle("project saved as '"+fileName+"'");
	        	}
	        }
        }else if(e.getSource() == fileProjectOpen && projectChooser.isApproved()){
        	String projectPath = filePath, projectName = fileName;
    		filePath = projectChooser.getPath();
    		fileName = projectChooser.getFile();
    		storePreferences();
        	if(filePath != null && fileName != null){
        		if(fileName.trim().length() > 1){
	        		// A file that can't be opened leaves the project, and where it is saved, as they were.
	        		if(!openProject()){
	        			filePath = projectPath;
	        			fileName = projectName;
	        		}
	        	}
	        }
        }else if(e.getSource() == fileLibraryImport && libraryChooser.isApproved()){
        	// The library file is read under the project's path and name, which are then given
        	// back, so that Save still writes to the project and not over the library.
        	String projectPath = filePath, projectName = fileName;
    		filePath = libraryChooser.getPath();
    		fileName = libraryChooser.getFile();
    		storePreferences();
        	if(filePath != null && fileName != null){
        		if(fileName.trim().length() > 1){
        			loadLibrary();
	        	}
	        }
        	filePath = projectPath;
        	fileName = projectName;
        }else if(e.getSource() == fileProjectNew){
        	newProject();
        }
	}
	
	
	/**
	 * actionCURRENT is set before any handler runs. The ids must match those passed to register.
	 * 0–25 come from registerMenus (26 only from a line's duplicate button), and 100–104 are the
	 * library constants.
	 * Unknown ids only log.
	 */
	private void actionDispatch(int actionid){
		actionCURRENT = actionid;
		switch(actionid){
		// Toggles recording. checkDisplayEdition is called with false, since its default ends the
		// recording that was just started.
		case actionRECORD :
			if(editmousemanager.isActive() && editmousemanager.isRecording()){
				endRecording();
			} else {
				prepareRecording();
				setTitle("recording");
			}
			checkDisplayEdition(false);
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getRecord());
			System.out.println("actionRECORD");
			break;
		case actionPLAY :
			// Like every edition action below, this ends any running recording and stops the
			// preview before changing mode.
			checkDisplayEdition();
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getPlay());
			if(editmanager.isPlaying()){
				editmanager.setPlaying(false);
			} else {
				prepareNothing();
				editmanager.setPlaying(true);
			}
			System.out.println("actionPLAY");
			break;
		// Toggling off returns the mouse manager to a quiet, inactive state; toggling on only arms
		// it when a gesture is open.
		case actionMOVE :
			checkDisplayEdition();
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getMove());
			if(editmanager.isMoving()){
				prepareNothing();
				editmanager.setMoving(false);
			} else {
				prepareMoving();
				editmanager.setMoving(true);
			}
			System.out.println("actionMOVE");
			break;
		case actionSCALE :
			checkDisplayEdition();
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getScale());
			if(editmanager.isScaling()){
				prepareNothing();
				editmanager.setScaling(false);
			} else {
				prepareScaling();
				editmanager.setScaling(true);
			}
			System.out.println("actionSCALE");
			break;
		case actionMIRRORH :
			checkDisplayEdition();
			mirrorEdition('h');
			System.out.println("actionMIRRORH");
			break;
		case actionMIRRORV :
			checkDisplayEdition();
			mirrorEdition('v');
			System.out.println("actionMIRRORV");
			break;
		case actionMOVEPOINT :
			checkDisplayEdition();
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getEditpoint());
			if(editmanager.isEditingpoints()){
				prepareNothing();
				editmanager.setEditingpoints(false);
			} else {
				prepareMovingPoint();
				editmanager.setEditingpoints(true);
			}
			System.out.println("actionMOVEPOINT");
			break;
		// Only selects the time button; no mouse mode is prepared here.
		case actionEDITTIME :
			checkDisplayEdition();
			actionmanager.deselectAllButtonsBut(editmanager, editmanager.getTime());
			System.out.println("actionEDITTIME");
			break;
		case actionSTORE :
			// Recording is kept alive here so the check below can end it and clear the buttons,
			// which means the points recorded so far are part of the stored gesture.
			checkDisplayEdition(false);
			if(editmousemanager.isRecording()){
				endRecording();
				actionmanager.deselectAllButtons(editmanager);
			}
			storeMouseGesture();
			System.out.println("actionSTORE");
			break;
		// Drops the gesture open in the editor without touching the library.
		case actionCLEAR :
			checkDisplayEdition();
			actionmanager.deselectAllButtons(editmanager);
			cleanRecorder();
			editmanager.refreshProcessing();
			System.out.println("actionCLEAR");
			break;

		// Toggles playback of the whole timeline in the preview pane.
		case actionPREVIEWPLAY :
			checkDisplayPreview();
			actionmanager.deselectAllButtonsBut(previewmanager, previewmanager.getPlay());
			if(previewmanager.isPlaying())
				previewStop();
			else previewPlay();
			System.out.println("actionPREVIEWPLAY");
			break;
		case actionPREVIEWMOVE :
			checkDisplayPreview();
			actionmanager.deselectAllButtonsBut(previewmanager, previewmanager.getMove());
			System.out.println("actionPREVIEWMOVE");
			break;
		case actionPREVIEWSCALE :
			checkDisplayPreview();
			actionmanager.deselectAllButtonsBut(previewmanager, previewmanager.getScale());
			System.out.println("actionPREVIEWMOVE");
			break;
		case actionTLFOLDERSHOW :
			switchFolderVisibility();
			System.out.println("actionTLFOLDERSHOW");
			break;
		case actionTLFOLDERUP :
			moveFolderUp();
			System.out.println("actionTLFOLDERUP");
			break;
		case actionTLFOLDERDOWN :
			moveFolderDown();
			System.out.println("actionTLFOLDERDOWN");
			break;
		case actionTLFOLDERNEW :
			createFolder();
			System.out.println("actionTLFOLDERNEW");
			break;
		case actionTLFOLDERRENAME :
			renameFolder();
			System.out.println("actionTLFOLDERRENAME");
			break;
		// Acts only when the timeline manager reports a selected folder.
		case actionTLFOLDERDELETE :
			if(timelinemanager.getSelectedFolder() != null){
				deleteFolder();
			}
			System.out.println("actionTLFOLDERDELETE");
			break;
		case actionTLLINESHOW :
			switchTimelineVisibility();
			System.out.println("actionTLLINESHOW");
			break;
		case actionTLLINEUP :
			moveTimelineUp();
			System.out.println("actionTLLINEUP");
			break;
		case actionTLLINEDOWN :
			moveTimelineDown();
			System.out.println("actionTLLINEDOWN");
			break;
		case actionTLLINEDELETE :
			deleteTimeline();
			System.out.println("actionTLLINEDELETE");
			break;
			
			
		case actionWINDOWEDITION :
			// mainpanechanged comes from Interface; buttons of the pane being left are deselected
			// only when the visible pane really changed.
			if(mainpanechanged){
				actionmanager.deselectAllButtons(previewmanager);
			}
			editmanager.drawMenu();
			System.out.println("actionWINDOWEDITION");
			
			break;
		case actionWINDOWPREVIEW :
			// Leaving the edition pane while the mouse manager is active ends the recording and
			// keeps its points.
			if(editmousemanager.isActive()){
				System.out.println("switching while recording!!!");
				endRecording();
			}
			if(mainpanechanged){
				actionmanager.deselectAllButtons(editmanager);
			}
			previewmanager.centerProcessing();
			previewmanager.drawMenu();
			System.out.println("actionWINDOWPREVIEW");
			break;
			
		case actionTLFOLDERDUPLICATE :
			if(timelinemanager.getSelectedFolderWithoutAutoselect() != null){
				duplicateFolder();
			}
			System.out.println("actionTLFOLDERDUPLICATE");
			break;
		case actionTLLINEDUPLICATE :
			duplicateTimeline();
			System.out.println("actionTLLINEDUPLICATE");
			break;
			
		
		// The editor receives a copy of the selected library gesture; with nothing selected the
		// title is left as it was and loadRecorder keeps the current gesture.
		case actionLIBRARYEDIT :
			if(librarymanager.getSelectedItem() != null){
				setTitle("editing : "+librarymanager.getSelectedItem().getLabel().getText());
			}
			editmanager.stopAll();
			checkDisplayEdition();
			actionmanager.deselectAllButtons(editmanager);
			loadRecorder(librarymanager.getSelectedItem());
			editmanager.refreshProcessing();
			System.out.println("actionLIBRARYEDIT");
			break;
		// Needs both a selected library gesture and a selected folder.
		case actionLIBRARY2TIMELINE :
			if(librarymanager.getSelectedItem() != null){
				if(timelinemanager.getSelectedFolder() != null){
					addTimelineInFolder();
				}
			}
			System.out.println("actionLIBRARY2TIMELINE");
			break;
		case actionLIBRARYDUPLI :
			if(librarymanager.getSelectedItem() != null){
				duplicate(librarymanager.getSelectedItem().getMousegesture());
			}
			System.out.println("actionLIBRARYDUPLI");
			break;
		case actionLIBRARYDELETE :
			if(librarymanager.getSelectedItem() != null){
				delete(librarymanager.getSelectedItem().getMousegesture());
			}
			System.out.println("actionLIBRARYDELETE");
			break;
		case actionLIBRARYSPLIT :
			splitMouseGesture();
			System.out.println("actionLIBRARYSPLIT");
			break;
		default :
			System.out.println("nothing automatic to do");
		}
	}
	
	
	//---------- INTERFACE ----------//
	private void INTERFACE(){}
	
	/**
	 * An empty title shows only the application name; a null title throws NullPointerException on
	 * length(), so callers must pass a string.
	 */
	@Override
	public void setTitle(String title){
		if(title.length() > 0){
			super.setTitle("mouse gesture composer : "+title);
		} else super.setTitle("mouse gesture composer");
	}
	
	/**
	 * Called from resize listeners that may fire before the constructor has created the managers.
	 */
	private void adaptAfterResize(){
		if(editmanager != null){
			editmanager.centerProcessing();
		}
		if(previewmanager != null){
			previewmanager.centerProcessing();
		}
	}
	
	/**
	 * Bounds of the edition processing panel as the edition manager reports them.
	 */
	public Rectangle getEditmanagerProcessingBounds(){
		return editmanager.getProcessing().getBounds();
	}
	
	private void checkDisplayEdition(){
		checkDisplayEdition(true);
	}
	
	/**
	 * Brings the edition pane forward: optionally ends recording, clears preview buttons, stops a
	 * playing preview, and redraws the edition menu only when the pane was hidden.
	 */
	private void checkDisplayEdition(boolean endrecording){
		if(endrecording)
			endRecording();
		actionmanager.deselectAllButtons(previewmanager);
		if(previewmanager.isPlaying()){
			previewStop();
		}
		if(!editionpane.isVisible()){
			super.showEdition();
			editmanager.drawMenu();
		}
	}
	
	/**
	 * Mirror of checkDisplayEdition for the preview pane; edition playback and modes are stopped,
	 * and the processing panel is recentred when the pane is shown.
	 */
	private void checkDisplayPreview(){
		if(editmousemanager.isActive()){
			System.out.println("switching while recording!!!");
			endRecording();
		}
		actionmanager.deselectAllButtons(editmanager);
		editmanager.stopAll();
		if(!previewpane.isVisible()){
			super.showPreview();
			previewmanager.drawMenu();
			previewmanager.centerProcessing();
		}
	}
	
	//---------- FILES ----------//
	private void FILES(){}
	
	/**
	 * A null path is read from preferences, where a missing key gives ""; an empty path becomes
	 * "/", so this never returns an empty string.
	 */
	public String getFilePath(){
		if(filePath == null)
			filePath = getPreferenceString("filePath");
		if(filePath.equals("")){
			filePath = "/";
		}
		return filePath;
	}
	
	/**
	 * An empty stored name becomes null, so callers only have to test for null.
	 */
	public String getFileName(){
		if(fileName == null)
			fileName = getPreferenceString("fileName");
		if(fileName.equals("")){
			fileName = null;
		}
		return fileName;
	}
	
	/**
	 * Both setters write preferences immediately, so the location survives a crash.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		storePreferences();
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		storePreferences();
	}
	
	/**
	 * Returns null when the location is incomplete or deserialisation throws; the title then names
	 * the file that failed.
	 */
	private Data DataLoader(){
		Data out = null;
		if(filePath != null && fileName != null){
			try{
				out = Serialiser.dataDeserialise(filePath, fileName);
			} catch(Exception e){
				setTitle("impossible to open '"+fileName+"'");
			}
		}
		return out;
	}
	
	
	/**
	 * Replaces the library and folders with the loaded lists. Every line takes its folder's colour
	 * and gets a modifier if missing.
	 * @return true when the project is loaded
	 */
	private boolean openProject(){
		boolean success = false;
		Data data = DataLoader();
		// All three parts must be present, otherwise nothing is replaced and the current project
		// stays as it was.
		if(data != null && data.library != null && data.folders != null){
			library = data.library;
			folders = data.folders;
			
			Timeline tl;
			MouseGesture mg;
			TimelineFolder tf;
			
			for(int f = 0; f < folders.size(); f++){
				tf = folders.get(f);
				for(int i = 0; i < tf.getLines().size(); i++){
					tl = tf.getLines().get(i);
					// Lines take their folder's colour on load, whatever colour they were saved
					// with.
					tl.setColor(tf.getColor());
					mg = tl.getMg();
					if(tl.getCurrentModifier() == null){
						tl.setModifier();
					}
					
					// The timeline is widened to the end of the longest line, rounded up: a line
					// ending at 2.3 measures makes it 3 measures wide. It is never narrowed here.
					if(tl.previewTime(mg.getDuration()) > timelineMaxMeasures){
						timelineMaxMeasures = (int)Math.ceil( tl.previewTime(mg.getDuration()) ) ;
					}
				}
			}
			
			
			// Any recording is ended only after the lists have been replaced, and the open gesture
			// is dropped since it may belong to the old library.
			if(editmousemanager.isActive() && editmousemanager.isRecording()){
				endRecording();
			}
			
			if(editionMouseGesture != null){
				editionMouseGesture = null;
			}
			
			actionmanager.deselectAllButtons(previewmanager);
			actionmanager.deselectAllButtons(editmanager);

			// Both views rebuild from the new lists; without this they would still show the old
			// project.
			librarymanager.reload();
			timelinemanager.reload();
			
			setTitle("project '"+fileName+"' has been loaded");
			success = true;
		} else {
			setTitle("project '"+fileName+"' is empty or corrupted");
		}
		return success;
	}
	
	/**
	 * Appends the file's gestures to the current library; each gets newId() first, and existing
	 * gestures, folders and lines are left alone.
	 */
	private void loadLibrary(){
		Data data = DataLoader();
		if(data != null && data.library != null){
			for(int i = 0; i < data.library.size(); i++){
				data.library.get(i).newId();
				library.add(data.library.get(i));
			}
			librarymanager.reload();
			setTitle("library '"+fileName+"' loaded");
		} else {
			setTitle("project '"+fileName+"' is empty or corrupted");
		}
	}
	
	
	
	
	/**
	 * Writes the current library and folders as one Data object; false is returned both for an
	 * incomplete location and for a failed write.
	 */
	private boolean saveProject(){
		boolean success = false;
		if(filePath != null && fileName != null){
			Data data = new Data();
			data.library = library;
			data.folders = folders;
			if(Serialiser.dataSerialise(data, filePath, fileName, "mgc")){
				setTitle("project saved successfully");
				success = true;
			} else {
				setTitle("project not saved");
			}
		} else {
			System.err.println("saveProject: impossible to save, filePath and/or fileName is not set.");
		}
		return success;
	}
	
	private void newProject(){
		
		// Only the name is cleared, so the next Save opens the dialog in the last used directory.
		fileName = null;
		uid = 0L;
		
		recorderPoints = new ArrayList<RapidPoint>();
		library = new ArrayList<MouseGesture>();
		folders = new ArrayList<TimelineFolder>();
		folders.add(new TimelineFolder());
		folders.get(0).setName("default");
		
		// Any recording is ended after the lists are reset, so its points only go into a gesture
		// that belongs to no project.
		if(editmousemanager.isActive() && editmousemanager.isRecording()){
			endRecording();
		}
		
		if(editionMouseGesture != null){
			editionMouseGesture = null;
		}

		actionmanager.deselectAllButtons(previewmanager);
		actionmanager.deselectAllButtons(editmanager);

		librarymanager.reload();
		timelinemanager.reload();
		setTitle("new project");
	}
	

	
	
	
	
	
	/**
	 * Only points tmpFolder at the folder path, relative to the working directory; it must be
	 * called before restoreFiles.
	 */
	public boolean initFolders(){
		boolean success = false;
		tmpFolder = new File(tmpFolderPath);
		return success;
	}
	
	/**
	 * Builds one report line per file in tmpFolder, telling library and project temporaries apart
	 * by suffix, and hands the report to println.
	 */
	public void restoreFiles(){
		String[] tmpfiles = tmpFolder.list();
		String recoveredfiles = "";
		for(int i = 0; i < tmpfiles.length; i++){
			if(tmpfiles[i].endsWith(libraryFilesTmpSuffix)){
				recoveredfiles += "'"+tmpfiles[i]+"' (mousegesture) successfully recovered.\n";
			}else if(tmpfiles[i].endsWith(composerFilesTmpSuffix)){
				recoveredfiles += "'"+tmpfiles[i]+"' (project) successfully recovered.\n";
			} else {
				recoveredfiles += "'"+tmpfiles[i]+"' is not a MouseGestureComposer's file.\n";
			}
		}
		println(recoveredfiles);
	}
	
	
	/**
	 * Any exception while reading yields the default value instead of propagating.
	 */
	public int getPreferenceInt(String pref){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		int out = 0;
		try{
			out = preference.getInt(pref, 0);
		} catch(Exception e){}
		return out;
	}
	
	public int getPreferenceInt(String pref, int defaultValue){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		int out = defaultValue;
		try{
			out = preference.getInt(pref, defaultValue);
		} catch(Exception e){}
		return out;
	}
	
	public boolean getPreferenceBoolean(String pref){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		boolean out = false;
		try{
			out = preference.getBoolean(pref, false);
		} catch(Exception e){}
		return out;
	}
	
	/**
	 * A missing key yields "", not null; null is returned only if the read itself throws.
	 */
	public String getPreferenceString(String pref){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		String out = null;
		try{
			out = preference.get(pref, "");
		} catch(Exception e){}
		return out;
	}
	
	public String getPreferenceString(String pref, String def){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		String out = null;
		try{
			out = preference.get(pref, def);
		} catch(Exception e){}
		return out;
	}
	
	/**
	 * Saves window bounds, pane sizes and the file location; a null path or name leaves the
	 * previously stored value in place. Errors are printed, not rethrown.
	 */
	public void storePreferences(){
		Preferences preference = Preferences.userRoot().node(this.getClass().getName());
		try {
			preference.getInt("interfaceX", 0);
			preference.putInt("interfaceX", getX());
			preference.getInt("interfaceY", 0);
			preference.putInt("interfaceY", getY());
			preference.getInt("interfaceWidth", 0);
			preference.putInt("interfaceWidth", getWidth());
			preference.getInt("interfaceHeight", 0);
			preference.putInt("interfaceHeight", getHeight());
			preference.getInt("libraryWidth", 0);
			preference.putInt("libraryWidth", getLibrarypane().getWidth());
			preference.getInt("timelineHeight", 0);
			preference.putInt("timelineHeight", getTimelinepane().getHeight());
			
			if(filePath != null){
				preference.get("filePath", "/");
				preference.put("filePath", filePath);
			}
			if(fileName != null){
				preference.get("fileName", "");
				preference.put("fileName", fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void println(String message){
	}

	
	
		
	/**
	 * Increments before returning, so the first id after start or newProject is 1.
	 */
	public long getUniqueId(){
		uid++;
		return uid;
	}
	
	//---------- MOUSE GESTURES MANAGEMENT ----------//
	private void MOUSE_GESTURES_MANAGEMENT(){}

	/**
	 * A null item leaves the editor unchanged.
	 */
	private void loadRecorder(LibraryItem li){
		if(li != null)
			editionMouseGesture = new MouseGesture(li.getMousegesture(), false);
	}

	/**
	 * The duplicate is built with the copy flag set to true and appended at the end of the
	 * library.
	 */
	private void duplicate(MouseGesture mg){
		MouseGesture nmg = new MouseGesture(mg, true);
		library.add(nmg);
		
		librarymanager.reload();
	}
	
	/**
	 * A gesture open in the editor (a copy of it) is closed first. Lines using it are removed from
	 * every folder even when it is not in the library.
	 */
	private void delete(MouseGesture mg){
		if(mg != null){
			if(library.contains(mg)){
				
				// Compared by identity: the editor is cleared only when its gesture was built from
				// this library entry.
				if(editionMouseGesture != null && editionMouseGesture.getCopiedFrom() == mg){
					cleanRecorder();	
					editmanager.refreshProcessing();
				}
				library.remove(mg);
				
				librarymanager.reload();
			}
			
			//if deleted gesture is in a timeline
			boolean tlreload = false;
			TimelineFolder tmpf;
			for(int f = 0; f < folders.size(); f++){
				tmpf = folders.get(f);
				// Runs for every folder even when the gesture is not in the library, so stray
				// lines are removed too.
				boolean found = tmpf.removeAllLines(mg);
				if(found)
					tlreload = true;
			}
			if(tlreload)
				timelinemanager.reload();
			
			setTitle("gesture #"+mg.getId()+" is deleted");
		}
	}
	

	/**
	 * Cuts the selected gesture into one new gesture per stroke, where a stroke starts at a point
	 * marked first, and rebases each stroke's times to its start. Points t=0 (first), 0.2, 0.5
	 * (first), 0.7 give two gestures timed 0, 0.2 and 0, 0.2. Nothing is added unless there are at
	 * least two strokes, and the original stays in the library.
	 */
	private void splitMouseGesture(){
		if(librarymanager.getSelectedItem() != null){
			MouseGesture mg = librarymanager.getSelectedItem().getMousegesture();
			ArrayList<ArrayList<MouseGesturePoint>> tmpps = new ArrayList<ArrayList<MouseGesturePoint>>();
			ArrayList<MouseGesturePoint> tmpmgp = new ArrayList<MouseGesturePoint>();
			float firststart = 0.0f;
			for(int i = 0; i < mg.getMousepoints().size(); i++){
				if(mg.getMousepoints().get(i).isFirst()){
					if(tmpmgp.size() > 0){
						tmpps.add(tmpmgp);
					}
					tmpmgp = new ArrayList<MouseGesturePoint>();
					firststart = mg.getMousepoints().get(i).getT();
				}
				MouseGesturePoint mgp = new MouseGesturePoint(mg.getMousepoints().get(i));
				// Points before the first marked point keep their times, since firststart starts
				// at 0.
				mgp.setT(mgp.getT() - firststart);
				tmpmgp.add(mgp);
			}
			if(tmpmgp.size() > 0){
				tmpps.add(tmpmgp);
			}
			if(tmpps.size() > 1){
				for(int i = 0; i < tmpps.size(); i++){
					MouseGesture nmg = new MouseGesture(tmpps.get(i));
					library.add(nmg);	
				}
				librarymanager.reload();
			}
		}
	}
	
	
	
	
	/**
	 * The modifier is reset before the gesture is dropped.
	 */
	private void cleanRecorder(){
		if(editionMouseGesture != null){
			editionMouseGesture.resetEditionModifier();
			editionMouseGesture = null;
		}
	}
	
	public void selectLibraryItem(MouseGesture mg){
		librarymanager.selectItem(mg);
	}
	
	//---------- MOUSE GESTURES EDITION ----------//
	private void MOUSE_GESTURES_EDITION(){}
	/**
	 * Leaves no mouse mode armed, so drags in the edition pane do nothing.
	 */
	private void prepareNothing(){
		editmousemanager.quiet();
		editmousemanager.setActive(false);
	}
	
	/**
	 * Without an open gesture no mode is armed, though the caller still marks the move button as
	 * on.
	 */
	private void prepareMoving(){
		if(editionMouseGesture != null){
			editmousemanager.setPpanel(editmanager.getProcessing());
			editmousemanager.move();
			editmousemanager.setActive(true);
		}
	}
	
	/**
	 * The previous point selection is cleared so a stale index is not moved.
	 */
	private void prepareMovingPoint(){
		if(editionMouseGesture != null){
			editmousemanager.setPpanel(editmanager.getProcessing());
			editmousemanager.movepoint();
			editmousemanager.setActive(true);
			
			selectedPoint = -1;
		}
	}
	
	/**
	 * The previous handle selection is cleared for the same reason.
	 */
	private void prepareScaling(){
		if(editionMouseGesture != null){
			editmousemanager.setPpanel(editmanager.getProcessing());
			editmousemanager.scale();
			editmousemanager.setActive(true);
			
			selectedCorner = -1;
		}
	}
	
	public void prepareStorage(){
		if(editionMouseGesture != null)
			editionMouseGesture.prepareStorage();
	}
	
	/**
	 * Returns {0, 0} when no gesture is open.
	 */
	public float[] getCurrentMousegestureOffset(){
		float[] out = {0,0};
		if(editionMouseGesture != null){
			out[0] = editionMouseGesture.getEditionModifier().getOffsetX();
			out[1] = editionMouseGesture.getEditionModifier().getOffsetY();
		}
		return out;
	}
	
	/**
	 * Returns {0, 0} without a gesture or selected point; each component is negated when its axis
	 * is mirrored.
	 */
	public float[] getCurrentPointOffset(){
		float[] out = {0,0};
		if(editionMouseGesture != null && selectedPoint != -1){
			out[0] = editionMouseGesture.getEditionModifier().getPointsOffsetX(selectedPoint);
			if(editionMouseGesture.getEditionModifier().isMirrorX()) out[0] *= -1;
			out[1] = editionMouseGesture.getEditionModifier().getPointsOffsetY(selectedPoint);
			if(editionMouseGesture.getEditionModifier().isMirrorY()) out[1] *= -1;
		}
		return out;
	}
	
	/**
	 * The mouse position minus the manager's offsets is divided by its size, giving an offset
	 * relative to the panel: x=300, offsetx=100 and width=400 give 0.5.
	 */
	public void moveEditionMouseGesture(float x, float y){
		if(editionMouseGesture != null){
			x -= editmousemanager.getOffsetx();
			y -= editmousemanager.getOffsety();

			editionMouseGesture.getEditionModifier().setOffsetX(x/editmousemanager.getWidth());
			editionMouseGesture.getEditionModifier().setOffsetY(y/editmousemanager.getHeight());
			editmanager.refreshProcessing();
		}
	}
	/**
	 * Selects the first point within 5 pixels on both axes, which need not be the nearest one;
	 * outside the panel (with a 1 pixel margin) the selection is cleared. The panel is repainted
	 * only when the selection changes.
	 */
	public void selectClosestPoint(int x, int y){
		if(editionMouseGesture != null && editmanager.isEditingpoints()){
			
			x -= editmanager.getProcessing().getX();
			y -= editmanager.getProcessing().getY();
			
			float w = editmanager.getProcessing().getWidth();
			float h = editmanager.getProcessing().getHeight();
			
			if( x > -1 && y > -1 && x < w + 1.0f && y < h + 1.0f ){
			
				int tmpsp = -1;
				for(int i = 0; i < editionMouseGesture.getMousePointsCount(); i++){
					if( Math.abs(editionMouseGesture.previewPointX(i, w)-x) < 5f && Math.abs(editionMouseGesture.previewPointY(i, h)-y) < 5f ){
						tmpsp = i;
						break;
					}
				}
				if(selectedPoint != tmpsp){
					selectedPoint = tmpsp;
					editmanager.refreshProcessing();
				}
			} else {
				if(selectedPoint != -1){
					selectedPoint = -1;
					editmanager.refreshProcessing();
				}
			}
			
		}
	}
	
	public void moveEditionMouseGesturePoint(float x, float y){
		if(editionMouseGesture != null && selectedPoint != -1){
			x -= editmousemanager.getOffsetx();
			y -= editmousemanager.getOffsety();
			
			// Stored as a panel-relative offset in the same way as moveEditionMouseGesture, then
			// the bounding box is refitted so the scale handles follow the moved point.
			editionMouseGesture.getEditionModifier().setPointOffset(selectedPoint,new float[]{x/editmousemanager.getWidth(),y/editmousemanager.getHeight()});
			editionMouseGesture.adaptBoundingBox();
			editmanager.refreshProcessing();
		}
	}
	
	/**
	 * Picks one of eight handles on the gesture's bounding box within 5 pixels; with setValues it
	 * also captures the scale and the click distance to the gesture centre for
	 * scaleEditionMouseGesture.
	 */
	public void selectCorner(int x, int y, boolean setValues){
		//takes processing position into count
		if(editionMouseGesture != null && editmanager.isScaling()){
			
			//CONVERT restricted mouse position
			x -= editmanager.getProcessing().getX();
			y -= editmanager.getProcessing().getY();
			
			float w = editmanager.getProcessing().getWidth();
			float h = editmanager.getProcessing().getHeight();
			
			if( x > -1 && y > -1 && x < w + 1.0f && y < h + 1.0f ){

				MouseGesture mg = editionMouseGesture;
				float[] bbx = editionMouseGesture.getBoundingbox();
				
				// Horizontal positions come from bbx[3], bbx[1] and their midpoint, vertical ones
				// from bbx[0], bbx[2] and their midpoint; 1, 3, 4 and 7 are edge midpoints, the
				// rest corners.
				float[][] corners = new float[8][2];
						
				corners[0] = new float[]{ mg.previewX(bbx[3], w), mg.previewY(bbx[0], h) };
				
				corners[1] = new float[]{ mg.previewX(bbx[3]+(bbx[1]-bbx[3])*0.5f, w), mg.previewY(bbx[0], h) };
				corners[2] = new float[]{ mg.previewX(bbx[1], w), mg.previewY(bbx[0], h) };
				corners[3] = new float[]{ mg.previewX(bbx[1], w), mg.previewY(bbx[0]+(bbx[2]-bbx[0])*0.5f, h) };
				
				corners[4] = new float[]{ mg.previewX(bbx[3]+(bbx[1]-bbx[3])*0.5f, w), mg.previewY(bbx[2], h) };
				corners[5] = new float[]{ mg.previewX(bbx[1], w), mg.previewY(bbx[2], h) };
				
				corners[6] = new float[]{ mg.previewX(bbx[3], w), mg.previewY(bbx[2], h) };
				corners[7] = new float[]{ mg.previewX(bbx[3], w), mg.previewY(bbx[0]+(bbx[2]-bbx[0])*0.5f, h) };
				
				int tmpsc = -1;
				for(int i = 0; i < corners.length; i++){
					if( Math.abs(corners[i][0]-x) < 5f && Math.abs(corners[i][1]-y) < 5f ){
						tmpsc = i;
						break;
					}
				}
				if(selectedCorner != tmpsc){
					selectedCorner = tmpsc;
					editmanager.refreshProcessing();
				}
				
				if(setValues){
					scaleXonClick = editionMouseGesture.getEditionModifier().getScaleX();
					scaleYonClick = editionMouseGesture.getEditionModifier().getScaleY();
					scaleDistanceOnClick = PPanel.dist(x, y,  
							editionMouseGesture.previewX(editionMouseGesture.getCenter()[0], editmousemanager.getWidth()),  
							editionMouseGesture.previewY(editionMouseGesture.getCenter()[1], editmousemanager.getHeight()));
				}
			}
			
			
		}
	}
	
	
	/**
	 * Scales both axes by the ratio of the current distance to the distance captured at the click:
	 * 50 pixels at the click and 75 now give 1.5 times the scale at the click. selectCorner with
	 * setValues must have run first, and a gesture must be open.
	 */
	public void scaleEditionMouseGesture(float x, float y){
		float nd = PPanel.dist(x, y,  
				editionMouseGesture.previewX(editionMouseGesture.getCenter()[0], editmousemanager.getWidth()),  
				editionMouseGesture.previewY(editionMouseGesture.getCenter()[1], editmousemanager.getHeight()));
		float ratio = nd / scaleDistanceOnClick;
		System.out.println("doscale "+ratio);
		editionMouseGesture.getEditionModifier().setScaleX(scaleXonClick*ratio);
		editionMouseGesture.getEditionModifier().setScaleY(scaleYonClick*ratio);
		editmanager.refreshProcessing();
	}
		
	
	/**
	 * 'h' flips through doMirrorY and 'v' through doMirrorX; any other character mirrors nothing
	 * but still prepares storage and repaints. Nothing happens while recording.
	 */
	public void mirrorEdition(char c){
		if(editionMouseGesture != null && !editmousemanager.isRecording()){
			if(c == 'h'){
				editionMouseGesture.getEditionModifier().doMirrorY();
			}else if(c == 'v'){
				editionMouseGesture.getEditionModifier().doMirrorX();
			}
			prepareStorage();
			editmanager.refreshProcessing();
		}
	}
	
	/**
	 * The pixel offset becomes a fraction of the panel width: 100 pixels on a 400 pixel panel sets
	 * an offset of 0.25.
	 */
	public void addEditionTimeOffset(int x){
		if(editionMouseGesture != null){
			recorderPanelWidth = editmanager.getProcessing().getWidth();
			float to = (float)x/recorderPanelWidth;
			editionMouseGesture.getEditionModifier().setOffsetT(to);
		}
	}
	/**
	 * The time scale is the position's width fraction minus the time offset, divided by the
	 * gesture duration: x=300 on 400 pixels with offset 0.25 and duration 2 gives (0.75 - 0.25) /
	 * 2 = 0.25.
	 */
	public void scaleEditionTime(int x){
		if(editionMouseGesture != null){
			recorderPanelWidth = editmanager.getProcessing().getWidth();
			float so = (float)x/recorderPanelWidth;
			so -= editionMouseGesture.getEditionModifier().getOffsetT();
			so /= editionMouseGesture.getDuration();
			editionMouseGesture.getEditionModifier().setScaleT(so);
		}
	}
	
	//---------- RECORDING ----------//
	private void RECORDING(){}
	
	/**
	 * Dropping the open gesture makes the next processRecordedPoints build a new gesture instead
	 * of appending.
	 */
	private void prepareRecording(){
		editionMouseGesture = null;
		editmanager.adaptPanelForRecording();
		
		recorderPoints.clear();
		recorderPoints = new ArrayList<RapidPoint>();
		editmousemanager.record();
		editmousemanager.setActive(true);
	}
	
	public void addRapidPoint(int x, int y, long millis){
		if(recorderStart == -1L){
			recorderStart = millis;
		}
		recorderPoints.add(new RapidPoint(x, y, millis));
	}
	
	/**
	 * The first pass creates the gesture; later passes after a pause append their points to it, so
	 * one gesture can hold several strokes.
	 */
	private void processRecordedPoints(){
		if(editionMouseGesture == null){
			editionMouseGesture = new MouseGesture(recorderPoints, editmousemanager.getWidth(), editmousemanager.getHeight(), editmousemanager.getStart());
		} else {
			editionMouseGesture.addRapidPoints(recorderPoints, editmousemanager.getWidth(), editmousemanager.getHeight(), editmousemanager.getStart());
		}
	}

	/**
	 * An empty buffer leaves the gesture untouched.
	 */
	public void pauseRecording(){
		if(recorderPoints.size() > 0){
			processRecordedPoints();
			recorderPoints.clear();
			recorderPoints = new ArrayList<RapidPoint>();
		}
	}
	
	/**
	 * Points are flushed only while actively recording, but the panel always returns to its
	 * edition layout.
	 */
	private void endRecording(){
		if(editmousemanager.isActive() && editmousemanager.isRecording()){
			processRecordedPoints();
			editmousemanager.setActive(false);
		}
		editmanager.adaptPanelForEdition();
	}
	
	public void storeMouseGesture(){
		storing();
	}
	
	/**
	 * When the open gesture came from a library entry, that entry is replaced in place and every
	 * line using it is pointed at the new one; otherwise the gesture is appended.
	 */
	private void storing(){
		if(editionMouseGesture != null){
			editionMouseGesture.prepareStorage();
			MouseGesture nmg = new MouseGesture(editionMouseGesture, false);
			
			if(library.contains(editionMouseGesture.getCopiedFrom())){
				int pos = -1;
				for(int i = 0; i < library.size(); i++){
					// Searched by identity so the replacement keeps the original's position in the
					// list.
					if(library.get(i) == editionMouseGesture.getCopiedFrom()){
						pos = i;
						break;
					}
				}
				library.remove(pos);
				library.add(pos, nmg);

				boolean foundintl = false;
				for(int i = 0; i < folders.size(); i++){
					TimelineFolder tf = folders.get(i);
					for(int j = 0; j < tf.getLines().size(); j++){
						Timeline t = tf.getLines().get(j);
						if(t.getMg() == editionMouseGesture.getCopiedFrom()){
							t.setMg(nmg);
							foundintl = true;
						}
					}
				}
				
				librarymanager.reload();
				if(foundintl)
					timelinemanager.reload();
				
				setTitle("library updated");
				
			} else {
				library.add(nmg);
				librarymanager.reload();
				setTitle("new gesture saved in library");
			}			
			// The editor goes on with a gesture built from nmg, the entry now in the library,
			// rather than with nmg itself.
			editionMouseGesture = new MouseGesture(nmg, false);
		} else {
			System.out.println("nothing to save in library");
		}
	}
	//---------- GETTERS ----------//
	private void EDITION_GETTERS(){}

	public MouseGesture getCurrentMouseGesture(){
		return editionMouseGesture;
	}
	public int getSelectedPoint() {
		return selectedPoint;
	}
	public int getSelectedCorner(){
		return selectedCorner;
	}
	public Measure getMeasure(){
		return measure;
	}

	
	public ArrayList<MouseGesture> getLibrary(){
		return library;
	}
	
	//---------- TIMELINE MANAGEMENT ----------//
	private void TIMELINE_MANAGEMENT(){}
	
	/**
	 * New folders go to the end with a random colour and no name set here.
	 */
	public void createFolder(){
		TimelineFolder tf = new TimelineFolder();
		tf.generateRandomColor();
		folders.add(tf);
		timelinemanager.reload();
	}
	
	/**
	 * The selection is cleared whether or not a folder was removed.
	 */
	private void deleteFolder(){
		if(timelinemanager.getSelectedFolder() != null){
			int fpos = locateFolderInTimelinemanager();
			if(fpos != -1){
				folders.remove(fpos);
				timelinemanager.reload();
			}
		}
		timelinemanager.clearSelected();
	}
	/**
	 * Swaps the selected folder with the one before it; the first folder does not move.
	 */
	private void moveFolderUp(){
		if(folders.size() > 1 && timelinemanager.getSelectedFolder() != null){
			int fpos = locateFolderInTimelinemanager();
			if(fpos > 0){
				TimelineFolder above = folders.get(fpos-1);
				TimelineFolder current = folders.get(fpos);
				folders.set(fpos-1, current);
				folders.set(fpos, above);
				timelinemanager.reload();
			}
		}
	}
	/**
	 * Swaps the selected folder with the one after it; the last folder does not move.
	 */
	private void moveFolderDown(){
		if(folders.size() > 1 && timelinemanager.getSelectedFolder() != null){
			int fpos = locateFolderInTimelinemanager();
			if(fpos < folders.size()-1){
				TimelineFolder current = folders.get(fpos);
				TimelineFolder below = folders.get(fpos+1);
				folders.set(fpos, below);
				folders.set(fpos+1, current);
				timelinemanager.reload();
			}
		}
	}
	
	private void renameFolder(){
		if(timelinemanager.getSelectedFolder() != null){
			TimelineFolder tf = timelinemanager.getSelectedFolder().getFolder();
			String name = JOptionPane.showInputDialog(this, "folder name", tf.getName());
			// A cancelled dialog gives null and a blank name is ignored, so the old name stays.
			if(name != null && name.trim().length() > 0){
				tf.setName(name);
				timelinemanager.reload();
			}
		}
	}
	
	private void switchFolderVisibility(){
		if(timelinemanager.getSelectedFolderWithoutAutoselect() != null){
			TimelineFolder tf = timelinemanager.getSelectedFolderWithoutAutoselect().getFolder();
			if(tf.isVisible())
				tf.setVisible(false);
			else tf.setVisible(true);
			// The button shows as clicked while the folder is hidden.
			timelineFolderShowHide.setClicked(!tf.isVisible());
			timelinemanager.reload();
		}
	}

	private void addTimelineInFolder(){
		if(librarymanager.getSelectedItem() != null){
			int fpos = locateFolderInTimelinemanager();
			if(fpos != -1){
				// The new line shows the selected gesture, is appended at the end of the selected
				// folder and takes its colour.
				Timeline ttl = new Timeline(librarymanager.getSelectedItem().getMousegesture(), folders.get(fpos));
				ttl.setColor(folders.get(fpos).getColor());
				
				folders.get(fpos).addLine(ttl);
				timelinemanager.reload();
				setTitle("gesture #"+librarymanager.getSelectedItem().getMousegesture().getId()+" added in timeline");
			}
		}
	}
	/**
	 * The copy is inserted directly after the original, with a new random colour applied to it and
	 * to all of its lines.
	 */
	private void duplicateFolder(){
		if(timelinemanager.getSelectedFolderWithoutAutoselect() != null){
			TimelineFolder tf = timelinemanager.getSelectedFolderWithoutAutoselect().getFolder();
			int pf = -1;
			for(int i = 0; i < folders.size(); i++){
				if(folders.get(i) == tf){
					pf = i;
					break;
				}
			}
			if(pf != -1){
				TimelineFolder ntf = new TimelineFolder(tf);
				ntf.generateRandomColor();
				for(int i = 0; i < ntf.getLines().size(); i++){
					ntf.getLines().get(i).setColor(ntf.getColor());
				}
				folders.add(pf+1, ntf);
				timelinemanager.reload();
			}
		}
	}
	

	
	private void switchTimelineVisibility(){
		if(currentTimeline != null){
			if(currentTimeline.isVisible())
				currentTimeline.setVisible(false);
			else currentTimeline.setVisible(true);
			// The button shows as clicked while the line is hidden.
			timelineLineShowHide.setClicked(!currentTimeline.isVisible());
			timelinemanager.reload();
		}
	}
	
	/**
	 * Removes the current line from its own folder by identity and then clears currentTimeline.
	 */
	private void deleteTimeline(){
		if(currentTimeline != null){
			TimelineFolder tf = currentTimeline.getFolder();
			int tlp = -1;
			for(int i = 0; i < tf.getLines().size(); i++){
				if(tf.getLines().get(i) == currentTimeline){
					tlp = i;
					break;
				}
			}
			if(tlp != -1){
				tf.getLines().remove(tlp);
				currentTimeline = null;
				timelinemanager.reload();
			}
		}
	}
	/**
	 * Within a folder the line swaps with the one above; the first line of a folder moves to the
	 * end of the folder above, and the first line of the first folder stays.
	 */
	private void moveTimelineUp(){
		if(currentTimeline != null){
			TimelineFolder tf = currentTimeline.getFolder();
			int tfp = -1;
			for(int i = 0; i < folders.size(); i++){
				if(folders.get(i) == tf){
					tfp = i;
					break;
				}
			}
			
			int tlp = -1;
			for(int i = 0; i < tf.getLines().size(); i++){
				if(tf.getLines().get(i) == currentTimeline){
					tlp = i;
					break;
				}
			}
			
			if( tlp != -1 && tfp != -1){
				if(tlp > 0){	//move above in same folder
					Timeline above = tf.getLines().get(tlp-1);
					tf.getLines().remove(tlp-1);
					// Putting the current line at tlp-1 briefly leaves it at both tlp-1 and tlp;
					// removing tlp and inserting the old neighbour there completes the swap.
					tf.getLines().add(tlp-1, currentTimeline);
					
					tf.getLines().remove(tlp);
					tf.getLines().add(tlp, above);
					
					timelinemanager.reload();
				}else if(tfp > 0){	//add to folder above
					tf.getLines().remove(tlp);
					folders.get(tfp-1).addLine(currentTimeline);
					currentTimeline.setFolder(folders.get(tfp-1));
					timelinemanager.reload();
				} else {
					System.out.println("nothing to do...");
				}
			}
		}
	}
	/**
	 * Within a folder the line swaps with the one below; the last line of a folder moves to the
	 * top of the folder below, and the last line of the last folder stays.
	 */
	private void moveTimelineDown(){
		if(currentTimeline != null){
			TimelineFolder tf = currentTimeline.getFolder();

			int tfp = -1;
			for(int i = 0; i < folders.size(); i++){
				if(folders.get(i) == tf){
					tfp = i;
					break;
				}
			}
			
			int tlp = -1;
			for(int i = 0; i < tf.getLines().size(); i++){
				if(tf.getLines().get(i) == currentTimeline){
					tlp = i;
					break;
				}
			}
			
			if( tlp != -1 && tfp != -1){
				if(tlp < tf.getLines().size()-1){	//move below in same folder
					Timeline below = tf.getLines().get(tlp+1);
					tf.getLines().remove(tlp+1);
					tf.getLines().add(tlp+1, currentTimeline);

					tf.getLines().remove(tlp);
					tf.getLines().add(tlp, below);

					timelinemanager.reload();
				}else if(tfp < folders.size()-1){	//add to folder below
					tf.getLines().remove(tlp);
					folders.get(tfp+1).addLine(0, currentTimeline);
					currentTimeline.setFolder(folders.get(tfp+1));
					timelinemanager.reload();
				}
			}
		}
	}

	private void duplicateTimeline(){
		if(currentTimeline != null){
			TimelineFolder tf = currentTimeline.getFolder();
			int tlp = -1;
			for(int i = 0; i < tf.getLines().size(); i++){
				if(tf.getLines().get(i) == currentTimeline){
					tlp = i;
					break;
				}
			}

			if(tlp != -1){
				// The copy is placed directly below the original in the same folder.
				Timeline ntl = new Timeline(currentTimeline, tf);
				tf.getLines().add(tlp+1, ntl);
				timelinemanager.reload();
			}
		}
	}
	
	/**
	 * Sets one modifier's start offset on a line, with negatives clamped to 0 and values within
	 * 0.05 divisions snapped: with 4 divisions, 0.26 gives 1.04 divisions and snaps to 0.25, while
	 * 0.3 gives 1.2 and is kept. The key must exist and the line must have at least one modifier.
	 */
	public void setTimelineModifierOffsetT(Timeline t, long key, float value){
		boolean reloadRequired = false;
		if(value < 0)
			value = 0;
		else {
			// snap to the nearest measure division when close enough
			float v = value * measure.getDivisions();
			float vr = Math.round(value*measure.getDivisions());
			if(Math.abs(v-vr) < 0.05){
				value = vr/measure.getDivisions();
			}
		}

		t.getMouseGestureModifierById(key).setOffsetT(value);
		
		// The last sorted modifier decides where the line ends; if that passes the timeline width,
		// the width grows and every drawer is reloaded, otherwise only this line's drawer.
		long tmpkey = t.getSortedTimelineModifiersId().get(t.getSortedTimelineModifiersId().size()-1);
		if( t.previewTime(0, tmpkey) + t.previewDuration(t.getMg().getDuration(), tmpkey) > timelineMaxMeasures){
			timelineMaxMeasures = (int)Math.ceil(t.previewTime(0, tmpkey) + t.previewDuration(t.getMg().getDuration(), tmpkey)) ;
			reloadRequired = true;
		}
		
		if(reloadRequired){
			timelinemanager.reloadAllTimelineDrawers();
		} else {
			TimelineDrawer td = timelinemanager.getTimelineDrawer(t);
			if(td != null)
				td.reload();
		}
	}
	
	//----------  GETTERS ----------//
	private void TIMELINE_GETTERS(){}
	
	/**
	 * Returns the index of the timeline manager's selected folder, or -1 when nothing is selected
	 * or the folder is not in the list.
	 */
	private int locateFolderInTimelinemanager(){
		int out = -1;
		if(timelinemanager.getSelectedFolder() != null){
			for(int i = 0; i < folders.size(); i++){
				if(folders.get(i) == timelinemanager.getSelectedFolder().getFolder()){
					out = i;
					break;
				}
			}
			return out;
		}
		return out;
	}
	
	public ArrayList<TimelineFolder> getFolders(){
		return folders;
	}

	public Timeline getCurrentTimeline() {
		return currentTimeline;
	}

	public void setCurrentTimeline(Timeline currentTimeline) {
		this.currentTimeline = currentTimeline;
	}
	
	public int getTimelineMeasureSize(){
		return timelineMeasureSize;
	}
	
	public float getTimelineMeasureMinimumSize(){
		return timelineMeasureMinimumSize;
	}
	public float getTimelineMeasureMaximumSize(){
		return timelineMeasureMaximumSize;
	}
	public float getTimelineMeasureCurrentSizeRatio() {
		return timelineMeasureCurrentSizeRatio;
	}

	/**
	 * Values outside 0 to 1 are ignored. The measure width is the minimum plus the ratio's share
	 * of the range: 0.2 gives 20 + 0.2 * 1980 = 416 pixels.
	 */
	public void setTimelineMeasureCurrentSizeRatio(float timelineMeasureCurrentSizeRatio) {
		if(timelineMeasureCurrentSizeRatio >= 0 && timelineMeasureCurrentSizeRatio <= 1){
			this.timelineMeasureCurrentSizeRatio = timelineMeasureCurrentSizeRatio;
			timelineMeasureSize = (int)timelineMeasureMinimumSize + (int)(timelineMeasureCurrentSizeRatio * (timelineMeasureMaximumSize-timelineMeasureMinimumSize)); 
			
			if(timelinemanager != null && timelinemanager.getFolderdrawers() != null){
				timelinemanager.reloadAllTimelineDrawers();
			}
		}
	}
	public int getTimelineMaxMeasures() {
		return timelineMaxMeasures;
	}
	public int getTimelineBorderGap() {
		return timelineBorderGap;
	}
	public BufferedImage getTimelineBackgroundImage() {
		// The strip is 20 pixels high and as wide as all measures plus a gap on each side: 416 * 1
		// + 3 * 2 = 422 pixels.
		if(timelineBackgroundImage == null || timelineBackgroundImage.getWidth() != (timelineMeasureSize * timelineMaxMeasures) + (timelineBorderGap * 2) ){
			timelineBackgroundImage = new BufferedImage(timelineMeasureSize * timelineMaxMeasures + (timelineBorderGap * 2), 20, BufferedImage.TYPE_INT_BGR);
			Graphics g = timelineBackgroundImage.createGraphics();
			g.setColor(new Color(255,0,0));
			// Each measure gets a full-height 1 pixel line and 5 pixel ticks at its divisions; the
			// step uses integer division, so 416 pixels with 4 divisions puts ticks every 104
			// pixels.
			for(int m = 0; m < timelineBackgroundImage.getWidth(); m += mgc.getTimelineMeasureSize()){
				g.fillRect(m + timelineBorderGap, 0, 1, 20); //border left
				for(int divs = 1; divs < mgc.getMeasure().getDivisions(); divs++){
					g.fillRect(m + timelineBorderGap + (mgc.getTimelineMeasureSize()/mgc.getMeasure().getDivisions() * divs), 0, 1, 5);
				}
			}
		}
		return timelineBackgroundImage;
	}
	
	/**
	 * Rebuilt from the image only when the width no longer matches, like the image itself.
	 */
	public ImageIcon getTimelineBackgroundIcon() {
		if(timelineBackgroundIcon == null || timelineBackgroundIcon.getIconWidth() != (timelineMeasureSize * timelineMaxMeasures) + (timelineBorderGap * 2) ){
			timelineBackgroundIcon = new ImageIcon(getTimelineBackgroundImage());
		}
		return timelineBackgroundIcon;
	}
	
	public ActionManager getActionmanager() {
		return actionmanager;
	}
	
	


	//---------- PREVIEW ----------//
	private void PREVIEW(){};
	
	/**
	 * Past the timeline end, playback loops to 0 and restarts the clock, while a paused playhead
	 * is clamped to the end; negative values become 0. A paused, visible preview is repainted so
	 * scrubbing shows the frame.
	 */
	private void setPlayhead(float p){
		if(p > timelineMaxMeasures){
			if(previewmanager.isPlaying()){
				//continuous play
				timeStart = System.currentTimeMillis();
				p = 0.0f;
			} else {
				p = timelineMaxMeasures;
			}
		} else {
			if(p < 0)
				p = 0.0f;
			
		}
		playhead = p;
		if(timelinemanager != null)
			timelinemanager.adaptPlayheadPosition();
		
		if(previewmanager.isPlaying() == false && previewpane.isVisible()){
			previewmanager.refreshProcessing();
			System.out.println("refreshProcessing");
		}
	}
	
	public void setPlayhead(int x){
		// Pixels become measures: x=208 with a 416 pixel measure puts the playhead at 0.5.
		float p = ((float)x)/timelineMeasureSize;
		setPlayhead(p);
	}
	
	public float getPlayhead(){
		return playhead;
	}
	
	
	/**
	 * Buttons are synced before playback; the clock restarts from now, so gotoNextFrame starts the
	 * playhead again from 0.
	 */
	private void previewPlay(){
		if(timelinemanager.isPlaying() == false){
			timelinemanager.setPlaying(true);
			timelinemanager.getPlay().setSelected(true);
		}
		if(previewmanager.getPlay().isSelected() == false){
			previewmanager.getPlay().setSelected(true);
		}
		previewPlayStop.setClicked(true);
		timeStart = System.currentTimeMillis();
		previewmanager.play();
	}
	
	private void previewStop(){
		if(timelinemanager.isPlaying() == true){
			timelinemanager.setPlaying(false);
			timelinemanager.getPlay().setSelected(false);
		}
		if(previewmanager.getPlay().isSelected()){
			previewmanager.getPlay().setSelected(false);
		}
		previewPlayStop.setClicked(false);
		previewmanager.stop();
	}
	
	public void gotoNextFrame(){
		// Elapsed milliseconds divided by the measure duration: 3000 ms with a 2000 ms measure
		// gives 1.5 measures.
		float c = (float)(System.currentTimeMillis() - timeStart) / measure.getDuration();
		setPlayhead(c);
	}

	/**
	 * For each visible line in a visible folder, returns points as {x, y, segment location, four
	 * colour values}, only while the playhead lies after the line's start and no later than its
	 * end. Lines that give no point are left out.
	 */
	public ArrayList<ArrayList<float[]>> getPointsToRender(){	
		float w = previewmanager.getProcessingWidth();
		float h = previewmanager.getProcessingHeight();
		
		ArrayList<ArrayList<float[]>> out = new ArrayList<ArrayList<float[]>>();
		for(int f = 0; f < folders.size(); f++){
			TimelineFolder tf = folders.get(f);
			if(tf.isVisible()){
				for(int i = 0; i < tf.getLines().size(); i++){
					Timeline tl = tf.getLines().get(i);
					if(tl.isVisible()){
						ArrayList<float[]> currentps = new ArrayList<float[]>();
						MouseGesture mg = tl.getMg();
						if(tl.getCurrentModifier() == null){
							tl.setModifier();
						}
						float[] currentpos = new float[3];
						MouseGesturePoint p;
						for(int u = 0; u < mg.getMousepoints().size(); u++){
							p = mg.getMousepoints().get(u);
							// Mode 2 gives every point reached so far, mode 1 the two points of
							// the segment the playhead is inside, and mode 0 only the last point
							// reached.
							if(tl.getMode() == 2){
								if( tl.previewTime(0) < playhead && tl.previewTime(mg.getDuration()) >= playhead && tl.previewTime(p.getT()) < playhead ){
									currentpos = new float[7];
									currentpos[0] =  tl.previewX(p.getX(), w);
									currentpos[1] =  tl.previewY(p.getY(), h);
									currentpos[2] = p.getSegmentLocation();
									currentpos[3] = tl.getColor()[0];
									currentpos[4] = tl.getColor()[1];
									currentpos[5] = tl.getColor()[2];
									currentpos[6] = tl.getColor()[3];
									currentps.add(currentpos);
								} else {
									break;
								}
							} else if(tl.getMode() == 1) {
								if( tl.previewTime(0) < playhead && tl.previewTime(mg.getDuration()) >= playhead){
									// A point that starts a stroke is skipped so no segment is
									// drawn across the gap between two strokes.
									if( u > 0 && p.getSegmentLocation() != MouseGesturePoint.locationFirst && tl.previewTime(p.getT()) > playhead){
										MouseGesturePoint pp = mg.getMousepoints().get(u-1);
										currentpos = new float[7];
										currentpos[0] =  tl.previewX(pp.getX(), w);
										currentpos[1] =  tl.previewY(pp.getY(), h);
										currentpos[2] = pp.getSegmentLocation();
										currentpos[3] = tl.getColor()[0];
										currentpos[4] = tl.getColor()[1];
										currentpos[5] = tl.getColor()[2];
										currentpos[6] = tl.getColor()[3];
										currentps.add(currentpos);
										currentpos = new float[7];
										currentpos[0] =  tl.previewX(p.getX(), w);
										currentpos[1] =  tl.previewY(p.getY(), h);
										currentpos[2] = p.getSegmentLocation();
										currentpos[3] = tl.getColor()[0];
										currentpos[4] = tl.getColor()[1];
										currentpos[5] = tl.getColor()[2];
										currentpos[6] = tl.getColor()[3];
										currentps.add(currentpos);
										break;
									}
								}
							} else if(tl.getMode() == 0) {
								if( tl.previewTime(0) < playhead && tl.previewTime(mg.getDuration()) >= playhead && u < mg.getMousepoints().size()-1 && tl.previewTime(mg.getMousepoints().get(u+1).getT()) > playhead ){
									currentpos = new float[7];
									currentpos[0] =  tl.previewX(p.getX(), w);
									currentpos[1] =  tl.previewY(p.getY(), h);
									currentpos[2] = p.getSegmentLocation();
									currentpos[3] = tl.getColor()[0];
									currentpos[4] = tl.getColor()[1];
									currentpos[5] = tl.getColor()[2];
									currentpos[6] = tl.getColor()[3];
									currentps.add(currentpos);
									break;
								}
							}
						}
						if(currentps.size() > 0)
							out.add(currentps);
					}
				}
			}
		}
		return out;
	}
	//----------FRAMES----------//
	private void FRAMES(){}
	
	

	//---------- MAIN ----------//
	public static void main(String[] args) {
		// Building the instance creates and shows the window; command-line arguments are not read.
		new MGComposer();
	}
	

}
