package mjh.edu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ElectricDiagram02Test {
    private BufferedImage image = new BufferedImage(130, 300, BufferedImage.TYPE_INT_RGB);

    @Test
    void drawsResistorVoltageSourceAndCurrent() {
        Graphics2D g2D = image.createGraphics();
        // The graphics' default color is white, so this fills the image white, and the inside of
        // the resistor box reads white.
        g2D.fillRect(0, 0, 130, 300);
        g2D.setColor(Color.black);
        ElectricDiagram02 diagram = new ElectricDiagram02(null, 30);
        diagram.drawResistor(g2D, 10, 50, 110, 50);
        diagram.drawVoltageSource(g2D, 10, 150, 110, 150, Color.red, "u");
        diagram.drawCurrent(g2D, 10, 250, 110, 250, Color.blue, "i");
        // resistor: leads to a box 30 wide and 11.25 high
        assertEquals(Color.black.getRGB(), image.getRGB(20, 50));
        // The box is 11.25 high and centred on y = 50, so its top edge is at 50 - 5.625 = 44.375,
        // pixel row 44.
        assertEquals(Color.black.getRGB(), image.getRGB(60, 44));
        assertEquals(Color.white.getRGB(), image.getRGB(60, 50));
        // voltage source: a circle of radius 15 on the line, minus, text and plus below it
        assertEquals(Color.black.getRGB(), image.getRGB(60, 135));
        // x = 30 lies on the lead, left of the circle's edge at x = 45.
        assertEquals(Color.black.getRGB(), image.getRGB(30, 150));
        assertEquals(Color.red.getRGB(), image.getRGB(39, 177));
        assertEquals(Color.red.getRGB(), image.getRGB(81, 174));
        // The text is antialiased, so tinted pixels are counted in a box instead of testing one
        // exact pixel.
        assertTrue(countTinted(0, 54, 168, 66, 186) > 5, "text u");
        
        // current: a triangle at the middle of the line and the text below it
        assertEquals(Color.blue.getRGB(), image.getRGB(58, 250));
        assertTrue(countTinted(2, 54, 258, 66, 276) > 5, "text i");

    }

    /** counts the pixels whose channel (0 red, 2 blue) stands out of the other two */
    private int countTinted(int channel, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                int[] rgb = image.getRaster().getPixel(x, y, (int[]) null);
                // A pixel counts only if its channel exceeds each of the other two by more than
                // 40; e.g. (200,100,100) counts as red.
                if (rgb[channel] > rgb[(channel + 1)%3] + 40
                    && rgb[channel] > rgb[(channel + 2)%3] + 40) n++;
            }
        }
        return n;
    }
}
