/*
 * Robolectric tests that drive the library copies through their public calls and check only what
 * can be observed. They cover cipher round trips and refusals, the linked map's order and its
 * iteration while it changes, LRU eviction, parcel round trips, user property tasks against a live
 * and a stopped service, file-backed caches, and a content observer. Each test builds its own
 * objects, except the LRU test, which fills the static CacheHolder caches.
 */
package analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.gms.internal.measurement.r2_2;
import com.google.android.gms.internal.measurement.w_2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.AEADBadTagException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.search.ChangeObserver;
import app.search.CursorLoader;
import app.tasks2.BackgroundTask;
import app.tasks2.CacheLoadTask;
import app.tasks2.CacheSnapshot;
import app.tasks2.SessionMetadataStore;
import configcache.ConfigCache;
import configcache.ConfigFileStore;
import configcache.ConfigSnapshot;
import crypto.aes.AesCtrCipher;
import crypto.aes.AesGcmCipher;
import linkedmap.IteratorWithAdditions;
import linkedmap.ForwardIterator;
import linkedmap.HashedLinkedMap;
import linkedmap.Node;
import metadata.SyncState;
import store.StoreRequest;
import util.cache.CacheHolder;

/** Issue 12: the library copies' public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    /**
     * KEY is sixteen ASCII bytes, an AES-128 key length; TEXT is ten bytes.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TEXT = "censimento".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesGcmRoundTripAndTamperedCiphertextRefused() throws Exception {
        AesGcmCipher cipher = new AesGcmCipher(KEY);
        byte[] aad = {1, 2};
        byte[] sealed = cipher.encrypt(TEXT, aad);
        // Example: 12 bytes, plus the 10 text bytes, plus a 16-byte tag, gives 38.
        assertEquals(12 + TEXT.length + 16, sealed.length);
        assertArrayEquals(TEXT, cipher.decrypt(sealed, aad));
        // Encrypting the same text twice gives different output, so each call uses fresh
        // randomness.
        assertFalse(Arrays.equals(sealed, cipher.encrypt(TEXT, aad)));

        byte[] tampered = sealed.clone();
        // A single flipped bit at index 14 must fail the tag check, and so must a different AAD.
        tampered[14] ^= 1;
        assertThrows(AEADBadTagException.class, () -> cipher.decrypt(tampered, aad));
        assertThrows(AEADBadTagException.class, () -> cipher.decrypt(sealed, new byte[] {9}));
        // A 20-byte input, too short to hold 12 bytes plus a full 16-byte tag, is refused.
        assertThrows(GeneralSecurityException.class, () -> cipher.decrypt(new byte[20], aad));
        // The constructor refuses a 24-byte key with InvalidAlgorithmParameterException.
        assertThrows(InvalidAlgorithmParameterException.class, () -> new AesGcmCipher(new byte[24]));
    }

    @Test
    public void aesCtrRoundTrip() throws Exception {
        AesCtrCipher cipher = new AesCtrCipher(16, KEY);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = new byte[TEXT.length];
        // The same key and iv first encrypt and then decrypt; only the last argument chooses the
        // direction.
        cipher.crypt(TEXT, 0, TEXT.length, encrypted, 0, iv, true);
        assertFalse(Arrays.equals(TEXT, encrypted));
        byte[] decrypted = new byte[TEXT.length];
        cipher.crypt(encrypted, 0, encrypted.length, decrypted, 0, iv, false);
        assertArrayEquals(TEXT, decrypted);
        // A first argument of 11 is refused, while 16, the iv length used here, is accepted.
        assertThrows(GeneralSecurityException.class, () -> new AesCtrCipher(11, KEY));
    }

    /**
     * Collects the key of each Node the iterator returns, using the iterator up.
     */
    private static List<Object> keys(Iterator iterator) {
        List<Object> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            keys.add(((Node) iterator.next()).key);
        }
        return keys;
    }

    @Test
    public void linkedMapPutIterateBothWaysAndRemoveWhileIterating() {
        HashedLinkedMap map = new HashedLinkedMap();
        for (String key : new String[] {"a", "b", "c", "d"}) {
            assertNull(map.put(key, key.toUpperCase()));
        }
        // A second put of a returns the stored A, and the insertion order a, b, c, d is kept.
        assertEquals("A", map.put("a", "other"));
        assertEquals("[a=A, b=B, c=C, d=D]", map.toString());
        assertEquals(Arrays.asList("a", "b", "c", "d"), keys(map.iterator()));
        // Built from tail toward head with 1, the iterator walks backwards: d, c, b, a.
        assertEquals(Arrays.asList("d", "c", "b", "a"), keys(new ForwardIterator(map.tail, map.head, 1)));

        Iterator iterator = map.iterator();
        assertEquals("a", ((Node) iterator.next()).key);
        // b is removed after the iterator has passed a; the iterator then goes on with c and d,
        // skipping the removed node.
        assertEquals("B", map.remove("b"));
        assertEquals(Arrays.asList("c", "d"), keys(iterator));

        IteratorWithAdditions additions = new IteratorWithAdditions(map);
        // The iterator is registered in listeners so the map can report later changes to it.
        map.listeners.put(additions, Boolean.FALSE);
        assertEquals("a", ((Node) additions.next()).key);
        map.remove("a");
        // After a is removed and e is added, the iteration yields c, d, e, so entries added after
        // the iterator was created are still reached.
        map.put("e", "E");
        assertEquals(Arrays.asList("c", "d", "e"), keys(additions));
        assertEquals(3, map.size);

        HashedLinkedMap same = new HashedLinkedMap();
        same.put("c", "C");
        same.put("d", "D");
        same.put("e", "E");
        // Maps with the same keys and values in the same order are equal and hash alike; changing
        // e's value to X breaks the equality.
        assertEquals(same, map);
        assertEquals(same.hashCode(), map.hashCode());
        same.remove("e");
        same.put("e", "X");
        assertNotEquals(same, map);
    }

    @Test
    public void lruCachesEvictTheEldest() {
        // There are 21 puts into each static cache. k0, the eldest, is evicted, so each cache
        // holds 20 entries.
        for (int i = 0; i < 21; i++) {
            CacheHolder.objectCache.put("k" + i, i);
            CacheHolder.byteCache.put("k" + i, new byte[] {(byte) i});
        }
        assertNull(CacheHolder.objectCache.get("k0"));
        assertNull(CacheHolder.byteCache.get("k0"));
        // Reading k1 makes it the most recent entry, so putting k21 evicts k2 instead of k1.
        CacheHolder.objectCache.get("k1");
        CacheHolder.objectCache.put("k21", 21);
        assertEquals(1, CacheHolder.objectCache.get("k1"));
        assertNull(CacheHolder.objectCache.get("k2"));

        Map<String, r2_2> stored = new HashMap<>();
        EventConfigStore store = new EventConfigStore(stored);
        store.configs.put("app", new r2_2(2));
        store.configs.put("empty", new r2_2(0));
        // The entry for app wraps the very object that was stored and is returned again by the
        // second get. The config built with 0 and an unknown name both give null.
        PropertyCache cache = new PropertyCache(store);
        w_2 entry = (w_2) cache.get("app");
        assertSame(store.configs.get("app"), entry.config);
        assertSame(entry, cache.get("app"));
        assertNull(cache.get("empty"));
        assertNull(cache.get("unknown"));
    }

    @Test
    public void parcelsSurviveRoundTrip() {
        UserAttribute attribute = new UserAttribute("rank", "app", 42L, 7L);
        AnalyticsEvent event = new AnalyticsEvent("start", new Bundle(), "app", 5L);
        ConditionalUserProperty property = new ConditionalUserProperty("app", "level",
                new UserAttribute("level", "app", 1L, 2.5), 10L, true, "start", event, 20L, null, 30L, event);

        Parcel parcel = Parcel.obtain();
        // Both objects go into one parcel and are read back in the same order after rewinding to
        // position 0.
        attribute.writeToParcel(parcel, 0);
        property.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserAttribute readAttribute = UserAttribute.CREATOR.createFromParcel(parcel);
        ConditionalUserProperty read = ConditionalUserProperty.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The attribute keeps its name, its value 7, its timestamp 42 and its app id, and its
        // origin comes back as 2.
        assertEquals("rank", readAttribute.name);
        assertEquals(7L, readAttribute.getValue());
        assertEquals(2, readAttribute.origin);
        assertEquals(42L, readAttribute.timestamp);
        assertEquals("app", readAttribute.appId);
        // In the nested property, the inner double 2.5, the flag, the three timestamps and both
        // events survive, and the null triggered event stays null.
        assertEquals("level", read.name);
        assertEquals(2.5, read.value.getValue());
        assertTrue(read.active);
        assertEquals(10L, read.creationTimestamp);
        assertEquals(20L, read.triggerTimestamp);
        assertEquals(30L, read.timeToLive);
        assertEquals("start", read.timedOutEvent.name);
        assertEquals(5L, read.expiredEvent.timestamp);
        assertNull(read.triggeredEvent);
    }

    /**
     * Runs the fetch task inline with run() and returns whatever list it left in the reference.
     */
    private static List fetch(ServiceClient client, String prefix) {
        AtomicReference result = new AtomicReference();
        new FetchUserPropertiesTask(client, result, "", prefix, new AppRequest("app"), false).run();
        return (List) result.get();
    }

    @Test
    public void userPropertyTasksReachTheServiceAndSurviveItsRemoteException() {
        LocalMeasurementService service = new LocalMeasurementService();
        ServiceClient client = new ServiceClient(service);
        AppRequest request = new AppRequest("app");
        new SetUserPropertyTask(client, request, false, new UserAttribute("rank", "app", 1L, "gold")).run();
        // Of the three sets, only rank is returned later: the name that starts with an underscore
        // and the call built with true leave nothing.
        new SetUserPropertyTask(client, request, false, new UserAttribute("_internal", "app", 1L, 1L)).run();
        new SetUserPropertyTask(client, request, true, new UserAttribute("skipped", "app", 1L, 1L)).run();
        List properties = fetch(client, "");
        assertEquals(1, properties.size());
        assertEquals("gold", ((UserAttribute) properties.get(0)).getValue());

        // With the service stopped, the set fails and the fetch yields an empty list; both
        // failures are logged under the tag FA.
        service.stop();
        new SetUserPropertyTask(client, request, false, new UserAttribute("rank", "app", 2L, "silver")).run();
        assertEquals(Collections.emptyList(), fetch(client, ""));
        String log = ShadowLog.getLogsForTag("FA").toString();
        assertTrue(log, log.contains("Failed to send data to the service"));
        assertTrue(log, log.contains("Failed to get user properties; remote exception"));

        // A client built with null logs the discarding message instead, and its fetch is also
        // empty.
        ServiceClient disconnected = new ServiceClient(null);
        new SetUserPropertyTask(disconnected, request, false, new UserAttribute("rank", "app", 3L, "x")).run();
        assertEquals(Collections.emptyList(), fetch(disconnected, ""));
        log = ShadowLog.getLogsForTag("FA").toString();
        assertTrue(log, log.contains("Discarding data. Failed to set user property"));
    }

    @Test
    public void configSnapshotAndSessionKeysAreSavedAndLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigFileStore fileStore = new ConfigFileStore(context, "config_test.json");
        // Loading before anything is saved gives null; after saving with kind 2, the stored k
        // reads back as v.
        assertNull(new CacheLoadTask(2, fileStore).call());
        new BackgroundTask(new ConfigCache(fileStore), 2, new ConfigSnapshot(new JSONObject().put("k", "v"))).call();
        assertEquals("v", ((ConfigSnapshot) new CacheLoadTask(2, fileStore).call()).json.getString("k"));

        File root = new File(context.getFilesDir(), "sessions");
        SyncState state = new SyncState(new StoreRequest(new SessionMetadataStore(root), "s1"), false);
        ((CacheSnapshot) state.snapshot.getReference()).entries.put("user", "u1");
        // While the snapshot is unmarked, the load task writes nothing and no keys file exists.
        new CacheLoadTask(0, state).call();
        File keys = new File(root, "s1/keys");
        assertFalse(keys.exists());
        state.snapshot.set(state.snapshot.getReference(), true);
        // Once the snapshot is marked, the same task writes s1/keys as JSON holding user u1 and
        // then clears the mark.
        new CacheLoadTask(0, state).call();
        assertEquals("u1", new JSONObject(new String(Files.readAllBytes(keys.toPath()), "UTF-8")).getString("user"));
        assertFalse(state.snapshot.isMarked());
        // Saving the two rollout ids for the request creates s1/rollouts.
        new BackgroundTask(state.request, 0, Arrays.asList("r1", "r2")).call();
        assertTrue(new File(root, "s1/rollouts").exists());
    }

    @Test
    public void changeObserverRequeriesOnlyFlaggedCursors() {
        CursorLoader loader = new CursorLoader();
        loader.cursor = new MatrixCursor(new String[] {"_id"});
        ChangeObserver observer = new ChangeObserver(loader);
        // With autoRequery off, a change leaves dataValid false; once it is on, the same change
        // makes dataValid true.
        observer.onChange(false);
        assertFalse(loader.dataValid);
        loader.autoRequery = true;
        observer.onChange(false);
        assertTrue(loader.dataValid);
        // The observer also asks to be told about changes it causes itself.
        assertTrue(observer.deliverSelfNotifications());

        l4_2 settings = new l4_2();
        new ChangeObserver(settings, 2).onChange(false, null);
        assertTrue(settings.a.get());
    }
}
