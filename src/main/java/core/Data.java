/*
 * Serializable container for the gesture library and the timeline folder list.
 */
package core;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements Serializable {
    
    public Data(){}
    
    public ArrayList<MouseGesture> library;
    
    public ArrayList<TimelineFolder> folders;
}
