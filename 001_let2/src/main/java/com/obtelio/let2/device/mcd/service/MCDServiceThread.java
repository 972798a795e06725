/*
 * Runs the polling loop of MCDService on its own thread. Other threads set volatile request flags
 * through search and update, and each pass of run handles them: first a pending search, then, only
 * if the service reports a connected device, the status refresh and any pending firmware update,
 * followed by a 250 ms sleep. stopThread ends the loop after the current pass, and the finally
 * block sets isFinished, which MCDService.stop waits for.
 */
package com.obtelio.let2.device.mcd.service;

public class MCDServiceThread extends java.lang.Thread
{
   	private volatile boolean isRunning	= true;
   	private volatile boolean isStarted	= false;
   	private volatile boolean isFinished	= false;
   	private volatile boolean isSearch	= false;
   	private volatile boolean isUpdate	= false;

	private MCDService     service      = null;
	
    public MCDServiceThread(MCDService svr,String name_p)
    {
        super(name_p);
        service             = svr;
    }
    
    public void run()
    {
    	service.printDebug("MC-D Service Thread started!");
    	isRunning       = true;
        isStarted   	= true;
        isFinished      = false;
        isSearch   		= false;
        isUpdate   		= false;
        try
        {
        while(isRunning)
        {
        	if(isSearch)
        	{
        		service.doSearchDevices();
        		isSearch = false;
        	}
        	if(service.isConnected())
        	{
                service.doUpdateHandling();
        		// An update requested while no device is connected stays pending until a pass
        		// finds a connected device.
        		if(isUpdate)
        		{
        			service.doUpdateFirmware();
        			isUpdate = false;
        		}
        	}
            try
            {
                Thread.sleep(250);
            }
            catch(InterruptedException e)
            {
                // An interrupt does not end the loop; only stopThread does.
                e.printStackTrace();
            }
        }
        }
        finally
        {
        // This runs even if a service call throws, so isFinished becomes true and the wait in
        // MCDService.stop can end.
        service.printDebug("MC-D Service Thread stopped!");
        isRunning   = false;
        isStarted  	= false;
        isFinished  = true;
        }
        return;
    }
    
    public void stopThread()
    {
        isRunning = false;
    }
    
    public boolean isStarted()
    {
        return isStarted;
    }
        
    public boolean isFinished()
    {
        return isFinished;
    }
    
    public void search()
    {
    	isSearch = true;
    }
    
    public void update()
    {
    	isUpdate = true;
    }
}
