package mjh.util.swing;

import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** A toggle button with its text as action command, added to a panel. */
public class MToggleButton extends JToggleButton {

    public MToggleButton(String text, ActionListener listener, JPanel panel) {
        super(text);
        // Listeners and MTogglePanel.getSelectionString identify the button by its text.
        setActionCommand(text);
        addActionListener(listener);
        panel.add(this);
    }
}
