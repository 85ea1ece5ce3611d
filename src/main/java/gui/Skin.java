/*
 * Holds the shared look of the interface as constants: colours, two small fonts, one-pixel line
 * borders and three mouse gesture icon sizes. Button colours come in normal, over and selected
 * sets, each with a matching border. Several selected and text colours reuse highlight, so
 * changing highlight changes them all together.
 */
package gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class Skin {
	
	public final static Color highlight = new Color(255,255,255);

	public final static Color panelBackgroundColor = new Color(50,50,45);
	public final static Color dividerBackgroundColor = new Color(55,55,48);
	public final static Color panelForegroundColor = new Color(200,200,200);
	public final static Color panelRecordColor = new Color(0,0,0);
	public final static Font smallFont = new Font( "SansSerif", Font.PLAIN, 10);
	public final static Font smallItalicFont = new Font( "SansSerif", Font.ITALIC, 10);
	
	public final static Color buttonBackgroundColor = new Color(255,30,25);
	public final static Color buttonBorderColor = new Color(100,100,100);
	/**
	 * Each border is built from the colour declared just above it, and that order is required:
	 * Java initializes static fields top to bottom and rejects a forward reference by simple name
	 * in an initializer.
	 */
	public final static Border buttonBorder = BorderFactory.createLineBorder(buttonBorderColor,1);
	public final static Color buttonForegroundColor = new Color(200,200,200);
	
	/**
	 * new Color(0) reads 0 as packed RGB, giving black; the other zero-argument colours here are
	 * black the same way.
	 */
	public final static Color buttonOverBackgroundColor = new Color(0);
	public final static Color buttonOverBorderColor = new Color(140,140,140);
	public final static Border buttonOverBorder = BorderFactory.createLineBorder(buttonOverBorderColor,1);
	public final static Color buttonOverForegroundColor = new Color(220,220,210);
	
	public final static Color buttonSelectedBackgroundColor = new Color(90,90,80);
	public final static Color buttonSelectedBorderColor = highlight;
	public final static Border buttonSelectedBorder = BorderFactory.createLineBorder(buttonSelectedBorderColor,1);
	public final static Color buttonSelectedForegroundColor = highlight;
	
	public final static Color libraryText = highlight;
	public final static Color libraryItemBackgroundColor = new Color(90,90,80);
	public final static Color libraryItemOverBackgroundColor = new Color(0);
	public final static Color libraryItemConfigBackgroundColor = new Color(0);
	
	public final static Color timelineText = highlight;
	public final static Color timelineItemBackgroundColor = new Color(90,90,80);
	
	
	
	/**
	 * Three icon sizes for mouse gestures, from small to big.
	 */
	public final static int mousegestureIconSmall = 15;
	public final static int mousegestureIcon = 35;
	public final static int mousegestureIconBig = 120;
	
	public final static Color timelineBackgroundColor = new Color(75,75,65);
	
	
	/**
	 * Timeline buttons switch between these two one-pixel borders, grey-beige normally and white
	 * when selected.
	 */
	public final static Color timelineButtonNormalColor = new Color(190,190,170);
	public final static Border timelineButtonNormalBorder = BorderFactory.createLineBorder(timelineButtonNormalColor,1);
	public final static Color timelineButtonSelectedColor = new Color(255,255,255);
	public final static Border timelineButtonSelectedBorder = BorderFactory.createLineBorder(timelineButtonSelectedColor,1);
		
	public final static Color folderBackgroundColor = new Color(65,65,60);
	public final static Color folderSelectedBackgroundColor = new Color(0);
	
	
}
