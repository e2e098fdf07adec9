/*
 * Prepares a fixed-size window telling the user that memory has run out and that they should
 * restart and try again, with an OK button that ends the program. The constructor builds the
 * window and leaves it invisible, so the caller must call setVisible(true) to show it.
 */
package fendaLix;

import java.awt.CardLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public final class MemoryErrorFrame extends JFrame {
    
    /** Creates new form MemoryErrorFrame */
    public MemoryErrorFrame() {
        initComponents();
        URL imgURL = this.getClass().getResource("gear_logo16.png");
		Image img = Toolkit.getDefaultToolkit().createImage(imgURL);	
	    this.setIconImage(img);	
	    // Kept invisible after construction, so creating the frame does not display it.
	    setVisible(false);
    }
/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        panel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        okButton = new JButton();

        setResizable(false);
        getContentPane().setLayout(new CardLayout());

        textArea.setColumns(20);
        textArea.setEditable(false);
        textArea.setRows(5);
        textArea.setText("　　　\n　　　　メモリが不足しています、再起動後\n　　　　もう一度　実行してみて下さい。");
        scrollPane.setViewportView(textArea);

        okButton.setText(" O  K");
        okButton.addActionListener(new OptionsActionListener(this));

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Horizontally the text sits 26 pixels in at a fixed 327 pixels wide, the OK button starts
        // 148 pixels in, and at least 27 pixels of trailing space follows the wider row.
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelLayout.createSequentialGroup()
                .add(panelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelLayout.createSequentialGroup()
                        .add(26, 26, 26)
                        .add(scrollPane, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE))
                    .add(panelLayout.createSequentialGroup()
                        .add(148, 148, 148)
                        .add(okButton)))
                .addContainerGap(27, Short.MAX_VALUE))
        );
        // Vertically the order is a standard top gap, the text area at its preferred height, 30
        // pixels, the button, then at least 31 pixels below.
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(okButton)
                .addContainerGap(31, Short.MAX_VALUE))
        );

        getContentPane().add(panel, "card2");

        pack();
    }
    
    // OK ボタンでアプリケーションを終了する
    static void okButtonPressed(MemoryErrorFrame frame, ActionEvent event) {
        System.exit(0);
    }
    
    // Variables declaration
    private JButton okButton;
    private JPanel panel;
    private JScrollPane scrollPane;
    private JTextArea textArea;
    // End of variables declaration
    
}
