/*
 * Reads copy_file.bat from the working directory as UTF-8 and runs its text through
 * ProActivityKeywordInterpolator's table-row keyword pass. It then runs the result through the
 * data-independent keyword pass and prints it to standard output.
 */
package com.pelmelio.mgmt.proactivity.test;

import com.pelmelio.mgmt.proactivity.ProActivityKeywordInterpolator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class TestProActivityKeywordInterpolator {

    public static void main(String[] passedArgumentArray) {

        String fileContentBuffer = loadFile();

        fileContentBuffer.toString();

        ProActivityKeywordInterpolator t = new ProActivityKeywordInterpolator();

        // The static table-row pass runs first, and its output feeds the instance method for
        // data-independent keywords.
        String newFileText2 = t.interpolateDataIndependentKeywords(ProActivityKeywordInterpolator.interpolateKeywordsForTableRow(fileContentBuffer,  null, null, 0, 1));

        System.out.println(newFileText2);
    }
    
    private static String loadFile(){
        String fileLocation = "copy_file.bat";
        
        StringBuffer contents = new StringBuffer("");
       
        // Read the lines from the file into the contents String.
        BufferedReader input;
        String lineBeingRead;
        String newLine;
        try {
            newLine = System.getProperty("line.separator");
            InputStreamReader r = new InputStreamReader(new FileInputStream(fileLocation), "UTF8");
            input = new BufferedReader(r);
           
            // Each line loses its original terminator and gets the platform line separator.
            while ((lineBeingRead = input.readLine()) != null) {
                contents.append(lineBeingRead + newLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally yields whatever was read before a failure, so a missing file
            // gives an empty string.
            return contents.toString();
        }
    }

    
}
