package com.pelmelio.printing;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.awt.JCAWTPreviewer;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.JFrame;

public class TcPrintPreviewer extends JCAWTPreviewer
{
  private JCPrinter awtPrinter = null;
  private boolean jobCanceled = false;

  private PrintReportOptions printOptionsObj = null;

/**
*
* This class extends the Print Preview class to include an extra parameters.
* JCAWTPreviewer.
* PrintOption object -- supplies the page layout used when printing
*/
	public TcPrintPreviewer(String title, JFrame parent, JCDocument doc, PrintReportOptions printOptionsObj)
	{
		super(title, parent, doc);
		this.printOptionsObj = printOptionsObj;
	}
/**
*
* Invoked when an action event occurs.
*/
  public void actionPerformed(ActionEvent event)
  {
    // Only the print button is handled here; every other action keeps the base previewer
    // behaviour.
    if (event.getSource() == printButton)
    {

      setupPrinter();
      document.setPrinter(awtPrinter);
      // getPrinter may return null if the system printer could not be created; then nothing is
      // printed but the preview still closes.
      if (document.getPrinter() != null)
      {
        document.print();
      }
      dispose();
    }
    else
    {
      super.actionPerformed(event);
    }
  }

  private void setupPrinter()
  {
    PageFormat pf = null;
    pf = new PageFormat();
    if(printOptionsObj.getLayout() == PrintReportOptions.PORTRAIT)
    {
      pf.setOrientation(java.awt.print.PageFormat.PORTRAIT);
    }
    else
    {
      pf.setOrientation(java.awt.print.PageFormat.LANDSCAPE);
    }

    // 1 is PrintReportOptions.PRINTER, which always takes the system printer branch.
    awtPrinter = PrintOutputChooser.getPrinter(1, pf);
  }

} // end of class TcPrintPreviewer
