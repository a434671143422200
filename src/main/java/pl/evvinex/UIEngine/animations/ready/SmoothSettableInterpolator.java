/*
 * Builds an easing curve as a cubic Bezier from (0,0) to (1,1), sampled at construction into a
 * flat list of x,y pairs. It looks up y for a given x by linear interpolation between neighbouring
 * samples. The two inner control points come from angles in radians and distances measured from
 * each end, so they set how the curve leaves the start and enters the end.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.utils.FloatArray;

import pl.evvinex.UIEngine.animations.Interpolator;

public class SmoothSettableInterpolator implements Interpolator {

	FloatArray points = new FloatArray();
	
    /**
     * With both angles 0 and both distances 0.5, the controls are (0.5, 0) and (0.5, 1), which
     * give a slow-fast-slow curve. res must be above 0, since with 0 the only sample has t = 0/0,
     * which is NaN.
     */
    public SmoothSettableInterpolator(float angle1, float angle2, float dist1, float dist2, int res) {
        addPoints(points, 0, 0, (float) Math.cos(angle1) * dist1, (float) Math.sin(angle1) * dist1, 1 - (float) Math.cos(angle2) * dist2, 1 - (float) Math.sin(angle2) * dist2, 1, 1, res);
    }
    
    public static void addPoints(FloatArray array, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, int numPoints) {
    	for (int i = 0; i <= numPoints; i ++) {
    		float t = (float)i / (float)numPoints;
    		float pointX = CalculateBezierPoint(t, x0, x1, x2, x3);
    		float pointY = CalculateBezierPoint(t, y0, y1, y2, y3);
    		
    		array.add(pointX);
    		array.add(pointY);
    	}
    }
    
    @Override
    public float getValue(float time) {
        
	    float d = 0;
	    // points holds (x, y) pairs; each step takes the segment between two consecutive pairs
	    for (int i = 0; i < points.size - 3; i+=2) {
	    	float x0 = points.get(i);
	    	float y0 = points.get(i+1);
	    	float x1 = points.get(i+2);
	    	float y1 = points.get(i+3);
	    			  
	   
	    	// Every segment is checked; on a shared endpoint the later segment wins but gives the
	    	// same y. A time outside the sampled x range, such as 1.2, matches no segment and
	    	// returns 0.
	    	if (x0 <= time && x1 >= time) {
	    		float x = time;
	    		d =  y0 + ((x - x0) / (float)(x1 - x0)) * (float)(y1 - y0);
	    	}

	    }
	    
	    
	    return d;
    }

        
    public float getAngle(float x1, float y1, float x2, float y2) {
            float angle = (float) java.lang.Math.toDegrees(java.lang.Math.atan2(y2 - y1, x2 - x1));
             
            // atan2 gives -180..180 degrees, and negative results are shifted into 0..360, so -90
            // becomes 270.
            if (angle < 0){
                angle += 360;
            }
             
            return angle;
    }
 
    /**
     * Bernstein form of a cubic Bezier in one coordinate; at t = 0.5 it equals (p0 + 3p1 + 3p2 +
     * p3) / 8.
     */
    public static float CalculateBezierPoint(float t, float p0, float p1, float p2, float p3) { 
        float u = 1 - t; 
        float tt = t * t; 
        float uu = u * u; 
        float uuu = uu * u; 
        float ttt = tt * t; 
         
        float p = uuu * p0;
        p += 3 * uu * t * p1;
        p += 3 * u * tt * p2;
        p += ttt * p3;
         
        return p; 
    }
    
    public float getDistance(float x1, float y1, float x2, float y2) {
        return (float) java.lang.Math.sqrt(java.lang.Math.pow(x2 - x1, 2) + java.lang.Math.pow(y2 - y1, 2));
    }

}
