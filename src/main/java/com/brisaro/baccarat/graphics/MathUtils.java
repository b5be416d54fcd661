/*
 * Geometry helpers: distance returns the Euclidean distance between two points. adjustAngle scales
 * an angle's tangent by a fixed factor, and first negates angles outside [0, π/2).
 */
package com.brisaro.baccarat.graphics;

import android.graphics.PointF;

class MathUtils {


    public static double distance(PointF point1, PointF point2){
        return Math.sqrt(
                Math.pow(point1.x-point2.x, 2) +
                        Math.pow(point1.y-point2.y, 2)
        );
    }

    public static float adjustAngle(float angle){
        float result;
        if(angle < 0 || angle >= Math.PI/2){
            result = (float)Math.atan(Math.tan(-angle)*1.3513513513513513);
        }
        else
            result = (float)Math.atan(Math.tan(angle)*1.3513513513513513);

        return result;
    }
}
