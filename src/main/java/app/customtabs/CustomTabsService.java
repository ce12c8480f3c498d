/*
 * Declares a Binder service interface with three boolean calls and a client proxy that sends each
 * call to a remote IBinder. Each proxy method writes the interface token and its arguments into a
 * Parcel and calls transact with its own code: 2 for warmup, 3 for newSession, 4 for mayLaunchUrl.
 * It then rethrows any remote exception and returns true when the reply int is non-zero. Both
 * parcels come from Parcel.obtain and are recycled in finally, so they are released even when
 * transact or readException throws.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.support.customtabs.ICustomTabsCallback;

public interface CustomTabsService extends IInterface
{

	boolean mayLaunchUrl(ICustomTabsCallback session, Uri uri, Bundle bundle) throws RemoteException;

	boolean warmup() throws RemoteException;
	
	boolean newSession(ICustomTabsCallback.Stub binder) throws RemoteException;
	

    public static abstract class CustomTabsServiceStub extends Binder implements CustomTabsService
	{
		public static final int TRANSACT_FALLBACK = 0;
		
		public static final class CustomTabsServiceProxy implements CustomTabsService
		{

		    public final IBinder remote;

			public CustomTabsServiceProxy(IBinder ibinder)
			{
		        remote = ibinder;
		    }

			@Override
		    public final IBinder asBinder ()  {
		        return remote;
		    }

		    @Override
		    public final boolean warmup() throws RemoteException {
		        Parcel data = Parcel.obtain();
		        Parcel reply = Parcel.obtain();
				try {
				
					// The receiving side checks this token with enforceInterface before reading
					// arguments, so it must be written first and match exactly.
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					
					data.writeLong(0);
					
					// Flag 0 makes this a blocking two-way call, so the reply is filled in before
					// transact returns.
					boolean status = remote.transact(2, data, reply, 0);
					if (!status)
					{
						// Reply is read even if the transaction was not handled
						int fallback = CustomTabsServiceStub.TRANSACT_FALLBACK;
					}
					// Rethrows on this thread any exception the remote side wrote into the reply,
					// before the result int is read.
					reply.readException();
					return reply.readInt() != 0;
					
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}
		    }
			
			
			@Override
		    public final boolean newSession(final ICustomTabsCallback.Stub binder) throws RemoteException {
		        Parcel data = Parcel.obtain();
		        Parcel reply = Parcel.obtain();
				try {
				
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					
					// Sends the callback object itself as a binder, so the remote side can call
					// back into it.
					data.writeStrongBinder(binder);
					
					boolean status = remote.transact(3, data, reply, 0);
					if (!status)
					{
						// Reply is read even if the transaction was not handled
						int fallback = CustomTabsServiceStub.TRANSACT_FALLBACK;
					}
					reply.readException();
					return reply.readInt() != 0;
					
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}
		    }
			
			@Override
		    public final boolean mayLaunchUrl(final ICustomTabsCallback session, Uri url, Bundle param2) throws RemoteException {
		        Parcel data = Parcel.obtain();
		        Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					
					// A null session is sent as a null binder.
					data.writeStrongBinder((session != null ? session.asBinder() : null));
					// The 1 marks that a non-null parcelable follows, and the Uri then writes
					// itself; the Bundle below is written the same way.
					data.writeInt(1);
					url.writeToParcel(data, 0);
					data.writeInt(1);
					param2.writeToParcel(data, 0);
					// writeTypedList(null) writes -1 as the list length.
					data.writeTypedList(null);
					
					boolean status = remote.transact(4, data, reply, 0);
					if (!status)
					{
						// Reply is read even if the transaction was not handled
						int fallback = CustomTabsServiceStub.TRANSACT_FALLBACK;
					}
					reply.readException();
					return reply.readInt() != 0;
					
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
