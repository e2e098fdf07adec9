/*
 * Builds a fixed-size help window that shows a built-in, read-only Japanese text in a scrolling
 * area. The constructor lays out the components through initComponents and then sets the window
 * icon from a resource.
 */
package fendaLix;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public final class HelpFrame extends JFrame {
    
    /** Creates new form HelpFrame */
    public HelpFrame() {
        initComponents();
       	// getResource resolves the name relative to this class's package, so the image must sit
       	// beside HelpFrame in the fendaLix package.
       	URL imgURL = this.getClass().getResource("gear_logo16.png");
		Image img = Toolkit.getDefaultToolkit().createImage(imgURL);	
	    this.setIconImage(img);	    
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
      cardPanel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();

        setResizable(false);
        // The content pane holds only one card, so CardLayout simply makes the panel fill the
        // whole window.
        getContentPane().setLayout(new CardLayout());

        cardPanel.setBackground(new Color(255, 255, 255));

        textArea.setColumns(20);
        textArea.setEditable(false);
        textArea.setRows(5);
        // The text describes itself as a simple help page shown when there is no internet
        // connection. It covers what the program does and how to install and uninstall it on each
        // platform.
        textArea.setText("   \n   インターネットに接続されていない場合に表示される\n    簡易的な [ FendaLix ] の解説ページです。\n\n    可能であれば、インターネットに接続して、もう一度ヘルプ欄から\n    アクセスし直してください。\n\n            [ fendaLix ]  はフォルダー内の JPGなどの画像ファイルを\n            A4, B5, CDケースサイズや自由サイズなど、印刷可能な\n            各種サイズに適切な縦横コマ数を自動設定し、カタログ化\n            するためのプログラムです。\n            このプログラムは　Windows では　WindowsXP 以降と\n            Mac では　Leopard 以降に対応します。\n\n            インストールとアンインストール\n\n            Windowsの場合\n            ---------------------------------------------\n            インストール\n            fendaLix.zipを解凍後に [setup.exe] が作成される\n            この[setup.exe] を 実行し、案内に従ってインストールは\n            完了します。\n\n            fendaLix.exeを起動した時、Java の環境がインストールされて\n            いなければ、fendaLix が java 環境をインストールするよう\n            に促しますので、案内に従って Java環境をインストールの後\n            再度、fendaLix.exe から起動して下さい。\"\n\n            アンインストール\n            コントロールパネル上の[アプリケーションの追加削除]で\n            [fendaLix]を削除することでアンインストールは完了します。\n\n\n            Mac OSXの場合\n            ----------------------------------------------\n            インストール\n            fendaLix.zipを解凍後に [fendaLix] が作成される\n            この[fendaLix]を [ アプリケーション　フォルダ ] の中に\n            移動(またはコピー)して、必要とあればデスクトップに\n            [fendaLix]のエイリアスを作成\n\n            アンインストール\n            [ アプリケーション　フォルダ ] の中に入れた [fendaLix]\n            を削除することでアンインストールは完了\n");
        scrollPane.setViewportView(textArea);

        GroupLayout cardPanelLayout = new GroupLayout(cardPanel);
        cardPanel.setLayout(cardPanelLayout);
        // The scroll pane prefers 559 pixels wide and may grow without limit; vertically it
        // prefers 647, so pack() sizes the window around that area.
        cardPanelLayout.setHorizontalGroup(
            cardPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrollPane, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
        );
        cardPanelLayout.setVerticalGroup(
            cardPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scrollPane, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
        );

        getContentPane().add(cardPanel, "card2");

        // pack() runs after the layout is complete, so the window takes the preferred sizes set
        // above.
        pack();
    }
    
    // Variables declaration
    private JPanel cardPanel;
    private JScrollPane scrollPane;
    /**
     * Static, so the reference is shared by all HelpFrame instances and reassigned each time one
     * is built.
     */
    private static JTextArea textArea;
    // End of variables declaration
    
}
