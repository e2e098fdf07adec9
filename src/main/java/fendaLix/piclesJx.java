package fendaLix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class piclesJx extends JPanel {

    public piclesJx() {
        super(new BorderLayout());

        try {
            // Sleeps three seconds on the constructing thread, here main.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        JTree tree = new JTree();
        JScrollPane treeView = new JScrollPane(tree);

        add(treeView);

        setPreferredSize(new Dimension(320, 240));
    }

    public static void main(String[] args) {
        try {
            // If the system look and feel fails, the default one stays.
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // create window for the splash screen
        JWindow window = new JWindow();

        // Show the splash screen

        EventQueue.invokeLater(new SplashShower(window));

        //Create the tree and JFrame and put it all together.
        JFrame frame = new JFrame("fendaLix");
        frame.setDefaultCloseOperation(
                JFrame.EXIT_ON_CLOSE);

        // Construction blocks three seconds, keeping the splash up before the hider is queued
        // after the shower.
        Component contents = new piclesJx();
        frame.getContentPane().add(contents);

        //Lay out the window.
        frame.pack();
        // A null argument centres the frame on the screen.
        frame.setLocationRelativeTo(null);

        // Hide the splash screen

        EventQueue.invokeLater(new SplashHider(window));
    }		// main
}		// piclesJx
