/*
 * Shows a modal dialog where the user picks one job control template and one object card from two
 * sorted lists, then passes the assembled ProActivityTemplate to the sequence controller. The
 * constructor builds the widgets and then issues a template-list dispatch request with itself as
 * the requester. acceptDispatchedResult stores the returned templates in dataList, fills both
 * lists and calls display. display blocks in the modal show until Select or Cancel hides the
 * dialog, then reports whether an object card was recorded in pTemplate. Selecting an entry in
 * either list rewires that list's Explain button to a JavaHelp topic.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.framework.proactivity.ProActivityScriptChoices;
import com.pelmelio.framework.proactivity.ProActivitySequenceController;
import com.pelmelio.framework.proactivity.dispatch.ProActivityTemplateNameListSelectionDispatcher;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.help.BadIDException;
import javax.help.InvalidHelpSetContextException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActionSelectionDialog extends JDialog implements ISimpleObjectDispatchRequester
{
	private static final String RMI_FACTORY_NAME = "com.pelmelio.framework.proactivity.rmi.factories.ProActivityTemplateListFactory";
	private static final String WARNING_TEXT = ResourceManager.getString("ActionSelectionDialog.Warning");
	private static final String OCT_HELP_PREFIX = "Actions_OCT_";
	private static final String JCT_HELP_PREFIX = "Actions_JCT_";
	/**
	 * Default size of the dialog, in pixels; initialize applies it and turns off resizing, so the
	 * size stays fixed.
	 */
	private static final int DEFAULT_HIEGHT = 363;
	private static final int DEFAULT_WIDTH = 415;
	protected static final String HELP_ERROR_MESSAGE = ResourceManager.getString("ActionSelectionDialog.Error.Help");
	/**
	 * One listener instance is shared by every Explain button, so wireInJavaHelp can remove it by
	 * identity before adding it again.
	 */
	private static ActionListener helpListener =  new HelpListener(HELP_ERROR_MESSAGE);
	private ProActivitySequenceController controller;
	private JListWithTooltips jobTemplateList;
	private JListWithTooltips objCardList;	
	/**
	 * Stored and returned for the dispatch framework through getDispatchID and setDispatchID;
	 * nothing else in this class reads it.
	 */
	private long dispatchID;
	/**
	 * The template being assembled from the user's choices. It is created on demand by the
	 * setSelected methods and handed to the controller on Select.
	 */
	private ProActivityTemplate pTemplate;
	private ProActivityScriptChoices choices;
	private boolean isLaunchForMainFrame = false;
	/**
	 * Starts empty, so display returns false until a dispatch result has supplied the template
	 * list. The setSelected methods search this list for matching cards.
	 */
	private List dataList = new ArrayList();
	private String storageType;
	private Map agtObjMap;
	
	public ActionSelectionDialog(JFrame root,
								 ProActivitySequenceController oSequenceCtr,
	                             boolean isLanuchForMainFrame)
	{
		super(root);
		// A controller is required because the Select button hands the finished template to it.
		if(oSequenceCtr == null)
		{
			throw new IllegalArgumentException("controller is null");
		}
		this.controller = oSequenceCtr;
		// The lists must exist before the dispatch request is issued, because the result handler
		// calls populate on them.
		initialize();
		// If it's true, then ProActivity is launched from MainFrame's ProActivity menu.
		this.isLaunchForMainFrame = isLanuchForMainFrame;
		// Outside the main-frame launch, the agent map must be non-empty, and the same map is
		// passed to the dispatcher. The main-frame launch passes null instead.
		if(!isLaunchForMainFrame)
		{
			agtObjMap = oSequenceCtr.getAgentInfoMap();
			if(agtObjMap == null || agtObjMap.isEmpty())
			{
				throw new IllegalStateException("Agent Info can not be null.");
			}
		}else
		{
			agtObjMap = null;
		}
		ProActivityTemplateNameListSelectionDispatcher oDispatcher = new ProActivityTemplateNameListSelectionDispatcher(
				RMI_FACTORY_NAME, ProActivityTemplate.elementList, agtObjMap, false);
		// Issues the dispatcher and this frame finally calls display()
		oDispatcher.issueRequest(this);
	}
		
	/**
	 * Both arrays are sorted in place by their natural ordering before being shown, so the
	 * caller's arrays are reordered. A null array is handed on unsorted.
	 */
	public void populate(Object[] jobs, Object[] objCards)
	{
		if (jobs != null)
		{
			Arrays.sort(jobs);
		}
		
		if (objCards != null)
		{
			Arrays.sort(objCards);
		}
		
		jobTemplateList.setListData(jobs);
		objCardList.setListData(objCards);
	}
	
	private void initialize()
	{
		this.setTitle(ResourceManager.getString("ActionSelectionDialog.Available_ProActivity_Actions"));
		this.setSize(DEFAULT_WIDTH, DEFAULT_HIEGHT);
		this.setResizable(false);
		Container cp = this.getContentPane();
		JPanel jpRoot = new JPanel();
		jpRoot.setLayout(new BorderLayout());
		JPanel jpLists = createListsBoxPanels();
		JPanel jpButtons = createButtonPanel();
		jpRoot.add(jpLists, BorderLayout.CENTER);
		jpRoot.add(jpButtons, BorderLayout.SOUTH);		
		// Being modal makes show and setVisible(true) block the caller until the dialog is hidden,
		// which display relies on.
		setModal(true);
		cp.add(jpRoot);
	}
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		FlowLayout f = new FlowLayout();
		f.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(f);
			
		JButton selectButton = new JButton(ResourceManager.getString("ActionSelectionDialog.Select"));
		// Both lists need a selection; otherwise only a warning is shown and the dialog stays
		// open. Hiding comes first, then the chosen names are copied into pTemplate and the
		// template goes to the controller.
		selectButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				Object objCard = objCardList.getSelectedValue();
				Object jobTemplate = jobTemplateList.getSelectedValue();
				if(objCard == null || jobTemplate == null)
				{
					JOptionPane.showMessageDialog(null, WARNING_TEXT,
						ResourceManager.getString("Warning"),
	                    JOptionPane.WARNING_MESSAGE);
				}else
				{
					setVisible(false);
					setSelectedObjectCard((String)objCard);
					setSelectedJobCard((String)jobTemplate);
					controller.setTemplate(pTemplate);
				}
			}
		});
			
		JButton cancelButton = new JButton(ResourceManager.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				setVisible(false);
			}
		});
		
		// Both buttons share one 74 by 30 size so they line up evenly.
		Dimension sz = new Dimension(74, 30);			
		selectButton.setPreferredSize(sz);
		cancelButton.setPreferredSize(sz);
		// FlowLayout ignores the BorderLayout constraints, so the buttons appear in the order they
		// are added: Select, then Cancel, aligned to the trailing edge.
		buttonPanel.add(selectButton, BorderLayout.WEST);
		buttonPanel.add(cancelButton, BorderLayout.EAST);
		return buttonPanel;
	}
	
	/**
	 * Each axis is handled on its own. When the parent is narrower than the dialog, the dialog is
	 * centred on it: a 300-wide parent and a 415-wide dialog give x = (300 - 415) / 2 = -57 plus
	 * the parent's x. Otherwise the dialog's edge aligns with the parent's edge.
	 */
	private void positionOnParent()
	{
		Container parent = getParent();
		Point pLoc = parent.getLocationOnScreen();
		Dimension pSize = parent.getSize();
		Dimension mySize = getSize();
		
		int x, y;
		if (pSize.width < mySize.width)
		{
			x = (pSize.width - mySize.width) / 2;
			x += pLoc.x;
		}
		else
		{
			x = pLoc.x;
		}
		if(pSize.height < mySize.height)
		{
			y = (pSize.height - mySize.height) / 2;
			y += pLoc.y;
		}
		else
		{
			y = pLoc.y;
		}
		
		setLocation(x, y);
		requestFocus();
	}
	
	/**
	 * Falls back to the shared error-message listener when no HelpService is registered. The
	 * helpListener is removed first so that repeated selections never stack duplicate listeners.
	 */
	private static void wireInJavaHelp(final JButton htrigger,
            String key)
	{
		HelpService service = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");
		if (service == null)
		{
			htrigger.removeActionListener(helpListener);
			htrigger.addActionListener(helpListener);
			return;
		}
		htrigger.removeActionListener(helpListener);
		service.disableHelpButtonTrigger(htrigger); //Remove any outgoing connections.
		// The key is tested by making it the current ID and then restoring the previous ID. A
		// BadIDException means the topic is unknown, so the button falls back to the error-message
		// listener.
		javax.help.Map.ID previousID = service.getHb().getCurrentID();
		try
		{
			service.getHb().setCurrentID(key);
			service.getHb().setCurrentID(previousID);
		}catch (InvalidHelpSetContextException e)
		{
			// An invalid help-set context is only logged, and the code falls through to enable the
			// trigger with the key anyway.
			logException(e);
		}catch (BadIDException e)
		{
			//Use error message instead, if user clicks.
			htrigger.addActionListener(helpListener);
			return;
		}
		service.enableHelpButtonTrigger(htrigger, key);
	}

	/**
	 * Places the template panel and the card panel side by side, 35 pixels apart, inside a titled
	 * border.
	 */
	private JPanel createListsBoxPanels()
	{
		JPanel jpBox = new JPanel();
		jpBox.setLayout(new BorderLayout());
		TitledBorder tBorder = BorderFactory.createTitledBorder(ResourceManager.getString("ActionSelectionDialog.ProActivity_Templates"));
		JPanel jpRoot = new JPanel();
		jpRoot.setBorder(tBorder);
		jpRoot.setLayout(new BorderLayout());
		JPanel jpJobTemplate = createTemplatePanel();
		JPanel jpCards = createCardsPanel();
		FlowLayout fLayout = new FlowLayout();
		fLayout.setHgap(35);
		JPanel jpTmp = new JPanel();
		jpTmp.setLayout(fLayout);
		jpTmp.add(jpJobTemplate);
		jpTmp.add(jpCards);
		jpBox.add(jpTmp, BorderLayout.CENTER);
		jpBox.setBackground(Color.RED);
		jpRoot.add(jpBox, BorderLayout.CENTER);
		jpRoot.setSize(new Dimension(385, 330));
		jpRoot.setMaximumSize(new Dimension(385, 330));
		return jpRoot;
	}
	
	private JPanel createTemplatePanel()
	{
		JPanel jp = new JPanel();
		jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
		JLabel title = new JLabel(ResourceManager.getString("ActionSelectionDialog.Job_Control_Templates"));
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		final JButton templateExplain = new JButton(ResourceManager.getString("ActionSelectionDialog.Explain"));
		templateExplain.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		jobTemplateList = new JListWithTooltips();
		jobTemplateList.setSize(90, 162);
		jobTemplateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Reacts only to the final event of a selection change. It builds a help key from the
		// prefix and the selected text, so a selection shown as "Backup" gives
		// "Actions_JCT_Backup".
		jobTemplateList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
				if(evt.getValueIsAdjusting() == false)
				{
					Object curSelectedValue = jobTemplateList.getSelectedValue();
					if(null != curSelectedValue)
					{
						String cardKey = new StringBuffer().append(JCT_HELP_PREFIX).append(curSelectedValue.toString()).toString();
						wireInJavaHelp(templateExplain, cardKey);
					}
				}
			}			
		});
		JScrollPane jsp = new JScrollPane(jobTemplateList);
		jsp.setPreferredSize(new Dimension(138, 215));
		jsp.setAlignmentX(Component.CENTER_ALIGNMENT);
		jp.add(title);						
		jp.add(jsp);
		
		jp.add(templateExplain);
		jp.setSize(138, 274);
		return jp;
	}
			
	private JPanel createCardsPanel()
	{
		JPanel jpCards = new JPanel();
		// PAGE_AXIS lays the elements out from top to bottom
		jpCards.setLayout(new BoxLayout(jpCards, BoxLayout.PAGE_AXIS));		
		JLabel title = new JLabel(ResourceManager.getString("ActionSelectionDialog.Skeleton_Control_Cards"));
		// set horizontal alignment to center in its container
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		final JButton templateExplain = new JButton(ResourceManager.getString("ActionSelectionDialog.Explain"));
		 //set horizontal alignment to center in its container
		templateExplain.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		objCardList = new JListWithTooltips();
		objCardList.setSize(90, 162);
		objCardList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Works like the template list's listener but uses the OCT prefix, so "Backup" gives
		// "Actions_OCT_Backup" for this Explain button.
		objCardList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
				// A flag indicating that the event may be one of a series of events.
				if(evt.getValueIsAdjusting() == false)
				{
					Object curSelectedValue = objCardList.getSelectedValue();
					if(null != curSelectedValue)
					{
						String cardKey = new StringBuffer().append(OCT_HELP_PREFIX).append(curSelectedValue.toString()).toString();
						wireInJavaHelp(templateExplain, cardKey);
					}
				}
			}			
		});
		JScrollPane jsp = new JScrollPane(objCardList);
		jsp.setPreferredSize(new Dimension(138, 215));
		jsp.setAlignmentX(Component.CENTER_ALIGNMENT);
		jpCards.add(title);
		jpCards.add(jsp);		
		jpCards.add(templateExplain);
		jpCards.setSize(138, 274);				
		return jpCards;
	}
	
	/**
	 * Passing null matches no card, since String.equals(null) is false. These calls therefore only
	 * create pTemplate when it is absent, before the modal show blocks.
	 */
	public void show()
	{
		setSelectedJobCard(null);
		setSelectedObjectCard(null);
		super.show();
	}
	
	/**
	 * Positions the dialog over its parent before every showing. Hiding skips the positioning
	 * step.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			positionOnParent();
		}
		super.setVisible(b);
	}

	/**
	 * @return true if executed. false if dialog is cancelled.
	 */
	public boolean display ()
	{
		// Returns false straight away when no templates have been received. After the modal show
		// returns, the result depends on whether Select recorded an object card.
		if (dataList.isEmpty()){
			return false;
		}
		show();
		return (getSelectedCard() != null);
	}
	
	// Following class test is used for GUI layout
	public static void main(String args[])
	{
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch (ClassNotFoundException e)
		{
			logException(e);
		}catch(InstantiationException e)
		{
			logException(e);
		}catch(IllegalAccessException e)
		{
			logException(e);
		}catch(UnsupportedLookAndFeelException e)
		{
			logException(e);
		}
		
		JFrame parent = new JFrame();
		// Builds a dialog against a bare frame so the layout can be inspected; the button reopens
		// it on each press.
		final ActionSelectionDialog dia = new ActionSelectionDialog(parent, new ProActivitySequenceController(null), false);
		JButton testbtn = new JButton("Test!");
		testbtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				dia.show();
			}
		});
		parent.getContentPane().add(testbtn);
		parent.setSize(50, 100);
		parent.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		dia.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		parent.setVisible(true);
	}
	
	/**
	 * Sends the exception to the LogService obtained from ServiceMgr. It is shared by the
	 * look-and-feel setup, the help wiring and the help listener.
	 */
	private static final void logException(Exception e)
	{
		 LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
         logService.logMessage(e);
	}

	/**
	 * Reports the name of the first object card in pTemplate, or null when there is no template or
	 * it holds no cards. display uses this to decide whether the user confirmed a choice.
	 */
	private Object getSelectedCard()
	{
		if(pTemplate == null || pTemplate.getObjectCardObjList().isEmpty())
		{
			return null;
		}else
		{
			return ((ProActivityObjectCardObject) pTemplate.getObjectCardObjList().get(0)).getObjectCardName();
		}
	}

	private Object getSelectedTemplate()
	{
		if(pTemplate == null)
		{
			return null;
		}else
		{
			return ((ProActivityJobCardObject) pTemplate.getJobCardList().get(0)).getJobCardName();
		}
	}
	
	private void setStorageObjectType()
	{
		if(pTemplate == null)
		{
			pTemplate = new ProActivityTemplate();
		}
		List objCardNameList = pTemplate.getObjectCardObjList();
		if(objCardNameList.isEmpty() || objCardNameList.size() > 1)
		{
			throw new IllegalStateException("Only one object card can be selected.");
		}
		if(!isLaunchForMainFrame)
		{
			((ProActivityObjectCardObject) objCardNameList.get(0)).setObjectCardType(storageType);
		}else
		{
			((ProActivityObjectCardObject) objCardNameList.get(0)).setObjectCardType("");
		}
	}
	
	
	
	/**
	 * Scans dataList template by template, and the first card whose name equals the given name
	 * wins. Its name and type are copied into a new card that is appended to pTemplate's object
	 * card list. The search throws if that list already holds more than one card.
	 */
	private void setSelectedObjectCard(String name)
	{
		if(pTemplate == null)
		{
			pTemplate = new ProActivityTemplate();
		}
		boolean isFound = false;
		Iterator ito = dataList.iterator();
		while(ito.hasNext())
		{
			Object obj = ito.next();
			if(obj instanceof ProActivityTemplate)
			{
				Iterator itor = ((ProActivityTemplate) obj).getObjectCardObjList().iterator();
				while(itor.hasNext())
				{
					Object objCard = itor.next();
					if(objCard instanceof ProActivityObjectCardObject)
					{
						ProActivityObjectCardObject proCard = (ProActivityObjectCardObject) objCard;
						String cardName = proCard.getObjectCardName();
						proCard.getObjectCard();
						String storageType = proCard.getObjectCardType();
						if(cardName.equals(name))
						{
							List objCardNameList = pTemplate.getObjectCardObjList();
							if(objCardNameList.size() > 1)
							{
								throw new IllegalStateException("Only one template can be selected.");
							}
							ProActivityObjectCardObject pNewObjCard = new ProActivityObjectCardObject();													
							pNewObjCard.setObjectCardName(cardName);															
							pNewObjCard.setObjectCardType(storageType);
							objCardNameList.add(pNewObjCard);
							isFound = true;
							break;
						}
					}
				}
			}
			if(isFound)
			{
				break;
			}
		}				
	}
	
	/**
	 * Mirrors the object-card search for job cards. The first job card named name is copied, with
	 * its name and content, into a new card appended to pTemplate. The main-frame launch also
	 * fixes the template's OS type.
	 */
	private void setSelectedJobCard(String name)
	{
		if(pTemplate == null)
		{
			pTemplate = new ProActivityTemplate();
		}
		boolean isFound = false;
		Iterator it = dataList.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if(obj instanceof ProActivityTemplate)
			{
				Iterator itor = ((ProActivityTemplate) obj).getJobCardList().iterator();
				while(itor.hasNext())
				{
					Object objCard = itor.next();
					if(objCard instanceof ProActivityJobCardObject)
					{
						ProActivityJobCardObject proCard = (ProActivityJobCardObject) objCard;
						// As with object cards, the first matching card across all templates in
						// the list wins.
						if(proCard.getJobCardName().equals(name))
						{
							if(isLaunchForMainFrame)
							{
								// templates for MainFrame only support zos
								pTemplate.setOsType("zos");
							}
							List jobCardNameList = pTemplate.getJobCardList();
							ProActivityJobCardObject pNewJobCard = new ProActivityJobCardObject();
							pNewJobCard.setJobCard(proCard.getJobCard());							
							pNewJobCard.setJobCardName(proCard.getJobCardName());							
							jobCardNameList.add(pNewJobCard);						
							isFound = true;
							break;
						}
					}
				}				
			}
			// Stops searching the data list once a match is found.
			if(isFound)
			{
				break;
			}
		}		
	}
	
	/**
	 * Handles only a result code of 0 with request ID 0. The returned list becomes dataList, which
	 * the setSelected methods search, and it also feeds ProActivityScriptChoices for the two list
	 * contents. The dialog is displayed only when that list is non-empty.
	 */
	public void acceptDispatchedResult(SimpleObjectDispatchResult result)
	{
		if(result.getResultCode() == 0)
		{
			if(result.getRequestID() == 0L)
			{
                ProActivityScriptChoices choices = new ProActivityScriptChoices((List)result.getData());
                dataList = (List)result.getData();
                populate(choices.getJobCardNames(), choices.getObjectCardNames());
                if(dataList != null && !dataList.isEmpty())
                {
                	display();
                }
			}
		}
	}
	
	public void dispose()
	{
		super.dispose();
	}
	
	public long getDispatchID(){
        return dispatchID;
    }

    public void setDispatchID(long newDispatchID){
        dispatchID = newDispatchID;
    }
    
    /**
     * A fallback for Explain buttons with no usable help topic: a click shows the fixed error text
     * in a message dialog.
     */
    private static final class HelpListener
    implements ActionListener
{

private final String help_error_message;

private HelpListener(String help_error_message)
{
    this.help_error_message = help_error_message;
}

public void actionPerformed(ActionEvent e)
{
    // Any exception raised while showing the message is logged rather than passed back to the
    // event dispatcher.
    try
    {
        showErrorMessage(help_error_message);
    }catch (Exception ex)
    {
        logException(ex);
    }
}

private static void showErrorMessage(String message)
{
    JOptionPane.showMessageDialog(null, message);
}
}
}
