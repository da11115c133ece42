/*
 * Runs a background thread that, after a short delay, starts one batch image load or download on
 * the manager. It then blocks until notified, and repeats the cycle each time it is woken.
 */
package com.elrilia.nextlauncher.themeManager;

class RefreshThread extends Thread
{
    private long sleepInterval;
    private int tickCount;
    private int type;
    private final int maxTicks = 4;
    
    @Override
    public void run()
    {
        super.run();
        // After a few short ticks a batch load is triggered, then the thread waits to be woken up
        while (true)
        {
            try
            {
                while (true)
                {
                    // With a 50 ms interval and maxTicks 4, the count goes from 0 to 5 over five
                    // sleeps, about 250 ms, before the batch fires. Type 1 selects downloadImage
                    // and any other type loadImage, both with a null request. To start the next
                    // cycle, another thread must call notify on this thread object while holding
                    // its lock.
                    if (tickCount > maxTicks)
                    {
                        tickCount = 0;
                        if (type == 1)
                        {
                        	manager.downloadImage(null);
                        }
                        else
                        {
                        	manager.loadImage(null);
                        }
                        synchronized (this)
                        {
                            wait();	
                        }
                    }
                    else
                    {
                        tickCount++;
                        sleep(sleepInterval);
                    }
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public RefreshThread(ThemeImageManager imageManager, String string, int type1)
    {
        super(string);
        manager = imageManager;
        tickCount = 0;
        sleepInterval = 50;
        type = type1;
    }
	final ThemeImageManager manager;

}
