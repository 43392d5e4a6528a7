package mjh.edu;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The start, stop and reset buttons of an animation. Each button first sets the state of
 *  the panel, then sends its action command to the listener.
 */
public class MControlAnimationPanel02 extends JPanel implements ActionListener {
    /**
     * These are the values that getState returns.
     */
    public static final int RESET = 0, RUNNING = 1, STOPPED = 2;
    private int state = RESET;
    private ActionListener listener;

    public MControlAnimationPanel02(boolean isVertical, ActionListener listener) {
        // The three buttons fill a column of three cells or a row of three cells.
        super(isVertical ? new GridLayout(3, 1) : new GridLayout(1, 3));
        this.listener = listener;
        String[] names = {"start", "stop", "reset"};
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(this);
            add(button);
        }
    }

    /**
     * The state is set before forwarding, so the listener's getState already sees the new state.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("start")) {
            state = RUNNING;
        } else if (cmd.equals("stop")) {
            state = STOPPED;
        } else {
            // Any command other than start or stop counts as reset.
            state = RESET;
        }
        listener.actionPerformed(e);
    }

    /** brings the panel back to its reset state */
    public void reset() {
        state = RESET;
    }

    /** @return RESET, RUNNING or STOPPED */
    public int getState() {
        return state;
    }
}
