/*
 * Orders gesture ids by the time offset of their modifiers, looked up through the parent, so a
 * sort puts the modifiers in time order. A pair that is not two Long ids, a null parent, or an id
 * with no modifier compares as equal, which leaves that pair's order to the sorting algorithm.
 */
package core;

import java.util.Comparator;

public class MouseGestureModifierComparator implements Comparator{
    private MouseGestureModifierParent parent = null;
    
    public MouseGestureModifierComparator(MouseGestureModifierParent parent){
        this.parent = parent;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        
        if(parent != null && o1 instanceof Long && o2 instanceof Long){
            
            MouseGestureModifier mgm1 = parent.getMouseGestureModifierById(((Long)o1).longValue());
            MouseGestureModifier mgm2 = parent.getMouseGestureModifierById(((Long)o2).longValue());
            
            if(mgm1 != null && mgm2 != null){
                if(mgm1.getOffsetT() > mgm2.getOffsetT()){
                    return 1;
                }else if(mgm1.getOffsetT() < mgm2.getOffsetT()){
                    return -1;
                }else{
                    return 0;
                }
            }else{
                return 0;//si mouse gesture modifier null le retourne au même niveau et ne le place pas
            }
            
        }
        
        return 0;
    }
    
}
