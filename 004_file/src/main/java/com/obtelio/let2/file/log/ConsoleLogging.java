package com.obtelio.let2.file.log;

import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.util.time.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * The Class ConsoleLogging.
 */
public class ConsoleLogging extends PrintStream
{
  /** The Constant FILEEXT_LOGGING. */
  private static final String FILEEXT_LOGGING = "_log.txt";
  
  /** The std out. */
  private PrintStream stdOut;
  
  /** The is print std out. */
  private boolean isPrintStdOut;
  
  /**
   * S redirect system out.
   * 
   * @param fLogDir the s log dir
   * @param logFileRetentionInDays the log file retention days
   * @param isPrintStdOut the is print std out
   * @param isPrintStdErr the is print std err
   * @return true, if successful
   */
  
  public static boolean sRedirectSystemOut(File fLogDir, int logFileRetentionInDays, 
    boolean isPrintStdOut, boolean isPrintStdErr)
  {
    // Without a directory there is nowhere to write, so the streams stay unchanged and false is
    // returned.
    if(fLogDir == null) {
      return false;
    }
    
    // The directory must exist or be creatable; if FileUtil reports failure, nothing is
    // redirected.
    if(!FileUtil.createDirectory(fLogDir.getAbsolutePath())) {
      return false;
    }
        
    // A retention of zero or less keeps every log file. Otherwise each regular file ending in
    // FILEEXT_LOGGING has that suffix stripped. The rest is parsed as a date, and the file is
    // deleted when TimeUtil judges the date older than the retention. Other files in the directory
    // are never touched.
    if(logFileRetentionInDays > 0) {
      //Delete old log files...
      for(File f:fLogDir.listFiles()) {
        
        if(!f.isFile()) {
          continue;
        }
        
        if(!f.getName().endsWith(FILEEXT_LOGGING)) {
          continue;
        }
        // The remainder must be in the form getDateFileString produces, the same form used to name
        // the file below.
        String sDate = f.getName().replace(FILEEXT_LOGGING, "");
        Date date = TimeUtil.parseDateFileString(sDate);
                
        if(TimeUtil.isDateOlderThan(TimeUtil.DAYS, logFileRetentionInDays, date)) {
          f.delete();
        }
      } 
    }
    
    try {
              
      // The file is named by the current date plus FILEEXT_LOGGING and joined to the directory
      // with the file separator. FileOutputStream opens it without append, so a second redirect with the
      // same date string replaces that file's contents.
      String sLogFile = fLogDir.getAbsolutePath() + File.separator + TimeUtil.getDateFileString(new Date()) + FILEEXT_LOGGING; 
      FileOutputStream sLogFileOut = new FileOutputStream(sLogFile);
      
      // System.out must be captured before setOut replaces it; taking it afterwards would make the
      // wrapper echo into itself. Both wrappers share the one file stream, so standard output and
      // standard error interleave in the same log file.
      PrintStream stdOut = System.out;
      ConsoleLogging newOut = new ConsoleLogging(stdOut, isPrintStdOut, sLogFileOut);
      System.setOut(newOut);
      
      PrintStream stdErr = System.err;
      ConsoleLogging newErr = new ConsoleLogging(stdErr, isPrintStdErr, sLogFileOut);
      System.setErr(newErr);
      // This is printed after both swaps, so it lands in the log file and, when isPrintStdOut is
      // set, on the console too.
      System.out.println("Redirected System.out to : '"+sLogFile+"'");
      
      return true;
    }
    catch(Exception e) {
      // If the log file cannot be opened, neither stream has been replaced yet and false is
      // returned.
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Instantiates a new console logging.
   * 
   * @param stdOut the std out
   * @param isStdOut the is std out
   * @param out the out
   */
  private ConsoleLogging(PrintStream stdOut, boolean isStdOut, OutputStream out)
  {
    // The file stream is the PrintStream's own target, so every super call writes there; the
    // console copy goes only through stdOut.
    super(out);
    init(stdOut, isStdOut);
  }
              
  /**
   * Inits the.
   * 
   * @param stdOut the std out
   * @param isStdOut the is std out
   */
  private void init(PrintStream stdOut, boolean isStdOut)
  { 
    this.stdOut = stdOut;
    // Console echo is switched on only for a non-null stream, so the print methods can call stdOut
    // without a null check.
    if(isStdOut && stdOut != null) {
      this.isPrintStdOut = true;
    }
    else {
      this.isPrintStdOut = false;
    }
  }
  
  /** The is print active. */
  private boolean isPrintActive = false;
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(boolean)
   */
  public synchronized void print(boolean b)
  {
    // Every print, println and write method here follows the same pattern. PrintStream's own
    // methods reach other overridable methods, ending in write, and those nested calls land on the
    // overrides in this class. The isPrintActive flag lets only the outermost call copy to stdOut,
    // while nested calls write only to the file, so the console gets each text once.
    // isMethodPrintActive records whether this call set the flag, so only that call clears it.
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(b);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    // The file always receives the output, whether or not the console echo ran.
    super.print(b);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(char)
   */
  public synchronized void print(char c)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(c);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(c);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(char[])
   */
  public synchronized void print(char[] s)
  {
    
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(s);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(s);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(double)
   */
  public synchronized void print(double d)
  {
   
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(d);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(d);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(float)
   */
  public synchronized void print(float f)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(f);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(f);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(int)
   */
  public synchronized void print(int i)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(i);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(i);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(long)
   */
  public synchronized void print(long l)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(l);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(l);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(java.lang.Object)
   */
  public synchronized void print(Object obj)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(obj);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(obj);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#print(java.lang.String)
   */
  public synchronized void print(String s)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.print(s);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.print(s);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println()
   */
  public synchronized void println()
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println();
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println();
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(boolean)
   */
  public synchronized void println(boolean b)
  {
    boolean isMethodPrintActive = false;
    
    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(b);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(b);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(char)
   */
  public synchronized void println(char c)
  {
    
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(c);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(c);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(char[])
   */
  public synchronized void println(char[] s)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(s);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(s);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(double)
   */
  public synchronized void println(double d)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(d);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(d);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(float)
   */
  public synchronized void println(float f)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(f);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(f);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(int)
   */
  public synchronized void println(int i)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(i);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(i);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(long)
   */
  public synchronized void println(long l)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(l);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(l);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(java.lang.Object)
   */
  public synchronized void println(Object obj)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(obj);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(obj);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#println(java.lang.String)
   */
  public synchronized void println(String s)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.println(s);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.println(s);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#write(int)
   */
  public synchronized void write(int b)
  {
    // Bytes written directly are echoed raw. When this is reached from inside a print call, the
    // flag is already set and only the file receives them.
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.write(b);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }
    super.write(b);    
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
  
  /*
   * (non-Javadoc)
   * @see java.io.PrintStream#write(byte[], int, int)
   */
  public synchronized void write(byte[] buf, int off, int len)
  {
    boolean isMethodPrintActive = false;

    if(isPrintStdOut && isPrintActive == false) {
      stdOut.write(buf, off, len);
      //make sure we do not nest...
      isPrintActive = true;
      isMethodPrintActive = isPrintActive;
    }

    super.write(buf, off, len);
    if(isMethodPrintActive) {
      isPrintActive = false;
    }
  }
}
