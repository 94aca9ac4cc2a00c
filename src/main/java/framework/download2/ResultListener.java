/*
 * Takes the body text together with the CheckResult it came with.
 */
package framework.download2;

/**
 * Receives a ValidateTask's body, which is null unless the result is Good.
 */
public interface ResultListener {

	public void onResult(String result, CheckResult check);
}
