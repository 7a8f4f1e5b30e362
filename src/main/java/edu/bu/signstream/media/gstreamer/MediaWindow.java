/*
 * Builds the window of one medium and paints video frames in it. A video window holds a Picture
 * sized 480×270 until the first frame resizes it, while an audio window holds a label with the
 * title. The components and the frame all get the shared video control key listener, and windows
 * are cascaded by order so several media do not open on top of each other.
 */
package edu.bu.signstream.media.gstreamer;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.frame.SSFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * The window of one medium: the current picture of a video, or the file name of an audio file.
 * The Left and Right keys step the media here as in the main window.
 */
public class MediaWindow extends SSFrame {

  private static final long serialVersionUID = 1L;

  private static final int MAX_INITIAL_WIDTH = 640;
  private static final Dimension DEFAULT_VIDEO_SIZE = new Dimension(480, 270);
  private static final Dimension AUDIO_SIZE = new Dimension(320, 80);
  private static final int CASCADE = 30;

  private final Picture picture;
  private boolean sizedToVideo = false;

  MediaWindow(String title, boolean video, int order) {
    super(title);
    // Hiding keeps the window for the next display; GstMedia clears its displayed flag on closing.
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    if (video) {
      picture = new Picture();
      picture.setPreferredSize(DEFAULT_VIDEO_SIZE);
      picture.setFocusable(true);
      picture.addKeyListener(SS3Singleton.getVideoControlKeyListener());
      picture.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Clicking gives the picture focus so its key listener receives the Left and Right keys.
          picture.requestFocusInWindow();
        }
      });
      child().add(picture);
      pack();
      setLocation(CASCADE * order, CASCADE * order);
    } else {
      picture = null;
      JLabel label = new JLabel(title, JLabel.CENTER);
      label.setFocusable(true);
      label.addKeyListener(SS3Singleton.getVideoControlKeyListener());
      child().add(label);
      setSize(AUDIO_SIZE);
      // Audio windows sit ten steps lower, e.g. order 1 at (30, 330), below the cascaded video
      // windows.
      setLocation(CASCADE * order, CASCADE * (order + 10));
    }
    addKeyListener(SS3Singleton.getVideoControlKeyListener());
  }

  /**
   * The first picture sizes the window to the video, at most MAX_INITIAL_WIDTH wide.
   */
  void showImage(BufferedImage image) {
    if (picture == null) {
      return;
    }
    picture.image = image;
    if (!sizedToVideo) {
      sizedToVideo = true;
      // Only shrinks: a 1920×1080 frame gives scale 1/3, so 640×360, while a 320-wide frame keeps
      // its size.
      double scale = Math.min(1.0, (double) MAX_INITIAL_WIDTH / image.getWidth());
      picture.setPreferredSize(new Dimension((int) (image.getWidth() * scale), (int) (image.getHeight() * scale)));
      pack();
    }
    picture.repaint();
  }

  /**
   * Paints the picture as large as fits, keeping its proportions, on black.
   */
  private static class Picture extends JComponent {

    private static final long serialVersionUID = 1L;

    private BufferedImage image = null;

    @Override
    protected void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(Color.BLACK);
      g2.fillRect(0, 0, getWidth(), getHeight());
      if (image == null) {
        return;
      }
      // The smaller ratio fits the whole image; e.g. a 640×360 image in a 640×480 area scales by
      // 1.0, leaving 60 px black bars above and below.
      double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
      int w = (int) (image.getWidth() * scale);
      int h = (int) (image.getHeight() * scale);
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    }
  }
}
