package gui.shell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;


// TODO ################################# FINISH JAVADOC #################################
// TODO ################################# FINISH CODING  #################################
public class Interface extends JFrame implements ActionListener, KeyListener {

    //######################### ATTRIBUTES #########################

    //========================================= attributes relative to textual components state
    public static int actionCURRENT  = -1;
    /**
     * The codes are not in declaration order (22, 25 and 26 sit among lower ones) and 27 is the
     * highest, so a new code must be checked against the whole list. actionCURRENT is not final
     * and starts at -1, which matches none of these codes.
     */
    public static final int actionRECORD			= 0;            	// run recording
    public static final int actionPLAY				= 1;            	// run reading
    public static final int actionMOVE				= 2;            	// run the displacement of selection
    public static final int actionSCALE				= 3;            	// run the dimension modifying of selection
    public static final int actionMIRRORH			= 4;				// run the horizontal mirror of selection
    public static final int actionMIRRORV			= 5;				// run the vertical mirror of selection
    public static final int actionMOVEPOINT			= 6;				// run the point displacement of selection
    public static final int actionEDITTIME			= 7;				// run the displacement of selection on the x axis
    public static final int actionSTORE				= 8;				// run stockage of selection in library
    public static final int actionCLEAR				= 9;				// run clear of edition
    public static final int actionPREVIEWPLAY		= 10;				// run play in preview mode
    public static final int actionPREVIEWMOVE		= 11;				// run the preview displacement
    public static final int actionPREVIEWSCALE		= 22;				// run the preview scaling
    public static final int actionTLFOLDERSHOW		= 12;				// run the folder in timeline hiding
    public static final int actionTLFOLDERUP		= 13;				// run the timeline folder displacement in the up direction
    public static final int actionTLFOLDERDOWN		= 14;				// run the timeline folder displacement in the down direction
    public static final int actionTLFOLDERNEW		= 15;				// run the add folder in timeline
    public static final int actionTLFOLDERRENAME	= 16;				// run a folder renaming
    public static final int actionTLFOLDERDUPLICATE	= 25;				// run a folder duplication
    public static final int actionTLFOLDERDELETE	= 17;				// run a folder deleting
    public static final int actionTLLINEDUPLICATE	= 26;				// run a line duplication
    public static final int actionTLLINESHOW		= 18;				// run the line in timeline hiding
    public static final int actionTLLINEUP			= 19;				// run the timeline line displacement in the up direction
    public static final int actionTLLINEDOWN		= 20;				// run the timeline line displacement in the down direction
    public static final int actionTLLINEDELETE		= 21;				// run a line deleting
    public static final int actionWINDOWEDITION		= 23;				// run main edition zone display
    public static final int actionWINDOWPREVIEW		= 24;				// run preview display
    public static final int actionPROJECTSAVE		= 27;				// run project save

    //========================================= attribute relative to sizes
    private int wwidth;														// window width
    private int wheight;													// window height
    private int lwidth;														// library width
    private int theight;													// timeline height

    //========================================= attribute relative to colors
    private Color panelbgcolor;											// panel background color
    private Color dividercolor;											// divider color, 3D divider

    //========================================= hidden size buffers
    private int mainsplitlocation=0;										// main spliter location saved
    /**
     * Both buffers hold distances from the right or bottom edge, not divider positions. Each stays
     * 0 until its pane is first hidden.
     */
    private int topsplitlocation=0;										// top spliter location saved

    //========================================= components

    private JSplitPane rootsplitpane;
    private JSplitPane topsplitpane;
    private JPanel mainpane;

    private JPanel librarypane;
    private JPanel timelinepane;


    protected JPanel editmenu;
    protected JPanel editionpane;
    protected JPanel previewpane;
    /**
     * Set by showEdition and showPreview. It is true only when the latest of those calls replaced
     * the centre pane.
     */
    protected boolean mainpanechanged;

    private JMenuBar menubar;

    //------ file menu
    protected JMenuItem fileProjectNew;
    protected JMenuItem fileProjectOpen;
    protected JMenuItem fileProjectSave;
    protected JMenuItem fileProjectSaveas;
    protected JMenuItem fileLibraryImport;
    protected JMenuItem fileExportConfig;
    protected JMenuItem fileExportRAW;
    protected JMenuItem fileExportVID;
    //------ config menu
    protected JMenuItem configMeasureEdition;
    protected JMenuItem configEditionSize;
    protected JMenuItem configPreviewSize;
    protected JMenuItem configReset;
    //------ edition menu
    protected JMenuItem editionMirrorH;
    protected JMenuItem editionMirrorV;
    protected JMenuItem editionStore;
    protected JMenuItem editionClear;
    //------ timeline menu
    protected JMenuItem timelineFolderUp;
    protected JMenuItem timelineFolderDown;
    protected JMenuItem timelineFolderNew;
    protected JMenuItem timelineFolderRename;
    protected JMenuItem timelineDuplicateFolder;
    protected JMenuItem timelineDeleteFolder;
    protected JMenuItem timelineLineUp;
    protected JMenuItem timelineLineDown;
    protected JMenuItem timelineLineDelete;
    //------ window menu
    protected JMenuItem windowShowEdition;
    protected JMenuItem windowShowPreview;
    //------ about menu
    protected JMenuItem aboutHelp;
    protected JMenuItem aboutSourceforge;
    //------ states
    protected JMenuItem2States editionRecordStop;
    protected JMenuItem2States editionPlayStop;
    protected JMenuItem2States editionMove;
    protected JMenuItem2States editionScale;
    protected JMenuItem2States editionMovePoint;
    protected JMenuItem2States editionTime;
    protected JMenuItem2States previewPlayStop;
    protected JMenuItem2States previewMove;
    protected JMenuItem2States previewScale;
    protected JMenuItem2States timelineFolderShowHide;
    protected JMenuItem2States timelineLineShowHide;
    protected JMenuItem2States windowShowHideLibrary;
    protected JMenuItem2States windowShowHideTimeline;
    protected JMenuItem2States windowShowHideBoth;

    //------ dialog windows
    protected FileChooser projectChooser;
    protected FileChooser libraryChooser;
    protected FileChooser exportChooser;

    private DialogFactory dialogfactory;


    //######################### INTERNAL METHODS ##############################################################################################G
    public Interface() { super(); mainpanechanged=false; setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); }

    /**
     * This fills every size and colour field, then builds. Without this call or the setters, build
     * runs with sizes of 0 and null colours.
     */
    public void demo() {

        wwidth=800;
        wheight=600;
        lwidth=250;
        theight=200;
        panelbgcolor=new Color(50,50,45);
        dividercolor=new Color(55,55,48);

        build();
    }


    /**
     * Sizes and colours must be set before this call. The order matters: setPanels creates the
     * menubar that setMenus fills, and setMenus does nothing without it.
     */
    public void build() {

        // Build runs once only. When rootsplitpane already exists, later calls do nothing, so
        // sizes and colours set after the first build never reach the layout.
        if (rootsplitpane==null) {
            // This class overrides setSize so that it only stores the values. The frame itself
            // must be sized through super here; a plain setSize call would leave it unsized.
            super.setSize(wwidth, wheight);

            setPanels();
            setMenus();
            setFileChoosers();
            setDialogFactories();

            setVisible(true);
        }
    }


    private void setPanels() {

        // setting of menubar
        menubar=new JMenuBar();
        setJMenuBar(menubar);

        // setting main pane
        mainpane=new JPanel(new BorderLayout());
        mainpane.setBackground(panelbgcolor);
        // The 10 subtracted is the divider size set on both split panes. With the demo values the
        // main pane is 800 - (250 + 10) = 540 wide and 600 - (200 + 10) = 390 high.
        mainpane.setPreferredSize(new Dimension((wwidth-(lwidth+10)), (wheight-(theight+10))));

            // With a null layout, children of this panel and of the edition and preview panes need
            // explicit bounds, as getTestLabel sets.
            editmenu=new JPanel(null);             // main pane edition menu definition
            editmenu.setPreferredSize(new Dimension(wwidth, 30));
            editmenu.setOpaque(false);
            mainpane.add(editmenu, BorderLayout.NORTH);
            editionpane= new JPanel(null);		///main pane edition to be displayed definition
            editionpane.setBackground(panelbgcolor);
            // The 40 is the 10-pixel divider plus the 30-pixel edit menu above. With the demo
            // values the height is 600 - (200 + 40) = 360.
            editionpane.setPreferredSize(new Dimension(wwidth, (wheight-(theight+40))));
            editionpane.setVisible(true);		//visible by default
            mainpane.add(editionpane, BorderLayout.CENTER);
        // The preview pane is not added to mainpane here. showPreview later puts it into the
        // CENTER slot in place of the edition pane.
        previewpane= new JPanel(null);			//main pane with sound preview definition
        previewpane.setBackground(panelbgcolor);
        previewpane.setPreferredSize(new Dimension(wwidth, (wheight-(theight+40))));
        // showPreview swaps only while this pane is invisible, so it has to start hidden.
        previewpane.setVisible(false);			//unvisible by default

        //setting 1st splitpane
        librarypane=new JPanel(null);
        librarypane.setBackground(panelbgcolor);
        topsplitpane=new JSplitPane();			///splitpane left part definition
        topsplitpane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        topsplitpane.setAlignmentY(0.0f);
        topsplitpane.setBorder(null);
        // A resize weight of 1 sends all gained or lost width to the main pane, so the library
        // keeps its width when the window is resized. The root split below does the same for the
        // timeline height.
        topsplitpane.setResizeWeight(1.0d);
        topsplitpane.setBackground(dividercolor);	///divider aspect definition
        topsplitpane.setForeground(dividercolor);
        topsplitpane.setVisible(true);
        topsplitpane.setLeftComponent(mainpane);
        topsplitpane.setRightComponent(librarypane);
        topsplitpane.setAutoscrolls(true);
        // This must use the same formula as the main pane width above (540 with the demo values);
        // change both together.
        topsplitpane.setDividerLocation( (wwidth-(lwidth+10)) );//splitpane at the good place
        topsplitpane.setDividerSize(10);
        //setting 2nd splitpane
        timelinepane=new JPanel(null);
        timelinepane.setPreferredSize(new Dimension(wwidth, theight));
        timelinepane.setBackground(panelbgcolor);
        rootsplitpane=new JSplitPane();		///root splitpane definition
        rootsplitpane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        rootsplitpane.setAlignmentY(0.0f);
        rootsplitpane.setBorder(null);
        rootsplitpane.setResizeWeight(1.0d);
        rootsplitpane.setBackground(dividercolor);	///divider aspect definition
        rootsplitpane.setForeground(dividercolor);
        rootsplitpane.setVisible(true);
        rootsplitpane.setTopComponent(topsplitpane);
        rootsplitpane.setBottomComponent(timelinepane);
        rootsplitpane.setAutoscrolls(true);
        // This matches the main pane height above: 600 - (200 + 10) = 390 with the demo values.
        rootsplitpane.setDividerLocation( (wheight-(theight+10)) );//splitpane at the good place
        rootsplitpane.setDividerSize(10);
        //adding to the Frame
        setContentPane(rootsplitpane);
        addKeyListener(this);			//adding the key listener
    }



    /**
     * Give a test zone
     *
     * @param text of the test label
     * @return the test JLabel
     */
    private JLabel getTestLabel(String text) {
        JLabel out=new JLabel("test: "+text);
        out.setBounds(5, 5, 120, 30);
        return out;
    }


    /**
     * Give a item menu separator
     *
     * @return the separator JMenuItem
     */
    private JMenuItem getMenuItemSeparator() {
        // A disabled item with blank text stands in for a separator. Its run of spaces also gives
        // every menu that holds it a minimum width.
        JMenuItem lsp=new JMenuItem("                                              ");
        lsp.setEnabled(false);
        return lsp;
    }


    /**
     * Every item reports to this frame's actionPerformed, which tells items apart by identity.
     * Each field must therefore hold the very item added to the menu.
     */
    private void setMenus() {

        if (menubar!=null) {
            //setting the file menu
            JMenu fileMenu=new JMenu("File");
            //setting project part
            fileProjectNew=new JMenuItem("New");
            fileProjectNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
            fileProjectNew.addActionListener(this);
            fileMenu.add(fileProjectNew);
            fileProjectOpen=new JMenuItem("Open");
            fileProjectOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
            fileProjectOpen.addActionListener(this);
            fileMenu.add(fileProjectOpen);
            fileProjectSave=new JMenuItem("Save");
            fileProjectSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
            fileProjectSave.addActionListener(this);
            fileMenu.add(fileProjectSave);
            fileProjectSaveas=new JMenuItem("Save as");
            // The modifier masks are added rather than OR-ed. The result is the same because each
            // mask is a separate bit.
            fileProjectSaveas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK));
            fileProjectSaveas.addActionListener(this);
            fileMenu.add(fileProjectSaveas);
            //setting library import part
            fileMenu.add(getMenuItemSeparator());
            fileLibraryImport=new JMenuItem("Import libary");
            fileLibraryImport.addActionListener(this);
            fileLibraryImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
            fileMenu.add(fileLibraryImport);
            //setting export part
            fileMenu.add(getMenuItemSeparator());
            fileExportConfig=new JMenuItem("Export config (.mgcc)");
            fileExportConfig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
            fileExportConfig.addActionListener(this);
            fileMenu.add(fileExportConfig);
            fileExportRAW=new JMenuItem("Export RAW (.raw)");
            fileExportRAW.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK));
            fileExportRAW.addActionListener(this);
            fileMenu.add(fileExportRAW);
            fileExportVID=new JMenuItem("Export video (.mp4)");
            fileExportVID.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK+InputEvent.ALT_MASK));
            fileExportVID.addActionListener(this);
            fileMenu.add(fileExportVID);
            //setting file menu in menubar
            menubar.add(fileMenu);

            //setting the config menu
            JMenu configMenu=new JMenu("Config");
            //setting edition configuration part
            configMeasureEdition=new JMenuItem("Measure");
            configMeasureEdition.addActionListener(this);
            configMenu.add(configMeasureEdition);
            //setting edition configuration part
            configMenu.add(getMenuItemSeparator());
            configEditionSize=new JMenuItem("Edit edition size");
            configEditionSize.addActionListener(this);
            configMenu.add(configEditionSize);
            //setting edition configuration part
            configPreviewSize=new JMenuItem("Edit preview size");
            configPreviewSize.addActionListener(this);
            configMenu.add(configPreviewSize);
            //setting edition configuration part
            configMenu.add(getMenuItemSeparator());
            configReset=new JMenuItem("Reset configuration");
            configReset.addActionListener(this);
            configMenu.add(configReset);
            //setting config menu in menubar
            menubar.add(configMenu);

            //setting the edition menu
            JMenu editionMenu=new JMenu("Edition");
            //setting states part
            editionRecordStop=new JMenuItem2States("Record", "Stop recording");
            // The char form makes a key-typed stroke with no modifier, so a plain r fires it. The
            // h, v, p, t and l items below work the same way.
            editionRecordStop.setAccelerator(KeyStroke.getKeyStroke('r'));
            editionRecordStop.addActionListener(this);
            editionMenu.add(editionRecordStop);
            editionPlayStop=new JMenuItem2States("Play", "Stop");
            editionPlayStop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK));
            editionPlayStop.addActionListener(this);
            editionMenu.add(editionPlayStop);
            editionMenu.add(getMenuItemSeparator());
            editionMove=new JMenuItem2States("Move", "Stop moving");
            editionMove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
            editionMove.addActionListener(this);
            editionMenu.add(editionMove);
            editionScale=new JMenuItem2States("Scale", "Stop scaling");
            editionScale.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
            editionScale.addActionListener(this);
            editionMenu.add(editionScale);
            //setting actions edition part
            editionMirrorH=new JMenuItem("Mirror horizontal");
            editionMirrorH.setAccelerator(KeyStroke.getKeyStroke('h'));
            editionMirrorH.addActionListener(this);
            editionMenu.add(editionMirrorH);
            editionMirrorV=new JMenuItem("Mirror vertical");
            editionMirrorV.setAccelerator(KeyStroke.getKeyStroke('v'));
            editionMirrorV.addActionListener(this);
            editionMenu.add(editionMirrorV);
            editionMovePoint=new JMenuItem2States("Move point", "Stop moving point");
            editionMovePoint.setAccelerator(KeyStroke.getKeyStroke('p'));
            editionMovePoint.addActionListener(this);
            editionMenu.add(editionMovePoint);
            editionTime=new JMenuItem2States("Edit time", "Stop editing time");
            editionTime.setAccelerator(KeyStroke.getKeyStroke('t'));
            editionTime.addActionListener(this);
            editionMenu.add(editionTime);
            //setting storage edition part
            editionMenu.add(getMenuItemSeparator());
            editionStore=new JMenuItem("Store in library");
            editionStore.setAccelerator(KeyStroke.getKeyStroke('l'));
            editionStore.addActionListener(this);
            editionMenu.add(editionStore);
            editionClear=new JMenuItem("Clear editor");
            // The string form gives a pressed Backspace with no modifier.
            editionClear.setAccelerator(KeyStroke.getKeyStroke("BACK_SPACE"));
            editionClear.addActionListener(this);
            editionMenu.add(editionClear);
            //setting edition menu in menubar
            menubar.add(editionMenu);

            //setting the preview menu
            JMenu previewMenu=new JMenu("Preview");
            //setting edition configuration part
            previewPlayStop=new JMenuItem2States("Play", "Stop");
            // Plain Space plays the preview; edition play uses Ctrl+Space.
            previewPlayStop.setAccelerator(KeyStroke.getKeyStroke("SPACE"));
            previewPlayStop.addActionListener(this);
            previewMenu.add(previewPlayStop);
            //setting edition configuration part
            previewMenu.add(getMenuItemSeparator());
            previewMove=new JMenuItem2States("Move", "Stop moving");
            previewMove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
            previewMove.addActionListener(this);
            previewMenu.add(previewMove);
            previewScale=new JMenuItem2States("Scale", "Stop scaling");
            previewScale.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
            previewScale.addActionListener(this);
            previewMenu.add(previewScale);
            //setting preview menu in menubar
            menubar.add(previewMenu);

            //setting the timeline menu
            JMenu timelineMenu=new JMenu("Timeline");
            //setting config folder part
            timelineFolderNew=new JMenuItem("New folder");
            timelineFolderNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_MASK));
            timelineFolderNew.addActionListener(this);
            timelineMenu.add(timelineFolderNew);
            timelineFolderShowHide=new JMenuItem2States("Close folder", "Open folder");
            timelineFolderShowHide.addActionListener(this);
            timelineMenu.add(timelineFolderShowHide);
            timelineFolderRename=new JMenuItem("Rename folder");
            timelineFolderRename.addActionListener(this);
            timelineMenu.add(timelineFolderRename);
            timelineFolderUp=new JMenuItem("Move folder up");
            timelineFolderUp.addActionListener(this);
            timelineMenu.add(timelineFolderUp);
            timelineFolderDown=new JMenuItem("Move folder down");
            timelineFolderDown.addActionListener(this);
            timelineMenu.add(timelineFolderDown);
            timelineDuplicateFolder=new JMenuItem("Duplicate folder");
            timelineDuplicateFolder.addActionListener(this);
            timelineMenu.add(timelineDuplicateFolder);
            timelineDeleteFolder=new JMenuItem("Delete folder");
            timelineDeleteFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_MASK + InputEvent.SHIFT_MASK));
            timelineDeleteFolder.addActionListener(this);
            timelineMenu.add(timelineDeleteFolder);
            //setting config line part
            timelineMenu.add(getMenuItemSeparator());
            timelineLineShowHide=new JMenuItem2States("Hide line", "Show line");
            timelineLineShowHide.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK));
            timelineLineShowHide.addActionListener(this);
            timelineMenu.add(timelineLineShowHide);
            timelineLineUp=new JMenuItem("Move line up");
            timelineLineUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK));			//===========================================================>modify the accelerator
            timelineLineUp.addActionListener(this);
            timelineMenu.add(timelineLineUp);
            timelineLineDown=new JMenuItem("Move line down");
            timelineLineDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK));		//===========================================================>modify the accelerator
            timelineLineDown.addActionListener(this);
            timelineMenu.add(timelineLineDown);
            timelineLineDelete=new JMenuItem("Delete line");
            timelineLineDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_MASK));		//===========================================================>modify the accelerator
            timelineLineDelete.addActionListener(this);
            timelineMenu.add(timelineLineDelete);
            //setting timeline menu in menubar
            menubar.add(timelineMenu);

            //setting the window menu
            JMenu windowMenu=new JMenu("Window");
            //setting hiding part
            windowShowHideBoth=new JMenuItem2States("Hide library & timeline", "Show library & timeline");
            windowShowHideBoth.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK));
            windowShowHideBoth.addActionListener(this);
            windowMenu.add(windowShowHideBoth);
            //setting displaying part
            windowShowEdition=new JMenuItem("Show edition");
            windowShowEdition.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
            windowShowEdition.addActionListener(this);
            windowMenu.add(windowShowEdition);
            windowShowPreview=new JMenuItem("Show preview");
            windowShowPreview.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
            windowShowPreview.addActionListener(this);
            windowMenu.add(windowShowPreview);
            //setting hiding onetime part
            windowMenu.add(getMenuItemSeparator());
            windowShowHideLibrary=new JMenuItem2States("Hide library", "Show library");
            windowShowHideLibrary.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
            windowShowHideLibrary.addActionListener(this);
            windowMenu.add(windowShowHideLibrary);
            windowShowHideTimeline=new JMenuItem2States("Hide timeline", "Show timeline");
            windowShowHideTimeline.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK));
            windowShowHideTimeline.addActionListener(this);
            windowMenu.add(windowShowHideTimeline);
            //setting window menu in menubar
            menubar.add(windowMenu);

            //setting the about menu
            JMenu aboutMenu=new JMenu("About");
            aboutHelp=new JMenuItem("Help");
            aboutHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
            aboutHelp.addActionListener(this);
            aboutMenu.add(aboutHelp);
            aboutMenu.add(getMenuItemSeparator());
            aboutSourceforge=new JMenuItem("Sourceforge");
            aboutSourceforge.addActionListener(this);
            aboutMenu.add(aboutSourceforge);
            //setting about menu in menubar
            menubar.add(aboutMenu);
        }
    }


    /**
     * This runs inside build before setVisible, so the choosers exist before any menu item can
     * fire. They all start at "/".
     */
    private void setFileChoosers() {
        //creating the file choosers
        projectChooser=new FileChooser(this);
        libraryChooser=new FileChooser(this);
        exportChooser=new FileChooser(this);
        // setting the path of choosers
        adaptFileChoosersPath("/");
    }


    /**
     * The one factory created here is reused by every prepareDialogFor method and by
     * actionPerformed.
     */
    private void setDialogFactories() {
        //creating the dialog factory
        dialogfactory=new DialogFactory();
    }



    //#################### INTERNAL FUNCTIONS ####################
    /**
     * Show the library
     *
     */
    private void showLibrary() {
        if (!librarypane.isVisible()) {
            librarypane.setVisible(true);
            topsplitpane.setDividerSize(10);
            // Within this class only hideLibrary hides the library, and it saves topsplitlocation
            // first. Width minus the saved distance gives the new divider position.
            topsplitpane.setDividerLocation(topsplitpane.getWidth()-topsplitlocation);
        }
    }

    /**
     * Show the timeline
     *
     */
    private void showTimeline() {
        if (!timelinepane.isVisible()) {
            timelinepane.setVisible(true);
            rootsplitpane.setDividerSize(10);
            // Height minus the saved distance gives the divider position, e.g. 600 - 210 = 390.
            rootsplitpane.setDividerLocation(rootsplitpane.getHeight()-mainsplitlocation);
        }
    }


    /**
     * Hide the library and store the customized size
     *
     */
    private void hideLibrary() {
        if (librarypane.isVisible()) {
            // The value saved is the distance from the right edge to the divider, not the divider
            // position. showLibrary therefore puts the library back at the same width even if the
            // window was resized while it was hidden. Example: width 800 with the divider at 540
            // saves 260; after widening to 1000 the divider returns to 740.
            topsplitlocation=topsplitpane.getWidth()-topsplitpane.getDividerLocation();	//save the customized size
            // Divider size 0 removes the handle, so the empty area cannot be dragged. showLibrary
            // restores the size of 10 used in setPanels.
            topsplitpane.setDividerSize(0);
            librarypane.setVisible(false);
        }
    }


    /**
     * Hide the timeline and store the customized size
     *
     */
    private void hideTimeline() {
        if (timelinepane.isVisible()) {
            // This stores the distance from the bottom edge, which includes the divider, so the
            // timeline keeps its height when shown again after a resize. Example: height 600 with
            // the divider at 390 saves 210.
            mainsplitlocation=rootsplitpane.getHeight()-rootsplitpane.getDividerLocation();
            rootsplitpane.setDividerSize(0);
            timelinepane.setVisible(false);
        }
    }


    /**
     * Show edition
     *
     */
    protected void showEdition() {
        mainpanechanged=false;
        // The flag is reset on every call, so it is true only when this call actually swapped the
        // panes. Only the CENTER slot of mainpane changes.
        if (!editionpane.isVisible()) {
            previewpane.setVisible(false);
            // The old pane is removed before the new one is added; otherwise it would stay a child
            // of mainpane next to the new one.
            mainpane.remove(previewpane);
            editionpane.setVisible(true);
            mainpane.add(editionpane, BorderLayout.CENTER);
            mainpane.revalidate();
            mainpanechanged=true;
        }
    }


    /**
     * Show preview
     *
     */
    protected void showPreview() {
        // This mirrors showEdition. previewpane starts invisible and outside mainpane, so the
        // first call swaps unless the pane was made visible through its getter.
        mainpanechanged=false;
        if (!previewpane.isVisible()) {
            editionpane.setVisible(false);
            mainpane.remove(editionpane);
            previewpane.setVisible(true);
            mainpane.add(previewpane, BorderLayout.CENTER);
            mainpane.revalidate();
            mainpanechanged=true;
        }
    }


    /**
     * Set file chooser path
     *
     * @param 	path containing the path to the parent dir
     */
    protected void adaptFileChoosersPath(String path) {
        // All three choosers get the same path. The last directory chosen in any of them becomes
        // the start directory of all three.
        projectChooser.setPath(path);
        libraryChooser.setPath(path);
        exportChooser.setPath(path);
    }


    /**
     * Prepare dialog for export config
     *
     */
    protected void prepareDialogForExportConfig() {
        // Because the single factory is shared, each prepare method sets the title and resets the
        // panel before adding its own content. The export actions open the file chooser only when
        // this dialog is confirmed.
        dialogfactory.setTitle("Config export dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("config export");
        standardL.setBounds(5, 30, 120, 25);
        dialogfactory.getPane().add(standardL);
    }


    /**
     * Prepare dialog for export RAW
     *
     */
    protected void prepareDialogForExportRAW() {
        dialogfactory.setTitle("RAW export dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("RAW export");
        standardL.setBounds(5, 30, 120, 25);
        dialogfactory.getPane().add(standardL);
    }


    /**
     * Prepare dialog for export mov
     *
     */
    protected void prepareDialogForExportMov() {
        dialogfactory.setTitle("Movie export dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("movie export");
        standardL.setBounds(5, 30, 120, 25);
        dialogfactory.getPane().add(standardL);
    }


    /**
     * Prepare dialog for measure edition
     *
     */
    protected void prepareDialogForMeasureEdition() {
        dialogfactory.setTitle("Measure edition dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("measure edition");
        standardL.setBounds(5, 30, 120, 25);
        dialogfactory.getPane().add(standardL);
        dialogfactory.setWidth(600);
    }


    /**
     * Prepare dialog for preview size
     *
     */
    protected void prepareDialogForPreviewSize() {
        dialogfactory.setTitle("Preview frame size dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("preview size edition");
        standardL.setBounds(5, 30, 150, 25);
        dialogfactory.getPane().add(standardL);
    }


    /**
     * Prepare dialog for edition size
     *
     */
    protected void prepareDialogForEditionSize() {
        dialogfactory.setTitle("Edition frame size dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JLabel standardL=new JLabel("edition size edition");
        standardL.setBounds(5, 30, 150, 25);
        dialogfactory.getPane().add(standardL);
    }


    /**
     * Prepare dialog for help
     *
     */
    protected void prepareDialogForHelp() {
        dialogfactory.setTitle("Help dialog");
        dialogfactory.resetPanel();
        dialogfactory.demoPanel();
        JTextArea standardL=new JTextArea();
        standardL.setBounds(5, 30, 380, 100);
        standardL.setLineWrap(true);
        standardL.setWrapStyleWord(true);
        standardL.setText("Some text explaining what, who, the in and out, giving the names, cerdits, etc.");
        standardL.setEditable(false);
        dialogfactory.getPane().add(standardL);
        // The help dialog is informative only, so the cancel choice is dropped after the content
        // is added.
        dialogfactory.noCancel();
    }


    //##########################  setActionListener  ##########################
    public void actionPerformed(ActionEvent e) {
        //============================== JMenuItem2States -> SWITCHING to clicked
        // deal with hiding panels states to redraw
        if (e.getSource() instanceof JMenuItem2States) {
            // The clicked state read in this block is still the state from before this click,
            // because every JMenuItem2States is switched only after this block. So isClicked()
            // true leads to showing the pane and false to hiding it.
            if (e.getSource()==windowShowHideBoth) {
                if (windowShowHideBoth.isClicked()) { showLibrary(); showTimeline(); }
                else { hideLibrary(); hideTimeline(); }
                // A single item is switched whenever its old state equals the combined item's old
                // state. After the combined item's own switch below, all three items then hold the
                // same state. Example: all three unclicked, so both panes get hidden and all three
                // end clicked.
                if ((!windowShowHideLibrary.isClicked())!=windowShowHideBoth.isClicked()) { windowShowHideLibrary.switchClicked(); }
                if ((!windowShowHideTimeline.isClicked())!=windowShowHideBoth.isClicked()) { windowShowHideTimeline.switchClicked(); }
            }
            else if (e.getSource()==windowShowHideLibrary) {
                if (windowShowHideLibrary.isClicked()) { showLibrary(); }
                else { hideLibrary(); }
                // The combined item is switched so that it ends clicked only when the library and
                // timeline items both end clicked, provided the three items agreed before.
                // Example: all three clicked; clicking library shows it, the second clause is
                // true, and combined goes unclicked, matching library after its own switch.
                if ((windowShowHideLibrary.isClicked()!=windowShowHideTimeline.isClicked() && windowShowHideLibrary.isClicked()==windowShowHideBoth.isClicked())||
                        (windowShowHideLibrary.isClicked() && windowShowHideBoth.isClicked())) { windowShowHideBoth.switchClicked(); }	//if opposite to timeline -> null or library itself is clicked and boths enabled
            }
            else if (e.getSource()==windowShowHideTimeline) {
                if (windowShowHideTimeline.isClicked()) { showTimeline(); }
                else { hideTimeline(); }
                // Same rule as for the library item, with library and timeline swapped.
                if ((windowShowHideTimeline.isClicked()!=windowShowHideLibrary.isClicked() && windowShowHideTimeline.isClicked()==windowShowHideBoth.isClicked())||
                        (windowShowHideTimeline.isClicked() && windowShowHideBoth.isClicked())) { windowShowHideBoth.switchClicked(); }	//if opposite to library -> null or timeline is clicked and boths enabled
            }
        }

        //============================== JMenuItem2States -> clicked state adaptation
        if (e.getSource() instanceof JMenuItem2States) { ((JMenuItem2States)e.getSource()).switchClicked(); }

        //============================== JMenuItem -> actions
        if (e.getSource() instanceof JMenuItem) {
            //============================== window switching actions
            if (e.getSource()==windowShowEdition) { showEdition(); }
            else if (e.getSource()==windowShowPreview) { showPreview(); }
            //============================== file management actions
            else if (e.getSource()==fileProjectOpen) { if (projectChooser.open()) { adaptFileChoosersPath(projectChooser.getPath()); }  }
            else if (e.getSource()==fileProjectSaveas) { if (projectChooser.saveas()) { adaptFileChoosersPath(projectChooser.getPath()); } }
            else if (e.getSource()==fileLibraryImport) { if (libraryChooser.open()) { adaptFileChoosersPath(libraryChooser.getPath()); } }
            else if (e.getSource()==fileExportConfig) { prepareDialogForExportConfig(); dialogfactory.make(); if (dialogfactory.isConfirmed()) { if (exportChooser.saveas()) { adaptFileChoosersPath(exportChooser.getPath()); } } }
            else if (e.getSource()==fileExportRAW) { prepareDialogForExportRAW(); dialogfactory.make(); if (dialogfactory.isConfirmed()) { if (exportChooser.saveas()) { adaptFileChoosersPath(exportChooser.getPath()); } } }
            else if (e.getSource()==fileExportVID) { prepareDialogForExportMov(); dialogfactory.make(); if (dialogfactory.isConfirmed()) { if (exportChooser.saveas()) { adaptFileChoosersPath(exportChooser.getPath()); } } }
            //============================== configuration actions
            else if (e.getSource()==configMeasureEdition) { prepareDialogForMeasureEdition(); dialogfactory.make(); }
            else if (e.getSource()==configEditionSize) { prepareDialogForEditionSize(); dialogfactory.make(); }
            else if (e.getSource()==configPreviewSize) { prepareDialogForPreviewSize(); dialogfactory.make(); }
            //============================== about actions
            else if (e.getSource()==aboutHelp) { prepareDialogForHelp(); dialogfactory.make(); }
        }
    }


    //##########################  setKeyListener  ##########################
    public void keyPressed(KeyEvent e) { }


    public void keyReleased(KeyEvent e) { }


    public void keyTyped(KeyEvent e) { }


    //######################### ACCESSORS ##############################################################################################
    /**
     * Set the display window size (before construction)
     *
     * @param w width of the window
     * @param h height of the window
     */
    @Override
    public void setSize(int w, int h) { wwidth=w; wheight=h; }


    /**
     * Set the width of library (before construction)
     *
     * @param w width of the library
     */
    public void setLibraryWidth(int w) { lwidth=w; }


    /**
     * Set the height of timeline (before construction)
     *
     * @param h height of the timeline
     */
    public void setTimelineHeight(int h) { theight=h; }


    /**
     * Return the window acual width
     *
     * @return window width
     */
    public int getWwidth() { return wwidth; }


    /**
     * Return the window actual height
     *
     * @return window height
     */
    public int getWheight() { return wheight; }


    /**
     * Return the library actual width
     *
     * @return library width
     */
    public int getLwidth() { return lwidth; }


    /**
     * Return the timeline actual height
     *
     * @return timeline height
     */
    public int getTheight() { return theight; }


    /**
     * Return the edition menu panel
     *
     * @return edition menu panel
     */
    public JPanel getEditmenu() { return editmenu; }


    /**
     * Return the edition panel
     *
     * @return edition panel
     */
    public JPanel getEditionpane() { return editionpane; }


    /**
     * Return the preview panel
     *
     * @return preview panel
     */
    public JPanel getPreviewpane() { return previewpane; }


    /**
     * Return the library panel
     *
     * @return library panel
     */
    public JPanel getLibrarypane() { return librarypane; }


    /**
     * Return the timeline panel
     *
     * @return timeline panel
     */
    public JPanel getTimelinepane() { return timelinepane; }


    /**
     * Return the panel background color
     *
     * @return color background color
     */
    public Color getPanelbgcolor() { return panelbgcolor; }


    /**
     * Set the panel background color (before construction)
     *
     * @param panelbgcolor color of panels background
     */
    public void setPanelbgcolor(Color panelbgcolor) { this.panelbgcolor = panelbgcolor; }


    /**
     * Return the divider color (3D color)
     *
     * @return color divider color
     */
    public Color getDividercolor() { return dividercolor; }


    /**
     * Set the divider color (3D color)
     *
     * @param dividercolor color of divider
     */
    public void setDividercolor(Color dividercolor) { this.dividercolor = dividercolor; }


    public static void main(String[] args) {
        // This gives the demo layout: an 800 x 600 window, a 250-wide library and a 200-high
        // timeline.
        new Interface().demo();
    }


}
