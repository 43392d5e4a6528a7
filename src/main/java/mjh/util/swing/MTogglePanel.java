package mjh.util.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/** A row or column of toggle buttons of which one is selected at a time. */
public class MTogglePanel extends JPanel {
    private ButtonGroup group = new ButtonGroup();

    /** @param isVertical = buttons in a column instead of a row
     *  @param firstIsSelected = the first button is selected at the start
     */
    public MTogglePanel(String[] names, boolean isVertical, ActionListener listener,
                        boolean firstIsSelected) {
        // One cell per name, either in a column or in a row.
        super(isVertical ? new GridLayout(names.length, 1) : new GridLayout(1, names.length));
        for (int i = 0; i < names.length; i++) {
            group.add(new MToggleButton(names[i], listener, this));
        }
        if (firstIsSelected) {
            // The first button added is selected; with no names, nextElement throws
            // NoSuchElementException.
            group.getElements().nextElement().setSelected(true);
        }
    }

    /** sends the choices also to listener */
    public void addActionListener(ActionListener listener) {
        // The listener is called on every click, including a click on the button that is already
        // selected.
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            e.nextElement().addActionListener(listener);
        }
    }

    public String getSelectionString() {
        // Needs a selected button; getSelection() returns null while none is chosen.
        return group.getSelection().getActionCommand();
    }
}
