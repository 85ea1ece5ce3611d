/*
 * Holds the pending edits for one MouseGesture: a translation, a mirror and a positive scale per
 * axis, a time offset and scale, and one (x,y) offset per point. MouseGesture reads these through
 * its preview methods. After applying them it calls reset plus setOffsetT(0) and setScaleT(1),
 * because reset leaves the time pair untouched. The per-point list takes its size from the
 * gesture's point count at reset, so after points are added it must be reset again, or lookups
 * past the old size throw.
 */
package core;

import java.io.Serializable;
import java.util.ArrayList;

public class MouseGestureModifier implements Serializable{
    
    /**
     * Stays -1 unless set through the two-argument constructor or clone.
     */
    private long id = -1;//id d'un mg dans la namespace bibliothèque du mgc
    private MouseGesture mg;//mouse gesture de référence
    
    //modifications
    private float offsetX = 0, offsetY = 0;
    private boolean mirrorX = false, mirrorY = false;
    private float scaleX = 1, scaleY =1;
    
    /**
     * One {x, y} pair per point of mg, in the same order as its point list.
     */
    private ArrayList<float[]> pointsOffset = null;//décalage (x,y) de chaque point
    
    //composition
    private float offsetT = 0;
    private float scaleT = 1;
    
    public MouseGestureModifier(MouseGesture mg){
        this.mg = mg;
        reset();
    }
    
    public MouseGestureModifier(MouseGesture mg, long id){
        this.id = id;
        this.mg = mg;
        reset();
    }
    
    /**
     * Copies the global offsets, mirrors and scales, but not the per-point offsets. The new
     * modifier's constructor calls reset, which zeroes them and sizes them to the given gesture,
     * whose point count may differ.
     */
    public MouseGestureModifier clone(MouseGesture mg, long id){//copier ce modifier en définissant la forme géométrique MouseGesture à laquelle il s'applique
        
        MouseGestureModifier out = new MouseGestureModifier(mg);
        
        out.id=id;
        
        out.offsetX = offsetX;
        out.offsetY = offsetY;
        out.offsetT = offsetT;
        
        out.mirrorX = mirrorX;
        out.mirrorY = mirrorY;
        
        out.scaleX = scaleX;
        out.scaleY = scaleY;
        out.scaleT = scaleT;
        
        return out;
    }
    
    /**
     * Allocates a new offset list instead of zeroing the old one, so a list obtained earlier from
     * getPointsOffset keeps its old values.
     */
    public void reset(){
        offsetX = 0;
        offsetY = 0;
        mirrorX = false;
        mirrorY = false;
        scaleX = 1;
        scaleY =1;
        pointsOffset = new ArrayList();
        
        for(int i=0;i<mg.getMousepoints().size();i++){
            pointsOffset.add(new float[]{0,0});
        }
    }

    /**
     * Out-of-range indexes are reported on stderr and ignored. Only the first two values of offset
     * are read, so it must hold at least two.
     */
    public void setPointOffset(int index, float [] offset){
        if(index>=0 && index<pointsOffset.size()){
            pointsOffset.get(index)[0] = offset[0];
            pointsOffset.get(index)[1] = offset[1]; 
        }else{
            System.err.println("MouseGestureModifier, index is out of bound: "+index+", pointsOffset size: "+pointsOffset.size());
        }
    }
    
    public void setOffsetX(float offsetX){
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY){
        this.offsetY = offsetY;
    }
    
    public void setOffsetT(float offsetT){
        this.offsetT = offsetT;
    }

    /**
     * Toggles rather than sets, so two calls restore the original orientation.
     */
    public void doMirrorX(){
        mirrorX = (mirrorX==true) ? false : true;
    }

    public void doMirrorY(){
        mirrorY = (mirrorY==true) ? false : true;
    }

    /**
     * Zero and negative values are rejected and leave the current scale unchanged.
     */
    public void setScaleX(float scaleX){
        if(scaleX>0){
            this.scaleX = scaleX;
        }else{
            System.err.println("MouseGestureModifier, impossible to set a scale lower than 0, current value: "+scaleX);
        }
    }

    public void setScaleY(float scaleY){
        if(scaleY>0){
            this.scaleY = scaleY;
        }else{
            System.err.println("MouseGestureModifier, impossible to set a scale lower than 0, current value: "+scaleY);
        }
    }
    
    public long getId(){
        return id;
    }
    
    public MouseGesture getMg(){
        return mg;
    }
    
    public float getOffsetX(){
        return offsetX;
    }
    
    public float getOffsetY(){
        return offsetY;
    }
    
    public float getOffsetT(){
        return offsetT;
    }
    
    public boolean isMirrorX(){
        return mirrorX;
    }
    
    public boolean isMirrorY(){
        return mirrorY;
    }
    
    public float getScaleX(){
        return scaleX;
    }
    
    public float getScaleY(){
        return scaleY;
    }
    
    public float getScaleT(){
        return scaleT;
    }
    
    public void setScaleT(float scaleT){
        this.scaleT = scaleT;
    }
    
    /**
     * The list lookup throws if index is outside the point count taken at the last reset.
     */
    public float getPointsOffsetX(int index){
        return pointsOffset.get(index)[0];
    }
    
    public float getPointsOffsetY(int index){
        return pointsOffset.get(index)[1];
    }
    
    public ArrayList<float[]> getPointsOffset(){
        return pointsOffset;
    }
    
}
