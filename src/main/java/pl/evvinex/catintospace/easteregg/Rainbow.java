/*
 * Draws a rainbow trail from a list of nodes. Each node is a segment from (x1,y1) to (x2,y2). draw
 * joins each pair of neighbouring nodes with six coloured bands, and moveNodes shifts every node
 * by the same offset.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

public class Rainbow {

    ArrayList<RainbowNode> nodes = new ArrayList<>();

    public void moveNodes(float x, float y){
        for (RainbowNode r: nodes) {
            r.move(x,y);
        }
    }

    public void addNode(RainbowNode node){
        nodes.add(node);
    }

    public void draw(ShapeRenderer renderer){
        renderer.setColor(Color.RED);
        // n nodes give n-1 strips, so fewer than two nodes draws nothing.
        for (int i = 0; i < nodes.size()-1; i++) {
            float x1 = nodes.get(i).x1;
            float y1 = nodes.get(i).y1;
            float x2 = nodes.get(i).x2;
            float y2 = nodes.get(i).y2;
            float x3 = nodes.get(i+1).x1;
            float y3 = nodes.get(i+1).y1;
            float x4 = nodes.get(i+1).x2;
            float y4 = nodes.get(i+1).y2;
            drawOneNode(renderer,nodes.get(i),nodes.get(i+1));
        }
    }
    public void drawOneNode(ShapeRenderer renderer,RainbowNode node1,RainbowNode node2){
        float x1 = node1.x1;
        float y1 = node1.y1;
        float x2 = node1.x2;
        float y2 = node1.y2;
        float x3 = node2.x1;
        float y3 = node2.y1;
        float x4 = node2.x2;
        float y4 = node2.y2;
        Color[] colors = new Color[]{Color.RED,Color.ORANGE,Color.YELLOW,Color.GREEN,Color.BLUE,Color.PURPLE};
        // Each node's segment is split into six equal slices, one per colour. A node running from
        // y=0 to y=6 gives slices 1 unit tall, so band i spans y=i to y=i+1.
        float xDif1 = (x2-x1)/colors.length;
        float yDif1 = (y2-y1)/colors.length;
        float xDif2 = (x4-x3)/colors.length;
        float yDif2 = (y4-y3)/colors.length;

        for (int i = 0; i<colors.length; i++) {
            renderer.setColor(colors[i]);
            float dX1 = x1 + xDif1 * i;
            float dX2 = dX1 + xDif1;
            float dY1 = y1 + yDif1 * i;
            float dY2 = dY1 + yDif1;
            float dX3 = x3 + xDif2 * i;
            float dY3 = y3 + yDif2 * i;
            // These two triangles fill the quad between slice i of the first node and slice i of
            // the second. The second triangle uses the far end of node2's slice, found by adding
            // one step to dX3 and dY3.
            renderer.triangle(dX1,dY1,dX2,dY2,dX3,dY3);
            renderer.triangle(dX2,dY2,dX3+xDif2,dY3+yDif2,dX3,dY3);
        }
    }
}
