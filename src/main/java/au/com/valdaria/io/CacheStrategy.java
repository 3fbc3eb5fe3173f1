package au.com.valdaria.io;

/**
 * Values are stored by typed key but looked up with Object, as in Map. get and remove give null
 * when nothing is held for the key.
 */
public interface CacheStrategy<K, V> {

	/**
	 * Removes an object from the cache.
	 * 
	 * @param key
	 *            - The object to be removed.
	 * @return The old value for the key, or null if there was none.
	 */
	public V remove(Object key);

	/**
	 * Caches the object.
	 * 
	 * @param key
	 *            - The key to access the value from the cache.
	 * @param value
	 *            - The object to be cached.
	 */
	public void cache(K key, V value);

	/**
	 * 
	 * Gets an object from the cache.
	 * 
	 * @param key
	 *            - The key to access the object from the cache.
	 */
	public V get(Object key);

	/**
	 * Checks whether the cache contains the key or not.
	 * 
	 * @param key
	 * @return true if the cache contains the key, otherwise false.
	 */
	public boolean contains(Object key);

}
