/*
 * Receives manager events over Binder and forwards them to a subclass's DownloadManagerListener
 * methods. onTransact validates the token, reads an optional DownloadTask and calls
 * onManagerEventN for code N, from 1 to 4.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadManagerListenerStub extends Binder
  implements DownloadManagerListener
{
  public DownloadManagerListenerStub()
  {
    // Registers this object under its own descriptor, which differs from the one
    // DownloadListenerStub uses, so a token meant for that listener is rejected by
    // enforceInterface here.
    attachInterface(this, "com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    default:
      // Codes other than the descriptor query and 1 to 4 go to Binder, whose return value becomes
      // this method's result.
      handled = super.onTransact(code, data, reply, flags);
      break;
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
      break;
    case 1:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
      DownloadTask task = null;
      // A zero marker means the sender passed a null task, so onManagerEvent1 receives null;
      // otherwise DownloadTask.CREATOR rebuilds the task from the bytes that follow.
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onManagerEvent1(task);
      reply.writeNoException();
      break;
    }
    case 2:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onManagerEvent2(task);
      reply.writeNoException();
      break;
    }
    case 3:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onManagerEvent3(task);
      reply.writeNoException();
      break;
    }
    case 4:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadManagerListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      // Code 4 is the last manager event; each case writes the no-exception marker only after its
      // method returns.
      onManagerEvent4(task);
      reply.writeNoException();
      break;
    }
    }
    return handled;
  }
}
