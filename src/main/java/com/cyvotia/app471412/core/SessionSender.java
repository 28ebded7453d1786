package com.cyvotia.app471412.core;

import android.content.Context;

import com.cyvotia.app471412.logging.ErrorReporter;
import com.cyvotia.app471412.session.Session;

/**
 * Background thread that repeatedly drains manager.queue and then waits until wakeUp() or
 * shutdown() notifies it; shutdown() ends the loop.
 */
final class SessionSender extends Thread
{

    final SessionService manager;
    private boolean running;
    private Context context;

    public SessionSender(SessionService service, Context context)
    {
        super("Session Sender");
        running = false;
        manager = service;
        this.context = context;
    }

    public final void run()
    {
        running = true;
        while (running)
        {
            while (!manager.queue.isEmpty() && running)
            {
                // dequeue() runs before the uploader check, so when the uploader is null each
                // queued session is still taken off the queue and skipped.
                Session session = manager.queue.dequeue();
                if (manager.uploader == null)
                {
                    LogService.getLogger().warn("No transport for session recording");
                    continue;
                }
                try
                {
                    LogService.getLogger().info("Recording session " + session.getStartTime());
                    boolean wasSuccessful = manager.uploader.send();
                    // A session is destroyed only after a successful send; after a failed send or
                    // an exception it stays in storage.
                    if (wasSuccessful)
                    {
                        LogService.getLogger().info("Destroying session " + session.getStartTime());
                        session.deleteFile(context);
                    }
                }
                catch (Exception exception)
                {
                    ErrorReporter.logMessage("Failed to record session", exception);
                }
            }
            // Sleep until woken by wakeUp() or shutdown()
            synchronized (this)
            {
                // running and the queue are re-read under the lock that shutdown() and wakeUp()
                // take, so neither a shutdown nor a session queued since the check is missed.
                if (running && manager.queue.isEmpty())
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException interruptedexception)
                    {
                    }
                }
            }
        }
    }

    public final synchronized void shutdown()
    {
        running = false;
        notifyAll();
    }

    public final synchronized void wakeUp()
    {
        notifyAll();
    }
}
