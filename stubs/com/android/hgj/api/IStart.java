// Stand-in for the maker SDK's marker of the game's start activity (the SDK is not in the tree).
package com.android.hgj.api;

public interface IStart {
}
