// Stand-in for the YouTube Android Player API: why a player could not start. Not the real library.
package com.google.android.youtube.player;

// The stand-in player always starts, so there is no failure to name.
public enum YouTubeInitializationResult {
}
