/*
 * Runs a frame-by-frame animation in a Swing root pane. A 40 ms timer raises a timing fraction
 * from 0 to 1 at a pace set by the speed slider and draws lasting marks onto a basic image. That
 * image is then copied into a frame image, the passing overlay is drawn on top, and the drawing
 * panel paints the result. Resizing the drawing panel or choosing another animation rebuilds both
 * images at the panel's size and restarts at fraction 0 through newAnimationTask. The start, stop
 * and reset buttons drive the timer, and init() runs the subclass hooks in a fixed order.
 */
package mjh.edu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import mjh.util.swing.MTogglePanel;

/** A root pane that runs an animation. The basic image is drawn once for each new animation;
 *  for every timing fraction from 0 to 1 the frame image is copied from it and drawn on.
 *  Subclasses set the fields in firstInitializations and draw in the hooks; init() must be
 *  called after construction.
 */
public abstract class MAnimationRootPane02 extends JRootPane {
    protected String title = "";
    /**
     * Resource name looked up relative to the runtime class by init(); when no such resource
     * exists, the defaults stay.
     */
    protected String propertiesFileString;
    protected String[][] parameterInfo;
    protected String aboutString = "", aboutTitle = "";
    /**
     * Reference size for a resizeFactor of 1; the factor is the smaller of the panel's width and
     * height ratios to it.
     */
    protected int initialImageWidth = 400, initialImageHeight = 300;
    protected int frameWidth = 500, frameHeight = 400;
    /**
     * Named colors; the code here reads only "background", which fills the basic image before each
     * new animation.
     */
    protected Map<String, Color> colors = new HashMap<String, Color>();
    protected boolean controlAnimationPanelIsVertical = true;
    protected int speedSliderOrientation = SwingConstants.VERTICAL;
    protected double resizeFactor = 1.;
    protected int fontSize;
    protected String chosenButtonString = "";
    protected MTogglePanel selectAnimationPanel;
    protected MControlAnimationPanel02 controlAnimationPanel;
    protected JSlider speedSlider;
    /**
     * False from each new animation until the timer first wraps the fraction from 1 back to 0.
     */
    protected boolean firstCycleIsFinished;
    /**
     * Copy of the control panel's state, refreshed after each button action; during a start action
     * it still holds the state before the click, which tells a start from reset apart from a
     * resume.
     */
    protected int state = MControlAnimationPanel02.RESET;
    /** stops the animation and draws it anew at timing fraction 0 */
    protected Runnable newAnimationTask = new Runnable() {
        public void run() {
            // The timer is stopped first so that no tick draws on the images while they are
            // replaced below.
            timer.stop();
            initChosenAnimation();
            // Both images are replaced at the panel's current size, so the panel must have
            // positive width and height here; the resize listener only calls this when it does.
            basicImage = new BufferedImage(drawingPanel.getWidth(), drawingPanel.getHeight(),
                                           BufferedImage.TYPE_INT_RGB);
            frameImage = new BufferedImage(drawingPanel.getWidth(), drawingPanel.getHeight(),
                                           BufferedImage.TYPE_INT_RGB);
            // The background fill comes before drawBasicImage so every new animation starts from a
            // cleared image.
            Graphics2D g2D = createGraphics(basicImage);
            g2D.setColor(colors.get("background"));
            g2D.fillRect(0, 0, basicImage.getWidth(), basicImage.getHeight());
            drawBasicImage(g2D);
            g2D.dispose();
            timingFraction = 0.f;
            firstCycleIsFinished = false;
            drawFrame();
        }
    };

    private boolean menuBar = false;
    private float timingFraction;
    private BufferedImage basicImage, frameImage;
    private JPanel drawingPanel;
    /**
     * Fires every 40 ms on the event thread; each tick adds slider value/1000, so at the default 4
     * a cycle takes 250 ticks, about 10 s, and at 20 it takes 50 ticks, about 2 s.
     */
    private Timer timer = new Timer(40, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The first cycle ends at exactly 1, so the curves reach the end of the axis.
            if (timingFraction >= 1.f) {
                timingFraction = 0.f;
                firstCycleIsFinished = true;
            } else {
                // Example: at 0.99 with the slider at 20, 1.01 is clamped to 1.0, that frame is
                // drawn, and the next tick wraps to 0.
                timingFraction = Math.min(1.f, timingFraction + speedSlider.getValue()/1000.f);
            }
            // Marks drawn here stay on the basic image for the rest of the animation, also after
            // the wrap; only newAnimationTask clears them.
            Graphics2D g2D = createGraphics(basicImage);
            drawOnBasicImage(g2D, timingFraction);
            g2D.dispose();
            drawFrame();
        }
    });

    /** sets up the root pane: defaults, settings file, colors and components */
    public void init() {
        firstInitializations();
        Properties properties = new Properties();
        // A missing resource leaves properties empty, so processExternalParameters keeps the
        // defaults from firstInitializations; a read error is only printed.
        InputStream in = getClass().getResourceAsStream(propertiesFileString);
        if (in != null) {
            try {
                properties.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Order matters: the settings override the defaults, processColors then works from the
        // final colors, and initComponents comes after both.
        processExternalParameters(properties);
        processColors();
        initComponents();
        // selectAnimationPanel is not created in this class, so a hook run above must have set it;
        // choosing an animation resets the controls and restarts.
        selectAnimationPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetAnimation();
            }
        });
        // The Help menu with its About item exists only when the settings set menuBar to true.
        if (menuBar) {
            JMenuItem aboutItem = new JMenuItem("About");
            aboutItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JOptionPane.showMessageDialog(MAnimationRootPane02.this,
                        "<html>" + aboutString + "</html>", aboutTitle,
                        JOptionPane.INFORMATION_MESSAGE);
                }
            });
            JMenu menu = new JMenu("Help");
            menu.add(aboutItem);
            setJMenuBar(new JMenuBar());
            getJMenuBar().add(menu);
        }
    }

    /** shows the root pane in a frame that exits the program when closed */
    public void showFrame() {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(this);
        frame.setSize(frameWidth, frameHeight);
        frame.setVisible(true);
    }

    protected void firstInitializations() {
        fontSize = 14;
        colors.put("background", Color.white);
    }

    protected void processExternalParameters(Properties properties) {
        colors.put("background", getColor(properties, "background", colors.get("background")));
        // parseBoolean gives true only for "true" in any letter case; any other value, or a
        // missing key, leaves no menu bar.
        menuBar = Boolean.parseBoolean(properties.getProperty("menuBar", "false"));
    }

    /** @return the color of a value such as #RRGGBB, or defaultColor if key is missing */
    protected Color getColor(Properties properties, String key, Color defaultColor) {
        String value = properties.getProperty(key);
        // Color.decode accepts forms such as #RRGGBB, 0x-prefixed hex or decimal, and throws
        // NumberFormatException for other text, which init does not catch.
        return value == null ? defaultColor : Color.decode(value.trim());
    }

    protected void initComponents() {
        // Until the first animation is built, frameImage is null and only the panel's own
        // background is painted.
        drawingPanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (frameImage != null) g.drawImage(frameImage, 0, 0, null);
            }
        };
        drawingPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // A zero-size event is skipped, as the new images need a positive size; example:
                // with the reference 400 x 300, a panel of 800 x 450 gives min(2, 1.5) = 1.5.
                if (drawingPanel.getWidth() > 0 && drawingPanel.getHeight() > 0) {
                    resizeFactor = Math.min(drawingPanel.getWidth()/(double) initialImageWidth,
                                            drawingPanel.getHeight()/(double) initialImageHeight);
                    // Sizes are set before the reset so the new images are drawn at the new scale;
                    // every resize restarts the animation.
                    processSize();
                    resetAnimation();
                }
            }
        });
        getContentPane().add(drawingPanel, BorderLayout.CENTER);
        controlAnimationPanel = new MControlAnimationPanel02(controlAnimationPanelIsVertical,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String cmd = e.getActionCommand();
                    if (cmd.equals("start")) {
                        // The panel has already set its own state, but the state field still holds
                        // the one before this click; so startAnimationAction runs for a start
                        // after reset and not when resuming after stop.
                        if (state == MControlAnimationPanel02.RESET) startAnimationAction();
                        timer.start();
                    } else if (cmd.equals("stop")) {
                        timer.stop();
                    } else {
                        // The panel sends no other command than reset here; it stops the timer and
                        // redraws fraction 0.
                        newAnimationTask.run();
                    }
                    state = controlAnimationPanel.getState();
                }
            });
        // Range 1 to 20, starting at 4; the timer reads it on every tick, so it must exist before
        // the timer first starts.
        speedSlider = new JSlider(speedSliderOrientation, 1, 20, 4);
    }

    private void resetAnimation() {
        // The panel is set back to reset without a button event, so the copy in state is refreshed
        // by hand.
        controlAnimationPanel.reset();
        state = controlAnimationPanel.getState();
        newAnimationTask.run();
    }

    private void drawFrame() {
        Graphics2D g2D = createGraphics(frameImage);
        // The lasting marks are copied first so the overlay never builds up from frame to frame;
        // drawForTimingFraction is the one that disposes this graphics.
        g2D.drawImage(basicImage, 0, 0, null);
        drawForTimingFraction(g2D, timingFraction);
        drawingPanel.repaint();
    }

    private static Graphics2D createGraphics(BufferedImage image) {
        Graphics2D g2D = image.createGraphics();
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g2D;
    }

    /** sets the sizes and transforms for resizeFactor */
    protected abstract void processSize();

    /** creates what is drawn in the colors */
    protected abstract void processColors();

    /** sets up the animation chosen in selectAnimationPanel */
    protected abstract void initChosenAnimation();

    /**
     * Draws the unchanging part of an animation onto the background-filled basic image, once for
     * each new animation.
     */
    protected abstract void drawBasicImage(Graphics2D g2D);

    /** draws what stays on the basic image at this timing fraction */
    protected abstract void drawOnBasicImage(Graphics2D g2D, float timingFraction);

    /** draws the frame for this timing fraction and disposes g2D */
    protected abstract void drawForTimingFraction(Graphics2D g2D, float timingFraction);

    /** called when the animation starts from its reset state */
    protected abstract void startAnimationAction();
}
