/*
 * Defines a Binder interface for a remote service, with its Stub and Proxy halves; the service
 * offers encryption, decryption, data queries, readiness and installation checks, a map lookup and
 * version strings. A client passes an IBinder to Stub.asInterface and gets back either a local
 * implementation or a Proxy. The Proxy writes the interface token and the arguments into a Parcel,
 * sends them under a numeric code, then reads an exception marker and the result. On the service
 * side, onTransact checks the token, reads the arguments in the same order, calls the abstract
 * method and writes the reply. Both halves must agree on every code and on argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 银行服务端接口
 *
 */
public interface BankService extends IInterface
{
	public abstract byte[] encryptData(byte[] plain) throws RemoteException;

	public abstract byte[] decryptData(byte[] cipher) throws RemoteException;

	public abstract String queryData(String appId) throws RemoteException;

	public abstract boolean isReady() throws RemoteException;

    public abstract byte[] encryptWithKey(byte[] plain, String key) throws RemoteException;

    public abstract boolean hasApp(String appId) throws RemoteException;

    public abstract Map fetchMap(String appId, String param) throws RemoteException;

    public abstract String getVersion() throws RemoteException;

    public abstract String getSdkVersion() throws RemoteException;

    public abstract boolean isInitialized() throws RemoteException;
    
    /**
     * Subclasses implement the abstract methods, and Binder routes each incoming transaction to
     * them through onTransact.
     */
    public static abstract class Stub extends Binder implements BankService
    {
        /**
         * Interface token that every numbered transaction checks with enforceInterface. Each Proxy
         * method repeats this literal, so the two copies must stay identical or every call is
         * rejected.
         */
        private static final String DESCRIPTOR = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";
        
        public static BankService asInterface(IBinder iBinder)
        {
            // A null binder yields null, so callers must check the result before using it, for
            // example after a failed or pending bind.
            if (iBinder == null)
            {
                return null;
            }
            // queryLocalInterface returns an owner only if this binder was registered locally
            // under the same descriptor; the instanceof test guards against an owner of some other
            // type.
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && ((iin instanceof BankService)))
            {
                return (BankService) iin;
            }
            // Any other binder, including a remote one, is wrapped in a Proxy that marshals every
            // call through transact.
            return new Proxy(iBinder);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // The codes form the wire contract and do not follow the order of declarations in the
            // interface: 5 is isInitialized and 6 is fetchMap, and the Proxy uses the same
            // numbers.
            switch (code)
            {
            default:
                return super.onTransact(code, data, reply, flags);
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the framework's descriptor query. It
            // replies with the descriptor and, unlike the numbered cases, enforces no token.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                // enforceInterface throws if the caller's token differs from DESCRIPTOR, so a
                // mismatched client never reaches encryptData.
                data.enforceInterface(DESCRIPTOR);
                byte[] encrypted = encryptData(data.createByteArray());
                // writeNoException must come before the payload, because the Proxy calls
                // readException before it reads the result.
                reply.writeNoException();
                reply.writeByteArray(encrypted);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                byte[] decrypted = decryptData(data.createByteArray());
                reply.writeNoException();
                reply.writeByteArray(decrypted);
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                String queried = queryData(data.readString());
                reply.writeNoException();
                reply.writeString(queried);
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                boolean ready = isReady();
                reply.writeNoException();
                // Booleans travel as an int, 1 or 0; the Proxy treats any nonzero value as true.
                reply.writeInt(ready ? 1 : 0);
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                boolean initialized = isInitialized();
                reply.writeNoException();
                reply.writeInt(initialized ? 1 : 0);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                // The two strings are read in the order the Proxy writes them: appId first, then
                // param.
                String appId = data.readString();
                String param = data.readString();
                Map map = fetchMap(appId, param);
                reply.writeNoException();
                // writeMap is paired with the Proxy's readHashMap, so every value in the map must
                // be a type that Parcel can write.
                reply.writeMap(map);
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments from left to right, so the byte array is read before
                // the string; this matches the Proxy, which writes input first and then the key
                // string.
                byte[] keyEncrypted = encryptWithKey(data.createByteArray(), data.readString());
                reply.writeNoException();
                reply.writeByteArray(keyEncrypted);
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                boolean installed = hasApp(data.readString());
                reply.writeNoException();
                reply.writeInt(installed ? 1 : 0);
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                String version = getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                String sdkVersion = getSdkVersion();
                reply.writeNoException();
                reply.writeString(sdkVersion);
                return true;
            }
        }
        
        /**
         * Client-side implementation that turns each interface call into a blocking transact on
         * the remote binder.
         */
        static final class Proxy implements BankService
        {
            /**
             * Binder obtained from the service connection; asBinder exposes it so the framework
             * can identify this interface.
             */
            private IBinder remote;
            
            Proxy(IBinder iBinder)
            {
                remote = iBinder;
            }
            
            @Override
            public final IBinder asBinder()
            {
                return remote;
            }
            
            @Override
            public final byte[] encryptData(byte[] input) throws RemoteException
            {
                // Both parcels come from the framework pool. The finally block recycles them even
                // when transact or readException throws, so a failed call does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    data.writeByteArray(input);
                    // Flag 0 makes this a two-way call, so reply is already filled when transact
                    // returns.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply,
                    // before the payload is read.
                    reply.readException();
                    // createByteArray gives null if the service wrote a null array, so callers
                    // must handle null as well as empty.
                    byte[] result = reply.createByteArray();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public final byte[] decryptData(byte[] input) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    data.writeByteArray(input);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    byte[] result = reply.createByteArray();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public final String queryData(String value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    data.writeString(value);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public final boolean isReady() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Any nonzero int decodes as true, matching the 1 or 0 that onTransact writes.
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public final byte[] encryptWithKey(byte[] input, String value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                	data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                	data.writeByteArray(input);
                	// Written after the byte array, because onTransact reads createByteArray first
                	// for code 7.
                	data.writeString(value);
                	remote.transact(7, data, reply, 0);
                	reply.readException();
                	byte[] result = reply.createByteArray();
                    return result;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
            
            @Override
            public final boolean hasApp(String value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    data.writeString(value);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
            
            @Override
            public final Map fetchMap(String first, String second) throws RemoteException
            {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    data.writeString(first);
                    data.writeString(second);
                    // Code 6 belongs to fetchMap, even though fetchMap is declared after hasApp in
                    // the interface.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    // The Proxy's own class loader resolves any Parcelable values in the map; a
                    // value type that loader cannot find fails during unmarshalling.
                    Map map = reply.readHashMap(getClass().getClassLoader());
                    return map;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
            
            @Override
            public final boolean isInitialized() throws RemoteException
            {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    // Only the token is sent, under code 5, which the Stub dispatches to
                    // isInitialized.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
            
            @Override
            public final String getVersion() throws RemoteException
            {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    // No arguments follow the token; the reply carries the exception marker and
                    // then a single string.
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
            
            @Override
            public final String getSdkVersion() throws RemoteException
            {
            	Parcel data = Parcel.obtain();
            	Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
                    // Code 10 is read like code 9, but onTransact dispatches it to getSdkVersion.
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                }
                finally
                {
                	reply.recycle();
                	data.recycle();
                }
            }
        }
    }
}
