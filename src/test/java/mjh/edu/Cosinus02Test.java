/*
 * Tests a cosine curve that is drawn step by step or all at once, by reading red pixels at its
 * highs and lows and where a stray line back would lie.
 */
package mjh.edu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class Cosinus02Test {
    /** y = 50 + 40 cos(k PI/20) at x = 5k, k = 0..80: lows at x = 100 and 300 */
    private Cosinus02 cosinus = new Cosinus02(40, 0, 5, Math.PI/20, 0, 80, 50, Color.red);
    private BufferedImage image = new BufferedImage(410, 100, BufferedImage.TYPE_INT_RGB);

    @Test
    void drawAllDrawsTheWholeCurveOnce() {
        Graphics2D g2D = image.createGraphics();
        cosinus.stepAndDraw(g2D);
        cosinus.drawAll(g2D);
        cosinus.drawAll(g2D);
        cosinus.stepAndDraw(g2D);
        // The lows at x = 100 and 300 (y = 10) and the high at x = 200 (y = 90) show that the
        // whole curve is there.
        assertTrue(isRed(100, 10) && isRed(300, 10) && isRed(200, 90));
        // Neither the second drawAll nor the step after it adds a line from the end (400,90)
        // back to an early point.
        assertFalse(isRed(100, 89) || isRed(100, 90));
    }

    @Test
    void stepAndDrawGrowsTheCurveAndResetStartsItAgain() {
        Graphics2D g2D = image.createGraphics();
        for (int k = 0; k < 20; k++) {
            cosinus.stepAndDraw(g2D);
        }
        // After twenty steps the curve must reach the low at x = 100 but not the one at x = 300.
        assertTrue(isRed(100, 10));
        assertFalse(isRed(300, 10));
        image = new BufferedImage(410, 100, BufferedImage.TYPE_INT_RGB);
        // On a fresh image, one step after reset must draw only near the start at (0, 90).
        cosinus.reset();
        cosinus.stepAndDraw(image.createGraphics());
        assertFalse(isRed(100, 10));
        assertTrue(isRed(0, 90));
        // The expected 10 is 50 + 40 cos(60 π/20), as cos(3π) = -1.
        assertEquals(50 - 40, cosinus.getY(60), 1e-4);
    }

    /**
     * Looks at the pixel and the rows just above and below it, within the image, to allow for
     * rounding of the drawn line.
     */
    private boolean isRed(int x, int y) {
        for (int py = y - 1; py <= y + 1; py++) {
            if (py >= 0 && py < image.getHeight() && image.getRGB(x, py) == Color.red.getRGB()) {
                return true;
            }
        }
        return false;
    }
}
