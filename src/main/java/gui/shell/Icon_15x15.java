package gui.shell;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class Icon_15x15 {
	public static final String packagePath = "gui.icons15x15.";
	
	public static final int editpoint_active = 0;
	public static final int editpoint        = 1;
	
	/**
	 * Builds an image from the class named packagePath + iconClass. That class must extend icon
	 * and have a public no-argument constructor. Any failure is printed, and null is returned.
	 */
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
	       // Stops at width * height so a pixel array that is too long cannot write outside the
	       // image.
	       if (i>=(img.getWidth()*img.getHeight())) { System.err.println("Icon_20x20.generateIcon : more pixels then space in the image!"); break; }
	       // Row-major mapping. With width 15, i = 32 gives row 2 and column 32 - 30 = 2.
	       int ligne = i/img.getWidth();
	       int colonne = i - ligne*img.getWidth();
	       img.setRGB(colonne, ligne, pixels[i]);
	      } 
		}
		return (img!=null) ? new ImageIcon(img) : null;
	}
}
