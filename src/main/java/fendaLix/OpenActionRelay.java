package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenActionRelay implements ActionListener
    {
    private MainFrame addr;

    OpenActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleOpenEvent(e);
        }

    }
