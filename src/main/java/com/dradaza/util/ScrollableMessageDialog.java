/*
 * Shows a modal dialog with a wrapped, read-only header above a scrollable monospaced body, and
 * Copy and OK buttons aligned to the bottom right. The constructor builds and packs the whole
 * layout once. Callers then set the header and body text and the body's wrap and edit flags before
 * calling displayWindow, which applies those flags and blocks until the dialog is hidden. OK hides
 * the dialog, and Copy puts the body text on the system clipboard. Each button sizes itself from
 * its label text, so longer labels get wider buttons.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ScrollableMessageDialog extends JDialog
{
//*******************************************************************************************************************

    private static final int BUTTON_WIDTH_PREFERRED = 75; // pixels
    /**
     * Extra width added to the measured label width, so a 50-pixel label gives an 85-pixel button,
     * which is above the 75-pixel minimum.
     */
    private static final int BUTTON_WIDTH_PAD = 35; // pixels
    private static final int BUTTON_HEIGHT = 25; // pixels
    
    /**
     * Preferred size of the body scroll pane; pack uses it to set the dialog's initial size.
     */
    private static final Dimension DIMENSION_BODY_MESSAGE = new Dimension(700, 400);

//*******************************************************************************************************************

    private JFrame iJFrameParent;
    
    private JPanel iJPanelMain = new JPanel();
    private JPanel iJPanelButtons = new JPanel();
    
    private JTextArea iJTextAreaHeader = new JTextArea();
    private JTextArea iJTextAreaBody = new JTextArea();
    private JScrollPane iJScrollPaneBody;
    
    /**
     * Both buttons are built during field initialization, before the constructor body runs, so
     * their labels are read from the bundle at that point.
     */
    ResizingButton iResizingButtonCopy = new ResizingButton(this, CcMasterBundle.getString("BUTTON_TEXT_COPY"));
    ResizingButton iResizingButtonOK = new ResizingButton(this, CcMasterBundle.getString("BUTTON_TEXT_OK"));
    
    /**
     * Wrap and edit settings for the body are held here and copied onto the text area only in
     * displayWindow, so setter calls take effect on the next display.
     */
    boolean ibWordWrap = true;
    boolean ibLineWrap = true;
    boolean ibEditable = false;
    
//*******************************************************************************************************************

    public ScrollableMessageDialog(JFrame aJFrame,
                                   String astrTitle)
    {
        // Passing true makes the dialog modal, so setVisible(true) in displayWindow does not
        // return until the dialog is hidden again.
        super(aJFrame, astrTitle, true);
        iJFrameParent = aJFrame;
        initializeWindow();
    }
    
    public void displayWindow()
    {
        // Moving the caret to the start makes the body open scrolled to the top of the text,
        // whatever position the caret was left at.
        iJTextAreaBody.setCaretPosition(0);
        iJTextAreaBody.setLineWrap(ibLineWrap);
        iJTextAreaBody.setWrapStyleWord(ibWordWrap);
        iJTextAreaBody.setEditable(ibEditable);
        // The dialog is re-centred over the parent on every display; with a null parent Swing
        // centres it on the screen.
        setLocationRelativeTo(iJFrameParent);
        // Blocks here until OK, or closing the window, hides the modal dialog.
        setVisible(true);
    }
    
    public void hideWindow()
    {

        setVisible(false);
    }
    
    public void setHeaderText(String astrHeaderText)
    {
        iJTextAreaHeader.setText(astrHeaderText);
    }
    
    public void setBodyText(String astrBodyText)
    {
        iJTextAreaBody.setText(astrBodyText);
    }
    
    /**
     * BoxLayout skips invisible components, so hiding Copy leaves OK alone at the right edge.
     */
    public void setCopyButtonVisible(boolean abCopyButtonVisible)
    {
        iResizingButtonCopy.setVisible(abCopyButtonVisible);
    }
    
    public void setEdtable(boolean abEditable)
    {
    	ibEditable = abEditable;
    }
    
    public void setWordWrap(boolean abWordWrap)
    {
    	ibWordWrap = abWordWrap;
    }
    
    public void setLineWrap(boolean abLineWrap)
    {
    	ibLineWrap = abLineWrap;
    }
    
//*******************************************************************************************************************

    private void initializeWindow()
    {
        //
        // Event Handlers
        //
        iResizingButtonCopy.addActionListener(new ActionListenerCopy());
        iResizingButtonOK.addActionListener(new ActionListenerOK());

        //
        // JPanels
        //
        JPanel lJPanelButtons = new JPanel();
        // Glue before the buttons takes up the spare width and pushes both buttons to the right;
        // the strut keeps 5 pixels between them.
        lJPanelButtons.setLayout(new BoxLayout(lJPanelButtons, BoxLayout.X_AXIS));
        lJPanelButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        lJPanelButtons.add(Box.createHorizontalGlue());
        lJPanelButtons.add(iResizingButtonCopy);
        lJPanelButtons.add(Box.createHorizontalStrut(5));
        lJPanelButtons.add(iResizingButtonOK);
        
        //
        // JTextAreas
        //
        iJTextAreaHeader.setLineWrap(true);
        // The header wraps at word boundaries, cannot be edited and uses the option-pane
        // background, so it reads as message text rather than as an input field.
        iJTextAreaHeader.setWrapStyleWord(true);
        iJTextAreaHeader.setCaretPosition(0);
        iJTextAreaHeader.setEditable(false);
        iJTextAreaHeader.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
        iJTextAreaHeader.setBackground(UIManager.getColor("OptionPane.background"));
        
        // A monospaced font keeps column-aligned body text lined up.
        iJTextAreaBody.setFont(new Font("monospaced", Font.PLAIN, 12));
        // Scroll bars appear only when needed; while line wrap is on, lines wrap to the visible
        // width, so the horizontal bar does not appear.
        iJScrollPaneBody = new JScrollPane(iJTextAreaBody,
                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        iJScrollPaneBody.setBorder(BorderFactory.createLoweredBevelBorder());
        iJScrollPaneBody.setPreferredSize(DIMENSION_BODY_MESSAGE);
        
        //
        // Main panel
        //
        iJPanelMain.setLayout(new BorderLayout());
        // In BorderLayout, only the centre body grows when the dialog is resized; the header and
        // the button row keep their preferred heights.
        iJPanelMain.add(iJTextAreaHeader, BorderLayout.NORTH);
        iJPanelMain.add(iJScrollPaneBody, BorderLayout.CENTER);
        iJPanelMain.add(lJPanelButtons, BorderLayout.SOUTH);
        iJPanelMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        getContentPane().add(iJPanelMain);
        // Pack sizes the window from the preferred sizes of its parts, mainly the 700 by 400 body,
        // so it has to run after every component has been added.
        pack();
        
        iResizingButtonOK.requestFocus();
    }
    
//*******************************************************************************************************************

    private class ActionListenerCopy extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Copies the whole body text, including any edits made while it is editable, whatever
            // part of it is selected.
            String lstrBody = iJTextAreaBody.getText();
            
            // No clipboard owner is given, so nothing is told when another program later replaces
            // the clipboard contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(lstrBody), null);
        }
    }
    
    private class ActionListenerOK extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            hideWindow();
        }
    }
    
//*******************************************************************************************************************

    public static class ResizingButton extends JButton
    {
        /**
         * Fixes the preferred size at the label width plus 35 pixels, never under 75, with a
         * height of 25. A 30-pixel label gives max(65, 75) = 75, and a 60-pixel label gives 95.
         */
        public ResizingButton(ScrollableMessageDialog acc, String astrText)
        {
            super(astrText);
            
            // The width is measured once, with the button's font at construction, so later font or
            // text changes do not resize the button.
            FontMetrics lFontMetrics = getFontMetrics(getFont());
            int liTextWidth = lFontMetrics.stringWidth(this.getText());
            int liButtonWidth = Math.max((liTextWidth + BUTTON_WIDTH_PAD), BUTTON_WIDTH_PREFERRED);
            
            setPreferredSize(new Dimension(liButtonWidth, BUTTON_HEIGHT));
        }
    }
    
//*******************************************************************************************************************

}
