package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.fivelayer.model.StorageEntity;
import com.pelmelio.ui.topo.fivelayer.model.VirtualizationAssociation;
import com.pelmelio.ui.topo.fivelayer.model.VirtualizationEntity;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

// Package protection, user of this class should not have to understand
// the underlying implementation, rather, just use ModelBuilder. The callbacks
// are SAX specific and the larger FiveLayerModel can be thought of as a
// transparent workpiece as defined by the creational design pattern
// of the same name. It is being built in a piecemeal fashion and this is
// accomplished using events from SAX.
class ModelBuilderHandler extends DefaultHandler
	implements ContentHandler, ErrorHandler {
		
	/**
	 * Words used to build the log line for parse problems, e.g. "Warning at Line 12 : message".
	 */
	public static final String WORDS_AT_LINE = "at Line";
	public static final String WORDS_ERROR = "Error";	
	public static final String WORDS_WARNING = "Warning";
	public static final String WORDS_FATAL_ERROR = "Fatal Error";	
	
	/**
	 * Prefix joined to an element name to form a model class name, so "Plex" loads
	 * com.pelmelio.ui.topo.fivelayer.model.Plex. The trailing dot is required.
	 */
	public static final String MODEL_PACKAGE = "com.pelmelio.ui.topo.fivelayer.model.";
	
	// Container elements which are skipped while building the model.
	public static final String[] ELEMENTS_TO_EXCLUDE = 
	{
		"FiveLayerModel"
	,	"Entities"	
	,	"StorageVolumes"
	,	"Plexes"
	,	"ExtentPools"
	, 	"DriveExtents"
	,	"PhysicalDrives"
	,	
		 "Associations"
	,	"StorageVolumePlexAssociations"
	,	"PlexExtentPoolAssociations"
	,	"ExtentPoolDriveExtentAssociations"
	,	"DriveExtentPhysicalDriveAssociations"
	};
	
	// Error to be reported from back end.	
	private static final String ERROR_ELEMENT_SUBSTRING = "ERROR";
	/**
	 * Matched against the end of the element name, so any element whose name ends in "Assoc" is
	 * treated as an association.
	 */
	private static final String ASSOC_ELEMENT_SUBSTRING = "Assoc";
	private static final String REF_ELEMENT_SUBSTRING = "Ref";		
	
	/**
	 * Both error() and fatalError() add to numErrors; warnings are counted apart.
	 */
	protected int numErrors = 0;
	protected int numWarnings = 0;
	protected int numElements = 0;
	
	public int getNumErrors()
	{
		return numErrors;
	}

	public int getNumWarnings()
	{
		return numWarnings;
	}
	
	public int getNumElements()
	{
		return numElements;
	}
					
	/**
	 * Holds only associations that are open. Entities are added to the model straight away and are
	 * never pushed.
	 */
	private Stack elementStack;
	private FiveLayerModel workpiece;
	/**
	 * Set only while inside an ERROR element, so that characters() records the text it contains.
	 */
	private volatile boolean inError = false;
			
	// Constructor	
	public ModelBuilderHandler(FiveLayerModel workpiece)
	{
		this.workpiece = workpiece;
		elementStack = new Stack();
	}

	public void startElement(String namespaceURI, String localName,
		String qName, Attributes atts) throws SAXException
	{
		// the objects to be created here.
		VirtualizationEntity ve = null;
		VirtualizationAssociation assoc = null;
		// Counts every element, including the skipped container elements.
		numElements++;

		try
		{
			// Some element types are ignored. First check if this element
			// is of a type we will ignore.
			if ( ! shouldSkipElement(qName) )
			{
				// An error element has been encountered. This is thrown
				// by the back end and is tagged in the xml. Set a flag
				// allowing the characters method to display the error.
				if ( isError(qName) )
				{
					RuntimeLogger.logError(1, "Error Received From Topology Server");
					inError = true;
				}
				// An association element has been encountered
				else if ( isAssociation(qName) )
				{
					// The order of the tests matters. A name that starts with "ERROR" is caught
					// before the Assoc and Ref suffix tests, and any name that is none of these is
					// loaded as an entity class.
					assoc = constructAssoc(qName);
					elementStack.push(assoc);
				}
				// An association reference has been encountered. In other
				// words, and association attribute/attribute value pair.
				else if ( isAssocRef(qName) )
				{
					// A Ref element is expected to be nested inside an open association. With an
					// empty stack, peek throws, and the catch below logs the exception.
					adornAssoc((VirtualizationAssociation)elementStack.peek(), atts);
				}
				// Assume this is an entity. Any other element is an error
				// at this point.
				else
				{
					ve = constructEntity(qName);
					adornEntity(ve, atts);
					// A true return is treated as a duplicate key and is logged. Parsing goes on
					// either way.
					if ( workpiece.addEntity(ve) )
					{
						// This should not happen.
						RuntimeLogger.logError(1, "Detected duplicate entity key: "+ve.getKey());
					}
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions are logged and not rethrown, so one bad element never stops the parse.
			RuntimeLogger.logError(1, e);
		}
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		VirtualizationAssociation assoc;
		
		// An association is done. Pop it off the element stack and add
		// it to the workpiece.
		if (isAssociation(qName))
		{
			try
			{
				// The pop happens only when the top of the stack has the same class name as the
				// closing tag. On a mismatch, the stack is left as it is and the mismatch is
				// logged.
				assoc = (VirtualizationAssociation)elementStack.peek();	
				if (null != assoc && qName.equals(assoc.getClassBasename()))
				{
					assoc = (VirtualizationAssociation)elementStack.pop();	
					// A true return means a duplicate association key, which is logged.
					if (workpiece.addAssociation(assoc))
					{
						RuntimeLogger.logError(1,
							ResourceManager.getString("Topology.DUPKEY")
							+assoc.getKey());
					}
				}
				else
				{
					RuntimeLogger.logError(1,
						"Unexpected or null association found on the stack.");
				}
			}
			catch (Exception e)
			{				
				RuntimeLogger.logError(1, e);
			}
		}
		// The end of an error tag has been detected.
		else if (isError(qName))
		{
			inError = false;
		}
	}
		
	// We are interested in the contents of the characters element
	// only if it happens to follow an error tag received from a
	// back end. In this case, store the error string in the model
	// and log it.
	public void characters(char[] ch, int start, int length)
		throws SAXException 
	{			
		String s;
		
		if (inError)
		{
			// SAX may split one text run across several calls, so each chunk replaces the stored
			// message and is logged on its own.
			s = new String(ch, start, length);
			workpiece.setErrorMessage(s);
			RuntimeLogger.logError(1, s);
		}
	}
	
	private static boolean shouldSkipElement(String qName)
	{
		for ( int i = 0; i < ELEMENTS_TO_EXCLUDE.length ; i++ )
		{
			if ( ELEMENTS_TO_EXCLUDE[i].equals( qName ))
			{
				return true; 
			}
		}

		return false;
	}
	
	// Returns true if the element starts with "ERROR".
	private static boolean isError(String qName)
	{
		if (qName.startsWith(ERROR_ELEMENT_SUBSTRING))
			return true;
		else
			return false;	
	}
		
	// Returns true if this element ends with "Assoc"
	private static boolean isAssociation(String qName)
	{
		if (qName.endsWith(ASSOC_ELEMENT_SUBSTRING))
			return true;
		else
			return false;	
	}
	
	// Returns true if this element ends with "Ref"
	private static boolean isAssocRef(String qName)
	{
		if (qName.endsWith(REF_ELEMENT_SUBSTRING))
			return true;
		else
			return false;
	}
			
	private static VirtualizationEntity constructEntity(String qName)
		throws ClassNotFoundException, InstantiationException,
		IllegalAccessException
	{
		Object entity = null;		
		String className = classNameFromElement(qName);
		// The element name must match a model class that has a public no-argument constructor.
		// Otherwise the exception goes to the catch in startElement.
		entity = Class.forName(className).newInstance();
		return (VirtualizationEntity)entity;
	}
	
	private static VirtualizationAssociation constructAssoc(String qName)
		throws ClassNotFoundException, InstantiationException,
		IllegalAccessException
	{
		Object entity = null;		
		String className = classNameFromElement(qName);
		entity = Class.forName(className).newInstance();
		return (VirtualizationAssociation)entity;		
	}
	
	private static String classNameFromElement(String qName)
	{
		String s = new String(MODEL_PACKAGE + qName);
		return s;
	}
	
	// Set the attribute/value pairs in the entity.
	private static void adornEntity(VirtualizationEntity ve, Attributes atts)
	{
		for (int i=0; i<atts.getLength(); i++)
		{
			try
			{
				ve.setAttributeByName( atts.getQName(i), atts.getValue(i) );
			}
			catch (Exception e)
			{
				RuntimeLogger.logError(1, e);
			}
		}
	}
		
	// We only care about the name in association Refs
	// Here we are binding the "antecedent" reference and then
	// the "dependent" reference. If someone were to change
	// the order or the names in the XML of those elements,
	// we would be hosed.
	private static void adornAssoc(VirtualizationAssociation assoc,
		Attributes atts) throws IllegalArgumentException
	{
		// Make sure we are not adorning a null association.
		if ( null == assoc )
		{
			throw new IllegalArgumentException(
				"null association object passed in");
		}
		
		// Only the Name attribute of a Ref is read. The first Ref fills the antecedent and the
		// second fills the dependent, which relies on both starting as "uninitialized". A third
		// Ref throws.
		String s = atts.getValue(StorageEntity.ATTR_NAME_NAME);
		
		// We should have received a server object ID, but not always.
		if ( null == s )
		{
			throw new IllegalArgumentException(
				"association subelement with null name found");
		}
		else if ("uninitialized".equals(
			assoc.getAntecedent()) )
		{	
			assoc.setAntecedent(s);	
		}
		else if ("uninitialized".equals(
			assoc.getDependent()) )
		{	
			assoc.setDependent(s);
		}
		else
		{
			throw new IllegalArgumentException(
				"association subelement with full attributes found");			
		}
	}

	// For the ErrorHandler Interface.
	public void warning (SAXParseException e)
		throws SAXException
	{
		numWarnings++;
		printParseException (WORDS_WARNING, e);		
	}

	// For the ErrorHandler Interface
	public void error (SAXParseException e)
		throws SAXException
	{
		numErrors++;			
		printParseException (WORDS_ERROR, e);	
	}

	// For the ErrorHandler Interface
	public void fatalError (SAXParseException e)
		throws SAXException
	{
		numErrors++;
		printParseException (WORDS_FATAL_ERROR, e);
	}

	// Private method to install parse exceptions in the runtime log.
	private void printParseException (
      String message_type,
      SAXParseException e) 
	{      
		String buf = "";
		// Builds text such as "Error at Line 42 : message". The line number comes from the parser
		// and may be -1 when it is not known.
		buf = buf + message_type + " " + WORDS_AT_LINE + " " + 
      Integer.toString(e.getLineNumber())
			+ " : " + e.getMessage();
      RuntimeLogger.logError(1,buf);
	}
};
