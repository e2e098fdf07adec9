/*
 * Ignores every action event; actionPerformed has an empty body, so registering this listener
 * changes nothing.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener
{
    private MainFrame owner;

    NoOpActionListener(MainFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
    }
}
