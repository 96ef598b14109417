/*
 * Shows a modal, non-resizable dialog that lists locales in a read-only, single-selection table
 * and writes the chosen locale code back to the CcLocalizationTool that opened it. The rows come
 * from the array passed to the constructor or, when that array is null, from the children of the
 * locale XML document the tool supplies. OK reads column 0 of the selected row, passes it to the
 * tool's setSelectedLocale and closes the dialog. Cancel closes it and leaves the tool alone, and
 * both buttons do their work in actionPerformedWithException because they extend
 * BundleAbstractAction.
 */
package com.dradaza.i18n;

import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.log.Log;
import com.dradaza.reporting.CcReportingInvalidDataException;
import com.dradaza.reporting.CcReportingInvalidTemplateException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.Element;


/** Modifies standard JDialog to present the set of locales that can be
    selected by the user.
    @see  javax.swing.JDialog */
public class LocaleDialog extends JDialog


{
  JFrame                  iJFrame;
  JTable                  iJTable;
  MyTableModel            iDefaultTableModel;
  Document                iDocLocales;
  /**
   * Rows supplied by the caller; when this is null, refreshFileList builds the rows from
   * iDocLocales instead.
   */
  Object[][]              iobjArr = null;

  // -----------------------
  // Layout Constants
  // -----------------------
  private static final int BUTTON_WIDTH = 75;
  private static final int BUTTON_HEIGHT = 25;
  /**
   * Holds the same object as iJFrame, typed as the tool so the dialog can fetch the locale list
   * and set the selected locale.
   */
  private CcLocalizationTool iCcLocalizationTool;


public LocaleDialog (CcLocalizationTool aJFrame, Object[][] aobjArr)

   {
    super(aJFrame,"Select Locale",true);
    iCcLocalizationTool = aJFrame;
    iJFrame             = aJFrame;
    JMenuBar lJMenuBar  = this.getJMenuBar();
    if (lJMenuBar != null) {
      lJMenuBar.getSubElements();
    }
   
    setModal             (true);
    setResizable         (false);
    
    // Loaded before the table is built because refreshFileList reads this document whenever no
    // rows were passed in.
    iDocLocales = getLocaleList();
    
    JPanel lJPanelMain  = new JPanel(new BorderLayout());
    JPanel lJPanelPrintWhat = new JPanel(new BorderLayout());
    JPanel lJPanelButton        = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    
    // Build panels
    lJPanelMain.add         (lJPanelPrintWhat,BorderLayout.CENTER);
    lJPanelMain.add         (lJPanelButton,BorderLayout.SOUTH);
    
    this.getContentPane().add    (lJPanelMain,BorderLayout.CENTER);
    lJPanelMain.setBorder        (BorderFactory.createEmptyBorder (10, 10, 2, 10));

    // Build locale table panel
    lJPanelPrintWhat.add                (new JSeparator(),BorderLayout.CENTER);
    iDefaultTableModel = new MyTableModel(this, iobjArr, new String [] {"Locale","Language","Country"});
    // iobjArr is still null when the model above is created, so it must be assigned here, before
    // refreshFileList runs; refreshFileList then replaces iDefaultTableModel with a model over the
    // real rows.
    iobjArr = aobjArr;
    refreshFileList ();
    // Created only after refreshFileList so the table takes the rebuilt model; a later call to
    // refreshFileList replaces only the field and not the model this table holds.
    iJTable                     = new JTable(iDefaultTableModel);
    iJTable                     . setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane     lJScrollPaneFileList    = new JScrollPane(iJTable);
    
    lJPanelPrintWhat.add               (lJScrollPaneFileList);

    // Build panel for buttom row
    lJPanelButton.setBorder       (BorderFactory.createEmptyBorder (10, 5, 5, 2));

    JButton lJButtonOk = new JButton("OK");
    lJButtonOk.addActionListener(new OkAction(this, iJFrame));
    lJButtonOk.setDefaultCapable (true);
    lJButtonOk.setName           ("OK");
    lJButtonOk.setPreferredSize  (new Dimension(BUTTON_WIDTH,BUTTON_HEIGHT));
    lJPanelButton.add            (lJButtonOk);
    lJPanelButton.add            (Box.createRigidArea(new Dimension(5,0)));

    JButton lJButtonCancel = new JButton("Cancel");

    lJButtonCancel.addActionListener(new CancelAction(this, iJFrame));
    lJButtonCancel.setName           ("Cancel");
    lJButtonCancel.setPreferredSize  (new Dimension(BUTTON_WIDTH,BUTTON_HEIGHT));
    lJPanelButton.add                (lJButtonCancel);

    this.pack();
    int liH = this.getHeight();
    int liW = this.getWidth();
    // Widens the packed size by 60 pixels and keeps the packed height; for example, a packed width
    // of 300 becomes 360.
    liW += 60;
    this.setSize(liW,liH);
    this.setLocationRelativeTo(iJFrame);
    // Makes Enter trigger OK anywhere in the dialog.
    this.getRootPane().setDefaultButton(lJButtonOk);

   } // LocaleDialog constructor



public Document getLocaleList()

   {
    return (iCcLocalizationTool.getLocaleList());
   }



/**
 * When iobjArr is null, each child of the root element becomes one row made of its Locale,
 * Language and Country attribute values, in document order, so iDocLocales must be non-null in
 * that case. Otherwise the caller's rows are used unchanged.
 */
public void refreshFileList()

   {
    if (iobjArr == null) {
      Element lElemRoot = iDocLocales.getRootElement();
      List lList = lElemRoot.getChildren();
      Object[][] lobjArr = new Object[lList.size()][4];
      Iterator lIterator = lList.iterator();
      int li = 0;
      while (lIterator.hasNext()) {
        Element lElem = (Element) lIterator.next();
        Object[] lobj = new String[]{lElem.getAttributeValue("Locale"), lElem.getAttributeValue("Language"), lElem.getAttributeValue("Country")};
        lobjArr[li] = lobj;
        ++li;
      }    
      iDefaultTableModel = new MyTableModel(this, lobjArr, new String [] {"Locale","Language","Country"});
    } else {
      iDefaultTableModel = new MyTableModel(this, iobjArr, new String [] {"Locale","Language","Country"});
    }
    
   }



private static class OkAction extends BundleAbstractAction {
	private final LocaleDialog localeDialog;
	
	public OkAction(LocaleDialog localeDialog, JFrame aJFrame) {
		super(aJFrame);
		
		this.localeDialog = localeDialog;
	}


	/**
	 * Report exceptions and any other exception from actionOk are logged and shown in an error
	 * dialog titled with the OEM studio name. Because Exception is caught here, a failure in
	 * actionOk never reaches the exit path in BundleAbstractAction, and if it happens before hide
	 * the dialog stays open.
	 */
	public void actionPerformedWithException(ActionEvent e) {
	    try {
	        this.localeDialog.actionOk();
	      }
	      catch (CcReportingInvalidTemplateException exp) {
	          String lstrDisplay = "";
	          lstrDisplay += "The report templates are missing or have not been properly installed.\n";
	          lstrDisplay += "Please run the application setup and try again.";
	          Log.logException(exp, "actionOk()", this);
	            JOptionPane.showMessageDialog (this.localeDialog.iJFrame,
	                                           lstrDisplay,
	                                           CcOemBundle.getOemProperty("OEM_DRADAZA_STUDIO_NAME"),
	                                           JOptionPane.ERROR_MESSAGE);
	      }
	      catch (CcReportingInvalidDataException exp) {
	          String lstrDisplay = "The report generation failed due to an invalid source document.";
	          Log.logException(exp, "actionOk()", this);
	            JOptionPane.showMessageDialog (this.localeDialog.iJFrame,
	                                           lstrDisplay,
	                                           CcOemBundle.getOemProperty("OEM_DRADAZA_STUDIO_NAME"),
	                                           JOptionPane.ERROR_MESSAGE);
	      }
	      catch (Exception exp) {
	          Log.logException(exp, "actionOk()", this);
	            JOptionPane.showMessageDialog (this.localeDialog.iJFrame,
	                                           "The selected locale could not be applied.",
	                                           CcOemBundle.getOemProperty("OEM_DRADAZA_STUDIO_NAME"),
	                                           JOptionPane.ERROR_MESSAGE);
	      }			
	}
}

private void actionOk() throws Exception,CcReportingInvalidDataException, CcReportingInvalidTemplateException
   {
    //Check selections and set object state
    if (iJTable != null) {
      // getSelectedRow returns -1 when no row is selected; in that case no locale is set, but the
      // dialog still closes below.
      int index = iJTable.getSelectedRow();
      if (index > -1) {
        // Column 0 is the Locale column. A null value is only printed to the console and is still
        // passed on to the tool.
        String lstrSelected = (String) iDefaultTableModel.getValueAt(index,0);
        if (lstrSelected == null) {
          System.out.println("lstrSelected: "+lstrSelected+" iCcLocalizationTool.istrSelectedLocale: " + iCcLocalizationTool.getSelectedLocale());
        }
        iCcLocalizationTool.setSelectedLocale(lstrSelected);
      }
    }
    // Hiding and then disposing the modal dialog ends it and lets a blocked show call in the
    // opener return.
    this.hide();
    this.dispose();
   } // actionOk



private static class CancelAction extends BundleAbstractAction 
{
	private final LocaleDialog localeDialog;
	
	public CancelAction(LocaleDialog localeDialog, JFrame aJFrame) {
		super(aJFrame);
		
		this.localeDialog = localeDialog;
	}
	

	/**
	 * Disposes without calling setSelectedLocale, so the tool keeps whatever locale it had before.
	 */
	public void actionPerformedWithException(ActionEvent e) {
	    // Close the window
	    this.localeDialog.dispose();
	}
}



/**
 * Returns a fixed label and includes no field values.
 */
public String toString()
   
   {
    StringBuffer lSB  = new StringBuffer();
    
    lSB.append("\nLocaleDialog:");
    
    return lSB.toString();
   }



static class MyTableModel extends DefaultTableModel {
	private final LocaleDialog localeDialog;
	
	MyTableModel(LocaleDialog localeDialog, Object[][] aobjArrData, Object [] aobjArrHeader) {
		super(aobjArrData,aobjArrHeader);
		
		this.localeDialog = localeDialog;
	}
	  
	/**
	 * Returns false for every cell so the table serves only to pick a row.
	 */
	public boolean isCellEditable(int aiRow, int aiCol) {
		return false; //Disallow user editing of cells
	}
}


}
