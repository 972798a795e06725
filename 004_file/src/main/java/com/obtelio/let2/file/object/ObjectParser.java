package com.obtelio.let2.file.object;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**   
 * Parser for object files which use UTF-8 string representation (byte codes).
 */
public class ObjectParser 
{
  /**
   * This is the longest line, in chars, that writeFile stores as one writeUTF record; longer lines
   * are cut into chunks of this size.
   */
  private static final int MAX_SIZE = 65535 / 3;
  /**
   * Marker record for a split line, followed by a record holding the full length as decimal text
   * and then the chunks.
   */
  private static final String SPLIT_PREFIX = "UTF_SPLIT";
  
  private String filePath = null;
  private FileInputStream fileReader = null;
  private ObjectInputStream reader = null;
  
  private FileOutputStream fileWriter = null;
  private ObjectOutputStream writer = null;
  
  /**
   * Default constructor: 
   */
  public ObjectParser()
  {
    //nothing to do...    
  } 
  
  /**
   * Constructor with file path.
   * @param filePath path of the file
   */
  public ObjectParser(String filePath)
  {
    this.filePath = filePath;
  }
    
  /**
   * Get filepath.
   * @return filepath
   */
  public String getFilePath()
  {
    return this.filePath;
  }
    
  /**
   * Reads string file using UTF-8 function calls.
   * @return read lines
   * @throws ObjectException file could not be read etc.
   */    
  public List<String> readFile() throws ObjectException
  {
    List<String> readList = new ArrayList<String>();
      
    // Without a path, reading fails with an exception rather than returning an empty list.
    if(this.filePath != null) {      
      
      try{   
        boolean isSplitRestore = false;
        int totalSize = -1;
        int index = 0;
        String restored = "";
      
        this.disposeReader();
        fileReader = new FileInputStream(filePath);
        try {
          reader = new ObjectInputStream(fileReader);
        }
        catch(IOException e) {
          fileReader.close();
          throw e;
        }
                        
        // Records are read until available() reports nothing left.
        while(reader.available() > 0) {
          String curLine = reader.readUTF();
          
          if(curLine != null) {         
            // After the marker, the first record gives the length, and each later record is
            // appended until the collected length reaches it. The record after that closes the
            // split and is then handled as an ordinary record below. That is why the marker check
            // follows this block instead of being an else.
            if(isSplitRestore) {
              if(totalSize == -1) {
                totalSize = Integer.parseInt(curLine);
                index = 0;
              }
              else {                
                if(index < totalSize) {
                  //append...
                  restored += curLine;
                  index += curLine.length();
                }
                else {
                  //finished append; add restored to array...
                  readList.add(restored);
                  isSplitRestore = false;
                  totalSize = -1;
                  index = 0;
                  restored = "";
                }
              }
            }
            
            if(curLine.equals(SPLIT_PREFIX)) {
              isSplitRestore = true;
            }
            else if (!isSplitRestore) {
              readList.add(curLine);              
            }            
          }
        }
        //split line at end of file is complete but not yet added...
        if(isSplitRestore && totalSize != -1 && index >= totalSize) {
          readList.add(restored);
        }
        return readList;
      }
      catch(FileNotFoundException e){
        throw new ObjectException(e.getMessage());
      }
      catch(IOException e)
      {    
        throw new ObjectException(e.getMessage());
      }         
    }
    else {
      throw new ObjectException("File name not available!");
    }
  }
  
  /**
   * Writes string file using UTF-8 function calls. 
   * Use this function only if you write data to file in a main-memory and in a single step!
   * 
   * @param fileInput Input parameter.
   * @param isAppend is append new data
   * @throws ObjectException file could not be created etc.
   */
  public void writeFile(List<String> fileInput, boolean isAppend) throws ObjectException
  {
    if(this.filePath != null) {      
      boolean isFilePathOK = false;
      File f = null;
      
      try {
        // An existing path must be a regular file. A missing one is created only when the path is
        // absolute, making parent directories as needed. A missing relative path, or a file that
        // appears between the check and createNewFile, ends in the exception below.
        f = new File(filePath);            
        if(f.exists()) {
          if(f.isFile()) {
            //file can be overwritten
            isFilePathOK = true;          
          }
        }
        else {
          //file does not exist...
          //check if directory exists...
          if(f.isAbsolute()) {            
            //create directory...
            if(!f.getParentFile().exists()) {
              isFilePathOK = f.getParentFile().mkdirs();
            }
            else {
              isFilePathOK = f.getParentFile().isDirectory();
            }
                       
            if(isFilePathOK) {
              isFilePathOK = f.createNewFile();
            }
          } 
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
      
      if(!isFilePathOK) {
        throw new ObjectException("File cannot be found and cannot be created!");
      }
            
      try {                
        // Append mode keeps one ObjectOutputStream open across calls. The first call truncates the
        // file and writes the stream header, and later calls add records after it. A new
        // ObjectOutputStream would write another header mid-file, which readFile could not read as
        // one stream.
        if(isAppend) {
          if(this.fileWriter == null) {
            this.fileWriter = new FileOutputStream(f, false);     
            
            if(this.writer == null) {
              this.writer = new ObjectOutputStream(fileWriter);  
            }
          }          
        }
        else {
          //close writer
          this.disposeWriter();
          
          // Without append, the previous writer is closed and the file is truncated before
          // writing.
          this.fileWriter = new FileOutputStream(f, false);     
          this.writer = new ObjectOutputStream(fileWriter);  
        }
                
        for(String curLine : fileInput) {  
          if( curLine.length() <= MAX_SIZE ) {
            //write as is!
            writer.writeUTF(curLine);
          }
          else {
            //split...
            writer.writeUTF(SPLIT_PREFIX);
            // For example, a 70000-char line becomes the marker, "70000", and chunks of 21845,
            // 21845, 21845 and 4465.
            writer.writeUTF(Integer.toString(curLine.length()));
            int index = 0;
            
            do {            
              String buf = null;
              
              if((index + MAX_SIZE) <= curLine.length()) {
                buf = curLine.substring(index, index+MAX_SIZE);                
                index += MAX_SIZE;
              }
              else {
                buf = curLine.substring(index, curLine.length());                
                // Takes the remainder, leaving index equal to the length, which ends the loop.
                index += (curLine.length() - index);
              }
              
              writer.writeUTF(buf);
              
            } while(index < curLine.length());             
          }
        }                         
        // Flushed so the records reach the file while the writer stays open.
        writer.flush();
        //do not close here due to append!
      }
      catch(FileNotFoundException e)              
      {
        throw new ObjectException(e.getMessage());
      }
      catch(IOException e)
      {
        e.printStackTrace();
        throw new ObjectException(e.getMessage());
      }
    }
    else {
      throw new ObjectException("File name not available!");
    }    
  }
      
  /**
   * Dispose reference objects to allow GC to deallocate memory.
   */
  public void dispose()
  {
    // Closes the reader left open by readFile and the writer left open by writeFile.
    this.disposeReader();
    this.disposeWriter();
  }
  
  /**
   * Dispose writer and cleanup used resources.
   */
  private void disposeWriter()
  {
    if(this.writer != null) {      
      //dispose...
      try {
        writer.close();                
      } 
      catch (IOException e) {
        e.printStackTrace();
      }
      this.writer = null;
      this.fileWriter = null;
    }
  }

  /**
   * Dispose reader and cleanup used resources.
   */
  private void disposeReader()          
  {
    if(this.reader != null) {      
      //dispose...
      try {
        reader.close();                
      } 
      catch (IOException e) {
        e.printStackTrace();
      }
      this.reader = null;
      this.fileReader = null;
    }
  }
}
