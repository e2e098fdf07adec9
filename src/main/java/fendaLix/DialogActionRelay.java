package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionRelay implements ActionListener
    {
    private MainFrame addr;

    DialogActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleDialogEvent(e);
        }
    }
