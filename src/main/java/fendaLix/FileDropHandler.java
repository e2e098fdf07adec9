/*
 * Takes files dropped on the main window, keeps those ending in jpg, jpeg, tiff, tif, psd, bmp,
 * png or gif, and then calls owner.processFiles(). drop examines each dropped file itself and
 * hands each directory to collectFiles, which recurses with the same filter. Kept paths go into
 * the static MainFrame.fileList and are counted in MainFrame.pageCount, and the rest go to
 * LogWriter.logSkip. A .jpe file may first be renamed to .jpg on disk after a yes/no dialog.
 */
package fendaLix;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

final class FileDropHandler extends DropTargetAdapter 
{
    private MainFrame owner;

    FileDropHandler(MainFrame owner) 
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void dragOver(DropTargetDragEvent dtde)
    {
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) 
        {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        } 
        else 
            dtde.rejectDrag();		
    }
    
    public final void drop(DropTargetDropEvent evt)
    {
        MainFrame.progressBar.setString("準備中です");
        MainFrame.progressBar.setStringPainted(true);			
        // paintImmediately draws the status text now. drop runs on the event dispatch thread, so a
        // queued repaint would not appear until the whole drop had been processed.
        MainFrame.progressBar.paintImmediately(MainFrame.progressBar.getVisibleRect());
        MainFrame.instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        LogWriter.logSpecifiedSize(MainFrame.presetCombo.getSelectedItem().toString());
        try 
        {
            if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                // acceptDrop must come before getTransferData, or the transfer data is not
                // available to the target.
                evt.acceptDrop(DnDConstants.ACTION_COPY);
                Transferable tr = evt.getTransferable();
                List list = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
                Iterator it=list.iterator();
                String s="";

                while(it.hasNext())
                {
                    File f=(File)it.next();
                    String fname = f.getPath();
                    if(!f.isDirectory())
                    {
                        // i is the last dot in the path, or -1 if there is none; with -1, s2
                        // becomes the whole lowercased path and matches no extension. Example:
                        // a.JPE gives s2 = jpe.
                        int i = (s = f.getAbsolutePath()).lastIndexOf(".");
                        String s2 = s.substring(i + 1, s.length()).toLowerCase();

                        Boolean Jpe=false;
                        // 2 is JOptionPane.CANCEL_OPTION, not YES_OPTION (0), so a file is renamed
                        // only when the dialog below returns yes.
                        int answer=2;
                        // Paths for which MainFrame.countOccurrences returns nonzero are passed
                        // over entirely, neither added nor logged.
                        if(MainFrame.countOccurrences(s) == 0)
                        {
                            if(s2.equals("jpe")){
                                if(!Jpe && f.isFile()){
                                    // Each .jpe file dropped directly gets its own dialog; closing
                                    // the dialog returns CLOSED_OPTION, which counts as no.
                                    answer = JOptionPane.showConfirmDialog(null,"ファイルの拡張子(jpe)を(jpg)に変更します\n変更を元にもどすことはできません。\nはい--[jpg]にする / いいえ--[jpe]はスキップ","はい--[jpg]にする/いいえ--[jpe]はスキップ",JOptionPane.YES_NO_OPTION);
                                    Boolean.valueOf(true);
                                }
                            }
                            if(answer == JOptionPane.YES_OPTION)
                            {
                                s = MainFrame.renameFile(s,".jpg");
                                f = new File(s);
                                // s2 is recomputed from the old i, so it reads jpg only while
                                // renameFile leaves the path before that dot unchanged.
                                s2 = s.substring(i + 1, s.length()).toLowerCase();
                            }			
                            
                            CatalogSettingsFrame.readColorSetting("color.logTxt");
                            
                            // Checks the possibly renamed name: a file named exactly Thumbs.jpg, a
                            // name starting with a dot, or an unreadable file is logged as
                            // skipped.
                            if(f.getName().equals("Thumbs.jpg") ||
                               f.getName().substring(0, 1).equals(".") ||
                               !f.canRead())
                            {
                                // logSkip can throw FileNotFoundException, which is not caught
                                // here; it reaches the IOException handler below, and the whole
                                // drop is rejected.
                                LogWriter.logSkip(f.getAbsolutePath());
                            }
                            else if(s2.equals("jpg") || s2.equals("jpeg") ||
                                    s2.equals("tiff") || s2.equals("tif") ||
                                    s2.equals("psd")  || s2.equals("bmp") ||
                                    s2.equals("png")  || s2.equals("gif"))
                            {
                                // Each kept file adds one page and resets ContactSheet.savedCount
                                // to 0.
                                MainFrame.fileList.add(s);
                                MainFrame.pageCount++;
                                ContactSheet.savedCount = 0;
                            }
                            else
                            {
                                LogWriter.logSkip(f.getAbsolutePath());
                            }
                        }
                    }
                    else
                    {
                        // Directories skip the countOccurrences check.
                        collectFiles(s,f,fname);
                    }
                }
                // Shows MainFrame.pageCount, which this method only increments and never resets.
                MainFrame.fileCountLabel.setText(MainFrame.pageCount + "");
                MainFrame.fileCountLabel.paintImmediately(MainFrame.fileCountLabel.getVisibleRect());
                evt.dropComplete(true);
                try
                {
                    owner.processFiles();
                }
                catch(InterruptedException e)
                {}
                // Returning skips rejectDrop, which runs only when the flavor is missing or the
                // transfer threw.
                return;
            }
        } 
        catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        evt.rejectDrop();
    }
    
    /**
     * Builds each child path as dirPath + separator + name and applies drop's extension filter.
     * Jpe and answer are local to one call, so the dialog appears at most once per directory and
     * its answer is reused for later .jpe files there, while each subdirectory asks again.
     */
    private String collectFiles(String s,File f,String dirPath)
    {		
        String[] files = f.list();			
       
        Boolean Jpe = false;
        int answer = 2;
       
        for(int i = 0; i < files.length; i++)			// 選択ファイル数ループ
        {
            s=dirPath + File.separatorChar + files[i];
            
            f=new File(s);
            
            if(!f.isDirectory())	
            {
                int j = s.lastIndexOf(".");
                String s2 = s.substring(j + 1, s.length()).toLowerCase();
                
                if(s2.equals("jpe") && !Jpe && !f.isDirectory())
                {	
//			ファイル拡張子(jpe)の変更					
                    answer = JOptionPane.showConfirmDialog(null,"ファイルの拡張子(jpe)を(jpg)に変更します\n変更を元にもどすことはできません。\nはい--[jpg]にする/いいえ--[jpe]はスキップ" , "はい--[jpg]にする/いいえ--[jpe]はスキップ", JOptionPane.YES_NO_OPTION);
                    Jpe = true;
                }
                // answer persists across entries, so the extension test stops a yes from renaming
                // other files. Example: a.jpe, b.jpe and c.png with yes renames a and b and leaves
                // c.
                if(answer == JOptionPane.YES_OPTION && s2.equals("jpe"))
                {
//			ファイル拡張子(jpe)の変更
                    s = MainFrame.renameFile(s, ".jpg");
                    f = new File(s);
                    s2 = s.substring(j+1, s.length()).toLowerCase();				
                }
                
                CatalogSettingsFrame.readColorSetting("color.logTxt");
                if(files[i].equals("Thumbs.jpg") ||
                    f.getName().substring(0,1).equals(".") ||
                    !f.canRead())
                {					
                    // Unlike in drop, a failed skip log here is ignored and the walk continues.
                    try {							
                        LogWriter.logSkip(f.toString());
                        
                    } catch (FileNotFoundException fol) {}					
                }
                else if(s2.equals("jpg") || s2.equals("jpeg") || 
                    s2.equals("tiff") || s2.equals("tif") || 
                    s2.equals("png") || s2.equals("psd") || 
                    s2.equals("bmp") || s2.equals("png") || 
                    s2.equals("gif"))
                {						
                    MainFrame.fileList.add(s);
                    MainFrame.pageCount++;
                    ContactSheet.savedCount = 0;
                }
                else 
                {
                    try {
                        LogWriter.logSkip(s);
                        
                    } catch (FileNotFoundException fnf) {}
                }
            }			
            else 
            {
                collectFiles(s,f,s);
            }
        }
        return s;
    }
}
