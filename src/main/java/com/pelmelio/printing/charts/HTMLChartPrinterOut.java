/*
 * Builds a JClass chart, then writes an HTML page that mixes text with two snapshots of that chart
 * and saves it as testChart.html in the working directory. HtmlChartPrint relabels the chart
 * through letsSetupChart, sizes it and hands it to realizeComponent, which parents it in one
 * shared hidden frame so a snapshot can be rendered. It embeds the first image, then changes the
 * chart type and size, realizes it again and floats a second image. The page is written only by
 * the final doc.print call.
 */
package com.pelmelio.printing.charts;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCFileDataSource;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.html.JCHTMLPrinter;
import com.pelmelio.printing.FileUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class HTMLChartPrinterOut {

    /**
     * Created lazily on the first realizeComponent call and then reused for every later component.
     */
    private static JFrame frame = null;
    
    
    public JCChart setupChart(){
        JCChart chart;
        String fullFileName;
        
        chart = new JCChart();
        
        try{
            fullFileName = FileUtil.getFullFileName("examples.pagelayout","chart.dat");
            
            chart.getDataView(0).setDataSource(new JCFileDataSource(fullFileName));
        }
        catch( Exception e ){
            e.printStackTrace(System.out);
        }
        //set the chart up to have a header, footer and legend
        chart.getHeader().setVisible(true);
        
        ((JLabel)chart.getHeader()).setText("Sample Semiconductors");
        
        chart.getFooter().setVisible(true);
        ((JLabel)chart.getFooter()).setText("1963 Quarterly Results");
        
        chart.getLegend().setVisible(true);
        
        chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
        
        return(chart);
        
    }
  
    public static JCChart letsSetupChart(JCChart c){
      
        //show header and put text so we know where this chart image comes from
       
       c.getHeader().setVisible( true );

        ((JLabel)c.getHeader()).setText("SpaceFinder Chart");

        //same with Footer
        c.getFooter().setVisible( true );
        ((JLabel)c.getFooter()).setText("Footer label, where does this come from?");

        //hide the legend
        c.getLegend().setVisible( false );
        
        
        return(c);
        
    }
    
    public static void realizeComponent( Component c ) {
        if (frame == null) {
            frame = new JFrame();
            // addNotify makes the frame displayable without showing it, so added components can be
            // rendered offscreen.
            frame.addNotify();
            frame.getContentPane().setLayout( new GridLayout(1,1) );
        }
        frame.getContentPane().add(c);
    }

    
    
    public static void HtmlChartPrint(String outFileName, JCChart c){
        
        FileOutputStream fout = null;
        try{
            fout = new FileOutputStream("."+File.separator+"testChart.html");
        }
        catch(FileNotFoundException f){
           System.out.println("new BufferedOutputStream exception="+f.getMessage());
        }
        
        
        JCHTMLPrinter printer = new JCHTMLPrinter( fout, "." );
        JCDocument doc = new JCDocument( printer, JCDocument.BLANK_8p5X11 );
        JCFlow page = new JCFlow( doc );

        page.print("Hello, world. Here is an example of writing a chart");
        page.newLine();
        

        new HTMLChartPrinterOut();

       
        c = letsSetupChart(c);
        c.setSize( 300, 200 );
        realizeComponent(c);

        // The chart must already sit in the frame at 300x200, or the snapshot has nothing rendered
        // to capture.
        page.embedImage(c.snapshot());

        page.newParagraph();
        page.newLine();

        page.print("Can you see the chart?");
        page.newLine();

        // The second snapshot shows this new chart type at the larger 400x300 size, giving a
        // second view of the same data.
        c.getDataView( 0 ).setChartType( 9 );
        c.setSize( 400, 300 );
        realizeComponent(c);

        page.floatImage(c.snapshot());

        page.print("Here is a different view of the chart");
        doc.print();
        
     
    }

    
}
