/*
 * Sends requests to a remote binder: obtainParcel creates a request stamped with the interface
 * descriptor, and transact sends it with code 1 and returns the reply.
 */
package referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {

  public final IBinder remote;

  public final String descriptor;

  public InstallReferrerProxy(IBinder remote) {
    this.remote = remote;
    descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  public final Parcel obtainParcel() {
    Parcel source = Parcel.obtain();
    source.writeInterfaceToken(descriptor);
    return source;
  }

  /**
   * Always recycles the request; the reply is recycled on failure, so callers own it only when
   * transact returns.
   */
  public final Parcel transact(Parcel source) throws RemoteException {
    Parcel result = Parcel.obtain();
    try {
      remote.transact(1, source, result, 0);
      // Rethrows any exception the remote side wrote into the reply.
      result.readException();
    } catch (RuntimeException | RemoteException e) {
      result.recycle();
      throw e;
    } finally {
      source.recycle();
    }
    return result;
  }

}
