package atp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

/** Draws a LaTeX formula with jlatexmath, upright and aligned to a point. */
public class MHotEqn {
    public static final int LEFT = 0, CENTER = 1, RIGHT = 2;
    public static final int UPPER = 3, LOWER = 4, BASELINE = 5;

    /**
     * @param x,y = anchor in user space; it lies at the edge of the formula's box named by
     *        hAlign and vAlign, as seen on the screen, so a transform that flips y keeps the
     *        formula upright. The size scales with the transform;
     *        the transform, color and font of g2D are restored afterwards.
     */
    public static void draw(String latex, int fontSize, Color color, Graphics2D g2D,
                            double x, double y, int hAlign, int vAlign) {
        AffineTransform oldTransform = g2D.getTransform();
        Color oldColor = g2D.getColor();
        Font oldFont = g2D.getFont();
        // The anchor goes to device space first, because the icon is painted below under the
        // identity transform.
        Point2D anchor = oldTransform.transform(new Point2D.Double(x, y), null);
        // The square root of |determinant| is the mean linear scale, and its sign is dropped so a
        // y flip does not matter; e.g. scales 2 and -2 give determinant -4, so size 14 becomes 28.
        float size = (float) (fontSize*Math.sqrt(Math.abs(oldTransform.getDeterminant())));
        TeXIcon icon = new TeXFormula(latex).createTeXIcon(TeXConstants.STYLE_DISPLAY, size);
        icon.setForeground(color);
        double left = anchor.getX();
        double top = anchor.getY();
        if (hAlign == CENTER) {
            left -= icon.getIconWidth()/2.;
        } else if (hAlign == RIGHT) {
            left -= icon.getIconWidth();
        }
        // vAlign CENTER shares the value 1 with hAlign CENTER; UPPER leaves top at the anchor.
        if (vAlign == CENTER) {
            top -= icon.getIconHeight()/2.;
        } else if (vAlign == LOWER) {
            top -= icon.getIconHeight();
        } else if (vAlign == BASELINE) {
            // Height minus depth is the part above the baseline.
            top -= icon.getIconHeight() - icon.getIconDepth();
        }
        // Painting in device space keeps the formula upright and pixel sized whatever the caller's
        // transform is.
        g2D.setTransform(new AffineTransform());
        icon.paintIcon(null, g2D, (int) Math.round(left), (int) Math.round(top));
        g2D.setTransform(oldTransform);
        g2D.setColor(oldColor);
        g2D.setFont(oldFont);
    }
}
