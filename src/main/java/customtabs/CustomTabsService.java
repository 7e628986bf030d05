/*
 * Defines a Binder service interface with eight operations, and a Stub that turns incoming
 * transactions into calls on them. A caller marshals arguments into a Parcel under a numeric code.
 * Stub.onTransact checks the interface token, reads the arguments back in the same order, calls
 * the matching abstract method, and writes a no-exception header and then the result into the
 * reply. Optional Uri and Bundle arguments travel as an int flag, followed by the object only when
 * the flag is non-zero, so writer and reader must agree on that layout for each code.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

/**
 * Each method is reached through one transaction code in Stub.onTransact: warmup 2, newSession 3,
 * mayLaunchUrl 4, extraCommand 5, updateVisuals 6, bindUri 7, postMessage 8, validateRelationship
 * 9.
 */
public interface CustomTabsService extends IInterface {

  boolean mayLaunchUrl(CustomTabsCallback cb, Uri uri, Bundle bb, List list);
  boolean warmup(long l);
  boolean newSession(CustomTabsCallback cb);
  Bundle extraCommand(java.lang.String s, Bundle bb);
  boolean updateVisuals(CustomTabsCallback cb, Bundle bb);
  boolean bindUri(CustomTabsCallback cb, Uri uri);
  int postMessage(CustomTabsCallback cb, java.lang.String s, Bundle bb);
  boolean validateRelationship(CustomTabsCallback cb, int i, Uri uri, Bundle bb);

  /**
   * Subclasses supply the eight operations; the stub declares no fields and only unmarshals and
   * dispatches.
   */
  public abstract class Stub extends Binder implements CustomTabsService
  {
    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub()
    {
      // Registers this object under the descriptor string, so a same-process lookup of that
      // descriptor can hand back this instance directly.
      this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
    }

    @Override public android.os.IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns true once a known code has been handled and the reply filled; any other code falls
     * through to Binder's default handling at the end.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          // Answers a descriptor query with the same string used in the constructor and in
          // enforceInterface, so all three must stay identical.
          reply.writeString("android.support.customtabs.ICustomTabsService");
          return true;
        }
        case 2: {
          // Rejects the parcel unless its leading interface token matches the descriptor; every
          // case below does this before reading arguments.
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          long _arg0;
          _arg0 = data.readLong();
          boolean _result = this.warmup(_arg0);
          reply.writeNoException();
          // Booleans go back as an int, 1 for true and 0 for false, in each boolean-returning case
          // here.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case 3: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.newSession(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case 4: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          android.net.Uri _arg1;
          // A zero flag means the caller sent null and no Uri bytes follow; a non-zero flag means
          // the Uri data comes next in the parcel.
          if ((0!=data.readInt())) {
            _arg1 = android.net.Uri.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.os.Bundle _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          java.util.List<Bundle> _arg3;
          // The list has no leading flag; the Parcel library returns null here when the caller
          // wrote a null list.
          _arg3 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          boolean _result = this.mayLaunchUrl(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case 5: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.os.Bundle _result = this.extraCommand(_arg0, _arg1);
          reply.writeNoException();
          // A null Bundle result is written as a single 0; otherwise a 1 precedes the parceled
          // Bundle, the same layout used for nullable arguments.
          if (_result!=null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case 6: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _result = this.updateVisuals(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case 7: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          android.net.Uri _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.net.Uri.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _result = this.bindUri(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case 8: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.os.Bundle _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          int _result = this.postMessage(_arg0, _arg1, _arg2);
          reply.writeNoException();
          // postMessage's int result is written as is, with no boolean conversion.
          reply.writeInt(_result);
          return true;
        }
        case 9: {
          data.enforceInterface("android.support.customtabs.ICustomTabsService");
          CustomTabsCallback _arg0;
          _arg0 = CustomTabsCallback.Stub.asInterface(data.readStrongBinder());
          int _arg1;
          // This int sits between the callback and the Uri flag, so the caller must write it in
          // that position.
          _arg1 = data.readInt();
          android.net.Uri _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.net.Uri.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          android.os.Bundle _arg3;
          if ((0!=data.readInt())) {
            _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          boolean _result = this.validateRelationship(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
      }
      // Codes not handled above go to Binder's own onTransact, whose result is returned unchanged.
      return super.onTransact(code, data, reply, flags);
    }

  }

}
