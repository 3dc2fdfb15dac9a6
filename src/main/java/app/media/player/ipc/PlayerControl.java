/*
 * Defines a Binder IPC contract for remote playback control: load a source URL, start, pause, stop
 * and ask whether playback is running. On the service side, PlayerControlStub receives each
 * incoming transaction, checks the interface token, reads the arguments, calls the matching
 * abstract method and writes the reply. On the client side, PlayerControlProxy packs each call
 * into a Parcel and sends it with a blocking transact. asInterface decides which of the two a
 * caller gets. Both sides must agree on DESCRIPTOR and on the TRANSACTION_ codes. A static default
 * implementation is used when the remote side does not handle a code.
 */
package app.media.player.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Player control api
 */
public interface PlayerControl extends IInterface{
	
	/**
	 * The url travels as a Parcel string, and Parcel strings may be null.
	 */
	public void loadSource(String url) throws RemoteException;
	public void stop() throws RemoteException;
	public void start() throws RemoteException;
	public void pause() throws RemoteException;
	/**
	 * Crosses the process boundary as an int: 1 for true, 0 for false.
	 */
	public boolean isPlaying() throws RemoteException;	

	/** Default implementation for PlayerControl. */
	public static class PlayerControlAdapter implements PlayerControl {
		public void loadSource(String url) throws RemoteException{
			
		}
		public void stop() throws RemoteException{

		}
		public void pause() throws RemoteException{
			
		}

		public void start() throws RemoteException{
			
		}
		@Override
		public boolean isPlaying() throws RemoteException {
			
			return false;
		}
		
		@Override
		public IBinder asBinder() {
			// No Binder backs this object, so it has no binder to hand out.
			return null;
		}
	}

	/** Local-side IPC implementation stub class. */
	public static abstract class PlayerControlStub extends Binder implements PlayerControl {
		/**
		 * The proxy writes this token into every request, onTransact checks it, and asInterface
		 * uses it to look up a local object, so both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.dorletix.audio.IMediaPlayerControler";
		
		/** Construct the stub and attach it to the interface. */
		public PlayerControlStub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
			// returns the object itself inside the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object into a PlayerControl interface, generating a proxy if needed. */
		public static PlayerControl asInterface(IBinder obj) {
			// A null binder gives null.
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the binder lives in this process, so calls go straight to
			// the object with no marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerControl))) {
				return (PlayerControl) iin;
			}
			// Otherwise every call is wrapped in a proxy and goes through transact.
			return new PlayerControlStub.PlayerControlProxy(obj);
		}

		/** Retrieve the default implementation for this service */
		public static PlayerControl getDefaultImpl() {
			return PlayerControlStub.PlayerControlProxy.sDefaultImpl;
		}

		/** Set the default implementation for this service */
		public static boolean setDefaultImpl(PlayerControl impl) {
			// Can be set only once: a second call, or a null impl, leaves the current value in
			// place and returns false.
			if (PlayerControlProxy.sDefaultImpl == null && impl != null) {
				PlayerControlProxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		/**
		 * Each case reads the arguments in the exact order the proxy wrote them after the token.
		 * It writes writeNoException before any result, so the proxy's readException and readInt
		 * stay in step.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers a descriptor query without enforceInterface, because such a request
				// carries no token.
				reply.writeString(DESCRIPTOR);
				return true;
			}case TRANSACTION_isPlaying:{
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isPlaying();
				reply.writeNoException();
				// For example, a playing service replies 1, which the proxy reads as true because
				// it is non-zero.
				reply.writeInt(result?1:0);
				return true;
			}case TRANSACTION_start:{
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}case TRANSACTION_pause:{
				data.enforceInterface(DESCRIPTOR);
				this.pause();
				reply.writeNoException();
				return true;
			}case TRANSACTION_stop:{
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}case TRANSACTION_loadSource:{
				data.enforceInterface(DESCRIPTOR);
				String url =data.readString();
				this.loadSource(url);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);

		}

		/**
		 * Holds the remote binder. Each call obtains two pooled Parcels, writes the token and the
		 * arguments, and calls transact with flags 0, which blocks until the reply arrives.
		 */
		private static class PlayerControlProxy implements PlayerControl {
			private IBinder remote;

			PlayerControlProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean isPlaying() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// transact returns false when the remote side did not handle the code.
					boolean _status = remote.transact(TRANSACTION_isPlaying, data, reply, 0);
					// In that case the call goes to the default implementation if one is set;
					// otherwise it falls through and reads the reply.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isPlaying();
					}
					// Rethrows any exception the service wrote with its reply, before the result
					// is read.
					reply.readException();
					result = reply.readInt()!=0;
				} finally {
					// The finally block returns both Parcels to the pool even when readException
					// throws.
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			public void loadSource(String url) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Must come right after the token, because that is where onTransact calls
					// readString.
					data.writeString(url);
					boolean _status = remote.transact(TRANSACTION_loadSource, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().loadSource(url);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			public void stop() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = remote.transact(TRANSACTION_stop, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().stop();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			public void pause() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = remote.transact(TRANSACTION_pause, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().pause();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void start() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = remote.transact(TRANSACTION_start, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().start();
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * A single static field shared by all proxies; it is set through setDefaultImpl.
			 */
			public static PlayerControl sDefaultImpl;
		}

		/**
		 * The codes are counted up from FIRST_CALL_TRANSACTION, for example loadSource is
		 * FIRST_CALL_TRANSACTION + 4. Renumbering breaks a peer built with the old values.
		 */
		static final int TRANSACTION_isPlaying = (Binder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_start = (Binder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_pause = (Binder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_stop = (Binder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_loadSource = (Binder.FIRST_CALL_TRANSACTION + 4);
	}
}
