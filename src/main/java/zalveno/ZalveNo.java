package zalveno;

import java.awt.EventQueue;

/** Starts the three-phase animation in its own frame. */
public class ZalveNo {

    public static void main(String[] args) {
        // The Swing components are created and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MRootPane rootPane = new MRootPane();
                rootPane.init();
                rootPane.showFrame();
            }
        });
    }
}
