package com.torvira.media;

/**
 * Asked before each track starts; false refuses to play it.
 */
public interface PlayerEnginePlayAuthListener
{
	boolean onTrackPlayAuth(Integer index);
}
