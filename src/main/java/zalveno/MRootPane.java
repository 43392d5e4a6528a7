/*
 * Animates one to three phases of a sinusoidal AC circuit, each a voltage source feeding an
 * impedance, with each current lagging its voltage by the slider-set angle phi. The left column
 * plots voltage, current and, when power is on, instantaneous power against time; the right column
 * shows the circuit and the phasors. processSize builds the transforms, processColors the voltage
 * objects, and initChosenAnimation the phi-dependent current and power objects;
 * initChosenAnimation relies on the voltage curves from processColors and the slider from
 * initComponents. drawBasicImage paints the static layer. For each frame, drawOnBasicImage
 * computes a sample into shared fields and traces it during the first cycle, then
 * drawForTimingFraction puts dots there and saves that sample as the previous one.
 */
package zalveno;

import atp.MHotEqn;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjh.edu.Cosinus02;
import mjh.edu.ElectricDiagram02;
import mjh.edu.MAnimationRootPane02;
import mjh.graphics.MArrow02;
import mjh.util.Debug;
import mjh.util.MPhasor02;
import mjh.util.swing.MGridBagPanel;
import mjh.util.swing.MSlider;
import mjh.util.swing.MToggleButton;
import mjh.util.swing.MTogglePanel;

public class MRootPane extends MAnimationRootPane02 
    implements ChangeListener, ActionListener {

/**
 * Base band sizes in pixels at resizeFactor 1: the left column holds the three stacked time plots,
 * the right column the circuit and the phasors.
 */
protected int wLeftInitial = 500;
protected int wRightInitial = 290;
protected int hUpperInitial = 195; 
protected int hMiddleInitial = 195;
protected int hLowerInitial = 195;
protected int hUpper;

private double phi=0.;
/**
 * Sample steps across a plot; the arrays hold nMax+1 = 81 points so both ends are included.
 */
private int nMax=80;
private double[] p = new double[nMax+1];
private double[] p1 = new double[nMax+1];
private double[] p2 = new double[nMax+1];
/**
 * Half-width and half-height of the circuit drawing in plot units: rows sit at diagramH and
 * ±diagramH/3, and the neutral line at -diagramH.
 */
private double diagramW=120., diagramH=100.;

private float rDot = 3.f;
private boolean power = false;
private float uAmp=65.f;
private float iAmp=65.f;
private float factorPhasor=1.4f;
/**
 * Field initializers run in declaration order, so factorPhasor must stay above this line; voltage
 * phasors come out 65·1.96 = 127.4 long against 91 for currents.
 */
private float factorPhasorU=factorPhasor*1.4f;

/**
 * Axis extents in plot units before the band transforms scale them.
 */
private float yMax = 90.f, yMin = -75.f;
private float xMin = 0, xMax = 400;
/**
 * Amplitude of the oscillating part of each power curve; the mean level is ui·cos(phi).
 */
private float ui = 37.f;

private Color colorA=Color.red, colorC=Color.blue;
/**
 * Set from the selected toggle in initChosenAnimation; they decide whether phases b and c are
 * drawn.
 */
private boolean phaseB, phaseC;
private float pi=(float) Math.PI;      

/**
 * Previous sample, written at the end of drawForTimingFraction and read by drawOnBasicImage as the
 * start of the next trace segment.
 */
private float xOld, uAOld, uBOld, uCOld;
private float iAOld, iBOld, iCOld;
/**
 * Current sample, computed in drawOnBasicImage (or at fraction 0 in drawForTimingFraction) and
 * shared between those two methods.
 */
private float x, uA, uB, uC;
private float iA, iB, iC;
private float pA, pB, pC;
private float pAOld, pBOld, pCOld;


private ElectricDiagram02 diagram;
private MPhasor02 uPhasorA, uPhasorB, uPhasorC;
private MPhasor02 iPhasorA, iPhasorB, iPhasorC;
private Cosinus02 cosinusAU,cosinusBU,cosinusCU;
private Cosinus02 pCurveA, pCurveB, pCurveC;
private Cosinus02 cosinusAI, cosinusBI,cosinusCI;
/**
 * Built in processSize; each maps plot units to pixels with y negated so positive values point up.
 */
private AffineTransform atU, atI, atP;
private AffineTransform atDiagram, atPhasors;

private JSlider phiSlider;
private JToggleButton powerButton;

protected void firstInitializations() {  
    super.firstInitializations(); 
    
    title = "ZalveNo";
    //properties
    propertiesFileString = 
        "ZalveNo.txt";
    // External parameters as rows of name, type and description.
    parameterInfo = new String[][] {
            {"background", "String", "background color"},
            {"menuBar",    "boolean",  "show a menu bar"},
         };
    String s="animations.example";
    aboutString = "Jan Voorbeeld" +
                  "<br>2006-11-21" +
                  "<br><a href=http://"+s+">"+s+"</a>";
    aboutTitle = "Elektrische Omzettingen";
    // With the base sizes this gives 790 by 585 pixels.
    initialImageWidth = wLeftInitial + wRightInitial;
    initialImageHeight = hUpperInitial + hMiddleInitial + hLowerInitial;
    frameWidth = 800;
    frameHeight = 700;
    
    // Default for phase b's colour; processExternalParameters may replace it, and every later use
    // reads it back from colors.
    colors.put("colorB", new Color(153,153,0));
    
    controlAnimationPanelIsVertical = false; 
    speedSliderOrientation = SwingConstants.HORIZONTAL;
} // firstInitializations()

protected void processExternalParameters(Properties properties) {
	super.processExternalParameters(properties);
	// Keeps the colour already in the map when the properties give none for colorB.
	colors.put("colorB", getColor(properties, "colorB", colors.get("colorB")));
} // processExternalParameters

/**
 * Scales each band by resizeFactor and places one origin per band; at factor 1 the voltage,
 * current and power origins are (41.7, 97.5), (41.7, 292.5) and (41.7, 487.5).
 */
protected void processSize() {
    int wLeft = (int) (wLeftInitial*resizeFactor);
    int wRight = (int) (wRightInitial*resizeFactor);
    hUpper = (int) (hUpperInitial*resizeFactor);  
    int hMiddle = (int) (hMiddleInitial*resizeFactor);  
    int hLower = (int) (hLowerInitial*resizeFactor);  
    // The origin sits one twelfth of the left width in from the edge, at mid-height of its band.
    atU = new AffineTransform(
        resizeFactor,0,0,-resizeFactor,wLeft/12.,hUpper/2.);
    atI = new AffineTransform(
        resizeFactor,0,0,-resizeFactor,wLeft/12.,hUpper+hMiddle/2.);
    atP = new AffineTransform(
        resizeFactor,0,0,-resizeFactor,wLeft/12.,hUpper+hMiddle+hLower/2.);
    // Circuit centre at (645, 175.5) for factor 1: middle of the right column, low in the upper
    // band.
    atDiagram = new AffineTransform(
        resizeFactor,0,0,-resizeFactor,wLeft+wRight/2.,0.9*hUpper);
    // The diagram is built from atDiagram, so it is recreated together with that transform.
    diagram = new ElectricDiagram02(atDiagram, 30.);
    // Phasor origin a third into the right column and a quarter into the lower band, e.g. (596.7,
    // 438.8) at factor 1.
    atPhasors = new AffineTransform(
        resizeFactor,0,0,-resizeFactor,wLeft+wRight/3.,hUpper+hMiddle+hLower/4.);
}

/**
 * Voltage phasors and curves do not depend on phi, so initChosenAnimation only resets them instead
 * of rebuilding them.
 */
protected void processColors() {

    uPhasorA = new MPhasor02(
        0, 0, uAmp*factorPhasorU, 0, "\\underline{U}_{\\,a}", fontSize, colorA);
    uPhasorB = new MPhasor02(
        0, 0, uAmp*factorPhasorU, 0, "\\underline{U}_{\\,b}", fontSize, colors.get("colorB"));
        // Phase b lags a by 2π/3 and phase c by 4π/3; the same offsets recur in every curve and
        // sample formula below.
        uPhasorB.setPolar(uAmp*factorPhasorU, -2.*Math.PI/3.);
    uPhasorC = new MPhasor02(
        0, 0, uAmp*factorPhasorU, 0, "\\underline{U}_{\\,c}", fontSize, colorC);
        uPhasorC.setPolar(uAmp*factorPhasorU, -4.*Math.PI/3.);
    iPhasorA = new MPhasor02(
        0, 0, iAmp*factorPhasor, 0, "\\underline{I}_{\\,a}", fontSize, colorA);
    iPhasorB = new MPhasor02(
        0, 0, iAmp*factorPhasor, 0, "\\underline{I}_{\\,b}", fontSize, colors.get("colorB"));
    iPhasorC = new MPhasor02(
        0, 0, iAmp*factorPhasor, 0, "\\underline{I}_{\\,c}", fontSize, colorC);
    // Each step is xMax/nMax = 5 units in x and 4π/80 in angle, so 80 steps cover two periods over
    // 400 units, matching the 4π·timingFraction mapping used while drawing.
    cosinusAU = new Cosinus02(uAmp, 0,
        xMax/nMax,4.f*Math.PI/nMax,0, nMax,colorA);
    cosinusBU = new Cosinus02(uAmp, -2.*Math.PI/3.,
        xMax/nMax,4.f*Math.PI/nMax,0, nMax, colors.get("colorB"));
    cosinusCU = new Cosinus02(uAmp, -4.*Math.PI/3.,
        xMax/nMax,4.f*Math.PI/nMax,0, nMax,colorC);
        
} // processColors()


/**
 * "Z moving" matches no branch, so phaseB and phaseC keep their previous values; the drawing code
 * tests for that mode separately.
 */
protected void initChosenAnimation() {
    chosenButtonString = selectAnimationPanel.getSelectionString();
    if (chosenButtonString.equals("phase a")) {
        phaseB = false;
        phaseC = false;
     } else if (chosenButtonString.equals("a and b")){
        phaseB = true;
        phaseC = false;
    } else if (chosenButtonString.equals("3 phases")){
        phaseB = true;
        phaseC = true;
    }
    // Current curves lag their voltages by phi, so they are rebuilt here each time the animation
    // is initialised.
    cosinusAI = new Cosinus02(iAmp, -phi,  
        xMax/nMax,4.f*Math.PI/nMax,0, nMax,colorA);
    cosinusBI =  new Cosinus02(iAmp, -phi-2.*Math.PI/3.,  
        xMax/nMax,4.f*Math.PI/nMax, 0, nMax, colors.get("colorB"));
    cosinusCI =  new Cosinus02(iAmp, -phi-4.*Math.PI/3., 
        xMax/nMax,4.f*Math.PI/nMax, 0, nMax, colorC);
    cosinusAU.reset();
    if (phaseB) {cosinusBU.reset();}
    if (phaseC) {cosinusCU.reset();}
    phiSlider.setVisible(true);
    // In "Z moving" the playback controls are hidden and only the phi slider changes the picture.
    controlAnimationPanel.setVisible(!chosenButtonString.equals("Z moving"));
    speedSlider.setVisible(!chosenButtonString.equals("Z moving"));
    // This is the inverse of the mapping in stateChanged. Rounding gives back the slider's own
    // value, so phi = 0.3π gives back 60.
    phiSlider.setValue((int) Math.round(phi/(Math.PI/2.)*100.));
    iPhasorA.setPolar(iAmp*factorPhasor,-phi);
    // In "Z moving" all three current phasors follow phi, whatever phaseB and phaseC hold.
    if (phaseB
        || chosenButtonString.equals("Z moving")) {
            iPhasorB.setPolar(iAmp*factorPhasor,-phi-2.*Math.PI/3.);
    }  
    if (phaseC
        || chosenButtonString.equals("Z moving")) {
            iPhasorC.setPolar(iAmp*factorPhasor,-phi-4.*Math.PI/3.);
    }
    // Power curves are created only with power on, so every later use of pCurveA to pCurveC sits
    // behind the same flag.
    if (power) {
        // Mean power level; e.g. phi = 0.3π gives P = 37·cos(0.3π) ≈ 21.7.
        double P = ui*Math.cos(phi);
        pCurveA = new Cosinus02(ui,-phi, 
            xMax/nMax, 8.*Math.PI/nMax, 0, nMax, P, colorA);
        // Power runs at double angle, so each phase offset doubles: b gets 4π/3 and c gets 8π/3,
        // which equals 2π/3. The 8π/nMax step fits four power periods into the two voltage
        // periods.
        pCurveB = new Cosinus02(ui,-phi-4.*Math.PI/3., 
            xMax/nMax, 8.*Math.PI/nMax, 0, nMax, P, colors.get("colorB"));
        pCurveC = new Cosinus02(ui,-phi-2.*Math.PI/3., 
            xMax/nMax, 8.*Math.PI/nMax, 0, nMax, P, colorC);
        // Samples phase a's power at 81 points; e.g. k = 10 gives the angle π - phi.
        for(int k=0; k<=nMax; k++) {
            p[k] = P+ui*Math.cos(8*k*Math.PI/nMax-phi)
            ;
        } // for
    } // if
}

/**
 * Draws the layer that stays fixed during a run: axes and labels per band under that band's
 * transform, whole curves in "Z moving", then the circuit and the phasor diagram.
 */
protected void drawBasicImage(Graphics2D g2D) {
    g2D.setColor(Color.black);
    g2D.setTransform(atU);
    MArrow02.draw(xMin,0,xMax*1.05,0, 
        Color.black, MArrow02.HORIZONTAL, g2D);
    MHotEqn.draw( 
        "t", fontSize, Color.black, g2D, xMax*1.03, -5, 
        MHotEqn.RIGHT, MHotEqn.UPPER);
    MArrow02.draw(0,yMin,0,yMax, 
        Color.black, MArrow02.VERTICAL, g2D);
    MHotEqn.draw( 
        "u_a", fontSize, colorA, g2D, -30, yMax-8, 
        MHotEqn.LEFT, MHotEqn.BASELINE);
    // Labels for b and c stack 27 plot units apart below the a label and also appear in "Z
    // moving".
    if (phaseB
        || chosenButtonString.equals("Z moving")) {
      MHotEqn.draw( 
        "u_b", fontSize, colors.get("colorB"), g2D, -30, yMax-35, 
        MHotEqn.LEFT, MHotEqn.BASELINE);}
    if (phaseC
        || chosenButtonString.equals("Z moving")) {
      MHotEqn.draw( 
        "u_c", fontSize, colorC, g2D, -30, yMax-62, 
        MHotEqn.LEFT, MHotEqn.BASELINE);
    }
    g2D.setTransform(atI);
    MArrow02.draw(xMin,0,xMax*1.05,0, 
        Color.black, MArrow02.HORIZONTAL, g2D);
    MHotEqn.draw( 
        "t", fontSize, Color.black, g2D, xMax*1.03, -5, 
        MHotEqn.RIGHT, MHotEqn.UPPER);
    MArrow02.draw(0,yMin,0,yMax, 
        Color.black, MArrow02.VERTICAL, g2D);
    MHotEqn.draw( 
        "i_a", fontSize, colorA, g2D, -25, yMax-8, 
        MHotEqn.LEFT, MHotEqn.BASELINE);  
    if (phaseB
        || chosenButtonString.equals("Z moving")) {
      MHotEqn.draw( 
        "i_b", fontSize,colors.get("colorB"), g2D, -25, yMax-35, 
        MHotEqn.LEFT, MHotEqn.BASELINE);
    }
    if (phaseC
        || chosenButtonString.equals("Z moving")) {
      MHotEqn.draw( 
        "i_c", fontSize, colorC, g2D, -25, yMax-62, 
        MHotEqn.LEFT, MHotEqn.BASELINE);
    }
    if (power) {
        g2D.setTransform(atP);
        MArrow02.draw(xMin,0,xMax*1.05,0, 
            Color.black, MArrow02.HORIZONTAL,g2D);
        MHotEqn.draw( 
            "t", fontSize, Color.black, g2D, xMax*1.03, -5, 
            MHotEqn.RIGHT, MHotEqn.UPPER);
        MArrow02.draw(0,yMin,0,yMax, 
            Color.black, MArrow02.VERTICAL, g2D);
        MHotEqn.draw( 
            "p_a", fontSize,colorA, g2D, -30, yMax-8, 
            MHotEqn.LEFT, MHotEqn.BASELINE);
        if (phaseB
            || chosenButtonString.equals("Z moving")) {
          MHotEqn.draw( 
            "p_b", fontSize, colors.get("colorB"), g2D, -30, yMax-35, 
            MHotEqn.LEFT, MHotEqn.BASELINE);
        }
        if (phaseC
            || chosenButtonString.equals("Z moving")) {
          MHotEqn.draw( 
            "p_c", fontSize, colorC, g2D, -30, yMax-62, 
            MHotEqn.LEFT, MHotEqn.BASELINE);
        }
    } // if
    // In "Z moving" the whole curves are drawn here at once instead of being traced segment by
    // segment.
    if (chosenButtonString.equals("Z moving")) {
        g2D.setTransform(atU);
        cosinusAU.drawAll(g2D);
        cosinusBU.drawAll(g2D);
        cosinusCU.drawAll(g2D);
        g2D.setTransform(atI);
        cosinusAI.drawAll(g2D);
        cosinusBI.drawAll(g2D);
        cosinusCI.drawAll(g2D);
        if (power) {
            g2D.setTransform(atP);
            pCurveA.drawAll(g2D);
            pCurveB.drawAll(g2D);
            pCurveC.drawAll(g2D);
        }
    } // if 
    
    g2D.setTransform(atDiagram);
    g2D.setColor(Color.black);
    // Sources end and current arrows run between ±diagramW/3 = ±40; rows lie at y = 100, 33.3 and
    // -33.3.
    double x1 = -(diagramW/3.);
    double x2 = (diagramW/3.);
    double y1 = (diagramH/3.);
    double y2 = -(diagramH/3.);
    double textPointDistance = 3.;
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawVoltageSource(g2D,
        -diagramW, diagramH, x1, diagramH, colorA, "u_a");
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawCurrent(g2D, x1, diagramH, x2, diagramH, colorA, "i_a");
    diagram.drawResistor(g2D, x2, diagramH, diagramW, diagramH);
    // Impedance label centred over its resistor at x = (120+40)/2 = 80, 10 units above the row.
    MHotEqn.draw("\\underline{Z}", fontSize, Color.BLACK, g2D, 
        (diagramW+x2)/2.,  diagramH+10., MHotEqn.CENTER, MHotEqn.LOWER);
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawVoltageSource(g2D,
        -diagramW, y1, x1, y1, colors.get("colorB"), "u_b");
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawCurrent(g2D, x1, y1, x2, y1, colors.get("colorB"), "i_b");
    diagram.drawResistor(g2D,x2, y1, diagramW, y1);
    MHotEqn.draw("\\underline{Z}", fontSize, Color.BLACK, g2D, 
        (diagramW+x2)/2.,  y1+10., MHotEqn.CENTER, MHotEqn.LOWER);
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawVoltageSource(g2D,
        -diagramW, y2, x1, y2, colorC, "u_c");
    diagram.setTextPointDistance(textPointDistance);
    diagram.drawCurrent(g2D, x1, y2, x2, y2, colorC, "i_c");
    diagram.drawResistor(g2D, x2, y2, diagramW, y2);
    MHotEqn.draw("\\underline{Z}", fontSize, Color.BLACK, g2D, 
        (diagramW+x2)/2.,  y2+10., MHotEqn.CENTER, MHotEqn.LOWER);
    // Solid verticals at ±diagramW join the three rows on both sides.
    diagram.drawLine(g2D, -diagramW, diagramH, -diagramW, y2);
    diagram.drawLine(g2D, diagramW, diagramH, diagramW, y2);
    // The cast assumes the current stroke is a BasicStroke; it is kept so it can be restored after
    // the dashed lines.
    BasicStroke oldStroke = (BasicStroke) g2D.getStroke();
    // dashed stroke for the neutral return path
    g2D.setStroke(new BasicStroke(
        oldStroke.getLineWidth(), 
            BasicStroke.CAP_SQUARE,  
            BasicStroke.JOIN_MITER, 
            10.f, 
            new float[] {6.f}, 
            0.f));
    // The dash array {6} alternates 6 units drawn and 6 blank along the lines down to y =
    // -diagramH and across it.
    diagram.drawLine(g2D, -diagramW, -diagramH, diagramW, -diagramH);
    diagram.drawLine(g2D, -diagramW, y2, -diagramW, -diagramH);
    diagram.drawLine(g2D, diagramW, y2, diagramW, -diagramH);
    // Restoring the stroke keeps the phasors solid.
    g2D.setStroke(oldStroke);
    g2D.setTransform(atPhasors);
    uPhasorA.draw(g2D);
    if (phaseB
        || chosenButtonString.equals("Z moving")) {uPhasorB.draw(g2D);}
    if (phaseC
        || chosenButtonString.equals("Z moving")) {uPhasorC.draw(g2D);}
    // The φ label sits at radius 0.8·65·1.4 = 72.8, shifted and aligned differently depending on
    // the sign of phi.
    if (phi >=0) {
        MHotEqn.draw("\\varphi", fontSize, Color.BLACK, g2D, 
            0.8*iAmp*factorPhasor, 5,  MHotEqn.CENTER, MHotEqn.LOWER);
    } else {
        MHotEqn.draw("\\varphi", fontSize, Color.BLACK, g2D, 
            0.8*iAmp*factorPhasor, 0,  MHotEqn.CENTER, MHotEqn.UPPER);
    }
    MArrow02.drawArcArrow(0, 0, 0.8*iAmp*factorPhasor, -phi, 0, Color.BLACK, g2D);
    iPhasorA.draw(g2D);
    if (phaseB
        || chosenButtonString.equals("Z moving")) {iPhasorB.draw(g2D);}
    if (phaseC
        || chosenButtonString.equals("Z moving")) {iPhasorC.draw(g2D);}
} // drawBasicImage

/**
 * Example: fraction 0.25 gives angle π, x = 100, uA = -65. While the first cycle runs, each call
 * adds the segment from the previous sample onto the basic image, so the curves build up over the
 * cycle.
 */
protected void drawOnBasicImage (
    Graphics2D g2D, float timingFraction) {
    
    float timingAngle = 4f*pi*timingFraction;
    
    x = timingFraction*xMax;
    
    uA = uAmp*(float) Math.cos(timingAngle);
    // pi/1.5f is 2π/3 and pi/.75f is 4π/3, the same lags as the phasors.
    uB = uAmp*(float) Math.cos(timingAngle - pi/1.5f);
    uC = uAmp*(float) Math.cos(timingAngle - pi/.75f);
    
    iA = iAmp*(float) Math.cos(timingAngle-phi);      
    iB = iAmp*(float) Math.cos(timingAngle-phi - pi/1.5f);  
    iC = iAmp*(float) Math.cos(timingAngle-phi - pi/.75f);  
    
    if (power) {
        // Same mean and doubled offsets as the pCurve objects, so the traced and whole power
        // curves coincide.
        float P = (float) (ui*Math.cos(phi)); 
        pA = P + ui*(float) Math.cos(2.f * timingAngle - phi);
        pB = P + ui*(float) Math.cos(2.f * timingAngle - phi - pi/.75f);
        pC = P + ui*(float) Math.cos(2.f * timingAngle - phi - pi/1.5f);             
    } 
    // Once the first cycle has finished, the traces are complete and nothing more is added here.
    if (!firstCycleIsFinished) {
        g2D.setTransform(atU); 
        g2D.setPaint(colorA);
        g2D.draw(new Line2D.Float(xOld,uAOld,x,uA));
        if (phaseB) {              
            g2D.setPaint(colors.get("colorB"));    
            g2D.draw(new Line2D.Float(xOld,uBOld,x,uB));
        }
        if (phaseC) {              
            g2D.setPaint(colorC);    
            g2D.draw(new Line2D.Float(xOld,uCOld,x,uC));
        }
        g2D.setTransform(atI);
        g2D.setPaint(colorA);
        g2D.draw(new Line2D.Float(xOld,iAOld,x,iA));
        if (phaseB) {
            g2D.setPaint(colors.get("colorB"));
            g2D.draw(new Line2D.Float(xOld,iBOld,x,iB));
        }
        if (phaseC) {
            g2D.setPaint(colorC);
            g2D.draw(new Line2D.Float(xOld,iCOld,x,iC));
        }
        if (power) {           
            g2D.setTransform(atP);
            g2D.setPaint(colorA);
            g2D.draw(new Line2D.Float(xOld,pAOld,x,pA));
            if (phaseB) {               
                g2D.setPaint(colors.get("colorB"));
                g2D.draw(new Line2D.Float(xOld,pBOld,x,pB));
            } 
            if (phaseC) {      
                g2D.setPaint(colorC);    
                g2D.draw(new Line2D.Float(xOld,pCOld,x,pC));
            }    
        }
    } // if
} // drawOnBasicImage

/**
 * For non-zero fractions the dots use the sample that drawOnBasicImage left in the fields. At
 * fraction 0 the sample is computed here, so the first trace segment starts at x = 0.
 */
protected void drawForTimingFraction (Graphics2D g2D, float timingFraction) {
      
    float timingAngle = 4f*pi*timingFraction;
    // timing between 0 and 1: one period = 2*pi
    // this is a two-period plot
        
    if (timingFraction == 0.f) {
        x = timingFraction*xMax;
        uA = uAmp*(float) Math.cos(timingAngle);
        uB = uAmp*(float) Math.cos(timingAngle - pi/1.5f);
        uC = uAmp*(float) Math.cos(timingAngle - pi/.75f);
        iA = iAmp*(float) Math.cos(timingAngle-phi);      
        iB = iAmp*(float) Math.cos(timingAngle-phi - pi/1.5f);  
        iC = iAmp*(float) Math.cos(timingAngle-phi - pi/.75f);  
        if (power) {
            float P = (float) (ui*Math.cos(phi));
            pA = P + ui*(float) Math.cos(2.f * timingAngle - phi);
            pB = P + ui*(float) Math.cos(2.f * timingAngle - phi - pi/.75f);
            pC = P + ui*(float) Math.cos(2.f * timingAngle - phi - pi/1.5f);             
        } // if
    } // if
    
    // No dots in "Z moving", where the curves are drawn whole.
    if (!chosenButtonString.equals("Z moving")) {
        
        g2D.setTransform(atU);
        g2D.setPaint(colorA );        
        // Filled dot of radius rDot = 3 centred on the sample.
        g2D.fill(new Ellipse2D.Float(
                x-rDot, uA-rDot, 2.f*rDot, 2.f*rDot));
        if (phaseB) {
            g2D.setPaint(colors.get("colorB"));    
            g2D.fill(new Ellipse2D.Float(
                x-rDot, uB-rDot, 2.f*rDot, 2.f*rDot));
        }
        if (phaseC) {
            g2D.setPaint(colorC);    
            g2D.fill(new Ellipse2D.Float(
                x-rDot, uC-rDot, 2.f*rDot, 2.f*rDot));
        }
        g2D.setTransform(atI);
        g2D.setPaint(colorA);        
        g2D.fill(new Ellipse2D.Float(
            x-rDot, iA-rDot, 2.f*rDot, 2.f*rDot));
        if (phaseB) {
            g2D.setPaint(colors.get("colorB"));        
            g2D.fill(new Ellipse2D.Float(
                x-rDot, iB-rDot, 2.f*rDot, 2.f*rDot));
        }
        if (phaseC) {
            g2D.setPaint(colorC);        
            g2D.fill(new Ellipse2D.Float(
                x-rDot, iC-rDot, 2.f*rDot, 2.f*rDot));
        }
        if (power) {
            g2D.setTransform(atP);
            g2D.setPaint(colorA);
            g2D.fill(new Ellipse2D.Float(x-rDot, pA-rDot, 2.f*rDot, 2.f*rDot));                                   
            if (phaseB) {
                g2D.setPaint(colors.get("colorB"));
                g2D.fill(new Ellipse2D.Float(x-rDot, pB-rDot, 2.f*rDot, 2.f*rDot));
            }
            if (phaseC) {
                g2D.setPaint(colorC);
                g2D.fill(new Ellipse2D.Float(x-rDot, pC-rDot, 2.f*rDot, 2.f*rDot));
            }
        }
    } // if
            
    // The Graphics2D passed in is disposed here, so it cannot be drawn on after this call.
    g2D.dispose();
    
    // Saving the sample makes it the start of the segment drawn in the next drawOnBasicImage call.
    xOld = x;    
    uAOld = uA; uBOld = uB; uCOld = uC;
    iAOld = iA; iBOld = iB; iCOld = iC;
    
    // Power values are stored even with power off; they then hold whatever was last computed.
    pAOld = pA; pBOld = pB; pCOld = pC;
    
} // drawForTimingFraction


/**
 * Resets all six voltage and current curves, including those of hidden phases. The power curves
 * are reset only with power on, because only then are they created.
 */
protected void startAnimationAction() {
    cosinusAU.reset();
    cosinusBU.reset();
    cosinusCU.reset();
    cosinusAI.reset();
    cosinusBI.reset();
    cosinusCI.reset();
    if (power) {
        pCurveA.reset();
        pCurveB.reset();
        pCurveC.reset();
    }   
} // startAnimationAction


/**
 * Handles only the "power" command: it copies the toggle state, resets the playback controls and
 * queues newAnimationTask on the event thread.
 */
public void actionPerformed (ActionEvent e) {
    String cmd=e.getActionCommand();
    final String powerOnString = "power";
    Debug.message(this,"buttonaction: " + cmd);
    if (cmd.equals(powerOnString)) {

        power = powerButton.isSelected();
        controlAnimationPanel.reset();
        state = controlAnimationPanel.getState();
        EventQueue.invokeLater(newAnimationTask);
    } // if
} // actionPerformed

/**
 * Maps the slider's -100 to 100 linearly onto phi from -π/2 to π/2; e.g. 60 gives 0.6·π/2 = 0.3π.
 * Outside "Z moving" the playback controls are reset first; in that mode the new phi is applied
 * without a reset.
 */
public void stateChanged(ChangeEvent e) {
    Debug.message(this,"stateChanged");
    JSlider source = (JSlider) e.getSource();
    if (source == phiSlider) {
        phi = phiSlider.getValue()/100.*Math.PI/2.;
        if (!chosenButtonString.equals("Z moving")) {
            controlAnimationPanel.reset();
            state = controlAnimationPanel.getState(); 
        }
        EventQueue.invokeLater(newAnimationTask);
    }
} // stateChanged


/**
 * Lays out the south panel on a grid: playback controls and speed slider in row 0, the animation
 * choices in row 1 across two columns, and the phi slider and power button in column 4.
 */
protected void initComponents() {
    super.initComponents();
    MGridBagPanel southPanel = new MGridBagPanel(0);
    // Range -100 to 100 starting at 0, with labelled ticks at -100, 0, 60 and 100; stateChanged
    // turns the value into phi.
    phiSlider =  new MSlider(SwingConstants.HORIZONTAL, 
        -100, 100, 0, this,  
        new int[] {-100, 0, 60, 100}, 
        new String[] {"-\u03C0/2", "0", "\u03C6","\u03C0/2"});
    southPanel.add(controlAnimationPanel, 0, 0);
    southPanel.add(speedSlider, 1, 0, 1, 1);
    // These strings must match the ones compared in initChosenAnimation and the drawing methods.
    selectAnimationPanel = new MTogglePanel(
        new String[] {"phase a", "a and b", "3 phases", "Z moving"}, 
        false, this, true);
    southPanel.add(selectAnimationPanel, 0, 1, 2, 1);
    southPanel.add(phiSlider, 4, 0);
    JPanel buttonPanel = new JPanel();
    // The button's command "power" is what actionPerformed compares against.
    powerButton = new MToggleButton("power", this, buttonPanel);
    southPanel.add(buttonPanel, 4, 1);
    
    
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    Debug.message(this, "rootPane at end of initComponents: " + this.getBounds());
} // initComponents()


} // class MRootPane
