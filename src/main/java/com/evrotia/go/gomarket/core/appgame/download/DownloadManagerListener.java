/*
 * Declares the four manager-level callbacks, each taking one DownloadTask that may be null;
 * DownloadManagerListenerStub dispatches transaction codes 1 to 4 to them in order.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface DownloadManagerListener extends IInterface
{
  public abstract void onManagerEvent1(DownloadTask task)
    throws RemoteException;

  public abstract void onManagerEvent2(DownloadTask task)
    throws RemoteException;

  public abstract void onManagerEvent3(DownloadTask task)
    throws RemoteException;

  public abstract void onManagerEvent4(DownloadTask task)
    throws RemoteException;
}
