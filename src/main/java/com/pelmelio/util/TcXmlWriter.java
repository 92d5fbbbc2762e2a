/*
 * Writes XML to an output stream one tag at a time, keeping a stack of the names of elements
 * opened but not yet closed so that closing tags come out in reverse order of opening. addElement
 * and addElementWithCDataValue build each start tag from a name and a Hashtable of attributes and
 * push the name when the element is left open; closeElement pops one name and closeAllElements
 * pops them all, then marks the writer closed. After that, element calls write nothing and raw XML
 * calls throw.
 */
package com.pelmelio.util;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class TcXmlWriter
{

   /**
    * Open element names with the innermost on top, so opening "a" then "b" makes closeAllElements
    * write "</b></a>".
    */
   private Stack elements = new Stack();
   private OutputStream myos = null;
   /**
    * Set only by closeAllElements and never cleared, so a closed writer stays closed.
    */
   private boolean connClosed=false;
   public TcXmlWriter(OutputStream os)
   {
      myos = os;
   }

   private String addAttributes(Hashtable attrs)
   {
      StringBuffer buff = new StringBuffer();
      // Attributes come out in Hashtable enumeration order, not insertion order, and each value is
      // written with &, < and " escaped.
      Enumeration keys = attrs.keys();
      if( null==keys ){
         return "";
      };
                
      while( keys.hasMoreElements() ){
         String key = (String) keys.nextElement();
         buff.append(key);
         buff.append("=\"");
         buff.append(String.valueOf(attrs.get(key)).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
         // Every pair ends with a space, so {id=1} yields `id="1" `.
         buff.append("\" ");
      } ;

      return buff.toString();
   }

   public void addElement(String element, Hashtable attrs,
      boolean closeElement)
      throws IOException
   {
      if (!connClosed) {
         StringBuffer elementBuff = new StringBuffer("<");
         elementBuff.append(element);
         elementBuff.append(" ");
         elementBuff.append(addAttributes(attrs));
         if (closeElement) {
            // With the spaces added above, an element "x" with {id=1} comes out as `<x id="1"
            // />`.
            elementBuff.append(" />");
         } else {
            elementBuff.append(" >");
         }
         if (!closeElement) {
            elements.push(element);
         }
        
         // getBytes uses the platform default charset.
         myos.write(elementBuff.toString().getBytes());
      }
     
   }

   public void closeAllElements()
      throws IOException
   {
      while (closeElement()) ;
      connClosed=true;
   }

   public boolean closeElement()
      throws IOException
   {
      if (elements.size() > 0) {
         StringBuffer elementBuff = new StringBuffer("</");
         elementBuff.append(elements.pop());
         elementBuff.append(">");
         myos.write(elementBuff.toString().getBytes());
         return true;
      }
      // Returning false on an empty stack is what ends the loop in closeAllElements.
      return false;
   }

   protected void finalize()
   {
      try {
         // Runs when the writer is garbage collected, closing any elements still open; an
         // IOException is handed to the LogService from ServiceMgr.
         closeAllElements();
      } catch (IOException e) {
         LogService logService = (LogService) ServiceMgr.
            getService("com.pelmelio.service.LogService");
         logService.logMessage(e);
      } ;
   }

   public String getCurrentElement()
   {
      // Stack.peek throws EmptyStackException when no element is open.
      return (String) elements.peek();
   }

   public void addXmlStringElement(String xml_string)
      throws IOException
   {
      if (!connClosed) {
         if (null==xml_string) {
            throw new IllegalArgumentException();
         }
         // The text is written as given, neither escaped nor pushed, so any tags it opens must
         // also close within it.
         myos.write(xml_string.getBytes());
      } else {
         throw new IOException("Database Connection closed.");
      }
   }

   public void addElementWithCDataValue(String element, String cdataValue,
      Hashtable attrs, boolean closeElement)
      throws IOException
   {
      if (!connClosed) {
         StringBuffer elementBuff = new StringBuffer("<");
         elementBuff.append(element);
         elementBuff.append(" ");
         elementBuff.append(addAttributes(attrs));
         // The start tag always stays open here because the CDATA body follows it.
         elementBuff.append(" >");
         elementBuff.append("<![CDATA[");
         // A "]]>" in the value is split across two sections, which would otherwise end early.
         elementBuff.append(String.valueOf(cdataValue).replace("]]>", "]]]]><![CDATA[>"));
         elementBuff.append("]]>");
         if (closeElement) {
            elementBuff.append("</");
            elementBuff.append(element);
            elementBuff.append(">");
         }
         // When left open, the closing tag is not written here; it is pushed so a later
         // closeElement writes it.
         if (!closeElement) {
            elements.push(element);
         } ;
        
         myos.write(elementBuff.toString().getBytes());
      }
   }

}
// End of code
