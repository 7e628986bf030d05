/*
 * Client side of a Binder interface identified by a fixed descriptor string. asInterface returns
 * the local implementation when queryLocalInterface finds one in the same process; otherwise it
 * wraps the IBinder in a Proxy. Proxy.fetchIdentity writes the descriptor and three strings into a
 * Parcel, sends transaction code 1, rethrows any remote exception and reads back one string.
 */
package openid.aidl;

import android.os.IInterface;

public interface IOpenID extends IInterface{

    abstract class Stub extends android.os.Binder implements IOpenID{

        public static IOpenID asInterface(android.os.IBinder obj){
            if ((obj==null)){
                return null;
            }
            // This descriptor must be the same as the one written by writeInterfaceToken below and
            // the one the service expects.
            android.os.IInterface iin=obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (((iin!=null)&&(iin instanceof IOpenID))){
                return ((IOpenID)iin);
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IOpenID{

            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote){
                this.remote=remote;
            }

            public String fetchIdentity(String appid, String service, String flag) throws android.os.RemoteException{
                android.os.Parcel data=android.os.Parcel.obtain();
                android.os.Parcel reply=android.os.Parcel.obtain();
                String result;
                try{
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(appid);
                    data.writeString(service);
                    data.writeString(flag);
                    // Flags 0 make a blocking call that waits for the reply; code 1 has to match
                    // the service's method numbering.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before the result is
                    // read.
                    reply.readException();
                    result=reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public android.os.IBinder asBinder(){
                return remote;
            }
        }
    }
}
