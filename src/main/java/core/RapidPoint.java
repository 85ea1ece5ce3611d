package core;

import java.io.Serializable;

/**
 * Raw capture sample in pixels and absolute millis; MouseGesture normalises it by panel size and
 * measure duration.
 */
public class RapidPoint implements Serializable{//ruban
    //un point minimaliste pour économiser la RAM, définit par la position et le temps
    private int x, y;
    private long t;
    
    public RapidPoint(int x, int y, long millis){
        
        this.x=x;
        this.y=y;
        t=millis;
    }
    
    public int getX(){
        return x;
    }
    
    public int getY(){
        return y;
    }
    
    public long getT(){
        return t;
    }
    
    public String toString(){
        return x+" "+y+" "+t;
    }
}
