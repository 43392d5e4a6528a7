/*
 * Drives the three-phase animation headless on the event thread. Each test builds a fresh
 * MRootPane through the shared resize step, presses buttons and moves sliders found in the
 * component tree, then paints the drawing panel into an image. Assertions count pixels close to a
 * color inside rectangles placed relative to one of four origins and scaled to the panel's size.
 * Waiting is done by flushing the event queue or by polling the image, within a 60-second limit
 * for each test.
 */
package zalveno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import mjh.util.swing.MSlider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

/** The jobs of the program, run headless through MRootPane as ZalveNo joins it, without the
 *  frame. Places are given in the drawing's units, y upward from an origin below.
 */
@Timeout(60)
class MRootPaneTest {
    /**
     * Origins of the voltage, current and power bands and of the phasor diagram at scale 1; the
     * bands lie 195 units apart, and 500/12 is about 41.7.
     */
    private static final double[] U = {500/12., 97.5}, I = {500/12., 292.5},
                                  P = {500/12., 487.5}, PHASORS = {500 + 290/3., 438.75};
    /**
     * The b phase color that the asserts expect.
     */
    private static final Color COLOR_B = new Color(153, 153, 0);
    private MRootPane root;

    @BeforeEach
    void start() throws Exception {
        resize(800, 700);
    }

    @Test
    void startShowsBandsCircuitPhasorsAndControls() throws Exception {
        BufferedImage image = image();
        assertTrue(count(image, Color.black, U, 100, -2, 300, 2) > 100, "voltage axis");
        assertTrue(count(image, Color.black, I, 100, -2, 300, 2) > 100, "current axis");
        assertTrue(count(image, Color.red, U, -35, 60, -5, 90) > 0, "u_a label and dot");
        assertTrue(count(image, Color.red, I, -35, 60, -5, 90) > 0, "i_a label and dot");
        for (Color color : new Color[] {Color.red, COLOR_B, Color.blue}) {
            assertTrue(count(image, color, U, 500, -100, 800, 100) > 0, "circuit " + color);
        }
        assertTrue(count(image, Color.black, U, 520, -110, 770, -100) > 50, "neutral line");
        assertTrue(count(image, Color.red, PHASORS, 10, -3, 130, 3) > 50, "phasors of a");
        for (String text : new String[] {"start", "stop", "reset", "phase a", "a and b",
                                         "3 phases", "Z moving", "power"}) {
            assertNotNull(button(text), text);
        }
    }

    @Test
    void startTracesStopPausesResetClearsAndSpeedSetsThePace() throws Exception {
        setSlider(speedSlider(), 1);
        click("start");
        Thread.sleep(500);
        // At speed 1 the fraction rises by 0.001 per 40 ms tick, about 0.0125 in half a second,
        // which the test expects to leave the band free of red.
        assertEquals(0, count(image(), Color.red, U, 20, -70, 400, 70), "slow");
        setSlider(speedSlider(), 20);
        // Polls until red shows near the band's right end, then waits a few more ticks so the
        // fraction can wrap to 0.
        while (count(image(), Color.red, U, 390, 55, 402, 75) == 0) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // The first cycle is traced to its end; no line joins it back to the start.
        BufferedImage image = image();
        assertTrue(count(image, Color.red, U, 20, -70, 400, 70) > 300, "trace");
        assertEquals(0, count(image, Color.red, U, 50, 55, 150, 75), "line back");
        click("stop");
        // With the timer stopped, two captures 200 ms apart must match pixel for pixel.
        int[] frame = pixels(image());
        Thread.sleep(200);
        assertTrue(Arrays.equals(frame, pixels(image())), "stopped");
        click("reset");
        assertEquals(0, count(image(), Color.red, U, 20, -70, 400, 70), "reset");
    }

    @Test
    void modesShowOneTwoOrThreePhases() throws Exception {
        String[] modes = {"phase a", "a and b", "3 phases"};
        for (int m = 0; m < modes.length; m++) {
            click(modes[m]);
            BufferedImage image = image();
            for (double[] origin : new double[][] {U, I}) {
                // b must show from the second mode on, and blue from the third.
                assertEquals(m >= 1, count(image, COLOR_B, origin, -35, -75, 420, 90) > 0);
                assertEquals(m >= 2, count(image, Color.blue, origin, -35, -75, 420, 90) > 0);
            }
            assertEquals(m >= 1, count(image, COLOR_B, PHASORS, -150, -150, 150, 100) > 0);
            assertEquals(m >= 2, count(image, Color.blue, PHASORS, -150, -100, 150, 150) > 0);
        }
    }

    @Test
    void zMovingDrawsFullCurvesHidesControlsAndFollowsPhi() throws Exception {
        click("Z moving");
        // In this mode the button panel and the speed slider are hidden.
        assertFalse(button("start").getParent().isVisible() || speedSlider().isVisible());
        BufferedImage image = image();
        for (Color color : new Color[] {Color.red, COLOR_B, Color.blue}) {
            assertTrue(count(image, color, U, 300, -70, 400, 70) > 20, "voltage " + color);
            assertTrue(count(image, color, I, 300, -70, 400, 70) > 20, "current " + color);
        }
        setSlider(phiSlider(), 50);
        BufferedImage moved = image();
        // Moving the phi slider to 50 must take red away from the start of the current band.
        assertTrue(count(image, Color.red, I, 0, 60, 10, 70)
                   > count(moved, Color.red, I, 0, 60, 10, 70), "current shifted");
        // The b curve, drawn whole again after "phase a", gets no line back across the band.
        assertEquals(0, count(moved, COLOR_B, U, 140, -30, 160, -20));
    }

    @Test
    void phiShiftsCurrentsAndPhasorsWithArcAndKeepsTheSliderWhereItIs() throws Exception {
        BufferedImage image = image();
        assertTrue(count(image, Color.red, I, -4, 60, 4, 70) > 0, "i_a at 0");
        assertEquals(0, count(image, Color.red, PHASORS, -4, -80, 4, -20));
        // The test's labels take slider value 100 as pi/2.
        setSlider(phiSlider(), 100);
        image = image();
        assertEquals(0, count(image, Color.red, I, -4, 60, 4, 70), "i_a at pi/2");
        assertTrue(count(image, Color.red, PHASORS, -4, -80, 4, -20) > 0, "I_a downward");
        assertTrue(count(image, Color.black, PHASORS, 45, -58, 58, -45) > 0, "arc");
        assertTrue(count(image, Color.black, PHASORS, 55, 0, 90, 25) > 0, "phi label");
        setSlider(phiSlider(), 58);
        assertEquals(58, phiSlider().getValue(), "slider kept");
    }

    @Test
    void powerAddsThirdBandAndResets() throws Exception {
        click("3 phases");
        // Without the power mode nothing red lies in the third band.
        assertEquals(0, count(image(), Color.red, P, -35, -75, 420, 90), "no power band");
        setSlider(speedSlider(), 20);
        click("start");
        // Waits until the running animation has drawn red, so that the power click can be seen to
        // clear it.
        while (count(image(), Color.red, U, 20, -70, 400, 70) == 0) {
            Thread.sleep(50);
        }
        click("power");
        BufferedImage image = image();
        assertEquals(0, count(image, Color.red, U, 20, -70, 400, 70), "reset");
        for (Color color : new Color[] {Color.red, COLOR_B, Color.blue}) {
            assertTrue(count(image, color, P, -35, -75, 10, 90) > 0, "p " + color);
        }
        click("power");
        assertEquals(0, count(image(), Color.red, P, -35, -75, 420, 90), "power off");
    }

    @Test
    void settingsFileSetsBackgroundMenuBarAndColorB() throws Exception {
        Properties settings = new Properties();
        // Reads the same settings resource, next to MRootPane, and compares the drawing with it.
        settings.load(MRootPane.class.getResourceAsStream("ZalveNo.txt"));
        BufferedImage image = image();
        assertEquals(Color.decode(settings.getProperty("background")).getRGB(),
                     image.getRGB(1, 1));
        assertEquals(Boolean.parseBoolean(settings.getProperty("menuBar")),
                     root.getJMenuBar() != null);
        assertTrue(count(image, Color.decode(settings.getProperty("colorB")), U,
                         500, -100, 800, 100) > 0);
    }

    @Test
    void aboutItemOpensTheDialog() throws Exception {
        // Needs a menu bar, which exists only when the settings turn menuBar on.
        final AbstractButton about = root.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("About", about.getText());
        // Headless, the dialog refuses to open.
        assertThrows(HeadlessException.class, new Executable() {
            public void execute() throws Exception {
                onEdt(new Runnable() {
                    public void run() {
                        about.doClick();
                    }
                });
            }
        });
    }

    @Test
    void drawingFollowsTheSize() throws Exception {
        // A root 1.5 times larger in each direction must give more pixels on the axis and the
        // phasor than the limits used at the default size.
        resize(1200, 1050);
        assertTrue(count(image(), Color.black, U, 100, -2, 300, 2) > 150);
        assertTrue(count(image(), Color.red, PHASORS, 10, -3, 130, 3) > 80);
    }

    private void resize(final int width, final int height) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                if (root == null) {
                    root = new MRootPane();
                    root.init();
                }
                // Without a window nothing lays out the tree, so every container is laid out by
                // hand after setSize.
                root.setSize(width, height);
                root.doLayout();
                for (Component child : components(root, new ArrayList<Component>())) {
                    child.doLayout();
                }
            }
        });
        // Lets the resize events queued by the layout reach the drawing panel's listener, which
        // builds the first frame, before the test goes on.
        flush();
    }

    private void click(final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                button(text).doClick();
            }
        });
    }

    private void setSlider(final JSlider slider, final int value) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                slider.setValue(value);
            }
        });
        // Three rounds of flushing let work queued by the slider change, and work it queues in
        // turn, run before the image is read.
        for (int i = 0; i < 3; i++) {
            flush();
        }
    }

    /** waits until the tasks that are queued now have run */
    private static void flush() throws Exception {
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    private AbstractButton button(String text) {
        // Depth-first search; returns the first button whose text matches exactly, or null.
        for (Component child : components(root, new ArrayList<Component>())) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
        }
        return null;
    }

    private JSlider phiSlider() {
        return slider(true);
    }

    private JSlider speedSlider() {
        return slider(false);
    }

    private JSlider slider(boolean isPhiSlider) {
        for (Component child : components(root, new ArrayList<Component>())) {
            // The phi slider is told apart by being an MSlider; the speed slider is the plain
            // JSlider of the framework.
            if (child instanceof JSlider && (child instanceof MSlider) == isPhiSlider) {
                return (JSlider) child;
            }
        }
        return null;
    }

    private static List<Component> components(Container container, List<Component> all) {
        for (Component child : container.getComponents()) {
            all.add(child);
            // Pre-order: each child is listed before its own children.
            if (child instanceof Container) components((Container) child, all);
        }
        return all;
    }

    /** @return the drawing panel as it is painted now */
    private BufferedImage image() throws Exception {
        // The drawing panel is the component that the framework placed in the center of the
        // content pane.
        final JComponent panel = (JComponent) ((BorderLayout) root.getContentPane().getLayout())
            .getLayoutComponent(BorderLayout.CENTER);
        final BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
                                                      BufferedImage.TYPE_INT_RGB);
        // Painting on the event thread keeps timer ticks, which also run there, from changing the
        // frame during the paint.
        onEdt(new Runnable() {
            public void run() {
                Graphics g = image.createGraphics();
                panel.paint(g);
                g.dispose();
            }
        });
        return image;
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** counts the pixels near color from (x0,y0) to (x1,y1), in the drawing's units from
     *  origin; the drawing's scale is the one that the framework takes from the image size */
    private static int count(BufferedImage image, Color color, double[] origin,
                             double x0, double y0, double x1, double y1) {
        // Example: at 790 x 585 the scale is 1, and U's rectangle from (100, -2) to (300, 2)
        // covers px 141 to 341 and py 95 to 99.
        double scale = Math.min(image.getWidth()/790., image.getHeight()/585.);
        int n = 0;
        for (int px = (int) ((origin[0] + x0)*scale); px <= (origin[0] + x1)*scale; px++) {
            // y points up in the drawing units, so y1 gives the top pixel row and y0 the bottom
            // one.
            for (int py = (int) ((origin[1] - y1)*scale); py <= (origin[1] - y0)*scale; py++) {
                // Any part of the rectangle outside the image is skipped.
                if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight()) continue;
                Color c = new Color(image.getRGB(px, py));
                int dr = c.getRed() - color.getRed(), dg = c.getGreen() - color.getGreen(),
                    db = c.getBlue() - color.getBlue();
                // A pixel counts when its RGB distance to color is under 100, which lets
                // antialiased edges count too.
                if (dr*dr + dg*dg + db*db < 100*100) n++;
            }
        }
        return n;
    }

    private static void onEdt(Runnable task) throws Exception {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InvocationTargetException e) {
            // The failure from the event thread is rethrown as its own exception type rather than
            // wrapped.
            throw (Exception) e.getCause();
        }
    }
}
