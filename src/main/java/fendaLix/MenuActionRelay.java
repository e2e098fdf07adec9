package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionRelay implements ActionListener

    {
    private MainFrame addr;

    MenuActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleMenuEvent(e);
        }
    }
