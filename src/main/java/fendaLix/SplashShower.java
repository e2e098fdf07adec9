/*
 * Loads splash.png relative to the piclesJx class, puts it into the given window as a label, sizes
 * the window with pack, centres it on screen and shows it.
 */
package fendaLix;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

final class SplashShower implements Runnable 
{
    private JWindow window;
    
    SplashShower(JWindow window) 
    {
        this.window = window;
    }
    
    public final void run() 
    {
        ImageIcon splashIcon = new ImageIcon(piclesJx.class.getResource("splash.png"));

        window.getContentPane().add(new JLabel(splashIcon));
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }
}
