/*
 * Sends download-task events over a Binder connection on behalf of a DownloadCallback in another
 * process or component. Each onTaskEventN method writes the interface token, a presence marker and
 * the task into a fresh Parcel, calls transact with code N and rethrows any exception the receiver
 * reported. DownloadListenerStub.onTransact reads the same layout and dispatches code N back to
 * onTaskEventN. The methods share only the IBinder given at construction, and no call order is
 * required.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private; instances come from DownloadListenerStub.asInterface when the binder it is
 * handed is not a local DownloadCallback.
 */
class DownloadListenerProxy
  implements DownloadCallback
{
  /**
   * Remote endpoint that every transaction is sent to; set by the constructor and not reassigned
   * anywhere in this class.
   */
  private IBinder binder;

  DownloadListenerProxy(IBinder remote)
  {
    this.binder = remote;
  }

  @Override
  public IBinder asBinder()
  {
    // Returns the wrapped remote binder, not this object, since the proxy is not itself a Binder.
    return this.binder;
  }

  @Override
  public void onTaskEvent1(DownloadTask task)
    throws RemoteException
  {
    // Both parcels come from the platform pool and go back to it in the finally block, even when
    // transact or readException throws.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The receiving stub calls enforceInterface with this same string and rejects the call if
      // the tokens differ, so the two strings must stay identical.
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      // A leading 1 means a task follows and 0 means it is null; the stub reads this int first and
      // unparcels a task only after a nonzero marker, so a null task arrives as null.
      if (task != null)
      {
        data.writeInt(1);
        // Flag 0 writes the task as an ordinary argument; DownloadTask.writeToParcel fixes the
        // field layout, which DownloadTask.CREATOR must read back in the same order.
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Code 1 selects onTaskEvent1 on the receiving side; flags 0 makes this a two-way call, so
      // the calling thread waits until the remote method returns.
      this.binder.transact(1, data, reply, 0);
      // Rethrows an exception the receiver wrote into the reply; on a normal return the reply
      // holds only the no-exception marker written by the stub.
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent10(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Code 10 must match case 10 in DownloadListenerStub.onTransact, which calls onTaskEvent10;
      // the encoding is otherwise the same as in onTaskEvent1.
      this.binder.transact(10, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent11(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Code 11 is the highest listener code the stub handles; a code with no case there goes to
      // Binder's default handling instead of a listener method.
      this.binder.transact(11, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent2(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent3(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Codes 3 through 9 use the same number as their method names, so renumbering one side
      // without the other would deliver events to the wrong method.
      this.binder.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent4(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(4, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent5(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(5, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent6(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(6, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent7(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(7, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent8(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(8, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onTaskEvent9(DownloadTask task)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      if (task != null)
      {
        data.writeInt(1);
        task.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.binder.transact(9, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
