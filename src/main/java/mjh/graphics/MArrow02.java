package mjh.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/** Draws arrows: straight ones for axes and arcs with an arrow head. */
public class MArrow02 {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    /**
     * These are user-space units, so the head scales with the transform of g2D.
     */
    private static final double HEAD_LENGTH = 8., HEAD_WIDTH = 3.;

    /** draws a line from (x1,y1) to (x2,y2) with a head at (x2,y2) pointing in direction */
    public static void draw(double x1, double y1, double x2, double y2,
                            Color color, int direction, Graphics2D g2D) {
        Color oldColor = g2D.getColor();
        g2D.setColor(color);
        g2D.draw(new Line2D.Double(x1, y1, x2, y2));
        g2D.setColor(oldColor);
        if (direction == HORIZONTAL) {
            // The head points toward -x if x2 < x1; otherwise, including equal x, it points toward
            // +x.
            drawHead(x2, y2, x2 < x1 ? Math.PI : 0., color, g2D);
        } else {
            // The head points to smaller y if y2 < y1; otherwise, including equal y, it points to
            // larger y.
            drawHead(x2, y2, y2 < y1 ? -Math.PI/2. : Math.PI/2., color, g2D);
        }
    }

    /** draws an arc of radius r around (cx,cy) from fromAngle to toAngle (radians),
     *  with its head at toAngle */
    public static void drawArcArrow(double cx, double cy, double r, double fromAngle,
                                    double toAngle, Color color, Graphics2D g2D) {
        // sense is +1 or -1; an arc with equal angles draws nothing, not even a head.
        double sense = Math.signum(toAngle - fromAngle);
        if (sense == 0) return;
        GeneralPath gP = new GeneralPath();
        gP.moveTo((float) (cx + r*Math.cos(fromAngle)), (float) (cy + r*Math.sin(fromAngle)));
        // Thirty-two straight segments approximate the arc.
        for (int i = 1; i <= 32; i++) {
            double angle = fromAngle + (toAngle - fromAngle)*i/32.;
            gP.lineTo((float) (cx + r*Math.cos(angle)), (float) (cy + r*Math.sin(angle)));
        }
        Color oldColor = g2D.getColor();
        g2D.setColor(color);
        g2D.draw(gP);
        g2D.setColor(oldColor);
        // The head lies along the tangent in the direction of travel; e.g. from 0 to PI/2, sense
        // +1, so the head angle is PI.
        drawHead(cx + r*Math.cos(toAngle), cy + r*Math.sin(toAngle),
                 toAngle + sense*Math.PI/2., color, g2D);
    }

    /** fills an arrow head with its tip at (x,y), pointing at angle (radians) */
    public static void drawHead(double x, double y, double angle, Color color, Graphics2D g2D) {
        GeneralPath head = new GeneralPath();
        // The tip is at the origin and the base HEAD_LENGTH behind it, so after rotating by angle
        // the tip points along angle.
        head.moveTo(0.f, 0.f);
        head.lineTo((float) -HEAD_LENGTH, (float) HEAD_WIDTH);
        head.lineTo((float) -HEAD_LENGTH, (float) -HEAD_WIDTH);
        head.closePath();
        AffineTransform tr = AffineTransform.getTranslateInstance(x, y);
        tr.rotate(angle);
        Color oldColor = g2D.getColor();
        g2D.setColor(color);
        g2D.fill(tr.createTransformedShape(head));
        g2D.setColor(oldColor);
    }
}
