package mjh.edu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/** Creates and draws a step-by-step drawn graph of a cosine function.
 *  The function is automatically calculated and stored in an array.
 *  The vector of the x-values is stored in another array.
 */
public class Cosinus02 {
   private GeneralPath gP;
   private double amplitude,phase,delta;
   private int n,nMax;
   private float[] x;      
   private float[] y;
   protected Color color=null;
   
   /** @param amplitude=A,phase=phi0,deltaX=dx of points  in x-diretion
    *          delta=m, n=number of sketched points,
    *          nMax = number of calculated points, color = color for drawing 
    *          graph,
    *  cosinus expression y(k) = A*cos(phi0+m*k) at x(k) = dx*k for k=0,1,2,...,nMax
    *
    */   
   public Cosinus02(double amplitude,double phase,double deltaX,
                   double delta, int n, int nMax, Color color){
       this(amplitude,phase,deltaX,delta,n,nMax,0,color);                   
   }   
    /** @param amplitude=A,phase=phi0,deltaX=dx  of points in x-diretion
     *          delta=m, n=number of sketched points, nMax = number of
     *          calculated points, y0 = y-offset of the zero.
     *          for the function y0+ A*cos(phi0+m*k) at x(k) = dx*k for k=0,1,2,...,nMax
     */
    public Cosinus02(double amplitude,double phase,double deltaX,
                     double delta, int n, int nMax, double y0, Color color){
      this.amplitude=amplitude;
      this.phase=phase;
      this.delta=delta;
      this.n=n;
      this.nMax=nMax;
      this.color=color;
      // Arrays hold nMax+1 points, indices 0..nMax; a negative nMax throws here, and nMax=0 gives
      // a single point.
      x=new float[nMax+1];
      y=new float[nMax+1];
      for(int i=0; i<=nMax; i++){
        x[i]=(float)(i*deltaX);
        // Example: y0=0, A=2, phi0=0, m=PI/2 gives y values 2, 0, -2, 0, ... (float rounding
        // leaves tiny values instead of exact zeros).
        y[i]=(float)(y0+amplitude*Math.cos(phase+i*delta));
      }
     
     gP = new GeneralPath();
     gP.moveTo(x[0],y[0]);
     // Clamps only the local parameter, so the field n keeps the requested value; drawAll then
     // starts after that value, and stepAndDraw may add no points until the field is lowered.
     if (n>nMax) n=nMax;
     for(int i=1; i<=n; i++){
        gP.lineTo(x[i],y[i]);
     }
   }
   
   public double getY(int k) {
       return y[k];
   }
   
   /**
    * Computed from k directly, so it works for any k, even outside 0..nMax, unlike getY.
    */
   public double getAngle(int k) {
       return phase+k*delta;
   }
   
   public void draw(Graphics2D g2D, Color color) {
      Color oldColor=g2D.getColor();
      // A null color keeps the current color of the Graphics2D.
      if (color!=null) g2D.setColor(color);
      g2D.draw(gP);
      g2D.setColor(oldColor);
   }
   
   public void draw(Graphics2D g2D) {
      draw(g2D,color);
   }   
         
   public void drawDot(Graphics2D g2D, int k, double r, Color color) {
      Color oldColor=g2D.getColor();
      if (color!=null) g2D.setColor(color);
      // The dot is centred on point k and has radius r; k outside 0..nMax throws.
      g2D.fill(new Ellipse2D.Double(
          x[k]-r,y[k]-r,2*r,2*r));
      g2D.setColor(oldColor);
   }
   
   public void drawDot(Graphics2D g2D, int k, double r){
     drawDot(g2D,k,r,color);
   } 
  
  /** Draws all points of graph. */
     public void drawAll(Graphics2D g2D) {
      for(int i=n+1; i<=nMax; i++){  //restliche Graphen
        gP.lineTo(x[i],y[i]);
     }
     n=nMax;
     draw(g2D,color);
   }
   
   public void stepAndDraw(Graphics2D g2D) {
      // Growth stops at nMax; further calls only redraw the finished graph.
      if(n<nMax) {
         n++;
         gP.lineTo(x[n],y[n]);
      }
      draw(g2D,color);
   }
   
   /**
    * Only the path and counter are cleared; the computed x and y arrays stay as they are.
    */
   public void reset() {
      gP.reset();
      gP.moveTo(x[0],y[0]);
      n=0;
   }
}
