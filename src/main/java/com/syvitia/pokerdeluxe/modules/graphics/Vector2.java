/*
 * A mutable two-component float vector. The arithmetic methods return new vectors and leave this
 * one unchanged; only normal() modifies it in place.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class Vector2 {
    public float x ;
    public float y ;
    
    public Vector2() {
        x = 0 ;
        y = 0 ;
    }
    
    public Vector2(Vector2 pt) {
        x = pt.x ;
        y = pt.y ;
    }

    public Vector2(float fx, float fy) {
        x = fx ;
        y = fy ;
    }
    
    public Vector2 add(Vector2 pt) {
        Vector2 newpt = new Vector2(x + pt.x, y + pt.y) ;
        return newpt ;
    }
    
    public Vector2 add(float fx, float fy) {
        Vector2 newpt = new Vector2(x + fx, y + fy) ;
        return newpt ;
    }    
    
    public Vector2 sub(Vector2 pt) {
        Vector2 newpt = new Vector2(x - pt.x, y - pt.y) ;
        return newpt ;
    }
    
    public Vector2 mul(float t) {
        Vector2 newpt = new Vector2(x * t, y * t) ;
        return newpt ;
    }
    
    /**
     * This is a component-wise product, not a dot product: (2, 3) times (4, 5) gives (8, 15).
     */
    public Vector2 mul(Vector2 v) {
        Vector2 newpt = new Vector2(x * v.x, y * v.y) ;
        return newpt ;
    }
    
    /**
     * Dividing by zero follows float rules and yields infinities or NaN.
     */
    public Vector2 div(float t) {
        Vector2 newpt = new Vector2(x / t, y / t) ;
        return newpt ;
    }
    
    public float length() {
        return( (float)Math.sqrt(x * x + y * y ));
    }
    
    /**
     * Scales to unit length in place. A zero vector is left as it is, which avoids dividing by
     * zero.
     */
    public void normal() {
        float length = length();
        if (length != 0){
            x /= length;
            y /= length;
        }
    }


}
