package fendaLix;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLossRelayA extends FocusAdapter
    {
    private MainFrame addr;

    FocusLossRelayA(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void focusLost(FocusEvent e)
        {
        addr.handlePhotographerFocus(e);
        }
    }
