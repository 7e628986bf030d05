/*
 * Client side of a Binder interface for reading a device ID from a service. Stub.asInterface
 * returns the local object when the binder's interface is found in this process. Otherwise it
 * wraps the binder in a Proxy, which turns each call into a Parcel transaction headed by the
 * interface descriptor token.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    
    String getDeviceId() throws RemoteException;
    boolean isSupported() throws RemoteException;
    abstract class Stub extends Binder implements DeviceIdInterface{
        /**
         * Cast an IBinder object into an DeviceIdInterface interface, generating a proxy if
         * needed.
         */
        public static DeviceIdInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (((iin != null) && (iin instanceof DeviceIdInterface))) {
                return ((DeviceIdInterface) iin);
            }
            return new DeviceIdInterface.Stub.Proxy(obj);
        }

        private static class Proxy implements DeviceIdInterface {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote=remote;

            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Sends transaction code 1 carrying only the interface token and reads back a
                // string. readException rethrows any exception reported in the reply, and both
                // parcels are recycled in finally even when the call fails.
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Sends transaction code 3; any non-zero reply int is read as true.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return ((0 != _reply.readInt()));
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }
        }
    }
}
