/*
 * Represents an infinite line either as y = a*x + b or, when infinity is set, as the vertical line
 * at x. The three-point constructor takes the slope from two points and passes the line through
 * the third. createPerpendicular gives only a slope, which needs setPoint before use, and
 * getIntersection solves two such lines.
 */
package pl.evvinex.catintospace.physics;

public class PMathLine {

    float a;
    float b;

    boolean infinity;
    float x;

    public PMathLine(PVector point1, PVector point2, PVector testedPoint){
        // Points closer than 0.00001 in x are treated as a vertical line through the tested point.
        if (Math.abs(point2.x - point1.x) < 0.00001){
            a = 0;
            infinity = true;
            x = testedPoint.x;
        } else {
            a = (point2.y - point1.y) / (point2.x - point1.x);
            setPoint(testedPoint);
        }
    }

    public PMathLine(float a){
        this.a = a;
    }

    public void setPoint(PVector point){
        if (!infinity){
            b = point.y - (a*point.x);
        } else {
            x = point.x;
        }
    }

    /**
     * A vertical line becomes slope 0; a near-zero slope becomes vertical at x 0 until setPoint;
     * otherwise the slope is -1/a.
     */
    public PMathLine createPerpendicular(){
        if (infinity) return new PMathLine(0f);
        if (Math.abs(a) < 0.00001){
            PMathLine mathLine = new PMathLine(0f);
            mathLine.infinity = true;


            return mathLine;
        } else {
            return new PMathLine((-1f / a));
        }
    }

    /**
     * Equal slopes on two non-vertical lines give null. Otherwise, for example, y = 2x + 1 and y =
     * -x + 4 meet at x = (4 - 1) / (2 + 1) = 1, y = 3.
     */
    public PVector getIntersection(PMathLine mathLine){

        if (mathLine.a == a && !mathLine.infinity && !infinity){
            return null;
        }else {


            float x;
            float y;

            if (mathLine.infinity){
                x = mathLine.x;
                y = a * mathLine.x + b;
                return new PVector(x, y);
            }else if (infinity){
                x = this.x;
                y = mathLine.a * x + mathLine.b;
                return new PVector(x, y);
            } else {
                x = (mathLine.b - b)/(a - mathLine.a);
                y = a * x + b;

                return new PVector(x, y);
            }




        }
    }
}
