/*
 * Declares a Binder callback that delivers an integer result code and a Bundle for a given session
 * id and request id.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface BankCallback extends IInterface
{
  public abstract void notifyResult(String sessionId, String reqId, int resultCode, Bundle result)
    throws RemoteException;
}
