/*
 * Calls MainFrame.showMainWindow first and only then hides the given splash window, all in a
 * single run.
 */
package fendaLix;

import javax.swing.JWindow;

final class SplashHider implements Runnable 
{
    private JWindow window;
    
    SplashHider(JWindow window)
    {
        this.window = window;
    }
    
    public final void run() 
    {
        MainFrame.showMainWindow();
        window.setVisible(false);
    }
}
