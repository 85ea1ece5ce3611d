/*
 * Lets a comparator resolve a gesture id to its modifier.
 */
package core;

import java.io.Serializable;

public interface MouseGestureModifierParent extends Serializable{
    public MouseGestureModifier getMouseGestureModifierById(long id);
}
