/*
 * Exercises TrackerImpl end to end on a Robolectric application. Each test builds trackers through
 * create and load, writes values, and builds a second tracker with the same Settings to check what
 * was read back from storage. The start time passed to create shows up in the creation,
 * first-launch and update times asserted below.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.event.Event;
import app.json.JsonObject;
import app.json.JsonObjectFactory;
import app.queue.StoreQueue;
import app.settings.Settings;
import app.status.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerImplTest {
  /**
   * Every tracker in the class uses this one Settings value, which lets a second tracker load what
   * the first one stored.
   */
  private static final Settings SETTINGS = new Settings("test");

  private static Tracker loaded(long startTime) {
    Tracker tracker = TrackerImpl.create(RuntimeEnvironment.getApplication(), SETTINGS, startTime);
    tracker.load();
    return tracker;
  }

  private static JsonObject json(String key, String value) {
    JsonObject json = JsonObjectFactory.create();
    json.putString(key, value);
    return json;
  }

  @Test
  public void loadedTrackerHandsOutEveryStateAndQueue() {
    Tracker tracker = loaded(1000L);
    List<Object> parts = new ArrayList<>();
    parts.add(tracker.getEventsQueue());
    parts.add(tracker.getUpdatesQueue());
    parts.add(tracker.getIdentityLinkQueue());
    parts.add(tracker.getTokenQueue());
    parts.add(tracker.getSessionQueue());
    parts.add(tracker.getClicksQueue());
    parts.add(tracker.getSessionState());
    parts.add(tracker.getEventState());
    parts.add(tracker.getIdentity());
    parts.add(tracker.getUpdateState());
    parts.add(tracker.getAttribution());
    parts.add(tracker.getProfile());
    // Loading must leave none of the twelve queue and state getters returning null.
    assertFalse(parts.contains(null));
    assertEquals(1000L, tracker.getProfile().getCreatedAt());
    assertEquals(1000L, tracker.getAttribution().getFirstLaunchTime());
    // With no update or session start stored yet, both first-time flags come out true.
    assertTrue(tracker.getUpdateState().isFirstRun());
    assertTrue(tracker.getSessionState().isFirst());
    assertNull(tracker.getEventState().peek());
  }

  @Test
  public void valuesSurviveIntoANewTracker() {
    Tracker first = loaded(1000L);
    first.getProfile().setUserId("user");
    first.getEventState().enqueue(new Event("open", json("screen", "main")));
    first.getUpdateState().setStatus(Status.Sent);
    first.getSessionState().setSessionKey("key");
    first.getIdentity().setIdentities(json("email", "a@b.c"));
    first.getAttribution().setResult(json("network", "organic"));
    first.getEventsQueue().add(json("n", "1"));

    Tracker second = loaded(2000L);
    assertEquals("user", second.getProfile().getUserId());
    // The stored creation time of 1000 wins over this tracker's start time of 2000.
    assertEquals(1000L, second.getProfile().getCreatedAt());
    Event event = second.getEventState().peek();
    assertEquals("open", event.name);
    assertEquals("main", event.data.optString("screen", null));
    assertEquals(Status.Sent, second.getUpdateState().getStatus());
    assertEquals("key", second.getSessionState().getToken());
    assertEquals("a@b.c", second.getIdentity().getIdentities().optString("email", null));
    assertEquals("organic", second.getAttribution().getResult().optString("network", null));
    assertEquals("1", second.getEventsQueue().peek().data.optString("n", null));
  }

  @Test
  public void queueHoldsAtMostAHundred() {
    StoreQueue queue = loaded(1000L).getClicksQueue();
    for (int i = 0; i < 101; i++) {
      // add returns true for the first 100 items, i from 0 to 99, and false for the 101st item, i
      // = 100, which is not kept.
      assertEquals(i < 100, queue.add(json("i", String.valueOf(i))));
    }
    assertEquals(100, queue.length());
    queue.remove();
    // remove drops the oldest item, "0", so the head is now "1", the second item added.
    assertEquals("1", queue.peek().data.optString("i", null));
  }

  @Test
  public void onlyAValidProfileSyncsTheStates() {
    Tracker invalid = loaded(1000L);
    assertFalse(invalid.getProfile().isValid());
    // With no device id or app guid the profile is invalid, and the update count stays 0, so no
    // sync ran.
    assertEquals(0L, invalid.getUpdateState().getCount());
    invalid.getProfile().setDeviceId("device");
    invalid.getProfile().setAppGuid("guid");

    // This load finds the two ids stored above, so the profile is valid and the sync runs with
    // start time 2000: the count goes from 0 to 1, and both update times become 2000.
    Tracker valid = loaded(2000L);
    assertTrue(valid.getProfile().isValid());
    assertEquals(1L, valid.getUpdateState().getCount());
    assertEquals(2000L, valid.getUpdateState().getLastUpdate());
    assertEquals(2000L, valid.getProfile().getUpdatedAt());
    assertNotNull(valid.getUpdateState().getDeviceInfo());
  }

  @Test
  public void gettersBeforeLoadingGiveNullAfterTheirWait() {
    Tracker tracker = TrackerImpl.create(RuntimeEnvironment.getApplication(), SETTINGS, 1000L);
    // Without load(), the getter waits and then returns null rather than a profile.
    assertNull(tracker.getProfile());
  }
}
