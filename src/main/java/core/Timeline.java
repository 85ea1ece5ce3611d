package core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One line of a timeline folder: it plays a library gesture at the times given by its
 * modifiers, keyed by id. Colour is four 0-255 channels (RGBA). Mode 0 plays point per point,
 * 1 the current and last point, 2 the whole gesture from its beginning.
 */
public class Timeline implements MouseGestureModifierParent {

	private MouseGesture mg;
	private TimelineFolder folder;
	
	private HashMap<Long, MouseGestureModifier> modifiers;
	private long currentModifierId = -1;
	
	private int[] color;
	private int mode = 0;
	private boolean interpolation = false;
	private boolean visible = true;
	
	/**
	 * A new line gets its first modifier at once and its folder's colour.
	 */
	public Timeline(MouseGesture mg, TimelineFolder folder){
		this.mg = mg;
		this.folder = folder;
		this.color = folder.getColor();
		this.modifiers = new HashMap<Long, MouseGestureModifier>();
		setModifier();
	}
	
	/**
	 * Copy of a line for the given folder: same gesture, mode, colour and flags, its modifiers
	 * copied under new ids.
	 */
	public Timeline(Timeline tl, TimelineFolder folder){
		this.mg = tl.getMg();
		this.folder = folder;
		this.color = tl.getColor();
		this.mode = tl.getMode();
		this.interpolation = tl.isInterpolation();
		this.visible = tl.isVisible();
		this.modifiers = new HashMap<Long, MouseGestureModifier>();
		
		ArrayList<Long> keys = tl.getSortedTimelineModifiersId();
		for(int i = 0; i < keys.size(); i++){
			long key = keys.get(i);
			long id = MGComposer.mgc.getUniqueId();
			modifiers.put(id, tl.getMouseGestureModifierById(key).clone(mg, id));
			if(key == tl.currentModifierId){
				currentModifierId = id;
			}
		}
	}
	
	/**
	 * Creates a modifier and makes it the current one.
	 */
	public void setModifier(){
		long id = MGComposer.mgc.getUniqueId();
		modifiers.put(id, new MouseGestureModifier(mg, id));
		currentModifierId = id;
	}
	
	public MouseGestureModifier getCurrentModifier(){
		return modifiers.get(currentModifierId);
	}
	
	@Override
	public MouseGestureModifier getMouseGestureModifierById(long id){
		return modifiers.get(id);
	}
	
	/**
	 * @return the modifiers' ids, in the order of their start time
	 */
	public ArrayList<Long> getSortedTimelineModifiersId(){
		ArrayList<Long> out = new ArrayList<Long>(modifiers.keySet());
		Collections.sort(out, new MouseGestureModifierComparator(this));
		return out;
	}
	
	//~~~preview, times in measures~~~//
	/**
	 * t scaled by the modifier's scaleT, then offset by its offsetT.
	 */
	public float previewTime(float t, long id){
		MouseGestureModifier mgm = modifiers.get(id);
		return t * mgm.getScaleT() + mgm.getOffsetT();
	}
	
	public float previewTime(float t){
		return previewTime(t, currentModifierId);
	}
	
	public float previewDuration(float d, long id){
		return d * modifiers.get(id).getScaleT();
	}
	
	/**
	 * A point's x (a fraction of the frame) in a frame of width w.
	 */
	public float previewX(float x, float w){
		MouseGestureModifier mgm = getCurrentModifier();
		return (x * mgm.getScaleX() + mgm.getOffsetX()) * w;
	}
	
	/**
	 * A point's y (a fraction of the frame) in a frame of height h.
	 */
	public float previewY(float y, float h){
		MouseGestureModifier mgm = getCurrentModifier();
		return (y * mgm.getScaleY() + mgm.getOffsetY()) * h;
	}
	
	//~~~getters / setters~~~//
	public String getName(){
		return "gesture #"+mg.getId();
	}
	
	public MouseGesture getMg() {
		return mg;
	}

	public void setMg(MouseGesture mg) {
		this.mg = mg;
	}

	public TimelineFolder getFolder() {
		return folder;
	}

	public void setFolder(TimelineFolder folder) {
		this.folder = folder;
	}

	public int[] getColor() {
		return color;
	}

	public void setColor(int[] color) {
		this.color = color;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isInterpolation() {
		return interpolation;
	}

	public void setInterpolation(boolean interpolation) {
		this.interpolation = interpolation;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
