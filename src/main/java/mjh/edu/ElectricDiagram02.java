/*
 * Draws circuit-diagram symbols between two pin points on a Graphics2D. Each public symbol method
 * first calls set, which stores both pins and builds a transform from a local frame (origin at the
 * pins' midpoint, x-axis along the pin-to-pin direction) to the screen. The symbol is built around
 * that origin, transformed, and joined to the pins by straight leads. The transform and pins are
 * fields overwritten on every call, so they are shared state between draws; sizes follow scale,
 * while sign arms and label offsets use signLength and textPointDistance.
 */
package mjh.edu;

import atp.MHotEqn;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Draws Symbols for an electrical circciut diagram.
*/
public class ElectricDiagram02 {
    /**
     * Local-to-screen transform, rebuilt by set; every method that reads it calls set first, and
     * it stays null until then.
     */
    private AffineTransform tr;
    private double scale;
    private Point2D connectionPoint1, connectionPoint2;
    /**
     * signLength is the half-length of each sign arm in screen units, since signs are drawn at
     * already transformed points; textPointDistance pushes labels further sideways from the line.
     */
    private double signLength=4,textPointDistance=0;

    /** @param aT = not used
      * @param scale = size of the symbols
      */
    public ElectricDiagram02(AffineTransform aT, double scale) {
        // The aT argument is ignored; the transform comes only from set.
        this.scale=scale;
    }

    public void setSignLength(double length) {
       signLength=length;
    }

    public void setTextPointDistance(double textPointDistance) {
      this.textPointDistance=textPointDistance;
    }

    public double getScale() {
        return scale;
    }

    private void set(double x1, double y1, double x2, double y2) {
      // Direction of pin1 to pin2, e.g. pins (0,0) and (0,10) give pi/2, so local x runs down the
      // screen.
      double angle=Math.atan2(y2-y1,x2-x1);
      connectionPoint1=new Point2D.Double(x1,y1);
      connectionPoint2=new Point2D.Double(x2,y2);
      // Concatenating makes points rotate about the origin first and then move to the midpoint;
      // with pins (0,0),(100,0) and scale 40, local (-20,0) lands at (30,0).
      tr=AffineTransform.getTranslateInstance((x1+x2)/2,(y1+y2)/2);
      tr.concatenate(AffineTransform.getRotateInstance(angle));
    }

    /** draws a DC-Armature from pin1 to pin2 */
    public void drawDCArmature(Graphics2D g2D, double x1, double y1,
                               double x2, double y2) {
      set(x1,y1,x2,y2);

      double r=scale/2;
      Ellipse2D c = new Ellipse2D.Double(-r,-r,2*r,2*r);
      Point2D partPoint1=new Point2D.Double(-scale/2,0);
      Point2D partPoint2=new Point2D.Double(scale/2,0);

      g2D.draw(new Line2D.Double(tr.transform(partPoint1,null),connectionPoint1));
      g2D.draw(new Line2D.Double(tr.transform(partPoint2,null),connectionPoint2));

      double h=scale/6;
      // Brushes are h wide and 2h tall, just outside the circle; scale 60 gives r 30, h 10, so
      // they span x 30..40 and -40..-30.
      Rectangle2D brush = new Rectangle2D.Double(r,-h,h,2*h);
      g2D.fill(tr.createTransformedShape(brush));
      brush = new Rectangle2D.Double(-r-h,-h,h,2*h);
      g2D.fill(tr.createTransformedShape(brush));

      g2D.draw(tr.createTransformedShape(c));
    }

    /** draws a resistor from pin1 to pin2 */
    public void drawResistor(Graphics2D g2D, double x1, double y1, double x2, double y2) {
      set(x1,y1,x2,y2);

      // The body is scale long and 0.375*scale tall, e.g. 40 by 15, with leads from its short
      // ends.
      double h=0.375*scale;
      Rectangle2D r = new Rectangle2D.Double(-scale/2,-h/2,scale,h);
      Point2D partPoint1=new Point2D.Double(-scale/2,0);
      Point2D partPoint2=new Point2D.Double(scale/2,0);

      g2D.draw(tr.createTransformedShape(r));
      g2D.draw(new Line2D.Double(tr.transform(partPoint1,null),connectionPoint1));
      g2D.draw(new Line2D.Double(tr.transform(partPoint2,null),connectionPoint2));
    }

    /** draws a capacitor from pin1 to pin2 */
    public void drawCapacitor(Graphics2D g2D, double x1, double y1, double x2, double y2) {
      set(x1,y1,x2,y2);

      // Plates are w wide with a gap of w between them, spanning -1.5w..1.5w; scale 40 gives h 36
      // and w about 5.4.
      double h=0.9*scale; double w=0.15f*h;

      Rectangle2D rect1 = new Rectangle2D.Double(-3*w/2,-h/2,w,h);
      Rectangle2D rect2 = new Rectangle2D.Double(w/2,-h/2,w,h);
      Point2D partPoint1=new Point2D.Double(-3*w/2,0);
      Point2D partPoint2=new Point2D.Double(+3*w/2,0);

      g2D.fill(tr.createTransformedShape(rect1));
      g2D.fill(tr.createTransformedShape(rect2));
      g2D.draw(new Line2D.Double(tr.transform(partPoint1,null),connectionPoint1));
      g2D.draw(new Line2D.Double(tr.transform(partPoint2,null),connectionPoint2));
    }

    /** draws an inductor from pin1 to pin2 */
    public void drawInductor(Graphics2D g2D, double x1, double y1, double x2, double y2) {
      set(x1,y1,x2,y2);

      GeneralPath gP = new GeneralPath();
      double r=scale/5;

      // Three half-circles of radius r laid side by side cover x from -3r to 3r; passing false
      // keeps each arc a separate subpath.
      gP.append(new Arc2D.Double (r,-r,2*r,2*r,0,-180,Arc2D.OPEN),false);
      gP.append(new Arc2D.Double (-r,-r,2*r,2*r,0,-180,Arc2D.OPEN),false);
      gP.append(new Arc2D.Double (-3*r,-r,2*r,2*r,0,-180,Arc2D.OPEN),false);

      Point2D partPoint1=new Point2D.Double(-3*r,0);
      Point2D partPoint2=new Point2D.Double(+3*r,0);

      g2D.draw(tr.createTransformedShape(gP));
      g2D.draw(new Line2D.Double(tr.transform(partPoint1,null),connectionPoint1));
      g2D.draw(new Line2D.Double(tr.transform(partPoint2,null),connectionPoint2));
    }

    /** draws a voltage source symbol for given color and with text */
    public void drawVoltageSource(Graphics2D g2D, double x1, double y1, double x2, double y2,
                                  Color color, String text) {
      set(x1,y1,x2,y2);
      double r=scale/2;
      Ellipse2D c = new Ellipse2D.Double(-r,-r,2*r,2*r);
      // Signs sit 1.4r along the axis and 1.8r sideways, outside the circle: plus toward pin2,
      // minus toward pin1.
      Point2D plusPoint=new Point2D.Double(1.4*r, 1.8*r);
      Point2D minPoint=new Point2D.Double(-1.4*r, 1.8*r);
      Point2D textPoint=new Point2D.Double(0, 1.8*r+textPointDistance);
      Point2D plusPointT=tr.transform(plusPoint,null);
      Point2D minPointT=tr.transform(minPoint,null);
      Point2D textPointT=tr.transform(textPoint,null);
      // The pin-to-pin line runs straight through the circle outline drawn next.
      g2D.draw(new Line2D.Double(connectionPoint1,connectionPoint2));
      g2D.draw(tr.createTransformedShape(c));
      // The color is changed only for signs and label and restored afterwards; the label uses the
      // current font size and is centred on textPointT.
      Color oldColor=g2D.getColor();
      g2D.setColor(color);
      drawPlusSign(g2D,plusPointT.getX(),plusPointT.getY());
      drawMinusSign(g2D,minPointT.getX(),minPointT.getY());
      MHotEqn.draw(text,g2D.getFont().getSize(),color,g2D,textPointT.getX(),
                   textPointT.getY(),MHotEqn.CENTER,MHotEqn.CENTER);
      g2D.setColor(oldColor);
    }

    /** draws a voltage source symbol without text */
    public void drawVoltageSource(Graphics2D g2D, double x1, double y1, double x2, double y2) {
      set(x1,y1,x2,y2);
      double r=scale/2;
      Ellipse2D c = new Ellipse2D.Double(-r,-r,2*r,2*r);
      g2D.draw(new Line2D.Double(connectionPoint1,connectionPoint2));
      g2D.draw(tr.createTransformedShape(c));

    }

    /** draws a minus sign at the point (x, y) */
    public void drawMinusSign(Graphics2D g2D, double x, double y) {
       g2D.draw(new Line2D.Double(x-signLength,y,x+signLength,y));
    }

    private void drawPlusSign(Graphics2D g2D, double x, double y) {
       g2D.draw(new Line2D.Double(x-signLength,y,x+signLength,y));
       g2D.draw(new Line2D.Double(x,y-signLength,x,y+signLength));
    }

    public void drawDot(Graphics2D g2D, double x, double y, double r) {
      // Outline only; the dot is not filled.
      g2D.draw(new Ellipse2D.Double(x-r,y-r,2*r,2*r));
    }

    /** draws current from pin1 to pin2 for given color and with text */
    public void drawCurrent(Graphics2D g2D, double x1, double y1, double x2, double y2,
                            Color color, String text) {
      set(x1,y1,x2,y2);
      // Fixed-size triangle, not scaled, with base at x=-h spanning ±w and tip at x=+h, so the
      // arrow points from pin1 toward pin2 at the midpoint; the label sits 2h plus
      // textPointDistance sideways.
      float h=8; float w=4;
      Point2D textPoint=new Point2D.Double(0, 2*h+textPointDistance);
      GeneralPath gP = new GeneralPath();
      gP.moveTo(-h,w); gP.lineTo(-h,-w); gP.lineTo(h,0);  //Dreieck
      g2D.draw(new Line2D.Double(connectionPoint1,connectionPoint2));
      Color oldColor=g2D.getColor();
      g2D.setColor(color);
      g2D.fill(tr.createTransformedShape(gP));
      Point2D textPointT=tr.transform(textPoint,null);
      MHotEqn.draw(text,g2D.getFont().getSize(),color,g2D,textPointT.getX(),
                   textPointT.getY(),MHotEqn.CENTER,MHotEqn.CENTER);
      g2D.setColor(oldColor);
    }

    /** draws a line from pin1 to pin2 */
    public void drawLine(Graphics2D g2D, double x1, double y1, double x2, double y2) {
      set(x1,y1,x2,y2);
      // set still rebuilds the transform here, although only the pins are used.
      g2D.draw(new Line2D.Double(connectionPoint1,connectionPoint2));
    }

}
