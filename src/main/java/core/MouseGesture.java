package core;

import gui.Skin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * A gesture whose points have x and y as fractions of the panel size and t as a fraction of the
 * measure duration. Box, center, duration and icons are cached and must follow the points.
 */
public class MouseGesture implements Serializable{
    private long id;
    private ArrayList<MouseGesturePoint> mousepoints;
    private float [] center;//centre du geste coordonnée (x,y)
    private float [] boundingbox;//boite du geste [y_min, x_max, y_max, x_min]
    private float duration;//durée du geste relative à la durée de la mesure
    private MouseGestureModifier editionModifier;
    
    //images permettant de représenter le geste
    private ImageIcon smallicon, icon, bigicon;
    
    private MouseGesture copiedFrom = null;//geste dont celui-ci est la copie; les points sont copiés un par un
    
    /**
     * Deep copy: points, center and box are new objects, so edits here leave mg untouched. With
     * unique false the copy keeps mg's id. The modifier is new, so mg's pending edits are not
     * carried over.
     */
    public MouseGesture(MouseGesture mg, boolean unique){
        copiedFrom = mg;
        
        if(unique){
            id = MGComposer.mgc.getUniqueId();
        }else{
            id = mg.getId();
        }
        
        mousepoints = new ArrayList();
        
        for(int i=0;i<mg.getMousePointsCount();i++){
            MouseGesturePoint mgp = new MouseGesturePoint(mg.getMousepoints().get(i));
            mousepoints.add(mgp);
        }
        
        center = new float[]{mg.getCenter()[0], mg.getCenter()[1]};
        boundingbox = new float[]{mg.getBoundingbox()[0], mg.getBoundingbox()[1], mg.getBoundingbox()[2], mg.getBoundingbox()[3]};
        duration = mg.getDuration();
        
        editionModifier = new MouseGestureModifier(this);
        
        refresh();
    }
    
    /**
     * The list is a shallow clone, so the point objects are shared with mgpoints. An empty list
     * throws, because duration is read from the last point.
     */
    public MouseGesture(ArrayList<MouseGesturePoint> mgpoints){
        id = MGComposer.mgc.getUniqueId();
        mousepoints = (ArrayList) mgpoints.clone();
        center = new float[]{0,0};
        boundingbox = new float[]{0,0,0,0};
        
        // Must exist before adaptBoundingBox, which reads per-point offsets from it.
        editionModifier = new MouseGestureModifier(this);
        
        adaptBoundingBox();
        //boundingbox est actualisé, ici est défini center
        
        //actualiser la durée du geste
        duration = mousepoints.get(mousepoints.size() - 1).getT();
        
        refresh();
    }
    
    //constructeur tenant compte de la liste des points, chaque point étant définit par un temps et des coordonnées
    public MouseGesture(ArrayList<RapidPoint> rapids, float w, float h, long start){//normaliser le temps et l'espace selon le référentiel [0,1]
        id = MGComposer.mgc.getUniqueId();
        mousepoints = new ArrayList();
        center = new float[]{0,0};
        boundingbox = new float[]{0,0,0,0};
        
        // Runs before the modifier exists; this works only because the list is still empty, so the
        // branch that resets the modifier is skipped.
        addRapidPoints(rapids, w, h, start);
        
        //boundingbox, center et durée sont actualisés
        
        editionModifier = new MouseGestureModifier(this);
        
        refresh();
    }
    
    /**
     * Appends one stroke. Its first point is marked First and its last Last; a one-point stroke is
     * only First. previousmgp starts null, so speed and angle never link to an earlier stroke.
     */
    public void addRapidPoints(ArrayList<RapidPoint> rapids, float w, float h, long start){
        //traiter la liste des rapids points pour générer une liste de mouse gesture points
        float nump = mousepoints.size();

        float [] tcenter = {0,0};//centre temporaire
        float [] tboundingbox = {0,0,0,0};//boite temporaire

        MouseGesturePoint previousmgp = null;

        for(int i=0;i<rapids.size();i++){
            RapidPoint rp = rapids.get(i);

            float x = rp.getX() / w;
            float y = rp.getY() / h;
            // t is not clamped, so a stroke longer than one measure yields values above 1.
            float t = (float)(rp.getT() - start) / (float)MGComposer.mgc.getMeasure().getDuration();

            MouseGesturePoint mgp = new MouseGesturePoint(x, y, t, previousmgp);

            if(i==0){
                mgp.setFirst();//début du ruban
            }else if(i==(rapids.size()-1)){
                mgp.setLast();//fin du ruban
            }else{
                mgp.setMiddle();//millieu du ruban
            }

            mousepoints.add(mgp);

            //calculer les données bouding box, durée...
            if(i==0){
                tboundingbox[0] = y;
                tboundingbox[1] = x;
                tboundingbox[2] = y;
                tboundingbox[3] = x;
            }else{
                if(y<tboundingbox[0]){
                    tboundingbox[0] = y;
                }

                if(x>tboundingbox[1]){
                    tboundingbox[1] = x;
                }

                if(y>tboundingbox[2]){
                    tboundingbox[2] = y;
                }

                if(x<tboundingbox[3]){
                    tboundingbox[3] = x;
                }
            }

            // Ends as the t of this stroke's last point, replacing any earlier duration.
            duration = t;

            previousmgp = mgp;
        }

        //centre du ruban ajouté
        tcenter[0]  = tboundingbox[3] + (tboundingbox[1] - tboundingbox[3]) * 0.5f;//pour x
        tcenter[1]  = tboundingbox[0] + (tboundingbox[2] - tboundingbox[0]) * 0.5f;//pour y

        //prendre en compte cet ajout
        if(nump>0 && rapids.size()>0){
            // Center becomes a point-count weighted mean of the old center and this stroke's box
            // center, not the merged box midpoint: 10 old points at x 0.2 and 5 new at x 0.8 give
            // 0.4.
            float addnump = rapids.size();
            float newnump = mousepoints.size();

            //calculer le nouveau centre
            center[0]  = (center[0] * nump + tcenter[0] * addnump) / newnump;
            center[1]  = (center[1] * nump + tcenter[1] * addnump) / newnump;

            //actualiser la boite
            if(tboundingbox[0]<boundingbox[0]){
                boundingbox[0] = tboundingbox[0];//y_min
            }

            if(tboundingbox[1]>boundingbox[1]){
                boundingbox[1] = tboundingbox[1];//x_max
            }

            if(tboundingbox[2]>boundingbox[2]){
                boundingbox[2] = tboundingbox[2];//y_max
            }

            if(tboundingbox[3]<boundingbox[3]){
                boundingbox[3] = tboundingbox[3];//x_min
            }

            // Resizes pointsOffset to one entry per point including the new ones; this also drops
            // any pending offset, mirror or scale.
            editionModifier.reset();

        }else if(rapids.size()>0){
            //c'est le premier ruban donc le centre et la boite deviennent les miennes
            for(int i=0;i<center.length;i++){
                center[i] = tcenter[i];
            }

            for(int i=0;i<boundingbox.length;i++){
                boundingbox[i] = tboundingbox[i];
            }
        }
    }
    
    /**
     * Icons at 15, 35 and 120 px are rebuilt only here, so call this after any change to the
     * points.
     */
    public void refresh(){
        
        smallicon = new ImageIcon(renderIcon(Skin.mousegestureIconSmall));
        icon = new ImageIcon(renderIcon(Skin.mousegestureIcon));
        bigicon = new ImageIcon(renderIcon(Skin.mousegestureIconBig));
    }
    
    /**
     * Draws the stored points without the edition modifier. Points marked First get no line from
     * the previous point, so separate strokes stay unconnected.
     */
    private BufferedImage renderIcon(int size){
        BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);//image vide
        
        //colorer de blanc l'image
        for(int r=0;r<size;r++){
            for(int c=0;c<size;c++){
                int couleur = 0xFFFFFF;
                
                out.setRGB(c, r, couleur);
            }
        }
        
        //dessiner
        Graphics2D g = out.createGraphics();
        int lpx = -1, lpy = -1;
        
        for(int i=0;i<mousepoints.size();i++){
            int type = mousepoints.get(i).getSegmentLocation();
            int x = (int) (mousepoints.get(i).getX()*size);
            int y = (int) (mousepoints.get(i).getY()*size);
            
            if(i>0 && type!=MouseGesturePoint.locationFirst){
                g.setColor(Color.BLACK);
                g.drawLine(lpx, lpy, x, y);
            }
            
            lpx=x;
            lpy=y;
            
            
        }
        g.dispose();
        
        return out;
    }
    
    public void prepareStorage(){
        //appliquer les modifs l'interface et optimiser le stockage du geste
        applyEditionModifier();
        refresh();
    }
    
    /**
     * Uses per-point offsets but not the global offset, mirror or scale. Center is the box
     * midpoint: x from 0.2 to 0.6 gives 0.4.
     */
    public void adaptBoundingBox(){//recalcule la boite et le centre à partir des points
        for(int i=0;i<mousepoints.size();i++){
            
            //calculer les données bouding box
            float x = mousepoints.get(i).getX() + editionModifier.getPointsOffsetX(i);
            float y = mousepoints.get(i).getY() + editionModifier.getPointsOffsetY(i);
            
            if(i==0){
                boundingbox[0] = y;
                boundingbox[1] = x;
                boundingbox[2] = y;
                boundingbox[3] = x;
            }else{
                if(y<boundingbox[0]){
                    boundingbox[0] = y;
                }
                
                if(x>boundingbox[1]){
                    boundingbox[1] = x;
                }
                
                if(y>boundingbox[2]){
                    boundingbox[2] = y;
                }
                
                if(x<boundingbox[3]){
                    boundingbox[3] = x;
                }
            }
        }
        center[0]  = boundingbox[3] + (boundingbox[1] - boundingbox[3]) * 0.5f;
        center[1]  = boundingbox[0] + (boundingbox[2] - boundingbox[0]) * 0.5f;
    }
    
    public void resetEditionModifier(){
        editionModifier.reset();
    }
    
    /**
     * Box and points are transformed before center, because the preview mirrors and scales around
     * the current center. With mirror on, the min and max slots of that axis swap meaning. The box
     * ignores per-point offsets. Times and duration take the time scale and offset, which are
     * then cleared with the rest of the modifier.
     */
    public void applyEditionModifier(){
        //bounding box
        boundingbox[0] = previewY(boundingbox[0]);
        boundingbox[1] = previewX(boundingbox[1]);
        boundingbox[2] = previewY(boundingbox[2]);
        boundingbox[3] = previewX(boundingbox[3]);
        
        //points
        for(int i=0;i<mousepoints.size();i++){
            mousepoints.get(i).setX( previewPointX(i,1.0f) );
            mousepoints.get(i).setY( previewPointY(i,1.0f) );
            mousepoints.get(i).setT( previewTime(mousepoints.get(i).getT()) );
        }
        
        //centre
        center[0] = previewX(center[0]);
        center[1] = previewY(center[1]);
        
        //durée
        duration = previewTime(duration);
        
        //réinitialiser le modifier
        editionModifier.reset();
        editionModifier.setOffsetT(0);
        editionModifier.setScaleT(1);
    }
    
    public ArrayList<MouseGesturePoint> getMousepoints() {
        return mousepoints;
    }
    
    public int getMousePointsCount(){
        return mousepoints.size();
    }

    public float[] getCenter() {
        return center;
    }

    public float[] getBoundingbox() {
        return boundingbox;
    }

    public ImageIcon getSmallicon() {
        return smallicon;
    }
    
    public ImageIcon getIcon() {
        return icon;
    }
    
    public ImageIcon getBigicon() {
        return bigicon;
    }
    
    public long getId(){
        return id;
    }
    
    public void newId(){
        id = MGComposer.mgc.getUniqueId();
    }
    
    public float getDuration(){
        return duration;
    }
    
    public MouseGestureModifier getEditionModifier(){
        return editionModifier;
    }
    
    //~~~Preview des modifiers~~~
    //~~variation sur l'axe des X~~//
    public float previewPointX(int index, float w){
        float val = mousepoints.get(index).getX();
        
        //offset sur les points
        val += editionModifier.getPointsOffsetX(index);
        
        return previewX(val, w);
    }
    
    /**
     * Order: global offset, mirror about center[0], scale about center[0], then times w.
     * Subtracting twice the offset before mirroring keeps the shift after the flip: center 0.5,
     * offset 0.1, val 0.3 gives 0.8.
     */
    public float previewX(float val, float w){
        //swing offset
        if(editionModifier.getOffsetX()!=0){
            val += editionModifier.getOffsetX();
        }
        //mirrorx
        if(editionModifier.isMirrorX() == true){
            //applique de l'offset pour le mirror (evite qu'apres le mirror, se reproduise un offset)
            val -= editionModifier.getOffsetX()*2.0f;
            val = center[0] - (val - center[0]);
        }
        //scalex
        if(editionModifier.getScaleX() != 1){
            val -= center[0];
            val *= editionModifier.getScaleX();
            val += center[0];
        }
        
        return val * w; 
        
    }
    
    public float previewX(float val, int w){
        return previewX(val, (float)w);
    }
    
    public float previewX(float val){
        return previewX(val, 1.0f);
    }
    
    
    //~~~variation sur l'axe des Y~~
    public float previewPointY(int index, float h){
        float val = mousepoints.get(index).getY();
        
        //offset sur les points
        val += editionModifier.getPointsOffsetY(index);
        
        return previewY(val, h);
    }
    
    /**
     * Same steps as previewX, around center[1].
     */
    public float previewY(float val, float h){
        //swing offset
        if(editionModifier.getOffsetY()!=0){
            val += editionModifier.getOffsetY();
        }
        //mirrory
        if(editionModifier.isMirrorY() == true){
            //applique de l'offset pour le mirror (evite qu'apres le mirror, se reproduise un offset)
            val -= editionModifier.getOffsetY()*2.0f;
            val = center[1] - (val - center[1]);
        }
        //scaley
        if(editionModifier.getScaleY() != 1){
            val -= center[1];
            val *= editionModifier.getScaleY();
            val += center[1];
        }
        
        return val * h; 
        
    }
    
    public float previewY(float val, int h){
        return previewY(val, (float)h);
    }
    
    public float previewY(float val){
        return previewY(val, 1.0f);
    }
    
    //~~~variation sur les dimensions 2D~~~
    public float previewSize(float val, int s){//size
        return val * s;
    }
    
    public float previewSize(float val, float s){//size
        return val * s;
    }
    
    //~~~variation sur l'axe du temps~~~//
    public float previewTime(float t){
        //scalet
        if(editionModifier.getScaleT() != 1){
            // Scale is applied before the offset: t 0.5 with scale 2 and offset 0.25 gives 1.25.
            t = t * editionModifier.getScaleT();
        }
        //offsett
        t += editionModifier.getOffsetT();
        
        return t;
    }
    
    public MouseGesture getCopiedFrom(){
        return copiedFrom;
    }
}
