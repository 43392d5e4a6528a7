package mjh.util;

import atp.MHotEqn;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import mjh.graphics.MArrow02;

/** A phasor: an arrow from (x,y) to (x+dx,y+dy) with a LaTeX label at its tip. */
public class MPhasor02 {
    private double x, y, dx, dy;
    private String label;
    private int fontSize;
    private Color color;

    public MPhasor02(double x, double y, double dx, double dy,
                     String label, int fontSize, Color color) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.label = label;
        this.fontSize = fontSize;
        this.color = color;
    }

    /** sets the arrow by its length and its angle (radians) */
    public void setPolar(double length, double angle) {
        // Only the direction changes; the start point (x,y) stays.
        dx = length*Math.cos(angle);
        dy = length*Math.sin(angle);
    }

    /** draws the arrow and, beyond its tip, the label; y is taken to point upward */
    public void draw(Graphics2D g2D) {
        Color oldColor = g2D.getColor();
        g2D.setColor(color);
        g2D.draw(new Line2D.Double(x, y, x + dx, y + dy));
        g2D.setColor(oldColor);
        // The head follows the arrow's direction; for dx = dy = 0, atan2 gives 0.
        MArrow02.drawHead(x + dx, y + dy, Math.atan2(dy, dx), color, g2D);
        // The label sits outward from the tip: for dx >= 0 it starts at the tip, and for dy >= 0,
        // upward, its bottom is at the tip.
        MHotEqn.draw(label, fontSize, color, g2D, x + dx, y + dy,
                     dx >= 0 ? MHotEqn.LEFT : MHotEqn.RIGHT,
                     dy >= 0 ? MHotEqn.LOWER : MHotEqn.UPPER);
    }
}
