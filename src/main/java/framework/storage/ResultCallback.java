/*
 * Receives a store result on the store's worker thread, as an untyped Object the caller casts.
 */
package framework.storage;

public interface ResultCallback {
	void onResult(Object result);
}
