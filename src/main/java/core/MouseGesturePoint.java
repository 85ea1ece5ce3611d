/*
 * One sampled point of a gesture stroke: x and y as fractions of the interface size, t as a
 * fraction of the measure, and its place in the stroke. The first constructor derives the
 * distance, time gap, speed and angle from the preceding point. The copy constructor takes those
 * values as they are. The x, y and t setters leave the derived values alone, so after an edit they
 * still describe the captured motion.
 */
package core;

import java.io.Serializable;

import processing.adapted.PPanel;

public class MouseGesturePoint implements Serializable{//point d'un mouse gesture
    /**
     * Holds -1 (undefined) until setFirst, setMiddle or setLast is called.
     */
    private int segmentLocation;
    public static final int locationFirst = 0;//début d'un mouse gesture (ruban)
    public static final int locationMiddle = 1;//entre le premier et dernier point d'un mouse gesture
    public static final int locationLast = 2;//fin d'un mouse gesture (ruban)
    
    private float x,y,t;//les coordonnées sont relatives à la largeur / longeur de l'interface, t est la part de la mesure où le point est capté
    private float distanceToPrevious;//distance avec le point précédent
    private float timeToPrevious;
    private double speed;
    private double angle;
    
    
    /**
     * With previous null, all derived values are zero. Otherwise speed is distance over time gap,
     * for example previous (0,0) at t=0.1 and this point (0.3,0.4) at t=0.2 gives distance 0.5,
     * gap 0.1 and speed 5. A zero gap yields infinity or NaN from float division rather than an
     * exception.
     */
    public MouseGesturePoint(float x, float y, float t, MouseGesturePoint previous){
        segmentLocation = -1;
        
        this.x = x;
        this.y = y;
        this.t = t;
        
        if(previous==null){
            distanceToPrevious = 0;
            timeToPrevious = 0;
            speed = 0;
            angle = 0;
        }else{
            distanceToPrevious = PPanel.dist(x,y,previous.getX(),previous.getY());
            timeToPrevious = t-previous.getT();
            speed = distanceToPrevious / timeToPrevious;
            // Taken on the vector from this point back to the previous one, not in the direction
            // of travel.
            angle = PPanel.atan2(previous.getY() - y, previous.getX() - x);
        }
    }
    
    public MouseGesturePoint(MouseGesturePoint mgp){
        segmentLocation = mgp.getSegmentLocation();
            
        x = mgp.getX();
        y = mgp.getY();
        t = mgp.getT();
        
        distanceToPrevious = mgp.getDistanceToPrevious();
        timeToPrevious = mgp.getTimeToPrevious();
        speed = mgp.getSpeed();
        angle = mgp.getAngle();
    }
    
    public void setX(float x){
        this.x = x;
    }
    
    public void setY(float y){
        this.y = y;
    }
    
    public void setT(float t){
        this.t = t;
    }
    
    public void setFirst(){
        segmentLocation = locationFirst;
    }
    
    public void setMiddle(){
        segmentLocation = locationMiddle;
    }
    
    public void setLast(){
        segmentLocation = locationLast;
    }
    
    public float getX(){
        return x;
    }
    
    public float getY(){
        return y;
    }
    
    public float getT(){
        return t;
    }
    
    public int getSegmentLocation(){
        return segmentLocation;
    }
    
    public boolean isFirst(){
        if (segmentLocation==locationFirst){
            return true;
        }else{
            return false;
        }
    }
    
    public boolean isMiddle(){
        if (segmentLocation==locationMiddle){
            return true;
        }else{
            return false;
        }
    }
    
    public boolean isLast(){
        if (segmentLocation==locationLast){
            return true;
        }else{
            return false;
        }
    }
    
    public boolean isSegmentLocationUndefined(){
        if(segmentLocation==-1){
            return true;
        }else{
            return false;
        }
    }

    public float getDistanceToPrevious() {
        return distanceToPrevious;
    }

    public float getTimeToPrevious() {
        return timeToPrevious;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAngle() {
        return angle;
    }
}
