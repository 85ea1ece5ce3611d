/*
 * Tracks a repeating measure of fixed length against the wall clock. The getRelativeNow, getCount,
 * getIndex and getSampledNow queries first call tic, which moves the position within the current
 * measure forward and counts finished measures, so the counters only advance when something asks.
 * Positions come back either as a fraction in [0,1) or scaled to the sampling resolution.
 */
package core;

import java.io.Serializable;

public class Measure implements Serializable{
    public static final int sampling = 192000; //résolution d'échantillonnage d'une mesure
    private long absoluteStartTime;
    private long startTime;
    private long current;
    private int duration;
    private int count;
    private boolean indexed = false;
    private int index;//indice de la mesure
    private int divisions;
    
    //créer la mesure [durée, dispose de l'indexation]
    public Measure(int durationInMillisecond, boolean enableMeasureIndexing){
        absoluteStartTime = System.currentTimeMillis();
        startTime = absoluteStartTime;
        current = 0;
        duration = durationInMillisecond;
        indexed = enableMeasureIndexing;
        index = 0;
        divisions = 4;//4 par défaut
    }
    
    /**
     * Duration must be positive, or the loop below never ends. Count rises by only one per call,
     * even if several measures have passed: with duration 1000 and 2500 ms since startTime, count
     * goes up by 1, startTime moves to now minus 500, and current drops to 500.
     */
    private void tic(){
        long cmillis = System.currentTimeMillis();
        current = cmillis - startTime;
        if(current >= duration){
            count++;
            if(indexed){
                index++;//incrémenter l'indice de la mesure
            }
            startTime = cmillis - current % duration;//the overshoot counts in the new measure
        }
        while(current >= duration){
            current -= duration;
        }
    }
    
    public float getRelativeNow(){//valeur entre 0 et 1
        tic();
        return (float)current / (float)duration;
    }
    
    public int getCount(){
        tic();
        return count;
    }
    
    public int getIndex(){
        tic();
        return index;
    }
    
    /**
     * Measured from the construction time, not from startTime. For example, 2500 ms after
     * construction with duration 1000 gives 500 / 1000 * 192000 = 96000.
     */
    public int getSamplingFor(long millis){
        long cmillis = millis - absoluteStartTime;
        
        while(cmillis >= duration){
            cmillis -= duration;
        }
        
        return (int)((float)cmillis / (float)duration * sampling);
    }
    
    public int getSampledNow(){
        tic();
        return (int)((float)current / (float)duration * sampling);
    }
    
    /**
     * Going back from sample 0 wraps to sampling - 1, the last sample of the previous measure.
     */
    public int getSampledBeforeNow(){
        int n = getSampledNow();
        n--;
        if(n<0){
            n= sampling -1;
        }
        return n;
    }
    
    public int getDivisions(){
        return divisions;
    }
    
    public int getDuration(){
        return duration;
    }
}
