package core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * A folder of timeline lines. A closed (not visible) folder is left out of the preview.
 * Colour is four 0-255 channels (RGBA), given to its lines.
 */
public class TimelineFolder implements Serializable {

	private static final Random random = new Random();

	private String name;
	private int[] color;
	private boolean visible;
	private ArrayList<Timeline> lines;
	
	public TimelineFolder(){
		name = "folder";
		// red shows on the preview's white background
		color = new int[]{255, 0, 0, 255};
		visible = true;
		lines = new ArrayList<Timeline>();
	}
	
	/**
	 * Copy of a folder, with copies of its lines that belong to the copy.
	 */
	public TimelineFolder(TimelineFolder tf){
		name = tf.getName();
		color = tf.getColor().clone();
		visible = tf.isVisible();
		lines = new ArrayList<Timeline>();
		for(int i = 0; i < tf.getLines().size(); i++){
			lines.add(new Timeline(tf.getLines().get(i), this));
		}
	}
	
	/**
	 * An opaque colour dark enough to show on the preview's white background.
	 */
	public void generateRandomColor(){
		color = new int[]{random.nextInt(200), random.nextInt(200), random.nextInt(200), 255};
	}
	
	public void addLine(Timeline tl){
		lines.add(tl);
	}
	
	public void addLine(int index, Timeline tl){
		lines.add(index, tl);
	}
	
	/**
	 * Removes every line playing mg.
	 * @return true when a line went
	 */
	public boolean removeAllLines(MouseGesture mg){
		boolean removed = false;
		for(int i = lines.size()-1; i >= 0; i--){
			if(lines.get(i).getMg() == mg){
				lines.remove(i);
				removed = true;
			}
		}
		return removed;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int[] getColor() {
		return color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public ArrayList<Timeline> getLines() {
		return lines;
	}
}
