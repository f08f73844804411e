// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): the base activity of screens that
// use observers and callbacks; the observers are connected from the app's fragments
// (ObservableWrapper.connect), so it adds nothing to JudoAppCompatActivity. Written from the app's
// callers.
package com.github.kubatatami.judonetworking.activities;

public class ObserverAppCompatActivity extends JudoAppCompatActivity {
}
