package mjh.util.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** A panel with a GridBagLayout that places components by their grid cells. */
public class MGridBagPanel extends JPanel {
    private int gap;

    /** @param gap = space in pixels around each component */
    public MGridBagPanel(int gap) {
        super(new GridBagLayout());
        this.gap = gap;
    }

    public void add(Component component, int x, int y) {
        // The component takes one cell.
        add(component, x, y, 1, 1);
    }

    public void add(Component component, int x, int y, int width, int height) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.gridheight = height;
        // The gap is the same on all four sides, so neighbours end up 2·gap apart.
        c.insets = new Insets(gap, gap, gap, gap);
        add(component, c);
    }
}
