/*
 * Gives each instance a message queue. postMessage wraps the sender, text and payload in a pooled
 * holder and submits it to the actor's own DurableThreadPool. When that pool runs the holder, it
 * calls receiveMessage and returns itself to the pool. receiveMessage sends messages to
 * onReplyToMessage while a reply-to sender is saved through setReplyTo, and to onMessage
 * otherwise. destroy tears down the thread pool and the holder pool, after which posts are
 * dropped, and then calls onDestroy.
 */
package com.draradex.locationengine.lib.statemachine;

import com.draradex.locationengine.lib.Destroyable;
import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class StateMachineActor<T extends LocationEngineModuleContext> implements Destroyable
{
	final static String			TAG					= "StateMachineActor";

	/**
	 * Free holders waiting for reuse; a holder is taken out while its message is in flight and put
	 * back only by recycle.
	 */
	Queue<InternalMessageHolder>	mMessagePool		= new ConcurrentLinkedQueue<InternalMessageHolder>();

	T							mLocationEngineModuleContext;

	DurableThreadPool			mMessageQueueThreadPool;

	String						mReplyToMessage;

	StateMachineActor			mReplyToSender;

	public StateMachineActor( T locationEngineModuleContext )
	{
		this.mLocationEngineModuleContext = locationEngineModuleContext;
		String threadPoolName = getClass().getName() + ":messageQueueThreadPool";
		// The context must be non-null here, since its thread pool factory is called. The pool
		// name is the runtime class name plus a fixed suffix.
		this.mMessageQueueThreadPool = locationEngineModuleContext.getThreadPoolFactory().createDurableThreadPool( threadPoolName );
	}



	@Override
	public final void destroy()
	{
		this.mLocationEngineModuleContext = null;
		{
			DurableThreadPool mc = this.mMessageQueueThreadPool;
			if( mc != null )
			{
				mc.destroy();
				this.mMessageQueueThreadPool = null;
			}
		}
		{
			Queue<InternalMessageHolder> mp = this.mMessagePool;
			if( mp != null )
			{
				// Each waiting holder is cleared before removal, so it no longer refers to this
				// actor or its payload.
				synchronized( mp )
				{
					Iterator<InternalMessageHolder> i = mp.iterator();
					while( i.hasNext() )
					{
						InternalMessageHolder m = i.next();
						m.destroy();
						i.remove();
					}
				}
				// With the pool null, postMessage drops new messages and recycle stops returning
				// holders.
				this.mMessagePool = null;
			}
		}
		this.mReplyToSender = null;
		this.mReplyToMessage = null;
		onDestroy();
	}



	public T getLocationEngineModuleContext()
	{
		return this.mLocationEngineModuleContext;
	}



	public String getReplyToMessage()
	{
		return this.mReplyToMessage;
	}



	public StateMachineActor getReplyToSender()
	{
		return this.mReplyToSender;
	}



	protected abstract void onDestroy();



	protected abstract void onMessage( StateMachineActor sender, String message, Object obj );



	protected abstract void onReplyToMessage( StateMachineActor replyToSender, StateMachineActor sender, String message, Object obj );



	public void postMessage( StateMachineActor sender, String message )
	{
		postMessage( sender, message, null );
	}



	/**
	 * Synchronized so that taking a holder and filling it happen as one step per call. If either
	 * pool is already gone, the message is lost without error.
	 */
	public synchronized void postMessage( StateMachineActor sender, String message, Object obj )
	{
		Queue<InternalMessageHolder> mp = this.mMessagePool;
		DurableThreadPool mc = this.mMessageQueueThreadPool;
		if( mp != null && mc != null )
		{
			InternalMessageHolder m = mp.poll();
			if( m == null )
			{
				m = new InternalMessageHolder( this );
			}
			m.mSender = sender;
			m.mMessage = message;
			m.mObj = obj;
			mc.submit( m );
		}
	}



	protected void receiveMessage( StateMachineActor sender, String message, Object obj )
	{
		// reply to a specific message?
		// snapshot!
		StateMachineActor replyToSender = this.mReplyToSender;
		// While a reply-to sender is saved, every incoming message goes to onReplyToMessage,
		// whoever sent it, until setReplyTo is called with a null sender.
		if( replyToSender != null )
		{
			onReplyToMessage( replyToSender, sender, message, obj );
		}
		// general message
		else
		{
			onMessage( sender, message, obj );
		}
	}



	/**
	 * Send the saved reply message back to the saved sender.
	 * 
	 * @see #setReplyTo(StateMachineActor, String)
	 */
	protected void reply()
	{
		reply( this.mReplyToSender, this.mReplyToMessage, null );
	}



	/**
	 * Post a message with an optional payload to the given actor.
	 * 
	 * @see #setReplyTo(StateMachineActor, String)
	 */
	protected void reply( StateMachineActor sender, String message, Object obj )
	{
		if( sender != null )
		{
			// The reply is posted with this actor as its sender, so the target receives it in
			// onMessage or onReplyToMessage like any other message.
			sender.postMessage( this, message, obj );
		}
	}



	/**
	 * Send the saved reply message back to the saved sender.
	 * 
	 * @param obj
	 *            payload sent with the reply
	 * @see #setReplyTo(StateMachineActor, String)
	 */
	protected void reply( Object obj )
	{
		reply( this.mReplyToSender, this.mReplyToMessage, obj );
	}



	/**
	 * Save the sender and their message to send a reply to later.
	 * <p>
	 * Only a single pair is saved at any given time.
	 */
	protected void setReplyTo( StateMachineActor sender, String message )
	{
		this.mReplyToSender = sender;
		this.mReplyToMessage = message;
	}

	static class InternalMessageHolder implements Destroyable, Runnable
	{
		StateMachineActor mActor;
		StateMachineActor mSender;
		String mMessage;
		Object mObj;

		InternalMessageHolder( StateMachineActor actor )
		{
			this.mActor = actor;
		}



		@Override
		public void destroy()
		{
			this.mActor = null;
			this.mObj = null;
			this.mSender = null;
			this.mMessage = null;
		}



		/**
		 * Clears the per-message fields and puts the holder back in its owner's pool; if the owner
		 * was destroyed, the holder is not reused.
		 */
		void recycle()
		{
			StateMachineActor mActor = this.mActor;
			Queue<InternalMessageHolder> mp = mActor != null ? mActor.mMessagePool : null;
			if( mp != null )
			{
				this.mSender = null;
				this.mMessage = null;
				this.mObj = null;
				mp.add( this );
			}
		}



		@Override
		public void run()
		{
			StateMachineActor a = this.mActor;
			StateMachineActor s = this.mSender;
			String m = this.mMessage;
			// A holder with a null sender or message is not delivered, and because recycle is
			// skipped it is not put back in the pool.
			if( a != null && s != null && m != null )
			{
				a.receiveMessage( s, m, this.mObj );
				recycle();
			}
		}
	}
}
