// Stand-in for the maker SDK's marker of the app's Application (the SDK is not in the tree); VivoPayment.init
// takes its full path only for an Application that carries it.
package com.android.hgj.api;

public interface IInApp {
}
