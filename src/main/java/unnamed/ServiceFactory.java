package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the TSM card service that ServiceClient connects to. ServiceConnectionListener turns the
 * bound IBinder into it through Stub.asInterface.
 */
public interface ServiceFactory extends IInterface {

    abstract class Stub extends Binder implements ServiceFactory {

        private static final String DESCRIPTOR = "unnamed.ServiceFactory";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the service lives in this process, and a proxy
         * for a remote binder otherwise.
         */
        public static ServiceFactory asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceFactory) {
                return (ServiceFactory) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements ServiceFactory {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
