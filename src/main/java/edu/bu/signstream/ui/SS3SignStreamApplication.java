/*
 * Main window of an annotation application: it builds the menu bar, binds keyboard shortcuts,
 * opens and saves collections as zip archives, and turns every menu choice into an integer command
 * handled by actionPerformed. The constructor installs global handlers, runs the external sign
 * bank check script, parses the default coding scheme and the sign bank, builds the menus and the
 * SignStreamSegmentPanel, and registers the frame with SS3Singleton, which other classes use to
 * reach it. Opening a collection flows from openZipDatabase through openDatabaseSS3 and
 * unzipDirectory to the database delegate. Saving flows from saveCollection through
 * saveDatabaseToFile, which writes the database into a temporary directory, and zipDirectory,
 * which packs that directory into the archive. Actions that would discard edits first check the
 * shared "collection updated" flag and the saving flag; if there are unsaved edits they hand their
 * work to a SaveDialog as a continuation instead of running it directly.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.EnterKeyListener;
import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.db.ss3.SS3Reader;
import edu.bu.signstream.common.files.FilesLocation;
import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DatabaseCollection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.dialog.RenameSegmentDialog;
import edu.bu.signstream.grepresentation.fields.presentation.dialog.RenameTemporalPartitionDialog;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.media.Audio;
import edu.bu.signstream.media.Media;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.Video;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.navigation.DatabaseDelegate;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.frame.SSFrame;
import edu.bu.signstream.ui.frame.dialog.SaveDialog;
import edu.bu.signstream.ui.panels.AnnotatorSelectionDialog;
import edu.bu.signstream.ui.panels.newDatabase.CreateUpdateMacroUnitDialog;
import edu.bu.signstream.ui.panels.search.SearchDialog;
import edu.bu.signstream.ui.panels.search.SearchPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Frame that is both the listener for all of its own menu items and the owner of the collection
 * lifecycle; most state it touches (media player, database collection, coding schemes, dirty flag)
 * lives in SS3Singleton rather than in fields here.
 */
public class SS3SignStreamApplication extends SSFrame implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;

    /**
     * Public and static so other classes can log under the same name; getLogger returns this same
     * instance.
     */
    public static Logger logger = Logger.getLogger("edu.bu.signstream.ui");

    //    collection menu items and commands
    public final int NEW_COLLECTION = 0,
                     CLOSE_DB = 3,
                     SAVE_DB = 4;
    /**
     * Command ids are written into menu items as decimal strings (id + "") and parsed back with
     * Integer.parseInt in actionPerformed, so every id must stay numeric and distinct from all
     * others or two menu items would run the same switch branch.
     */
    private final int SAVE_AS_DB = 5;
    public final int OPEN_AS_SS3 = 6;
    /**
     * SAVED_SEARCH is one of the few commands still allowed while the search dialog is visible;
     * NEW_SEARCH is not, so a second search cannot be started from the menu while one is showing.
     */
    private final int NEW_SEARCH = 50,
                      SAVED_SEARCH = 51;

    //    macro unit menu items commands
    private final int NEW_MACRO_UNIT = 7,
                      DELETE_MACRO_UNIT = 8,
                      RENAME_MACRO_UNIT = 9;

    //    segment menu items commands
    private final int CREATE_SEGMENT = 10,
                      RENAME_SEGMENT = 11,
                      RENAME_PARTICIPANT = 12,
                      DELETE_SEGMENT = 13,
                      SET_DEFAULT_SEGMENT = 14;

    //    temporal partition menu items commands
    private final int CREATE_TEMPORAL_PARTITION = 20,
                      RENAME_TEMPORAL_PARTITION = 21,
                      DELETE_TEMPORAL_PARTITION = 22,
                      RENUMBER_UTTERANCES = 23;

    /**
     * SET_VIEW_MODE and TOGGLE_PANEL belong to the checkbox items that addTogglingOptions puts in
     * the View menu; both are exempt from the search-dialog block in actionPerformed.
     */
    private final int SET_VIEW_MODE = 39;
    private final int TOGGLE_PANEL = 40;

    //    other menu items commands
    private final int HELP = 100,
                      UPDATE = 150,
                      UPDATE_SIGN_BANK = 151,
                      INSTALL_SIGN_BANK = 152,
                      UNINSTALL_SIGN_BANK = 153,
                      VIEW_ERRORS = 154,
                      VIEW_MODIFICATIONS = 155,
                      SHOW_IPA = 200;


    private final int EXIT = 30;
    /**
     * toggleMacroUnitMenu uses MENU_NUM_ITEMS - 4 = 1 as a menu bar index, which is the Macro Unit
     * menu because the constructor adds Collection, Macro Unit, View and Help in that order.
     */
    private final int MENU_NUM_ITEMS = 5;

    /**
     * Replaced with a fresh SS3Parser whenever a new collection is created; the macro unit edit
     * command uses it to reparse the participant, annotator and media libraries.
     */
    private SS3Parser parser = null;
    /**
     * Reassigned from the navigation panel's delegate before most uses, so it always follows
     * whatever delegate that panel currently holds.
     */
    private DatabaseDelegate dbDelegate = null;
    /**
     * Null when no search has been started; NEW_SEARCH refuses to start another while this dialog
     * still has a search panel, and closeUtteranceViewDialogs(true) hides it and sets it back to
     * null.
     */
    private SearchDialog searchDialog = null;

    /**
     * Assigned near the end of the constructor; the key bindings registered earlier only read it
     * when a key is pressed, after construction has finished.
     */
    private final SignStreamSegmentPanel panel;

    /**
     * Set only by parseSignBank and parseBlankSignBank; both macro unit dialog paths read its
     * resource collection, so a sign bank must be parsed before either dialog is built (the
     * constructor does this before main opens the first dialog).
     */
    private SignBankCollection signBankCollection = null;

    //   xml resources directory
    public static String path = "newXMLFiles";

    //    default library file names
    public static String globalParticipantsFileName = "globalParticipants.xml";
    /**
     * These library names are public defaults; the methods here build full paths themselves by
     * appending the same literal names to path.
     */
    public static String localParticipantsFileName = "localParticipants.xml";
    public static String globalAnnotatorsFileName = "globalAnnotators.xml";
    public static String localAnnotatorsFileName = "localAnnotators.xml";
    public static String mediaLibraryFileName = "mediaLibrary.xml";

    /**
     * Set in the constructor to path + defCodingScheme.xml; parseDefaultSS3CodingScheme reads
     * whatever file this names at call time.
     */
    private String scPath = null; //defCodingScheme.xml

    //    collection menu
    JMenu fileMenu = new JMenu("Collection");
    /**
     * Item fields of the Collection menu; createFileMenu wires them to this listener, and the tail
     * of actionPerformed re-enables them after each handled command.
     */
    JMenuItem newItem = new JMenuItem(" New Blank Collection ");
    JMenuItem openAsItem = new JMenuItem(" Open...");
    JMenuItem openLegacyItem = new JMenuItem(" Open Legacy...");
    JMenuItem closeItem = new JMenuItem(" Close ");
    JMenuItem saveItem = new JMenuItem(" Save ");
    JMenuItem saveAsItem = new JMenuItem(" Save As... ");
    JMenuItem newSearch = new JMenuItem("New Search");
    JMenuItem savedSearch = new JMenuItem("Open Saved Search");

    //    macro unit
    private CreateUpdateMacroUnitDialog macroUnitDialog = null;

    /**
     * Save types passed to saveCollection; the values match SAVE_DB (4) and SAVE_AS_DB (5), and
     * saveDatabaseToFile branches on SAVE_AS to ask for a new file name.
     */
    public static int SAVE = 4,
                      SAVE_AS = 5;

    /**
     * Both scripts are run through /bin/bash or osascript from the install root;
     * BASH_SIGN_BANK_SCRIPT is run in check mode at startup and in install, update or uninstall
     * mode from the Help menu.
     */
    private final String BASH_UPDATE_SCRIPT = SSResources.rootPath + "/Update.command";
    private final String BASH_SIGN_BANK_SCRIPT = SSResources.rootPath + "/GetSignBank.command";
    /**
     * Text files of collection validation results; VIEW_ERRORS and VIEW_MODIFICATIONS read them
     * line by line, and deleteValidationFiles removes both whenever the utterance dialogs are
     * closed.
     */
    public static final String VALIDATION_ERRORS = SSResources.rootPath + "/SignStreamValidationErrors.txt";
    public static final String VALIDATION_MODIFICATIONS = SSResources.rootPath + "/SignStreamValidationModifications.txt";

    private JDialog validationErrorsDialog = null;                          //window for viewing collection validation errors
    private JDialog validationModificationsDialog = null;                   //window for viewing collection validation modifications

    private final int BASH_EXIT_CODE_YES = 0;
    private final int BASH_EXIT_CODE_NO = 1;

    private boolean cannotParseSignBank = false;

    /**
     * Redirects both standard streams into a LogStream, then builds and shows the frame on the
     * Swing event thread, since all Swing components must be created there.
     */
    public static void main(String[] args) {
        // One LogStream serves both System.out and System.err, so stack traces from the uncaught
        // exception handler and plain prints end up interleaved in the same log file.
        LogStream log = new LogStream(System.out);
        System.setOut(log);
        System.setErr(log);
        SwingUtilities.invokeLater(
                new Runnable() {
                   public void run() {
                       final SS3SignStreamApplication t = new SS3SignStreamApplication();

                       // On JVM shutdown, if the collection has unsaved edits and no save is
                       // already in progress, a SaveDialog is shown with empty continuations; the
                       // saving flag is set first so no other path opens a second save dialog.
                       Runtime.getRuntime().addShutdownHook(new Thread() {
                           @Override
                           public void run() {
                               if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated() && SS3Singleton.isSavingFlagOff()) {
                                   SaveDialog sd = SS3Singleton.getSaveDialog(() -> {}, () -> {});
                                   if (sd != null) {
                                       SS3Singleton.setSavingFlag(true);
                                       sd.display();
                                   }
                               }
                           }
                       });

                       // The frame is maximized horizontally and then given a 1450 by 640 size
                       // before being shown.
                       t.setExtendedState( JFrame.MAXIMIZED_HORIZ );
                       t.setSize(1450, 640);
                       t.setVisible(true);
                       // Set after the constructor's EXIT_ON_CLOSE, so closing the window does
                       // nothing by default and only the windowClosing listener, which calls
                       // exit() and asks for confirmation, can end the program.
                       t.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                       // Starts the session with a blank database and opens the macro unit dialog
                       // so the first macro unit can be defined right away.
                       t.loadNewMacroUnitDialog(new SS3Database());
                   }
               }
           );
    }

    /**
     * PrintStream that copies every byte array write to SignStreamOut.txt under the install root
     * as well as to the wrapped stream; the file is opened without append, so each launch starts a
     * fresh log.
     */
    private static class LogStream extends PrintStream {
        private final OutputStream log;

        /**
         * If the log file cannot be created, the constructor throws an unchecked exception from
         * main before any window is built.
         */
        public LogStream(OutputStream out) {
            super(out);
            try {
                log = new FileOutputStream(new File(SSResources.rootPath + "/SignStreamOut.txt"));
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * write(byte[], int, int) may not throw IOException, so a failure on the log file is
         * rethrown unchecked; the console copy has already been written by then.
         */
        @Override
        public void write(byte[] buf, int off, int len) {
            super.write(buf, off, len);
            try {
                log.write(buf, off, len);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Closes the console stream first and then the log file.
         */
        @Override
        public void close() {
            super.close();
            try {
                log.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Order matters here: global handlers and properties are set first, the sign bank is checked
     * and parsed before the menus and panel are built, and the frame is registered with
     * SS3Singleton before the panel is added.
     */
    public SS3SignStreamApplication() {
        super();
        // Uncaught exceptions on any thread are printed between separator lines to System.out,
        // which main has routed into the log file as well as the console.
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> {
            // We handle uncaught exceptions here
            System.out.println("====================================================================================");
            System.out.println("SEVERE: Uncaught exception on thread '" + thread.getName() + "':");
            exception.printStackTrace();
            System.out.println("====================================================================================");
        });
        try {
            // Uses the platform look and feel; failure is only logged, and openZipDatabase later
            // compares this same class name to choose which file dialog to show.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            logger.log(Level.INFO, "Could not set system look and feel", ex);
        }

        // Tooltips appear after 400 ms.
        ToolTipManager.sharedInstance().setInitialDelay(400);

        System.setProperty("apple.laf.useScreenMenuBar", "true");

        System.setProperty("com.apple.eawt.CocoaComponent.CompatibilityMode", "false");
        // jna.library.path points native library lookup at the bundled lib directory; it must be
        // set before any JNA-backed class loads a native library, which is why it is set this
        // early.
        System.setProperty("jna.library.path", SSResources.libPath);
        System.setProperty("jna.debug_load", "true");

        //    create clicker features here

        KeyStroke nextFrameKeyStroke = KeyStroke.getKeyStroke("RIGHT");
        KeyStroke prevFrameKeyStroke = KeyStroke.getKeyStroke("LEFT");
        KeyStroke prevUtteranceKeyStroke = KeyStroke.getKeyStroke("UP");
        KeyStroke nextUtteranceKeyStroke = KeyStroke.getKeyStroke("DOWN");

        // WHEN_IN_FOCUSED_WINDOW bindings fire no matter which component inside the frame has
        // focus; each arrow key is mapped to an action name that the ActionMap entries below
        // resolve.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextFrameKeyStroke, "nextFrame");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevFrameKeyStroke, "prevFrame");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextUtteranceKeyStroke, "nextUtterance");
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevUtteranceKeyStroke, "prevUtterance");

        // Right arrow steps the media forward by one step: the player is paused, then seeks to
        // current time plus Util.getStep(), passed through in() with Util.getStepRange().
        getRootPane().getActionMap().put("nextFrame", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
                MediaPlayer player = SS3Singleton.getMediaPlayer();
                Duration step = Util.getStep();
                TimeRange range = Util.getStepRange();
                // Pausing before the seek keeps the player on the stepped time instead of
                // continuing to play from it.
                player.pause();
                player.seek(player.time().add(step).in(range));
            }
        });

        // Left arrow mirrors the right arrow but subtracts one step from the current time.
        getRootPane().getActionMap().put("prevFrame", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
                MediaPlayer player = SS3Singleton.getMediaPlayer();
                Duration step = Util.getStep();
                TimeRange range = Util.getStepRange();
                player.pause();
                player.seek(player.time().subtract(step).in(range));
            }
        });

        // Down arrow moves the selection to the next utterance (offset +1) and up arrow to the
        // previous one (offset -1), but only while the utterance view is loaded; in database view
        // these keys do nothing.
        getRootPane().getActionMap().put("nextUtterance", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getSignStreamSegmentPanel().isUtteranceLoaded()) {
                    panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel()
                            .offsetSelectedUtterance(1);
                }
            }
        });

        getRootPane().getActionMap().put("prevUtterance", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getSignStreamSegmentPanel().isUtteranceLoaded()) {
                    panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel()
                            .offsetSelectedUtterance(-1);
                }
            }
        });

        // Temporary collection directories from an earlier run are removed before any collection
        // is opened, so a leftover temp directory cannot be mistaken for the current one.
        deleteTempFiles();

        // Global Escape handling: a key press anywhere is traced up to its window, which is sent
        // WINDOW_CLOSING so its own close handling runs; modal dialogs and the classes listed in
        // Constants.importantDialogs are left open.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent)e).getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Component comp = (Component)e.getSource();
                    // Climbs the parent chain until it reaches a Window or a component with no
                    // parent; in the second case the instanceof check below fails and nothing is
                    // closed.
                    while (comp.getParent() != null && !(comp instanceof Window)) {
                        comp = comp.getParent();
                    }
                    if (comp instanceof Window && !Constants.importantDialogs.contains(comp.getClass()) &&
                            !(comp instanceof JDialog && ((JDialog)comp).isModal())) {
                        comp.dispatchEvent(new WindowEvent((Window)comp, WindowEvent.WINDOW_CLOSING));
                    }
                }
            }
        }, AWTEvent.KEY_EVENT_MASK);

        // Each JButton that becomes the permanent focus owner gets an EnterKeyListener, but only
        // once: the loop returns early if one is already attached, so repeated focus changes do
        // not stack listeners.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() instanceof JButton) {
                    JButton btn = (JButton)e.getNewValue();
                    for (KeyListener keyListener : btn.getKeyListeners()) {
                        if (keyListener instanceof EnterKeyListener) {
                            return;
                        }
                    }
                    btn.addKeyListener(new EnterKeyListener(btn));
                }
            }
        });

        logger.log(Level.INFO, "Starting the Sign Stream application... ");

        //    Java runs on other platforms, so make sure its generic
        //    default collection loaded when Sign Stream starts up
        //    other files must be contained in this folder
        //    collection xml default path
        String dv = System.getProperty("file.separator", "/");
        // path is a static shared by the rest of the class and ends with the platform file
        // separator, so file names can be appended directly, for example path +
        // "mediaLibrary.xml".
        path = SSResources.xmlPath + dv;

        // scPath must be set before parseDefaultSS3CodingScheme is first called a few lines below.
        scPath = path + "defCodingScheme.xml";

        // main replaces this with DO_NOTHING_ON_CLOSE after construction, so exit() stays the only
        // close path.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // The default coding scheme is registered with SS3Singleton here, before the menus and
        // panel that read it are created.
        parser = new SS3Parser();
        SS3Singleton.getSS3CodingSchemeCollection().setDefaultCodingScheme(parseDefaultSS3CodingScheme());

        SS3Database ss3db = new SS3Database();
        ss3db.setSS3GlossWindow(createNewGlossWindow());

        Excerpt excerpt = new Excerpt(Util.getLongUniqueNumber(), ss3db.getFileName());
        ss3db.setExcerptObj(excerpt);

        // Decides which Help item is built further down: true yields an install/update item, false
        // an uninstall item. Any script failure or a missing-data result sets it.
        boolean menuInstallSignBank = false;
        //check version of SignStream.app and user's ASLLRP data

        Process proc = null;
        // Starts at 1 so that a script that cannot be launched is treated the same as "no data",
        // skipping the outdated check and the update prompt.
        int ret = 1;
        try {
            // The check script reports through its exit code: per the inline comments, 0 after
            // --check_asllrp means the sign bank data is present and 1 means it is missing.
            ProcessBuilder p = new ProcessBuilder("/bin/bash", this.BASH_SIGN_BANK_SCRIPT, "--check_asllrp");
            ret = p.start().waitFor();
        } catch (Exception e) {
            System.out.println("Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_asllrp");
            logger.log(Level.INFO, "Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_asllrp");
            logger.log(Level.INFO, "Exception: " + e.getMessage());
            menuInstallSignBank = true;
        }
        // Only when data is present is --check_outdated run; ret is reset to 1 first so that a
        // failure to run it leaves ret non-zero and skips the update prompt below.
        if (ret == 0) {//have data
            ret = 1;
            try {
                ProcessBuilder p = new ProcessBuilder("/bin/bash", this.BASH_SIGN_BANK_SCRIPT, "--check_outdated");
                ret = p.start().waitFor();
            } catch (Exception e) {
                System.out.println("Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_outdated");
                logger.log(Level.INFO, "Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_outdated");
                logger.log(Level.INFO, "Exception: " + e.getMessage());
                menuInstallSignBank = true;
            }
        } else if (ret == 1) {//don't have data
            // Missing data offers the install item in the Help menu rather than stopping the
            // launch.
            menuInstallSignBank = true;
        }
        // Reached only when --check_outdated returned 0, meaning the data is outdated: a warning
        // is shown, then osascript opens a Terminal window running the sign bank script, and
        // waitFor waits for the osascript process itself.
        if (ret == 0) {//have data, outdated; prompt to update
            try {
                // An invisible always-on-top frame owns the warning so the dialog appears in front
                // even though the main frame is not yet visible.
                javax.swing.JFrame dummyFrame = new JFrame();
                dummyFrame.setVisible(false);
                dummyFrame.setLocationRelativeTo(null);
                dummyFrame.setAlwaysOnTop(true);
                dummyFrame.toFront();
                String warningDialogText = "SignStream® will launch momentarily.\n\n" +
                        "The ASLLRP Sign Bank first needs to be updated (or deleted). \n" +
                        "Please follow the steps in the Terminal window to do that.\n\n" +
                        "Thanks very much!";
                String warningTitleText = "Sign Bank Check";
                int optionType = JOptionPane.YES_NO_OPTION;
                int messageType = JOptionPane.WARNING_MESSAGE;
                String[] options = { "OK" };
                try {
                    JOptionPane.showOptionDialog(dummyFrame, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
                } catch (HeadlessException he) { System.out.println(""); }
                String currentDir = System.getProperty("user.dir"); //not actually needed
                // The script path is wrapped in single quotes inside the AppleScript string so a
                // path containing spaces reaches the shell as one word; "exit" closes the Terminal
                // shell after the script ends.
                String command1 = "tell application \"Terminal\" to do script \"'" + this.BASH_SIGN_BANK_SCRIPT + "'; exit; \"";
                String command2 = "tell application \"Terminal\" to activate";
                String[] commands = { "osascript", "-e", command1, "-e", command2 };
                ProcessBuilder p = new ProcessBuilder(commands);
                // A one-second pause after the warning is dismissed and before Terminal is
                // launched.
                Thread.sleep(1000);
                proc = p.start();
                int result = proc.waitFor();
            } catch (Exception e) {
                System.out.println("'" + this.BASH_SIGN_BANK_SCRIPT + "' failed");
                logger.log(Level.INFO, "'" + this.BASH_SIGN_BANK_SCRIPT + "' failed");
                logger.log(Level.INFO, "Exception: " + e.getMessage());
                menuInstallSignBank = true;
            }
        } //if (ret == 0)

        //at this point give up if data cannot be parsed
        ret = 1;
        // Runs both checks a second time after any update attempt; if the data is still reported
        // as outdated, the application exits with status 0 instead of starting with stale sign
        // bank data.
        try {
            ProcessBuilder p = new ProcessBuilder("/bin/bash", this.BASH_SIGN_BANK_SCRIPT, "--check_asllrp");
            ret = p.start().waitFor();
        } catch (Exception e) {
            System.out.println("Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_asllrp");
            logger.log(Level.INFO, "Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_asllrp");
            logger.log(Level.INFO, "Exception: " + e.getMessage());
        }
        if (ret == 0) { //have data
            ret = 1;
            try {
                ProcessBuilder p = new ProcessBuilder("/bin/bash", this.BASH_SIGN_BANK_SCRIPT, "--check_outdated");
                ret = p.start().waitFor();
                // For example, if the user closes the Terminal window without updating,
                // --check_outdated still returns 0 and the process ends here.
                if (ret == 0) {
                    System.exit(0);
                }
            } catch (Exception e) {
                System.out.println("Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_outdated");
                logger.log(Level.INFO, "Error running " + this.BASH_SIGN_BANK_SCRIPT + " --check_outdated");
                logger.log(Level.INFO, "Exception: " + e.getMessage());
            }
        }

        // Parses the sign bank with version errors shown; the result is stored in
        // signBankCollection, which both macro unit dialog builders require.
        parseSignBank(this, true);
        // Collects references to the menu items so other components can reach them.
        MenuItemsCollection menuItemsCollection = new MenuItemsCollection();
        JMenuBar mb = new JMenuBar();

        // createFileMenu fills and returns the fileMenu field, so this local refers to the same
        // menu object that actionPerformed re-enables.
        JMenu fileMenu = createFileMenu(menuItemsCollection);
        mb.add(fileMenu);

        //    Macro Unit menu
        JMenu muMenu = new JMenu("Macro Unit");
        JMenuItem newItem = new JMenuItem(" New Macro Unit ");
        JMenuItem renameItem = new JMenuItem(" Edit Macro Unit ");

        //    View menu
        JMenu viewMenu = new JMenu("View");

        //    Help menu
        JMenu helpMenu = new JMenu("Help");
        JMenuItem helpItem = new JMenuItem(" Help... ");
        JMenuItem updateItem = new JMenuItem("Update SignStream...");
        JMenuItem updateSignBankItem = null;
        // The Help item's command follows menuInstallSignBank; the item is created once here and
        // is not swapped after an install or uninstall.
        if ( menuInstallSignBank ) {
            updateSignBankItem = new JMenuItem("Install/Update ASLLRP Sign Bank...");
            updateSignBankItem.setActionCommand(this.INSTALL_SIGN_BANK + "");
        } else {
            updateSignBankItem = new JMenuItem("Uninstall ASLLRP Sign Bank...");
            updateSignBankItem.setActionCommand(this.UNINSTALL_SIGN_BANK + "");
        }
        JMenuItem viewModifications = new JMenuItem("View Collection File Modifications");
        JMenuItem viewErrors = new JMenuItem("View Collection File Errors");

        helpItem.setActionCommand(this.HELP + "");
        helpItem.addActionListener(this);
        helpMenu.add(updateItem);
        updateItem.setActionCommand(this.UPDATE + "");
        updateItem.addActionListener(this);
        helpMenu.add(updateSignBankItem);
        updateSignBankItem.addActionListener(this);
        updateSignBankItem.setEnabled(true);
        viewModifications.setActionCommand(this.VIEW_MODIFICATIONS + "");
        viewModifications.addActionListener(this);
        helpMenu.add(viewModifications);
        viewErrors.setActionCommand(this.VIEW_ERRORS + "");
        viewErrors.addActionListener(this);
        helpMenu.add(viewErrors);
        JMenuItem showIPAItem = new JMenuItem("IPA Keyboard...");
        showIPAItem.setActionCommand(this.SHOW_IPA + "");
        showIPAItem.addActionListener(this);
        helpMenu.add(showIPAItem);

        menuItemsCollection.setMacroUnitMenu(fileMenu);
        menuItemsCollection.setNewMacroUnitItem(newItem);
        menuItemsCollection.setEditMacroUnitItem(renameItem);

        muMenu.add(renameItem);
        newItem.setActionCommand(NEW_MACRO_UNIT + "");
        renameItem.setActionCommand(RENAME_MACRO_UNIT + "");
        newItem.addActionListener(this);
        renameItem.addActionListener(this);
        muMenu.addSeparator();

        //    Segment menu creation

        JMenu sMenu = createSegmentMenu(menuItemsCollection);
        muMenu.add(sMenu);
        muMenu.addSeparator();

        //    Temporal Partition menu creation
        JMenu tpMenu = createTemporalPartitionMenu(menuItemsCollection);
        muMenu.add(tpMenu);

        // Menu bar indexes are fixed by this order: Collection 0, Macro Unit 1, View 2, Help 3.
        // getMenu(2) elsewhere relies on View being at index 2.
        mb.add(muMenu);
        mb.add(viewMenu);
        mb.add(helpMenu);

        setJMenuBar(mb);
        // The View menu starts detached and is parked in tempView, so until toggleViewMenu(true)
        // runs, index 2 of the bar holds Help, not View.
        toggleViewMenu(false);

        // The quit handler is installed only when os.name contains "mac".
        if ( System.getProperty( "os.name" ).toLowerCase().contains( "mac" ) ) {
            addQuitHandler();
        }

        // The panel starts in the default view mode of a freshly parsed copy of the default coding
        // scheme.
        panel = new SignStreamSegmentPanel(null, this, parseDefaultSS3CodingScheme().getDefaultViewMode()); // SignStreamSegmentPanel
        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();

        logger.log(Level.INFO, "Starting the Sign Stream application... 1");

        // Routes window closing to exit(), which asks for confirmation and handles unsaved edits.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        logger.log(Level.INFO, "Starting the Sign Stream application... 2");
        logger.log(Level.INFO, "Starting the Sign Stream application... 3");
        // After this call other classes reach the frame through
        // SS3Singleton.getSignStreamApplication(), which several methods here also use on
        // themselves.
        SS3Singleton.loadSignStreamApplication(this);

        logger.log(Level.INFO, "Starting the Sign Stream application... 4");

        // The segment panel is added last, to the container returned by child().
        child().add(panel);

        logger.log(Level.INFO, "The Sign Stream application started successfully");
    }

    /**
     * After the base class blocks, the Macro Unit menu is set to the inverse of blocked() while in
     * database view, and every displayed media view is blocked as well.
     */
    @Override
    public void block() {
        super.block();
        if (!panel.isUtteranceLoaded()) {
            toggleMacroUnitMenu(!blocked());
        }
        for (Media m : SS3Singleton.getMediaPlayer().media()) {
            if (m.displayed()) m.view().block();
        }
    }

    /**
     * Same as block() in reverse; the Macro Unit menu follows blocked() only in database view, so
     * the utterance view keeps whatever state it set.
     */
    @Override
    public void unblock() {
        super.unblock();
        if (!panel.isUtteranceLoaded()) {
            toggleMacroUnitMenu(!blocked());
        }
        for (Media m : SS3Singleton.getMediaPlayer().media()) {
            if (m.displayed()) m.view().unblock();
        }
    }

    @Override
    public boolean isFocusable() {
        return true;
    }

    /**
     * Adds a one-shot focus listener: the first time the frame loses focus it hides the popup and
     * removes itself, so listeners do not accumulate when called for many popups.
     */
    public void forcePopupInvisibleOnWindowLostFocus(JPopupMenu popup) {
        JFrame frame = this;
        frame.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent arg0) {
            }

            @Override
            public void windowLostFocus(WindowEvent arg0) {
                popup.setVisible(false);
                frame.removeWindowFocusListener(this);
            }
        });
    }

    public SignStreamSegmentPanel getSignStreamSegmentPanel() {
        return panel;
    }

    public DatabaseDelegate getDatabaseDelegate() {
        return dbDelegate;
    }

    public CreateUpdateMacroUnitDialog getMacroUnitDialog() {
        return macroUnitDialog;
    }

    /**
     * Reads scPath from disk on every call and returns a new SS3CodingScheme each time; callers
     * that need the shared instance use SS3Singleton's coding scheme collection instead.
     */
    public SS3CodingScheme parseDefaultSS3CodingScheme() {
        SS3Reader reader = new SS3Reader();
        return reader.parseCodingScheme(scPath);
    }

    /**
     * Shows the macro unit dialog for a new collection. It keeps the previous dialog's screen
     * position, defaulting to (300, 100), names the collection with a timestamp, adds it to the
     * navigation tree and loads the libraries the dialog needs.
     */
    private void loadNewMacroUnitDialog(SS3Database ss3db) {
        Point location = new Point(300, 100);

        // The previous dialog is hidden, its location saved, and then disposed and cleared, so the
        // dialog shown at the end is always a newly built one.
        if (macroUnitDialog != null) {
            macroUnitDialog.setVisible(false);
            location = macroUnitDialog.getLocation();

            macroUnitDialog.dispose();
            macroUnitDialog = null;
        }

        // The timestamp name becomes the window title, the collection's tree node name and the
        // base of the default save location.
        String defCollectionCreatedOnLoad = resetTitleToDefault();
        // The last opened location is pointed at a .ssc file with this name in the default
        // database folder, so the first save and open dialogs start there.
        SS3Singleton.getFilesLocation().setLastOpenedDatabaseLocation(FilesLocation.defaultDatabaseLocation
                + File.separator + defCollectionCreatedOnLoad + ".ssc");

        //        add the default collection to the back-end of the navigation's JTree
        DbNavigationPanel navigation = panel.getDbNavigationPanel();
        // Adds the new collection to the delegate's tree model and refreshes the tree from the
        // delegate's root so the node appears immediately.
        navigation.getDatabaseDelegate().addNewDatabase(defCollectionCreatedOnLoad);
        navigation.refresh(navigation.getDatabaseDelegate().getMutableTreeNode());

        navigation.getJTree().repaint();

        //        add default files

        String globalParticipantsFileName = path + "globalParticipants.xml";
        String localParticipantsFileName = path + "localParticipants.xml";
        String globalAnnotatorsFileName = path + "globalAnnotators.xml";
        String localAnnotatorsFileName = path + "localAnnotators.xml";
        String mediaLibraryFileName = path + "mediaLibrary.xml";

        // The participant and annotator libraries are loaded through the manager from the global
        // and local XML files under path, then read back as the loaded instances.
        SS3Singleton.getManager().loadParticipantsLibrary(globalParticipantsFileName, localParticipantsFileName);
        SS3Singleton.getManager().loadAnnotatorsLibrary(globalAnnotatorsFileName, localAnnotatorsFileName);

        ParticipantsLibrary participantsLibrary = SS3Singleton.getManager().getLoadedParticipantsLibrary();
        ParticipantsLibrary annotatorsLibrary = SS3Singleton.getManager().getLoadedAnnotatorsLibrary();
        // The media library is parsed by this class's own parser rather than the manager.
        SS3MediaLibrary mLibrary = parser.parseMediaLibrary(mediaLibraryFileName);

        if (macroUnitDialog == null) {

            // 10 is passed as the first argument here; the macro unit edit command in
            // actionPerformed passes 11 for an existing macro unit. Both start with empty video
            // and audio lists in the new case.
            macroUnitDialog = new CreateUpdateMacroUnitDialog(10, ss3db,
                    ss3db.getExcerptObj(), new ArrayList<LoadedMediaFile>(), new ArrayList<LoadedMediaFile>(), mLibrary,
                    participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection(), panel,
                    this);

        } else {

            macroUnitDialog.update(10, ss3db,
                    ss3db.getExcerptObj(), new ArrayList<LoadedMediaFile>(), new ArrayList<LoadedMediaFile>(), mLibrary,
                    participantsLibrary, annotatorsLibrary, signBankCollection.getSignBankResourceCollection());

        }

        // The location is applied after the dialog is made visible.
        macroUnitDialog.setVisible(true);
        macroUnitDialog.setLocation(location);
    }

    /** Handle the key typed event. */
    public void keyTyped(KeyEvent e) {
        displayInfo(e, "KEY TYPED: ");
    }

    /** Handle the key pressed event. */
    public void keyPressed(KeyEvent e) {
        displayInfo(e, "KEY PRESSED: ");
    }

    /** Handle the key released event. */
    public void keyReleased(KeyEvent e) {
        displayInfo(e, "KEY RELEASED: ");
    }

    // builds a description of the key event; the result is not output anywhere
    private void displayInfo(KeyEvent e, String keyStatus) {

        int modifiersEx = e.getModifiersEx();
        String modString = "extended modifiers = " + modifiersEx;
        String tmpString = InputEvent.getModifiersExText(modifiersEx);
        if (tmpString.length() > 0) {
            modString += " (" + tmpString + ")";
        } else {
            modString += " (no extended modifiers)";
        }

        String actionString = "action key? ";
        if (e.isActionKey()) {
            actionString += "YES";
        } else {
            actionString += "NO";
        }

        String locationString = "key location: ";
        int location = e.getKeyLocation();
        if (location == KeyEvent.KEY_LOCATION_STANDARD) {
            locationString += "standard";
        } else if (location == KeyEvent.KEY_LOCATION_LEFT) {
            locationString += "left";
        } else if (location == KeyEvent.KEY_LOCATION_RIGHT) {
            locationString += "right";
        } else if (location == KeyEvent.KEY_LOCATION_NUMPAD) {
            locationString += "numpad";
        } else { // (location == KeyEvent.KEY_LOCATION_UNKNOWN)
            locationString += "unknown";
        }

    }

    /**
     * Builds the Segment Tier submenu; each item is registered in the menu item collection, given
     * its command id and routed to this listener.
     */
    private JMenu createSegmentMenu(MenuItemsCollection menuItemsCollection) {

        JMenu sMenu = new JMenu("Segment Tier");
        JMenuItem newItem = new JMenuItem(" New Segment Tier of Selected Temporal Partition");
        JMenuItem renameItem = new JMenuItem(" (Re)name Selected Segment Tier");
        JMenuItem renameParticipantItem = new JMenuItem(" (Re)name Selected Participant");
        JMenuItem deleteItem = new JMenuItem(" Delete Selected Segment Tier");
        JMenuItem setDefaultItem = new JMenuItem(" Set Selected Segment Tier as Default");

        menuItemsCollection.setSegmentMenu(sMenu);
        menuItemsCollection.setNewSegmentItem(newItem);
        menuItemsCollection.setRenameSegmentItem(renameItem);
        menuItemsCollection.setRenameParticipantItem(renameParticipantItem);
        menuItemsCollection.setDeleteSegmentItem(deleteItem);
        menuItemsCollection.setSetDefaultSegmentItem(setDefaultItem);

        sMenu.add(newItem);
        sMenu.add(renameItem);
        sMenu.add(renameParticipantItem);
        sMenu.add(deleteItem);
        sMenu.add(setDefaultItem);

        newItem.setActionCommand(CREATE_SEGMENT + "");
        renameItem.setActionCommand(RENAME_SEGMENT + "");
        renameParticipantItem.setActionCommand(RENAME_PARTICIPANT + "");
        deleteItem.setActionCommand(DELETE_SEGMENT + "");
        setDefaultItem.setActionCommand(SET_DEFAULT_SEGMENT + "");
        newItem.addActionListener(this);
        renameItem.addActionListener(this);
        renameParticipantItem.addActionListener(this);
        deleteItem.addActionListener(this);
        setDefaultItem.addActionListener(this);

        return sMenu;
    }

    /**
     * Builds the Temporal Partition submenu, whose items carry the CREATE, RENAME and DELETE
     * partition commands and RENUMBER_UTTERANCES.
     */
    private JMenu createTemporalPartitionMenu(MenuItemsCollection menuItemsCollection) {

        JMenu tpMenu = new JMenu("Temporal Partition");
        JMenuItem newItem = new JMenuItem(" New Temporal Partition");
        JMenuItem renameItem = new JMenuItem(" (Re)name Selected Temporal Partition");
        JMenuItem deleteItem = new JMenuItem(" Delete Selected Temporal Partition");
        JMenuItem renumberItem = new JMenuItem(" Renumber Utterances of Selected Temporal Partition");

        menuItemsCollection.setSegmentMenu(tpMenu);
        menuItemsCollection.setNewSegmentItem(newItem);
        menuItemsCollection.setRenameSegmentItem(renameItem);
        menuItemsCollection.setDeleteSegmentItem(deleteItem);

        tpMenu.add(newItem);
        tpMenu.add(renameItem);
        tpMenu.add(deleteItem);
        tpMenu.add(renumberItem);

        newItem.setActionCommand(CREATE_TEMPORAL_PARTITION + "");
        deleteItem.setActionCommand(DELETE_TEMPORAL_PARTITION + "");
        renameItem.setActionCommand(RENAME_TEMPORAL_PARTITION + "");
        renumberItem.setActionCommand(RENUMBER_UTTERANCES + "");
        newItem.addActionListener(this);
        renameItem.addActionListener(this);
        deleteItem.addActionListener(this);
        renumberItem.addActionListener(this);

        return tpMenu;
    }

    //    collection menu creation
    private JMenu createFileMenu(MenuItemsCollection menuItemsCollection) {

        //    collection menu
        menuItemsCollection.setCollectionMenu(fileMenu);
        menuItemsCollection.setNewCollectionItem(newItem);
        menuItemsCollection.setOpenCoolectionItem(openAsItem);
        menuItemsCollection.setOpenLegacyItem(openLegacyItem);
        menuItemsCollection.setCloseCollectionItem(closeItem);
        menuItemsCollection.setSaveCollectionItem(saveItem);
        menuItemsCollection.setSaveAsCollectionItem(saveAsItem);
        menuItemsCollection.setNewSearchCollectionItem(newSearch);
        menuItemsCollection.setSavedSearchCollectionItem(savedSearch);

        //    collection menu commands
        fileMenu.add(newItem);
        fileMenu.add(openAsItem);
        fileMenu.addSeparator();
        fileMenu.add(closeItem);
        fileMenu.add(saveItem);
        // META_MASK is the Command key on macOS, so Save is Command+S; New, Open and Close get
        // Command+N, Command+O and Command+W below.
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.META_MASK));
        fileMenu.add(saveAsItem);
        fileMenu.addSeparator();
        fileMenu.add(newSearch);
        fileMenu.add(savedSearch);
        // Both search items start disabled; toggleSearchOption(true) enables them and closing a
        // collection from the utterance view disables them again.
        newSearch.setEnabled(false);
        savedSearch.setEnabled(false);

        //    collection commands
        newItem.setActionCommand(NEW_COLLECTION + "");
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.META_MASK));
        openAsItem.setActionCommand(OPEN_AS_SS3 + "");
        openAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.META_MASK));
        closeItem.setActionCommand(CLOSE_DB + "");
        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.META_MASK));
        saveItem.setActionCommand(SAVE_DB + "");
        saveAsItem.setActionCommand(SAVE_AS_DB + "");
        newSearch.setActionCommand(NEW_SEARCH + "");
        savedSearch.setActionCommand(SAVED_SEARCH + "");

        newItem.addActionListener(this);
        openAsItem.addActionListener(this);
        closeItem.addActionListener(this);
        saveItem.addActionListener(this);
        saveAsItem.addActionListener(this);
        newSearch.addActionListener(this);
        savedSearch.addActionListener(this);
        return fileMenu;
    }

    /**
     * A new gloss window holds a display time period plus one temporal partition with a single
     * segment tier, which is also set as that partition's default; the delete commands refuse to
     * remove the last partition or the last tier, so this minimum shape is kept.
     */
    private SS3GlossWindow createNewGlossWindow() {

        SS3GlossWindow glsWindow = new SS3GlossWindow();

        SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
        displayTimePeriod.setLabel("Display Time Period");
        glsWindow.setDisplayTimePeriod(displayTimePeriod);

        SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
        temporalPartition.setLabel("Temporal Partition 1");
        SS3GlossWindowSegment tpSegment = new SS3GlossWindowSegment();
        tpSegment.setLabel("Segment Tier 1");
        temporalPartition.addTemporalPartitionSegment(tpSegment);
        temporalPartition.setDefaultSegment(tpSegment);
        ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
        partitions.add(temporalPartition);
        glsWindow.setTemporalPartitions(partitions);

        return glsWindow;

    }

    /**
     * Returns the chosen collection file, or null if the user cancels. With the Windows look and
     * feel a JFileChooser with the collection filter is used; otherwise the native AWT FileDialog
     * with the zip name filter.
     */
    public File openZipDatabase() {
        File selectedFile = null;
        int returnVal;
        FilesLocation location = SS3Singleton.getFilesLocation();
        // The platform is detected by comparing the system look and feel class name rather than
        // os.name.
        if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equalsIgnoreCase(UIManager.getSystemLookAndFeelClassName())) {
            // Choose only files for windows systems
            final JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Open Collection");
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            String dbLocation = location.getLastOpenedDatabaseLocation();
            fc.addChoosableFileFilter(new SignStream3FilesFilter());
            File file = new File(dbLocation);
            String absPath = file.getAbsolutePath();
            fc.setSelectedFile(new File(absPath));
            fc.setFileView(new ImageFileView());
            returnVal = fc.showOpenDialog(SS3SignStreamApplication.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                selectedFile = fc.getSelectedFile();
                logger.log(Level.INFO, "Opening ["
                        + selectedFile.getName() + "]");
            } else {
                logger.log(Level.INFO, "Open command cancelled by user.");
            }
        } else {
            // use this only for mac
            FileDialog fd = new FileDialog(SS3SignStreamApplication.this,
                    "Open a Collection", FileDialog.LOAD);
            String dbLocation = location.getLastOpenedDatabaseLocation();
            File file = new File(dbLocation);
            String absPath = file.getAbsolutePath();

            fd.setFilenameFilter(new ZipFormatFilenameFilter());
            fd.setDirectory(absPath);
            fd.setFile(absPath);
            // The menu bar is disabled while the file dialog is shown and re-enabled when it
            // closes.
            getJMenuBar().setEnabled(false);
            fd.setVisible(true);
            getJMenuBar().setEnabled(true);

            // Makes sure the mac file dialog selects files, not directories.
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
            // getFile() is null when the dialog was cancelled, leaving selectedFile null.
            if (fd.getFile() != null) {
                String selectedFileName = fd.getDirectory() + File.separator
                        + fd.getFile();
                selectedFile = new File(selectedFileName);
            }
        }
        return selectedFile; 
    }
    
    /**
     * Used by exit() when there are unsaved edits: the runnable clears the collection, tree and
     * loaded videos and ends the process, and it runs only after the save dialog finishes or at
     * once when nothing needs saving.
     */
    private void saveChangesToTheCollection(boolean loadNewDatabase) {
        JTree tree = panel.getDbNavigationPanel().getJTree();
        DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode();

        // Runs either directly or as the SaveDialog's continuation; it ends with System.exit(0) in
        // both cases.
        Runnable run = () -> {
            SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
            dbCol.removeAll();
            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

            panel.closeAllLoadedVideoFiles();
            rootNode.removeAllChildren();
            ((DefaultTreeModel) tree.getModel()).reload(rootNode);
            SS3Singleton.getSS3DatabaseCollection().removeAll();

            if (loadNewDatabase) {
                panel.loadDatabase(null);
            }

            System.exit(0);
        };

        // If the saving flag is already on, a save dialog is in progress and this call shows
        // nothing more.
        if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
            if (SS3Singleton.isSavingFlagOff()) {
                SaveDialog sd = SS3Singleton.getSaveDialog(run, () -> {});
                if (sd != null) {
                    SS3Singleton.setSavingFlag(true);
                    sd.display();
                }
            }
        } else run.run();
    }

    /**
     * Opens a collection for the search feature without closing the search dialog. With a null
     * databaseName the user is asked for a file. The return value is the flag's state when this
     * method returns, so only work done before that point is reflected.
     */
    public boolean openCollectionForSearch(File databaseName, SearchPanel searchPanel) {
        JTree tree = panel.getDbNavigationPanel().getJTree();

        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode root = dbDelegate.getMutableTreeNode();
        DefaultMutableTreeNode node = null;
        // The collection node is the root's first child; if that node's first child holds a String
        // it is used instead. The same lookup appears in openCollection, saveCollection and
        // actionPerformed.
        if (root.getChildCount() > 0) {
            node = (DefaultMutableTreeNode)root.getChildAt(0);
            if (node.getChildCount() > 0) {
                DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
                Object uo = dNode.getUserObject(); // get the first node, if it's a String save it
                if (uo instanceof String) {
                    node = dNode;
                }
            }
        }

        final DefaultMutableTreeNode fnode = node;
        final DefaultMutableTreeNode frootNode = root;

        // Written from inside the lambda, which cannot assign an ordinary local; true means the
        // open succeeded or there was nothing to open.
        AtomicBoolean completed = new AtomicBoolean(false);

        Runnable open = () -> {
            File file;
            if (databaseName == null) {
                file = openZipDatabase();
            } else file = databaseName;

            // No file counts as completed, so a caller does not treat a cancelled choice as a
            // failed open.
            if (file == null) {
                completed.set(true);
                return;
            }

            // The current collection is closed and replaced with a blank one, while the search
            // dialog is left open, before the chosen file is loaded.
            closeCollectionWithoutClosingSearch();
            newCollectionWithoutClosingSearch();

            // Passing true makes openDatabaseSS3 give up when any referenced media file is
            // missing, instead of opening the macro unit dialog to relocate it.
            boolean opened = openDatabaseSS3(file, tree, frootNode, fnode, true);
            unblock();

            if (opened) {
                getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().setZoom(0d);
                getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().lock(false);
                getSignStreamSegmentPanel().zoomLock(false);

                // Opening for search sends the media windows behind the frame, while
                // openCollection brings videos to the front.
                SS3Singleton.sendAllMediasToBack();

                completed.set(true);
            } else {
                // On failure with an empty database, the macro unit dialog is shown again and the
                // result is false.
                if (macroUnitDialog != null) {
                    if (getSignStreamSegmentPanel().getSS3Database().isEmpty()) {
                        macroUnitDialog.setVisible(true);

                        completed.set(false);
                        return;
                    }
                }

                completed.set(false);
            }
        };

        if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
            if (SS3Singleton.isSavingFlagOff()) {
                SaveDialog sd = SS3Singleton.getSaveDialog(open, () -> completed.set(true));
                if (sd != null) {
                    SS3Singleton.setSavingFlag(true);
                    sd.display();
                }
            }
        } else open.run();

        return completed.get();
    }

    /**
     * Menu Open: asks for a file, closes the current collection, creates a blank one and then
     * loads the file; unsaved edits are handled through a SaveDialog before any of this runs.
     */
    private void openCollection() {
        JTree tree = panel.getDbNavigationPanel().getJTree();

        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode root = dbDelegate.getMutableTreeNode();
        DefaultMutableTreeNode node = null;
        if (root.getChildCount() > 0) {
            node = (DefaultMutableTreeNode)root.getChildAt(0);
            if (node.getChildCount() > 0) {
                DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
                Object uo = dNode.getUserObject(); // get the first node, if it's a String save it
                if (uo instanceof String) {
                    node = dNode;
                }
            }
        }

        final DefaultMutableTreeNode fnode = node;
        final DefaultMutableTreeNode frootNode = root;

        Runnable open = () -> {
            final File file = openZipDatabase();

            // A cancelled choice leaves the current collection in place; if that collection is
            // still empty, the macro unit dialog is shown again so there is something on screen to
            // work with.
            if (file == null && macroUnitDialog != null && getSignStreamSegmentPanel().getSS3Database().isEmpty()) {
                macroUnitDialog.setVisible(true);
                return;
            } else if (file == null) {
                return;
            }

            // closeCollection disposes the old macro unit dialog and newCollection shows a new
            // one, which the next line hides before the file is loaded.
            closeCollection();
            newCollection();

            macroUnitDialog.setVisible(false);

            // Passing false lets a collection with missing media open and then route the user to
            // the macro unit dialog.
            boolean opened = openDatabaseSS3(file, tree, frootNode, fnode, false);

            if (opened) {
                getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().setZoom(0d);
                getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().lock(false);
                getSignStreamSegmentPanel().zoomLock(false);

                // After a successful open, the user picks the current annotator from the
                // database's selected annotators.
                AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(SS3Singleton
                        .getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedAnnotators(),
                        macroUnitDialog.getMacroUnitPanel().getAnnotatorsDialog(), this);
                annotatorSelectionDialog.setLocation(250, 250);
                annotatorSelectionDialog.setVisible(true);

                SS3Singleton.bringAllVideosToFront();
            } else {
                if (macroUnitDialog != null) {
                    if (getSignStreamSegmentPanel().getSS3Database().isEmpty()) {
                        macroUnitDialog.setVisible(true);
                    }
                }
            }
        };

        // Same save guard as elsewhere: with unsaved edits, the open runs only as the SaveDialog
        // continuation; without them, immediately.
        if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
            if (SS3Singleton.isSavingFlagOff()) {
                SaveDialog sd = SS3Singleton.getSaveDialog(open, () -> {});
                if (sd != null) {
                    SS3Singleton.setSavingFlag(true);
                    sd.display();
                }
            }
        } else open.run();
    }

//    close dialogs to avoid chaos
    public void closeUtteranceViewDialogs(boolean closeSearch) {
        // Hides the field dialog of every segment template while the utterance view is loaded.
        if (panel.isUtteranceLoaded() && panel.isUtteranceLoaded()) {
            for (SegmentTemplate template : panel.getUtteranceView().getSegmentTemplates()) {
                template.getNonmanView().getCSFieldDialog().setVisible(false);
            }
        }

        // Callers pass false to keep a running search; dropping the reference lets NEW_SEARCH
        // create a new dialog afterwards.
        if (closeSearch) {
            if (searchDialog != null) {
                searchDialog.setVisible(false);
                searchDialog = null;
            }
        }

        // The validation dialogs are hidden and their references cleared, so VIEW_ERRORS and
        // VIEW_MODIFICATIONS always build fresh ones.
        if (validationErrorsDialog != null) {
            validationErrorsDialog.setVisible(false);
        }
        validationErrorsDialog = null;

        if (validationModificationsDialog != null) {
            validationModificationsDialog.setVisible(false);
        }
        validationModificationsDialog = null;

        // Deleting the validation files here means that "View Collection File Errors" reports no
        // errors until new files are written.
        deleteValidationFiles();

        // Pending edits in the morphological and gesture info dialogs are discarded rather than
        // applied to the collection being closed.
        if (SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog() != null) {
            SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog()
                    .discardChanges();
        }
        if (SS3Singleton.getGestureFieldDialogs().getGestureInfoDialog() != null) {
            SS3Singleton.getGestureFieldDialogs().getGestureInfoDialog().discardChanges();
        }
    }

    /**
     * Builds Collection_month_day_year_hour_minute_second from the current time with unpadded
     * fields (month is 1-based), sets it as the window title and returns it. Two calls within the
     * same second give the same name.
     */
    private String resetTitleToDefault() {
        Calendar rightNow = Calendar.getInstance();
        int dayOfMonth = rightNow.get(Calendar.DATE); // dayOfMonth
        int month = rightNow.get(Calendar.MONTH) + 1; // month
        int year = rightNow.get(Calendar.YEAR);            // year
        int timeHrs = rightNow.get(Calendar.HOUR_OF_DAY); // timeHrs
        int timeMin = rightNow.get(Calendar.MINUTE);      // timeMin
        int timeSec = rightNow.get(Calendar.SECOND);      // timeSec
        String defCollectionCreatedOnLoad = "Collection_" + month + "_" + dayOfMonth
                + "_" + year + "_" + timeHrs + "_" + timeMin + "_" + timeSec;
        setTitle(defCollectionCreatedOnLoad);
        return defCollectionCreatedOnLoad;
    }
    
    /**
     * Full close: unblocks, disposes dialogs, deletes the errors file, restores menus and database
     * view, closes media, clears the current annotator, unloads the database and the segment
     * views, clears the updated flag and resets the title. The window is left blocked until a new
     * or opened collection unblocks it.
     */
    private void closeCollection() {
        unblockAll();

        if (macroUnitDialog != null) {
            macroUnitDialog.dispose();
        }

        if (validationErrorsDialog != null) {
            validationErrorsDialog.dispose();
        }

        // The errors file belongs to the collection being closed, so it is removed to keep it from
        // being shown for the next one.
        File validationErrorsFile = new File(VALIDATION_ERRORS);
        if (validationErrorsFile.exists()) {
            validationErrorsFile.delete();
        }

        closeUtteranceViewDialogs(true);

        // Only when the utterance view was loaded: searching is disabled, the Macro Unit menu
        // enabled and the View menu detached.
        if (panel.isUtteranceLoaded()) {
            toggleSearchOption(false);
            toggleMacroUnitMenu(true);
            toggleViewMenu(false);
        }

        if (panel.isUtteranceLoaded()) {
            panel.getUtteranceView().getHeader().loadDatabaseView();
        }

        // The media player is closed before the database is unloaded.
        SS3Singleton.getMediaPlayer().close();
        SS3Singleton.setCurrentAnnotator(null);
        
        // Loading null clears the panel's database before the toolbar, painter, segments and
        // templates are reset.
        panel.loadDatabase(null);
        SS3Singleton.getMediaToolBar().reset();
        panel.resetPainter();
        panel.getSegments().clear();
        if (panel.getUtteranceView() != null) {
            panel.getUtteranceView().clearSegmentTemplates();
        }

        // The flag is cleared here so that closing does not leave the next collection marked as
        // unsaved.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

        resetTitleToDefault();
        // Ends blocked; newCollection or a successful open unblocks again.
        block();
    }

    /**
     * Same as closeCollection but keeps the search dialog, keeps the View menu attached and leaves
     * the current annotator set, so a search can continue across collections.
     */
    private void closeCollectionWithoutClosingSearch() {
        unblockAll();

        if (macroUnitDialog != null) {
            macroUnitDialog.dispose();
        }

        if (validationErrorsDialog != null) {
            validationErrorsDialog.dispose();
        }

        File validationErrorsFile = new File(VALIDATION_ERRORS);
        if (validationErrorsFile.exists()) {
            validationErrorsFile.delete();
        }

        // false keeps the search dialog open while every other utterance dialog is closed.
        closeUtteranceViewDialogs(false);

        if (panel.isUtteranceLoaded()) {
            toggleSearchOption(false);
            toggleMacroUnitMenu(true);
            toggleViewMenu(true);
        }

        if (panel.isUtteranceLoaded()) {
            panel.getUtteranceView().getHeader().loadDatabaseView();
        }

        SS3Singleton.getMediaPlayer().close();
        SS3Singleton.getMediaToolBar().reset();

        panel.loadDatabase(null);
        panel.resetPainter();
        panel.getSegments().clear();
        if (panel.getUtteranceView() != null) {
            panel.getUtteranceView().clearSegmentTemplates();
        }

        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

        resetTitleToDefault();
        block();
    }

    /**
     * Replaces the loaded collection with a blank one shaped like the constructor's: new parser,
     * new database with a default gloss window and a new excerpt id, a fresh sign bank parse,
     * reset zoom, then the macro unit dialog.
     */
    private void newCollection() {

        closeUtteranceViewDialogs(true);

        if (validationErrorsDialog != null) {
            validationErrorsDialog.dispose();
        }

        if (panel.isUtteranceLoaded()) {
            SS3Singleton.getSignStreamApplication().toggleViewMenu(false);
            SS3Singleton.getSignStreamApplication().toggleMacroUnitMenu(true);
            SS3Singleton.getSignStreamApplication().toggleSearchOption(false);
        }

        // unblockAll clears the block left by closeCollection before the new database is loaded.
        unblockAll();

        JTree tree = panel.getDbNavigationPanel().getJTree();

        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode root = dbDelegate.getMutableTreeNode();
        // The navigation tree is emptied and reloaded, and the database collection cleared, so
        // nothing from the previous collection remains reachable.
        root.removeAllChildren();

        ((DefaultTreeModel) tree.getModel()).reload(root);
        SS3Singleton.getSS3DatabaseCollection().removeAll();
        parser = new SS3Parser();
        SS3Database ss3db = new SS3Database();

        ss3db.setSS3GlossWindow(createNewGlossWindow());
        Excerpt excerpt = new Excerpt(Util.getLongUniqueNumber(), ss3db.getFileName());
        ss3db.setExcerptObj(excerpt);

        // Loading null first makes the panel drop any previous database before loading the blank
        // one.
        panel.loadDatabase(null);
        panel.loadDatabase(ss3db);

        // The sign bank is parsed again so the macro unit dialog gets a current resource
        // collection.
        parseSignBank(this);

        // Cleared after the loads so the new blank collection starts out counted as saved.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

        getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().setZoom(0d);
        getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().lock(false);
        getSignStreamSegmentPanel().zoomLock(false);

        // Runs last, so the macro unit dialog sees the blank database and the sign bank parsed
        // just above.
        loadNewMacroUnitDialog(ss3db);
    }

    /**
     * Same as newCollection but keeps the search dialog, attaches the View menu and does not open
     * the macro unit dialog; used when a search opens another collection.
     */
    private void newCollectionWithoutClosingSearch() {

        closeUtteranceViewDialogs(false);

        if (validationErrorsDialog != null) {
            validationErrorsDialog.dispose();
        }

        if (panel.isUtteranceLoaded()) {
            SS3Singleton.getSignStreamApplication().toggleViewMenu(true);
            SS3Singleton.getSignStreamApplication().toggleMacroUnitMenu(true);
            SS3Singleton.getSignStreamApplication().toggleSearchOption(false);
        }

        unblockAll();

        JTree tree = panel.getDbNavigationPanel().getJTree();

        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode root = dbDelegate.getMutableTreeNode();
        root.removeAllChildren();

        ((DefaultTreeModel)tree.getModel()).reload(root);
        SS3Singleton.getSS3DatabaseCollection().removeAll();
        parser = new SS3Parser();
        SS3Database ss3db = new SS3Database();

        ss3db.setSS3GlossWindow(createNewGlossWindow());
        Excerpt excerpt = new Excerpt(Util.getLongUniqueNumber(), ss3db.getFileName());
        ss3db.setExcerptObj(excerpt);

        panel.loadDatabase(null);
        panel.loadDatabase(ss3db);

        parseSignBank(this);

        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);

        getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().setZoom(0d);
        getSignStreamSegmentPanel().getDatabaseView().getUpperLeft().lock(false);
        getSignStreamSegmentPanel().zoomLock(false);
    }

    /**
     * Saves, then strips SS3Database.tempDirectoryPrefix from the database's directory, because
     * saveDatabaseToFile leaves it pointing at the temporary directory name. The strip runs even
     * when the save returned null.
     */
    public File saveCollection(int saveType) {
        File file = saveCollection(saveType, false);

        SS3Database db = getSignStreamSegmentPanel().getSS3Database();
        String dir = db.getDirectory();
        // For example, tempDirectoryPrefix + "MyData.ssc" becomes "MyData.ssc".
        if (dir.startsWith(SS3Database.tempDirectoryPrefix)) {
            dir = dir.substring(SS3Database.tempDirectoryPrefix.length());
        }
        db.setDirectory(dir);

        return file;
    }

    /**
     * makeBackup true skips the Save As file dialog and every confirmation, title and flag update
     * after zipping, and returns the archive file or null.
     */
    public File saveCollection(int saveType, boolean makeBackup) {
        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode root = dbDelegate.getMutableTreeNode();
        DefaultMutableTreeNode node = null;

//        get collection name
        if (root.getChildCount() > 0) {
            // The collection node is looked up the same way as in actionPerformed and passed to
            // saveDatabaseToFile, which reads its String user object as the collection name.
            node = (DefaultMutableTreeNode) root.getChildAt(0);
            if (node.getChildCount() > 0) {
                DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
                Object uo = dNode.getUserObject(); // get the first node, if it's a String save it
                if (uo instanceof String) {
                    node = dNode;
                }
            }
        }
        // Returns the archive written, or null if the user cancelled or any step failed.
        return saveDatabaseToFile(node, saveType, makeBackup);
    }


    /**
     * Central handler for every menu item and for the View menu checkboxes. Each command first
     * commits the current edits, the collection node is looked up, commands other than a few are
     * blocked while a search window is visible, and then the switch runs the command.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String actionCommand = actionEvent.getActionCommand();
        // Every action command set in this class is a decimal id, so parseInt succeeds; a
        // non-numeric command would throw NumberFormatException before anything runs.
        Integer commandId = Integer.parseInt(actionCommand);

        // Pushes the loaded view's edits into the database, so saves and edits work on current
        // data; viewing validation files skips it since it changes nothing.
        if ( commandId != this.VIEW_ERRORS && commandId != this.VIEW_MODIFICATIONS ) {
            panel.updateLoadedDatabase();
        }

        JTree tree = panel.getDbNavigationPanel().getJTree();

        dbDelegate = panel.getDbNavigationPanel().getDatabaseDelegate();
        DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode();

        DefaultMutableTreeNode node = null;

        int childCount = rootNode.getChildCount();

//        get collection name
        if (childCount > 0) {
            // Same collection node lookup as in saveCollection: the root's first child, or its
            // first child when that holds a String.
            node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
            if (node.getChildCount() > 0) {
                DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
                Object uo = dNode.getUserObject(); // get the first node, if it's a String save it
                if (uo instanceof String) {
                    node = dNode;
                }
            }
        }

        // While a search is visible, only view mode and panel toggles, Save, Save As and Open
        // Saved Search are allowed; any other command shows a warning and returns before the
        // switch.
        boolean isSearchDialogVisible = SS3Singleton.getSignStreamApplication().isSearchDialogVisible();
        if (isSearchDialogVisible &&
                (commandId != SET_VIEW_MODE && commandId != TOGGLE_PANEL && commandId != SAVE_DB &&
                commandId != SAVE_AS_DB && commandId != SAVED_SEARCH)) {
            // A temporary always-on-top frame at (100, 100) owns the warning and is disposed once
            // the dialog closes.
            javax.swing.JFrame dummy = new JFrame();
            dummy.setVisible(true);
            dummy.setLocation(100, 100);
            dummy.setAlwaysOnTop(true);
            String warningDialogText = "Close any open search windows before performing that action.";
            String warningTitleText = "Save Warning";
            int optionType = JOptionPane.YES_NO_OPTION;
            int messageType = JOptionPane.WARNING_MESSAGE;
            String[] options = { "OK" };
            try {
                JOptionPane.showOptionDialog(dummy, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
            } catch (HeadlessException he) { System.out.println(""); }
            dummy.dispose();
            return;
        }

        switch(commandId) {
            case NEW_COLLECTION:
                // New Blank Collection closes the current collection and creates a blank one,
                // behind the save guard when there are unsaved edits.
                Runnable rnNC = () -> {
                    closeCollection();
                    newCollection();
                };

                if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
                    if (SS3Singleton.isSavingFlagOff()) {
                        SaveDialog sd = SS3Singleton.getSaveDialog(rnNC, () -> {});
                        if (sd != null) {
                            SS3Singleton.setSavingFlag(true);
                            sd.display();
                        }
                    }
                } else rnNC.run();
            break;
            case SAVE_DB:
                // A collection node with no children has no macro unit to save, so saving is
                // refused with a message.
                if (node == null || !node.children().hasMoreElements()) {
                    confirmationDialog("Save Resource", "Collection is not available.");
                    return;
                }
                // The search dialog is kept when visible (closeSearch is false) and closed
                // otherwise, before the save runs.
                closeUtteranceViewDialogs(!isSearchDialogVisible);
                saveCollection(SAVE);
                unblock();
                break;
            case SAVE_AS_DB:
                if (node == null || !node.children().hasMoreElements()) {
                    confirmationDialog("Save Resource", "Collection not available.");
                    return;
                }
                closeUtteranceViewDialogs(!isSearchDialogVisible);
                saveCollection(SAVE_AS);
                unblock();
                break;
            case CLOSE_DB:

                // Close needs a collection node. Unlike the other guards, this branch shows the
                // SaveDialog without checking or setting the saving flag.
                if (node == null) {
                    confirmationDialog("Save Resource", "Collection not available.");
                    return;
                }

                Runnable run = () -> {
                    closeCollection();
                };

                if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
                    SaveDialog sd = SS3Singleton.getSaveDialog(run, () -> {});
                    if (sd != null) {
                        sd.display();
                    }
                } else run.run();

                break;
            case OPEN_AS_SS3:
                logger.log(Level.INFO, "Opening a collection...");
                openCollection();
                break;
            case NEW_MACRO_UNIT:
                // New and Delete Macro Unit only report that the function is not implemented.
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.FUNCTIONALITY_NOT_YET_IMPLEMENTED);
                break;
            case DELETE_MACRO_UNIT:
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.FUNCTIONALITY_NOT_YET_IMPLEMENTED);
                break;
            case RENAME_MACRO_UNIT:
                // Edit Macro Unit is ignored while the macro unit dialog is already visible;
                // otherwise the selected tree node must be a leaf holding an Excerpt.
                // openDatabaseSS3 also fires this command itself when media files are missing.
                if (macroUnitDialog != null && macroUnitDialog.isVisible()) break;
                Object selectedObject = tree.getLastSelectedPathComponent();

                if (selectedObject == null) {
                    confirmationDialog("Rename Macro Unit Warning", "Please select a Macro Unit to rename.");
                    return;
                }

                DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)selectedObject;
                // Collection and other inner nodes are rejected; only a leaf whose user object is
                // an Excerpt identifies a macro unit.
                if (!selectedTreeNode.isLeaf() || !(selectedTreeNode.getUserObject() instanceof Excerpt)) {
                    confirmationDialog("Rename Macro Unit Warning", "Please select a Macro Unit to rename.");
                    return;
                }

                Object userObject = selectedTreeNode.getUserObject();
                Excerpt selectedExcerpt = (Excerpt)userObject;
                SS3DatabaseCollection dbCollection = SS3Singleton.getSS3DatabaseCollection();
                SS3Database db = dbCollection.getSS3Database(selectedExcerpt);
                // The database takes its excerpt text from the selected tree node before the
                // dialog is built.
                db.setExcerpt(selectedExcerpt.getExcerpt());

                // Each video already in the database is wrapped as a LoadedMediaFile marked loaded
                // and located, keeping its displayed state, so the dialog shows it as present.
                ArrayList<LoadedMediaFile> videoFiles = new ArrayList<LoadedMediaFile>();
                for (Video v : db.getVideos()) {
                    SS3MediaFile media = new SS3MediaFile();
                    media.setId(v.uri().toString());
                    media.setFile(new File(v.uri()));
                    media.setVideo(v);

                    LoadedMediaFile file = new LoadedMediaFile();
                    file.setMediaFile(media);
                    file.setDisplay(v.displayed());
                    file.setLoaded(true);
                    file.setLocated(true);

                    videoFiles.add(file);
                }

                ArrayList<LoadedMediaFile> audioFiles = new ArrayList<LoadedMediaFile>();
                for (Audio a : db.getAudios()) {
                    SS3MediaFile media = new SS3MediaFile();
                    media.setId(a.uri().toString());
                    media.setFile(new File(a.uri()));
                    media.setAudio(a);

                    LoadedMediaFile file = new LoadedMediaFile();
                    file.setMediaFile(media);
                    file.setDisplay(a.displayed());
                    file.setLoaded(true);
                    file.setLocated(true);
                    // Audio entries are built the same way and additionally flagged as audio.
                    file.setAudio();

                    audioFiles.add(file);
                }

                // Library paths are rebuilt from path and reparsed with this class's parser each
                // time the dialog opens.
                String globalParticipantsPath = SS3SignStreamApplication.path + "globalParticipants.xml";
                String localParticipantsPath = SS3SignStreamApplication.path + "localParticipants.xml";
                String globalAnnotatorsPath = SS3SignStreamApplication.path + "globalAnnotators.xml";
                String localAnnotatorsPath = SS3SignStreamApplication.path + "localAnnotators.xml";
                String mediaLibraryPath = SS3SignStreamApplication.path + "mediaLibrary.xml";

                ParticipantsLibrary participantsLibrary = parser.parseParticipantsLibrary(globalParticipantsPath, localParticipantsPath);
                ParticipantsLibrary annotatorsLibrary = parser.parseAnnotatorsLibrary(globalAnnotatorsPath, localAnnotatorsPath);
                SS3MediaLibrary mediaLibrary = parser.parseMediaLibrary(mediaLibraryPath);

                // 11 is passed here for editing an existing macro unit, with its current media
                // lists; the new-collection path passes 10 with empty lists.
                macroUnitDialog = new CreateUpdateMacroUnitDialog(11, db, selectedExcerpt,
                        videoFiles, audioFiles, mediaLibrary, participantsLibrary, annotatorsLibrary,
                        signBankCollection.getSignBankResourceCollection(), this.panel, this);
                macroUnitDialog.setVisible(true);
                break;
            case CREATE_SEGMENT:
                logger.log(Level.INFO, "Create Segment");

                if (node == null) {
                    confirmationDialog("Create Segment Warning", "Please select a Macro Unit and try again");
                    break;
                }

                // The selected node of the label view decides where the new tier goes. Levels are
                // counted from the root: 1 is a partition row (or the display time period) and 2 a
                // segment tier.
                DefaultMutableTreeNode labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
                DefaultMutableTreeNode prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
                int level = labelViewSelectedNode.getLevel();

                // A level 1 node with no previous sibling is the first row, which the error code
                // identifies as the display time period; tiers cannot be added there.
                if (prevSiblingNode == null && level == 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SELECT_DISPLAY_TIME_PERIOD);
                    return;
                }

                ArrayList<SS3Participant> participants = panel.getSS3Database().getSelectedParticipants();

                // With exactly one selected participant the tier is created for that participant
                // directly; otherwise the user picks one in a dialog.
                if (participants.size() == 1) {
                    panel.createSegment(participants.get(0));
                } else {
                    AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(participants,
                            macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), macroUnitDialog);
                    annotatorSelectionDialog.setLocation(250, 250);
                    annotatorSelectionDialog.setVisible(true);

                    // The choice is read right after setVisible returns, so this relies on the
                    // dialog blocking until closed.
                    SS3Participant participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
                    panel.createSegment(participant);
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                }
                break;
            case RENAME_SEGMENT:
                logger.log(Level.INFO, "Rename Selected Segment");

                if (node == null) {
                    confirmationDialog("Rename Selected Segment Warning", "Please select a Macro Unit and try again");
                    break;
                }

                // Renaming, deleting and setting the default all require a segment tier, which is
                // level 2 in the label view.
                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                if (level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
                    break;
                }

                RenameSegmentDialog renameDialog = new RenameSegmentDialog(panel);
                renameDialog.setLocation(150, 150);
                renameDialog.setVisible(true);

                // The dialog's text is null when nothing was entered or confirmed; that case gets
                // the same error as invalid text.
                if (renameDialog.getText() == null) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                String txt = renameDialog.getText().trim();
                if (txt.isEmpty()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                // Accepts ASCII letters, digits, space and the listed punctuation only. For
                // example "Tier 2 (left)" passes, while "Tier é" fails because é is not in the
                // class.
                boolean matches = txt.matches("^[a-zA-Z0-9!@#$%^&*()\\-_+={}\\[\\]\\\\|;:'\",./<>? ]+$");
                if (!matches) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                panel.renameSegment(txt);
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                break;
            case RENAME_PARTICIPANT:
                logger.log(Level.INFO, "Rename Selected Participant");

                if (node == null) {
                    confirmationDialog("Rename Selected Participant Warning", "Please select a Macro Unit and try again");
                    break;
                }

                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                if (level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
                    return;
                }

                // The participant is chosen from the database's selected participants and applied
                // to the selected tier; the collection is not marked as updated here.
                AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(SS3Singleton
                        .getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedParticipants(),
                        macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), this);
                annotatorSelectionDialog.setLocation(250, 250);
                annotatorSelectionDialog.setVisible(true);

                SS3Participant participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
                panel.renameParticipant(participant);
                break;
            case DELETE_SEGMENT:
                logger.log(Level.INFO, "Delete Segment");

                if (node == null) {
                    confirmationDialog("Delete Segment Warning", "Please select a Macro Unit and try again");
                    break;
                }

                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                if (level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
                    break;
                }

                // The tier's parent is its temporal partition; a partition with one child would be
                // left with no tier, which the rule from createNewGlossWindow forbids.
                DefaultMutableTreeNode parentOfSelectedNode = (DefaultMutableTreeNode) panel.getDatabaseView()
                        .getLabelView().getSelectedNode().getParent();
                if ( parentOfSelectedNode.getChildCount() == 1 ) {
                    confirmationDialog("Delete Segment Tier", "You cannot delete the last Segment Tier of any given Temporal Partition");
                    break;
                }

                // The tier label is taken from the selected node's LabelObject and shown in the
                // confirmation text.
                LabelObject selectedLabelObject = (LabelObject) panel.getDatabaseView().getLabelView().getSelectedNode().getUserObject();
                String label = selectedLabelObject.getLabel();

                String warningDialogText = "All annotated data for segment \"" + label + "\" will be DELETED.\n\nAre you absolutely sure you want to delete segment \"" + label + "\"?";
                String warningTitleText = "WARNING";
                int warningOptionType = JOptionPane.YES_NO_OPTION;
                int warningMessageType = JOptionPane.ERROR_MESSAGE;
                String[] warningOptions = { "Proceed", "Cancel" };
                int warningResult = -1;
                try {
                    // showOptionDialog returns the index of the chosen button: with { "Proceed",
                    // "Cancel" }, Proceed is 0, equal to OK_OPTION; Cancel is 1 and closing the
                    // dialog gives -1, so only Proceed deletes.
                    warningResult = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, warningOptionType, warningMessageType, null, warningOptions, warningOptions[1]);
                } catch (HeadlessException he) { logger.log(Level.INFO, he.getMessage()); }
                if (warningResult == JOptionPane.OK_OPTION) {
                    panel.deleteSegment();
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                }
                break;
            case SET_DEFAULT_SEGMENT:
                logger.log(Level.INFO, "Set Default Segment");

                if (node == null) {
                    confirmationDialog("Set Default Segment Warning", "Please select a Macro Unit and try again");
                    break;
                }

                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                if (level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_SEGMENT_TIER);
                    break;
                }

                // Marks the selected tier as its partition's default; this does not mark the
                // collection as updated.
                panel.setDefaultSegment();
                break;
            case CREATE_TEMPORAL_PARTITION:
                logger.log(Level.INFO, "Create Temporal Partition");

                if (node == null) {
                    confirmationDialog("Create Temporal Partition Warning", "Please select a Macro Unit and try again");
                    break;
                }

                labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();
                prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
                level = labelViewSelectedNode.getLevel();

                // Same display time period check as CREATE_SEGMENT: a first row at level 1 cannot
                // hold a temporal partition.
                if (prevSiblingNode == null && level == 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SELECT_DISPLAY_TIME_PERIOD);
                    return;
                }

                participants = panel.getSS3Database().getSelectedParticipants();

                // As with tiers, one selected participant is used directly and more than one asks
                // the user; both paths mark the collection updated.
                if (participants.size() == 1) {
                    panel.createTemporalPartition(participants.get(0));
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                } else {
                    annotatorSelectionDialog = new AnnotatorSelectionDialog(participants,
                            macroUnitDialog.getMacroUnitPanel().getParticipantsDialog(), this);
                    annotatorSelectionDialog.setLocation(250, 250);
                    annotatorSelectionDialog.setVisible(true);

                    participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
                    panel.createTemporalPartition(participant);
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                }
                break;

            case RENAME_TEMPORAL_PARTITION:
                logger.log(Level.INFO, "Rename Selected Temporal Partition");

                if (node == null) {
                    confirmationDialog("Rename Selected Temporal Partition Warning", "Please select a Macro Unit and try again");
                    break;
                }

                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                // A partition can be renamed from its own row (level 1) or from one of its tiers
                // (level 2).
                if (level != 1 && level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_TEMPORAL_PARTITION);
                    break;
                }

                labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();

                DefaultMutableTreeNode parent = null;
                prevSiblingNode = null;

                // For a tier the check looks at the parent partition's previous sibling; no
                // previous sibling means the first row, the display time period, which cannot be
                // renamed.
                if (labelViewSelectedNode.getLevel() == 1){
                    prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
                } else {
                    parent = (DefaultMutableTreeNode) labelViewSelectedNode.getParent();
                    prevSiblingNode = parent.getPreviousSibling();
                }

                // Example: selecting a tier under the first row finds parent.getPreviousSibling()
                // null, so the rename is refused.
                if (prevSiblingNode == null) {
                    confirmationDialog("Rename Selected Temporal Partiton", "You cannot rename the Display Time Period");
                    break;
                }

                RenameTemporalPartitionDialog renameDialog2 = new RenameTemporalPartitionDialog(panel);
                renameDialog2.setLocation(150, 150);
                renameDialog2.setVisible(true);

                if (renameDialog2.getText() == null) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                txt = renameDialog2.getText().trim();
                if (txt.isEmpty()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                matches = txt.matches("^[a-zA-Z0-9!@#$%^&*()\\-_+={}\\[\\]\\\\|;:'\",./<>? ]+$");
                if (!matches) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.VALUE_MUST_MATCH_CHARACTERS);
                    break;
                }

                // Partition labels must stay unique, because renumbering and lookups find
                // partitions by label through getTemporalPartitionByLabel.
                SS3TemporalPartition sameNameTp = panel.getSS3Database().getSS3GlossWindow().getTemporalPartitionByLabel(txt);
                if (sameNameTp != null) {
                    confirmationDialog("Rename Selected Temporal Partiton", "The name '" + txt + "' has already been used.  Please choose a different name");
                    break;
                }
                panel.renameTemporalPartition(txt);
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                break;
            case DELETE_TEMPORAL_PARTITION:
                logger.log(Level.INFO, "Delete Selected Temporal Partiton");

                if (node == null) {
                    confirmationDialog("Delete Selected Temporal Partiton", "Please select a Macro Unit and try again");
                    break;
                }

                // The previous sibling is looked up as in rename, so a partition is identified by
                // its own row or by a tier under it.
                labelViewSelectedNode = panel.getDatabaseView().getLabelView().getSelectedNode();

                parent = null;
                prevSiblingNode = null;

                if (labelViewSelectedNode.getLevel() == 1){
                    prevSiblingNode = labelViewSelectedNode.getPreviousSibling();
                } else {
                    parent = (DefaultMutableTreeNode) labelViewSelectedNode.getParent();
                    prevSiblingNode = parent.getPreviousSibling();
                }

                DefaultMutableTreeNode databaseViewRootNode = (DefaultMutableTreeNode) panel.getDatabaseView().getLabelView().getSelectedNode().getRoot();
                // The label view root holds the display time period plus the partitions: with 2
                // children, for example display period and "Temporal Partition 1", deletion is
                // refused; adding a second partition makes 3 and allows it.
                if (databaseViewRootNode.getChildCount() <= 2 || prevSiblingNode == null) {
                    confirmationDialog("Delete Selected Temporal Partiton",
                            "You cannot delete the last Temporatoral Partition or the Display Time Period");
                    break;
                }

                level = panel.getDatabaseView().getLabelView().getSelectedNode().getLevel();
                if (level != 1 && level != 2) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_EDIT_NON_TEMPORAL_PARTITION);
                    break;
                }

                DefaultMutableTreeNode parentNode = null;
                selectedLabelObject = null;
                label = "";

                // When a tier is selected, the confirmation names its parent partition, the thing
                // that is actually deleted.
                if (level == 2) {
                    parentNode = (DefaultMutableTreeNode) panel.getDatabaseView().getLabelView().getSelectedNode().getParent();
                    selectedLabelObject = (LabelObject) parentNode.getUserObject();
                    label = selectedLabelObject.getLabel();
                } else {
                    selectedLabelObject = (LabelObject) panel.getDatabaseView().getLabelView().getSelectedNode().getUserObject();
                    label = selectedLabelObject.getLabel();
                }

                warningDialogText = "All annotated data for Temporal Partition  \"" + label + "\" will be DELETED.\n\nAre you absolutely sure you want to delete Temporal Partition \"" + label + "\"?";
                warningTitleText = "WARNING";
                warningOptionType = JOptionPane.YES_NO_OPTION;
                warningMessageType = JOptionPane.ERROR_MESSAGE;
                warningOptions = new String[] { "Proceed", "Cancel" };
                warningResult = -1;
                try {
                    warningResult = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, warningOptionType, warningMessageType, null, warningOptions, warningOptions[1]);
                } catch (HeadlessException he) { logger.log(Level.INFO, he.getMessage()); }
                if (warningResult == JOptionPane.OK_OPTION) {

                    panel.deleteTemporalPartition();
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                }
                break;
            case RENUMBER_UTTERANCES:
                // Renumbering rewrites the label of every entity in the selected partition's
                // fields as U1, U2, ... in list order; there is no undo.
                SignStreamSegmentPanel segmentPanel = getSignStreamSegmentPanel();
                FieldWrappersCollection collection = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection();

                DefaultMutableTreeNode selectedNode = segmentPanel.getDatabaseView().getLabelView().getSelectedNode();
                LabelObject partitionObj;
                // From a tier (level 2) the partition is its parent; otherwise the selected node
                // itself is taken as the partition.
                if (selectedNode.getLevel() == 2)
                    partitionObj = (LabelObject) ((DefaultMutableTreeNode) selectedNode.getParent()).getUserObject();
                else
                    partitionObj = (LabelObject) selectedNode.getUserObject();

                // A label that matches no partition, for example the display time period, ends the
                // command quietly.
                SS3TemporalPartition partition = segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitionByLabel(partitionObj.getLabel());
                if (partition == null) break;

                int result = JOptionPane.showOptionDialog(this,
                        "You are about to renumber all utterances\n" +
                                "in the current temporal partition. This\n" +
                                "action is irreversible. Are you sure you\n" +
                                "want to continue?",
                        "Renumber Utterances?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                        null,
                        new Object[] { "Cancel", "OK" }, "Cancel");
                // The options are listed as { "Cancel", "OK" }, so the return value is the index
                // of the button chosen; only 1 ("OK") goes on, closing the dialog (-1) cancels too.
                if (result != 1) break;

                ArrayList<SS3GlossWindowSegment> segmentTiers = partition.getTemporalPartitionSegments();

                // Every wrapper's field is cast to PresentationField; a field belongs to the
                // partition if its name equals the partition label or its gloss segment is one of
                // the partition's tiers.
                for (FieldWrapper wrapper : collection.getWrappers()) {
                    PresentationField field = (PresentationField) wrapper.getField();
                    ArrayList<PresentationEventsEntity> entities = field.getEntities();

                    if (field.getName().equals(partitionObj.getLabel()) ||
                            segmentTiers.contains(field.getSS3GlossWindowSegment())) {
                        for (int i = 0; i < entities.size(); i++) {
                            PresentationEvent event = entities.get(i).getEvent();
                            // Numbering restarts for each field: a field with three entities gets
                            // "U1", "U2", "U3" according to their order in getEntities().
                            event.setText("U" + (i + 1));
                        }
                    }
                }

                // The graph is repainted and the collection marked updated so the new labels show
                // and are saved.
                segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().repaint();
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                break;

            // Custom panel toggle from a View menu checkbox. Segment, index and panel come from
            // the client properties set in addTogglingOptions; the panel set is copied from the
            // template's current view mode and changed by one panel.
            case TOGGLE_PANEL: {
                int index;
                SegmentTemplate template;
                Segment segment;

                SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
                // Index 2 is the View menu only while it is attached to the bar; these commands
                // come from its own items, so it is attached when they fire.
                JMenu viewMenu = getJMenuBar().getMenu(2);

                // The event source is the checkbox itself, so its new checked state is read
                // directly.
                JCheckBoxMenuItem item2 = (JCheckBoxMenuItem)actionEvent.getSource();

//              toggle panels menu
                segment = (Segment)item2.getClientProperty("segment");
                template = this.panel.getUtteranceView().getSegmentTemplate(segment.getID());
                index = (Integer)item2.getClientProperty("index");
                // This local shadows the panel field inside this block, which is why the template
                // lookup above uses this.panel.
                Panel panel = (Panel)item2.getClientProperty("panel");
                // Working on a copy keeps the template's current mode unchanged until the new
                // ViewMode is built and set below.
                HashSet<Panel> newPanels = new HashSet<Panel>(template.getViewMode().getPanels());
//              if checked, toggle it
                if (item2.isSelected()) {
//                  add this panel
                    newPanels.add(panel);
                    updatePanelViewDataManager(panel, segment, true);
                    revalidateSelections(schema, viewMenu, index, new ViewMode(newPanels));
                } else {
//                  selection exists?
                    if (newPanels.size() > 1) {
//                      remove this panel
                        newPanels.remove(panel);
                        // Unchecking removes the panel only while more than one remains;
                        // unchecking the last one re-checks it, so a segment always shows at least
                        // one panel.
                        updatePanelViewDataManager(panel, segment, false);
                        revalidateSelections(schema, viewMenu, index, new ViewMode(newPanels));
                    } else {
//                      revert to previous setting
                        item2.setSelected(true);
                    }
                }
//              update segment view mode
                ViewMode newMode = new ViewMode(newPanels);
                // The template always gets a new ViewMode, even when the last panel was re-checked
                // and the set did not change.
                template.setViewMode(newMode);
//              if no gui dimensions are known, new ViewDataManager must be created
                if (segment.getSegmentPanelSize() == null) {
                    // A segment without a known panel size gets a default ViewDataManager built
                    // for the new mode; otherwise it keeps its own manager, which
                    // updatePanelViewDataManager has already changed.
                    template.setViewDataManager(SignStreamSegmentPanel.initializeDefaultViewDataManager(newMode));
                } else {
                    template.setViewDataManager(segment.getViewDataManager());
                }
                
            break;
            }

            case SET_VIEW_MODE: {
                SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
                JMenu viewMenu = getJMenuBar().getMenu(2);

                JCheckBoxMenuItem item = (JCheckBoxMenuItem)actionEvent.getSource();
                // Segment, mode and block index come from the client properties set in
                // addTogglingOptions.
                Segment segment = (Segment)item.getClientProperty("segment");
                SegmentTemplate template = this.panel.getUtteranceView().getSegmentTemplate(segment.getID());
                ViewMode mode = (ViewMode)item.getClientProperty("mode");
                int index = (Integer)item.getClientProperty("index");

                // Each segment's block in the View menu has numItems = modes + 3 entries:
                // separator, header, one checkbox per mode, then the Custom submenu. With 3 modes,
                // numItems is 6 and segment 1's block covers items 6 to 11.
                int numItems = schema.viewModes().size() + 3;
                for (int i = 0; i < numItems - 3; i++) {
                    // Clears every mode checkbox of this segment's block; mode i sits at index *
                    // numItems + i + 2, for example segment 1, mode 0 at item 8 when numItems is
                    // 6.
                    viewMenu.getItem(index * numItems + i + 2).setSelected(false);
                }
//              select the chosen view mode
                item.setSelected(true);
//              top level of Custom sub menu
                JMenu customMenu = (JMenu)viewMenu.getItem(index * numItems + (numItems + 2) - 3);
                // The Custom submenu sits at index * numItems + numItems - 1, item 11 in the
                // example above; its checkboxes are set to match the chosen mode's panels.
                for (int i = 0; i < customMenu.getItemCount(); i++) {
                    JCheckBoxMenuItem panelItem = (JCheckBoxMenuItem)customMenu.getItem(i);
                    Object panel = panelItem.getClientProperty("panel");
                    panelItem.setSelected(mode.getPanels().contains(panel));
                }
                // Choosing a mode discards any custom layout: a default ViewDataManager is built
                // for the mode and the segment stores the same manager.
                template.setViewDataManager(SignStreamSegmentPanel.initializeDefaultViewDataManager(mode));
                segment.setViewDataManager(template.getViewDataManager());
                template.setViewMode(mode);
                break;
            }

            case HELP:
                confirmationDialog("Help Dialog","<HTML>" +
                    "     <center><h3>Summary of SignStream Terms </h3></center>" +
                    "    <br>" +
                    "     <b>Temporal Partition: </b>  A tier for a macro unit containing non-overlapping utterances. <br>" +
                    "     <b>Segment Tier: </b> Shown below a temporal partition, corresponding to a unique participant. <br>" +
                    "     <b>Utterance: </b>  A time unit that is represented by the Utterance Bar in the temporal partition. <br>" +
                    "     <b>Segment: </b>  A time unit under a segment tier with the same boundaries as its corresponding utterance. <br>" +
                    "     <b>Entity (Chained Event): </b>  An Entity includes the main event (its value is represented by a label)<br> plus any associated elements that are tied to it. <br></HTML>");
            break;

            case NEW_SEARCH:
                // Only one search panel at a time; a dialog that still has a search panel blocks a
                // second search.
                if ( searchDialog != null ) {
                    if ( searchDialog.getSearchPanel() != null ) break;
                }

                // A search needs the utterance view with exactly one segment tier showing.
                if (!panel.isUtteranceLoaded() || !panel.getUtteranceView().isExactlyOneTemplateShowing()) {
                    confirmationDialog("Search Warning", "You may only initiate a search while one segment tier is showing.");
                    break;
                }
                String noticeDialogText0 = "Note: While the Search Window is open, you will be temporarily unable\n" +
                        "to perform some menu functions, such as directly opening and closing\n" +
                        "collections from the main menu, or returning to Database View.";
                String noticeTitleText0 = "Notice";
                int noticeOptionType0 = JOptionPane.YES_NO_OPTION;
                int noticeMessageType0 = JOptionPane.INFORMATION_MESSAGE;
                String[] noticeOptions0 = { "Proceed", "Cancel" };
                int noticeResult0 = -1;
                try {
                    noticeResult0 = JOptionPane.showOptionDialog(this, noticeDialogText0, noticeTitleText0, noticeOptionType0, noticeMessageType0, null, noticeOptions0, noticeOptions0[0]);
                } catch (HeadlessException he) { logger.log(Level.INFO, he.getMessage()); }

                // Proceed is option 0, equal to OK_OPTION, so only Proceed opens the search
                // dialog.
                if (noticeResult0 == JOptionPane.OK_OPTION) {
                    searchDialog = new SearchDialog(this);
                    searchDialog.setVisible(true);
                }
            break;

            case SAVED_SEARCH:
                String noticeDialogText1 = "Note: While the Search Window is open, you will be temporarily unable\n" +
                        "to perform some menu functions, such as directly opening and closing\n" +
                        "collections from the main menu, or returning to Database View.";
                String noticeTitleText1 = "Notice";
                int noticeOptionType1 = JOptionPane.YES_NO_OPTION;
                int noticeMessageType1 = JOptionPane.INFORMATION_MESSAGE;
                String[] noticeOptions1 = { "Proceed", "Cancel" };
                int noticeResult1 = -1;
                try {
                    noticeResult1 = JOptionPane.showOptionDialog(this, noticeDialogText1, noticeTitleText1, noticeOptionType1, noticeMessageType1, null, noticeOptions1, noticeOptions1[0]);
                } catch (HeadlessException he) { logger.log(Level.INFO, he.getMessage()); }
                if (noticeResult1 == JOptionPane.OK_OPTION) {
                    // A dialog is created only if there is none or it has no search panel; an
                    // existing one is reused for the saved search.
                    if ( searchDialog == null || searchDialog.getSearchPanel() == null ) {
                        searchDialog = new SearchDialog(this);
                        searchDialog.setVisible(true);
                    }
                    searchDialog.getSearchPanel().openSearch();
                }
            break;

            case VIEW_ERRORS:
                // The errors file holds one entry per line as "code---message". For example "E12
                // --- Missing gloss" gives code "E12" and message "Missing gloss"; a line with no
                // separator or with two separators does not split into exactly 2 parts and is
                // skipped.
                File vFile = new File( VALIDATION_ERRORS );
                if ( vFile.exists() ) {
                    try {
                        if ( this.validationErrorsDialog != null ) {
                            this.validationErrorsDialog.dispose();
                            this.validationErrorsDialog = null;
                        }

                        this.validationErrorsDialog = new JDialog();
                        this.validationErrorsDialog = new JDialog(this, "Collection Errors");
                        ScrollablePanel panel = new ScrollablePanel();
                        BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
                        panel.setLayout(layout);
                        BufferedReader br = new BufferedReader(new FileReader(vFile)); 
                        String aLineFromFile = null;
                        while ( (aLineFromFile = br.readLine()) != null) {
                            // split treats "---" as a regular expression, which matches the
                            // literal three hyphens since none of them is special.
                            String[] tuple = aLineFromFile.split( "---" );
                            if ( tuple.length != 2 ) continue;
                            final String errorCode = tuple[0].trim();
                            final String errorMsg = tuple[1].trim();
                            JPanel jp = new JPanel();
                            GridBagConstraints gbc = new GridBagConstraints();
                            jp.setLayout(new GridBagLayout());
                            gbc.anchor = GridBagConstraints.WEST;
                            gbc.fill = GridBagConstraints.HORIZONTAL;
                            gbc.weightx = 0.0;
                            gbc.gridx = 0;
                            // Each row holds a help button labelled with the code beside a
                            // wrapping, read-only text area 50 columns wide that holds the
                            // message.
                            JButton jb = new JButton("Help - Error Code " + errorCode);
                            jp.add(jb, gbc);
                            JTextArea jta = new JTextArea(errorMsg, 0, 50);
                            jta.setLineWrap(true);
                            jta.setWrapStyleWord(true);
                            jta.setOpaque(false);
                            jta.setEditable(false);
                            gbc.weightx = 1.0;
                            gbc.gridx = 1;
                            jp.add(jta, gbc);
                            // The help button opens the system browser on a documentation page
                            // whose path ends with this row's error code.
                            jb.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    try {
                                        final String DAI_PROTOCOL = "https";
                                        final String DAI_SITE = "docs.signstream.example";
                                        final String DAI_PATH = "/docs/errors/" + errorCode;
                                        final String manualURI = DAI_PROTOCOL + "://" + DAI_SITE + DAI_PATH;
                                        URI uri = new URI(manualURI);
                                        Desktop.getDesktop().browse(uri);
                                    } catch (MalformedURLException exception) {
                                        System.out.println("Invalid URL Format. " + exception);
                                    } catch (IOException exception) {
                                        System.out.println("Error opening URL using browser: " + exception);
                                    } catch (URISyntaxException exception) {
                                        System.out.println("Error converting URL to URI: " + exception);
                                    }
                                }
                            });
                            // A strut and a horizontal separator follow each row.
                            panel.add(jp);
                            panel.add(Box.createHorizontalStrut(5));
                            panel.add(new JSeparator(JSeparator.HORIZONTAL));
                        }
                        // Only vertical scrolling is allowed; the wrapping text areas absorb the
                        // width.
                        JScrollPane jsp = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                        Dimension d = panel.getPreferredSize();
                        // Adds a margin of 20 by 40 to the panel's preferred size, for example 600
                        // by 300 becomes 620 by 340.
                        Dimension nD = new Dimension(d.width + 20, d.height + 40);
                        jsp.setPreferredSize(nD);
                        Container contentPane = this.validationErrorsDialog.getContentPane();
                        contentPane.setLayout(new BorderLayout());
                        contentPane.add(jsp, BorderLayout.CENTER);
                        this.validationErrorsDialog.setLocation(new Point(150, 150));
                        this.validationErrorsDialog.pack();
                        this.validationErrorsDialog.setVisible(true);
                        br.close();
                    } catch (Exception e) {
                        System.out.println("Failed to open: " + VALIDATION_ERRORS);
                        logger.log(Level.INFO, "Failed to open: " + VALIDATION_ERRORS);
                    }
                } else {
                    // Missing file means no errors were recorded, or deleteValidationFiles has
                    // already removed them.
                    JOptionPane.showMessageDialog(null, "No errors in this collection!");
                }
                break;
            case VIEW_MODIFICATIONS:
                // Same layout and line format as the errors view, with help buttons keyed by
                // modification code.
                File mFile = new File(VALIDATION_MODIFICATIONS);
                if ( mFile.exists() ) {
                    try {
                        if ( this.validationModificationsDialog != null ) {
                            this.validationModificationsDialog.dispose();
                            this.validationModificationsDialog = null;
                        }

                        this.validationModificationsDialog = new JDialog();
                        this.validationModificationsDialog = new JDialog(this, "Collection Modifications");
                        ScrollablePanel panel = new ScrollablePanel();
                        BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
                        panel.setLayout(layout);
                        BufferedReader br = new BufferedReader(new FileReader(mFile)); 
                        String aLineFromFile = null;
                        while ( (aLineFromFile = br.readLine()) != null) {
                            String[] tuple = aLineFromFile.split( "---" );
                            if ( tuple.length != 2 ) continue;
                            final String modificationsCode = tuple[0].trim();
                            final String modificationMsg = tuple[1].trim();
                            JPanel jp = new JPanel();
                            GridBagConstraints gbc = new GridBagConstraints();
                            jp.setLayout(new GridBagLayout());
                            gbc.anchor = GridBagConstraints.WEST;
                            gbc.fill = GridBagConstraints.HORIZONTAL;
                            gbc.weightx = 0.0;
                            gbc.gridx = 0;
                            JButton jb = new JButton("Help - Modification Code " + modificationsCode);
                            jp.add(jb, gbc);
                            JTextArea jta = new JTextArea(modificationMsg, 0, 50);
                            jta.setLineWrap(true);
                            jta.setWrapStyleWord(true);
                            jta.setOpaque(false);
                            jta.setEditable(false);
                            gbc.weightx = 1.0;
                            gbc.gridx = 1;
                            jp.add(jta, gbc);
                            jb.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    try {
                                        final String DAI_PROTOCOL = "https";
                                        final String DAI_SITE = "docs.signstream.example";
                                        final String DAI_PATH = "/docs/modifications/" + modificationsCode;
                                        final String manualURI = DAI_PROTOCOL + "://" + DAI_SITE + DAI_PATH;
                                        URI uri = new URI(manualURI);
                                        Desktop.getDesktop().browse(uri);
                                    } catch (MalformedURLException exception) {
                                        System.out.println("Invalid URL Format. " + exception);
                                    } catch (IOException exception) {
                                        System.out.println("Error opening URL using browser: " + exception);
                                    } catch (URISyntaxException exception) {
                                        System.out.println("Error converting URL to URI: " + exception);
                                    }
                                }
                            });
                            panel.add(jp);
                            panel.add(Box.createHorizontalStrut(5));
                            panel.add(new JSeparator(JSeparator.HORIZONTAL));
                        }
                        JScrollPane jsp = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                        Dimension d = panel.getPreferredSize();
                        Dimension nD = new Dimension(d.width + 20, d.height + 40);
                        jsp.setPreferredSize(nD);
                        Container contentPane = this.validationModificationsDialog.getContentPane();
                        contentPane.setLayout(new BorderLayout());
                        contentPane.add(jsp, BorderLayout.CENTER);
                        this.validationModificationsDialog.setLocation(new Point(150, 150));
                        this.validationModificationsDialog.pack();
                        this.validationModificationsDialog.setVisible(true);
                        br.close();
                    } catch (Exception e) {
                        System.out.println("Failed to open: " + VALIDATION_MODIFICATIONS);
                        logger.log(Level.INFO, "Failed to open: " + VALIDATION_MODIFICATIONS);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "No modifications for this collection!");
                }
                break;

            // Uninstall, install and update each ask Terminal, through osascript, to run a script
            // with the matching arguments, then return at once without waiting; the quoted path
            // keeps spaces intact.
            case UNINSTALL_SIGN_BANK:
                try {
                    String currentDir = System.getProperty("user.dir"); //not actually needed
                    // --uninstall is passed to the sign bank script; "exit" then closes the
                    // Terminal shell.
                    String command1 = "tell application \"Terminal\" to do script \"'" + this.BASH_SIGN_BANK_SCRIPT + "' --uninstall; exit; \"";
                    String command2 = "tell application \"Terminal\" to activate";
                    String[] commands = { "osascript", "-e", command1, "-e", command2 };    
                    ProcessBuilder p = new ProcessBuilder(commands);
                    p.start();
                } catch (IOException e) {
                    System.out.println("'" + this.BASH_SIGN_BANK_SCRIPT + " --uninstall' failed");
                    logger.log(Level.INFO, "'" + this.BASH_SIGN_BANK_SCRIPT + " --uninstall' failed");
                    logger.log(Level.INFO, "Exception: " + e.getMessage());
                }
            break;

            // Install runs the sign bank script with no arguments, the same command used by the
            // startup update prompt.
            case INSTALL_SIGN_BANK:
                try {
                    String currentDir = System.getProperty("user.dir"); //not actually needed
                    String command1 = "tell application \"Terminal\" to do script \"'" + this.BASH_SIGN_BANK_SCRIPT + "'; exit; \"";
                    String command2 = "tell application \"Terminal\" to activate";
                    String[] commands = { "osascript", "-e", command1, "-e", command2 };    
                    ProcessBuilder p = new ProcessBuilder(commands);
                    p.start();
                } catch (IOException e) {
                    System.out.println("'" + this.BASH_SIGN_BANK_SCRIPT + "' failed");
                    logger.log(Level.INFO, "'" + this.BASH_SIGN_BANK_SCRIPT + "' failed");
                    logger.log(Level.INFO, "Exception: " + e.getMessage());
                }
            break;

            // Update runs the update script with --patch --install latest.
            case UPDATE:
                //check version of SignStream.app
                try {
                    String currentDir = System.getProperty("user.dir"); //not actually needed
                    String command1 = "tell application \"Terminal\" to do script \"'" + this.BASH_UPDATE_SCRIPT + "' --patch --install latest; exit; \"";
                    String command2 = "tell application \"Terminal\" to activate";
                    String[] commands = { "osascript", "-e", command1, "-e", command2 };    
                    ProcessBuilder p = new ProcessBuilder(commands);
                    p.start();
                } catch (IOException e) {
                    System.out.println("'" + this.BASH_UPDATE_SCRIPT + " --patch --install latest' failed");
                    logger.log(Level.INFO, "'" + this.BASH_UPDATE_SCRIPT + " --patch --install latest' failed");
                    logger.log(Level.INFO, "Exception: " + e.getMessage());
                }
            break;

            case EXIT:
                exit();
            break;

            case SHOW_IPA:
                SS3Singleton.getNonManuelFieldDialogs().getIPAKeyboard().open();
                break;

            default:
        }
        
        // Commands that break out of the switch end here: the Collection menu and its items are
        // re-enabled and the frame repainted. Commands that return early skip this.
        fileMenu.setEnabled(true);
        newItem.setEnabled(true);
        openAsItem.setEnabled(true);
        openLegacyItem.setEnabled(true);
        closeItem.setEnabled(true);
        saveItem.setEnabled(true);
        saveAsItem.setEnabled(true);

        repaint();

        fileMenu.setEnabled(true);
        newItem.setEnabled(true);
        openAsItem.setEnabled(true);
        openLegacyItem.setEnabled(true);
        closeItem.setEnabled(true);
        saveItem.setEnabled(true);
        saveAsItem.setEnabled(true);
    }

    /**
     * Ticks each mode checkbox of one segment's View menu block whose panel set matches newMode
     * and clears the rest, using the same index arithmetic as SET_VIEW_MODE.
     */
    private void revalidateSelections(SS3CodingScheme schema, JMenu viewMenu, int index, ViewMode newMode) {
        int numItems = schema.viewModes().size() + 3;

        for (int i = 0; i < numItems - 3; i++) {
            // Mode i of block index is at index * numItems + i + 2, past the block's separator and
            // header.
            JMenuItem modeItem = viewMenu.getItem(index * numItems + i + 2);
            boolean matches = ((ViewMode)modeItem.getClientProperty("mode")).matches(newMode);
            modeItem.setSelected(matches);
        }
    }

    /**
     * Rebuilds the whole View menu, one block per template in list order; a template's list
     * position becomes its block index, so templates and menu blocks must stay in the same order.
     */
    public void recreateTogglingOptions(List<SegmentTemplate> templates) {
        JMenu viewMenu = getJMenuBar().getMenu(2);
        // Expects the View menu to be attached at index 2; while it is parked in tempView, index 2
        // is the Help menu.
        viewMenu.removeAll();
        for (int i = 0; i < templates.size(); i++) {
            addTogglingOptions(templates.get(i), i);
        }
    }

    /**
     * Holds the View menu while it is detached from the bar; null means it is attached at index 2.
     */
    private JMenu tempView = null;

    /**
     * Enables or disables both search items together.
     */
    public void toggleSearchOption( boolean enabled ) {
        JMenu fileMenu = getJMenuBar().getMenu(NEW_COLLECTION);
        newSearch.setEnabled(enabled);
        savedSearch.setEnabled(enabled);
    }

    /**
     * Index MENU_NUM_ITEMS - 4 = 1 is the Macro Unit menu.
     */
    public void toggleMacroUnitMenu( boolean enabled ) {
        JMenu muMenu = getJMenuBar().getMenu(MENU_NUM_ITEMS - 4);
        muMenu.setEnabled(enabled);
    }

    /**
     * Detaches or reattaches the View menu at index 2, parking it in tempView. The null checks
     * make repeated calls harmless: a second false finds tempView set and does not remove Help,
     * which would be at index 2 by then.
     */
    public void toggleViewMenu(boolean enabled) {
        if (!enabled && tempView == null) {
            tempView = getJMenuBar().getMenu(2);
            getJMenuBar().remove(2);
        } else if (enabled && tempView != null) {
            getJMenuBar().add(tempView, 2);
            tempView = null;
        }
    }

    /**
     * Labels the block with the names of the segment's temporal partition and segment tier, taken
     * from the segment's parent field.
     */
    private void addTogglingOptions(SegmentTemplate template, int index) {
        Segment segment = template.getSegment();
        addTogglingOptions(template,
            segment.getParentField().getTemporalPartition().getLabel(),
            segment.getParentField().getSS3GlossWindowSegment().getLabel(),
            index);
    }

    /**
     * Appends one segment's block to the View menu in the order the index arithmetic expects:
     * separator, disabled header, one checkbox per view mode in schema order, then a Custom
     * submenu with one checkbox per panel.
     */
    private void addTogglingOptions(SegmentTemplate template, String temporalPartitionName, String segmentTierName, int index) {
        Segment segment = template.getSegment();
        JMenuItem item;
        JCheckBoxMenuItem item1, item2;
        JMenu customMenu;
        JMenu viewMenu = getJMenuBar().getMenu(2);

//     for each segment tier, the header menu item is the full path of that tier
        viewMenu.addSeparator();
        // The header reads " partition - tier", for example " Temporal Partition 1 - Segment Tier
        // 1".
        item = new JMenuItem(" " + temporalPartitionName + " - " + segmentTierName);
        item.setEnabled(false);             //  menu item not clickable
        viewMenu.add(item);

        SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
        ViewMode segmentMode = template.getViewMode();

        // A mode starts checked when it matches the segment's current mode; each checkbox stores
        // mode, segment and block index as client properties for SET_VIEW_MODE.
        for (ViewMode mode : schema.viewModes()) {
//          view mode toggles allow user to toggle between default view, extended view, etc. for that segment
            item1 = new JCheckBoxMenuItem(mode.getLabel(), mode.matches(segmentMode));
            item1.setActionCommand(SET_VIEW_MODE + "");
            item1.addActionListener(this);
            item1.putClientProperty("mode", mode);
            item1.putClientProperty("segment", segment);
            item1.putClientProperty("index", index);
            viewMenu.add(item1);
        }

        // Custom is a JMenu, not a checkbox, and has no "segment" property, so
        // removeTogglingOptions cannot match on it.
        customMenu = new JMenu("Custom");
        viewMenu.add(customMenu);

//      panel toggles allow user to choose which panels are visible for that segment in the actual GUI
        for (Panel panel : schema.panels()) {
            // Each panel checkbox starts checked when the segment's current mode includes that
            // panel, and carries panel, segment and index for TOGGLE_PANEL.
            item2 = new JCheckBoxMenuItem(panel.label, segmentMode.getPanels().contains(panel));
            item2.setActionCommand(TOGGLE_PANEL + "");
            item2.addActionListener(this);
            item2.putClientProperty("panel", panel);
            item2.putClientProperty("segment", segment);
            item2.putClientProperty("index", index);
            customMenu.add(item2);
        }
    }

    /**
     * Removes the menu block that belongs to targetSegment, matching by object identity on the
     * "segment" client property.
     */
    public void removeTogglingOptions(Segment targetSegment) {
        JMenu viewMenu = getJMenuBar().getMenu(2);

        // JMenu.getItem returns null for separators, which are skipped. The first match is a
        // block's first mode checkbox, since headers and separators carry no segment.
        for (int i = 1; i < viewMenu.getItemCount(); i++) {
            if (viewMenu.getItem(i) == null) continue;
            Segment segment = (Segment)viewMenu.getItem(i).getClientProperty("segment");
            if (segment != null && segment == targetSegment) {
                // Entries are removed from the highest index down, so the lower indexes still
                // point at the same entries while the removal runs. This removes the Custom
                // submenu, every mode checkbox, the header and the separator.
                int numModes = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().viewModes().size();
                // With 3 modes and the first mode at i = 8, the loop removes items 11 and 10, then
                // 9, 8, 7 (header) and 6 (separator), six items in all.
                for (int j = i + numModes; j > i + 1; j--) {
                    viewMenu.remove(j);
                }
                viewMenu.remove(i + 1);
                viewMenu.remove(i);
                viewMenu.remove(i - 1);
                viewMenu.remove(i - 2);
                break;
            }
        }
    }

    /**
     * Keeps a segment's layout manager in step with a panel toggle; it does nothing until the
     * segment has both a known panel size and a manager.
     */
    private void updatePanelViewDataManager(Panel panel, Segment segment, boolean toAdd) {
        ViewDataManager viewDataManager = segment.getViewDataManager();

        if (segment.getSegmentPanelSize() == null || viewDataManager == null) {
            return;
        }

        if (toAdd) {
            // A new panel is placed according to the order that Constants.panelOrders gives for
            // its id.
            viewDataManager.addPanel(panel, segment.getSegmentPanelSize(), Constants.panelOrders.get(panel.id));
        } else {
            viewDataManager.removePanel(panel);
        }
    }

    /**
     * Loads a collection archive: unzips it to a temporary directory, rebuilds the tree and
     * database collection from it, selects and loads the first macro unit, opens its media, sets
     * time ranges and per-tier view modes, then deletes the temporary directory. It returns true
     * on success.
     */
    boolean openDatabaseSS3(File file, JTree tree, DefaultMutableTreeNode rootNode,
            DefaultMutableTreeNode node, boolean forSearch) {
        if (file == null) {
            return false;
        }

        MorphologicalPhonologicalInfoDialog dialog;
        // Pending morphological edits are discarded so they do not leak into the collection being
        // opened.
        if ( (dialog = SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog()) != null ) {
            dialog.discardChanges();
        }

        SS3Singleton.getMediaToolBar().reset();
        // unzipDirectory returns null for an unreadable archive or one that needs a newer format;
        // that case shows the file format message below.
        File unzippedFiles = unzipDirectory(file);
        if (unzippedFiles != null) {
            // The previous collection's videos, tree nodes, database and collection entries are
            // all cleared before openDb fills them again.
            panel.closeAllLoadedVideoFiles();
            rootNode.removeAllChildren();
            ((DefaultTreeModel)tree.getModel()).reload(rootNode);
            panel.loadDatabase(null);

            SS3Singleton.getSS3DatabaseCollection().removeAll();

            try {
                // openDb fills the database collection and tree from the unzipped files; an
                // archive that yields no database returns false.
                dbDelegate.openDb(unzippedFiles, file);
                Set<Map.Entry<Excerpt, SS3Database>> databases = SS3Singleton.getSS3DatabaseCollection().getDatabases().entrySet();
                if (databases.size() == 0) return false;

                // odb is the first entry in the collection map's iteration order; its stored time
                // ranges are used below.
                SS3Database odb = databases.iterator().next().getValue();

                // Remembering the path makes the next open and save dialogs start at this file.
                SS3Singleton.getFilesLocation().setLastOpenedDatabaseLocation(file.getPath());

                panel.getDbNavigationPanel().refresh(dbDelegate.getMutableTreeNode());

                // Rows 0 and 1 are expanded and row 2 selected, which puts the first macro unit
                // under the collection node in the tree selection that RENAME_MACRO_UNIT reads.
                if (rootNode.getChildCount() > 0) {
                    DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) rootNode.getChildAt(0);
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) node1.getFirstChild();
                    panel.getDbNavigationPanel().getJTree().requestFocus();
                    panel.getDbNavigationPanel().getJTree().expandRow(0);
                    panel.getDbNavigationPanel().getJTree().expandRow(1);
                    panel.getDbNavigationPanel().getJTree().setSelectionRow(2);

                    logger.log(Level.INFO, "Node [" + node + "] had been selected.");

                    SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
                    if (selectedNode != null) {
                        // The utterance bounds shared through SegmentGraphReprUtil are reset to
                        // the whole range, starting at zero with no end.
                        SegmentGraphReprUtil.utteranceStart = TimeRange.ABSOLUTE.zero();
                        SegmentGraphReprUtil.utteranceEnd = null;

                        Object obj = selectedNode.getUserObject();
                        if (obj instanceof Excerpt) {
                            Excerpt excerpt = (Excerpt)obj;
                            SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
                            SS3Database db = dbCol.getSS3Database(excerpt);

                            MediaPlayer player = SS3Singleton.getMediaPlayer();
                            player.close();

                            // A collection is treated as having missing media if any referenced
                            // audio or video file is absent on disk.
                            boolean missing = false;
                            for (Audio a : db.getAudios()) {
                                if (!Paths.get(a.uri()).toFile().exists()) {
                                    missing = true;
                                }
                            }

                            for (Video v : db.getVideos()) {
                                if (!Paths.get(v.uri()).toFile().exists()) {
                                    missing = true;
                                }
                            }

                            // Search opens give up on missing media rather than prompting for it.
                            if (missing && forSearch) {
                                return false;
                            }

                            // The database is loaded into the panel even when media is missing, so
                            // the macro unit dialog opened below has a collection to edit.
                            panel.loadDatabase(db);

                            // Stored range "1" is the video range; without one, a range is built
                            // from the first video's unit, offset, duration and step. With no
                            // stored range and no videos, get(0) throws and the outer catch
                            // reports the failure.
                            TimeRange video = odb.getTimeRange("1");
                            if (video == null) {
                                TimeRange template = db.getVideos().get(0).range();
                                video = TimeRange.ABSOLUTE.subrange("1", "Video", template.unit(), template.offset(),
                                    template.duration(), template.step());
                            }
                            SS3Singleton.setVideoTimeRange(video);


                            // Range "2" is the audio range and is set only when the database has
                            // audio.
                            if (!db.getAudios().isEmpty()) {
                                TimeRange audio = odb.getTimeRange("2");
                                if (audio == null) {
                                    TimeRange template = db.getAudios().get(0).range();
                                    audio = TimeRange.ABSOLUTE.subrange("2", "Audio", template.unit(), template.offset(),
                                            template.duration(), template.step());
                                }
                                SS3Singleton.setAudioTimeRange(audio);
                            }

                            // Media is opened only when none is missing; a file already known to
                            // the player is reused, otherwise it is added with a 1-based order,
                            // and anything not yet displayed is displayed.
                            if (!missing) {
                                int order = 1;
                                // open all videos
                                for (Video v : db.getVideos()) {
                                    // The player is looked up by URI first so that an already open
                                    // file is not added twice.
                                    Video vv = (Video) player.video(v.uri()).orElse(null);
                                    if (vv == null) {
                                        vv = player.addVideo(v.uri(), order);
                                    } // end if
                                    order++;

                                    if (!vv.displayed()) {
                                        vv.display();
                                    }
                                } // end for

                                order = 1;
                                // open all audio tracks
                                for (Audio a : db.getAudios()) {
                                    Audio aa = (Audio) player.audio(a.uri()).orElse(null);
                                    if (aa == null) {
                                        aa = player.addAudio(a.uri(), order);
                                    } // end if
                                    order++;

                                    if (!aa.displayed()) {
                                        aa.display();
                                    }
                                } // end for
                            } // end if

                            int width = panel.getDatabaseView().getVisibleWidth2();
                            panel.getZoomer().getCoordinateTimeConvertor().resize(width);

                            if (missing) {
                                // With missing media the edit macro unit command is dispatched
                                // through actionPerformed, opening the macro unit dialog for the
                                // selected macro unit so the files can be located.
                                ActionEvent event = new ActionEvent(this, 0, RENAME_MACRO_UNIT + "");
                                actionPerformed(event);
                            } else {
                                // The time scale is taken from the first video, so a collection
                                // with no video fails here; the error is caught by the outer
                                // handler.
                                player.preroll();
                                Video v = player.videos().get(0);

                                int timestep = v.timestep();
                                int timebase = v.timebase();
                                double framerate = v.framerate();
                                // duration = player length in seconds * frame rate * timestep; for
                                // example 10 s at 30 fps with a timestep of 1 gives 300.
                                double duration = player.duration().as(TimeUnit.SECOND) * framerate * timestep;

                                SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().setTimeScale(
                                        timebase, timestep, duration);

                                segmentPanel.updateSize();
                            }

                            try {
                                // Leaving the utterance view is attempted, and any exception is
                                // ignored, since the toolbar may not be in an utterance at this
                                // point.
                                MediaToolBar mToolBar = SS3Singleton.getMediaToolBar(null);
                                mToolBar.exitUtterance();
                            }catch(Exception e) {

                            }

                            // Each segment tier's saved visible panel ids are mapped to coding
                            // scheme panels and applied as that tier's view mode, restoring the
                            // layout it was saved with.
                            SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
                            for (SS3TemporalPartition partition : db.getSS3GlossWindow().getTemporalPartitions()) {
                                for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
                                    Set<Panel> panels = segment.getVisiblePanelIDs().stream()
                                            .map(id -> schema.panel(id))
                                            .collect(Collectors.toSet());
                                    ViewMode mode = new ViewMode(panels);
                                    segmentPanel.setSegmentViewMode(segment.getID(), mode);
                                }
                            }
                        }
                        // The window title becomes the collection node's name when that node holds
                        // a String.
                        obj = node1.getUserObject();
                        if (obj instanceof String) {
                            setTitle((String)obj);
                        }
                    }
                }
                // Loading sets up data without making edits, so the updated flag is cleared before
                // the painter is reset.
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
                panel.resetPainter();
                logger.log(Level.INFO, "Database [" + file.getName() + "] had been loaded.");
                System.out.println(unzippedFiles.getPath());
                // The temporary unzip directory is no longer needed once everything is loaded into
                // memory.
                Util.removeDirectory(unzippedFiles.getPath());
                return true;
            } catch (Exception ex) {
                // Any exception during loading is logged and reported, and the open counts as
                // failed; the panel has already been cleared at that point.
                logger.log(Level.SEVERE, "Could not open collection [" + file.getName() + "].", ex);
                JOptionPane.showMessageDialog(this, "Failed to open collection file!\n" +
                        "Apologies for the inconvenience. Please restart SignStream.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            // Reached when unzipDirectory returned null.
            logger.log(Level.INFO, "Wrong file format.");
            String txt = "<HTML>SignStream is unable to open this file.  Either it was not <BR>" + 
                "created by SignStream or it has been corrupted.</HTML>";
            confirmationDialog("File format", txt);
            return false;
        }
    }

    /**
     * Writes the collection node's first macro unit through db.save into a temporary directory
     * beside the archive, asks for overwrite or format confirmation where needed, then zips that
     * directory into the .ssc archive. It returns the archive, or null if anything was cancelled
     * or failed.
     */
    private File saveDatabaseToFile(DefaultMutableTreeNode node, int saveType, boolean makeBackup) {
        if (panel.isUtteranceLoaded()) {
            panel.updateLoadedDatabase();
        }

        String newArchivePath = null;

        // node must be a collection node holding a String name; callers find it with the
        // root's-first-child lookup.
        String collectionName = (String) node.getUserObject();
        FilesLocation lastLocation = SS3Singleton.getFilesLocation();

        // The first leaf under the collection node is the macro unit saved; its id and excerpt
        // text fill the database's number, excerpt and file name.
        Excerpt ex = (Excerpt) node.getFirstLeaf().getUserObject();
        SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
        SS3Database db = dbCol.getSS3Database(ex);
        db.setNumber(ex.getID());
        db.setExcerpt(ex.getExcerpt());
        db.setFileName(ex.getExcerpt() + SS3Database.macroFileExtension);

        File dir = new File(db.getParentDirectoryPath());
        final String copyFileName = collectionName;
        // Leftover copy files in the parent directory whose names start with the copy prefix, end
        // with the database extension and contain the collection name are removed before saving.
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(SS3Database.copyFilePrefix) &&
                        name.endsWith(SS3Database.dbFileExtension) &&
                        name.contains(copyFileName);
            }
        });

        for (File file : files) Util.removeDirectory(file.getAbsolutePath());

        String dbOrigVersionStr = db.getVersion();
        String dbOrigCollectionName = collectionName;

        // Save As asks for a name and folder unless making a backup; a cancelled dialog leaves
        // collectionName null and the method returns null.
        if (saveType == SAVE_AS) {
            String parentDirectoryName = null;

            if (!makeBackup) {
                FileDialog fd = new FileDialog(this, "Save Collection As...", FileDialog.SAVE);
                fd.setFilenameFilter(new ZipFormatFilenameFilter());
                File lastOpened = new File(lastLocation.getLastOpenedDatabaseLocation());

                fd.setDirectory(lastOpened.getParent());
                fd.setFile(Util.basename(lastOpened.getName()));
                fd.setVisible(true);

                collectionName = fd.getFile();
                parentDirectoryName = fd.getDirectory();
            }
            if (collectionName == null) {
                return null;
            }

            db.setParentDirectoryPath(parentDirectoryName);
            // A name without the archive extension gets ".ssc" added, for example "MyData" becomes
            // "MyData.ssc"; the database is then written to tempDirectoryPrefix + that name.
            if (!collectionName.endsWith(".ssc")) {
                collectionName += ".ssc";
            }
            db.setDirectory(SS3Database.tempDirectoryPrefix + collectionName);
            newArchivePath = parentDirectoryName + File.separator + collectionName;
        } else {
            // A plain Save reuses the collection name: "MyData" is written to tempDirectoryPrefix
            // + "MyData.ssc" in the existing parent directory.
            db.setDirectory(SS3Database.tempDirectoryPrefix + collectionName + ".ssc");
        }

        //The overwrite check below implements popup warning to user in one of two following cases:
        //1. Database current version is lower than 3.1 and is being overwritten
        //2. User chooses Save As an overwrites an existing Collection file

        //Get current version from the info properties file
        String dbCurrentVersionStr = null;
        // The database format version is read from the "db_version" key of the info properties
        // file; a read failure is only printed.
        try {
            Properties properties = new Properties();
            try (InputStream input = new FileInputStream(SSResources.infoPath)) {
                properties.load(input);
            }

            dbCurrentVersionStr = properties.getProperty("db_version");
        } catch (IOException e) { e.printStackTrace(); }
        double dbCurrentVersion = Double.parseDouble(dbCurrentVersionStr);

        // A collection first opened in the older format is saved under the .ssc name: a trailing
        // database extension is replaced by ".ssc". If that name equals the original, the user is
        // warned about the format change and may cancel.
        if (SS3Singleton.isDbOriginallyOldScheme()) {
            if (collectionName.endsWith(SS3Database.dbFileExtension)) {
                collectionName = collectionName.substring(0, collectionName.length() - SS3Database.dbFileExtension.length());
            }

            if (!collectionName.endsWith(".ssc")) {
                collectionName += ".ssc";
            }

            if (!dbOrigCollectionName.endsWith(".ssc")) {
                dbOrigCollectionName += ".ssc";
            }

            if (dbOrigCollectionName.equals(collectionName)) {
                //Display a warning to user for this case since it will overwrite an existing .ssc
                int result = JOptionPane.showConfirmDialog(null,
                    "You are about to save this SignStream® collection, which was previously saved with an older\n" +
                    "version of the application. It will be saved with a completely new file format and extension, (\".ssc\"), meaning\n" +
                    "it will not be possible to open it with versions of the SignStream® software prior to 3.4.0.\n\n" +
                    "Your original collection with its original file extension, (\".ss3\"), remains unaffected.",
                    "Database Version Warning",
                    JOptionPane.OK_CANCEL_OPTION);

                // Cancelling keeps the old-format flag set, so the warning appears again on the
                // next save.
                if (result == JOptionPane.CANCEL_OPTION) {
                    return null;
                }
            }

            // Once confirmed, later saves of this collection are treated as new-format saves.
            SS3Singleton.setDbOriginallyOldScheme(false);
        }

        // db.save writes the temporary directory; any exception it throws is caught by
        // saveDatabase and counts as not saved.
        boolean saved = saveDatabase(db);
        if (!saved) {
            return null;
        }

        String tempDirectoryPath = db.getParentDirectoryPath() + File.separator
                + db.getDirectory();
        String cDirName = tempDirectoryPath;
        // substring(4) drops the first four characters of the temporary name to get the final
        // archive name beside it.
        if (db.getDirectory().startsWith(SS3Database.tempDirectoryPrefix)) {
            String newDir = db.getDirectory().substring(4);
            cDirName = db.getParentDirectoryPath() + File.separator + newDir;
        }
        File dirFile = new File(cDirName);
        // The overwrite prompt appears in two cases: a plain Save when the format version read
        // above is below 3.1 and the database had a version, or a Save As onto a name that already
        // exists. Declining deletes the temporary directory.
        if (dbOrigVersionStr != null && dbCurrentVersion < 3.1 && dirFile.exists() && saveType == SAVE) {
            int result = JOptionPane.showConfirmDialog(null,
                    "You are about to overwrite an existing collection. Are you sure you wish to proceed?",
                    "Overwrite Database Warning",
                    JOptionPane.OK_CANCEL_OPTION);

            // In the plain Save case, declining also stores the current version number back into
            // the database.
            if (result != JOptionPane.OK_OPTION) {
                Util.removeDirectory(tempDirectoryPath);

                db.setVersion("" + dbCurrentVersion);
                return null;
            }
        } else {
            if (dirFile.exists() && saveType == SAVE_AS) {
                int result = JOptionPane.showConfirmDialog(null,
                        "You are about to overwrite an existing collection. Are you sure you wish to proceed?",
                        "Overwrite Database Warning",
                        JOptionPane.OK_CANCEL_OPTION);
                if (result != JOptionPane.OK_OPTION) {
                    Util.removeDirectory(tempDirectoryPath);
                    return null;
                }
            }
        }

        // zipDirectory packs the temporary directory into the archive and deletes the directory;
        // if zipping fails, the directory is removed here instead.
        File collectionFile = zipDirectory(tempDirectoryPath);
        boolean zipped = collectionFile != null;

        if (!zipped)
            Util.removeDirectory(tempDirectoryPath);

        if (saved && zipped) {
            if (!makeBackup) {


                // After Save As, the tree node, title and last location follow the new name, for
                // example "MyData.ssc" becomes node name "MyData".
                if (saveType == SAVE_AS) {
                    String nodeName = collectionName.substring(
                            0, collectionName.lastIndexOf(".ssc"));
                    node.setUserObject(nodeName);
                    panel.getDbNavigationPanel().getJTree().repaint();
                    setTitle(nodeName);

                    lastLocation.setLastOpenedDatabaseLocation(newArchivePath);
                }
                confirmationDialog("Saved Resource", "Collection " + node.getUserObject() + " has been saved.");
                // Both the collection and media association flags are cleared only after a
                // non-backup save, so a backup leaves unsaved edits still marked.
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
                SS3Singleton.getApplicationStateController().setMediaAssociatedRequiredSaving(false);
            }
        }

        return collectionFile;
    }

    /**
     * Extracts an archive into tempDirectoryPrefix + name (the name without its 4-character
     * extension) relative to the working directory. An archive without signstream.conf is returned
     * as is; one with it is returned only if its "version" is at most 1.0.
     */
    public File unzipDirectory(File zFile) {
        try {
            String name = zFile.getName();
            // Drops the last four characters when the name ends with SS3Database.zipFileExtension.
            if (name.endsWith(SS3Database.zipFileExtension))
                name = name.substring(0, name.length() - 4);
            //open the zip file stream
            FileInputStream fin = new FileInputStream(zFile.getPath());

            // make a temp directory with the same name(minus extension) as the zip file
            File tmpDir = new File(SS3Database.tempDirectoryPrefix + name);
            // mkdir's result is not checked; if the directory cannot be made, opening the first
            // entry fails with an IOException and the method returns null.
            tmpDir.mkdir();

            int i = 0;
            ZipEntry entry = null;
            boolean confFileDetected = false;
            //the ZipInputStream is closed when this block ends
            try (ZipInputStream zin = new ZipInputStream(fin)) {
                // Every entry is written directly into tmpDir: signstream.conf keeps its name and
                // the rest become fileN.xml, where N counts all entries so far. For entries
                // [a.xml, signstream.conf, b.xml] the files are file0.xml, signstream.conf and
                // file2.xml.
                while ((entry = zin.getNextEntry()) != null) {
                    // for each entry to be extracted
                    String fileName = tmpDir.getName() + File.separator;
                    String zipEntryName = entry.getName();
                    // Entry names other than the config name are never used to build output paths,
                    // so folder structure in the archive is flattened.
                    if (zipEntryName != null && zipEntryName.equals("signstream.conf")) {
                        fileName += "signstream.conf";
                        confFileDetected = true;
                    } else {
                        fileName += "file" + i + ".xml";
                    }
                    // Copies the entry in 1024-byte chunks until read returns -1 at the entry's
                    // end.
                    try (OutputStream os = new FileOutputStream(fileName)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = zin.read(buffer)) > 0){
                            os.write(buffer, 0, length);
                        }
                    }
                    i++;
                }
            }
            // Archives without a config are treated as the older layout and returned without a
            // version check.
            if (!confFileDetected) return tmpDir;

            File confFile = Paths.get(tmpDir.getAbsolutePath(), "signstream.conf").toFile();
            if (!confFile.exists()) throw new RuntimeException("Missing config!");

            Map<String, String> conf = readConf(confFile);

            System.out.println("BEGIN CONFIG");
            for (Map.Entry<String, String> e : conf.entrySet()) {
                System.out.println("\"" + e.getKey() + "\": \"" + e.getValue() + "\"");
            }
            System.out.println("END CONFIG");

            // A config without "version" makes parseDouble throw NullPointerException, caught
            // below, so the method returns null.
            String version = conf.get("version");
            double currentVersion = Double.parseDouble(version);
            double maxVersion = Double.parseDouble("1.0");

            // For example version "1.0" opens, while "1.1" or "2.0" is refused with a message
            // asking for a newer program.
            if (currentVersion > maxVersion) {
                confirmationDialog("Collection Error", "Collection cannot be parsed. A newer version of SignStream is required to open this collection.");
                return null;
            }

            return tmpDir;
        } catch (IOException e) {
            // log generic file error!
            System.out.println("IOException :" + e);
            return null;
        } catch (NullPointerException exception) {
            logger.log(Level.SEVERE, "Invalid File Selected", exception);
            return null;
        }
    }

    // returned archive path, not the directory
    public File zipDirectory(String dirName) {
        // Packs a temporary collection directory into an archive beside it, named without the
        // first four characters of the directory name, writes a signstream.conf first, deletes the
        // directory and returns the archive file, or null on failure.
        File collectionFile = null;
        try {
            File dirFile = new File(dirName);
            String cDirName = dirFile.getName();
            if (cDirName.startsWith(SS3Database.tempDirectoryPrefix)) {
                cDirName = cDirName.substring(4);
            }

            // For example the temporary directory for "MyData.ssc" produces the archive
            // <parent>/MyData.ssc.
            String zipFile = dirFile.getParentFile().getPath() + File.separatorChar + cDirName;

            File xml = null;
            File[] childFiles = dirFile.listFiles();
            // If the directory holds exactly one file, or exactly one subdirectory with exactly
            // one file, that file's name is recorded in the config as the first macro unit.
            if (childFiles != null && childFiles.length == 1) {
                File check = childFiles[0];
                if (check.isDirectory()) {
                    File[] secondLevelChildFiles = check.listFiles();
                    if (secondLevelChildFiles != null && secondLevelChildFiles.length == 1) {
                        xml = secondLevelChildFiles[0];
                    }
                } else xml = childFiles[0];
            }

            // Version "1.0" is the highest that unzipDirectory accepts.
            HashMap<String, String> conf = new HashMap<String, String>();
            conf.put("version", "1.0");
            if (xml != null) {

                conf.put("macro_unit.1.xml", xml.getName());
            }
            File confFile = Paths.get(dirFile.getAbsolutePath(), "signstream.conf").toFile();
            // The config is written into the directory before its contents are listed, so it is
            // zipped along with the collection files.
            writeConf(conf, confFile);

            // reading files
            byte[] buffer = new byte[1024];
            try {
                try (FileOutputStream fout = new FileOutputStream(zipFile);
                        ZipOutputStream zout = new ZipOutputStream(fout)) {
                    // Top-level files become entries under their own names, and files one level
                    // down become "dir/name"; deeper levels are not walked.
                    File[] children = dirFile.listFiles();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            File file = children[i];
                            // the collection structure is at most one level deep
                            // if first level contains directories
                            if (file.isDirectory()) {
                                File[] secondLevelChildren = file.listFiles();
                                for (int j = 0; j < secondLevelChildren.length; j++) {
                                    File secondLevelFile = secondLevelChildren[j];

                                    try (FileInputStream fin = new FileInputStream(secondLevelFile)) {
                                        zout.putNextEntry(new ZipEntry(file.getName()
                                                + File.separator
                                                + secondLevelFile.getName()));
                                        int length;
                                        while ((length = fin.read(buffer)) > 0) {
                                            zout.write(buffer, 0, length);
                                        }
                                        zout.closeEntry();
                                    }
                                }
                            }
                            // if first level doesn't contain directories
                            else {
                                try (FileInputStream fin = new FileInputStream(file)) {
                                    zout.putNextEntry(new ZipEntry(file.getName()));
                                    int length;

                                    while ((length = fin.read(buffer)) > 0) {
                                        zout.write(buffer, 0, length);
                                    }
                                    zout.closeEntry();
                                }
                            }
                        }
                    }
                }

                // The temporary directory is deleted only after the zip stream has been closed by
                // the try-with-resources block.
                Util.removeDirectory(dirFile.getAbsolutePath());

                if (zipFile != null) {
                    // A file next to the archive whose name is the archive path plus
                    // SS3Database.zipFileExtension is deleted if present.
                    String fileToDelete = zipFile + SS3Database.zipFileExtension;
                    File file = new File(fileToDelete);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                collectionFile = new File(zipFile);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                logger.log(Level.SEVERE, "Exception", ex);
                String[] messages = new String[4];
                messages[0] = "Collection could not be saved as .ss3 file";
                messages[1] = "because access is denied.";
                messages[2] = "Please close zip file and try again.";
                messages[3] = "";

                SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(
                        messages);
            }

            return collectionFile;
        }

        catch (IOException ioe) {
            // Any other I/O failure shows the exception message and returns null.
            ioe.printStackTrace();
            logger.log(Level.SEVERE, "Exception", ioe);
            String[] messages = new String[4];
            messages[0] = "Collection could not be saved as .ss3 file";
            messages[1] = ioe.getMessage();
            messages[2] = "";
            messages[3] = "";

            SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(
                    messages);

        } catch (NullPointerException e) {
            // A null along the way, for example a missing parent directory, is reported as a
            // collection that does not exist yet.
            String[] messages = new String[4];
            messages[0] = "Collection could not be saved as it does not"
                    + " exist yet.";
            messages[1] = "Please Confirm your settings in the"
                    + " Macro Unit Dialog";
            messages[2] = "before saving.";
            messages[3] = "";

            SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(
                    messages);
        }
        return null;
    }

    /**
     * Reads the config as "key=value" lines, split at the first '=' and trimmed; lines without '='
     * are ignored and a repeated key keeps its last value.
     */
    private Map<String, String> readConf(File file) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        Files.readAllLines(Paths.get(file.getAbsolutePath())).forEach(l ->{
            // Limit 2 keeps later '=' characters in the value: "macro_unit.1.xml = a=b.xml" gives
            // key "macro_unit.1.xml" and value "a=b.xml".
            String[] kv = l.split("=", 2);
            if (kv.length == 2) map.put(kv[0].trim(), kv[1].trim());
        });
        return map;
    }

    private void writeConf(Map<String, String> entries, File file) throws IOException {
        // Writes one "key=value" line per entry in the map's iteration order; ::iterator turns the
        // one-shot stream into the Iterable that Files.write consumes once, creating or truncating
        // the file in UTF-8.
        Files.write(
            file.toPath(),
            entries.entrySet().stream().<CharSequence>map(e -> e.getKey() + "=" + e.getValue())::iterator);
    }

//    pop up message if anything goes wrong when anything is saved, loaded, etc.
    public void confirmationDialog( String title, String msg ) {
        // The dialog is modal, so callers block until OK is pressed; it is always placed at (150,
        // 150).
        final JDialog collectionSavedDialog = new JDialog(this, title, true);
        JButton okBtn = new JButton("OK");
        ButtonPanel collectionSavedButtonPanel = new ButtonPanel();
        collectionSavedButtonPanel.add(okBtn);

        JPanel collectionSavedPanel = new JPanel();
        collectionSavedPanel.setLayout(new BorderLayout());
        // JLabel renders text that starts with <HTML>, which is how callers pass multi-line
        // messages.
        JLabel collectionSavedLabel = new JLabel(msg);

        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                collectionSavedDialog.dispose();
            }
        });

        collectionSavedPanel.add(collectionSavedLabel, BorderLayout.CENTER);
        collectionSavedPanel.add(collectionSavedButtonPanel, BorderLayout.SOUTH);
        collectionSavedPanel.add(new JLabel("  "), BorderLayout.WEST);

        // The panel is padded by 20 horizontally and 40 vertically beyond its natural size, for
        // example 300 by 60 becomes 320 by 100.
        Dimension d = collectionSavedPanel.getPreferredSize();
        Dimension nD = new Dimension(d.width + 20, d.height + 40);

        collectionSavedPanel.setPreferredSize(nD);

        Container contentPane = collectionSavedDialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(collectionSavedPanel, BorderLayout.CENTER);

        collectionSavedDialog.setLocation(new Point(150, 150));
        collectionSavedDialog.pack();
        collectionSavedDialog.setVisible(true);
    }

    /**
     * Turns any exception from db.save into false so that saveDatabaseToFile stops and returns
     * null.
     */
    private boolean saveDatabase(SS3Database db) {
        boolean saved = false;
        try {
            saved = db.save();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return saved;
    }

    /**
     * Asks before quitting; only OK continues.
     */
    public void exit() {
        int option = JOptionPane.showConfirmDialog(this,
            "Quit SignStream?",
            "Confirm Quit",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (option != JOptionPane.OK_OPTION) return;

        // With unsaved edits, ending the process is handed to saveChangesToTheCollection, whose
        // continuation exits after the save dialog; otherwise the frame is disposed and the
        // process exits at once.
        if ( SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated() ) {
            saveChangesToTheCollection(false);
        } else {
            dispose();
            System.exit(0);
        }
    }

    /**
     * Removes temporary collection directories, those whose names start with tempDirectoryPrefix
     * and end with the database extension or ".ssc", from both the working directory and the
     * collection folder. Any exception is printed and ignored.
     */
    private void deleteTempFiles() {
        try {
            File currentDir = new File(".");

            // unzipDirectory creates its temporary directories relative to the working directory,
            // which is why "." is scanned.
            File[] tmpDirs = currentDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory() &&
                            pathname.getName().startsWith(SS3Database.tempDirectoryPrefix) &&
                            (pathname.getName().endsWith(SS3Database.dbFileExtension) ||
                                    pathname.getName().endsWith(".ssc"));
                }
            });

            currentDir = new File(SSResources.collectionPath);

            File[] dbTmpDirs = currentDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory() &&
                            pathname.getName().startsWith(SS3Database.tempDirectoryPrefix) &&
                            (pathname.getName().endsWith(SS3Database.dbFileExtension) ||
                                    pathname.getName().endsWith(".ssc"));
                }
            });

            ArrayList<File> allTmpDirs = new ArrayList<File>();
            // Results from both folders are combined into one list and deleted.
            Collections.addAll(allTmpDirs, tmpDirs);
            Collections.addAll(allTmpDirs, dbTmpDirs);

            if (allTmpDirs != null && allTmpDirs.size() > 0) {
                for (File tmpDir : allTmpDirs) deleteDir(tmpDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes contents depth first because File.delete fails on a non-empty directory; failures
     * are not reported.
     */
    private void deleteDir(File file) {
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    /**
     * On a platform quit request, temp directories are cleaned up first, then the quit goes
     * through the same save guard: performQuit runs after a completed save or immediately, and
     * cancelQuit if the save dialog cancels.
     */
    private void addQuitHandler() {
        QuitHandler quitHandler = new QuitHandler() {

            @Override
            public void handleQuitRequestWith(QuitEvent event, QuitResponse res) {
                SS3SignStreamApplication.this.deleteTempFiles();

                Runnable run = () -> res.performQuit();
                Runnable cancel = () -> res.cancelQuit();

                if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
                    if (SS3Singleton.isSavingFlagOff()) {
                        SaveDialog sd = SS3Singleton.getSaveDialog(run, cancel);
                        if (sd != null) {
                            SS3Singleton.setSavingFlag(true);
                            sd.display();
                        }
                    }
                } else run.run();

            }
        };
        // Registers with the desktop so a platform quit command goes through this handler.
        Desktop.getDesktop().setQuitHandler(quitHandler);

    }

    public SignBankCollection getSignBankCollection() {
        return signBankCollection;
    }

    /**
     * All parseSignBank overloads end in the three-argument form, which replaces
     * signBankCollection; the default parent is this frame and version errors are not shown.
     */
    public SignBankCollection parseSignBank() {
        return parseSignBank(SS3SignStreamApplication.this);
    }

    public SignBankCollection parseSignBank(JFrame parent) {
        return parseSignBank(parent, false);
    }

    /**
     * The result replaces the stored collection, and macro unit dialogs built afterwards use the
     * new one.
     */
    public SignBankCollection parseSignBank(JFrame parent, boolean showVersionError) {
        signBankCollection = SS3Singleton.getSignBankParser().parseSignBank(parent, showVersionError);
        return signBankCollection;
    }

    /**
     * Replaces the stored sign bank with an empty collection.
     */
    public SignBankCollection parseBlankSignBank() {
        signBankCollection = new SignBankCollection();
        return signBankCollection;
    }

    /**
     * Writes the current signBankCollection back through the singleton's writer.
     */
    public void writeSignBankCollection() {
        SS3Singleton.getSignBankWriter().writeCollectionToSignBank(signBankCollection);
    }

    /**
     * True only while a search dialog exists and is visible; a hidden dialog does not block menu
     * commands.
     */
    public boolean isSearchDialogVisible() {
        return searchDialog != null && searchDialog.isVisible();
    }

    /**
     * Deletes both validation files; a file that does not exist is simply not deleted and the
     * result is ignored.
     */
    public static void deleteValidationFiles() {
        File errorsFile = new File( VALIDATION_ERRORS );
        errorsFile.delete();
        File modificationsFile = new File( VALIDATION_MODIFICATIONS );
        modificationsFile.delete();
    }

    public static Logger getLogger() {
        return logger;
    }

}
