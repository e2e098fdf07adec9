package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionRelay implements ActionListener
    {
    private MainFrame addr;

    CloseActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleCloseEvent(e);
        }

    }
