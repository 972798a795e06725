package com.obtelio.let2.file.object;

/**
 * Checked exception that ObjectParser throws for path, read and write failures.
 */
public class ObjectException extends Exception
{   
  /** Simple Serial Version UID. */
  private static final long serialVersionUID = 5522631524319317821L;
  
  /**
   * Constructor.
   * @param errMsg error message.
   */
  public ObjectException(String errMsg)
  {
    super(errMsg);
  }
        
}
