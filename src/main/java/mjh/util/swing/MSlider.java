/*
 * Builds a slider that shows text labels at chosen values and reports its changes to a listener.
 */
package mjh.util.swing;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/** A slider with text labels at given values that sends its changes to a listener. */
public class MSlider extends JSlider {

    public MSlider(int orientation, int min, int max, int value, ChangeListener listener,
                   int[] tickValues, String[] tickLabels) {
        super(orientation, min, max, value);
        Hashtable<Integer, JComponent> labels = new Hashtable<Integer, JComponent>();
        for (int i = 0; i < tickValues.length; i++) {
            // Values and labels pair by index, so tickLabels needs at least as many entries as
            // tickValues; a repeated value keeps its last label.
            labels.put(Integer.valueOf(tickValues[i]), new JLabel(tickLabels[i]));
        }
        setLabelTable(labels);
        setPaintLabels(true);
        addChangeListener(listener);
    }
}
