/*
 * Receives download-task events from a Binder connection and turns them into calls on a local
 * DownloadCallback implementation. A subclass supplies the onTaskEventN methods; onTransact checks
 * the interface token, unparcels the optional task and calls the method matching the transaction
 * code, mirroring the layout DownloadListenerProxy writes. asInterface goes the other way, turning
 * a received IBinder into a DownloadCallback: either the local object itself or a proxy around the
 * remote one.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadListenerStub extends Binder implements DownloadCallback
{
  public DownloadListenerStub()
  {
    // Registering the descriptor lets queryLocalInterface on this binder return the object itself,
    // which asInterface relies on to skip parceling within one process.
    attachInterface(this, "com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
  }

  /**
   * A null binder yields null, so a caller that sends no listener gets a null callback rather than
   * an exception.
   */
  public static DownloadCallback asInterface(IBinder binder)
  {
    DownloadCallback callback;
    if (binder == null)
    {
      callback = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      // The instanceof check covers a local interface registered under this descriptor that does
      // not implement DownloadCallback; such a binder is wrapped in a proxy instead.
      if ((localInterface != null) && ((localInterface instanceof DownloadCallback)))
        callback = (DownloadCallback)localInterface;
      else
        callback = new DownloadListenerProxy(binder);
    }
    return callback;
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
    // Stays true for each handled code; only the default branch can change it, taking Binder's own
    // answer for codes this stub does not know.
    boolean handled = true;
    switch (code)
    {
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      break;
    case 1:
    {
      // Throws SecurityException when the caller's token differs, before anything else is read
      // from the parcel.
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      // Reads the presence marker written by the proxy; 0 leaves task null, so onTaskEvent1 can
      // receive null.
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent1(task);
      // Marks a normal return so the proxy's readException finds no error; this line is not
      // reached if onTaskEvent1 throws.
      reply.writeNoException();
      break;
    }
    case 2:
    {
      // Cases 2 through 11 repeat this sequence, each calling the onTaskEvent method whose number
      // equals the case code.
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent2(task);
      reply.writeNoException();
      break;
    }
    case 3:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent3(task);
      reply.writeNoException();
      break;
    }
    case 4:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent4(task);
      reply.writeNoException();
      break;
    }
    case 5:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent5(task);
      reply.writeNoException();
      break;
    }
    case 6:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent6(task);
      reply.writeNoException();
      break;
    }
    case 7:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent7(task);
      reply.writeNoException();
      break;
    }
    case 8:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent8(task);
      reply.writeNoException();
      break;
    }
    case 9:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent9(task);
      reply.writeNoException();
      break;
    }
    case 10:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      onTaskEvent10(task);
      reply.writeNoException();
      break;
    }
    case 11:
    {
      data.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IAidlDownloadListener");
      DownloadTask task = null;
      if (data.readInt() != 0)
        task = (DownloadTask)DownloadTask.CREATOR.createFromParcel(data);
      // Code 11 is the last listener event; any higher code falls to the default branch.
      onTaskEvent11(task);
      reply.writeNoException();
      break;
    }
    }
    return handled;
  }
}
