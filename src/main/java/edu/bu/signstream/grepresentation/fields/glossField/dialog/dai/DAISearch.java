package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Version;
import edu.bu.signstream.common.util.https.HttpRequest;
import edu.bu.signstream.common.util.https.requestBuilder.RequestBuilder;
import edu.bu.signstream.common.util.https.requestBuilder.RequestType;
import edu.bu.signstream.common.util.https.responses.BasicResponse;
import edu.bu.signstream.common.util.https.responses.ChoiceResponse;
import edu.bu.signstream.common.util.https.responses.DAIResponse;
import edu.bu.signstream.common.util.https.responses.InvalidJSONResponse;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;
import java.util.logging.Level;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.HyperlinkEvent;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ContentType;

/**
 * Runs a DAI search for a segment. It splices the chosen video between startTime and endTime,
 * POSTs the clip, opens the results in a browser, polls for the user's choice and fills the
 * Morph-Phon fields from the matching SignBank occurrence.
 */
public class DAISearch {

    private final Time startTime;

    private final Time endTime;

    private final JComboBox<String> videoComboBox;

    private final AssociatedFieldsPanel parentComponent;
    /**
     * Parent for the error dialogs of the choice step.
     */
    private final JDialog associatedFieldsParentDialog;


    // ------------------------------------------------------------------------
    // REST URLS

    // Endpoint for posting info for the video for processing.
    private final String DAI_PROCESSING_ENDPOINT;

    // Endpoint polled for the user's sign choice.
    private String DAI_CHOICE_ENDPOINT;

    // Link to the DAI results that the user can select the sign from.
    private String DAI_BROWSER_LINK;

    // Link shown in error messages for more information.
    private final String DAI_ERROR_MESSAGE_URL;

    // ------------------------------------------------------------------------
    // DAI Search Status Codes and Config Values
    private final int SUCCESS;

    // Status code returned while the user has not made a choice yet.
    private final int CHOICE_NOT_MADE;

    // Pause time to give the user a chance to select their sign choice before polling.
    private final long DAI_PAUSE_TIME;

    // Max waiting time when polling for the user's choice.
    private final long DAI_SEARCH_TIMEOUT;
    /**
     * Milliseconds between polls of the choice endpoint.
     */
    private final long DAI_POLLING_RATE;
    /**
     * Milliseconds the processing waiting page stays open after a successful response.
     */
    private final long MINIMUM_DIALOG_OPEN_TIME;

    private static String defaultVideoFile;


    private final String ERROR_MESSAGE_FOOTER;

    private final Segment currentSegment;

    /**
     * Shared map from segment ID to the video name last used for that segment. This class both
     * reads and writes it.
     */
    private final HashMap<String, String> defaultDAIVideoNames;

    public DAISearch(Time startTime, Time endTime, AssociatedFieldsPanel parentComponent, JDialog associatedFieldsParentDialog, Segment currentSegment, HashMap<String, String> defaultDAIVideoNames) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoComboBox = new JComboBox<>();
        this.parentComponent = parentComponent;
        this.associatedFieldsParentDialog = associatedFieldsParentDialog;

        // Read the properties file for the processing endpoint for the DAI Search.
        DAI_PROCESSING_ENDPOINT = getValueFromInfoTxt("dai_processing_endpoint", null);

        DAI_CHOICE_ENDPOINT = getValueFromInfoTxt("dai_choice_endpoint", null);
        DAI_BROWSER_LINK = getValueFromInfoTxt("dai_browser_link", null);

        DAI_ERROR_MESSAGE_URL = getValueFromInfoTxt("dai_error_message_url", null);
        // The footer is only appended when DAI_ERROR_MESSAGE_URL is configured; see
        // createEditorPane.
        ERROR_MESSAGE_FOOTER = String.format("DAI Search: <html><a href=%s>%s</a></html>.", DAI_ERROR_MESSAGE_URL, DAI_ERROR_MESSAGE_URL);

        // Status codes and timings come from the properties file. A non-numeric value throws
        // NumberFormatException from the constructor. Defaults: success 0, choice not made 1,
        // pause 5000 ms, polling timeout 60000 ms, polling rate 3000 ms.
        SUCCESS = Integer.parseInt(getValueFromInfoTxt("dai_success", "0"));

        CHOICE_NOT_MADE = Integer.parseInt(getValueFromInfoTxt("dai_choice_not_made", "1"));

        DAI_PAUSE_TIME = Long.parseLong(getValueFromInfoTxt("dai_pause", "5000"));
        DAI_SEARCH_TIMEOUT = Long.parseLong(getValueFromInfoTxt("dai_polling_timeout", "60000"));
        DAI_POLLING_RATE = Long.parseLong(getValueFromInfoTxt("dai_polling_rate", "3000"));

        MINIMUM_DIALOG_OPEN_TIME = Long.parseLong(getValueFromInfoTxt("minimum_dialog_open_time", String.valueOf(3000)));

        this.currentSegment = currentSegment;

        this.defaultDAIVideoNames = defaultDAIVideoNames;
    }

    /**
     * Returns true if DAI is enabled in the config.properties file.
     * @return true if DAI is used. False if not.
     */
    public static boolean isDAIEnabled() {
        // Only the key's presence matters here: a key with an empty value still counts as enabled.
        return getValueFromInfoTxt("dai_processing_endpoint", null) != null;
    }

    /** Gets the value of the key from the config.properties file.
     * @return The value of the key. Returns the default value, or null if no default is given, when the key does not exist.
     */
    private static String getValueFromInfoTxt(final String key, final String defaultValue) {
        // The properties file is reopened and parsed on every call, so each key read in the
        // constructor reads the file again. A missing or unreadable file becomes a
        // RuntimeException.
        try (final InputStream inputStream = new FileInputStream(SSResources.infoPath)) {
            Properties properties = new Properties();
            properties.load(inputStream);

            // With a default, the value is stripped of surrounding whitespace. Without one, the
            // stored value is returned as it is, or null when the key is missing.
            return (defaultValue != null) ? properties.getProperty(key, defaultValue).strip() : properties.getProperty(key, null);
        } catch (IOException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Error loading config.properties file");
            throw new RuntimeException("Error loading config.properties file");
        }
    }

    /**
     * Creates a JEditorPane with the given error message, followed by the error message footer if an error message URL is configured.
     * If "false" is given in the varargs, the footer is appended without line breaks before it.
     * If not specified then line breaks are added before the footer.
     * @param errorMessage The error message to be displayed.
     * @param lineBreaks True if line breaks should separate the message from the footer. False if not.
     * @return The JEditorPane with the given error message.
     */
    private JEditorPane createEditorPane(String errorMessage, Boolean... lineBreaks) {
        final JEditorPane editorPane = new JEditorPane();
        editorPane.setFont(UIManager.getFont("Label.font"));
        editorPane.setContentType("text/html");

        // Line breaks are the default. Only the first vararg is read.
        if (lineBreaks.length == 0 || (lineBreaks.length != 0 && lineBreaks[0])) {
            editorPane.setText("<html>" + errorMessage + (DAI_ERROR_MESSAGE_URL != null ? "<br><br>" + ERROR_MESSAGE_FOOTER : "") + "</html>");
        }

        else {
            editorPane.setText("<html>" + errorMessage + (DAI_ERROR_MESSAGE_URL != null ? ERROR_MESSAGE_FOOTER : "") + "</html>");
        }
        editorPane.setEditable(false);
        editorPane.setOpaque(false);

        return addHyperLinkListener(editorPane); // Add a hyperlink listener to the JEditorPane
    }


    /**
     * This method takes a JEditorPane as input and adds a hyperlink listener to it. The hyperlink listener
     * listens for hyperlink events (e.g. a user clicking on a hyperlink) and opens the hyperlink in a web browser.
     * The method then returns the JEditorPane with the hyperlink listener added.
     *
     * @param editorPane the JEditorPane to add the hyperlink listener to
     *
     * @return the JEditorPane with the hyperlink listener added
     */
    private JEditorPane addHyperLinkListener(JEditorPane editorPane) {
        // Add a hyperlink listener to the JEditorPane
        editorPane.addHyperlinkListener((var e) -> {
                // Only clicks open the link; hover events are ignored.
                if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                    //  Open the hyperlink in a web browser
                    final Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;

                    // Where browsing is unsupported, a click does nothing.
                    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                        try {
                            desktop.browse(new URI(e.getURL().toString()));
                        } catch (Exception ex) {
                            SS3SignStreamApplication.logger.log(Level.SEVERE, "Error opening link", ex);
                        }
                    }
                }
            }
        );

        // Return the JEditorPane with the added hyperlink listener
        return editorPane;
    }

    /**
     * Prepares and starts the DAI search process. This method first checks if the DAI
     * processing endpoint is configured. If not, it disables the DAI search button in the
     * parent component and returns.
     *
     * If the DAI functionality is enabled, the method retrieves the video files loaded into the SignStream application.
     * It then checks if the current SignBank version is valid and if the splice duration of the video is 7 seconds or
     * less. If both checks pass, and if there is at least one video file loaded in SignStream, the method initializes
     * a combo box with the video file names and displays a message dialog asking the user to select a video to use for the DAI search.
     *
     * If the user cancels the operation or the check fails, the method returns without starting the DAI search.
     * Otherwise, it starts the DAI search with the selected video file, splice duration, and combo box information.
     */
    public void prepareAndStartDAISearch() {
        // Without a processing endpoint the DAI button is disabled and no search can start.
        if (DAI_PROCESSING_ENDPOINT == null) {
            parentComponent.getDaiVideoSearch().setEnabled(false);
            parentComponent.revalidate();
            parentComponent.repaint();
            return;
        }

        final ArrayList<File> videoFiles = getVideoFiles();

        // The version check runs first. Because of short-circuiting, only the first failing check
        // shows its dialog.
        if (!(checkCurrentSignBankVersion() && checkSpliceDuration(startTime, endTime))) {
            return;
        }

        if (!checkIfVideoFilesExist(videoFiles)) {
            return;
        }

        // File names are the combo box items and later the key used to find the file, so of two
        // videos with the same name the first one in the list is used.
        for (final var fileName : videoFiles) {
            videoComboBox.addItem(fileName.getName());
        }

        if (videoFiles.size() > 1) {
            final JLabel videoLabel = new JLabel("<html>Please select a video to use for the DAI search. You will get best results<br>when the video is front-facing and includes a clear view of the signer's hands.</html>");
            final JPanel panel = new JPanel(new BorderLayout());
            panel.add(videoLabel, BorderLayout.NORTH);
            panel.add(videoComboBox, BorderLayout.CENTER);

            // If we have already selected a video for this segment, select it again for convenience. :)
            videoComboBox.setSelectedItem(defaultDAIVideoNames.get(currentSegment.getID()));

            final int result = JOptionPane.showConfirmDialog(parentComponent, panel, "Select Video", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
                return;
            }
        }

        // Only show the camera angle prompt if there is only one video loaded into SignStream.
        else if (videoFiles.size() == 1 && !SS3Singleton.getDAICameraAnglePrompt()) {
            SS3Singleton.setDAICameraAnglePrompt();

            final String title = "Single Video Selected";
            final String message = "There is only one video loaded into SignStream. You will get best results when the video is front-facing and includes a clear view of the signer's hands.";
            final int optionType = JOptionPane.OK_CANCEL_OPTION;
            final int messageType = JOptionPane.INFORMATION_MESSAGE;

            final int results = JOptionPane.showConfirmDialog(parentComponent, createEditorPane(divideString(50, message, "<br>")), title, optionType, messageType);
            if (results == JOptionPane.CANCEL_OPTION || results == JOptionPane.CLOSED_OPTION) {
                return;
            }
        }

        // With a single video the combo box's only item is already selected, since adding to an
        // empty combo box selects the first item. The choice is remembered per segment ID before
        // the search runs, even if the search later fails.
        defaultDAIVideoNames.put(currentSegment.getID(), (String)videoComboBox.getSelectedItem());
        initializeDAISearch(videoFiles, videoComboBox, startTime, endTime);
    }

    /**
     * Retrieves the list of video files loaded into the SignStream application.
     *
     * @return an ArrayList of File objects representing the video files
     */
    private ArrayList<File> getVideoFiles() {
        final ArrayList<File> videoFiles = new ArrayList<>();

        // new File(URI) accepts only absolute "file" URIs and throws IllegalArgumentException for
        // any other scheme.
        for (final var video : SS3Singleton.getMediaPlayer().videos()) {
            videoFiles.add(new File(video.uri()));
        }

        return videoFiles;
    }

    /**
     * Checks if the current SignBank version is valid.
     *
     * @return true if the current SignBank version is valid, false otherwise
     */
    private boolean checkCurrentSignBankVersion() {
        final SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
        final String currentVersion = collection.getSignBankSchemaVersion("globalSignBank.xml");

        // Only a missing schema version is rejected here; its value is compared later, in
        // compareSignBankVersionsToCurrentVersion.
        if (currentVersion == null) {
            final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_INVALID_SIGNBANK_VERSION);
            final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_INVALID_SIGNBANK_VERSION_TITLE);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.WARNING_MESSAGE;
            final String[] options = {"OK"};

            JOptionPane.showOptionDialog(parentComponent, errorMessage, errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        }

        return true;
    }

    /**
     * Checks if the splice duration of the video is 7 seconds or less.
     *
     * @param startTime the start time of the video segment
     * @param endTime the end time of the video segment
     * @return true if the splice duration is 7 seconds or less, false otherwise
     */
    private boolean checkSpliceDuration(Time startTime, Time endTime) {
        final Duration duration = endTime.subtract(startTime);
        // greaterThan lets a segment of exactly 7 seconds through.
        if (duration.greaterThan(new Duration(7, TimeUnit.SECOND))) {
            final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_VIDEO_TOO_LONG);
            final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_VIDEO_TOO_LONG_TITLE);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};

            JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        }
        return true;
    }

    /**
     * Checks if there are any video files loaded into SignStream.
     *
     * @param videoFiles the list of video files to check
     * @return true if there are any video files, false otherwise
     */
    private boolean checkIfVideoFilesExist(ArrayList<File> videoFiles) {
        if (videoFiles.isEmpty()) {
            final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_ZERO_VIDEOS_LOADED);
            final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_ZERO_VIDEOS_LOADED_TITLE);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};

            JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        }
        return true;
    }


    /**
     * Get the video file selected by the user
     *
     * @param videoFiles the list of video files
     * @param selectedVideoFileName the file name of the selected video
     *
     * @return the video file selected by the user
     */
    private File getVideoFileSelected(ArrayList<File> videoFiles, String selectedVideoFileName) {
        // Returns the first file whose name matches, or null when none does.
        for (final var videoFile : videoFiles) {
            if (videoFile.getName().equals(selectedVideoFileName)) {
                return videoFile;
            }
        }
        return null;
    }


    /**
     * Displays an error message when there is a failure to create the video fragment for the DAI search.
     */
    private void videoSplicerFailure() {
        final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED);
        final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED_TITLE);
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};
        JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /**
     * Resets the Look And Feel to the default for the system class this is being run on.
     */
    private void resetLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | UnsupportedLookAndFeelException | IllegalAccessException |
                 InstantiationException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Error setting look and feel", e);
            throw new RuntimeException(e);
        }
    }

    private SwingWorker<DAIResponse, Void> initializePOSTWorker(ArrayList<File> videoFiles, JComboBox<String> videoComboBox, Time startTime, Time endTime, String sessionUUIDVideo, DynamicDAIWaitingPage daiSearchPerformingWaitingPage, long dialogStartTime) {
        return new SwingWorker<>() {
            @Override
            protected DAIResponse doInBackground() {
                final VideoSplicer videoSplicer = new VideoSplicer(startTime, endTime, getVideoFileSelected(videoFiles, (String) videoComboBox.getSelectedItem()), sessionUUIDVideo);
                final boolean readyToSplice = videoSplicer.initializeSplicer();


                // If the splicer cannot be initialized, the worker returns null without a dialog.
                // done() then disposes the waiting page.
                if (readyToSplice) {
                    final boolean spliceSuccess = videoSplicer.spliceVideo();



                    // Splicing can take a while, so cancellation is checked again here. Either way
                    // the partial file is removed and the waiting page closed before returning.
                    if (isCancelled() || !spliceSuccess) {
                        deleteSplicedVideoFile(sessionUUIDVideo);

                        hideAndDisposeWaitingPage();

                        if (!spliceSuccess && !isCancelled()) {
                            handleSpliceFailure();
                            return null;
                        } else if (isCancelled()) {
                            logSevereError("Video splicing cancelled");
                            return null;
                        }
                    }

                    SS3SignStreamApplication.logger.log(Level.INFO, "Video splicing completed successfully");
                    // The worker itself is passed so the POST can check for cancellation before
                    // and after the request.
                    return postVideoToDAI(sessionUUIDVideo, daiSearchPerformingWaitingPage, this);
                }
                return null;
            }

            private void logSevereError(String errorMessage) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, errorMessage);
            }

            private void hideAndDisposeWaitingPage() {
                daiSearchPerformingWaitingPage.setVisible(false);
                daiSearchPerformingWaitingPage.dispose();
            }

            private void handleSpliceFailure() {
                videoSplicerFailure();
                logSevereError("Video splicing failed");
            }

            @Override
            protected void done() {
                // On cancellation the Cancel button and window-closing handlers have already
                // deleted the spliced file and disposed the page, so nothing more is done here.
                if (isCancelled()) {
                    SS3SignStreamApplication.logger.log(Level.INFO, "DAI search cancelled");
                    return;
                }

                // The spliced file is only needed for the upload, so it is deleted once the
                // background work ends, whatever the outcome.
                deleteSplicedVideoFile(sessionUUIDVideo);

                DAIResponse daiResponse = null;
                try {
                    if (isCancelled()) {
                        SS3SignStreamApplication.logger.log(Level.INFO, "DAI search cancelled");
                        return;
                    }

                    // done() runs after doInBackground has finished, so get() returns without
                    // waiting. Exceptions are logged and leave daiResponse null.
                    daiResponse = get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    SS3SignStreamApplication.logger.log(Level.SEVERE, "Error getting DAI response", e);
                }

                // On failure the page closes at once. A disposed dialog is neither visible nor
                // active, so the minimum-open-time block below is skipped and applies only to a
                // successful response.
                if (daiResponse == null) {
                    daiSearchPerformingWaitingPage.dispose();
                }

                // Keep the waiting page open for at least the minimum time before closing it.
                if (daiSearchPerformingWaitingPage.isVisible() || daiSearchPerformingWaitingPage.isActive()) {
                    // Example: with MINIMUM_DIALOG_OPEN_TIME 3000 and 1200 ms elapsed,
                    // remainingTime is 1800, so the page closes 1.8 s later. If 3000 ms or more
                    // have passed, it closes at once.
                    final long elapsedTime = System.currentTimeMillis() - dialogStartTime;
                    final long remainingTime = MINIMUM_DIALOG_OPEN_TIME - elapsedTime;
                    if (remainingTime > 0) {
                        final Timer timer = new Timer((int) remainingTime, e -> {
                            daiSearchPerformingWaitingPage.setVisible(false);
                            daiSearchPerformingWaitingPage.dispose();
                        });
                        timer.setRepeats(false);

                        if (isCancelled()) {
                            SS3SignStreamApplication.logger.log(Level.INFO, "DAI search cancelled");
                            return;
                        }

                        timer.start();
                    } else {
                        daiSearchPerformingWaitingPage.setVisible(false);
                        daiSearchPerformingWaitingPage.dispose();
                    }
                }
            }
        };
    }


    /**
     * Initializes the DAI search process. This method first generates a unique file name for the spliced video. It then
     * initializes a SwingWorker for the DAI search, which is responsible for splicing the selected video and sending it to the DAI API for processing. The user is then
     * shown a dynamic waiting page with a cancel button, and the search is executed. If the user cancels the search, the worker is cancelled and the waiting page is
     * hidden. If the worker is not cancelled, the DAI response is retrieved and the user's choice is obtained using the getChoiceFromAPI method.
     *
     * @param videoFiles a list of video files to be searched in the DAI search process
     * @param videoComboBox a combo box containing the file names of the video files to be searched
     * @param startTime the start time of the video to be searched
     * @param endTime the end time of the video to be searched
     */
    private void initializeDAISearch(ArrayList<File> videoFiles, JComboBox<String> videoComboBox, Time startTime, Time endTime) {
        // Generate a unique file name for the spliced video
        final String sessionUUID = UUID.randomUUID().toString();
        // A random UUID names the spliced file so separate searches do not overwrite each other's
        // output. The ".mp4" suffix matches the video/mp4 content type of the POST.
        final String sessionUUIDVideo = sessionUUID + ".mp4";

        // Create a dynamic waiting page for the DAI search
        DynamicDAIWaitingPage daiSearchPerformingWaitingPage = initializeDynamicWaitingPageForDaiSearch();

        // Record when the waiting page was shown, so it stays open for a minimum time.
        final long dialogStartTime = System.currentTimeMillis();
        // The worker is created before the listeners below so they can cancel it.
        SwingWorker<DAIResponse, Void> worker = initializePOSTWorker(videoFiles, videoComboBox, startTime, endTime, sessionUUIDVideo, daiSearchPerformingWaitingPage, dialogStartTime);


        // Add an action listener to the cancel button of the waiting page, which cancels the worker and hides the waiting page
        daiSearchPerformingWaitingPage.getCancelButton().addActionListener(e -> {
            // Cancel the worker
            worker.cancel(true);

            // Clean up the cache by deleting the spliced video
            deleteSplicedVideoFile(sessionUUIDVideo);

            // Hide and dispose of the waiting page
            daiSearchPerformingWaitingPage.setVisible(false);
            daiSearchPerformingWaitingPage.dispose();
        });


        // Cancel the search and clean up the spliced video when the waiting page is closed.
        daiSearchPerformingWaitingPage.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                worker.cancel(true);
                deleteSplicedVideoFile(sessionUUIDVideo);

                daiSearchPerformingWaitingPage.setVisible(false);
                daiSearchPerformingWaitingPage.dispose();
            }
        });

        // Execute the worker and show the waiting page
        worker.execute();
        // The waiting page is modal, so this call blocks until something disposes it: the Cancel
        // button, the close box, a splice failure, a null response, or the timer in done(). Every
        // line after it runs only once the page is gone.
        daiSearchPerformingWaitingPage.setVisible(true);

        // If the worker was cancelled, return without retrieving the DAI response

        if (worker.isCancelled()) {
            return;
        }

        // Try to retrieve the DAI response from the worker
        try {
            // get() waits if the worker is still running. A null result means a failure that has
            // already been reported or logged.
            final DAIResponse response = worker.get();
            // If the DAI response was successfully retrieved, get the user's choice using the getChoiceFromAPI method
            if (response != null) {
                // Choice polling runs on this thread, after the waiting page has closed.
                getChoiceFromAPI(response);
            } else {
                // regardless of choice or failure, we need to clean up the cache
                deleteSplicedVideoFile(sessionUUIDVideo);
            }
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Error getting DAI response", e);
            deleteSplicedVideoFile(sessionUUIDVideo);
        }
    }


    /**
     * Deletes the spliced video file used for the DAI search. This method
     * takes in a single parameter, "sessionUUID", which is a unique identifier for the video used in the DAI search. If the spliced video file
     * exists, the method deletes it.
     *
     * @param sessionUUID unique identifier for the video used in the DAI search
     */
    private static void deleteSplicedVideoFile(String sessionUUID) {
        // A file that does not exist is ignored, so calling this more than once for the same
        // search is harmless. The result of delete() is not checked.
        final File splicedVideoFile = new File(SSResources.ffmpegOutputDirectoryPath + sessionUUID);
        if (splicedVideoFile.exists()) {
            splicedVideoFile.delete();
        }
    }


    /**
     * Creates and returns a dynamic waiting page for a DAI search. This method creates a panel with a label, loading bar, and cancel button.
     * The label indicates that the DAI search is being performed, and prompts the user to be patient.
     * The cancel button allows the user to cancel the search if they wish. The method then creates a dynamic DAI waiting page and sets its properties.
     *
     * @return the dynamic DAI waiting page
     */
    private DynamicDAIWaitingPage initializeDynamicWaitingPageForDaiSearch() {
        // Create the panel for the waiting page
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // Create the label for the waiting page
        final JLabel label = new JLabel("<html><h2 style='color: black; text-align: center;'><b>Searching DAI...</b></h2><br><p style='font-size: 14px; font-family: Arial, sans-serif; color: darkgray; text-align: justify;'>This may take some time. Please be patient. Press the Cancel button to cancel the search.</p></html>");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(new Font("Serif", Font.PLAIN, 16));
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        panel.add(label, BorderLayout.NORTH);

        // Create the loading bar for the waiting page
        final LoadingBarPanel loadingBarPanel = new LoadingBarPanel();
        panel.add(loadingBarPanel, BorderLayout.CENTER);

        // Create the cancel button for the waiting page
        final JButton cancelButton = new JButton("Cancel");
        panel.add(cancelButton, BorderLayout.SOUTH);

        // Create the dynamic waiting page
        final DynamicDAIWaitingPage dynamicDAIWaitingPage = new DynamicDAIWaitingPage();
        dynamicDAIWaitingPage.setTitle("DAI Video Search");
        // Closing the page disposes it, and the window listener added in initializeDAISearch
        // cancels the worker.
        dynamicDAIWaitingPage.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dynamicDAIWaitingPage.add(panel);
        dynamicDAIWaitingPage.pack();
        // Center the dialog in the middle of the screen
        dynamicDAIWaitingPage.setLocationRelativeTo(null);
        // Modal, so the setVisible(true) in initializeDAISearch blocks its caller.
        dynamicDAIWaitingPage.setModal(true);
        dynamicDAIWaitingPage.setResizable(true);
        dynamicDAIWaitingPage.setVisible(false);

        // Set the cancel button for the dynamic waiting page
        dynamicDAIWaitingPage.setCancelButton(cancelButton);

        return dynamicDAIWaitingPage;
    }


    /** This function is responsible for opening a web browser window using the default web browser
     * on the user's desktop. It uses the java.awt.Desktop class to access the default browser and calls
     * the browse() method to open the specified URIs to the user.
     *
     * @param uri the link for the DAI Processing results that the user can select a sign from.
     * @throws RuntimeException if there is an error while attempting to open the web browser
     */
    private void openDesktopBrowser(URI uri) {
        try {
            // An IOException shows a dialog and is then rethrown, which aborts the search before
            // any polling starts. Where the desktop cannot browse (Linux without GNOME's gvfs),
            // xdg-open opens the user's browser; it is not waited for.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
            } else {
                new ProcessBuilder("xdg-open", uri.toString()).inheritIO().start();
            }
        } catch (IOException e) {
            final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER);
            final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER_TITLE);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};
            JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);

            SS3SignStreamApplication.logger.log(Level.SEVERE, "Failed to open web browser", e);
            throw new RuntimeException(e);
        }
    }


    /** Displays an error dialog when there is a problem with the format of the URI that the user is being sent to in their browser.
     */
    private void malformedResponseURIDialog() {
        final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString("14020");
        final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString("14021");
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};

        JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /**
     * A null result means the polling timed out, failed with an IOException or was cancelled. A
     * non-200 HTTP status shows its own dialog and also yields null.
     */
    private BasicResponse handleChoiceResponse(SwingWorker<BasicResponse, Void> worker) {
        try {
            final BasicResponse daiResponse = worker.get();
            if (daiResponse == null) {
                handleInvalidRequest(DAI_CHOICE_ENDPOINT, "DAI Choice API", null, associatedFieldsParentDialog);
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Failed to get DAI Choice Response: Bad URL");
                return null;
            }

            if (processHTTPStatusCode(daiResponse.getHttpStatusCode(), associatedFieldsParentDialog, DAI_CHOICE_ENDPOINT, worker)) {
                return daiResponse;
            }

        } catch (InterruptedException | ExecutionException e) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "Failed to get DAI Choice Response", e);
            final String errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_GENERAL_CHOICE_FAILURE);
            final String errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_GENERAL_CHOICE_FAILURE_TITLE);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};
            JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
            throw new RuntimeException(e);
        }

        return null;
    }

    /** This function is responsible for getting the user's choice from the DAI API. It opens the DAI results in the browser,
     * then polls the DAI Choice API with a GET request while a waiting dialog is shown. If a response is received,
     * it is parsed into a ChoiceResponse object and passed to processChoiceResponse(). If the user closes the waiting
     * dialog, the polling worker is cancelled.
     *
     * @param response the DAIResponse object containing the link for the DAI Processing results that the user can select a sign from
     * @throws InterruptedException if the current thread is interrupted while sleeping
     */
    private void getChoiceFromAPI(DAIResponse response) throws InterruptedException {
        try {
            // Without a configured link the server's results link is used as it is; with one, the
            // session ID is appended. The result is written back to the field because
            // initializeWaitingPageForUserChoice, called below, reads DAI_BROWSER_LINK to show the
            // fallback link. This assignment must therefore come before that call.
            if (DAI_BROWSER_LINK == null) {
                DAI_BROWSER_LINK = response.getResultsLink();
            } else {
                // Append the session ID to the configured browser link.
                DAI_BROWSER_LINK = DAI_BROWSER_LINK + response.getSession();
            }

            openDesktopBrowser(new URI(DAI_BROWSER_LINK));
        } catch (URISyntaxException e) {
            malformedResponseURIDialog();
            SS3SignStreamApplication.logger.log(Level.SEVERE, "URI Format Exception", e);
            throw new RuntimeException(e);
        }

        // Choice End Point:
        if (DAI_CHOICE_ENDPOINT == null) {
            DAI_CHOICE_ENDPOINT = response.getChoiceAPILink();
        }

        final RequestBuilder requestBuilder = new RequestBuilder(DAI_CHOICE_ENDPOINT, RequestType.GET);
        final HttpRequest request = new HttpRequest(requestBuilder);

        final JDialog waitingForUserChoiceDialog = initializeWaitingPageForUserChoice();

        final SwingWorker<BasicResponse, Void> worker = getChoiceResponseWorker(request, waitingForUserChoiceDialog);
        // The dialog from JOptionPane.createDialog is modal, so this call blocks until the user
        // closes it or the worker's done() disposes it. The worker is already running at this
        // point, so that disposal can end the wait.
        waitingForUserChoiceDialog.setVisible(true);

        // JOptionPane.createDialog places the option pane as the content pane's first component.
        final JOptionPane waitingForUserChoiceDialogOption = (JOptionPane) waitingForUserChoiceDialog.getRootPane().getContentPane().getComponent(0);

        // If the dialog was not closed by the user, handle the response from the polling worker.
        if (waitingForUserChoiceDialogOption.getValue() != null && !waitingForUserChoiceDialogOption.getValue().equals("Close Window")) {
            final BasicResponse daiResponse = handleChoiceResponse(worker);
            if (daiResponse == null) {
                return;
            }

            try {
                final ChoiceResponse choiceResponse = new ChoiceResponse(daiResponse.getHttpStatusCode(), daiResponse.getContentLength(), daiResponse.getContentType(), daiResponse.getContentJSON());
                processChoiceResponse(choiceResponse);
            } catch (JsonProcessingException | NullPointerException e) {
                handleBadDAIServerResponse(associatedFieldsParentDialog, daiResponse.getContentJSON(), e);
            }
            return;
        }

        // The user closed the dialog without making a choice: cancel the worker and close the dialog.
        worker.cancel(true);
        // Wait for the worker to finish cancelling.
        while (!worker.isDone()) {
            Thread.sleep(250);
        }
        waitingForUserChoiceDialog.dispose();
    }

    private SwingWorker<BasicResponse, Void> getChoiceResponseWorker(HttpRequest request, JDialog waitingForUserChoiceDialog) {
        // Stops polling once a response can be parsed and its choice status code is not CHOICE_NOT_MADE.
        // If parsing fails, polling continues.
        Predicate<BasicResponse> requestTerminator = (BasicResponse basicResponse) -> {
            try {
                ChoiceResponse choiceResponse = new ChoiceResponse(basicResponse.getHttpStatusCode(), basicResponse.getContentLength(), basicResponse.getContentType(), basicResponse.getContentJSON());
                if (choiceResponse.getChoiceStatusCode() == CHOICE_NOT_MADE) {
                    return false;
                }
            } catch (JsonProcessingException | NullPointerException e) {
                return false;
            }
            return true;
        };

        return createChoiceResponseWorker(request, waitingForUserChoiceDialog, requestTerminator);
    }

    private SwingWorker<BasicResponse, Void> createChoiceResponseWorker(HttpRequest request, JDialog waitingForUserChoiceDialog, Predicate<BasicResponse> requestTerminator) {
        // The SwingWorker class allows us to create a thread that will be responsible for polling our GET response.
        // It pauses first to give the user a chance to select their choice in the browser window.
        final SwingWorker<BasicResponse, Void> worker = new SwingWorker<>() {
            @Override
            protected BasicResponse doInBackground() throws InterruptedException {
                // Give the user time to choose before polling starts:
                Thread.sleep(DAI_PAUSE_TIME);

                try {
                    if (isCancelled()) {
                        return null;
                    }

                    // Poll until the terminator accepts a response or the timeout is reached.
                    final BasicResponse response = request.waitForResponse(DAI_SEARCH_TIMEOUT, DAI_POLLING_RATE, requestTerminator);
                    return response;
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void done() {
                // We dispose the waiting dialog screen the user is blocked on
                // when we get a choice or if we don't get a choice.
                waitingForUserChoiceDialog.dispose();
            }
        };

        worker.execute();

        return worker;
    }

    /**
     * Creates a JTextPane with the given HTML text and adds a hyperlink listener to it.
     *
     * @param htmlText a string containing the HTML text to be displayed in the pane
     * @return a JEditorPane with the specified HTML text and a hyperlink listener
     */
    private JEditorPane createTextPane(String htmlText) {
        // Create a JTextPane with the specified HTML text
        final JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setContentType("text/html");
        textPane.setOpaque(false);
        textPane.setText(htmlText);

        // Add a hyperlink listener to open the specified URLs in a browser
        return addHyperLinkListener(textPane);
    }


    /** Initializes a waiting page for the user to select a result from the DAI. The method displays a message
     * explaining that the user can select a result from the browser window and returns a reference to the JDialog.
     * The method also sets the default close operation for the dialog and packs the components within it.
     *
     * @return a JDialog that represents the waiting page for the user to select a result.
     */
    private JDialog initializeWaitingPageForUserChoice() {
        // Shown in whole seconds: the default 60000 ms appears as 60.
        String informationMessage = String.format("Please select the Sign you want to use from the DAI Search results. If you do not select a Sign within %d seconds, the DAI search will be cancelled and you will have to try again.<br><br>", DAI_SEARCH_TIMEOUT / 1000);
        // Only the first part is wrapped, at 100 characters. The link is appended afterwards so no
        // <br> is inserted inside the URL.
        informationMessage = divideString(100, informationMessage, "<br>");
        informationMessage = String.format("%sIf a browser window does not automatically open, you can select your choice here:<br><a href=\"%s\">%s</a>", informationMessage, DAI_BROWSER_LINK, DAI_BROWSER_LINK);
        final String informationTitle = "Awaiting User Selection from DAI";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.INFORMATION_MESSAGE;
        final String[] options = new String[]{"Close Window"};

        final JOptionPane optionPane = new JOptionPane(createTextPane(informationMessage), messageType, optionType, null, options, options[0]);
        final JDialog dialog = optionPane.createDialog(parentComponent, informationTitle);

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();

        return dialog;
    }


    /** This function is responsible for processing the user's choice returned from the DAI API.
     * It first checks the status code returned from the DAI API to determine if the request was successful,
     * and displays an appropriate error message if it was not. If the request was successful,
     * the function then checks the version numbers of the selected choice to ensure that they match the
     * current version number of the Sign Bank Collection. If the version numbers do not match,
     * an error message is displayed to the user. If the version numbers do match, the function
     * calls the processSelection method to process the selected choice further.
     *
     * @param choiceResponse the ChoiceResponse object containing the user's selection from the DAI API
     */
    private void processChoiceResponse(ChoiceResponse choiceResponse) {
        String errorMessage;
        String errorTitle;
        final int optionType;
        final int messageType;
        final String[] options;
        // Any choice status other than SUCCESS (default 0) is reported here and nothing is
        // populated.
        if (choiceResponse.getChoiceStatusCode() != SUCCESS) {
            // CHOICE_NOT_MADE here means the server still reported no choice when polling ended.
            if (choiceResponse.getChoiceStatusCode() == CHOICE_NOT_MADE) {
                errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString("14022");
                errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString("14023");
                optionType = JOptionPane.DEFAULT_OPTION;
                messageType = JOptionPane.ERROR_MESSAGE;
                options = new String[]{"OK"};

                // The parent dialog is forced on top so the message appears above the browser
                // window, then released after the dialog closes.
                parentComponent.getParentDialog().setAlwaysOnTop(true);
                parentComponent.requestFocus();
                parentComponent.getParentDialog().toFront();
                // A width of 1000 keeps the stored message on one line in practice.
                JOptionPane.showOptionDialog(parentComponent, createEditorPane(divideString(1000, errorMessage, "<br>"), true), errorTitle, optionType, messageType, null, options, options[0]);
                parentComponent.getParentDialog().setAlwaysOnTop(false);
                return;
            } else {
                // The null check must come first, since the later checks call methods on the
                // message.
                if (choiceResponse.getMessage() == null || choiceResponse.getMessage().isBlank() || choiceResponse.getMessage().isEmpty()) {
                    errorMessage = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_GENERAL_CHOICE_FAILURE);
                    errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_GENERAL_CHOICE_FAILURE_TITLE);
                } else {
                    // This dialog receives a plain String, which JOptionPane splits into lines at
                    // "\n", so newlines are used instead of <br>.
                    errorMessage = String.format("DAI Search Failed.\nDAI Status Code: %d\nReason Given: %s", choiceResponse.getChoiceStatusCode(), choiceResponse.getMessage());
                    errorTitle = "DAI Search Failed";
                }
            }
            optionType = JOptionPane.DEFAULT_OPTION;
            messageType = JOptionPane.ERROR_MESSAGE;
            options = new String[]{"OK"};
            JOptionPane.showOptionDialog(parentComponent, errorMessage, errorTitle, optionType, messageType, null, options, options[0]);
            return;
        }

        // Missing versions short-circuit to the error, so compareSignBankVersionsToCurrentVersion
        // never receives null.
        if (choiceResponse.getSchemaVersion() == null || choiceResponse.getDataVersion() == null || !compareSignBankVersionsToCurrentVersion(choiceResponse.getSchemaVersion(), choiceResponse.getDataVersion())) {
            // "\n" is the delimiter here because the message goes to the dialog as plain text, not
            // HTML.
            final String statement = divideString(50, SS3Singleton.getErrorMessages().getErrorMessageString("14024"), "\n");
            final String reason = divideString(50, SS3Singleton.getErrorMessages().getErrorMessageString("14025"), "\n");
            final String solution = divideString(50, SS3Singleton.getErrorMessages().getErrorMessageString("14026"), "\n");

            errorMessage = String.format("%s\n\n%s\n\n%s", statement, reason, solution);
            errorTitle = SS3Singleton.getErrorMessages().getErrorMessageString(ErrorMessages.DAI_SEARCH_MISSING_SCHEMA_OR_DATA_VERSION_TITLE);
            optionType = JOptionPane.DEFAULT_OPTION;
            messageType = JOptionPane.ERROR_MESSAGE;
            options = new String[]{"OK"};

            JOptionPane.showOptionDialog(parentComponent, errorMessage, errorTitle, optionType, messageType, null, options, options[0]);
            return;
        }

        processSelection(choiceResponse);
    }


    /**
     * Compares the schema and data versions of the given choiceResponse with the current schema and data versions of the Sign Bank Collection application.
     *
     * @param schemaVersion The schema version to compare to the current version of the Sign Bank Collection application.
     * @param dataVersion The data version to compare to the current version of the Sign Bank Collection application.
     * @return true if the given schema and data versions are the same as the current versions of the Sign Bank Collection application, false otherwise.
     */
    private boolean compareSignBankVersionsToCurrentVersion(Version schemaVersion, Version dataVersion) {
        // Get the current schema and data versions of the Sign Bank Collection application.
        final Version currentSchemaVersion = new Version(SS3Singleton.getSignStreamApplication().getSignBankCollection().getSignBankSchemaVersion("globalSignBank.xml"));
        final Version currentDataVersion = new Version(SS3Singleton.getSignStreamApplication().getSignBankCollection().getSignBankDataVersion("globalSignBank.xml"));

        // Compare the given choiceResponse versions to the current versions of the Sign Bank Collection application.
        return schemaVersion.compareTo(currentSchemaVersion) == 0 && dataVersion.compareTo(currentDataVersion) == 0;
    }


    /** This function displays a dialog to the user indicating that a sign was not found in either the Sign Bank Search
     * or at least not in an automatically selectable way.
     *
     * @param signText the text of the sign that was not found.
     */
    private void signNotFound(String signText) {
        // Only the text is wrapped; the link is appended afterwards so no <br> lands inside the tag.
        final String errorMessage = divideString(75, String.format("SignStream could not insert the sign: <b>%s</b>.<br><br>You can enter the information manually for this sign or you can try searching the DAI", signText), "<br>")
                + String.format(" <html><a href=%s>%s</a>.</html>", DAI_ERROR_MESSAGE_URL, DAI_ERROR_MESSAGE_URL);
        final String errorTitle = "Sign Bank Search Failure";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};


        final JEditorPane editorPane = new JEditorPane("text/html", errorMessage);

        editorPane.setFont(UIManager.getFont("Label.font"));
        editorPane.setText(errorMessage);
        editorPane.setEditable(false);
        editorPane.setOpaque(false);

        JOptionPane.showOptionDialog(parentComponent, addHyperLinkListener(editorPane), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /** This function displays an error message to the user indicating that they have selected a compound sign
     * that cannot be directly entered into SignStream. The error message explains the reason for the error
     * and suggests a solution for accessing the information.
     *
     * @param signText the text of the sign that was selected
     */
    private void compoundSignSelectedErrorMessage(String signText) {
        String errorMessage;
        final String statement = divideString(50, "You selected the sign: ", "<br>") + String.format("%s.<br> ", signText) + divideString(50, "It cannot be successfully entered directly into SignStream.", "<br>");
        final String reason = divideString(50, "The DAI returned a compound as the result.", "<br>");
        final String solution = divideString(50, "Solution: You will need to enter the gloss for each part individually and then combine them to form a compound in the utterance window. You may be able to find the compound parts separately in the Sign Bank (by clicking on Search SignBank) to facilitate data entry; however, if the sign exists in the SignBank only as part of a compound, the gloss will appear with an asterisk before or after the text of the gloss, and you will not be able to automatically enter the information from that sign.You will then need to enter the information manually.", "<br>");
        errorMessage = String.format("%s<br><br>%s<br><br>%s", statement, reason, solution);
        final String errorTitle = "Error - Compound Sign Returned";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};

        JOptionPane.showOptionDialog(parentComponent, createEditorPane(errorMessage), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /** Processes the selection made by the user from the DAI API response.
     * This method checks if the sign text returned in the response is not null or empty,
     * and then checks if the sign is a compound sign. If it is a compound sign, an error message is shown.
     * If not, the method tries to look up the sign in the SignBank. If the sign is not found,
     * a message is shown indicating that the sign was not found. If the sign is found,
     * a confirmation dialog is shown to the user indicating that the sign information will be populated from the SignBank.
     * If the user confirms, the method populates the information from the SignBank.
     *
     * @param choiceResponse the DAI API response containing the selected sign
     */
    public void processSelection(ChoiceResponse choiceResponse) {
        String signText = choiceResponse.getSignText();
        if (signText == null) {
            nullSignTextErrorMessage();
            return;
        } else {
            // isBlank also covers the empty string.
            if (signText.isEmpty() || signText.isBlank()) {
                emptySignTextErrorMessage();
                return;
            } else if (SignBankVariant.isCompound(signText)) {
                compoundSignSelectedErrorMessage(signText);
                return;
            }

            // A null occurrence means the text matched no specific variant, which is reported
            // through signNotFound.
            final SignBankOccurrence occurrence = SS3Singleton.getSignStreamApplication().getSignBankCollection().lookupSpecificVariantMatchingText(signText);

            if (occurrence == null) {
                signNotFound(signText);
                return;
            }

            final String successMessage = String.format("You selected the sign: %s\nSignStream will now populate the fields in the Morph-Phon Window with the data associated with %s.", signText, signText);
            final String successTitle = "DAI Search Complete";
            final int optionType = JOptionPane.YES_NO_OPTION;
            final int messageType = JOptionPane.INFORMATION_MESSAGE;
            final String[] options = {"OK", "Cancel"};

            final int selection = JOptionPane.showOptionDialog(parentComponent, successMessage, successTitle, optionType, messageType, null, options, options[0]);

            // Index 1 is "Cancel" in options; closing the dialog also cancels.
            if (selection == 1 || selection == JOptionPane.CLOSED_OPTION) {
                return;
            }

            parentComponent.populateFromSignBankOccurrence(occurrence);
        }
    }

    /**
    * This method is called when the text of a selected sign from the DAI search is empty or blank.
    */
    private void emptySignTextErrorMessage() {
        final String errorMessage = "DAI Search Failed: A selected Sign was missing from the chosen search result.";
        final String errorTitle = "Error - Empty Sign Text Returned";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.WARNING_MESSAGE;
        final String[] options = {"OK"};

        JOptionPane.showOptionDialog(parentComponent, createEditorPane(errorMessage, true), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /**
    * Displays an error message when the text of the selected sign is null.
    */
    private void nullSignTextErrorMessage() {
        // <br> is used because createEditorPane renders the text as HTML.
        final String errorMessage = """
                The DAI search failed.  You did not find the sign you were looking for<br>among the choices offered.  You can try using the "Search Sign Bank" button<br>in the Morph-Phon Window, or you can try other ways of searching the DAI.""";
        final String errorTitle = "Error - Null Sign Text Returned";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.WARNING_MESSAGE;
        final String[] options = {"OK"};

        JOptionPane.showOptionDialog(parentComponent, createEditorPane(errorMessage, true), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /**
     * Sends a POST request to the DAI processing endpoint with the spliced video file.
     *
     * @param sessionUUIDVideo a unique identifier for the current video
     * @return a DAIResponse object containing the response from the DAI processing endpoint
     */
    private DAIResponse postVideoToDAI(String sessionUUIDVideo, JDialog waitingPage, SwingWorker<DAIResponse, Void> worker) {
        // The file name must match the one given to VideoSplicer in initializePOSTWorker, since
        // both come from sessionUUIDVideo.
        final File videoFile = new File(SSResources.ffmpegOutputDirectoryPath + "/" + sessionUUIDVideo);
        final RequestBuilder requestBuilder = new RequestBuilder(DAI_PROCESSING_ENDPOINT, "DAI_VIDEO_POST", videoFile, ContentType.create("video/mp4"), RequestType.POST);
        final HttpRequest httpPoster = new HttpRequest(requestBuilder);

        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP POST Request To " + requestBuilder.getUrl());

        // Cancellation is checked before the request, right after it, and again below, so a
        // cancelled search shows no dialogs and returns null.
        if (worker.isCancelled()) {
            return null;
        }

        BasicResponse basicResponse;
        try {
            basicResponse = httpPoster.executeHttpRequest();
            if (worker.isCancelled()) {
                return null;
            }
        } catch (IOException e) {
            // Connection and protocol failures get specific handling; any other IOException is
            // reported through the generic dialog. Both the HttpClient 4 and HttpClient 5
            // ClientProtocolException types are matched. A cancelled worker never shows the
            // dialog.
            if (e instanceof ClientProtocolException || e instanceof org.apache.hc.client5.http.ClientProtocolException ||
                    e instanceof SSLException || e instanceof UnknownHostException
                    || e instanceof ConnectException || e instanceof SocketTimeoutException) {

                if (!worker.isCancelled()) {
                    handleInvalidRequest(DAI_PROCESSING_ENDPOINT, "DAI Video POST", e, waitingPage);
                } else {
                    return null;
                }
            } else if (!worker.isCancelled()) {
                handleInvalidRequest(DAI_PROCESSING_ENDPOINT, "DAI Video POST", e, waitingPage);
            }
            return null;
        } catch (CancellationException e) {
            return null;
        }

        if (worker.isCancelled()) {
            SS3SignStreamApplication.logger.log(Level.INFO, "DAI Video POST Request Cancelled");
            return null;
        }

        // The HTTP status is checked before the body is parsed. The DAI status inside the body is
        // checked only after parsing succeeds.
        final boolean httpStatusCodeSuccess = processHTTPStatusCode(basicResponse.getHttpStatusCode(), waitingPage, DAI_PROCESSING_ENDPOINT, worker);
        if (httpStatusCodeSuccess) {
            DAIResponse daiResponse;
            try {
                daiResponse = new DAIResponse(basicResponse.getHttpStatusCode(), basicResponse.getContentLength(), basicResponse.getContentType(), basicResponse.getContentJSON());
            } catch (JsonProcessingException | NullPointerException e) {
                handleBadDAIServerResponse(waitingPage, basicResponse.getContentJSON(), e);
                return null;
            }

            final boolean daiResponseSuccess = processDAIResponseCode(waitingPage, daiResponse.getDAIStatusCode(), daiResponse.getMessage());
            if (daiResponseSuccess) {
                return daiResponse;
            }
            return null;
        }
        return null;
    }

    /** This method displays an error dialog to the user with a message indicating an invalid request
     * was made to the specified URL.

    @param url the URL that was used in the invalid request
    @param urlType the type of URL that caused the exception (e.g. "DAI Video POST", "DAI Choice API")
    @param e the IOException that was thrown during the request
    @param waitingPage the parent component that the error dialog should be centered on
     */
    private void handleInvalidRequest(String url, String urlType, IOException e, JDialog waitingPage) {
        String errorMessage;
        // SSLHandshakeException and SSLPeerUnverifiedException are subclasses of SSLException and
        // are tested first to get specific messages. Other SSL errors fall to the generic branch.
        // The null case must come before that branch because the branch dereferences e.
        if (e instanceof SSLHandshakeException) {
            errorMessage = "Search failed. SignStream was unable to connect to the website because of an expired SSL certificate.";
        } else if (e instanceof SSLPeerUnverifiedException) {
            errorMessage = String.format("Search failed. SignStream was unable to connect to the website because of an the %s URL is unverified and possibly dangerous.", urlType);
        } else if (e == null) {
            errorMessage = String.format("The %s response was invalid. That is all we know at this time.", urlType);
        } else if (e instanceof HttpHostConnectException) {
            errorMessage = String.format("Search failed. SignStream was unable to connect to the DAI Server [ %s ].", url);
        } else if (e instanceof UnknownHostException) {
            // No DNS.
            errorMessage = String.format("Search failed. SignStream was unable to connect to the DAI Server. There was a domain name server error on %s.", url);
        } else {
            // The cause's message is preferred because it usually names the underlying failure
            // more precisely than the wrapper does.
            errorMessage = String.format("The %s URL caused an exception. This is an unexpected error. Error: %s", urlType, e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
            SS3SignStreamApplication.logger.log(Level.SEVERE, "An unexpected exception occurred while processing the " + urlType + " URL.", e);
        }

        final String errorTitle = "Invalid URL";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};
        JOptionPane.showOptionDialog(waitingPage, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
    }

    /** Inserts the delimiter after every x characters of the content string.

     @param x the number of characters between delimiters
     @param contentString the string to split
     @param delimiter the delimiter to insert
     @return the string with the delimiters inserted */
    public static String splitStringXParts(int x, String contentString, String delimiter) {
        // Example: x=3, "abcdefg", "|" gives "abc|def|g". The +1 steps over a one-character
        // delimiter. With a longer delimiter such as "<br>" and x=50, the first chunk is 50
        // characters and later chunks are 47. x must be positive and contentString non-null.
        final StringBuilder stringBuilder = new StringBuilder(contentString);
        int insertPosition = x;

        while (insertPosition < stringBuilder.length()) {
            stringBuilder.insert(insertPosition, delimiter);
            insertPosition += x + 1;
        }

        return stringBuilder.toString();
    }

    /**
     * Splits a string at spaces into lines of at most the given number of characters, joined by a delimiter.
     *
     * @param parts The maximum number of characters in each line.
     * @param str The original string to be split.
     * @param delimeter The delimiter string.
     * @return The string with the delimiter between each line.
     */
    public static String divideString(int parts, String str, String delimeter) {
        // Null, empty, blank input or a non-positive width is returned unchanged.
        if (parts <= 0 || str == null || str.isEmpty() || str.isBlank()) {
            return str;
        }

        final StringBuilder sb = new StringBuilder();
        int currentCount = 0;
        for (String word : str.split(" ")) {
            // Example: parts=10, "aa bbbb cccccc dd", "|" gives "aa bbbb |cccccc dd". The space
            // before a break is kept, and words longer than parts are never split. If the first
            // word alone exceeds parts, the result starts with the delimiter. Each extra space
            // counts one character.
            if (currentCount + word.length() > parts) {
                sb.append(delimeter);
                currentCount = 0;
            }
            sb.append(word).append(" ");
            currentCount += word.length() + 1;
        }

        // strip removes only the trailing space after the last word.
        return sb.toString().strip();
    }


    /**
     * This method is called when the response from the DAI server is invalid JSON. It displays an error message to the user,
     * logs the exception with a severe level, and logs the DAI server response.
     *
     * @param waitingPage the parent component of the error dialog
     * @param contentJSON the JSON content from the DAI server response
     * @param e the exception that caused the processing to fail
     */
    private void handleBadDAIServerResponse(JDialog waitingPage, String contentJSON, Exception e) {
        // The raw body is broken every 50 characters so a long JSON string does not widen the
        // dialog.
        final String errorMessage = String.format("Search Failed. The data that was returned was invalid, and SignStream was unable to process it.<br><br>%s", splitStringXParts(50, contentJSON, "<br>"));
        final String errorTitle = "Invalid Response from DAI Server";
        final int optionType = JOptionPane.DEFAULT_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};
        JOptionPane.showOptionDialog(waitingPage, createEditorPane(errorMessage), errorTitle, optionType, messageType, null, options, options[0]);

        SS3SignStreamApplication.logger.log(Level.SEVERE, "Invalid response from DAI server", e);

        final ObjectMapper mapper = new ObjectMapper();
        try {
            // This parse is only for the log; a failure to parse is logged as well and never
            // reaches the user.
            final InvalidJSONResponse invalidJSONResponse = mapper.readValue(contentJSON, InvalidJSONResponse.class);
            SS3SignStreamApplication.logger.log(Level.SEVERE, String.format("Content JSON Returned:<br>%s", invalidJSONResponse.getData()));
        } catch (JsonProcessingException ex) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, String.format("Bad Response From DAI: Could not parse JSON response into invalid response.<br>Content JSON: %s<br>", contentJSON));
        }
    }

    /**
     * Processes the HTTP status code from the DAI server response. If the status code indicates an error,
     * the method displays an error dialog to the user and returns false. If the status code indicates success,
     * the method returns true.
     *
     * @param statusCode the HTTP status code from the DAI server response
     * @param waitingPage the JDialog waiting page that is currently displayed to the user
     * @param url the URL of the DAI server that was queried
     * @param worker the SwingWorker that is currently running
     * @return true if the HTTP status code indicates success, false otherwise
     */
    private boolean processHTTPStatusCode(int statusCode, JDialog waitingPage, String url, SwingWorker<? extends BasicResponse, Void> worker) {
        // Determine the response type based on the HTTP status code
        String responseType = "";
        if (statusCode >= 100 && statusCode < 200) {
            responseType = "informational";
        } else if (statusCode >= 300 && statusCode < 400) {
            responseType = "redirection";
        } else if (statusCode >= 400 && statusCode < 500) {
            responseType = "client error";
        } else if (statusCode >= 500 && statusCode < 600) {
            responseType = "server error";
        } else if (statusCode >= 600) {
            responseType = "unknown";
        }

        // If the response type is empty, but the status code is not 200 (OK), then there was a critical error
        if ((responseType.isEmpty() || responseType.isBlank()) && statusCode != HttpURLConnection.HTTP_OK) {
            responseType = "critical error";
        }

        // Handle error responses
        if (statusCode >= 400 && statusCode < 500) {
            String errorMessage = String.format("Search failed. SignStream was unable to connect to the DAI Server: [ %s ]. The target page was not found.", url);
            String errorTitle = String.format("DAI Video Search Failure - (%d)", statusCode);
            int optionType = JOptionPane.DEFAULT_OPTION;
            int messageType = JOptionPane.WARNING_MESSAGE;
            String[] options = {"OK"};

            // A cancelled search still gets false but no dialog, so closing the waiting page does
            // not leave an error popup behind.
            if (worker.isCancelled()) {
                SS3SignStreamApplication.logger.log(Level.INFO, "DAI Video POST Request Cancelled");
                return false;
            }

            JOptionPane.showOptionDialog(waitingPage, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        } else if (!responseType.isEmpty() || !responseType.isBlank()) {
            // Handle other responses
            final String errorMessage = String.format("DAI Video Search Failed. DAI Search returned a %s response (%d). Likely, the DAI server is down, or this is a bug.", responseType, statusCode);
            final String errorTitle = String.format("DAI Video Search Failure - (%d)", statusCode);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.WARNING_MESSAGE;
            final String[] options = {"OK"};

            if (worker.isCancelled()) {
                SS3SignStreamApplication.logger.log(Level.INFO, "DAI Video POST Request Cancelled");
                return false;
            }

            JOptionPane.showOptionDialog(waitingPage, createEditorPane(divideString(50, errorMessage, "<br>")), errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        }

        // Return true if the HTTP status code indicates success
        return true;
    }

    /**
     * Processes the DAI response from the server.
     *
     * @param waitingPage The parent component of the error dialog.
     * @param daiResponseCode The DAI response code to be processed.
     * @param daiResponseMessage The DAI response message to be displayed if the DAI response is not successful.
     * @return True if the DAI response is successful, false otherwise.
     */
    private boolean processDAIResponseCode(JDialog waitingPage, int daiResponseCode, String daiResponseMessage) {
        // If the DAI response is not successful, show an error message.
        if (daiResponseCode != SUCCESS) {
            // A null server message is shown as an empty string rather than "null".
            final String errorMessage = String.format("We're sorry, the DAI Search Failed<br>DAI Status Code Provided: %d. <br>DAI Response Provided: %s", daiResponseCode, daiResponseMessage == null ? "" : daiResponseMessage);
            final String errorTitle = String.format("DAI Error: %s", daiResponseCode);
            final int optionType = JOptionPane.DEFAULT_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};

            JOptionPane.showOptionDialog(waitingPage, createEditorPane(errorMessage), errorTitle, optionType, messageType, null, options, options[0]);
            return false;
        }
        // Return true if the DAI response is successful.
        return true;
    }

    /**
     * Recursively deletes the contents of a directory and the directory itself.
     *
     * @param directory The directory to be deleted.
     */
    private void deleteDirectory(File directory) {
        // Get all files in the directory and recursively delete them if they are directories.
        if (directory.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped and only the final
            // delete is attempted.
            final File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else if (directory.exists() && !file.delete()) {
                        // If a file cannot be deleted, log a warning message.
                        SS3SignStreamApplication.logger.log(Level.WARNING, String.format("Failed to delete %s", file));
                    }
                }
            }
        }

        // Delete the directory itself if it is empty. If the directory cannot be deleted, log a warning message.
        if (!directory.delete()) {
            SS3SignStreamApplication.logger.log(Level.WARNING, String.format("Failed to delete %s", directory));
        }
    }
}
