/*
 * A JCChart that can be printed as a single java.awt.print page and deep-copied through a
 * serialization round trip.
 */
package com.pelmelio.printing;

import com.klg.jclass.chart.JCChart;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * PrintableChart
 *
 */
public class PrintableChart extends JCChart implements java.awt.print.Printable, Cloneable 
{ 
		/**
		 * PrintableChart
		 *
		 */
		public PrintableChart()
		{ 
			super(); 
		} 
		
		/**
		 * PrintableChart
		 *
		 */
		public PrintableChart(int fileId)
		{ 
			super(fileId); 
		} 
		
		/**
		 * PrintableChart
		 *
		 */
		public PrintableChart(int fileId, java.util.Locale locale ) 
		{
			super(fileId, locale );
		}// method PrintableChart (2)
		
		/**
		 * PrintableChart
		 *
		 */
		public PrintableChart( java.util.Locale locale ) 
		{
			super( locale );
		}// method PrintableChart (1)

	    /**
	     * print the chart on a java.awt.print printer
	     *
	     */		
	    public int print(Graphics pg, PageFormat pf, int pageNum)
	    throws PrinterException 
	    {
	      // The chart always fits one page, so every page index but 0 reports no page.
	      if(pageNum != 0)
	        return Printable.NO_SUCH_PAGE;

	      if(pg instanceof Graphics2D)
	      {
	        Graphics2D pg2 = (Graphics2D)pg;
	        // Moves the origin to the imageable area so the chart paints inside the margins; no
	        // scaling is applied.
	        pg2.translate(pf.getImageableX(),pf.getImageableY());

	        this.paint(pg2);
	        return Printable.PAGE_EXISTS;
	      }
	      // Without Graphics2D the chart is not painted and no page is reported.
	      return Printable.NO_SUCH_PAGE;
	    }// method print

	public Object clone()
		throws CloneNotSupportedException
	{
		JCChart chart = null;

		try
		{
			// Serializing and reading back gives a deep copy whose runtime class is still
			// PrintableChart. Every object the chart holds must be serializable. Any failure is
			// logged and null is returned instead of throwing.
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(baos);
			oos.writeObject( this );
			java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(baos.toByteArray());
			java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bais);
			chart = (JCChart) ois.readObject();
		}catch( Exception e ){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService"))
			.logMessage("com.pelmelio.spacefinder.printing.GeneralReportPrinter cloneChart() exception:\n" + e.toString(), 1);
			e.printStackTrace();
			return null;
		}
		return chart;

	}// clone
}// end of class PrintableChart
