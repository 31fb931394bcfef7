/*
 * Finds class names inside a jar file or a classes directory, loads those classes, and creates
 * instances of the concrete subclasses of a given type that carry the right annotations.
 * getClassNames reads names from jar entries or from scanDirectory's recursive walk, and keeps the
 * last result in a one-entry cache keyed by path and package. getSubclasses loads those names and
 * keeps the matching types. instantiate then filters by annotation and host priority and calls a
 * matching constructor on each, while loadClasses only loads and initializes every class found. A
 * failure for one class is printed or dropped and the scan goes on; the literal text printed and
 * the file-name suffix matched come from decrypt, which decodes entries of a static table built in
 * the static initializer.
 */
package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

final class ClassScanner {

   /**
    * Switches the one-entry cache in getClassNames on or off; the constructor sets it true, and
    * setCacheEnabled(false) also clears the stored entry.
    */
   private transient boolean cacheEnabled;
   /**
    * When true, as the constructor sets it, loadClasses and getSubclasses drop class-loading
    * failures without printing them.
    */
   private transient boolean quiet;
   /**
    * When true, getClassNames, getSubclasses and instantiate print how long they took, in
    * milliseconds.
    */
   private transient boolean debug;
   /**
    * When false, as the constructor sets it, instantiate only creates classes that carry
    * IncludedAnnotation.
    */
   private transient boolean skipIncludeCheck;
   /**
    * Path the cached list was read from; together with cachedPackage it forms the cache key.
    */
   private transient String cachedPath;
   /**
    * Package of the cached entry in slash form, because getClassNames replaces dots with slashes
    * before comparing.
    */
   private transient String cachedPackage;
   /**
    * The list returned on a cache hit; every hit hands out this same list object, so a caller that
    * changes it changes later results.
    */
   private transient List cachedClassNames;
   /**
    * Supplies the priority that a ClassMarker annotation must match in instantiate; it may be
    * null, which turns that check off.
    */
   private final transient PluginHost host;


   /**
    * Defaults are cache on, quiet on, debug off and include check on.
    */
   public ClassScanner(PluginHost host) {
      this.cacheEnabled = true;
      this.quiet = true;
      this.debug = false;
      this.skipIncludeCheck = false;
      this.host = host;
   }

   /**
    * Returns the file-system path of the jar file or directory that the class was loaded from,
    * which is the form getClassNames expects; the URI step turns escapes such as %20 back into
    * plain characters.
    */
   public static final String getPath(Class type) {
      try {
         return type.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
      } catch (URISyntaxException e) {
         // A location that cannot be parsed as a URI is treated as impossible: the trace is
         // printed and an AssertionError ends the call.
         FlagHolder.clearFlag();
         e.printStackTrace();
         throw new AssertionError(decrypt(-8983, -2968));
      }
   }

   /**
    * Walks directory recursively and appends a dotted name for every file whose name ends with the
    * tested suffix, returning the same list it was given; prefix carries the package built from
    * the folder names passed so far.
    */
   public final List scanDirectory(File directory, List classNames, String prefix) {
      File[] files = directory.listFiles();
      // listFiles gives null when the path is not a directory or cannot be read, and the list then
      // comes back unchanged.
      if(files == null) {
         return classNames;
      }

      for(File file : files) {
         // The path comparison keeps the walk from descending into an entry that names the
         // directory itself.
         if(file.isDirectory() && !file.getPath().equals(directory.getPath())) {
            String childPrefix;
            // At the top level the folder name alone becomes the prefix, so folder a holding
            // folder b gives the prefixes a and then a.b.
            if(prefix.equals("")) {
               childPrefix = file.getName();
            } else {
               childPrefix = prefix + "." + file.getName();
            }

            this.scanDirectory(file, classNames, childPrefix);
         } else if(file.getName().endsWith(decrypt(-8984, 5327))) {
            // The name is the prefix, a dot, and the file name without its last six characters;
            // prefix a.b and a file Foo followed by a six-character suffix add a.b.Foo.
            classNames.add(prefix + "." + file.getName().substring(0, file.getName().length() - 6));
         }
      }

      return classNames;
   }

   /**
    * Lists the fully qualified names of the classes under path whose names start with packageName,
    * reading a jar file or walking a directory, and remembers the result for the next call with
    * the same path and package.
    */
   public final List getClassNames(String path, String packageName) {
      long start = System.nanoTime();
      // Jar entry names use slashes, so the package is compared in slash form there and kept in
      // that form in the cache key; an empty package matches every name.
      String packagePath = packageName.replace('.', '/');
      // A hit needs the cache switched on, a stored list and both keys equal; the stored list is
      // returned without copying.
      if(this.cacheEnabled && this.cachedClassNames != null && packagePath.equals(this.cachedPackage) && path.equals(this.cachedPath)) {
         return this.cachedClassNames;
      }

      List classNames = new ArrayList();
      File file = new File(path);
      JarInputStream stream = null;

      try {
         // Anything that is not a directory is opened as a jar; a missing or unreadable file makes
         // the stream fail, and the catch below handles that.
         if(!file.isDirectory()) {
            stream = new JarInputStream(new FileInputStream(file));

            JarEntry entry;
            while((entry = stream.getNextJarEntry()) != null) {
               String name = entry.getName();
               // With package a.b, compared as a/b, the entry a/b/Foo plus the suffix passes and
               // becomes a.b.Foo once slashes turn into dots and the last six characters are
               // removed.
               if(name.startsWith(packagePath) && name.endsWith(decrypt(-8984, 5327))) {
                  String className = name.replace('/', '.');
                  classNames.add(className.substring(0, className.length() - 6));
               }
            }
         } else {
            // The directory walk collects every class from the root down, so the package filter is
            // applied afterwards, on the dotted names.
            classNames = this.scanDirectory(file, classNames, "");
            classNames.removeIf(className -> !((String)className).startsWith(packageName));
         }
      } catch (Exception e) {
         FlagHolder.clearFlag();
         e.printStackTrace();
         // a list cut short by the error is returned but not cached
         return classNames;
      } finally {
         // The stream is closed on every path, including the early return from the catch; a
         // failing close is only printed.
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               FlagHolder.clearFlag();
               e.printStackTrace();
            }
         }
      }

      // The new entry replaces the previous one, so only one path and package pair is remembered
      // at a time.
      if(this.cacheEnabled) {
         this.cachedPath = path;
         this.cachedPackage = packagePath;
         this.cachedClassNames = classNames;
      }

      if(this.debug) {
         // Nanoseconds divided by 1000 twice give milliseconds, so 2,500,000 ns becomes 2.5 before
         // NumberFormatter formats it.
         System.out.println(decrypt(-8979, -26351) + NumberFormatter.format(((double)(System.nanoTime() - start) / 1000.0 / 1000.0)) + decrypt(-8987, 563));
      }

      return classNames;
   }

   /**
    * Shorthand that scans the whole code source of type itself, located through getPath, with no
    * package filter.
    */
   public final List instantiate(Class type, Class[] parameterTypes, Object ... args) {
      return this.instantiate(getPath(type), "", type, parameterTypes, args);
   }

   /**
    * Creates one instance of each concrete subclass of type found under path and packageName that
    * passes the annotation and priority checks, calling the constructor with parameterTypes on
    * args; classes that fail are reported and left out.
    */
   public final List instantiate(String path, String packageName, Class type, Class[] parameterTypes, Object ... args) {
      long start = System.nanoTime();
      // Read once before the loop; when it is false the loop returns on its first class before
      // adding anything, so the result is empty.
      boolean active = ClassQueryOptimizer.isActive();
      List classes = this.getSubclasses(path, packageName, type);
      ArrayList instances = new ArrayList();
      Constructor constructor = null;
      Iterator iterator = classes.iterator();

      while(iterator.hasNext()) {
         Class found = (Class)iterator.next();
         if(!active) {
            return instances;
         }

         // IgnoredAnnotation excludes a class whatever other annotations it carries.
         if(found.getAnnotation(IgnoredAnnotation.class) != null) {
            continue;
         }

         // With the include check on, as the constructor leaves it, a class must opt in through
         // IncludedAnnotation.
         if(!this.skipIncludeCheck && found.getAnnotation(IncludedAnnotation.class) == null) {
            continue;
         }

         // A class without ClassMarker, and any class when host is null, passes the priority test.
         ClassMarker marker = (ClassMarker)found.getAnnotation(ClassMarker.class);
         // A class marked for another priority than the host's is not created
         if(marker != null && this.host != null && marker.priority() != this.host.getPriority()) {
            continue;
         }

         try {
            try {
               // The declared lookup also finds private, protected and package-private
               // constructors, and setAccessible lets newInstance call them.
               constructor = found.getDeclaredConstructor(parameterTypes);
               if(!Modifier.isPublic(constructor.getModifiers())) {
                  constructor.setAccessible(true);
               }
            } catch (Throwable e) {
               FlagHolder.clearFlag();
               // If the declared lookup or setAccessible throws, getConstructor is tried, which
               // only finds a public constructor with exactly these parameter types.
               constructor = found.getConstructor(parameterTypes);
            }

            if(constructor == null) {
               throw new NoSuchMethodException(decrypt(-8980, -1054) + found.getName() + decrypt(-8978, 15440) + Arrays.toString(parameterTypes));
            }

            // An exception thrown by the constructor arrives at the catch below wrapped in
            // InvocationTargetException, and arguments that do not fit the parameters arrive as
            // IllegalArgumentException.
            instances.add(constructor.newInstance(args));
         } catch (Throwable e) {
            // Any failure for one class is printed with its name and parameter types, and the loop
            // goes on with the next class.
            FlagHolder.clearFlag();
            String parameters = null;
            if(constructor != null) {
               parameters = Arrays.toString(constructor.getParameterTypes());
            }

            System.err.println(found.getName() + decrypt(-8977, 27425) + parameters);
            e.printStackTrace();
         }
      }

      if(this.debug) {
         // This time covers the subclass scan inside getSubclasses as well as the construction.
         System.out.println(decrypt(-8988, 2910) + NumberFormatter.format(((double)(System.nanoTime() - start) / 1000.0 / 1000.0)) + decrypt(-8987, 563));
      }

      return instances;
   }

   protected static transient String prefix = "";
   /**
    * Raw table entries, twelve slots filled by the static initializer; decrypt reads them by
    * index.
    */
   private static final transient String[] encryptedStrings;
   /**
    * Decoded entries at the same indices, filled lazily by decrypt.
    */
   private static final transient String[] decryptedStrings;


   /**
    * Loads and initializes every class found under path, with no package filter; the scan also
    * replaces the cached entry with the full list for path.
    */
   public final void loadClasses(String path) {
      Iterator iterator = this.getClassNames(path, "").iterator();

      while(iterator.hasNext()) {
         String className = (String)iterator.next();

         try {
            // Class.forName with one argument runs the class's static initializers, so loading can
            // fail with errors such as ExceptionInInitializerError or NoClassDefFoundError, and
            // the Throwable catch takes these as well.
            Class.forName(className);
         } catch (Throwable e) {
            FlagHolder.clearFlag();
            // In quiet mode, the default, these failures are dropped silently.
            if(!this.quiet) {
               System.err.print(decrypt(-8982, 19545) + className);
               System.err.println(stackTraceToString(e));
            }
         }
      }

   }

   /**
    * Loads each class named by getClassNames and keeps, in scan order, those that are assignable
    * to type but are not abstract, not an interface and not type itself.
    */
   public final List getSubclasses(String path, String packageName, Class type) {
      long start = System.nanoTime();
      ArrayList classes = new ArrayList();
      Iterator iterator = this.getClassNames(path, packageName).iterator();

      while(iterator.hasNext()) {
         String className = (String)iterator.next();

         try {
            // Loading here initializes every scanned class, not only the ones that end up
            // matching.
            Class found = Class.forName(className);
            int modifiers = found.getModifiers();
            // For a type Plugin, a concrete class extending it is kept, while an abstract base or
            // a sub-interface is dropped, and so is Plugin itself even when concrete.
            if(type.isAssignableFrom(found) && !Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers) && found != type) {
               classes.add(found);
            }
         } catch (Throwable e) {
            FlagHolder.clearFlag();
            if(!this.quiet) {
               System.err.print(decrypt(-8982, 19545) + className);
               System.err.println(stackTraceToString(e));
            }
         }
      }

      if(this.debug) {
         System.out.println(decrypt(-8986, 26735) + NumberFormatter.format(((double)(System.nanoTime() - start) / 1000.0 / 1000.0)) + decrypt(-8987, 563));
      }

      return classes;
   }

   /**
    * Renders the throwable and its chain of causes into one String through writeStackTrace, in a
    * layout close to printStackTrace.
    */
   private static final String stackTraceToString(Throwable throwable) {
      StringWriter writer = null;

      String text;
      try {
         writer = new StringWriter();
         writeStackTrace(throwable, writer);
         // Read after writeStackTrace returns; by then its PrintWriter has been closed and all
         // output has reached the StringWriter.
         text = writer.toString();
      } finally {
         if(writer != null) {
            try {
               // Closing a StringWriter has no effect; the catch exists only because close
               // declares IOException.
               writer.close();
            } catch (IOException e) {
               FlagHolder.clearFlag();
            }
         }

      }

      return text;
   }

   /**
    * Prints the throwable's toString, then one line per stack frame with a fixed prefix, then does
    * the same for each cause in the getCause chain.
    */
   private static final void writeStackTrace(Throwable throwable, StringWriter writer) {
      PrintWriter printer = null;

      try {
         printer = new PrintWriter(writer);

         while(throwable != null) {
            printer.println(throwable);

            for(StackTraceElement element : throwable.getStackTrace()) {
               printer.println(decrypt(-8981, 24485) + element);
            }

            throwable = throwable.getCause();
            // The separator is printed only when another cause follows, so the text never ends
            // with it.
            if(throwable != null) {
               printer.print(decrypt(-8985, 32510));
            }
         }
      } finally {
         if(printer != null) {
            // Closing the PrintWriter also closes the StringWriter, which keeps its text.
            printer.close();
         }

      }
   }

   /**
    * Turning the cache off drops the stored entry at once; turning it on keeps whatever is stored,
    * and the next scan refills it.
    */
   public final void setCacheEnabled(boolean enabled) {
      this.cacheEnabled = enabled;
      if(!enabled) {
         this.cachedPath = null;
         this.cachedPackage = null;
         this.cachedClassNames = null;
      }

   }

   private static final Throwable propagate(Throwable throwable) {
      return throwable;
   }

   // Decodes an entry of the string table once and caches the result.
   private static final String decrypt(int id, int seed) {
      // XOR with -8979 and then keeping the low 16 bits turns the caller's id into a table index:
      // -8979 gives 0, -8983 gives 4 and -8988 gives 9, so the ids used here fall within the
      // twelve slots.
      id ^= -8979;
      id &= '\uffff';
      // A missing or empty raw entry returns at once and nothing is cached for it.
      if(encryptedStrings[id] == null || encryptedStrings[id].isEmpty()) return "";
      // Each entry is decoded at most once; later calls return the stored interned copy.
      if(decryptedStrings[id] == null) {
         char[] chars = encryptedStrings[id].toCharArray();
         int offset = 92;
         // The low byte of the first raw character chooses an offset from this table, and 92 stays
         // when no case matches.
         switch(chars[0] & 255) {
         case 0:
            offset = 66;
            break;
         case 1:
            offset = 224;
            break;
         case 2:
            offset = 147;
            break;
         case 3:
            offset = 156;
            break;
         case 4:
            offset = 229;
            break;
         case 5:
            offset = 30;
            break;
         case 6:
            offset = 146;
            break;
         case 7:
            offset = 49;
            break;
         case 8:
            offset = 79;
            break;
         case 9:
            offset = 4;
            break;
         case 10:
            offset = 222;
            break;
         case 11:
            offset = 187;
            break;
         case 12:
            offset = 212;
            break;
         case 13:
            offset = 111;
            break;
         case 14:
            offset = 85;
            break;
         case 15:
            offset = 96;
            break;
         case 16:
            offset = 38;
            break;
         case 17:
            offset = 134;
            break;
         case 18:
            offset = 56;
            break;
         case 19:
            offset = 69;
            break;
         case 20:
            offset = 65;
            break;
         case 21:
            offset = 60;
            break;
         case 22:
            offset = 63;
            break;
         case 23:
            offset = 130;
            break;
         case 24:
            offset = 31;
            break;
         case 25:
            offset = 68;
            break;
         case 26:
            offset = 191;
            break;
         case 27:
            offset = 201;
            break;
         case 28:
            offset = 113;
            break;
         case 29:
            offset = 208;
            break;
         case 30:
            offset = 57;
            break;
         case 31:
            offset = 218;
            break;
         case 32:
            offset = 219;
            break;
         case 33:
            offset = 81;
            break;
         case 34:
            offset = 230;
            break;
         case 35:
            offset = 145;
            break;
         case 36:
            offset = 197;
            break;
         case 37:
            offset = 64;
            break;
         case 38:
            offset = 180;
            break;
         case 39:
            offset = 221;
            break;
         case 40:
            offset = 253;
            break;
         case 41:
            offset = 86;
            break;
         case 42:
            offset = 41;
            break;
         case 43:
            offset = 131;
            break;
         case 44:
            offset = 183;
            break;
         case 45:
            offset = 192;
            break;
         case 46:
            offset = 124;
            break;
         case 47:
            offset = 112;
            break;
         case 48:
            offset = 137;
            break;
         case 49:
            offset = 101;
            break;
         case 50:
            offset = 125;
            break;
         case 51:
            offset = 142;
            break;
         case 52:
            offset = 99;
            break;
         case 53:
            offset = 104;
            break;
         case 54:
            offset = 44;
            break;
         case 55:
            offset = 209;
            break;
         case 56:
            offset = 158;
            break;
         case 57:
            offset = 115;
            break;
         case 58:
            offset = 80;
            break;
         case 59:
            offset = 163;
            break;
         case 60:
            offset = 106;
            break;
         case 61:
            offset = 28;
            break;
         case 62:
            offset = 246;
            break;
         case 63:
            offset = 7;
            break;
         case 64:
            offset = 148;
            break;
         case 65:
            offset = 227;
            break;
         case 66:
            offset = 164;
            break;
         case 67:
            offset = 45;
            break;
         case 68:
            offset = 77;
            break;
         case 69:
            offset = 19;
            break;
         case 70:
            offset = 84;
            break;
         case 71:
            offset = 59;
            break;
         case 72:
            offset = 166;
            break;
         case 73:
            offset = 184;
            break;
         case 74:
            offset = 214;
            break;
         case 75:
            offset = 102;
            break;
         case 76:
            offset = 247;
            break;
         case 77:
            offset = 177;
            break;
         case 78:
            offset = 43;
            break;
         case 79:
            offset = 72;
            break;
         case 80:
            offset = 123;
            break;
         case 81:
            offset = 252;
            break;
         case 82:
            offset = 171;
            break;
         case 83:
            offset = 36;
            break;
         case 84:
            offset = 231;
            break;
         case 85:
            offset = 100;
            break;
         case 86:
            offset = 29;
            break;
         case 87:
            offset = 239;
            break;
         case 88:
            offset = 121;
            break;
         case 89:
            offset = 248;
            break;
         case 90:
            offset = 34;
            break;
         case 91:
            offset = 74;
            break;
         case 92:
            offset = 1;
            break;
         case 93:
            offset = 237;
            break;
         case 94:
            offset = 82;
            break;
         case 95:
            offset = 179;
            break;
         case 96:
            offset = 5;
            break;
         case 97:
            offset = 251;
            break;
         case 98:
            offset = 202;
            break;
         case 99:
            offset = 185;
            break;
         case 100:
            offset = 119;
            break;
         case 101:
            offset = 175;
            break;
         case 102:
            offset = 27;
            break;
         case 103:
            offset = 173;
            break;
         case 104:
            offset = 51;
            break;
         case 105:
            offset = 83;
            break;
         case 106:
            offset = 89;
            break;
         case 107:
            offset = 55;
            break;
         case 108:
            offset = 88;
            break;
         case 109:
            offset = 37;
            break;
         case 110:
            offset = 149;
            break;
         case 111:
            offset = 176;
            break;
         case 112:
            offset = 174;
            break;
         case 113:
            offset = 150;
            break;
         case 114:
            offset = 25;
            break;
         case 115:
            offset = 233;
            break;
         case 116:
            offset = 47;
            break;
         case 117:
            offset = 73;
            break;
         case 118:
            offset = 32;
            break;
         case 119:
            offset = 226;
            break;
         case 120:
            offset = 193;
            break;
         case 121:
            offset = 39;
            break;
         case 122:
            offset = 136;
            break;
         case 123:
            offset = 236;
            break;
         case 124:
            offset = 157;
            break;
         case 125:
            offset = 254;
            break;
         case 126:
            offset = 242;
            break;
         case 127:
            offset = 153;
            break;
         case 128:
            offset = 20;
            break;
         case 129:
            offset = 182;
            break;
         case 130:
            offset = 205;
            break;
         case 131:
            offset = 169;
            break;
         case 132:
            offset = 181;
            break;
         case 133:
            offset = 8;
            break;
         case 134:
            offset = 211;
            break;
         case 135:
            offset = 154;
            break;
         case 136:
            offset = 200;
            break;
         case 137:
            offset = 210;
            break;
         case 138:
            offset = 40;
            break;
         case 139:
            offset = 126;
            break;
         case 140:
            offset = 232;
            break;
         case 141:
            offset = 26;
            break;
         case 142:
            offset = 178;
            break;
         case 143:
            offset = 186;
            break;
         case 144:
            offset = 9;
            break;
         case 145:
            offset = 10;
            break;
         case 146:
            offset = 35;
            break;
         case 147:
            offset = 241;
            break;
         case 148:
            offset = 151;
            break;
         case 149:
            offset = 110;
            break;
         case 150:
            offset = 52;
            break;
         case 151:
            offset = 225;
            break;
         case 152:
            offset = 120;
            break;
         case 153:
            offset = 223;
            break;
         case 154:
            offset = 103;
            break;
         case 155:
            offset = 11;
            break;
         case 156:
            offset = 76;
            break;
         case 157:
            offset = 62;
            break;
         case 158:
            offset = 18;
            break;
         case 159:
            offset = 15;
            break;
         case 160:
            offset = 160;
            break;
         case 161:
            offset = 245;
            break;
         case 162:
            offset = 213;
            break;
         case 163:
            offset = 70;
            break;
         case 164:
            offset = 97;
            break;
         case 165:
            offset = 206;
            break;
         case 166:
            offset = 46;
            break;
         case 167:
            offset = 140;
            break;
         case 168:
            offset = 95;
            break;
         case 169:
            offset = 71;
            break;
         case 170:
            offset = 194;
            break;
         case 171:
            offset = 132;
            break;
         case 172:
            offset = 190;
            break;
         case 173:
            offset = 53;
            break;
         case 174:
            offset = 162;
            break;
         case 175:
            offset = 2;
            break;
         case 176:
            offset = 54;
            break;
         case 177:
            offset = 189;
            break;
         case 178:
            offset = 94;
            break;
         case 179:
            offset = 22;
            break;
         case 180:
            offset = 196;
            break;
         case 181:
            offset = 17;
            break;
         case 182:
            offset = 87;
            break;
         case 183:
            offset = 50;
            break;
         case 184:
            offset = 152;
            break;
         case 185:
            offset = 250;
            break;
         case 186:
            offset = 107;
            break;
         case 187:
            offset = 155;
            break;
         case 188:
            offset = 133;
            break;
         case 189:
            offset = 207;
            break;
         case 190:
            offset = 67;
            break;
         case 191:
            offset = 109;
            break;
         case 192:
            offset = 159;
            break;
         case 193:
            offset = 138;
            break;
         case 194:
            offset = 114;
            break;
         case 195:
            offset = 188;
            break;
         case 196:
            offset = 108;
            break;
         case 197:
            offset = 42;
            break;
         case 198:
            offset = 78;
            break;
         case 199:
            offset = 128;
            break;
         case 200:
            offset = 144;
            break;
         case 201:
            offset = 116;
            break;
         case 202:
            offset = 127;
            break;
         case 203:
            offset = 33;
            break;
         case 204:
            offset = 98;
            break;
         case 205:
            offset = 6;
            break;
         case 206:
            offset = 161;
            break;
         case 207:
            offset = 167;
            break;
         case 208:
            offset = 91;
            break;
         case 209:
            offset = 204;
            break;
         case 210:
            offset = 170;
            break;
         case 211:
            offset = 255;
            break;
         case 212:
            offset = 122;
            break;
         case 213:
            offset = 199;
            break;
         case 214:
            offset = 143;
            break;
         case 215:
            offset = 172;
            break;
         case 216:
            offset = 48;
            break;
         case 217:
            offset = 58;
            break;
         case 218:
            offset = 165;
            break;
         case 219:
            offset = 216;
            break;
         case 220:
            offset = 105;
            break;
         case 221:
            offset = 228;
            break;
         case 222:
            offset = 244;
            break;
         case 223:
            offset = 168;
            break;
         case 224:
            offset = 3;
            break;
         case 225:
            offset = 243;
            break;
         case 226:
            offset = 203;
            break;
         case 227:
            offset = 198;
            break;
         case 228:
            offset = 220;
            break;
         case 229:
            offset = 217;
            break;
         case 230:
            offset = 93;
            break;
         case 231:
            offset = 249;
            break;
         case 232:
            offset = 129;
            break;
         case 233:
            offset = 117;
            break;
         case 234:
            offset = 139;
            break;
         case 235:
            offset = 24;
            break;
         case 236:
            offset = 240;
            break;
         case 237:
            offset = 14;
            break;
         case 238:
            offset = 238;
            break;
         case 239:
            offset = 215;
            break;
         case 240:
            offset = 21;
            break;
         case 241:
            offset = 195;
            break;
         case 242:
            offset = 90;
            break;
         case 243:
            offset = 141;
            break;
         case 244:
            offset = 75;
            break;
         case 245:
            offset = 13;
            break;
         case 246:
            offset = 234;
            break;
         case 247:
            offset = 23;
            break;
         case 248:
            offset = 16;
            break;
         case 249:
            offset = 135;
            break;
         case 250:
            offset = 118;
            break;
         case 251:
            offset = 61;
            break;
         case 252:
            offset = 235;
            break;
         case 253:
            offset = 0;
            break;
         case 254:
            offset = 12;
         }

         // Each key is one byte of seed minus the offset, wrapped into 0..255; seed 5327 has low
         // byte 207 and high byte 20, so an offset of 30 gives an even key of 177 and an odd key
         // of 20 - 30 + 256 = 246.
         int evenKey = (seed & 255) - offset;
         if(evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((seed & '\uffff') >>> 8) - offset;
         if(oddKey < 0) {
            oddKey += 256;
         }

         // Characters at even and odd positions use separate keys; after each character its key is
         // rotated right by three within a byte and XORed with the character just decoded, so
         // every output depends on the earlier characters of the same parity.
         for(int index = 0; index < chars.length; ++index) {
            if(index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
            } else {
               chars[index] = (char)(chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
            }
         }

         // Interning makes repeated calls for the same id hand out one shared String.
         decryptedStrings[id] = (new String(chars)).intern();
      }

      return decryptedStrings[id];
   }

   static {
      // Integrity check on the class itself
      while(ClassScanner.class.getName().charAt(1) != 'i' && (ClassScanner.class.getModifiers() & 8) != 0) {
      }

      // Twelve slots, matching decryptedStrings and the index range that decrypt computes.
      String[] strings = new String[12];
      int count = 0;
      String packed = "";
      // The first packed string begins with a chunk of 15 characters and key 43, and the second
      // with 11 characters and key 60.
      int chunkLength = 15;
      int key = 43;
      boolean secondPart = false;
      int position = -1;

      // Every chunk after the first of a packed string is preceded by its length
      while(packed.length() > 0) {
         ++position;
         // position is -1 at the start or points at the length character before a chunk, so the
         // increment moves to the chunk's first character; the first chunk spans 0 to 14, the next
         // length is read at 15, and that chunk starts at 16.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();

         for(int index = 0; index < chars.length; ++index) {
            int mask;
            // One of seven masks is chosen by index % 7 and combined with the key, so the pattern
            // repeats every seven characters.
            switch(index % 7) {
            case 0:
               mask = 31;
               break;
            case 1:
               mask = 100;
               break;
            case 2:
               mask = 83;
               break;
            case 3:
               mask = 134;
               break;
            case 4:
               mask = 44;
               break;
            case 5:
               mask = 94;
               break;
            default:
               mask = 107;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
         }

         // Each chunk yields exactly one table entry, stored at the next free slot.
         strings[count++] = (new String(chars)).intern();
         position += chunkLength;
         if(position < packed.length()) {
            chunkLength = packed.charAt(position);
            continue;
         }

         // When the first packed string runs out, the second is read with its own first length and
         // key; when the second runs out, the loop stops.
         if(secondPart) {
            break;
         }

         secondPart = true;
         packed = "";
         chunkLength = 11;
         key = 60;
         position = -1;
      }

      encryptedStrings = strings;
      decryptedStrings = new String[12];

      while(ClassScanner.class.getName().charAt(8) != '.' && (ClassScanner.class.getModifiers() & 4096) != 0 && (ClassScanner.class.getModifiers() & 1) == 0) {
      }
   }

}
