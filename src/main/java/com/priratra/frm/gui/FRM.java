package com.priratra.frm.gui;

import com.priratra.frm.frmDoc.prc.frmPu;
import com.priratra.frm.utilities.FRMApplication;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class FRM extends JFrame {

	static Logger logger = Logger.getLogger("FRM.class");

	private JMenuBar menuBar;

	private static FRM frm = null;
	private static frmCompare cmpTree = null;

	private JMenu fileMenu;

	private JMenu reportMenu;

	private JMenuItem convertReportMenuItem;

	private JMenuItem runProductMenuItem;

	private JMenuItem convertReportFileMenuItem;

	private JMenuItem openMenuItem;

	private JMenuItem printMenuItem;

	private JMenuItem connectMenuItem;

	private JMenu recentMenu;

	private JMenuItem optionsMenuItem;

	private JMenuItem exitMenuItem;

	private JMenu editMenu;

	private JMenuItem cutMenuItem;

	private JMenuItem copyMenuItem;

	private JMenuItem pasteMenuItem;

	private JMenuItem deleteMenuItem;

	private JMenu searchMenu;

	private JMenuItem findMenuItem;

	private JMenuItem findPllMenuItem;

	private JMenuItem addPllMenuItem;

	private JMenuItem replaceMenuItem;

	private JMenuItem findNextMenuItem;

	private JMenu insertMenu;

	private JMenuItem hostMenuItem;

	private JMenuItem getFileMenuItem;

	private JMenuItem textIoMenuItem;

	private JMenuItem toolEnvMenuItem;

	private JMenuItem ol2MenuItem;

	private JMenuItem winApiMenuItem;

	private JMenuItem doWhileMenuItem;

	private JMenuItem addFileMenuItem;

	private JMenu viewMenu;

	private JCheckBoxMenuItem toolbarMenuItem;

	private JCheckBoxMenuItem statusbarMenuItem;

	private JCheckBoxMenuItem rowNumberMenuItem;

	private JMenu lookAndFeelMenu;

	private ButtonGroup styleGroup;

	private JRadioButtonMenuItem javaMenuItem;

	private JRadioButtonMenuItem windowsMenuItem;

	private JRadioButtonMenuItem motifMenuItem;

	private JMenu buildMenu;

	private JMenuItem compileMenuItem;

	private JMenuItem compileWithArgsMenuItem;

	SwingWorker workerCompile;
	
	private JMenuItem executeMenuItem;

	private JMenuItem treeMenuItem;
	private JMenuItem dbObjectsMenuItem;

	private JMenuItem stopProcessingMenuItem;

	private JMenu toolsMenu;

	private JMenuItem migrerMenuItem;

	private JMenuItem searchFmbMenuItem;

	private JMenuItem searchFmbObjMenuItem;

	private JMenuItem showMemMenuItem;

	private JMenuItem frmDocMenuItem;

	private JMenuItem compareMenuItem;

	private JMenu helpMenu;

	private JMenuItem tipMenuItem;

	private JMenuItem contentsMenuItem;

	private JMenuItem aboutMenuItem;

	private JToolBar toolbar;

	private JSplitPane centerSplitPane;
	
	private JSplitPane mainSplitPane;

	private JTabbedPane tabbedPane;

	private FRMTab frmTab;

	private DefaultMutableTreeNode root;

	private FRMTree frmTree;

	private JTextArea messageArea;

	private JTextArea traitementArea;

	private JTextArea detailArea;

	private JTable tableFiles;

	private JFileChooser fileDialog;

	private SearchDialog searchDialog;

	private AddObjDialog addObjDialog;

	private CompareDialog cmpDiag;

	private FRMStatusBar statusbar;

	private JButton openButton;

	private JButton addFileButton;

	private JButton saveAllButton;

	private JButton printButton;

	private JButton connectButton;

	private JButton exitButton;

	private JButton cutButton;

	private JButton copyButton;

	private JButton pasteButton;

	private JButton findButton;

	private JButton nextFileButton;

	private JButton previousFileButton;

	private JButton compileButton;

	private JButton executeButton;
	
	private JButton stopProcessingButton;

	private JButton migrerButton;

	private JButton frmDocButton;

	private JButton showMemButton;

	private JButton compareButton;

	private JButton commentButton;

	private JButton aboutButton;

	private JComboBox setAsMainCombo;

	private static JTextField dirField;


	private Vector documents;

	protected HashSet classPathForReflection;

	private SearchFactory searchFactory;
	
	private String frmStyle;

	private frmPrint prnAction;

	private static String dirPath;

	private String connectStr = "";

	volatile boolean allDone;

	boolean migrateStart = false;

	private String currentFileName;

	public static ResourceBundle resources;

	public static Properties properties;

	private ObjectOutputStream os;
	
	private FRMApplication frmApplication;
	

	///////////////////////////////////////
	// These actions are available both
	// from the menu and the toolbar.
	///////////////////////////////////////

	AbstractAction openAction;

	OpenRecentListener openRecentListener;

	AbstractAction saveAction;

	AbstractAction saveAllAction;

	AbstractAction cutAction;

	AbstractAction copyAction;

	AbstractAction pasteAction;

	AbstractAction frmDocAction;

	AbstractAction treeAction;
	
	AbstractAction dbTreeAction;

	AbstractAction connectAction;

	AbstractAction addFileAction;

	AbstractAction hostAction;

	AbstractAction compareAction;

	AbstractAction lookAndFeelAction;

	static RecentDirHandler recentDir;

	ArrayList frmReport = new ArrayList();

	public static final String OS_NAME = System.getProperty("os.name");

	private Vector runnableDocuments;

	/***************************************************************************
	 * Called to load the property list.
	 * 
	 * This Method loads the properties from the property file into this
	 * Properties table.
	 * 
	 ***************************************************************************/
	public static void loadProperties() throws FileNotFoundException {
		InputStream is = null;
		try {
			is = new FileInputStream("resources/FRM_options.properties");

			properties.load(is);
		} catch (FileNotFoundException e) {
			System.err.println("resources/FRM_options.properties not found");
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/***************************************************************************
	 * Called to save the property list.
	 * 
	 * This Method saves this Properties table into the property file.
	 * 
	 ***************************************************************************/
	public static void saveProperties() {
		OutputStream os = null;
		try {
			os = new FileOutputStream("resources/FRM_options.properties");
			properties.store(os, "FRM OPTIONS - DO NOT EDIT");
		} catch (FileNotFoundException e) {
			System.err.println("resources/FRM_options.properties not found");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	public static void updateProperties() {
		try {
			loadProperties();
			System.out.println(resources.getString("msg.updateok"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	static class RecentDirHandler {

		private String[] files;

		public RecentDirHandler() throws IOException {

			try {
				int number = Integer.parseInt(properties.getProperty("file.number.recent"));
				if (number > 10) {
					// hard coded limit
					number = 10;
				}
				files = new String[number];
			} catch (NumberFormatException e) {
				e.printStackTrace();
				System.out.println("Property file.number.recent in resources/FRM_options.properties is not a number...using default");
				files = new String[4];
			}

			Enumeration filesEnum = properties.keys();
			int i = 0;
			while (filesEnum.hasMoreElements() && i < files.length) {
				String key = (String) filesEnum.nextElement();
				if (key.startsWith("file.recent")) {
					files[i++] = properties.getProperty(key);
				}
			}

		}

		public void add(String value) {

			if (properties.containsValue(value)) {

				Enumeration filesEnum = properties.keys();

				while (filesEnum.hasMoreElements()) {
					String key = (String) filesEnum.nextElement();
					String f = properties.getProperty(key);
					if (f != null && f.equals(value)) {
						if (key.endsWith("1")) {
							return;
						}
						properties.setProperty(key, "");
						break;
					}
				}
			}
			shiftFile("file.recent2", (String) properties.get("file.recent1"));
			properties.setProperty("file.recent1", value);
			FRM.saveProperties();
		}

		public void addDirectoryToolbar(String dir) {
			dirField.setText(dir);
			dirPath = dirField.getText();
		}

		public void shiftFile(String key, String value) {

			int intLength = key.length();
			String newKey = key.substring(0, intLength - 1)
					+ (Integer.parseInt(key.substring(intLength - 1)) + 1);

			String previousValue = (String) properties.get(key);

			if (properties.containsKey(key)) {
				properties.setProperty(key, value);
				if (previousValue != null && !previousValue.equals("")) {
					shiftFile(newKey, previousValue);
				}
			}
		}

		public ArrayList getKeys() {
			Enumeration filesEnum = properties.keys();

			ArrayList keys = new ArrayList();

			while (filesEnum.hasMoreElements()) {
				String elem = (String) filesEnum.nextElement();
				if (elem.startsWith("file.recent")) {
					keys.add(elem);
				}
			}
			return keys;
		}
	}

	/***************************************************************************
	 * Returns the instance of class frm
	 **************************************************************************/
	public static FRM getFRM() {

		if (frm == null)
			frm = new FRM();
		return frm;
	}

	/***************************************************************************
	 * Returns the resource bundle
	 **************************************************************************/
	public static ResourceBundle getResources() {
		return resources;
	}

	/***************************************************************************
	 * Returns the instance form frmCompare
	 **************************************************************************/
	public static frmCompare getFrmTree() {
		return cmpTree;
	}

	/***************************************************************************
	 * Constructor method
	 **************************************************************************/
	private FRM() {

		frmStyle = (String) properties.get("frm.style");
		try {
			UIManager.setLookAndFeel(frmStyle);
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		PropertyConfigurator.configure("conf/log4j.properties");

		classPathForReflection = new HashSet();

		openRecentListener = new OpenRecentListener();

		fileMenu = new JMenu(resources.getString("menu.file"));
		{
			openMenuItem = new JMenuItem(resources.getString("file.open"), new ImageIcon("resources/images/open.png"));

			addFileMenuItem = new JMenuItem(resources.getString("file.load"),
					new ImageIcon("resources/images/folder_table.png"));

			recentMenu = new JMenu(resources.getString("file.recent"));
			printMenuItem = new JMenuItem(resources.getString("file.print"),
					new ImageIcon("resources/images/print.png"));
			connectMenuItem = new JMenuItem(resources.getString("file.connect"), new ImageIcon(
					"resources/images/connect.png"));

			optionsMenuItem = new JMenuItem(resources.getString("file.options"), new ImageIcon(
					"resources/images/wrench.png"));

			exitMenuItem = new JMenuItem(resources.getString("file.exit"), new ImageIcon("resources/images/quit.png"));
		}

		editMenu = new JMenu(resources.getString("menu.edit"));
		{
			cutMenuItem = new JMenuItem(resources.getString("edit.cut"), new ImageIcon("resources/images/cut.png"));
			copyMenuItem = new JMenuItem(resources.getString("edit.copy"), new ImageIcon("resources/images/copy.gif"));
			pasteMenuItem = new JMenuItem(resources.getString("edit.paste"), new ImageIcon("resources/images/paste.png"));
			deleteMenuItem = new JMenuItem(resources.getString("edit.delete"), new ImageIcon(
					"resources/images/delete.png"));
		}

		searchMenu = new JMenu(resources.getString("menu.search"));
		{

			findMenuItem = new JMenuItem(resources.getString("search.find"), new ImageIcon(
					"resources/images/find.png"));
			findPllMenuItem = new JMenuItem(resources.getString("delete.object"), new ImageIcon(
					"resources/images/pll_delete.gif"));
			addPllMenuItem = new JMenuItem(resources.getString("add.pll"), new ImageIcon(
					"resources/images/pll_add.gif"));
			findNextMenuItem = new JMenuItem(resources.getString("search.find_next"), new ImageIcon(
					"resources/images/findnext.png"));
			replaceMenuItem = new JMenuItem(resources.getString("search.replace"), new ImageIcon(
					"resources/images/replace.png"));
		}

		insertMenu = new JMenu(resources.getString("menu.insert"));
		{

			hostMenuItem = new JMenuItem(resources.getString("insert.host"), new ImageIcon(
					"resources/images/host.png"));
			getFileMenuItem = new JMenuItem(resources.getString("insert.getfile"), new ImageIcon(
					"resources/images/getfile.png"));
			textIoMenuItem = new JMenuItem(resources.getString("insert.textio"), new ImageIcon(
					"resources/images/text.png"));
			toolEnvMenuItem = new JMenuItem(resources.getString("insert.toolenv"), new ImageIcon(
					"resources/images/toolenv.png"));
			ol2MenuItem = new JMenuItem(resources.getString("insert.ol2"), new ImageIcon("resources/images/ol2.png"));
			winApiMenuItem = new JMenuItem(resources.getString("insert.winapi"), new ImageIcon(
					"resources/images/winapi.png"));
		}

		viewMenu = new JMenu(resources.getString("menu.view"));
		{
			
			toolbarMenuItem = new JCheckBoxMenuItem(resources.getString("view.toolbar"), new ImageIcon(
					"resources/images/Blank.gif"), true);

			statusbarMenuItem = new JCheckBoxMenuItem(resources.getString("view.statusbar"), new ImageIcon(
					"resources/images/Blank.gif"), true);
			rowNumberMenuItem = new JCheckBoxMenuItem(resources.getString("view.row_number"), new ImageIcon(
					"resources/images/Blank.gif"), true);

			styleGroup = new ButtonGroup();
		}

		buildMenu = new JMenu(resources.getString("menu.build"));
		{
			compileMenuItem = new JMenuItem(resources.getString("build.compile"), new ImageIcon(
					"resources/images/compile.png"));

			executeMenuItem = new JMenuItem(resources.getString("build.execute"), new ImageIcon(
					"resources/images/execute.png"));

			treeMenuItem = new JMenuItem(resources.getString("build.tree"), new ImageIcon("resources/images/tree.png"));
			
			dbObjectsMenuItem = new JMenuItem(resources.getString("build.DBtree"), new ImageIcon("resources/images/tree.png"));

			stopProcessingMenuItem = new JMenuItem(resources.getString("build.stop_processing"), new ImageIcon("resources/images/stop.png"));

		}

		toolsMenu = new JMenu(resources.getString("menu.tools"));
		{

			migrerMenuItem = new JMenuItem(resources.getString("tools.migrer"), new ImageIcon("resources/images/migrer.png"));
			searchFmbMenuItem = new JMenuItem(resources.getString("tools.rechfmbkey"), new ImageIcon("resources/images/frmDoc.gif"));
			searchFmbObjMenuItem = new JMenuItem(resources.getString("tools.rechfmbobjkey"), new ImageIcon("resources/images/frmDoc.gif"));
			showMemMenuItem = new JMenuItem(resources.getString("tools.show_memory"), new ImageIcon("resources/images/memory.png"));
			compareMenuItem = new JMenuItem(resources.getString("tools.compare"), new ImageIcon("resources/images/page_compare.gif"));
			frmDocMenuItem = new JMenuItem(resources.getString("tools.frmdoc"), new ImageIcon("resources/images/frmDoc.gif"));
			convertReportMenuItem = new JMenuItem(resources.getString("tools.report"), new ImageIcon("resources/images/frmDoc.gif"));
			convertReportFileMenuItem = new JMenuItem(resources.getString("tools.reportfile"), new ImageIcon("resources/images/frmDoc.gif"));
			runProductMenuItem = new JMenuItem(resources.getString("tools.runproduct"), new ImageIcon("resources/images/frmDoc.gif"));
		}

		reportMenu = new JMenu(resources.getString("menu.reports"));
		helpMenu = new JMenu(resources.getString("menu.help"));
		{
			tipMenuItem = new JMenuItem(resources.getString("help.tip"), new ImageIcon("resources/images/bulb.png"));
			contentsMenuItem = new JMenuItem(resources.getString("help.contents"), new ImageIcon("resources/images/contents.png"));
			aboutMenuItem = new JMenuItem(resources.getString("help.about"), new ImageIcon("resources/images/about.png"));
		}

		toolbar = new JToolBar();
		toolbar.setRollover(true);
		centerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		root = new DefaultMutableTreeNode(resources.getString("msg.directory"));
		frmTree = new FRMTree(root);
		messageArea = new JTextArea();
		traitementArea = new JTextArea();
		detailArea = new JTextArea();

		tableFiles = new JTable(new FRMIOTable());

		statusbar = FRMStatusBar.getStatusBar("MouliForms  Forms/Reports 10g   (C) -  Alex Example");
		menuBar = new JMenuBar();

		String workDir = System.getProperty("user.work_dir");
		if (workDir == null) {
			fileDialog = new frmFileChooser();
		} else {
			fileDialog = new frmFileChooser(workDir);
		}

		openButton = new JButton();
		addFileButton = new JButton();
		saveAllButton = new JButton();
		printButton = new JButton();
		connectButton = new JButton();
		exitButton = new JButton();
		cutButton = new JButton();
		copyButton = new JButton();
		pasteButton = new JButton();
		findButton = new JButton();
		previousFileButton = new JButton();
		nextFileButton = new JButton();
		compileButton = new JButton();
		executeButton = new JButton();
		stopProcessingButton = new JButton();
		migrerButton = new JButton();
		frmDocButton = new JButton();
		showMemButton = new JButton();
		compareButton = new JButton();
		commentButton = new JButton();
		aboutButton = new JButton();

		runnableDocuments = new Vector();
		runnableDocuments.addElement(resources.getString("build.current_file"));
		setAsMainCombo = new JComboBox(runnableDocuments);


		dirField = new JTextField();


		/////////////////
		// Initialization
		/////////////////
		openAction = new OpenAction();
		cutAction = new CutAction();
		copyAction = new CopyAction();
		pasteAction = new PasteAction();

		treeAction = new TreeAction();
		dbTreeAction = new DbTreeAction();

		connectAction = new ConnectAction();

		frmDocAction = new frmDocAction();

		addFileAction = new AddFileAction();

		hostAction = new HostAction();

		compareAction = new CompareAction();
		
		documents = new Vector(1, 1);

		searchFactory = SearchFactory.getSearchFactory();

		prnAction = new frmPrint();

		addDetails(); // Add all the fancy details
		setup(); // Add components to the content pane
		registerComponents(); // register listeners and actions

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		show();
		setExtendedState(JFrame.MAXIMIZED_BOTH);

		String tips = resources.getString("html.tips");

		new TipofDay(tips).showTips();
	}

	/***************************************************************************
	 * Add and set menu full,group,panel
	 **************************************************************************/
	private void setup() {

		// add all the menu items to the menubar
		//
		fileMenu.add(openMenuItem);
		fileMenu.add(addFileMenuItem);
		fileMenu.add(recentMenu);
		fileMenu.addSeparator();
		fileMenu.add(printMenuItem);

		fileMenu.add(connectMenuItem);
		fileMenu.add(optionsMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);

		editMenu.add(cutMenuItem);
		editMenu.add(copyMenuItem);
		editMenu.add(pasteMenuItem);
		editMenu.add(deleteMenuItem);

		searchMenu.add(findNextMenuItem);
		searchMenu.add(replaceMenuItem);

		insertMenu.add(hostMenuItem);
		insertMenu.add(getFileMenuItem);
		insertMenu.add(textIoMenuItem);
		insertMenu.add(toolEnvMenuItem);
		insertMenu.add(ol2MenuItem);
		insertMenu.add(winApiMenuItem);

		viewMenu.add(toolbarMenuItem);
		viewMenu.add(statusbarMenuItem);
		buildMenu.add(compileMenuItem);
		buildMenu.add(executeMenuItem);
		buildMenu.addSeparator();
		buildMenu.add(stopProcessingMenuItem);
		
		toolsMenu.add(migrerMenuItem);
		toolsMenu.addSeparator();
		toolsMenu.add(findMenuItem);
		toolsMenu.add(searchFmbMenuItem);
		toolsMenu.add(searchFmbObjMenuItem);
		toolsMenu.add(addPllMenuItem);
		toolsMenu.add(findPllMenuItem);
		toolsMenu.addSeparator();
		buildMenu.add(treeMenuItem);
		buildMenu.add(dbObjectsMenuItem);
		toolsMenu.add(compareMenuItem);
		toolsMenu.add(frmDocMenuItem);
		reportMenu.add(runProductMenuItem);
		reportMenu.addSeparator();
		reportMenu.add(convertReportMenuItem);
		reportMenu.add(convertReportFileMenuItem);
		
		helpMenu.add(contentsMenuItem);
		helpMenu.add(tipMenuItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutMenuItem);

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(insertMenu);
		menuBar.add(viewMenu);
		menuBar.add(buildMenu);
		menuBar.add(toolsMenu);
		menuBar.add(reportMenu);
		menuBar.add(helpMenu);

		// Add the toolbar buttons
		setupToolBar();

		setupRecentFiles();

		setJMenuBar(menuBar);

		centerSplitPane.setLeftComponent(new JScrollPane(frmTree));

		/////////////////////
		// Set up the JTable
		/////////////////////

		JScrollPane sp = new JScrollPane(tableFiles);

		tableFiles.setColumnSelectionAllowed(false);
		tableFiles.setRowSelectionAllowed(true);
		tableFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setPreferredRenderer();
		setPreferredColumnWidths();
		tableFiles.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Ignore extra messages.
						if (e.getValueIsAdjusting())
							return;

						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						if (lsm.isSelectionEmpty()) {
							System.out
									.println(resources.getString("norowselection"));
						} else {
							int selectedRow = lsm.getMinSelectionIndex();

							outDetailMigrationFrm(selectedRow);
							setFileName(selectedRow);
														
						}

					}
				});

		disableSpecial();

		centerSplitPane.setRightComponent(sp);

		Container cp = getContentPane();


		////////////////////////////////
		// Set up the message areas
		////////////////////////////////
				
		JComponent messagePanel = new JPanel(false);
		JComponent traitementPanel = new JPanel(false);
		JComponent detailPanel = new JPanel(false);

		JScrollPane messageScroll = new JScrollPane(messageArea);
		JScrollPane traitementScroll = new JScrollPane(traitementArea);
		JScrollPane detailScroll = new JScrollPane(detailArea);

		messageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		messageScroll.setPreferredSize(new Dimension(1000, 130));
		traitementScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		traitementScroll.setPreferredSize(new Dimension(1000, 130));
		detailScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		detailScroll.setPreferredSize(new Dimension(1000, 130));
		
		messagePanel.add(messageScroll);
		traitementPanel.add(traitementScroll);
		detailPanel.add(detailScroll);

		tabbedPane.addTab(resources.getString("msg.step"), new ImageIcon("resources/images/mesg_comp.gif"), messagePanel,
				resources.getString("msg.steps"));
		tabbedPane.addTab(resources.getString("msg.processing"), new ImageIcon("resources/images/mesg_cmt.gif"), traitementPanel,
				resources.getString("msg.output"));
		tabbedPane.addTab(resources.getString("msg.step_detail"), new ImageIcon("resources/images/mesg_note.gif"), detailPanel,
				resources.getString("msg.detail"));

		mainSplitPane.setTopComponent(centerSplitPane);
		
		mainSplitPane.setBottomComponent(tabbedPane);
		
		cp.add(toolbar, BorderLayout.PAGE_START);
		cp.add(mainSplitPane, BorderLayout.CENTER);
		cp.add(statusbar, BorderLayout.SOUTH);

		tabbedPane.addChangeListener(new ChangeListener() {
			// This method is called whenever the selected tab changes
			public void stateChanged(ChangeEvent evt) {
				tabbedPane = (JTabbedPane) evt.getSource();
				if (tabbedPane == null)
					return;
			}
		});
		
	}

	/***************************************************************************
	 * setupToolbar
	 **************************************************************************/
	public void setupToolBar() {
		toolbar.add(openButton);
		toolbar.add(addFileButton);

		toolbar.add(printButton);

		toolbar.addSeparator();

		toolbar.add(connectButton);

		toolbar.addSeparator();

		toolbar.add(findButton);

		toolbar.addSeparator();

		toolbar.add(compileButton);
		toolbar.add(executeButton);

		toolbar.addSeparator();

		toolbar.add(migrerButton);
		toolbar.add(stopProcessingButton);

		toolbar.addSeparator();

		toolbar.add(frmDocButton);
		toolbar.add(compareButton);

		toolbar.addSeparator();

		toolbar.add(exitButton);

		toolbar.add(aboutButton);

		toolbar.addSeparator();

		toolbar.add(new JLabel(" " + resources.getString("toolbar.directory")));
		dirField.setColumns(10);
		toolbar.add(dirField);
	}

	protected void setupRecentFiles() {

		recentMenu.removeAll();

		ArrayList keys = recentDir.getKeys();

		Collections.sort(keys);

		String key;
		String item;
		int j = 0;

		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			key = (String) iter.next();
			item = (++j) + ". " + properties.get(key);

			JMenuItem recentItem = new JMenuItem(item);
			recentItem.addActionListener(openRecentListener);
			recentMenu.add(recentItem);
		}
	}

	private void addDetails() {

		setIconImage(getToolkit().getImage("resources/images/frm.png"));
		setTitle(resources.getString("frm.title"));
		tabbedPane.setOpaque(true);

		// set the mnemonics for the menus
		//
		fileMenu.setMnemonic(KeyEvent.VK_F);
		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				ActionEvent.CTRL_MASK));

		addFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				ActionEvent.CTRL_MASK));

		printMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				ActionEvent.CTRL_MASK));

		connectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
				ActionEvent.CTRL_MASK));

		optionsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12,
				0));

		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				ActionEvent.CTRL_MASK));

		editMenu.setMnemonic(KeyEvent.VK_E);

		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				ActionEvent.CTRL_MASK));

		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));

		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				ActionEvent.CTRL_MASK));

		deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
				ActionEvent.CTRL_MASK));

		searchMenu.setMnemonic(KeyEvent.VK_S);
		findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				ActionEvent.CTRL_MASK));

		findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
				0));

		replaceMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));

		insertMenu.setMnemonic(KeyEvent.VK_W);
		hostMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0,
				ActionEvent.CTRL_MASK));

		getFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
				ActionEvent.CTRL_MASK));

		textIoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
				ActionEvent.CTRL_MASK));

		toolEnvMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
				ActionEvent.CTRL_MASK));

		ol2MenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4,
				ActionEvent.CTRL_MASK));

		winApiMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5,
				ActionEvent.CTRL_MASK));

		viewMenu.setMnemonic(KeyEvent.VK_A);

		buildMenu.setMnemonic(KeyEvent.VK_B);

		compileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
				ActionEvent.CTRL_MASK));

		executeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				ActionEvent.CTRL_MASK));

		treeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,
				ActionEvent.SHIFT_MASK));
		
		toolsMenu.setMnemonic(KeyEvent.VK_T);

		helpMenu.setMnemonic(KeyEvent.VK_H);
		contentsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,
				0));
		aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));

		centerSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setOneTouchExpandable(true);

		toolbar.setRollover(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		centerSplitPane.setDividerLocation((int) (screenSize.height * 0.2));
		
		mainSplitPane.setDividerLocation((int) (screenSize.height * 0.6));
	}

	private void registerComponents() {

		final CompileAction compileAction = new CompileAction();

		final ExecuteAction executeAction = new ExecuteAction();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitActionPerformed();
			}
		});

		// File|Open
		//
		openMenuItem.addActionListener(openAction);

		// file Add
		addFileMenuItem.addActionListener(addFileAction);

		// File|Print
		printMenuItem.addActionListener(printAction);

		// File|Set Connection to DataBase
		connectMenuItem.addActionListener(connectAction);

		optionsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FRMOptionsDialog options = FRMOptionsDialog.getInstance();
				options.setLocationRelativeTo(FRM.this);
				options.setVisible(true);
			}
		});

		// File|Exit
		//
		exitMenuItem.addActionListener(exitAction);

		// Edit|Cut
		//
		cutMenuItem.addActionListener(cutAction);

		// Edit|Copy
		//
		copyMenuItem.addActionListener(copyAction);

		// Edit|Paste
		//
		pasteMenuItem.addActionListener(pasteAction);

		// Edit|Delete
		//
		deleteMenuItem.addActionListener(new DeleteAction());


		// Search|Find
		//
		findMenuItem.addActionListener(searchMenuAction);
		findPllMenuItem.addActionListener(searchMenuAction);

		// Search|Find Next
		//
		findNextMenuItem.addActionListener(searchMenuAction);
		replaceMenuItem.addActionListener(searchMenuAction);
		addPllMenuItem.addActionListener(addPllMenuAction);

		// View|Toolbar
		//
		toolbarMenuItem.addActionListener(viewAction);

		// View|Statusbar
		//
		statusbarMenuItem.addActionListener(viewAction);

		hostMenuItem.addActionListener(hostAction);
		getFileMenuItem.addActionListener(hostAction);
		textIoMenuItem.addActionListener(hostAction);
		toolEnvMenuItem.addActionListener(hostAction);
		ol2MenuItem.addActionListener(hostAction);
		winApiMenuItem.addActionListener(hostAction);

		// Build|Compile
		//
		compileMenuItem.addActionListener(compileAction);

		// Build|Execute
		//
		executeMenuItem.addActionListener(executeAction);

		// Build|Tree
		//
		treeMenuItem.addActionListener(treeAction);
		
		dbObjectsMenuItem.addActionListener(dbTreeAction);

		// Build|Stop
		//
		stopProcessingMenuItem.addActionListener(stopProcessingAction);

		migrerMenuItem.addActionListener(migrerAction);

		searchFmbMenuItem.addActionListener(searchFmbAction);
		searchFmbObjMenuItem.addActionListener(searchFmbObjAction);

		convertReportMenuItem.addActionListener(reportAction);

		convertReportFileMenuItem.addActionListener(reportAction);
		
		runProductMenuItem.addActionListener(runProductAction);

		showMemMenuItem.addActionListener(showMemAction);

		frmDocMenuItem.addActionListener(frmDocAction);

		compareMenuItem.addActionListener(compareAction);

		contentsMenuItem.addActionListener(contentsAction);
		aboutMenuItem.addActionListener(aboutAction);
		tipMenuItem.addActionListener(tipAction);

		// Connect the actions to the buttons
		//
		openButton.setAction(openAction);
		addFileButton.setAction(addFileAction);
		saveAllButton.setAction(saveAllAction);
		printButton.setAction(printAction);
		connectButton.setAction(connectAction);
		cutButton.setAction(cutAction);
		copyButton.setAction(copyAction);
		pasteButton.setAction(pasteAction);
		findButton.setAction(searchMenuAction);
		compileButton.setAction(compileAction);
		executeButton.setAction(executeAction);
		stopProcessingButton.setAction( stopProcessingAction );
		migrerButton.setAction(migrerAction);
		compareButton.setAction(compareAction);
		frmDocButton.setAction(frmDocAction);
		exitButton.setAction(exitAction);
		aboutButton.setAction(aboutAction);
	}

	public void showSetAsMainDialogWarning() {
		JOptionPane.showMessageDialog(this, resources
				.getString("build.main.warning"),
				resources.getString("build.main.warning.title"),
				JOptionPane.WARNING_MESSAGE);

		setAsMainCombo.requestFocus();
	}

	private void reloadSetAsMainCombo() {
		Object sel = setAsMainCombo.getSelectedItem();
		toolbar.remove(setAsMainCombo);
		setAsMainCombo = new JComboBox(runnableDocuments);
		toolbar.add(setAsMainCombo);
		setAsMainCombo.setSelectedItem(sel);
		toolbar.repaint();
	}

	public void printMessage(String message) {

		messageArea.setText(message);
		messageArea.setCaretPosition(message.length());
	}

	public Vector getDirtyDocs() {

		Vector dirtyDocs = new Vector(1, 1);
		for (int i = 0; i < documents.size(); i++) {
			if (((FRMTab) documents.elementAt(i)).isDirty()) {
				dirtyDocs.addElement(documents.elementAt(i));
			}
		}

		return dirtyDocs;
	}

	private void exitActionPerformed() {
		System.exit(0);
	}

	public Container getEditor() {
		return getContentPane();
	}

	private void updateTab() {
		int index = tabbedPane.getSelectedIndex();
		String value = frmTab.getName();
		tabbedPane.setTitleAt(index, value);
		tabbedPane.setToolTipTextAt(index, value);
	}

	class OpenAction extends AbstractAction {
		OpenAction() {
			super("", new ImageIcon("resources/images/open.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.open"));
		}

		public void actionPerformed(ActionEvent e) {
			JFileChooser dialog = new JFileChooser();

			String title = resources.getString("msg.seldirectory");

			dialog.setFileHidingEnabled(true);

			dialog.setMultiSelectionEnabled(false);
			dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			dialog.setDialogType(JFileChooser.OPEN_DIALOG);

			int returnVal = dialog.showDialog(null, title);

			if (returnVal == JFileChooser.APPROVE_OPTION) {

				dirPath = (dialog.getSelectedFile().isDirectory() ? dialog
						.getSelectedFile() : dialog.getCurrentDirectory()).getAbsolutePath();

				setDirectoryToolbar(dirPath);

				recentDir.add(dirPath);
			}
		}
	}

	class OpenRecentListener implements ActionListener {
		public void actionPerformed(final ActionEvent e) {

			// the leading "1. " prefix and white space are removed
			File f = new File(e.getActionCommand().substring(3).trim());

			setDirectoryToolbar(f.getAbsolutePath());
			toolbar.repaint();
		}
	}

	AbstractAction printAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/print.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.print"));
		}

		PrintJob printJob;

		int x;

		int y;

		private int pageNumber;

		public void actionPerformed(ActionEvent e) {

			prnAction.frmPrintConversion();
		}
	};

	class ConnectAction extends AbstractAction {
		ConnectAction() {
			super("", new ImageIcon("resources/images/connect.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.connect"));
		}

		public void actionPerformed(ActionEvent e) {
			ConnectDialog.getConnectDialog(FRM.this).setVisible(true);
		}
	}

	class AddFileAction extends AbstractAction {
		AddFileAction() {
			super("", new ImageIcon("resources/images/folder_table.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.addfile"));
		}

		public void actionPerformed(ActionEvent e) {

			addFileTableFill();
		}
	}

	private void addFileTableFill() {
		String list[] = {};

		String rep = getDirectoryToolbar();

		File fichier;

		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.LONG, Locale.FRANCE);
		Date lastModified;

		if (rep != null) {// si le champ repertoire est rempli
			fichier = new File(rep);
			if (!fichier.isDirectory()) {
				JOptionPane.showMessageDialog(this, resources.getString("novaliddir"));
				return;
			}

			list = fichier.list(new FilenameFilter() {
				public boolean accept(File dossier, String fichier) {
					return fichier.endsWith(".fmb");
				}
			});
		}

		Arrays.sort(list);
		clearFrmTable();

		for (int i = 0; i < list.length; i++) {
			fichier = new File(rep, list[i]);
			lastModified = new Date(fichier.lastModified());

			// remplissage du tableau de gauche
			updateFrmTable(Integer.toString(i), i, 0, 3);
			updateFrmTable(list[i], i, 1, 3);

			updateFrmTable(dateFormat.format(lastModified), i, 2, 3);
		}
	}

	AbstractAction exitAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/quit.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.quit"));
		}

		public void actionPerformed(ActionEvent e) {
			exitActionPerformed();
		}
	};

	class CutAction extends AbstractAction {
		CutAction() {
			super("", new ImageIcon("resources/images/cut.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.cut"));
		}

		public void actionPerformed(ActionEvent e) {

			if (frmTab == null) {
				return;
			}
			frmTab.textArea.cut();
		}
	}

	class CopyAction extends AbstractAction {
		CopyAction() {
			super("", new ImageIcon("resources/images/copy.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.copy"));
		}

		public void actionPerformed(ActionEvent e) {

			if (frmTab == null) {
				return;
			}
			frmTab.textArea.copy();
		}
	}

	class PasteAction extends AbstractAction {
		PasteAction() {
			super("", new ImageIcon("resources/images/paste.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.paste"));
		}

		public void actionPerformed(ActionEvent e) {

			if (frmTab == null) {
				return;
			}
			frmTab.textArea.paste();
		}
	}

	class DeleteAction extends AbstractAction {
		DeleteAction() {
			super("", new ImageIcon("resources/images/delete.png")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {

			if (frmTab == null) {
				return;
			}

			if (frmTab.textArea.getSelectedText() == null) {
				return;
			}

			frmTab.textArea.replaceSelection(null);
		}
	}

	AbstractAction addPllMenuAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.addpll"));
		}

		public void actionPerformed(ActionEvent e) {
			String searchMode;

			Object source = e.getSource();

			if (source.equals(addPllMenuItem)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				addObjDialog = AddObjDialog.getAddObjDialog();
				addObjDialog = addObjDialog.buildComponents(FRM.this);
				addObjDialog.setVisible(true);
			}
		}
	};


	AbstractAction searchMenuAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.find"));
		}

		public void actionPerformed(ActionEvent e) {
			String searchMode;

			Object source = e.getSource();

			if (source.equals(findMenuItem) || source.equals(findButton)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "fmb");
				searchDialog.setVisible(true);
			} else if (source.equals(findPllMenuItem)) {

				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "pll");
				searchDialog.setVisible(true);
			} else if (source.equals(replaceMenuItem)) {
				searchMode = resources.getString("search_dialog.replace_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "fmb");
				searchDialog.setVisible(true);
			} else if (source.equals(findNextMenuItem)) {
				if (searchDialog == null) {
					return;
				}

				// fire corresponding mode
				searchMode = resources
						.getString("search_dialog.find_next_mode");

				try {
					searchDialog.find_chaine();
				} catch (ClassCastException cce) {
					((ReplaceDialog) searchDialog).find_chaine();
				}
			}
		}
	};

	AbstractAction viewAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			boolean selected = false;

			Object source = e.getSource();

			if (source.equals(toolbarMenuItem)) {
				if (toolbarMenuItem.isSelected()) {
					selected = true;
				}

				toolbar.setVisible(selected);
			} else if (source.equals(statusbarMenuItem)) {
				if (statusbarMenuItem.isSelected()) {
					selected = true;
				}

				statusbar.setVisible(selected);
			} else if (source.equals(rowNumberMenuItem)) {
				int mode = 0;

				if (rowNumberMenuItem.isSelected())
					mode = 1;

				for (int i = 0; i < documents.size(); i++) {
					FRMTab fmbTab = ((FRMTab) documents.elementAt(i));
				}
			}
		}
	};

	class WorkDirectoryAction extends AbstractAction {
		WorkDirectoryAction() {
			super("", new ImageIcon("resources/images/folder.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources
					.getString("tooltip.work_dir"));
		}

		public void actionPerformed(ActionEvent e) {

			JFileChooser d = new JFileChooser();

			d.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			if (d.showOpenDialog(FRM.this) == JFileChooser.APPROVE_OPTION) {
				File f = d.getSelectedFile();
				try {
					String dir = f.getCanonicalPath();

					properties.setProperty("user.work_dir", dir);
					System.setProperty("user.work_dir", dir);

					frmTree.createUserDirNodes(root, "user.work_dir");
					frmTree.updateUI();

					saveProperties();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}

	class CompileAction extends AbstractAction {
		CompileAction() {
			super("", new ImageIcon("resources/images/compile.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources
					.getString("build.compile"));
		}

		public void actionPerformed(ActionEvent e) {
			
			migrateStart = false;
			allDone = false;
			
			new SwingWorker(){
				public Object construct() {
					setDisableItems();
					return startCompile();
				}
			}.start();
		}
	}

	Object startCompile() {

		frmCompile compile = new frmCompile();

		setEnableItems();

		return "All Done";
	}

	class ExecuteAction extends AbstractAction {
		ExecuteAction() {
			super("", new ImageIcon("resources/images/execute.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.execute"));
		}

		public void actionPerformed(ActionEvent e) {

			allDone = false;

			new SwingWorker() {
				public Object construct() {
					return startFrm();
				}
			}.start();
		}
	}

	Object startFrm() {

		frmExec exec = new frmExec();

		return "All Done";
	}
	
	AbstractAction stopProcessingAction = new AbstractAction() {
	       {
	           putValue("SmallIcon", new ImageIcon("resources/images/stop.png")); 
	           putValue("ShortDescription", resources.getString("tooltip.stop_processing"));
	       }

	       public void actionPerformed(ActionEvent e) {
	           try {
				allDone = true;
				JOptionPane.showMessageDialog(null, resources.getString("msg.stopprocess"));
				} catch (Exception ex) {
					System.out.println(ex);
				}

	       }
	   };

	class StopProcessingAction extends AbstractAction {
		StopProcessingAction() {
			super("", new ImageIcon("resources/images/stop.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.stop_processing"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
			allDone = true;
			JOptionPane.showMessageDialog(null, resources.getString("msg.stopprocess"));
			} catch (Exception ex) {
				System.out.println(ex);
			}

		}
	}

	
	class TreeAction extends AbstractAction {
		TreeAction() {
			super("", new ImageIcon("resources/images/tree.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("build.tree"));
		}

		public void actionPerformed(ActionEvent e) {

			allDone = false;

			new SwingWorker() {
				public Object construct() {
					return startTree();
				}
			}.start();
		}
	}

	Object startTree() {
		frmDumper dump = new frmDumper();
		return "All Done";
	}
	
	class DbTreeAction extends AbstractAction {
		DbTreeAction() {
			super("", new ImageIcon("resources/images/tree.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("build.DBtree"));
		}

		public void actionPerformed(ActionEvent e) {

			allDone = false;

			new SwingWorker() {
				public Object construct() {
					return startDbTree();
				}
			}.start();
		}
	}

	Object startDbTree() {
		frmDbDumper dbDump = new frmDbDumper();
		return "All Done";
	}

	class CompareAction extends AbstractAction {
		CompareAction() {
			super("", new ImageIcon("resources/images/page_compare.gif")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("build.compare"));
		}

		public void actionPerformed(ActionEvent e) {

			cmpDiag = new CompareDialog(FRM.this);
			cmpDiag.setVisible(true);
		}
	}

	class frmDocAction extends AbstractAction {
		frmDocAction() {
			super("", new ImageIcon("resources/images/frmDoc.gif")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.frmdoc"));
		}

		public void actionPerformed(ActionEvent e) {

			allDone = false;

			new SwingWorker() {
				public Object construct() {
					setDisableItems();
					return startFrmDoc();
				}
			}.start();

		}

	}

	Object startFrmDoc() {

		frmPu doc = new frmPu();

		setEnableItems();

		return "All Done";
	}

	AbstractAction migrerAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/migrer.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.migrer"));
		}

		public void actionPerformed(ActionEvent e) {

			// Stop sets allDone, and the migration ends between two modules
			allDone = false;
			workerCompile = new SwingWorker() {
				public Object construct() {
					setDisableItems();
					return startMigration();
				}
			};
			
			workerCompile.start();
		}
	};

	class MigrerAction extends AbstractAction {
		MigrerAction() {
			super("", new ImageIcon("resources/images/migrer.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.migrer"));
		}

		public void actionPerformed(ActionEvent e) {

			allDone = false;

			new SwingWorker() {
				public Object construct() {
					setDisableItems();
					return startMigration();
				}
			}.start();
		}
	}

	Object startMigration() {

		frmMoulinette migration = new frmMoulinette();

		setEnableItems();

		return "All Done";
	}

	AbstractAction searchFmbObjAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.rechfmbobjkey"));
		}

		public void actionPerformed(ActionEvent e) {
			String searchMode;

			Object source = e.getSource();

			if (source.equals(searchFmbObjMenuItem)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this, searchMode, "fmo");
			}
		}
	};

	AbstractAction searchFmbAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.rechfmbkey"));
		}

		public void actionPerformed(ActionEvent e) {
			String searchMode;

			Object source = e.getSource();

			if (source.equals(searchFmbMenuItem)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this, searchMode, "fmk");
			}
		}
	};
	
	
	AbstractAction reportAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.report"));
		}

		public void actionPerformed(ActionEvent e) {
			String searchMode;

			Object source = e.getSource();

			if (source.equals(convertReportMenuItem)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "rpt");
				searchDialog.setVisible(true);
			} else if (source.equals(convertReportFileMenuItem)) {
				// send corresponding mode
				searchMode = resources.getString("search_dialog.find_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "fil");
			} else if (source.equals(replaceMenuItem)) {
				searchMode = resources.getString("search_dialog.replace_mode");
				searchDialog = searchFactory.getSearchDialog(FRM.this,
						searchMode, "rpt");
				searchDialog.setVisible(true);
			} else if (source.equals(findNextMenuItem)) {
				if (searchDialog == null) {
					return;
				}

				// fire corresponding mode
				searchMode = resources
						.getString("search_dialog.find_next_mode");

				try {
					searchDialog.find_chaine();
				} catch (ClassCastException cce) {
					((ReplaceDialog) searchDialog).find_chaine();
				}
			}
		}
	};
	
	
	AbstractAction runProductAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/find.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.runproduct"));
		}

		public void actionPerformed(ActionEvent e) {
			try {

				Object source = e.getSource();

				if (source.equals(runProductMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startRunPrd();
						}
					}.start();
				}

			} catch (Exception ex) {
				System.out.println(ex);
			}

		}
	};

	/***************************************************************************
	 * Run Product
	 **************************************************************************/
	Object startRunPrd() {

		frmRunPrd runPrd = new frmRunPrd();

		return "All Done";
	}
	
	class HostAction extends AbstractAction {
		HostAction() {
			super("", new ImageIcon("resources/images/migrer.png")); //$NON-NLS-1$
			putValue("ShortDescription", resources.getString("tooltip.host"));
		}

		public void actionPerformed(ActionEvent e) {

			try {
				if (e.getSource().equals(hostMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("host");
						}
					}.start();

				} else if (e.getSource().equals(getFileMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("get_file_name");
						}
					}.start();
				} else if (e.getSource().equals(ol2MenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("ole2");
						}
					}.start();

				} else if (e.getSource().equals(winApiMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("win_api");
						}
					}.start();

				} else if (e.getSource().equals(toolEnvMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("tool_env");
						}
					}.start();

				} else if (e.getSource().equals(textIoMenuItem)) {

					allDone = false;

					new SwingWorker() {
						public Object construct() {
							return startHost("text_io");
						}
					}.start();
				}
			} catch (Exception ex) {
				System.out.println(ex);
			}

		}
	}

	Object startHost(String hostCall) {

		frmSpecialInsert si = new frmSpecialInsert(hostCall);

		return "All Done";
	}

	AbstractAction showMemAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/memory.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.show_mem"));
		}

		public void actionPerformed(ActionEvent e) {
			Runtime rt = Runtime.getRuntime();

			long freeMemory = rt.freeMemory();

			long totalMemory = rt.totalMemory();

			String msg = (totalMemory / 1024L)
					+ resources.getString("memory_dialog.allocated")
					+ (freeMemory / 1024L)
					+ resources.getString("memory_dialog.used");

			JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE);

			JDialog dialog = pane.createDialog(FRM.this, resources.getString("memory_dialog.title"));
			dialog.show();
		}
	};

	AbstractAction contentsAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			JScrollPane jScrollPane = null;
			try {
				URL url = null;
				String documentName = null;

				try {
					documentName = resources.getString("html.contents");
					url = getClass().getResource(documentName);
				} catch (Exception ex) {
					System.err.println("Failed to open: " + documentName);
					url = null;
				}

				if (url != null) {

					htmlEditorPane = new JEditorPane(url);
					htmlEditorPane.setEditable(false);
					jScrollPane = new JScrollPane();
					jScrollPane.getViewport().add(htmlEditorPane);
				}
			} catch (MalformedURLException exception) {
				System.out.println("Malformed URL: " + exception);
			} catch (IOException exception) {
				System.out.println("IOException: " + exception);
			}

			JOptionPane pane = new JOptionPane(jScrollPane);

			JDialog dialog = pane.createDialog(FRM.this, resources.getString("frm.title"));
			dialog.setSize(800, 600);
			dialog.setLocationRelativeTo(null);
			dialog.show();
		}

		private JEditorPane htmlEditorPane;
	};

	AbstractAction tipAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/bulb.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.tip"));
		}

		public void actionPerformed(ActionEvent e) {
			String tips = resources.getString("html.tips");

			new TipofDay(tips).showTips();
		}
	};

	AbstractAction aboutAction = new AbstractAction() {
		{
			putValue("SmallIcon", new ImageIcon("resources/images/about.png")); //$NON-NLS-1$

			putValue("ShortDescription", resources.getString("tooltip.about"));
		}

		public void actionPerformed(ActionEvent e) {
			JPanel panel = new JPanel(new GridLayout(1, 1));
			ImageIcon icon = new ImageIcon("resources/images/mouliforms.png");

			JOptionPane pane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, icon);
			JDialog dialog = pane.createDialog(FRM.this, resources.getString("help.about"));
			dialog.show();
		}
	};

	static {
		try {
			properties = new Properties();

			try {
				loadProperties();
				recentDir = new RecentDirHandler();
			} catch (FileNotFoundException e) {
				System.err
						.println("resources/FRM_options.properties not found");
				System.exit(1);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			Locale locale = null;

			String lang = properties.getProperty("frm.lang");

			if (lang == null || lang.equals("")) {
				locale = Locale.getDefault();
			} else {
				locale = new Locale(lang);
			}
			resources = ResourceBundle.getBundle("resources.FRM", locale);

			properties.setProperty("frm.lang", locale.getLanguage());
			saveProperties();

		} catch (MissingResourceException mre) {
			System.err.println("resources/FRM.properties not found");
			System.exit(0);
		}
	}

	public void resetMessageArea() {
		messageArea.setText("");
		messageArea.setCaretPosition(0);
	}

	// Renames the header of the given column.
	public void changeHeaderName(String newName, int col) {
		tableFiles.getColumnModel().getColumn(col).setHeaderValue(newName);
	}

	public TableModel getModelFrmTable() {
		return tableFiles.getModel();
	}

	public TableColumnModel getColumnModelFrmTable() {
		return tableFiles.getColumnModel();
	}

	public void updateFrmTable(String value, int row, int column, int span) {
		tableFiles.setValueAt(value, row, column);
	}

	public void clearFrmTable() {
		int nbRow = tableFiles.getRowCount();
		int nbCol = tableFiles.getColumnCount();
		for (int i = 0; i < nbRow; i++) {
			for (int j = 0; j < nbCol; j++) {
				tableFiles.setValueAt("", i, j);
			}
		}
		frmReport.clear();
	}

	public void setPreferredRenderer() {
		// set the renderer class
		(getColumnModelFrmTable()).getColumn(0).setCellRenderer(new BigRenderer(0));
		(getColumnModelFrmTable()).getColumn(1).setCellRenderer(new BigRenderer(1));

		(getColumnModelFrmTable()).getColumn(2).setCellRenderer(new BigRenderer(0));
		(getColumnModelFrmTable()).getColumn(3).setCellRenderer(new BigRenderer(0));

		(getColumnModelFrmTable()).getColumn(4).setCellRenderer(new BigRenderer(1));

	}

	public void setPreferredColumnWidths() {
		double[] ratios = { 0.02, 0.53, 0.2, 0.2, 0.05 };

		Dimension d = tableFiles.getPreferredSize();

		//////////////////////////////////
		// Find out how much total weight
		// the columns have
		//////////////////////////////////

		double totalWeight = 0;

		for (int i = 0; i < tableFiles.getColumnModel().getColumnCount(); i++) {
			totalWeight += ratios[i];
		}

		/////////////////////////////////////
		// Assign a fraction of space to each
		// column, depending on its weight
		/////////////////////////////////////

		for (int i = 0; i < tableFiles.getColumnModel().getColumnCount(); i++) {
			getColumnModelFrmTable().getColumn(i)
					.setPreferredWidth((int) (d.width * (ratios[i] / totalWeight)));
		}
	}

	public void setDirectoryToolbar(String dir) {

		dirField.setText(dir);

		toolbar.add(dirField);
		toolbar.repaint();

		dirPath = dirField.getText();
	}

	public String getDirectoryToolbar() {

		if (dirPath != null) {
			return dirPath.replaceAll("\\\\", "/");
		}
		JOptionPane.showMessageDialog(null, resources.getString("msg.pathnull"));

		return dirPath;
	}

	public String getConnectionStr() {
		if (connectStr.equals(""))
			return "";
		return connectStr;
	}

	public void setConnectionStr(String connectionStr) {
		this.connectStr = connectionStr;
	}

	public void updateFrm(String message, int area) {
		appendText(message, area);
	}

	public void updateDetailMigrationFrm(frmMessage msg) {
		frmReport.add(msg);
	}

	public void outDetailMigrationFrm(int row) {
		frmMessage msg = new frmMessage();
		if (frmReport.size() > row) {
			msg = (frmMessage) frmReport.get(row);
			String str = msg.getDetailMigration();
			detailArea.setText(str);
		}
	}

	public void setFileName(int row) {
		currentFileName = (String) tableFiles.getValueAt(row, 1);
	}

	public String getFileName() {
		return currentFileName;
	}

	private void disableSpecial() {

		compareButton.setEnabled(false);
		compareMenuItem.setEnabled(false);
		treeMenuItem.setEnabled(false);
		dbObjectsMenuItem.setEnabled(false);
		frmDocMenuItem.setEnabled(false);
		compareAction.setEnabled(false);
		frmDocAction.setEnabled(false);
	}

	private void setDisableItems() {

		compareButton.setEnabled(false);
		compareMenuItem.setEnabled(false);
		executeMenuItem.setEnabled(false);
		executeButton.setEnabled(false);
		compileMenuItem.setEnabled(false);
		compileButton.setEnabled(false);
	}

	private void setEnableItems() {
		executeMenuItem.setEnabled(true);
		executeButton.setEnabled(true);
		compileMenuItem.setEnabled(true);
		compileButton.setEnabled(true);
	}

	public void appendText(String message, int area) {
		switch (area) {
		case 0:
			messageArea.append(message);
			messageArea.setCaretPosition(messageArea.getText().length());
			break;
		case 1:
			traitementArea.append(message);
			traitementArea.setCaretPosition(traitementArea.getText().length());
			break;

		case 2:
			detailArea.append(message);
			detailArea.setCaretPosition(detailArea.getText().length());
			break;
		}
	}

	public void updateClassPathForReflection(String dirPath,
			String oracleHomePath) {
		try {
			System.out.println("Added classpath = " + dirPath + " - "
					+ classPathForReflection.add(new File(dirPath).toURL()));
			System.out.println("Added classpath = " + dirPath + "/"
					+ oracleHomePath + " - "
					+ getFRM().classPathForReflection.add(new File(dirPath
							+ oracleHomePath).toURL()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public URL[] getClassPathForReflection() {
		URL[] urls = new URL[classPathForReflection.size()];
		Iterator it = classPathForReflection.iterator();
		int i = 0;
		while (it.hasNext()) {
			urls[i] = (URL) it.next();
			System.out.println(urls[i]);
			i++;
		}
		return urls;
	}

	private static void centerWindow(Window w) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle bounds = w.getBounds();
		w.setLocation((screenSize.width - bounds.width) / 2,
				(screenSize.height - bounds.height) / 2);
	}

	public static void main(String argv[]) {

		FRM.getFRM();


	}

}
