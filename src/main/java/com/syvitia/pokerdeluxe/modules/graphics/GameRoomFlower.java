/*
 * Plays a burst of 20 flower sprites. playWinAnimation replaces any current flowers with new ones
 * that fly from pos out to jittered points on a circle, then drift 30 units down over `still`
 * seconds. Circle points are scaled by the window size relative to an 800 by 480 base.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.MyApplication;

import java.util.ArrayList;
import java.util.Random;

public class GameRoomFlower extends DrawableObject {
    
    /**
     * Circle radius in base 800 by 480 units, before scaleX and scaleY apply.
     */
    private int radius = 80;
    Random random = new Random();
    ArrayList<ObjLevelUpFlowerItem> flowers = new ArrayList<ObjLevelUpFlowerItem>();
    float still;

    public GameRoomFlower(float still){
        this.still = still;
        // E.g. a 1600 by 960 window gives scaleX and scaleY of 2.0.
        scaleX = MyApplication.getInstance().getWindowWidth()/800.0f;
        scaleY = MyApplication.getInstance().getWindowHeight()/480.0f;
    }

    public void clear() {
        
    }
    
    @Override
    public void doUpdate(float dt) {    
        try {        
            for( ObjLevelUpFlowerItem item : flowers ) {
                item.doUpdate(dt);
            }
            
            boolean found;
            // One inactive flower is removed per pass and the scan restarts, so the for-each
            // iterator is never used after a removal.
            do {
                found = false;
                for (ObjLevelUpFlowerItem e : flowers) {
                    if (!e.isActive()) {
                        flowers.remove(e);
                        found = true;
                        break;
                    }
                }
            } while (found);
        } catch(OutOfMemoryError e) {
            
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        try {
            for( ObjLevelUpFlowerItem item : flowers ) {
                item.doDraw(canvas);
            }
        } catch(Exception e) {
            
        }
        
    }
    
    public void playWinAnimation(Vector2 pos){
        // Clearing first means a new burst cuts short any flowers still showing.
        flowers.clear();
        flowers.addAll( getOval(pos, radius) );
    }
    
    float scaleX;
    float scaleY;
    
    public ArrayList<ObjLevelUpFlowerItem> getOval(Vector2 pos, int radius){
    // Angles step by 18 degrees, giving 20 points from 0 to 342 degrees, with pi taken as 3.14.
    double pi = 3.14;
    double degree = 18;
    
    ArrayList<ObjLevelUpFlowerItem> o = new ArrayList<ObjLevelUpFlowerItem>();
    for(int i=0; i<360; i+=degree){        
        
        // Calculate an oval position by degree
        float x = (float)(pos.x + radius * Math.cos(i*pi / 180))*scaleX + random.nextInt()%25;
        // The centre is scaled along with the circle offset, and nextInt()%25 adds jitter from -24
        // to 24, e.g. pos (100,100), scale 2 and angle 0 give x = 360 plus jitter.
        float y = (float)(pos.y + radius * Math.sin(i*pi / 180))*scaleY + random.nextInt()%25;
        Vector2 endPosition = new Vector2(x, y);
        
        // New a Flower
        ObjLevelUpFlowerItem item = new ObjLevelUpFlowerItem(random.nextInt(12));
        
        ActionSequeue actSequeue = new ActionSequeue();
        ActionBase actMoveTo = new ActionMoveTo(pos, endPosition, 0.5f);
        new ActionStill(endPosition, still);
        // The downward drift is 30 unscaled units and lasts `still` seconds, after the 0.5 second
        // outward flight.
        ActionBase moveDown = new ActionMoveTo(endPosition, endPosition.add(0, 30), still);
        actSequeue.addAction(actMoveTo);
        actSequeue.addAction(moveDown);
        item.runAction(actSequeue);
        
        o.add(item);
    }
    
    return o;
}

}
