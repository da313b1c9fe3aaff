/*
 * Runs (what, obj) messages off the caller's thread: sendMessage wraps them in reusable
 * InternalMessage runnables and submits them to a DurableThreadPool built from the context's
 * thread pool factory under the given id. On a pool thread each message calls the abstract
 * handleMessage and then puts itself back into mMessageQueue for a later sendMessage. suspend and
 * resume pass through to the pool, and destroy tears down the pool and the idle messages before
 * onDestroy.
 */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.Destroyable;
import com.draradex.locationengine.lib.LocationEngineContext;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class DurableHandler implements Destroyable{
		
	DurableThreadPool mHandlerThreadPool;
	/**
	 * Holds idle messages for reuse, not messages waiting to run; only recycle adds to it and only
	 * sendMessage and destroy take from it.
	 */
	Queue<InternalMessage> mMessageQueue;

	public DurableHandler(LocationEngineContext context, String id) {
		super();
		
		mMessageQueue = new ConcurrentLinkedQueue<InternalMessage>();
		mHandlerThreadPool = context.getThreadPoolFactory().createDurableThreadPool(id);
		
	}
	
	@Override
	public final void destroy() {
		
		DurableThreadPool handlerThreadPool = mHandlerThreadPool;
		
		if (handlerThreadPool != null) {
			
			handlerThreadPool.destroy();
			mHandlerThreadPool = null;
			
		}
		
		Queue<InternalMessage> messageQueue = mMessageQueue;
		
		if (messageQueue != null) {
			
			synchronized (messageQueue) {
				
				for (Iterator<InternalMessage> runnables = messageQueue.iterator(); runnables.hasNext();) {
				
					InternalMessage runnable = runnables.next();
					
					runnable.destroy();
					
					runnables.remove();
					
				}
				
			}
			
			// Once this is null, recycle no longer returns messages, so one finishing after
			// destroy is simply dropped.
			mMessageQueue = null;
			
		}
		
		onDestroy();
		
	}
	
	protected abstract void handleMessage(int what, Object obj);
	
	protected abstract void onDestroy();
	
	public void resume() {
		
		DurableThreadPool handlerThreadPool = mHandlerThreadPool;
		
		if (handlerThreadPool != null) {
		
			handlerThreadPool.resume();
			
		}
		
	}
	
	/**
	 * Reuses a recycled message if one is available and hands it to the thread pool.
	 */
	public synchronized void sendMessage(int what, Object obj) {
		
		Queue<InternalMessage> messageQueue = mMessageQueue;

		DurableThreadPool handlerThreadPool = mHandlerThreadPool;

		if (messageQueue != null && handlerThreadPool != null) {

			InternalMessage runnable = null;

			if (messageQueue.peek() != null) {

				runnable = messageQueue.poll();

			}

			if (runnable == null) {

				runnable = new InternalMessage(this);

			}

			runnable.mWhat = what;
			runnable.mObj = obj;

			// While the pool is suspended, submit runs nothing, so this message is dropped and
			// never returns to the queue.
			handlerThreadPool.submit(runnable);

		}

	}

	public void suspend() {
		
		DurableThreadPool handlerThreadPool = mHandlerThreadPool;
		
		if (handlerThreadPool != null) {
		
			handlerThreadPool.suspend();
			
		}
		
	}
	
	static class InternalMessage implements Destroyable, Runnable{
		
		DurableHandler mHandler;
		int mWhat;
		Object mObj;
		
		InternalMessage(DurableHandler handler) {
			super();
			
			// -1 marks a message with no code set; recycle resets to it.
			mWhat = -1;
			mHandler = handler;
			
		}
		
		@Override
		public void destroy() {
			
			// After this, run does nothing and recycle skips the message, since both start from a
			// null mHandler check.
			mHandler = null;
			mObj = null;
			
		}
						
		/**
		 * Clears the message and returns it to the handler's message queue for reuse.
		 */
		void recycle() {
			
			DurableHandler handler = mHandler;
			
			Queue<InternalMessage> messageQueue = handler != null ? handler.mMessageQueue : null;
			
			if (messageQueue != null) {
				
				mWhat = -1;
				mObj = null;
				
				messageQueue.add(this);
				
			}
			
		}
		
		@Override
		public void run() {
			
			DurableHandler handler = mHandler;
			
			if (handler != null) {
								
				try {
					
					handler.handleMessage(mWhat, mObj);
					
				}
				finally {
					
					// In finally so the message is reused even when handleMessage throws.
					recycle();
					
				}
				
			}
			
		}
		
	}

}
