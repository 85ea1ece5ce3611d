/*
 * Builds an ImageIcon by loading the class named packagePath plus iconClass, instantiating it as
 * an icon, and copying either its normal or its active pixel array into an ARGB image. Any failure
 * in loading or instantiating is printed and null is returned.
 */
package gui.shell;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class Icon_20x20 {
	public final static String packagePath = "gui.icons20x20.";
	
	public final static int editpoint_active = 0;
	public final static int editpoint        = 1;
	
	public static ImageIcon generateIcon(final String iconClass,final boolean active)
	{
		BufferedImage img=null;
		int[] pixels=null;
		try {
			Class iconC = Class.forName(packagePath + iconClass);
			icon iconI = (icon) iconC.newInstance();
			if (!active) 
			 { 
			  img = new BufferedImage(iconI.width,iconI.height,BufferedImage.TYPE_INT_ARGB);	
			  pixels = iconI.pixels;
			 } 
			else 
			 { 
			  img = new BufferedImage(iconI.active_width,iconI.active_height,BufferedImage.TYPE_INT_ARGB); 
			  pixels = iconI.active_pixels;
			 }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (img!=null) {
		for (int i=0; i<pixels.length;i++)
	      {
	       // Extra pixels beyond width times height are dropped after a message; if there are
	       // fewer, the rest of the image stays fully transparent.
	       if (i>=(img.getWidth()*img.getHeight())) { System.err.println("Icon_20x20.generateIcon : more pixels then space in the image!"); break; }
	       // Pixels are read row by row: with a width of 20, index 45 gives row 2 and column 5.
	       int ligne = i/img.getWidth();
	       int colonne = i - ligne*img.getWidth();
	       img.setRGB(colonne, ligne, pixels[i]);
	      } 
		}
		return (img!=null) ? new ImageIcon(img) : null;
	}
}
