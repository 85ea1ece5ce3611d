/*
 * Draws through a ProcessingDrawer on a w by h surface: setup sizes it with black strokes and no
 * fill, and each draw clears to backgroundColor (255 by default) before delegating. With runOnce
 * set, draw stops once frameCount reaches runOnceStopAt, fixed at 1.
 */
package gui;

import processing.adapted.PPanel;

public class ProcessingPanel extends PPanel {

	private int w,h;
	
	private boolean runOnce;
	private int runOnceStopAt;
	
	private int backgroundColor;
	
	private ProcessingDrawer drawer;
	
	public ProcessingPanel(ProcessingDrawer drawer, int w, int h, boolean runOnce){
		
		this.drawer = drawer;
		this.w = w;
		this.h = h;
		this.runOnce = runOnce;
		this.runOnceStopAt = 1;
		this.backgroundColor = 255;
		
		super.init();
		
	
	}
	
	public void setup() {	
		 size(this.w,this.h);
		 background(this.backgroundColor);
		 stroke(0);
	     noFill();
	}
	
	public void draw() {
		background(this.backgroundColor);
		drawer.draw();		
		
		if (this.runOnce && frameCount>=this.runOnceStopAt) stop();
	}
	
	/**
	 * Stores the new size that setup passes to size() and runs super.init() again, as the
	 * constructor does.
	 */
	public void Presize(int w, int h){	
		this.w = w;
		this.h = h;
		super.init();
    }
	
	public boolean isRunOnce() {
		return runOnce;
	}
	public void setRunOnce(boolean runOnce) {
		this.runOnce = runOnce;
	}
	

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
}
