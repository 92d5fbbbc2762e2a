package com.pelmelio.ui;

import com.pelmelio.util.ConvertContextKey;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * TrafficIndicatorPanel shows a still icon while idle and an animated icon
 * while queries are running, that is between start() and stop().
 * <p>
 * The images shown at stop/start can be changed via
 * <code>setAnimatedImageIcon()</code> and <code>setStillImageIcon()</code>,
 * prior to calling <code>start()</code>.
 */
public class TrafficIndicatorPanel extends JPanel {
	/**
	 * Serialization version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stores the still image
	 */
	private ImageIcon mStillImageIcon = null;

	/**
	 * Stores the animated image
	 */

	private ImageIcon mAnimatedImageIcon = null;

	/**
	 * Still Icon location for pivoting.
	 */
	private Icon mStillIcon = null;
	/***
	 * Animated Icon location for pivoting.
	 */
	private Icon mAnimatedIcon = null;

	/**
	 * Displays the Net Activity state
	 */

	private JLabel mNetIndicatorLabel = null;

	/**
	 * State of Queries in progress
	 */
	private boolean fNetQueryInProgress = false;

	/**
	 * Used to keep track of multiple simultaneous queries.
	 */
	private int queryCount = 0;
	
	/**
	 * Toolbar button that stops the running query
	 */
	private JButton stopButton = null;
	
	/**
	 * Toolbar button that refreshes the display
	 */
	private JButton refreshDisplayButton = null;

	public TrafficIndicatorPanel() {
		super();
		this.init(null, null);
	}

	public TrafficIndicatorPanel(String stillImagePath, String animatedImagePath) {
		super();

		this.init(
				new ImageIcon(this.getClass().getResource(stillImagePath)),
				new ImageIcon(this.getClass().getResource(animatedImagePath)));
	}

	public TrafficIndicatorPanel(ImageIcon stillImage, ImageIcon animtedImage) {
		this.init(stillImage, animtedImage);
	}

	/**
	 * Each image icon also serves as the icon shown on the label, so the setters below must update
	 * both fields together.
	 */
	private void init(ImageIcon stillImage, ImageIcon animatedImage) {
		this.mStillImageIcon = stillImage;
		this.mStillIcon = mStillImageIcon;
		this.mAnimatedImageIcon = animatedImage;
		this.mAnimatedIcon = mAnimatedImageIcon;

		mNetIndicatorLabel = new JLabel("", mStillImageIcon, JLabel.CENTER);
		// Need to allocate the label fro the full capacity of the image for
		// repainting!
		mNetIndicatorLabel.setMaximumSize(new Dimension(35,30));
		mNetIndicatorLabel.setMinimumSize(new Dimension(35,30));
		mNetIndicatorLabel.setPreferredSize(new Dimension(35,30));

		this.add(mNetIndicatorLabel);
		repaint();
	}

	/**
	 * Looks up the <code>Stop</code> and <code>Refresh</code> buttons on the
	 * toolbar by their localized names and disables both.
	 * 
	 * @param toolBar
	 *            reference to a window toolbar
	 */
	public void initRefreshDisplayAndStopButtons(TCToolBar toolBar) {
		// The toolbar lookup is by localized text. If no button carries that text, the later
		// setEnabled call fails.
		if (null == stopButton){
			stopButton = (JButton)toolBar.getComponent(ResourceManager.getString("Stop_Thread"));
		}

		
		// The function does get called a couple of times
		// so no sense in re-initializing.		
		if (null == refreshDisplayButton){
			refreshDisplayButton = (JButton)toolBar.getComponent(ResourceManager.getString("Refresh"));
		}
		stopButton.setEnabled(false);
		refreshDisplayButton.setEnabled(false);
	}
	
	public void setEnableRefreshDisplayButton(boolean state){
		refreshDisplayButton.setEnabled(state);
	}

	public void setAnimatedImageIcon(ImageIcon animatedImage) {
		this.mAnimatedImageIcon = animatedImage;
		this.mAnimatedIcon = mAnimatedImageIcon;
	}

	public void setStillImageIcon(ImageIcon stillImage) {
		this.mStillImageIcon = stillImage;
		this.mStillIcon = mStillImageIcon;
	}

	/**
	 * used to testing quick access to queries
	 * 
	 * @return true while a query is in progress
	 */
	public boolean isNetQueryInProgress() {
		return fNetQueryInProgress;
	}

	/**
	 * A query has started: enables the stop button, disables the refresh
	 * button and shows the animated icon.
	 */
	public void start() {
		stopButton.setEnabled(true);
		refreshDisplayButton.setEnabled(false);
		mNetIndicatorLabel.setIcon(mAnimatedIcon);
		this.fNetQueryInProgress = true;
		queryCount++;
	}

	/**
	 * A query has finished. Once no queries are left, disables the stop
	 * button and shows the still icon again.
	 */
	public void stop() {
		// Extra stop() calls can drive the count below zero. It is reset to 0 here, so the next
		// start() again counts from 1. For example, start, start, stop, stop leaves the count at 0
		// and the still icon showing.
		queryCount--;
		if (queryCount <= 0) {
			stopButton.setEnabled(false); 
			
			//System state needs to be defined to turn on
			//the refresh display button.
			if (null != ConvertContextKey.getToolName()){
				refreshDisplayButton.setEnabled(true);
			}
			
			mNetIndicatorLabel.setIcon(mStillIcon);
			this.fNetQueryInProgress = false;
			queryCount = 0;
		}
	}

	/**
	 * This is for testing ONLY! Shows the panel with the animated image.
	 * 
	 * @param argv
	 */
	public static void main(String argv[]) {

		JFrame frame = new JFrame("Animated Test");
		TrafficIndicatorPanel traffic = new TrafficIndicatorPanel(
				"/com/pelmelio/ui/image/branded/PelmeLio/TCloudTrafficStill.gif",
				"/com/pelmelio/ui/image/branded/PelmeLio/TCloudTrafficAnimated.gif");
		// start() enables the stop button and disables the refresh button of the tool bar they sit on
		TCToolBar toolBar = new TCToolBar();
		toolBar.addComponent(ResourceManager.getString("Stop_Thread"), new JButton(ResourceManager.getString("Stop_Thread")));
		toolBar.addComponent(ResourceManager.getString("Refresh"), new JButton(ResourceManager.getString("Refresh")));
		traffic.initRefreshDisplayAndStopButtons(toolBar);
		traffic.start();

		// Passing "windows" as the first argument switches to the Windows look and feel. If that
		// look and feel cannot be loaded, the default stays.
		if (argv.length > 0 && argv[0].equals("windows")) {
			try {
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception exc) {
				// keep the default look and feel
			}
		}

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.getContentPane().add(traffic);
		frame.pack();
		frame.show();
	}
}
