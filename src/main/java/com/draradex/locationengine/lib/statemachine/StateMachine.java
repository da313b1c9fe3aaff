/*
 * Adds a named current state to the message-driven actor base. Subclasses implement start, change
 * state with transition, and may push location updates to the engine through the module context.
 * Destroying the machine clears the state first and then calls onDestroyStateMachine.
 */
package com.draradex.locationengine.lib.statemachine;

import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.model.ModelLocationData;

public abstract class StateMachine<T extends LocationEngineModuleContext> extends StateMachineActor<T>
{
	String	mState;

	public StateMachine( T locationEngineModuleContext, String state )
	{
		super( locationEngineModuleContext );
		this.mState = state;
	}



	protected void broadcastLocationDataUpdate( ModelLocationData locationData )
	{
		T ctx = getLocationEngineModuleContext();
		LocationEngine locationEngine = null;
		if( ctx != null )
		{
			locationEngine = ctx.getLocationEngine();
		}
		// After destroy the context is null, so this skips the broadcast without error.
		if( ctx != null && locationEngine != null )
		{
			locationEngine.broadcastLocationDataUpdate( locationData );
		}
	}



	public String getState()
	{
		return this.mState;
	}



	@Override
	protected final void onDestroy()
	{
		this.mState = null;
		onDestroyStateMachine();
	}



	protected void onDestroyStateMachine()
	{}



	@Override
	protected void onMessage( StateMachineActor sender, String message, Object obj )
	{}



	@Override
	protected void onReplyToMessage( StateMachineActor replyToSender, StateMachineActor sender, String replyToMessage, Object obj )
	{}



	public abstract void start();



	protected void transition( String newState )
	{
		// A null state, as after destroy, blocks every transition, and moving to the current state
		// changes nothing.
		if( this.mState != null && this.mState.equals( newState ) == false )
		{
			this.mState = newState;
		}
	}
}
