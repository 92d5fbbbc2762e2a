package com.pelmelio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads the entries of a jar file by name. Each entry is read on first use
 * and kept.
 */
public final class JarResources
{
   private String jarFileName;
   private Hashtable contents = new Hashtable();

   /**
    * @throws IOException when the file is missing or not a jar
    */
   public JarResources(String jarFileName) throws IOException
   {
      this.jarFileName = jarFileName;
      // Opens and closes the jar only to fail early; entries are read later by reopening it.
      new JarFile(jarFileName, false).close();
   }

   /**
    * Returns the bytes of the entry ("a/b/C.class"), or null when the jar has
    * no such entry or cannot be read.
    */
   public byte[] getResource(String name)
   {
      byte[] data = (byte[]) contents.get(name);
      if( data != null ){
         return data;
      }
      try{
         // The jar is reopened on each miss, so no file handle stays open between calls.
         JarFile jarFile = new JarFile(jarFileName, false);
         try{
            ZipEntry entry = jarFile.getEntry(name);
            if( entry == null ){
               return null;
            }
            InputStream in = jarFile.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for( int n; (n = in.read(buf)) > 0; ){
               out.write(buf, 0, n);
            }
            in.close();
            data = out.toByteArray();
            contents.put(name, data);
         } finally{
            jarFile.close();
         }
      } catch( IOException e ){
         // A read failure leaves data null and caches nothing, so the next call tries again.
         e.printStackTrace();
      }
      return data;
   }
}
