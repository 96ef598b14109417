package com.dradaza.i18n;

import com.dradaza.designer.BasicTable;
import com.dradaza.i18n.util.CcBundleEditTreeXml;
import com.dradaza.i18n.util.CcUserObject;
import com.dradaza.init.CcConstants;
import com.dradaza.init.CcProperties;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Editor for one locale's resource bundle. Localizable keys are grouped in a tree, and a table
 * holds key, description and localization. Only values that differ from the parent locale's bundle
 * are saved.
 */
public class CcLocalizationTool extends JFrame {


	/** console title */
	private static final String CONSOLE_TITLE = "Localization Tool";
	
	/**
	 * Shown in the status bar in place of the parent locale when the parent is the base bundle.
	 * */
	private static final String BASE_BUNDLE = "Base Bundle";

	/** 
	 * Base name of the resource bundle files.
	 */
	private static final String BUNDLE_FILE_NAME_PREFIX = "CcMasterBundle";

	/** column indices, used for indexing a row (Vector) in the table model */
	private static final int COLUMN_INDEX_KEY = 0;
	private static final int COLUMN_INDEX_DESCRIPTION = 1;
	private static final int COLUMN_INDEX_LOCALIZATION = 2;
	
	private static final int TITLEBAR_ICON_WIDTH = 16;	
	private static final int TITLEBAR_ICON_HEIGHT = 16;
	private static final int TITLEBAR_ICON_SCALING_ALGORITHM = Image.SCALE_SMOOTH;	
	private static final Font FONT_STUDIO_STANDARD_PLAIN = new Font("Dialog", Font.PLAIN, 11);
	private static final Font FONT_STUDIO_STANDARD_ITALIC = new Font("Dialog", Font.ITALIC, 11);
	private static final Color COLOR_CELL_BACKGROUND_YELLOW = new Color(253, 252, 196);
	private static final int TABLE_HEADER_HEIGHT = 20;
	
	/** pixel position */
	private static final int SPLIT_PANE_DIVIDER_LOCATION = 200;
	
	private static final ImageIcon ICON_FOLDER_OPENED =
		new ImageIcon(ClassLoader.getSystemClassLoader().getResource("Folder Opened.png"));
		
	private static final ImageIcon ICON_FOLDER_CLOSED =
		new ImageIcon(ClassLoader.getSystemClassLoader().getResource("Folder Closed.png"));
	
	private static final ImageIcon ICON_LEAF =
		new ImageIcon(ClassLoader.getSystemClassLoader().getResource("Add16.gif"));
		
	private static final int FRAME_MARGIN_WIDTH = 50;
	private static final int FRAME_MARGIN_HEIGHT = 50;	

	/** persist() return codes */
	private static final int SAVE_FAIL = -1;
	private static final int SAVE_SUCCESS = 0;
	private static final String DRADAZA_XML_RESOURCE_EXTENSION = "cxr";
	private static final String LOCALES_XML_DOCUMENT_NAME = "CcLocales.cxl";

	
	/**
	 * CcLocalizationTool MEMBER VARIABLES
	 */

	/** 
	 * reference to this will be passed to JDialog instances 
	 * so it can be set as its the parent frame.
	 */
	private CcLocalizationTool iparent = null;
	
	/** 
	 * path on the command line minus the file name (which is formed 
	 * using bundle + locale + extension):
	 * CcMasterBundle_xx_YY.properties
	 */
	private String istrDefaultPath = null;
	
	/** if the frame content changes, says so to confirm on shut-down */
	private boolean ibUpdated = false;

	/** locale for file structure */
	private Locale iLocale = null;	
	private Locale iLocaleParent = null;	

	/** resource bundle for the locale displayed in the UI */
	private ResourceBundle iResourceBundle = null;
	/** resource bundle for the locale immediately below on the hierarchy (used for default values) */
	private ResourceBundle iResourceBundleParent = null;

	/** contains ONLY resources which differ from the parent - this written to the properties file */
	private Properties ipropState = null;

	/** 
	 * column names; used as a parameter for JTable - only a java.util.Vector is supported
	 */
	private Vector ivectColumnNames = null;
	
	/** model for the tree being populated */
	private DefaultMutableTreeNode iDefaultMutableTreeNode =	null;

	/** status bar components */
	private JLabel iJLabelStatusBar = null;
	private JPanel iJPanelStatusBar = null;

	/** table to be populated with localizable text */
	private BasicTable iJTable = null;

	private JTree iJTree = null;
	
	private JSplitPane iJSplitPane = null;
	
	private JScrollPane iJScrollPane = null;

	private CustomTableModel iTableModel = null;

	public LocaleDialog iLocaleDialog = null;
	
	/** used when displaying the Locale choices modal dialog from main(). */
	private String istrSelectedLocale = null;

	/** contains min/max lengths for string resources */
	public Hashtable ihashLengthData = new Hashtable();
		
	/*  MessageFormat objects for parsing resource bundle arguments  */
	private MessageFormat iMessageFormatBase = new MessageFormat("");
	private MessageFormat iMessageFormatLocalization = new MessageFormat("");

	/**
	 * locales currently supported, loaded from CcLocales.cxl
	 */
	public static final Object[][] cobjArrLocales;
	
	static Class objectClass;
	
	// Set the look and feel, then load the supported locales
	static {
		
		try {
			if ( System.getProperty("os.name").startsWith("Windows") ) {
				UIManager.setLookAndFeel(
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			
			UIManager.put("Tree.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("Table.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("TabbedPane.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("TextField.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("TextArea.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("Label.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("Button.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("ComboBox.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("List.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("ToolTip.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("CheckBox.font", FONT_STUDIO_STANDARD_PLAIN);
			UIManager.put("TitledBorder.font",FONT_STUDIO_STANDARD_PLAIN);
			
			UIManager.put("SplitPane.dividerSize", new Integer(5));
			
			UIManager.put("Viewport.background", new Color(231, 229, 226));
			UIManager.put("ScrollBar.track", UIManager.getColor("Panel.background"));
			
		
		} catch (Exception e) { e.printStackTrace(); }
		
		// Assigned after the look-and-feel setup; an exception in that setup is printed but does
		// not stop the locale list from loading.
		cobjArrLocales = loadLocales();
	}

	public void setSelectedLocale(String astrSelectedLocale){
		istrSelectedLocale = astrSelectedLocale;
	}
	
	public String getSelectedLocale(){
		return istrSelectedLocale;
	}
	
	/**
	 * Each row holds Locale, Language, Country and Encoding, in that order. Column 0 is what
	 * isValidLanguage_Country matches against.
	 */
	public static Object[][] loadLocales() {
		Document lDocument = getLocaleList();
		Element lElemRoot = lDocument.getRootElement();
		List lList = lElemRoot.getChildren();
		Object[][] lobjArr = new Object[lList.size()][4];
		Iterator lIterator = lList.iterator();
		int li = 0;
		while (lIterator.hasNext()) {
			Element lElem = (Element)lIterator.next();
			Object[] lobj = new String[] { 
				lElem.getAttributeValue("Locale"),
				lElem.getAttributeValue("Language"),
				lElem.getAttributeValue("Country"),
				lElem.getAttributeValue("Encoding") 
			};
			lobjArr[li] = lobj;
			li++;
		}
		return lobjArr;
	}	
	
	/**
	 * Read the list of available locales into a JDOM Document
	 * @return JDOM Document
	 */
	public static Document getLocaleList() {
		try {
			URL lUrl = ClassLoader.getSystemClassLoader().getResource(LOCALES_XML_DOCUMENT_NAME);
			InputStream lInputStream = lUrl.openStream();
			InputStreamReader lInputStreamReader = new InputStreamReader(lInputStream);
			try {
				return CcXmlIO.readXmlJDomDocument(lInputStreamReader);
			} finally {
				lInputStreamReader.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (CcUtilException cue) {
			cue.printStackTrace();
		}
		return null;
	}	
	
	/**
	 *	verifies Locales from command Line or user entered Locale 
	 * 	by comparing with the CcLocales.cxl Locale List
	 * 
	 * @return true if the locale's language and country are in the list
	 */
	public static boolean isValidLanguage_Country(String astrSelectedLocale){
		if (astrSelectedLocale == null) {
			return false;
		} else if (astrSelectedLocale.length() < 2) {
			return false;
		}
		// compare only language_country, ignoring any variant
		String lstrCompare = astrSelectedLocale;
		// Example: "en" stays "en", while "en_AU_WIN" becomes "en_AU".
		if(astrSelectedLocale.length() > 5)	{
			lstrCompare = astrSelectedLocale.substring(0,5);
		}
		for (int li = 0; li < cobjArrLocales.length; li++)	{
			if (cobjArrLocales[li][0].equals(lstrCompare)) {
				return true;
			}
		}
		return false;
	}		

	/**
	 * Program called as:
	 * 
	 * <path> <full locale> (i.e. en_AU, en_US, etc.)
	 * 
	 * ex: localizationTool /dev/cortnetwork/bundle/src en_AU
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// ResourceBundle.getBundle falls back to the default locale's bundle when the requested
		// locale has no file. Fixing the default to LOCALE_BASE makes that fallback independent of
		// the machine's locale.
		Locale.setDefault(CcConstants.LOCALE_BASE);
		CcLocalizationTool lCcLocalizationTool = new CcLocalizationTool();
		lCcLocalizationTool.iLocaleDialog = new LocaleDialog(lCcLocalizationTool, cobjArrLocales);		
		if (args.length < 1) {
			// there were no command line arguments
			System.out.println("No command line arguments were specified.");																			
			System.exit(1);
		}
		// user must specify absolute path to bundle directory as arg#0 with
		// locale string as optional second param (if they don't, a dialog is shown)
		File lFile =new File(args[0]);									
		if ( !lFile.exists() ) {
			System.out.println("Specified bundle directory " + args[0] + " does not exist.");
			System.exit(1);
		}
		// if locale not specified
		if ( args.length < 2 ) {
			// display a dialog with locale choices (including no selection): if nothing is chosen, system exits			
			lCcLocalizationTool.iLocaleDialog.show();
			String lstrLocale = lCcLocalizationTool.getSelectedLocale();
			if (lstrLocale == null) {
				System.out.println("No locale was selected, program ending.");																			
				System.exit(1);
			}
			String[] lstrArr = {args[0], lstrLocale};
			args = lstrArr;
		}
		lCcLocalizationTool.init(args);
		lCcLocalizationTool.pack();
		// stretch frame not to the full screen, but almost
		Dimension lDimensionScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1280x1024 screen gives a 1180x924 frame, placed at 50,50 so it is centred.
		int liWidthFrame = lDimensionScreen.width - FRAME_MARGIN_WIDTH * 2;
		int liHeightFrame = lDimensionScreen.height - FRAME_MARGIN_HEIGHT * 2;
		lCcLocalizationTool.setSize(liWidthFrame, liHeightFrame);
		// position the frame to the middle of the screen
		lCcLocalizationTool.setLocation(
			lDimensionScreen.width/2 - liWidthFrame/2, lDimensionScreen.height/2 - liHeightFrame/2);
		lCcLocalizationTool.setVisible(true);
	}

	/**
	 * Constructor 
	 */
	public CcLocalizationTool() {
		super(CONSOLE_TITLE);
		iparent = this;
	}

	/** 
	 * Initialization and display of the frame
	 * @param args command line parameters 
	 */
	public void init(String[] args) {

		// arg#0 must be a valid path already verified - may not be null
		istrDefaultPath = args[0];
		// arg#1 must be a valid locale: language_country_variant
		// verifies language and country parts of required locale param arg[1]
		if( !isValidLanguage_Country(args[1]) )
		{ 
			System.out.println("Locale "+args[1]+" is invalid (incorrect language and/or country).");
			System.out.println("Please try again without specifying a locale, and the system will");
			System.out.println("display a list of valid locales from which to choose.");
			exitSystem(1);
		}

		// locale
		iLocale = parseLocaleFromString(args[1]);
		// parent locale
		iLocaleParent = getParentLocale(iLocale);
		// resource bundle
		iResourceBundle = ResourceBundle.getBundle(BUNDLE_FILE_NAME_PREFIX, iLocale); 
		iResourceBundleParent =
			ResourceBundle.getBundle(BUNDLE_FILE_NAME_PREFIX, iLocaleParent);
		// properties
		ipropState = new SortedProperties(this);							

		// Closing is handled by WindowHandler, which calls actionForClose so unsaved changes can
		// be confirmed or the close cancelled.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// create column headers
		ivectColumnNames = new Vector();	
		ivectColumnNames.add("Key");
		ivectColumnNames.add("Description");
		ivectColumnNames.add("Localization");
		
		// create tree model - can't be null
		iDefaultMutableTreeNode = createNodes();
		// build Properties structure containing keys and localizations from iDefaultMutableTreeNode
		loadProperties();

		// create table model
		iTableModel = new CustomTableModel(this);
		// table
		iJTable = new BasicTable(iTableModel);
		// create a scroll pane and put the table view into it
		 JScrollPane scrollPane = new JScrollPane(iJTable);
		 // create tree based on model iDefaultMutableTreeNode
		 iJTree = new JTree(iDefaultMutableTreeNode);
		// Must follow creation of iJTree, since it reads the root from the tree's model.
		analyzeTreeBranchFinishedStates();
		
		// make room for selection box (doesn't appear in larger fonts)
		iJTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// change renderer
		iJTree.setCellRenderer(new BundleTreeCellRenderer(this));
		
		JScrollPane scrollPaneTree = new JScrollPane(iJTree);

		// add tree selection listener
		iJTree.addTreeSelectionListener(new TreeSelectionHandler());

		// status bar
		iJPanelStatusBar = new JPanel();
		iJLabelStatusBar = new JLabel(getStatusLabel());
		iJPanelStatusBar.add(iJLabelStatusBar);
		getContentPane().add(iJPanelStatusBar, BorderLayout.NORTH);

		// splitpane
		iJSplitPane = new JSplitPane(
			JSplitPane.HORIZONTAL_SPLIT, scrollPaneTree, scrollPane);

		getContentPane().add(iJSplitPane, BorderLayout.CENTER);

		addWindowListener(new WindowHandler(this));

		// change renderer for the Object class
		iJTable.setDefaultRenderer(
			( objectClass == null ?
				(objectClass = classForName("java.lang.Object")) : objectClass),
				new BundleTableCellRenderer(iJTable));

		// register an Editor for the Object class
		iJTable.setDefaultEditor(
			( objectClass == null ?
				(objectClass = classForName("java.lang.Object")) : objectClass),
				new BundleTableCellEditor(this, iJTable));
		
		iJTable.getModel().addTableModelListener(new TableModelHandler());
		
		iJTable.setHeaderHeight(TABLE_HEADER_HEIGHT);
		iJTable.getTableHeader().setReorderingAllowed(false);
		iJTree.setSelectionRow(0);
		
		this.setTitle(CONSOLE_TITLE + " - " + getPropertiesPath());

		// The logo's name is an encrypted setting; when it cannot be decrypted the window has no logo.
		try {
		ImageIcon lImageIconTitle =
			new ImageIcon(
				ClassLoader.getSystemClassLoader().getResource(
					CcProperties.getEncryptedCcProperty("oem.mainlogoname")));
		Image lImageTitle = lImageIconTitle.getImage();
		Image lImageTitleScaled =
			lImageTitle.getScaledInstance(
				TITLEBAR_ICON_WIDTH, TITLEBAR_ICON_HEIGHT, TITLEBAR_ICON_SCALING_ALGORITHM);
		ImageIcon lImageIconTitleScaled = new ImageIcon(lImageTitleScaled);
		setIconImage(lImageIconTitleScaled.getImage());
		} catch (RuntimeException re) {
		}

		iJSplitPane.setDividerLocation(SPLIT_PANE_DIVIDER_LOCATION);
		
	}
		
	/**
	 * A null or empty text shows as just the two-space indent.
	 */
	private void setStatusText(String astrStatusText) {
		if (astrStatusText == null || astrStatusText.length() == 0) {
			astrStatusText = "";
		}
		iJLabelStatusBar.setText("  " + astrStatusText);
	}	

	/**
	 * Populate the table with data row by row
	 * @param avect Vector passed from the TreeSelectionListener attache to the tree
	 */
	public Vector buildTableModel(Vector avect) {
		int liKey = COLUMN_INDEX_KEY;
		int liDescription = COLUMN_INDEX_DESCRIPTION;
		Vector lvect = new Vector();
		Enumeration lenum = avect.elements();  //iteration
		while ( lenum.hasMoreElements() ) {
			String[] lstrArrRow = (String[]) lenum.nextElement();
			// the value in the localization column
			Object lstrLocalValue = ipropState.get(lstrArrRow[liKey]);
			// create a row
			Vector lvectInner = new Vector();
			lvectInner.add(lstrArrRow[liKey]);
			lvectInner.add(lstrArrRow[liDescription]);
			if (lstrLocalValue == null) {
				lstrLocalValue = "";
			}
			
			lvectInner.add(lstrLocalValue);	
					
			// add the row to the table
			lvect.add(lvectInner);
		}
		return lvect;
	}
	
	/**
	 * Read XML and create a tree.
	 */
	private DefaultMutableTreeNode createNodes() {
		// load tree from XML
		try {
			return new CcBundleEditTreeXml().get("CcLocalizationTree.xml");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to load CcLocalizationTree.xml",
				CONSOLE_TITLE, JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Retrieve values for child leaves from the resource bundles
	 * into the Properties object
	 */
	private void loadProperties() {

		int liKey = COLUMN_INDEX_KEY;
		
		Enumeration lenumNodes = iDefaultMutableTreeNode.depthFirstEnumeration();
		while ( lenumNodes.hasMoreElements() ) {
			DefaultMutableTreeNode lDefaultMutableTreeNode = (DefaultMutableTreeNode) lenumNodes.nextElement();
		
			if (!lDefaultMutableTreeNode.isLeaf()) {
				continue;					
			}

			CcUserObject lCcUserObject = (CcUserObject) lDefaultMutableTreeNode.getUserObject();
			// Overwritten for every leaf, so after loading it holds the last leaf's data until a
			// tree selection replaces it.
			ihashLengthData = lCcUserObject.ihashLengthData;
			
			for ( int liIndex=0; liIndex<lCcUserObject.ivectTableData.size(); liIndex++ ) {
				String[] lstrArr = (String[]) lCcUserObject.ivectTableData.get(liIndex);
				// A value is stored only when it differs from the parent bundle's value, so an
				// unchanged translation does not appear in the saved file.
				String lstrKey = lstrArr[liKey];
				try {
					String lstrValue = iResourceBundle.getString(lstrKey);
					String lstrValueParent = iResourceBundleParent.getString(lstrKey);
					if (CcUtil.isSame(lstrValue, lstrValueParent) == false) {
						// keep only values which differ from the parent bundle
						ipropState.put(lstrKey, lstrValue);
					}
				} catch (MissingResourceException e) {
					// Shown once per missing key; loading continues with the remaining keys.
					JOptionPane.showMessageDialog(this,
						"Resource key " + lstrKey + " is specified in XML document, "
						+ "yet doesn't exist in any bundle.",
						CONSOLE_TITLE, JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * Writes only ipropState, that is, the differences from the parent. An IOException is reported
	 * and SAVE_FAIL is returned.
	 */
	private int persist() {

		setStatusText("Saving " + getPropertiesPath());
		
		try {
			File lFile = new File(getPropertiesPath());
			FileOutputStream lFileOutputStream = new FileOutputStream(lFile);
			try {
				ipropState.store(lFileOutputStream, BUNDLE_FILE_NAME_PREFIX + "_" + iLocale);
			} finally {
				lFileOutputStream.close();
			}
		} catch (IOException ue) {
			setStatusText("Error saving " + getPropertiesPath());
			JOptionPane.showMessageDialog(this, "Unable to save "
				+ getPropertiesPath(), CONSOLE_TITLE, JOptionPane.ERROR_MESSAGE);
			return SAVE_FAIL;
		}
		
		return SAVE_SUCCESS;

	}

	/**
	 * Called when the frame is closed.
	 */
	public void actionForClose() {

		/* save editor field contents if it was changing table values before close */
		if ( iJTable.isEditing() )
			iJTable.getCellEditor().stopCellEditing();

		/* if there was no change, exit without notifying */
		if ( ibUpdated == false )
			exitSystem(1);

		int liOption = JOptionPane.showConfirmDialog(this,
			"Do you want to save your changes?", CONSOLE_TITLE, JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);

		// Cancel or the close-window button pressed
		if ( liOption == JOptionPane.CANCEL_OPTION
			|| liOption == JOptionPane.CLOSED_OPTION ) {
			return;
		} 
		
		// NO to saving
		if ( liOption == JOptionPane.NO_OPTION )
			exitSystem(1);

		// YES: persist before exiting the program
		if ( persist() == SAVE_SUCCESS )
			exitSystem(0);

	}

	public void exitSystem(int aiReturn) {
		dispose();
		System.exit(aiReturn);
	}

	/**
	 * Goes through the tree and populates iDefaultMutableTreeNode branches
	 * with finished status.
	 */
	private void analyzeTreeBranchFinishedStates() {
		DefaultMutableTreeNode lDefaultMutableTreeNode =
			(DefaultMutableTreeNode) iJTree.getModel().getRoot();
		analyzeChildren(lDefaultMutableTreeNode);
		iJTree.repaint();
	}
	
	/**
	 * Recurse through the children of this node and tell it its real state.
	 */
	private TreeResults analyzeChildren(DefaultMutableTreeNode aDefaultMutableTreeNode) {

		int liCountFinished = 0;
		int liCountArgumentsMatch = 0;
		CcUserObject lCcUserObject = (CcUserObject) aDefaultMutableTreeNode.getUserObject();
		
		Enumeration lenumDefaultMutableTreeNode = aDefaultMutableTreeNode.children();
		while ( lenumDefaultMutableTreeNode.hasMoreElements() ) {
			DefaultMutableTreeNode lDefaultMutableTreeNode =
				(DefaultMutableTreeNode) lenumDefaultMutableTreeNode.nextElement();
			if ( lDefaultMutableTreeNode.isLeaf() ) {
				TreeResults lTreeResults = analyzeLeaf(lDefaultMutableTreeNode);
				if ( lTreeResults.ibFinished ) {
					++liCountFinished;
				}
				if ( lTreeResults.ibArgumentsMatch ) {
					++liCountArgumentsMatch;
				}
			} else {
				TreeResults lTreeResults = analyzeChildren(lDefaultMutableTreeNode);
				if ( lTreeResults.ibFinished ) {
					++liCountFinished;
				}
				if ( lTreeResults.ibArgumentsMatch ) {
					++liCountArgumentsMatch;
				}
			}
		}
		
		TreeResults lTreeResultsFinal = new TreeResults();
		lTreeResultsFinal.ibFinished = liCountFinished == aDefaultMutableTreeNode.getChildCount();
		lTreeResultsFinal.ibArgumentsMatch = liCountArgumentsMatch ==
			aDefaultMutableTreeNode.getChildCount();
		lCcUserObject.ibBranchFinished = lTreeResultsFinal.ibFinished;
		lCcUserObject.ibBranchArgumentsMatch = lTreeResultsFinal.ibArgumentsMatch;
		
		return lTreeResultsFinal;
	}

	private class TreeResults {
		public TreeResults() {
		}
		public boolean ibFinished;
		public boolean ibArgumentsMatch;
	}
	
	/**
	 * Analyze this leaf and set its state.
	 */
	private TreeResults analyzeLeaf(DefaultMutableTreeNode aDefaultMutableTreeNode) {

		int liKey = COLUMN_INDEX_KEY;
		int liDescription = COLUMN_INDEX_DESCRIPTION;

		CcUserObject lCcUserObject = (CcUserObject) aDefaultMutableTreeNode.getUserObject();
		
		Vector lvectTableData = lCcUserObject.ivectTableData;
		int liCountLocalized = 0;
		int liCountArgumentsMatch = 0;
		for ( int liIndex=0; liIndex<lvectTableData.size(); liIndex++ ) {
			String[] lstrArrKeyDescription = (String[]) lvectTableData.get(liIndex);
			String lstrKey = lstrArrKeyDescription[liKey];

			// localization
			String lstrValueLocalization = (String) ipropState.get(lstrKey);
			if ( CcUtil.isValid(lstrValueLocalization) ) {
				liCountLocalized++;
				String lstrValueBase = iResourceBundleParent.getString(lstrKey);
				if ( isArgumentCountMatch(lstrValueBase, lstrValueLocalization) ) {
					liCountArgumentsMatch++;
				}
			} else {
				liCountArgumentsMatch++;
			}
		}
		
		TreeResults lTreeResultsFinal = new TreeResults();
		lTreeResultsFinal.ibFinished = liCountLocalized == lvectTableData.size();
		lTreeResultsFinal.ibArgumentsMatch = liCountArgumentsMatch == lvectTableData.size();
		lCcUserObject.ibBranchFinished = lTreeResultsFinal.ibFinished;
		lCcUserObject.ibBranchArgumentsMatch = lTreeResultsFinal.ibArgumentsMatch;
		
		return lTreeResultsFinal;
	}

	/**
	 * Compares how many format elements each MessageFormat pattern contains. Example: "File {0} of
	 * {1}" gives 2, and "{0} {0}" also gives 2, because each occurrence is counted. A pattern that
	 * fails to parse counts as 0, so two unparsable patterns match. The two MessageFormat fields
	 * are reused on every call rather than created per comparison.
	 */
	private boolean isArgumentCountMatch(String astrValueBase, String astrValueLocalization) {
		
		int liBaseArguments = 0;
		int liLocalizationArguments = 0;
		try {
			iMessageFormatBase.applyPattern(astrValueBase);
			liBaseArguments = iMessageFormatBase.getFormats().length;
		} catch (IllegalArgumentException e) { }
		
		try	{
			iMessageFormatLocalization.applyPattern(astrValueLocalization);
			liLocalizationArguments = iMessageFormatLocalization.getFormats().length;
		} catch	(IllegalArgumentException e) {}
		
		return liBaseArguments == liLocalizationArguments;
		
	}

	/**
	 * Parse (most likely obtain from the command-line) and initialize a Locale object
	 */
	private Locale parseLocaleFromString(String astrLocale) {
		// parse locale from tool input
		String lstrLanguage = "";
		String lstrCountry = "";
		String lstrVariant = "";
		// StringTokenizer collapses repeated separators. So "en__WIN" yields language en and
		// country WIN, and extra tokens after the third are ignored.
		StringTokenizer lstLocale = new StringTokenizer(astrLocale, "_");
		if (lstLocale.hasMoreTokens()) {
			lstrLanguage = lstLocale.nextToken(); 
		}
		if (lstLocale.hasMoreTokens()) {
			lstrCountry = lstLocale.nextToken();
		}
		if (lstLocale.hasMoreTokens()) {			
			lstrVariant = lstLocale.nextToken(); 
		}

		return new Locale(lstrLanguage, lstrCountry, lstrVariant);
	}

	/**
	 * Returns the parent locale to the one which is passed
	 * @return parent locale object
	 */
	private Locale getParentLocale(Locale aLocale) {		
		String lstrLanguage = aLocale.getLanguage();
		String lstrCountry = aLocale.getCountry();
		String lstrVariant = aLocale.getVariant();

		if ( CcUtil.isValid(lstrVariant) ) {
			lstrVariant = "";
		} else if ( CcUtil.isValid(lstrCountry) ) {
			lstrCountry = "";
		} else if ( CcUtil.isValid(lstrLanguage) ) {
			lstrLanguage = "";
		}

		return new Locale(lstrLanguage, lstrCountry, lstrVariant);
	}

	/** note that this is a full path, while istrDefaultPath is not */
	private String getPropertiesPath() {
		// Example: path /src with locale en_AU gives /src/CcMasterBundle_en_AU.properties.
		// Locale.toString supplies the en_AU part.
		return istrDefaultPath + File.separator + BUNDLE_FILE_NAME_PREFIX + '_' + iLocale + ".properties";
	}

	/**
	 * An empty parent language means the parent is the base bundle, so the status bar shows
	 * BASE_BUNDLE instead of a locale.
	 */
	private String getStatusLabel() {
		return "Locale " + iLocale + " (Parent Locale " +
			( CcUtil.isValid(iLocaleParent.getLanguage()) ? iLocaleParent.toString() : BASE_BUNDLE ) +
			")";
	}

	/**
	 * Return from the current session state
	 * or, failing that, from the locale's resource bundle
	 */
	private String getCurrentResourceValue(String astrKey) {
		// A blank state value falls back to the locale's resource bundle, which may itself resolve
		// through parent bundles.
		String lstrValue = (String) ipropState.get(astrKey);
		if ( CcUtil.isValid(lstrValue) ) {
			return lstrValue;
		} else {
			return iResourceBundle.getString(astrKey);
		}
	}
	
	/**
	 * TreeSelectionListener for the JTree instance used in this GUI
	 */
	private class TreeSelectionHandler implements TreeSelectionListener {
		/**
		 * Editing is stopped before the data vector is replaced, so the pending value is written
		 * to its own row and not to a row of the new node. The length data is switched to the
		 * selected node for the editor's checks.
		 */
		public void valueChanged(TreeSelectionEvent e) {

			/* save editor field contents if it was changing table values before switching nodes */
			if (iJTable.isEditing())
				iJTable.getCellEditor().stopCellEditing();
			
			// obtain selected node
			DefaultMutableTreeNode lDefaultMutableTreeNode =
				(DefaultMutableTreeNode) iJTree.getLastSelectedPathComponent();
			// No node is selected when the selection is cleared.
			if (lDefaultMutableTreeNode == null) {
				return;
			}

			// obtain selected node's user object
			CcUserObject lCcUserObject = (CcUserObject) lDefaultMutableTreeNode.getUserObject();

			// extract length data
			ihashLengthData = lCcUserObject.ihashLengthData;

			// build table model for the selected leaf node and update the table
			iTableModel.setDataVector(buildTableModel(lCcUserObject.ivectTableData), ivectColumnNames);
			iJTable.repaint();
		}
	}

	/**
	 * TableModelListener for iJTable.
	 */
	private class TableModelHandler implements TableModelListener {
		/**
		 * Runs after every committed cell edit. It copies the row into ipropState, where a blank
		 * value removes the key so the parent value applies again. It then re-evaluates the tree
		 * so the finished and argument-mismatch colours follow the edit.
		 */
		public void tableChanged(TableModelEvent e) {

			// get out if there was an event without relation to a cell
			if ( e.getFirstRow() == -1 ) {
				return;
			}
			// get out if there was in "intercell action" - i.e. TAB not in cell edit mode
			if ( e.getColumn() == -1 ) {
				return;
			}
			int liRow = e.getFirstRow();

			/*
			 * read what's contained in the first and third columns of the current table row 
			 * and put/replace it into/in the properties object 
			 * before showing the user another portion of tree
			 */
			String lstrKey = (String) iJTable.getValueAt(liRow, COLUMN_INDEX_KEY);
			String lstrLocalization = (String) iJTable.getValueAt(liRow, COLUMN_INDEX_LOCALIZATION);
			if ( CcUtil.isValid(lstrLocalization) ) {
				ipropState.put(lstrKey, lstrLocalization);
			} else {
				ipropState.remove(lstrKey);
			}
			
			// a change occured, now the properties may be saved
			ibUpdated = true;
			analyzeTreeBranchFinishedStates();
			
		}
	}

	/**
	 * JTable model providing no functionality except the ability to disable
	 * cell editing for all but the localized column.
	 */
	private static class CustomTableModel extends DefaultTableModel {
		private CustomTableModel(CcLocalizationTool tool) {
			this.tool = tool;
		}
		public boolean isCellEditable(int aiRow, int aiColumn) {
			/* in edit mode except column with the key */
			if ( aiColumn ==  COLUMN_INDEX_LOCALIZATION ) {
				return true;
			} else {
				return false;
			}
		}
		private final CcLocalizationTool tool;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be used inside
	 * an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Keeps entries in a TreeMap, so keys(), keySet() and entrySet() come out in key order. The
	 * inherited Hashtable storage stays empty, and all reads and writes go through theAdaptedMap.
	 */
	private static class SortedProperties extends Properties {
		
		private TreeMap theAdaptedMap;
		/**
		 * Properties kept in key order (see {@link Properties}).
		 *
		 */
		public SortedProperties(CcLocalizationTool tool) {
			this.tool = tool;
			theAdaptedMap = new TreeMap();
		}
		public void clear() {
			theAdaptedMap.clear();
		}
		public void putAll(Map map) {
			theAdaptedMap.putAll(map);
		}
		public void list(PrintStream printStream) {
			super.list(printStream);
		}
		public Set entrySet() {
			Set retValue = theAdaptedMap.entrySet();
			return retValue;					
		}
		public int hashCode() {
			int retValue = theAdaptedMap.hashCode();
			return retValue;					
		}
		public Enumeration propertyNames() {
			Enumeration retValue = Collections.enumeration(theAdaptedMap.keySet());
			return retValue;					
		}
		public void load(InputStream inputStream) throws IOException {
			super.load(inputStream);
		}
		public Object clone() {
			Object retValue = super.clone();
			return retValue;					
		}
		public int size() {
			int retValue = theAdaptedMap.size();
			return retValue;					
		}
		public Object remove(Object key) {
			Object retValue = theAdaptedMap.remove(key);
			return retValue;					
		}
		public String toString() {
			String retValue = theAdaptedMap.toString();
			return retValue;					
		}
		public void list(PrintWriter printWriter) {
			super.list(printWriter);
		}
		public boolean containsValue(Object value) {
			boolean retValue = theAdaptedMap.containsValue(value);
			return retValue;					
		}
		public void store(OutputStream outputStream, String comments) throws IOException {
			super.store(outputStream, comments);
		}
		public boolean isEmpty() {
			boolean retValue = theAdaptedMap.isEmpty();
			return retValue;					
		}
		public Object get(Object key) {
			Object retValue = theAdaptedMap.get(key);
			return retValue;					
		}
		public boolean containsKey(Object key) {
			boolean retValue = theAdaptedMap.containsKey(key);
			return retValue;					
		}
		public String getProperty(String key, String defaultValue) {
			String retValue = null;
			if(theAdaptedMap.containsKey( key ) )
				retValue = (String) theAdaptedMap.get(key);
			else
				retValue = defaultValue;
			return retValue;					
		}
		public Collection values() {
			Collection retValue = theAdaptedMap.values();
			return retValue;					
		}
		public String getProperty(String key) {
			String retValue = getProperty(key,null);
			return retValue;					
		}
		protected void finalize() throws Throwable {
			super.finalize();
		}
		public Object put(Object key, Object value) {
			Object retValue = theAdaptedMap.put(key, value);
			return retValue;					
		}
		public boolean equals(Object other) {
			boolean retValue = theAdaptedMap.equals(other);
			return retValue;					
		}
		public Set keySet() {
			Set retValue = theAdaptedMap.keySet();
			return retValue;					
		}
		public Object setProperty(String key, String value) {
			Object retValue = theAdaptedMap.put(key, value);
			return retValue;					
		}
		public Enumeration keys() {
			Enumeration retValue = Collections.enumeration(theAdaptedMap.keySet());
			return retValue;					
		}
		public Enumeration elements() {
			Enumeration retValue = Collections.enumeration(theAdaptedMap.values());
			return retValue;					
		}

		private final CcLocalizationTool tool;
	}
	
	private static class WindowHandler extends WindowAdapter {
		/**
		 * @see java.awt.event.WindowAdapter#WindowAdapter()
		 */
		private WindowHandler(CcLocalizationTool tool) {
			super();
			this.tool = tool;
		}
		public void windowClosing(WindowEvent e) {
			tool.actionForClose();
		}
		private final CcLocalizationTool tool;
	}
	
	/**
	 * Tree cell renderer for the bundle tree
	 * 
	 */
	private static class BundleTreeCellRenderer extends DefaultTreeCellRenderer {

		/**
		 * @see javax.swing.tree.DefaultTreeCellRenderer#DefaultTreeCellRenderer()
		 */
		private BundleTreeCellRenderer(CcLocalizationTool tool) {
			super();
			this.tool = tool;
		}

		/**
		 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(
		 * JTree, Object, boolean, boolean, boolean, int, boolean)
		 */
		public Component getTreeCellRendererComponent(
			JTree aJTree, Object aobjNode, boolean abSelected,
			boolean abExpanded, boolean abLeaf, int aiRow, boolean abHasFocus) {

			// it's a label
			JLabel lJLabel = (JLabel) super.getTreeCellRendererComponent(
				aJTree, aobjNode, abSelected, abExpanded,
				abLeaf, aiRow, abHasFocus);

			// extract field data
			DefaultMutableTreeNode lDefaultMutableTreeNode = (DefaultMutableTreeNode) aobjNode;
			CcUserObject lCcUserObject =
				(CcUserObject) lDefaultMutableTreeNode.getUserObject();

			if (abLeaf)	{
				lJLabel.setIcon(ICON_LEAF);
			} else	{
				lJLabel.setIcon(
					abExpanded ? ICON_FOLDER_OPENED : ICON_FOLDER_CLOSED);
			}

			if ( abSelected ) {
				if ( lCcUserObject.ibBranchFinished == false )	{ // but selected
					lJLabel.setForeground(
						UIManager.getColor("Tree.selectionForeground"));
					lJLabel.setFont(FONT_STUDIO_STANDARD_ITALIC);
				} else {
					lJLabel.setForeground(
						UIManager.getColor("Tree.selectionForeground"));
					lJLabel.setFont(FONT_STUDIO_STANDARD_PLAIN);
				}
			} else {
				if ( lCcUserObject.ibBranchFinished == false ) {
					// but not finished
					// hardcode Color.blue, since Windows XP theme overrides
					// UIManager.getColor("Tree.textForeground")
					lJLabel.setForeground(Color.blue);
					lJLabel.setFont(FONT_STUDIO_STANDARD_ITALIC);
				} else {
					lJLabel.setForeground(
						UIManager.getColor("Tree.textForeground"));
					lJLabel.setFont(FONT_STUDIO_STANDARD_PLAIN);
				}
			}
			  
			// argument count mismatch somewhere in this node: mark it red
			if (lCcUserObject.ibBranchArgumentsMatch == false) {
				lJLabel.setForeground(Color.red);
			}

			// text
			lJLabel.setText(lCcUserObject.istrName); 
			lJLabel.setToolTipText(null);
			
			return lJLabel;
		}
		
		private final CcLocalizationTool tool;
		
	}

	/** Renders cells for BundleTable */
	private class BundleTableCellRenderer implements TableCellRenderer {
		private JTable iJTable = null;	
		private int iiRow;
		private int iiColumn;
		// component returned for the current cell
		private JComponent iJComponent;
		private JLabel iJLabel; // for column 0
		private JTextArea iJTextArea;
		/**
		 * Constructor only kept the necessary objects in the memory
		 * and initialized internal ones;
		 * <code>Font, ForeColor, BackColor</code>
		 * are set depending on the cell column and contents
		 * in the <code>getTableCellRendererComponent()</code> 
		 */
		public BundleTableCellRenderer(JTable aJTable) {
			iJTable = aJTable;
			iJLabel = new JLabel();
			iJLabel.setOpaque(true);
			iJTextArea = new JTextArea();
			iJTextArea.setOpaque(true);
			iJTextArea.setLineWrap(true);
			iJTextArea.setWrapStyleWord(true);
		}
		public Component getTableCellRendererComponent(
			JTable aJTable, Object aobjCell, boolean abSelected, boolean abHasFocus, int aiRow, int aiColumn) {

			// change table field
			iJTable = aJTable;
			// position of the row
	
			iiRow = aiRow;
			iiColumn = aiColumn;

			// populate table field with the string value
			String lstrCell = (String) aobjCell;	
			
			// select the appropriate component
			iJComponent = null;
			// The key uses a single-line label, while description and localization use a wrapping
			// text area whose height drives the row height.
			if ( iiColumn == COLUMN_INDEX_KEY ) {
				// key - behaves like a label ***** but without auto-sizing - as it would appear in the table
				iJComponent = iJLabel;
				iJLabel.setText(lstrCell);
			}
			if ( iiColumn == COLUMN_INDEX_DESCRIPTION
				|| iiColumn == COLUMN_INDEX_LOCALIZATION) {
				// description or localization - behaves like a multi-line text area
				iJComponent = iJTextArea;
				iJTextArea.setText(lstrCell);
			}

			/* select colors for the appropriate component */
			iJComponent.setFont(UIManager.getFont("Table.font"));
			iJComponent.setForeground(UIManager.getColor("Table.foreground"));
			iJComponent.setBackground(UIManager.getColor("Table.background"));
			iJComponent.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

			// A blank localization is shown as the parent's text in blue on yellow. A localization
			// whose argument count differs from the parent is shown in red.
			if ( iiColumn == COLUMN_INDEX_LOCALIZATION ) {
				String lstrCellKey = (String) iJTable.getValueAt(iiRow, COLUMN_INDEX_KEY);
				String lstrCellDefault;
				try {
					lstrCellDefault = iResourceBundleParent.getString(lstrCellKey);
				} catch (MissingResourceException e) {
					lstrCellDefault = "";
				}
				String lstrCellLocalization =
					(String) iJTable.getValueAt(iiRow, COLUMN_INDEX_LOCALIZATION);
				if (CcUtil.isValid(lstrCellLocalization) == false) {
					// no localization found for the key
					iJComponent.setForeground(Color.blue);
					iJComponent.setBackground(COLOR_CELL_BACKGROUND_YELLOW);
					iJTextArea.setText(lstrCellDefault);
				} else if (isArgumentCountMatch(lstrCellDefault, lstrCellLocalization) == false) {
					iJComponent.setForeground(Color.red);
				}
			}

			// The width must be set before getPreferredSize so the wrapped height reflects the
			// column width. Rows only ever grow here, never shrink, which keeps the tallest
			// wrapped cell in a row visible.
			if ( iJComponent instanceof JTextArea ) {
				iJTextArea.setSize(iJTable.getColumnModel().getColumn(iiColumn).getWidth(), Short.MAX_VALUE);
				int liDesiredHeight = iJTextArea.getPreferredSize().height;
				if ( liDesiredHeight > iJTable.getRowHeight(iiRow) ) {
					iJTable.setRowHeight(iiRow, liDesiredHeight);
				}
			}

			return iJComponent;
		}
	}

	/**
	 * CellEditor for the editable column of the table - third one.<br>
	 * Verifies the length against the min/max length data
	 * and maintains the original value.
	 *
	 */
	private static class BundleTableCellEditor implements TableCellEditor {	

		private Vector ivectListeners = null;
		private JTable iJTable = null;
		private int iiColumn;
		private int iiRow;
		private JTextArea iJTextArea;
		private String istrOriginalValue;
		private Action iActionEnterOriginal;
		/**
		 * Constructor only kept the necessary objects in the memory
		 * and initialized internal ones;
		 * the editor value is set
		 * in <code>getTableCellEditorComponent()</code> 
		 * @see CcLocalizationTool.BundleTableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
		 */
		public BundleTableCellEditor(CcLocalizationTool tool, JTable aJTable) {
			super();
			this.tool = tool;
			ivectListeners = new Vector();
			iJTable = aJTable;
			iJTextArea = new JTextArea();
			iJTextArea.setForeground(UIManager.getColor("Table.foreground"));
			iJTextArea.setBorder(BorderFactory.createEmptyBorder());
			iJTextArea.setOpaque(true);
			iJTextArea.setLineWrap(true);
			iJTextArea.setWrapStyleWord(true);
			iJTextArea.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "editForwardTab");
			iJTextArea.getActionMap().put(
				"editForwardTab", new ActionForwardTab(this));
			iJTextArea.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), "editBackwardTab");
			iJTextArea.getActionMap().put(
				"editBackwardTab", new ActionBackwardTab(this));
			iJTextArea.addKeyListener(new KeyHandler(this));
		}
		/** this is where the editor default value is set */
		public Component getTableCellEditorComponent(
			JTable aJTable, Object aobjCell, boolean abSelected, int aiRow, int aiColumn) {	

			// position of the row
			iiColumn = aiColumn;
			iiRow = aiRow;

			// holding the original value for Esc
			istrOriginalValue = (String) aobjCell;
			String lstrNewValue = istrOriginalValue;

			// An empty cell opens with the parent's text as the starting point. Escape still
			// restores the empty istrOriginalValue.
			if ( !CcUtil.isValid(lstrNewValue) ) {
				// is editor value is empty, obtain  parent value
				String lstrKey = (String) iJTable.getValueAt(aiRow, COLUMN_INDEX_KEY);
				lstrNewValue = tool.iResourceBundleParent.getString(lstrKey);
			}
			iJTextArea.setText(lstrNewValue);

			/* draw focused frame to indicate what cell is being edited */
			iJTextArea.setBorder(BorderFactory.createLineBorder(
				UIManager.getColor("Table.selectionBackground")));

			/* placing the mouse cursor inside the text box initially blocks editing */
			SwingUtilities.invokeLater(tool.new CellSelector(iJTextArea));

			return iJTextArea;
		}
		public void cancelCellEditing() {
			fireEditingCanceled();
		}
		/**
		 * Returns the trimmed editor text, or null when it equals the parent bundle's value. A
		 * null or blank result makes TableModelHandler remove the key, so only values that differ
		 * from the parent are kept and saved. A null result counts as length 0 in the length check
		 * below. So when a minimum length is set, typing the parent's exact text is rejected and
		 * the original value is restored.
		 */
		public Object getCellEditorValue() {

			boolean lbMatch = false;
			String lstrKey =
				(String) iJTable.getValueAt(iiRow, COLUMN_INDEX_KEY);
			String lstrNewValue = iJTextArea.getText();
			lstrNewValue = lstrNewValue.trim();
			// if value currently in editor is not empty and same to parent, store NULL
			if ( CcUtil.isValid(lstrNewValue) == true ) {
				String lstrParentValue = tool.iResourceBundleParent.getString(lstrKey);
				if ( CcUtil.isSame(lstrNewValue, lstrParentValue) ) {
					lstrNewValue = null;
				}
			}

			/* verify length of the new value */
			Integer[] licArr = (Integer[]) tool.ihashLengthData.get(lstrKey);

			/* a length of 0 means no validation for that bound */
			boolean lbUseMin = false;
			boolean lbUseMax = false;
			// Index 0 holds the minimum length and index 1 the maximum, and a bound of 0 or less
			// is not checked. Example: with min 2 and max 10, a 12-character entry shows the
			// warning and the cell goes back to istrOriginalValue.
			if ( licArr[0].intValue() > 0 ) {
				lbUseMin = true;
			}
			if ( licArr[1].intValue() > 0 ) {
				lbUseMax = true;
			}

			String lstrMsg = "";
			if ( lbUseMin == true || lbUseMax == true ) {
				/* We know at least one of the attributes is > 0, now which? */
				int liNewLength=0;
				if ( lstrNewValue != null ) {
					liNewLength = lstrNewValue.length();
				}
				if ( lbUseMin == true && lbUseMax == true )	{

					if ( liNewLength < licArr[0].intValue() || liNewLength > licArr[1].intValue() ) {
						lbMatch = true;
						lstrMsg =
							lstrKey + " must not be longer than " + licArr[1]
							+ " character(s), and no shorter than " + licArr[0]
							+ " character(s), input ignored.";
					}
				} else if ( lbUseMin == true ) {
					if ( liNewLength < licArr[0].intValue() ) {
						lbMatch = true;
						lstrMsg = lstrKey
							+ " must not be shorter than " + licArr[0]
							+ " character(s), input ignored.";
					}
				} else if ( lbUseMax == true ) {
					if ( liNewLength > licArr[1].intValue() ) {
						lbMatch = true;
						lstrMsg = lstrKey
							+ " must not be longer than " + licArr[1]
							+ " character(s), input ignored.";
					}
				}
			}

			if ( lbMatch == true ) {
				JOptionPane.showMessageDialog(tool.iparent, lstrMsg, CONSOLE_TITLE,
				    JOptionPane.WARNING_MESSAGE);
				lstrNewValue = istrOriginalValue;
			}

			return lstrNewValue;
		}
		public boolean isCellEditable(EventObject aEventObject) {
			return true;
		}
		public boolean shouldSelectCell(EventObject eo) {
			return true;
		}
		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}
		public void addCellEditorListener(CellEditorListener aListener) {
			ivectListeners.addElement(aListener);
		}
		public void removeCellEditorListener(CellEditorListener aListener) {
			ivectListeners.removeElement(aListener);
		}
		private void fireEditingCanceled() {
			/* return to the original value */
			iJTextArea.setText(istrOriginalValue);
			ChangeEvent ce = new ChangeEvent(this);
			// Listeners are notified from last to first, so one that removes itself during
			// notification does not cause another to be skipped.
			for (int liIndex = ivectListeners.size()-1; liIndex>=0; liIndex--) {
				((CellEditorListener) ivectListeners.elementAt(liIndex)).editingCanceled(ce);
			}
		}
		private void fireEditingStopped() {
			ChangeEvent ce=new ChangeEvent(this);
			for(int liIndex = ivectListeners.size()-1; liIndex >= 0; liIndex--) {
				 ((CellEditorListener) ivectListeners.elementAt(liIndex)).editingStopped(ce);
			}
		}

		// Tab moves editing to the next/previous row of the localization column, wrapping around.
		private void handleTabEvent(ActionEvent aActionEvent, boolean abForward) {
			// Stops the current edit first so the value is committed before moving. Then it wraps:
			// with 5 rows, forward from row 4 goes to 0 and backward from row 0 goes to 4. Editing
			// restarts through invokeLater so it runs after the selection change has been
			// processed.
			int liRowIndex = iJTable.getEditingRow();
			if(liRowIndex < 0)
				return;
			iJTable.getCellEditor().stopCellEditing();
			int liRowSize = iJTable.getRowCount();
			int liOffset = ( abForward ? 1 : -1 );
			int liRowReset = ( abForward ? 0 : liRowSize - 1 );
			liRowIndex += liOffset;
			if(liRowIndex < 0 || liRowIndex >= liRowSize)
				liRowIndex = liRowReset;
			iJTable.changeSelection(liRowIndex, COLUMN_INDEX_LOCALIZATION, false, false);
			SwingUtilities.invokeLater(tool.new EditRestarter(liRowIndex, COLUMN_INDEX_LOCALIZATION));
		}
		
		private static class ActionForwardTab extends AbstractAction {
			/**
			 * @see javax.swing.AbstractAction#AbstractAction()
			 */
			private ActionForwardTab(BundleTableCellEditor editor) {
				super();
				this.editor = editor;
			}
			public void actionPerformed(ActionEvent aActionEvent) {
				editor.handleTabEvent(aActionEvent, true);
			}

			private final BundleTableCellEditor editor;
		}
		private static class ActionBackwardTab extends AbstractAction {
			/**
			 * @see javax.swing.AbstractAction#AbstractAction()
			 */
			private ActionBackwardTab(BundleTableCellEditor editor) {
				super();
				this.editor = editor;

			}
			public void actionPerformed(ActionEvent aActionEvent) {
				editor.handleTabEvent(aActionEvent, false);
			}
			private final BundleTableCellEditor editor;

		}
	 
		/**
		 * Grows the edited row's height to fit the editor text as it is typed.<br>
		 * Hosted by {@link BundleTableCellEditor}.
		 *
		 */
		private static class KeyHandler extends KeyAdapter {
			/**
			 * @see java.awt.event.KeyAdapter#KeyAdapter()
			 */
			private KeyHandler(BundleTableCellEditor editor) {
				super();
				this.editor = editor;
			}
			/**
			 * Grows the row to fit the text on each key release. It never shrinks, mirroring the
			 * renderer.
			 */
			public void keyReleased(KeyEvent e) {
				int liDesiredHeight = editor.iJTextArea.getPreferredSize().height;
				if ( liDesiredHeight > editor.iJTable.getRowHeight(
					editor.iiRow)) {
					editor.iJTable.setRowHeight(editor.iiRow, liDesiredHeight);
				}
			}
			private final BundleTableCellEditor editor;
		}

		private final CcLocalizationTool tool;
		
	}

	/**
	 * When a cell editor starts, use this to select the existing text in the editor
	 * and give it the focus.
	 *
	 */
	private class CellSelector implements Runnable {
		public CellSelector(JTextArea aJTextArea) {
			super();
			iJTextArea = aJTextArea;
		} 
		public void run() {
			iJTextArea.selectAll();
			iJTextArea.requestFocus();
		}
		JTextArea iJTextArea;
	}
	/**
	 * Restarts editing at the given cell.
	 *
	 */
	private class EditRestarter implements Runnable {
		public EditRestarter(int aiRow, int aiColumn) {
			super();
			iiRow = aiRow;
			iiColumn = aiColumn;
		}
		public void run() {
			iJTable.editCellAt(iiRow, iiColumn);
		}
		int iiRow;
		int iiColumn;
	}

}
