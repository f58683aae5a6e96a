/*
 * Builds and holds the tracker's store, six named queues and six state objects. initialize()
 * creates the store and queues, then the states over that one store, and inside one block
 * synchronized on this instance publishes every field, loads each state and, when the loaded
 * profile is valid, runs TrackerStateSync with the profile, update and session state. Each getter
 * calls the inherited awaitInitialized(5000L) before reading its field under the same lock, so a
 * caller sees a field as it was before that block or after it finished, never midway.
 */
package app.tracker;

import android.content.Context;
import app.loader.BaseLoader;
import app.queue.StoreQueue;
import app.queue.StoreQueueImpl;
import app.settings.Settings;
import app.store.Store;
import app.store.StoreImpl;

/**
 * Holds the tracker's states and queues, all created from a {@link Store}.
 *
 * @see BaseLoader
 * @see Tracker
 */
public final class TrackerImpl
        extends BaseLoader
        implements Tracker
{
    //
    // Properties
    //

    public final long startTime;

    // Synchronized properties

    public Store store;

    /**
     * initialize() assigns the store, this field and those below inside its synchronized block;
     * until then each holds null, which the matching getter would return.
     */
    public StoreQueue eventsQueue;

    public StoreQueue updatesQueue;

    public StoreQueue identityLinkQueue;

    public StoreQueue tokenQueue;

    public StoreQueue sessionQueue;

    public StoreQueue clicksQueue;

    /**
     * Like attribution, the profile is built with startTime; the other states get only the shared
     * store.
     */
    public Profile profile;

    public UpdateState updateState;

    public EventState eventState;

    public IdentityState identity;

    public SessionState sessionState;

    public AttributionState attribution;

    //
    // Public Methods - Setup and Teardown
    //

    /**
     * Creates a new instance of this class with the provided context, settings, and timestamp.
     *
     * @param context   Context of the app's container.
     * @param settings  {@link Settings} used to create the stores.
     * @param startTime Timestamp of start time.
     * @return New instance of this class.
     */
    public static Tracker create(final Context context, final Settings settings, final long startTime)
    {
        // Returns the new instance typed as Tracker; its store, queues and states are set by
        // initialize(), not by this call.
        return new TrackerImpl(context, settings, startTime);
    }

    //
    // Constructor
    //

    public TrackerImpl(final Context context, final Settings settings, final long startTime)
    {
        super(context, settings);
        // Kept final for initialize(), which passes it to ProfileImpl, AttributionStateImpl and
        // TrackerStateSync.
        this.startTime = startTime;
    }

    //
    // Public Methods - Initialization
    //

    @Override
    public final void initialize()
    {
        // Initialize Stores
        final Store store = StoreImpl.create(context, settings, "com.kochava.tracker.tracker.profile");

        // Queues are built one by one before any state and before the lock is taken; each name
        // extends the store's name with its own suffix, and all six pass the argument 100.
        final StoreQueue eventsQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.events_queue",
                        100);
        final StoreQueue updatesQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.updates_queue",
                        100);
        final StoreQueue identityLinkQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.identitylink_queue",
                        100);

        final StoreQueue tokenQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.token_queue",
                        100);

        final StoreQueue sessionQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.session_queue",
                        100);

        final StoreQueue clicksQueue = StoreQueueImpl.create(context, settings,
                        "com.kochava.tracker.tracker.profile.clicks_queue",
                        100);

        // Create State Data
        final Profile profile = new ProfileImpl(store, startTime);
        // States are built outside the lock so store creation does not block getters; they are
        // published and loaded together inside the lock below.
        final EventState eventState = new EventStateImpl(store);
        // Each remaining state receives the same store object created above rather than a store of
        // its own.
        final UpdateState updateState = new UpdateStateImpl(store);
        final IdentityState identity = new IdentityStateImpl(store);
        final SessionState sessionState = new SessionStateImpl(store);
        final AttributionState attribution = new AttributionStateImpl(store, startTime);

        // Keep everything together.
        synchronized (this) {
            // This object
            this.store = store;
            // Because every getter reads under this same lock, no getter can see some of these
            // fields assigned while others are not yet.
            this.eventsQueue = eventsQueue;
            this.updatesQueue = updatesQueue;
            this.identityLinkQueue = identityLinkQueue;
            this.tokenQueue = tokenQueue;
            this.sessionQueue = sessionQueue;
            this.clicksQueue = clicksQueue;
            this.profile = profile;
            this.eventState = eventState;
            this.updateState = updateState;
            this.identity = identity;
            this.sessionState = sessionState;
            this.attribution = attribution;

            // Load each state
            profile.load();
            // Loading runs while the lock is held, so a getter blocks until every state has
            // loaded; the profile loads first, and only its validity decides the sync below.
            eventState.load();
            updateState.load();
            identity.load();
            sessionState.load();
            attribution.load();

            // Sync the states when the profile is valid.
            if (profile.isValid()) {
                // Runs after all six loads so it works on loaded data; event, identity and
                // attribution state are not passed to it, and an invalid profile skips it
                // entirely.
                TrackerStateSync.sync(
                                context,
                                startTime,
                                profile,
                                updateState,
                                sessionState
                );
            }
        }
    }

    //
    // Public Methods - Getters
    //

    @Override
    public final StoreQueue getEventsQueue()
    {
        // awaitInitialized comes from the base loader; after it returns, the field is read under
        // this instance's lock, and null comes back if initialize() has not assigned it yet.
        awaitInitialized(5000L);
        // The lock makes the reference written inside initialize() visible to the calling thread.
        synchronized (this) { return eventsQueue; }
    }

    @Override
    public final SessionState getSessionState()
    {
        awaitInitialized(5000L);
        synchronized (this) { return sessionState; }
    }

    @Override
    public final StoreQueue getIdentityLinkQueue()
    {
        awaitInitialized(5000L);
        synchronized (this) { return identityLinkQueue; }
    }

    @Override
    public final EventState getEventState()
    {
        awaitInitialized(5000L);
        synchronized (this) { return eventState; }
    }

    @Override
    public final IdentityState getIdentity()
    {
        awaitInitialized(5000L);
        synchronized (this) { return identity; }
    }

    @Override
    public final StoreQueue getSessionQueue()
    {
        awaitInitialized(5000L);
        synchronized (this) { return sessionQueue; }
    }

    @Override
    public final StoreQueue getClicksQueue()
    {
        awaitInitialized(5000L);
        synchronized (this) { return clicksQueue; }
    }

    @Override
    public final UpdateState getUpdateState()
    {
        awaitInitialized(5000L);
        synchronized (this) { return updateState; }
    }

    @Override
    public final StoreQueue getUpdatesQueue()
    {
        awaitInitialized(5000L);
        synchronized (this) { return updatesQueue; }
    }

    @Override
    public final StoreQueue getTokenQueue()
    {
        awaitInitialized(5000L);
        synchronized (this) { return tokenQueue; }
    }

    @Override
    public final AttributionState getAttribution()
    {
        awaitInitialized(5000L);
        synchronized (this) { return attribution; }
    }

    @Override
    public final Profile getProfile()
    {
        awaitInitialized(5000L);
        // Returns the profile object whose isValid() decided, during initialize(), whether
        // TrackerStateSync ran.
        synchronized (this) { return profile; }
    }
}
