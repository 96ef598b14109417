/*
 * Drives the localization tool's Swing window to check how edits to locale de_DE are checked,
 * flagged and saved. openTool starts a timer that answers message dialogs and records their texts.
 * It then builds the tool on a temporary folder and finds its tree and table by walking the
 * component hierarchy. Tests pick a branch with select, type into column 2 with edit and read back
 * with value, where row maps a key in column 0 to its row. All work on components goes through
 * onScreen so it runs on the event dispatch thread, and closeTool stops the timer before disposing
 * the window.
 */
package com.dradaza.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradaza.designer.BasicTable;
import com.dradaza.i18n.util.CcUserObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing locale de_DE with the shipped tree and master bundle, through the tool's tree, table and
 * cell editor (the window is built but not shown). Needs a display: CI runs it under Xvfb. Message
 * dialogs are answered with OK and their texts kept.
 */
public class CcLocalizationToolTest {

	@Rule
	public TemporaryFolder itmp = new TemporaryFolder();

	private CcLocalizationTool iTool;
	private JTree iJTree;
	private BasicTable iTable;
	/**
	 * Message of each dialog the timer answered, in the order shown; tests that expect no dialog
	 * assert it is still empty.
	 */
	private final List ilistMessages = new ArrayList();
	private Timer iTimerDialogs;

	@Before
	public void openTool() throws Exception {
		// Swing timers fire on the event dispatch thread, which keeps dispatching while a modal
		// dialog is open. A dialog raised during an edit is therefore answered here, and the
		// blocked edit call can return.
		iTimerDialogs = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] lWindows = Window.getWindows();
				for (int li = 0; li < lWindows.length; li++) {
					if (lWindows[li] instanceof JDialog && lWindows[li].isShowing()) {
						JOptionPane lPane = (JOptionPane) find((JDialog) lWindows[li], JOptionPane.class);
						ilistMessages.add(lPane.getMessage());
						// Setting the option pane's value to OK closes its dialog the same way
						// pressing OK would.
						lPane.setValue(new Integer(JOptionPane.OK_OPTION));
					}
				}
			}
		});
		iTimerDialogs.start();
		onScreen(new Runnable() {
			public void run() {
				iTool = new CcLocalizationTool();
				// The temporary folder is the first argument; the save test later reads
				// CcMasterBundle_de_DE.properties from it.
				iTool.init(new String[] {itmp.getRoot().getPath(), "de_DE"});
				// pack lays out the window without showing it, which is enough for the table's
				// cell editor to work.
				iTool.pack();
				// find returns the first match of a depth-first walk, so the test uses the first
				// JTree and the first BasicTable in the window.
				iJTree = (JTree) find(iTool.getContentPane(), JTree.class);
				iTable = (BasicTable) find(iTool.getContentPane(), BasicTable.class);
			}
		});
	}

	@After
	public void closeTool() throws Exception {
		// The timer is stopped before disposing, so it no longer scans windows while they are
		// being torn down.
		iTimerDialogs.stop();
		onScreen(new Runnable() {
			public void run() {
				// iTool stays null if building the tool in openTool threw.
				if (iTool != null) {
					iTool.dispose();
				}
			}
		});
	}

	@Test
	public void savesOnlyTheValuesThatDifferFromTheParentLocale() throws Exception {
		select("Buttons and dialogs");
		edit("BUTTON_TEXT_OK", "Weiter");
		// The parent's own text, typed again, is not a translation.
		edit("BUTTON_TEXT_COPY", parentText("BUTTON_TEXT_COPY"));
		// The key is typed and then emptied, so it must end up with no translation at all.
		edit("STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE", "Verschachtelte Meldung:");
		// Emptying a cell drops its translation.
		edit("STUDIO_RUNTIME_EXCEPTION_DIALOG_NESTED_MESSAGE", "");

		// What closing with Yes runs before the tool exits.
		onScreen(new Runnable() {
			public void run() {
				try {
					// persist is private and is reached by reflection; a return of 0 and an empty
					// message list are expected.
					Method lMethod = CcLocalizationTool.class.getDeclaredMethod("persist");
					lMethod.setAccessible(true);
					assertEquals(new Integer(0), lMethod.invoke(iTool));
				} catch (Exception e) {
					// Wraps checked reflection exceptions, because Runnable cannot throw them;
					// invokeAndWait then rethrows the failure as an InvocationTargetException.
					throw new RuntimeException(e);
				}
			}
		});
		Properties lProperties = new Properties();
		InputStream lInputStream = new FileInputStream(new File(itmp.getRoot(), "CcMasterBundle_de_DE.properties"));
		lProperties.load(lInputStream);
		lInputStream.close();
		Properties lExpected = new Properties();
		lExpected.put("BUTTON_TEXT_OK", "Weiter");
		// Properties equality compares every entry, so the file must hold only BUTTON_TEXT_OK. The
		// copy equal to the parent text and the emptied key are both absent.
		assertEquals(lExpected, lProperties);
		assertEquals(new ArrayList(), ilistMessages);
	}

	@Test
	public void refusesAValueLongerThanTheKeysMaximumLength() throws Exception {
		select("Buttons and dialogs");
		// The tree allows BUTTON_TEXT_OK 10 characters.
		edit("BUTTON_TEXT_OK", "0123456789");
		// Exactly 10 characters is on the limit, so it is accepted without a dialog.
		assertEquals("0123456789", value("BUTTON_TEXT_OK"));
		assertEquals(new ArrayList(), ilistMessages);

		// This text has 24 characters, more than 10, so one dialog appears during the edit and the
		// timer answers it.
		edit("BUTTON_TEXT_OK", "Einverstanden und weiter");
		assertEquals(1, ilistMessages.size());
		assertEquals("BUTTON_TEXT_OK must not be longer than 10 character(s), input ignored.", ilistMessages.get(0));
		// The cell keeps the value it had.
		assertEquals("0123456789", value("BUTTON_TEXT_OK"));
	}

	@Test
	public void marksATranslationWithAnotherArgumentCountThanItsParent() throws Exception {
		// Precondition: the parent text has placeholder {0}, so a translation without it has a
		// different argument count.
		assertTrue(parentText("DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE").indexOf("{0}") >= 0);
		CcUserObject lNode = select("Deployment labels");
		// The root's flag is checked as well, because a mismatch in one branch is expected to show
		// at the root and to clear there again.
		CcUserObject lRoot = (CcUserObject) ((DefaultMutableTreeNode) iJTree.getModel().getRoot()).getUserObject();

		edit("DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE", "Die Datei existiert bereits.");
		assertFalse(lNode.ibBranchArgumentsMatch);
		assertFalse(lRoot.ibBranchArgumentsMatch);

		edit("DEPLOYMENT_GENERATE_WSDL_XML_CONTINUE", "Die Datei {0} existiert bereits.");
		assertTrue(lNode.ibBranchArgumentsMatch);
		assertTrue(lRoot.ibBranchArgumentsMatch);
	}

	private static String parentText(String astrKey) {
		// Looks the key up in CcMasterBundle as ResourceBundle loads it from the classpath for the
		// JVM's default locale.
		return ResourceBundle.getBundle("CcMasterBundle").getString(astrKey);
	}

	private CcUserObject select(final String astrName) throws Exception {
		final DefaultMutableTreeNode lRoot = (DefaultMutableTreeNode) iJTree.getModel().getRoot();
		for (Enumeration lEnum = lRoot.children(); lEnum.hasMoreElements();) {
			final DefaultMutableTreeNode lNode = (DefaultMutableTreeNode) lEnum.nextElement();
			// Only the root's direct children are searched, matched by each node's toString.
			if (astrName.equals(lNode.toString())) {
				onScreen(new Runnable() {
					public void run() {
						// Selecting the branch is what the later row lookups rely on to find its
						// keys in the table.
						iJTree.setSelectionPath(new TreePath(lNode.getPath()));
						// Lays out the new rows, as a shown window does before the user types.
						iTool.validate();
					}
				});
				// Returns the branch's user object so a test can read its argument-match flag.
				return (CcUserObject) lNode.getUserObject();
			}
		}
		throw new AssertionError("no node " + astrName);
	}

	/** Types the text into the key's Localization cell and leaves the cell. */
	private void edit(final String astrKey, final String astrText) throws Exception {
		onScreen(new Runnable() {
			public void run() {
				int liRow = row(astrKey);
				// Column 2 is the cell being translated; editCellAt returns false for a cell that
				// cannot be edited, which fails the test.
				assertTrue(iTable.editCellAt(liRow, 2));
				((JTextArea) iTable.getEditorComponent()).setText(astrText);
				// stopCellEditing hands the typed text to the table as a finished edit; a refusal
				// dialog appears during this call.
				iTable.getCellEditor().stopCellEditing();
			}
		});
	}

	private String value(String astrKey) {
		// Called off the event thread, after edit's invokeAndWait has returned, so the edit is
		// complete.
		return (String) iTable.getValueAt(row(astrKey), 2);
	}

	private int row(String astrKey) {
		for (int li = 0; li < iTable.getRowCount(); li++) {
			// Column 0 holds the key, and the first matching row wins.
			if (astrKey.equals(iTable.getValueAt(li, 0))) {
				return li;
			}
		}
		throw new AssertionError("no row " + astrKey);
	}

	/**
	 * find checks each child before descending into it, and returns null when nothing in the
	 * subtree matches.
	 */
	private static Component find(Container aContainer, Class aClass) {
		Component[] lComponents = aContainer.getComponents();
		for (int li = 0; li < lComponents.length; li++) {
			if (aClass.isInstance(lComponents[li])) {
				return lComponents[li];
			}
			if (lComponents[li] instanceof Container) {
				Component lFound = find((Container) lComponents[li], aClass);
				if (lFound != null) {
					return lFound;
				}
			}
		}
		return null;
	}

	private static void onScreen(Runnable aRunnable) throws Exception {
		// invokeAndWait blocks until the runnable has finished on the event thread. It must not be
		// called from that thread, and no caller here does so.
		SwingUtilities.invokeAndWait(aRunnable);
	}
}
