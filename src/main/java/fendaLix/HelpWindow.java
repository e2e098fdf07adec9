/*
 * Shows an HTML page in a read-only editor pane inside a frame with a vertical scrollbar that is
 * always visible, and loads a new page when a link is activated. The constructor loads the first
 * address. After that, url holds the last address requested: a hyperlink changes it and an action
 * event reloads it. Load errors after construction are printed and never thrown.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 *  HelpWindow
 *
 *    Shows an HTML page and follows activated hyperlinks.
 */
public final class HelpWindow extends JFrame implements ActionListener, HyperlinkListener
    {
    private JEditorPane pageView = new JEditorPane();
    /**
     * Address of the page last requested. In hyperlinkUpdate it is replaced before setPage runs,
     * so it changes even when that load fails.
     */
    private String url = null;

    HelpWindow(String u) throws IOException
        {
        url = u;
        JScrollPane scrollpane = new JScrollPane(pageView,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pageView.setEditable(false);
        pageView.setAutoscrolls(true);
        pageView.setContentType("text/html");
        // Loaded on this thread, so a page that cannot be reached throws to the caller.
        ((javax.swing.text.AbstractDocument) pageView.getDocument()).setAsynchronousLoadPriority(-1);
        pageView.addHyperlinkListener(this);
        add(scrollpane, "Center");
        // Comes after setContentType and addHyperlinkListener, so the first page is parsed as HTML
        // and its links already report events.
        pageView.setPage(url);
        setSize(450, 350);
        setVisible(true);
        }

    /**
     * Reloads the current address. A listener method cannot throw IOException, so the failure is
     * printed instead.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
        {
        try
            {
            pageView.setPage(url.toString());
            }
        catch (IOException e)
            {
            e.printStackTrace();
            }
        }

    @Override
    public final void hyperlinkUpdate(HyperlinkEvent event)
        {
        // Only ACTIVATED events navigate; ENTERED and EXITED hover events fall through and change
        // nothing.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
            try
                {
                url = event.getURL().toString();
                pageView.setPage(url);
                }
            catch (IOException e)
                {
                e.printStackTrace();
                }
            }
        }
    }
