/*
 * Tracks whether the whole app process is visible by observing ProcessLifecycleOwner, and passes
 * each change on to registered listeners. init must run once before getInstance, which otherwise
 * throws. Process start and stop events set FOREGROUND or BACKGROUND, and a repeated event with an
 * unchanged state is dropped. A separate one-shot flag reports the first launch apart from the
 * state value.
 */
package com.zenvivan.lettore.SystemSupport;

import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that tracks whether the app process is in the foreground or background.
 */
public final class AppStateManager implements DefaultLifecycleObserver {

    /* ---------- states ---------- */
    public enum AppState { COLD_START, FOREGROUND, BACKGROUND }

    /* ---------- listener for UI-layer ---------- */
    public interface Listener { void onAppStateChanged(AppState state); }

    /* ---------- singleton plumbing ---------- */
    private static volatile AppStateManager instance;

    public static void init(final Application application) {

        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two racing threads from each constructing an instance and registering two
        // observers.
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager(application);
                }
            }
        }
    }

    public static AppStateManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "AppStateManager is not initialised. Call AppStateManager.init() from Application.onCreate().");
        }
        return instance;
    }

    /* ---------- fields ---------- */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Starts true, and getAndSet makes consumeColdStartFlag return true for exactly one caller,
     * even across threads.
     */
    private final AtomicBoolean coldStartPending = new AtomicBoolean(true);

    private AppState currentState = AppState.COLD_START;

    /* ---------- ctor ---------- */
    private AppStateManager(final Application application) {
        // LifecycleRegistry requires addObserver on the main thread, so init belongs there; if the
        // process is already started, the new observer is brought up to date with an onStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /* ---------- public helpers ---------- */
    /** Returns true only on the first call. */
    public boolean consumeColdStartFlag() {
        return coldStartPending.getAndSet(false);
    }

    public AppState getCurrentState() {
        return currentState;
    }

    public void addListener(final Listener listener)    { listeners.add(listener);    }
    public void removeListener(final Listener listener) { listeners.remove(listener); }

    /* ---------- DefaultLifecycleObserver ---------- */
    @Override
    public void onStart(final LifecycleOwner owner) {
        updateState(AppState.FOREGROUND);
    }

    @Override
    public void onStop(final LifecycleOwner owner) {
        updateState(AppState.BACKGROUND);
    }

    /* ---------- internal ---------- */
    private void updateState(final AppState newState) {
        // The first onStart always passes because the state starts as COLD_START; e.g. two onStop
        // events in a row notify listeners only once.
        if (currentState == newState) return;

        currentState = newState;
        // CopyOnWriteArraySet iterates a snapshot, so a listener may add or remove listeners
        // inside its callback, and adding the same listener twice keeps one entry.
        for (Listener l : listeners) {
            l.onAppStateChanged(newState);
        }
    }
}
