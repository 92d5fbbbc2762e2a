package com.pelmelio.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @tc.tag <b>Base Class tc:jarClassLoader
 * @tc.short.desc <b>Jar Class Loader.
 * @tc.internal
 * 
 */
public
class TcJarClassLoader extends ClassLoader
{

   /**
    * Keyed by the exact name given to loadClass, so an entry path ("a/b/C.class") and a binary
    * name ("a.b.C") for the same class are cached as separate entries.
    */
   private Hashtable cache = new Hashtable();
   private String jarFileName = null;
   private JarResources jarResources = null;

   public TcJarClassLoader(String fileName)
   {
      jarFileName = fileName;
   }

   public TcJarClassLoader(String fileName, ClassLoader parent)
   {
      super(parent);
      jarFileName = fileName;
   }

   /**
    * Looks up the first jar entry whose name ends with the given class name
    * and loads it.
    */
   public Class findClass(String className)
   {
      if( !className.endsWith(".class") ){
         try{
            File jf = new File (jarFileName) ;
            // Opens the jar with signature verification off and mode 1, which is
            // JarFile.OPEN_READ.
            JarFile jarFile = new JarFile(jf, false,1);
            Enumeration items = jarFile.entries();
            Class result = null;
            while( items.hasMoreElements() ){
               JarEntry je = (JarEntry)items.nextElement() ;
                // This is a suffix match and the first entry in jar order wins, so "Foo" also
                // matches "x/BarFoo.class".
                if( je.getName().endsWith(className+".class") ){
                    result = loadClass(je.getName(), true);
                    break;
                } ;

            } ;
            return result;
         } catch( IOException e ){
            e.printStackTrace();
         } ;
      } ;

      return null;

   }

   protected Class loadClass(String className, boolean resolve)
   {
      Class c = null ;
      c = (Class) cache.get(className);
      if( c != null ){
         return c ;
      }
      try {
         // The parent loader (the system class loader unless another was given) is tried first;
         // jar bytes are read only when it throws ClassNotFoundException.
         c = null != getParent() ? getParent().loadClass(className) : super.findSystemClass(className);
      } catch (ClassNotFoundException cnfe){
         byte[] classBytes = loadClassBytes(className);
         String className_ = "";
         // Jar entry paths ("a/b/C.class") become binary names ("a.b.C")
         if (className.endsWith(".class")){
            className_ = className.substring(0,
               className.lastIndexOf('.')).replace('/','.');
         } else{
            className_ = className;
         }

         // When the bytes are null, null is returned and nothing is cached, so a later call tries
         // the jar again.
         if( null == classBytes ){
            return null;
         } ;

         // A class this loader has already defined under its other name is not defined twice.
         c = findLoadedClass(className_);
         if( null == c ){
            c = defineClass(className_, classBytes, 0, classBytes.length);
         } ;

         if( resolve ){
            resolveClass(c);
         } ;

         cache.put(className, c);
      } ;
      return c;
   }

   private byte[] loadClassBytes(String className)
   {
      String className_ = "";
      byte[] retVal = null;
      // JarResources is built on the first jar lookup and then reused for every later class.
      if (jarResources == null){
         try{
            jarResources = new JarResources(jarFileName);
         } catch (IOException ioe){
            jarResources = null;
            ioe.printStackTrace();
         } ;
      } ;
      if (!className.endsWith(".class")){
         // A binary name becomes an entry path, e.g. "a.b.C" becomes "a/b/C.class".
         className_ = className.replace('.', '/') + ".class";
      } else {
         className_ = className ;
      } ;

      retVal = jarResources.getResource(className_);      
      return retVal;
   }

}

// End of code
