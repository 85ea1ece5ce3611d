package processing.adapted;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Small drawing panel in the manner of a sketch: setup() runs once, then draw() runs on every
 * frame of a Swing timer. The drawing goes into an image that the panel shows, so what a frame
 * draws stays until background() clears it.
 * The panel listens to no mouse event: the clicks made over it reach its parent.
 */
public class PPanel extends JPanel implements ActionListener {

	private static final int frameDelay = 1000/30;	//ms

	public int frameCount = 0;

	private Timer loop;
	private BufferedImage frame;
	private Graphics2D graphics;
	private Color strokeColor = Color.BLACK;
	private float weight = 1;
	
	/**
	 * Runs setup() at once, so the size it gives is known on return, then starts the frame loop.
	 */
	public void init(){
		setup();
		start();
	}
	
	public void setup(){}
	
	public void draw(){}
	
	/**
	 * (Re)starts the frame loop, counting the frames from 0.
	 */
	public void start(){
		frameCount = 0;
		if(loop == null){
			loop = new Timer(frameDelay, this);
		}
		loop.start();
	}
	
	public void stop(){
		if(loop != null){
			loop.stop();
		}
	}
	
	/**
	 * One frame: count it, draw it, then show it; the first frame drawn is frame 1.
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		frameCount++;
		draw();
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		if(frame != null){
			g.drawImage(frame, 0, 0, null);
		}
	}
	
	//---------- DRAWING ----------//
	
	/**
	 * Sizes the panel and the image drawn into.
	 */
	public void size(int w, int h){
		setSize(w, h);
		frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		graphics = frame.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		strokeWeight(weight);
	}
	
	public void background(float gray){
		graphics.setColor(new Color((int)gray, (int)gray, (int)gray));
		graphics.fillRect(0, 0, frame.getWidth(), frame.getHeight());
	}
	
	public void stroke(float gray){
		stroke(gray, gray, gray);
	}
	
	public void stroke(float r, float g, float b){
		strokeColor = new Color((int)r, (int)g, (int)b);
	}
	
	/**
	 * Shapes are only ever outlined here, so there is no fill to turn off.
	 */
	public void noFill(){}
	
	public void strokeWeight(float w){
		weight = w;
		graphics.setStroke(new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	}
	
	public void line(float x1, float y1, float x2, float y2){
		graphics.setColor(strokeColor);
		graphics.draw(new Line2D.Float(x1, y1, x2, y2));
	}
	
	/**
	 * A negative width or height draws the rectangle on the other side of x or y.
	 */
	public void rect(float x, float y, float w, float h){
		graphics.setColor(strokeColor);
		graphics.draw(new Rectangle2D.Float(Math.min(x, x+w), Math.min(y, y+h), Math.abs(w), Math.abs(h)));
	}
	
	/**
	 * x and y give the centre.
	 */
	public void ellipse(float x, float y, float w, float h){
		graphics.setColor(strokeColor);
		graphics.draw(new Ellipse2D.Float(x-w/2, y-h/2, w, h));
	}
	
	/**
	 * A dot as wide as the stroke weight.
	 */
	public void point(float x, float y){
		graphics.setColor(strokeColor);
		graphics.fill(new Ellipse2D.Float(x-weight/2, y-weight/2, weight, weight));
	}
	
	//---------- MATHS ----------//
	
	public static float dist(float x1, float y1, float x2, float y2){
		return (float)Math.hypot(x2-x1, y2-y1);
	}
	
	public static float atan2(float y, float x){
		return (float)Math.atan2(y, x);
	}
}
