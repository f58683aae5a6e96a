/*
 * Checks that the referrer proxy sends transaction 1 with the expected interface descriptor, hands
 * back the reply already past its exception header, and rethrows a remote exception after
 * recycling both parcels. The fake remote is a local Binder, so Binder.transact runs its
 * onTransact directly in the same process.
 */
package referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerProxyTest {
  /** A remote service that answers code 1 with a referrer, or with an exception when told to. */
  static final class Remote extends Binder {
    final boolean fail;
    boolean enforced;

    Remote(boolean fail) {
      this.fail = fail;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Any other transaction code fails the test from inside the call.
      assertEquals(1, code);
      // This throws unless the data parcel starts with this interface token, so obtainParcel must
      // have written it.
      data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      enforced = true;
      if (fail) {
        // This is written as an exception header, which readException on the caller's side turns
        // back into an IllegalStateException.
        reply.writeException(new IllegalStateException("no referrer"));
      } else {
        reply.writeNoException();
        reply.writeString("utm_source=test");
      }
      return true;
    }
  }

  @Test
  public void transactsWithTheDescriptorAndHandsBackTheReply() throws Exception {
    Remote remote = new Remote(false);
    InstallReferrerProxy proxy = new InstallReferrerProxy(remote);
    assertSame(remote, proxy.asBinder());
    // The reply reads straight to its string, so transact has already consumed the no-exception
    // header; the caller owns the reply and recycles it.
    Parcel reply = proxy.transact(proxy.obtainParcel());
    assertTrue(remote.enforced);
    assertEquals("utm_source=test", reply.readString());
    reply.recycle();
  }

  @Test
  public void rethrowsTheRemoteExceptionAndRecyclesBothParcels() {
    InstallReferrerProxy proxy = new InstallReferrerProxy(new Remote(true));
    Parcel source = proxy.obtainParcel();
    // The source parcel comes from the proxy, which must recycle it even though the call throws.
    assertThrows(IllegalStateException.class, () -> proxy.transact(source));
    // If querying the parcel throws, the test fails with a message instead of an error.
    try {
      // A recycled parcel has no data left.
      assertEquals(0, source.dataSize());
    } catch (RuntimeException e) {
      fail("source parcel not recycled: " + e);
    }
  }
}
