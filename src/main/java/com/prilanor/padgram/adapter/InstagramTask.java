/*
 * Base for work done against the shared Instagram client: it holds input data, a typed result, a
 * list position (-1 until set) and a loaded flag that callers set. Subclasses do the work in
 * run().
 */
package com.prilanor.padgram.adapter;

import android.content.Context;

import org.pritera.Instagram;

/*
 * Base class for Instagram tasks
 */
public abstract class InstagramTask<E>
{
	// Instagram
	protected Instagram instagram;
	protected Object data = null;
	protected Context context;

	protected E result = null;

	protected boolean loaded = false;

	protected int position = -1;

	public InstagramTask(Context context, Object data)
	{
		this.context = context;
		instagram = Instagram.getSharedInstagram(this.context.getApplicationContext());

		this.data = data;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public Object getData()
	{
		return data;
	}

	public abstract void run();
}
