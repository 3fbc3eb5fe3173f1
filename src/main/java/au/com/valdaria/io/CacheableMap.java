package au.com.valdaria.io;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link CacheableMap} is a {@link HashMap} that moves entries beyond its
 * in-memory size to a {@link CacheStrategy}.
 * 
 * 
 * @param <K>
 * @param <V>
 */
public class CacheableMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 8405983595994486607L;

	// <time_key, cache_key>
	private Map<Long, K> index;
	/**
	 * Insertion times in put order. The last element is the newest entry and the next one moved
	 * out.
	 */
	private List<Long> indexList;
	private int inMemoryCacheSize;
	private CacheStrategy<K, V> cacheStrategy;

	/**
	 * Constructs an empty {@link CacheableMap}.
	 * 
	 * @param inMemoryCacheSize
	 *            - The size limit of the {@link HashMap} that will store the
	 *            data in memory.
	 * @param cacheStrategy
	 *            - The place to store/back up the data. Also used to retrieve
	 *            data.
	 */
	public CacheableMap(int inMemoryCacheSize,
			CacheStrategy<K, V> cacheStrategy) {
		super();
		index = new TreeMap<Long, K>();
		indexList = new ArrayList<Long>();
		this.inMemoryCacheSize = inMemoryCacheSize;
		this.cacheStrategy = cacheStrategy;
	}

	/**
	 * Places the value in memory. When the in-memory size is reached, an
	 * indexed entry is moved to the {@link CacheStrategy} that the
	 * {@link CacheableMap} was constructed with.
	 * 
	 */
	@Override
	public V put(K key, V value) {
		long time = (new Date()).getTime();
		// Puts within one millisecond each get a time key of their own.
		while (index.containsKey(time)) {
			time++;
		}
		// Memory holds at most inMemoryCacheSize - 1 entries. With a size of 3, the third put
		// moves an entry to the cache strategy and the map stays at two.
		if (this.size() + 1 < inMemoryCacheSize) {// memory
			index.put(time, key);
			indexList.add(time);
			super.put(key, value);

		} else {// disk

			// move the most recently indexed item to the cache strategy.
			long indexKey = indexList.get(indexList.size() - 1);
			K diskCacheKey = index.get(indexKey);
			// Goes through this class's remove, which also drops the key's time entries, so a key
			// missing from memory is looked up in the cache strategy instead.
			V active = this.remove(diskCacheKey);
			cacheStrategy.cache(diskCacheKey, active);

			index.put(time, key);
			indexList.add(time);
			super.put(key, value);
		}
		// Returns the value just stored, not the previous mapping as HashMap does.
		return value;
	}

	/**
	 * Returns the value to which the specified key is mapped, or {@code null}
	 * if this map contains no mapping for the key.
	 * 
	 */
	public V get(Object key) {
		// Memory is checked first, so a key held in both places returns the in-memory value.
		return super.containsKey(key) ? super.get(key) : cacheStrategy.get(key);
	}

	/**
	 * Returns {@code true} if this map contains a mapping for the specified
	 * {@code key}.
	 * 
	 * @param key
	 *            - key to access the value.
	 * @return true if there is a value associated with this key, otherwise
	 *         false.
	 */
	public boolean containsKey(Object key) {
		return super.containsKey(key) ? true : cacheStrategy.contains(key);
	}

	/**
	 * Removes the mapping for a key from this map if it is present.
	 * 
	 */
	public V remove(Object key) {
		V obj = super.remove(key);
		// The key's time entries go too, so they neither pile up nor point at a key no longer held.
		Iterator<Map.Entry<Long, K>> entries = index.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Long, K> entry = entries.next();
			if (entry.getValue().equals(key)) {
				indexList.remove(entry.getKey());
				entries.remove();
			}
		}
		// A key mapped to null in memory also falls through to the cache strategy.
		if (obj == null) {
			obj = cacheStrategy.remove(key);
		}
		return obj;
	}
}
